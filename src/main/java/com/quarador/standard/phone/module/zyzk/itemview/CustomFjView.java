/*
 * Builds and runs an Android attachment panel with three sections: body text, attachments and
 * explanatory materials. Each section is a header row with an add button above a vertical list of
 * download-file views. setData sorts incoming lwfpattachment records into three WJdata lists by
 * type code, and refresh rebuilds the section containers from those lists, so init must run before
 * either. Adding a file goes from addFile to a picker to uploadFile, whose callback builds a new
 * record and appends its view through onAddFinish. The lists, containers and editList are shared
 * state that deletions, getNeedSaveData and getAttachments read back.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.UploadImageUtil;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LFileChooserFileList;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.fj.AttachmentFather;
import com.quarador.android.workflow.fj.FJSuper;
import com.quarador.android.workflow.fj.FileLDownloadFileView1;
import com.quarador.android.workflow.fj.LAddView;
import com.quarador.android.workflow.fj.PopDialogView;
import com.quarador.android.workflow.fj.WJdata;
import com.quarador.android.workflow.photo.PhotoView;
import com.quarador.android.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 文件附件控件
 */
public class CustomFjView extends AttachmentFather {
    // 加正文附件的线性布局
    private LinearLayout mView;
    /**
     * Containers for the file views of the body-text, attachment and materials sections. Their
     * children are added in the same order as the matching lists, and getNeedSaveData depends on
     * that order.
     */
    private LinearLayout mZwLayout;
    private LinearLayout mFjLayout;
    private LinearLayout mClLayout;
    // 附件数据list
    private List<WJdata> zwList = null;
    /**
     * Display data per section. setData clears and refills these lists, lwfpattachmentToWJdata
     * appends uploaded files, and the delete listener removes entries by id.
     */
    private List<WJdata> fjList = null;
    private List<WJdata> clList = null;

    /**
     * Raw lwfpattachment records that getAttachments hands back: the incoming records stored by
     * setData plus each uploaded one from editLwfpattachment, minus any deleted through a file
     * view.
     */
    private List<lwfpattachment> editList = null;
    // 添加正文附件
    private TextView zwTitleView;
    private TextView fjTitleView;
    private TextView clTitleView;
    /**
     * Add buttons are created hidden; refresh shows them only when mIsCanDel is true, and each one
     * calls addFile with its own section type.
     */
    private LAddView addZWBtn;
    private LAddView addfjBtn;
    private LAddView addclBtn;

    /**
     * Section of the add in progress. addFile writes it and the upload callback and onAddFinish
     * read it later, so a finished upload lands in whichever section was chosen last.
     */
    private FJSuper.FJType type;

    /**
     * Created on the first upload and reused; made non-cancelable so the user cannot dismiss it
     * while an upload is pending.
     */
    private LProgressDialog progressDialog;
    private String namedPath = "default";
    /**
     * Upload limit in megabytes. The pickers compare file length against maxFileSize * 1024 *
     * 1024, which is 10485760 bytes for 10.
     */
    private int maxFileSize = 10;
    /**
     * Identifier shared by this control's attachments. It is taken from each record mapped by
     * addList or lwfpattachmentToWJdata, so the last one wins, or generated by setData when it
     * gets no records. It is copied onto each uploaded record, and refresh skips drawing while it
     * is empty.
     */
    private String mdid;
    private Context mContext;
    /**
     * Read-only by default: every file view opens read-only and getNeedSaveData returns null until
     * setAttachmentReadOnly(false) is called.
     */
    private boolean mIsReadOnly = true;
    /**
     * Besides being copied into each WJdata, this flag decides whether refresh shows the add
     * buttons and whether an empty section title gets the "无" suffix.
     */
    private boolean mIsCanDel = false;
    private WMBRunningData runningData = null;
    /**
     * The whole materials block, header included. It starts hidden and only setClLayoutVisibility
     * shows it; mClLayout inside it holds the file views.
     */
    private LinearLayout clLayout;

    /**
     * Only stores the context; no views exist until init is called.
     */
    public CustomFjView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * @param b 默认是只读
     */
    public void setAttachmentReadOnly(boolean b) {
        // Set this before refresh: addItem reads it when each view is created, and getNeedSaveData
        // reads it on every call.
        this.mIsReadOnly = b;
    }

    /**
     * Set this before setData and refresh, since it is copied into each WJdata when records are
     * mapped and read again when refresh runs.
     */
    public void setIsCanDel(boolean b) {
        mIsCanDel = b;
    }

    /**
     * Creates the empty section lists and editList, then builds the view tree; setData and refresh
     * assume these lists exist.
     */
    @Override
    public void init() {
        zwList = new ArrayList<>();
        fjList = new ArrayList<>();
        clList = new ArrayList<>();

        editList = new ArrayList<>();
        initUI();
    }

    /**
     * Builds the tree: mView (grey) holds a white column with a card title, a 0.5dp divider and
     * the three section blocks. Each block has a header row, with the title weighted to fill the
     * width and a 30dp add button on the right, above an empty vertical container. Without a
     * context nothing is built and getView returns null. Any exception is printed and swallowed,
     * leaving the tree partly built.
     */
    private void initUI() {
        if (mContext == null) {
            return;
        }
        try {
            // Pixel size of 1dp, multiplied out for every margin and padding below, for example
            // dp1 * 30 for the 30dp add buttons.
            int dp1 = Util.dip2px(mContext, 1);
            // 最外层布局线性布局
            mView = new LinearLayout(mContext);
            if (mView != null) {
                mView.setOrientation(LinearLayout.VERTICAL);
                mView.setBackgroundColor(Color.parseColor("#f5f5f5"));

                LinearLayout line1 = new LinearLayout(mContext);
                line1.setOrientation(LinearLayout.VERTICAL);
                line1.setBackgroundColor(Color.WHITE);
                mView.addView(line1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // getCardTitleView can return null when building fails, so the card is only added
                // when present.
                LinearLayout card = getCardTitleView("正文及附件");
                if (card != null) {
                    line1.addView(card);
                }
                View v = new View(mContext);
                v.setBackgroundColor(Color.parseColor("#ebebeb"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 0.5f));

                line1.addView(v, params);

                // 添加正文布局线性布局
                LinearLayout zwLayout = new LinearLayout(mContext);
                zwLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams zwLaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Insets the body-text block 18dp left and 15dp right, with 8dp above and below to
                // space it from the divider and the next block.
                zwLaParams.setMargins(dp1 * 18, dp1 * 8, dp1 * 15, dp1 * 8);
                line1.addView(zwLayout, zwLaParams);
                // 布满水平的侧向布局线性布局
                LinearLayout l1 = new LinearLayout(mContext);
                l1.setOrientation(LinearLayout.HORIZONTAL);
                l1.setGravity(Gravity.CENTER_VERTICAL);
                zwLayout.addView(l1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // 正文标题文本
                zwTitleView = new TextView(mContext);
                if (zwTitleView != null) {
                    zwTitleView.setText("正文：");
                    zwTitleView.setTextSize(UIManager.getInstance().FontSize15);
                    zwTitleView.setTextColor(Color.parseColor("#333333"));
                    // Width 0 with weight 1 lets the title take all the row width left beside the
                    // fixed-size add button.
                    LinearLayout.LayoutParams imLayParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    l1.addView(zwTitleView, imLayParams);
                }
                addZWBtn = new LAddView(mContext);
                if (addZWBtn != null) {
                    // Stays hidden until refresh finds mIsCanDel set.
                    addZWBtn.setVisibility(View.GONE);
                    addZWBtn.setPadding(dp1 * 5, dp1 * 5, dp1 * 5, dp1 * 5);
                    addZWBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFile(FJSuper.FJType.ZWType);
                        }
                    });
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dp1 * 30, dp1 * 30);
                    params1.leftMargin = dp1 * 10;
                    l1.addView(addZWBtn, params1);
                }
                mZwLayout = new LinearLayout(mContext);
                if (mZwLayout != null) {
                    mZwLayout.setOrientation(LinearLayout.VERTICAL);
                    zwLayout.addView(mZwLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // 添加附件布局线性布局
                LinearLayout FujianLayout = new LinearLayout(mContext);
                FujianLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams FujianLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // No top margin, because the body-text block above already ends with an 8dp bottom
                // margin.
                FujianLayParams.setMargins(dp1 * 18, 0, dp1 * 15, dp1 * 8);
                line1.addView(FujianLayout, FujianLayParams);
                // 布满水平的侧向布局线性布局
                LinearLayout l2 = new LinearLayout(mContext);
                l2.setOrientation(LinearLayout.HORIZONTAL);
                l2.setGravity(Gravity.CENTER_VERTICAL);
                FujianLayout.addView(l2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 附件标题文本
                fjTitleView = new TextView(mContext);
                if (fjTitleView != null) {
                    fjTitleView.setText("附件：");
                    fjTitleView.setTextSize(UIManager.getInstance().FontSize15);
                    fjTitleView.setTextColor(Color.parseColor("#333333"));
                    LinearLayout.LayoutParams imLayParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    l2.addView(fjTitleView, imLayParams);
                }
                addfjBtn = new LAddView(mContext);
                if (addfjBtn != null) {
                    addfjBtn.setVisibility(View.GONE);

                    addfjBtn.setPadding(dp1 * 5, dp1 * 5, dp1 * 5, dp1 * 5);
                    addfjBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFile(FJSuper.FJType.FJype);
                        }
                    });
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dp1 * 30, dp1 * 30);
                    params1.leftMargin = dp1 * 10;
                    l2.addView(addfjBtn, params1);
                }

                mFjLayout = new LinearLayout(mContext);
                if (mFjLayout != null) {
                    mFjLayout.setOrientation(LinearLayout.VERTICAL);
                    FujianLayout.addView(mFjLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // 添加说明材料布局线性布局
                clLayout = new LinearLayout(mContext);
                if (clLayout != null) {
                    // Unlike the other two blocks, the materials block starts hidden;
                    // setClLayoutVisibility reveals it.
                    clLayout.setVisibility(View.GONE);
                    clLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams clLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    clLayParams.setMargins(dp1 * 18, 0, dp1 * 15, dp1 * 8);
                    line1.addView(clLayout, clLayParams);
                    // 布满水平的侧向布局线性布局
                    LinearLayout l3 = new LinearLayout(mContext);
                    l3.setOrientation(LinearLayout.HORIZONTAL);
                    l3.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams l3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    clLayout.addView(l3, l3Param);
                    // 材料说明标题文本
                    clTitleView = new TextView(mContext);
                    if (clTitleView != null) {
                        clTitleView.setText("材料说明：");
                        clTitleView.setTextSize(UIManager.getInstance().FontSize15);
                        clTitleView.setTextColor(Color.parseColor("#333333"));
                        LinearLayout.LayoutParams imLayParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        l3.addView(clTitleView, imLayParams);
                    }
                    addclBtn = new LAddView(mContext);
                    if (addclBtn != null) {
                        addclBtn.setVisibility(View.GONE);
                        addclBtn.setPadding(dp1 * 5, dp1 * 5, dp1 * 5, dp1 * 5);
                        addclBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addFile(FJSuper.FJType.CLType);
                            }
                        });
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dp1 * 30, dp1 * 30);
                        params1.leftMargin = dp1 * 10;
                        l3.addView(addclBtn, params1);
                    }

                    mClLayout = new LinearLayout(mContext);
                    if (mClLayout != null) {
                        mClLayout.setOrientation(LinearLayout.VERTICAL);
                        clLayout.addView(mClLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    /**
     * Only reveals the materials block; its add button still depends on refresh and mIsCanDel.
     */
    public void setClLayoutVisibility() {
        if (clLayout != null) {
            clLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加正文时只选择pdf、doc、docx、ceb格式的文件，添加附件时可选择照片或文件
     *
     * @param type 正文或附件
     */
    private void addFile(FJSuper.FJType type) {
        // Body text is limited to pdf, doc, docx and ceb files and goes straight to the file
        // chooser. The other two sections first offer a choice between photo and file, passing
        // null so no suffix filter is added. The stored type later decides which list and
        // container the upload joins.
        this.type = type;
        // 弹出列表选择文件
        if (type == FJSuper.FJType.ZWType) {
            List<String> fileSuffixNames = new ArrayList<>();
            fileSuffixNames.add(".pdf");
            fileSuffixNames.add(".doc");
            fileSuffixNames.add(".docx");
            fileSuffixNames.add(".ceb");
            showSelectFileView(fileSuffixNames);
        } else if (type == FJSuper.FJType.FJype || type == FJSuper.FJType.CLType) {
            // 弹出窗口选择照片或文件
            showPopDialog(null);
        }
    }
    /**
     * 选择照片或文件的窗口
     *
     * @param filetype 可选的文件后缀名
     */
    private void showPopDialog(final List<String> filetype) {
        // Index 0 is the photo option and 1 the file option, matching the order of the labels
        // passed here; other indices do nothing.
        PopDialogView popDialogView = new PopDialogView(mContext, "图片", "文件");
        popDialogView.setOnClickIndexListener(new PopDialogView.OnClickIndexListener() {
            @Override
            public void onClickIndex(int i) {
                switch (i) {
                    case 0: // 选择照片
                        selectImage();
                        break;
                    case 1: // 选择文件
                        showSelectFileView(filetype);
                        break;
                    default:
                        break;
                }
            }
        });
        popDialogView.show();
    }

    /**
     * 显示文件选择器
     */
    private void showSelectFileView(List<String> filetype) {
        LFileChooserFileList chooserFileList = new LFileChooserFileList(mContext);
        // A null or empty list adds no suffix filter to the chooser.
        if (filetype != null && filetype.size() > 0) {
            for (String item : filetype) {
                chooserFileList.addFileSuffixName(item);
            }
        }
        chooserFileList.setTitle("文件选择");
        // Only one file can be chosen, and only paths.get(0) is used below.
        chooserFileList.setMaxNumber(1);
        chooserFileList.setOnLFileChooserFileListFinishListener(new LFileChooserFileList.OnLFileChooserFileListFinishListener() {
            @Override
            public void onLFileChooserFileListFinish(List<String> paths) {
                if (paths != null && paths.size() > 0) {
                    File file = new File(paths.get(0));
                    if (!file.exists()) {
                        Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Files over 10485760 bytes are refused before any upload starts; a file of
                    // exactly that size passes.
                    if (file.length() > maxFileSize * 1024 * 1024) {
                        Toast.makeText(mContext, "文件过大，只能上传10M以内的文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    uploadFile(file);
                } else {
                    Toast.makeText(mContext, "文件选择失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        FrameworkManager.getInstance().showNewForm(mContext, chooserFileList);
    }

    /**
     * 选择照片
     */
    private void selectImage() {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setMode(1);
        photoView.setMaxSelectPhotoNum(10);
        photoView.setOnSelectImgFinishListener(new PhotoView.OnSelectImgFinishListener() {
            @Override
            public void onSelectFinish(PhotoView photoView, List<String> paths) {
                // Only the first returned path is checked for existence and size, then uploaded.
                if (paths != null && paths.size() > 0) {
                    // The picker is single-select (mode 1), so paths holds the one photo picked.
                    File file = new File(paths.get(0));
                    if (!file.exists()) {
                        Toast.makeText(mContext, "图片不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same 10 MB limit as the file chooser; oversized photos are refused before
                    // upload.
                    if (file.length() > maxFileSize * 1024 * 1024) {
                        Toast.makeText(mContext, "文件过大，只能上传10M以内的文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    uploadFile(file);
                } else {
                    Toast.makeText(mContext, "图片选择失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        FrameworkManager.getInstance().showNewForm(mContext, photoView);
    }

    /**
     * 上传文件
     *
     * @param file 需要上传的文件
     */
    public void uploadFile(final File file) {
        // Shows a blocking progress dialog before the asynchronous upload; the callback dismisses
        // it whether the upload succeeds or fails.
        showDialog();
        // namedPath is passed along with the local path. The callback's uploadResult string is
        // parsed into an UploadURI, whose title, name and named path become the new record.
        UploadImageUtil.uploadImage(mContext, namedPath, file.getPath(), new UploadImageUtil.OnuploadListener() {
            @Override
            public void onUploadResult(boolean result, String url, String uploadResult) {
                dismissDialog();
                if (result) {
                    UploadURI uploadURI = UploadImageUtil.string2UploadURI(uploadResult);
                    if (uploadURI != null) {
                        // The MARK_STRING prefix marks the record as created here, and
                        // getAttachments later sets such ids to null. The random UUID keeps ids
                        // distinct, which deletion relies on when it matches by id.
                        String id = MARK_STRING + UUID.randomUUID().toString();
                        // Type codes by section: body text gets -6 for .pdf, -9 for .doc or .docx
                        // and -4 for .ceb, and a body-text file with any other suffix stays 0.
                        // Materials get 10 and attachments keep 0. These match the ranges setData
                        // sorts by, so a stored -9 record returns to zwList.
                        int type = 0;
                        if (CustomFjView.this.type == FJSuper.FJType.ZWType) {
                            if (file.getName().endsWith(".pdf")) {
                                type = -6;
                            } else if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx")) {
                                type = -9;
                            } else if (file.getName().endsWith(".ceb")) {
                                type = -4;
                            }
                        } else if (CustomFjView.this.type == FJSuper.FJType.CLType) {
                            type = 10;
                        }
                        // editLwfpattachment appends the record to editList, so getAttachments
                        // returns it even before any refresh.
                        lwfpattachment attachment = editLwfpattachment(id, type, uploadURI.getTitle(), uploadURI.getName(), uploadURI.getNameedPath());
                        // onAddFinish picks the section from the type field, not from the code
                        // computed here.
                        onAddFinish(attachment, url, uploadResult);
                        return;
                    }
                }
                // Reached when the upload fails or its result cannot be parsed into an UploadURI;
                // a null record from editLwfpattachment returns above without this message.
                Toast.makeText(mContext, "上传文件失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 附件添加结束后执行此方法
     *
     * @param attachment   lwfpattachment
     * @param url          上传地址
     * @param uploadResult 上传返回的字符串
     */
    public void onAddFinish(lwfpattachment attachment, String url, String uploadResult) {
        // Nothing is added for a null record, and uploadFile returns without a message in that
        // case.
        if (attachment == null) {
            return;
        }
        // Appends to the list and the container together, so child i of the container stays paired
        // with the i-th shown entry of the list.
        if (type == FJSuper.FJType.ZWType) {
            WJdata WJdata = lwfpattachmentToWJdata(attachment, zwList);
            addItem(WJdata, mZwLayout);
        } else if (type == FJSuper.FJType.FJype) {
            WJdata WJdata = lwfpattachmentToWJdata(attachment, fjList);
            addItem(WJdata, mFjLayout);
        } else if (type == FJSuper.FJType.CLType) {
            WJdata WJdata = lwfpattachmentToWJdata(attachment, clList);
            addItem(WJdata, mClLayout);
        }

    }

    /**
     * Maps a record to WJdata, appends it to whichever of the three lists is passed, and returns
     * it. Unlike addList, the local path ends in the stored name rather than the shortened display
     * name. Returns null and appends nothing when the list or the record is null.
     */
    private WJdata lwfpattachmentToWJdata(lwfpattachment attachment, List<WJdata> zwList) {
        if (zwList == null) {
            return null;
        }
        if (attachment == null) {
            return null;
        }
        WJdata WJdata = new WJdata();
        WJdata.name = attachment.getname();
        WJdata.namepath = attachment.getnamedpath();
        WJdata.entryid = attachment.getentryid();
        // getatttype is boxed, so a missing type becomes 0, the attachment code.
        WJdata.filetype = (attachment.getatttype() == null ? 0 : attachment.getatttype());
        WJdata.isCanEdit = attachment.getCanEdit();
        WJdata.isCanDel = mIsCanDel;
        WJdata.id = attachment.getid();
        // Overwrites the shared mdid with this record's value.
        mdid = attachment.getmdid();
        // The display name is the title plus the stored name's extension: title "报告" with name
        // "a1.pdf" gives "报告.pdf". A name whose only dot is its first character adds no extension,
        // and a null or empty title leaves cnname null.
        if (attachment.gettitle() != null) {
            if (!"".equals(attachment.gettitle())) {
                String subname = "";
                if (WJdata.name != null && WJdata.name.lastIndexOf(".") > 0) {
                    subname = WJdata.name.substring(WJdata.name.lastIndexOf("."), WJdata.name.length());
                }
                WJdata.cnname = attachment.gettitle() + subname;
            }
        }
        // Each file gets its own random folder under the app directory, so files with the same
        // name do not collide. addItem later uses everything up to the last "/" as the download
        // folder.
        WJdata.locationPath = Environment.getExternalStorageDirectory() + "/"
                + FrameworkManager.getInstance().getAppdir()
                + "/gwcl/" + UUID.randomUUID() + "/" + WJdata.name;
        try {
            // The file name is URL-encoded as UTF-8 so that Chinese names and spaces survive in
            // the download path. If the name is null or encoding fails, url stays unset.
            if (attachment.getname() != null) {
                WJdata.url = Global.getInstance().getServerUrl() +
                        "LEAP/Download/" + attachment.getnamedpath() + "/" + URLEncoder.encode(attachment.getname(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        zwList.add(WJdata);
        return WJdata;
    }

    /**
     * Builds the record for a fresh upload, marked editable and deletable with update type 0 and
     * the current mdid, and appends it to editList. Returns null without a list; uploadFile always
     * passes a prefixed, non-empty id.
     */
    private lwfpattachment editLwfpattachment(String id, int type, String title, String name, String namepath) {
        if (editList == null) {
            return null;
        }
        if (id == null || id.isEmpty()) {
            return null;
        }
        lwfpattachment attachment = new lwfpattachment();
        attachment.setid(id);
        attachment.setUpdateType(0);
        attachment.setatttype(type);
        attachment.settitle(title);
        attachment.setname(name);
        attachment.setnamedpath(namepath);
        attachment.setCanDelete(true);
        attachment.setCanEdit(true);
        attachment.setmdid(mdid);
        editList.add(attachment);
        return attachment;
    }

    private void showDialog() {
        // Built once, then reused on later uploads.
        if (progressDialog == null) {
            progressDialog = new LProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Header row showing the given text in the larger font. On any exception it returns the partly
     * built row, or null if the layout itself failed, which initUI checks for.
     */
    private LinearLayout getCardTitleView(String t) {
        LinearLayout line = null;
        try {
            line = new LinearLayout(mContext);
            line.setPadding(Util.dip2px(mContext, 15f), Util.dip2px(mContext, 10f), Util.dip2px(mContext, 15f),
                    Util.dip2px(mContext, 10f));
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);

            TextView t1 = new TextView(mContext);
            t1.setText(t);
            t1.setTextColor(Color.parseColor("#333333"));
            t1.setTextSize(UIManager.getInstance().FontSize18);

            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lay.setMargins(Util.dip2px(mContext, 5f), 0, 0, 0);
            line.addView(t1, lay);
        } catch (Exception err) {

        }
        return line;
    }

    @Override
    public View getView() {
        // Null until init has built the tree with a context.
        return mView;
    }

    @Override
    public void refresh() {
        // An empty mdid means no usable setData call has happened yet. setData with no records
        // generates an id, so an empty control still draws afterwards.
        if (TextUtils.isEmpty(mdid)) {
            return;// 尚未设置数据时不刷新
        }
        // Clears the containers before redrawing so repeated refreshes do not duplicate views; the
        // lists remain the source of truth.
        if (mZwLayout != null) {
            mZwLayout.removeAllViews();
        }
        if (mFjLayout != null) {
            mFjLayout.removeAllViews();
        }
        if (mFjLayout != null) {
            mClLayout.removeAllViews();
        }
        // Each list is drawn in order; an entry's own type code, not the list it sits in, chooses
        // its container.
        addItem(zwList, FJSuper.FJType.ZWType);
        addItem(fjList, FJSuper.FJType.FJype);
        addItem(clList, FJSuper.FJType.CLType);
        // Add buttons are only ever made visible here, never hidden again.
        if (mIsCanDel) {
            if (addZWBtn != null) {
                addZWBtn.setVisibility(View.VISIBLE);
            }
            if (addfjBtn != null) {
                addfjBtn.setVisibility(View.VISIBLE);
            }
            if (addclBtn!= null) {
                addclBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes each entry by type code: below zero except -88 to body text, 0 to attachments, 10 to
     * materials. Other codes, including -88, are not drawn. An empty list instead marks the
     * section title with "无" when deleting is not allowed.
     */
    private void addItem(List<WJdata> list, final FJSuper.FJType type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                WJdata WJdata = list.get(i);
                if (WJdata != null) {
                    if (WJdata.filetype < 0 && WJdata.filetype != -88) {
                        addItem(WJdata, mZwLayout);
                    } else if (WJdata.filetype == 0) {
                        addItem(WJdata, mFjLayout);
                    } else if (10 == WJdata.filetype) {
                        addItem(WJdata, mClLayout);
                    }
                }
            }
        } else {
            if (!mIsCanDel) {
                if (type == FJSuper.FJType.ZWType) {
                    if (zwTitleView != null) {
                        zwTitleView.setText("正文：无");
                    }
                } else if (type == FJSuper.FJType.FJype) {
                    if (fjTitleView != null) {
                        fjTitleView.setText("附件：无");
                    }
                } else if (type == FJSuper.FJType.CLType) {
                    if (clTitleView != null) {
                        clTitleView.setText("说明材料：无");
                    }
                }

            }

        }
    }

    /**
     * Creates one download view for an entry and appends it to the container. Callers must pass a
     * non-null entry with a locationPath, since both are dereferenced.
     */
    private void addItem(WJdata WJdata, LinearLayout layout) {
        String cnName = WJdata.cnname;
        String fileTitle;
        // Titled entries are numbered by position: with two views already in the container, the
        // new title is "3.报告.pdf". Untitled entries all show "文件".
        if (cnName == null || "".equals(cnName)) {
            fileTitle = "文件";
        } else {
            fileTitle = (layout.getChildCount() + 1) + "." + cnName;
        }
        FileLDownloadFileView1 fileView = new FileLDownloadFileView1(mContext);
        // A read-only control forces every view read-only. Otherwise only entries not marked
        // editable are, and the rest keep the view's default mode.
        if (mIsReadOnly) {
            fileView.setOpenModle(LDownloadFileProgressView.LFileOpenMode.ReadOnly);
        } else {
            if (WJdata != null && !WJdata.isCanEdit) {
                fileView.setOpenModle(LDownloadFileProgressView.LFileOpenMode.ReadOnly);
            }
        }
        // Office and PDF suffixes open with the Wps open type, anything else with Default; a null
        // name leaves the open type unset.
        if (WJdata.name != null) {
            if (WJdata.name.endsWith(".ppt")
                    || WJdata.name.endsWith(".pptx")
                    || WJdata.name.endsWith(".xls")
                    || WJdata.name.endsWith(".xlsx")
                    || WJdata.name.endsWith(".doc")
                    || WJdata.name.endsWith(".docx")
                    || WJdata.name.endsWith(".wps")
                    || WJdata.name.endsWith(".pdf")) {
                fileView.setOpenType(LDownloadFileProgressView.LFileOpenType.Wps);
            } else {
                fileView.setOpenType(LDownloadFileProgressView.LFileOpenType.Default);
            }
        }
        fileView.setwJdata(WJdata);
        fileView.setInVisibleOnLoadFinish(false);
        fileView.setTitleColor(Color.parseColor("#0095E7"));
        fileView.setTitleSize(UIManager.getInstance().FontSize15);
        fileView.setShowUnderLine(false);
        // 文件名过长时截取前60个字符并保留扩展名
        String cnname = "";
        // Example: an 80-character title ending in ".pdf" becomes its first 60 characters plus
        // ".pdf", 64 in all. Titles of 70 characters or fewer pass unchanged.
        if (WJdata.cnname != null && WJdata.cnname.length() > 70) {
            cnname = WJdata.cnname.substring(0, 60) + WJdata.cnname.substring(WJdata.cnname.lastIndexOf("."), WJdata.cnname.length());
        } else {
            // A file without a title keeps its stored name.
            cnname = WJdata.cnname != null ? WJdata.cnname : WJdata.name;
        }
        fileView.setData(fileTitle, WJdata.url, cnname);
        fileView.setPadding(0, 0, 0, Util.dip2px(mContext, 5));
        // Keeps the trailing slash, so the download folder is the entry's own ".../gwcl/<uuid>/"
        // directory.
        fileView.setDownLocalPath(WJdata.locationPath.substring(0, WJdata.locationPath.lastIndexOf("/") + 1));
        fileView.setOnFileDeleteListener(new FileLDownloadFileView1.OnFileDeleteListener() {
            @Override
            public void onFileDel(FileLDownloadFileView1 fileLDownloadFileView1, WJdata WJdata) {
                // Entries are matched by id, so deleting one removes only that entry even if
                // another has the same name.
                if (WJdata == null) {
                    return;
                }
                // Codes below zero are looked for in the body-text layout and zwList, code 10 in
                // the materials layout and clList, and any other code in the attachment layout
                // and fjList.
                if (WJdata.filetype < 0) {
                    if (mZwLayout != null) {
                        mZwLayout.removeView(fileLDownloadFileView1);
                    }
                    for (WJdata f : zwList) {
                        if (f.id.equals(WJdata.id)) {
                            zwList.remove(f);
                            break;
                        }
                    }
                } else if (10 == WJdata.filetype) {
                    if (mClLayout != null) {
                        mClLayout.removeView(fileLDownloadFileView1);
                    }
                    for (WJdata f : clList) {
                        if (f.id.equals(WJdata.id)) {
                            clList.remove(f);
                            break;
                        }
                    }
                } else {
                    if (mFjLayout != null) {
                        mFjLayout.removeView(fileLDownloadFileView1);
                    }
                    for (WJdata f : fjList) {
                        if (f.id.equals(WJdata.id)) {
                            fjList.remove(f);
                            break;
                        }
                    }
                }
                // Also drops the matching record from editList so getAttachments no longer returns
                // it. The loop returns right after the removal, before the iterator advances.
                for (lwfpattachment attachment : editList) {
                    if (WJdata.id != null && WJdata.id.equals(attachment.getid())) {
                        editList.remove(attachment);
                        return;
                    }
                }
            }
        });
        layout.addView(fileView);
    }

    @Override
    public void setAttachments(lwfpattachment[] attachments) {
        // Loading records only fills the lists; refresh must follow to show them.
        setData(attachments);
    }

    @Override
    public void setWMBRunningData(WMBRunningData runningData) {
        this.runningData = runningData;
    }

    /**
     * Maps a record for setData like lwfpattachmentToWJdata, but builds the local path from the
     * shortened display name and returns nothing.
     */
    private void addList(List<WJdata> list, lwfpattachment attachment) {
        if (list == null) {
            return;
        }
        if (attachment == null) {
            return;
        }
        WJdata WJdata = new WJdata();
        WJdata.name = attachment.getname();
        WJdata.namepath = attachment.getnamedpath();
        WJdata.entryid = attachment.getentryid();
        // A missing type becomes 0.
        WJdata.filetype = (attachment.getatttype() == null ? 0 : attachment.getatttype());
        WJdata.isCanEdit = attachment.getCanEdit();
        WJdata.isCanDel = mIsCanDel;
        WJdata.id = attachment.getid();
        // Each mapped record overwrites mdid, so the last record's mdid wins.
        mdid = attachment.getmdid();
        if (attachment.gettitle() != null) {
            if (!"".equals(attachment.gettitle())) {
                String subname = "";
                if (WJdata.name != null && WJdata.name.lastIndexOf(".") > 0) {
                    subname = WJdata.name.substring(WJdata.name.lastIndexOf("."), WJdata.name.length());
                }
                WJdata.cnname = attachment.gettitle() + subname;
            }
        }
        String cnname = "";
        // Same 60-character shortening as addItem, applied here so the local file name also stays
        // short.
        if (WJdata.cnname != null && WJdata.cnname.length() > 70) {
            cnname = WJdata.cnname.substring(0, 60) + WJdata.cnname.substring(WJdata.cnname.lastIndexOf("."), WJdata.cnname.length());
        } else {
            // A file without a title keeps its stored name.
            cnname = WJdata.cnname != null ? WJdata.cnname : WJdata.name;
        }
        WJdata.locationPath = Environment.getExternalStorageDirectory() + "/"
                + FrameworkManager.getInstance().getAppdir()
                + "/gwcl/" + UUID.randomUUID() + "/" + cnname;
        try {
            if (attachment.getname() != null) {
                WJdata.url = Global.getInstance().getServerUrl() +
                        "LEAP/Download/" + attachment.getnamedpath() + "/" + URLEncoder.encode(attachment.getname(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Appended in array order, which keeps list order matching the later drawing order.
        list.add(WJdata);
    }

    /**
     * Replaces all state: the three lists and editList are cleared first, so a second call keeps
     * no earlier records.
     */
    private void setData(lwfpattachment[] attachments) {
        if (zwList != null) {
            zwList.clear();
        }
        if (fjList != null) {
            fjList.clear();
        }
        if (clList != null) {
            clList.clear();
        }
        if (editList != null) {
            editList.clear();
        }
        if (attachments == null || attachments.length <= 0) {
            // With no records, a new 32-character hex id is made from a UUID without its dashes,
            // so uploads into an empty control share one mdid.
            mdid = UUID.randomUUID().toString().replaceAll("-", "");
            return;
        }

        if (attachments != null && attachments.length > 0) {
            for (int i = 0; i < attachments.length; i++) {
                lwfpattachment attachment = attachments[i];
                if (attachment == null) {
                    continue;
                }
                // Every non-null record, whatever its type, goes into editList so getAttachments
                // returns it. Records whose code is not below zero, 0 or 10 are kept there but
                // never shown.
                if (editList != null) {
                    editList.add(attachment);
                }
                // getatttype is a boxed value, so it is checked for null before each comparison;
                // a null type goes to the attachments.
                if (attachment.getatttype() != null && attachment.getatttype() < 0 ) {
                    addList(zwList, attachment);
                } else if (attachment.getatttype() == null || attachment.getatttype() == 0) {
                    addList(fjList, attachment);
                } else if (10 == attachment.getatttype()) {
                    addList(clList, attachment);
                }
            }
        }
    }

    @Override
    public List<WJdata> getListZW() {
        // The superclass result is ignored; this control's own live list is returned, not a copy.
        super.getListZW();
        return zwList;
    }

    @Override
    public List<WJdata> getListFJ() {
        super.getListFJ();
        return fjList;
    }

    @Override
    public List<WJdata> getListCL() {
        super.getListCL();
        return clList;
    }

    /**
     * Collects the views in the body-text and attachment containers whose file has changed;
     * materials views are not included.
     */
    public List<FileLDownloadFileView1> getPhoneLDownloadFileView() {
        List<FileLDownloadFileView1> zwfileViews = new ArrayList<>();

        if (mZwLayout != null) {
            for (int i = 0; i < mZwLayout.getChildCount(); i++) {
                // The cast holds because addItem is the only code that adds children to these
                // containers.
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mZwLayout.getChildAt(i);
                if (view != null) {
                    if (view.getFileChange()) {
                        zwfileViews.add(view);
                    }
                }
            }
        }
        if (mFjLayout != null) {

            for (int i = 0; i < mFjLayout.getChildCount(); i++) {
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mFjLayout.getChildAt(i);
                if (view != null) {
                    if (view.getFileChange()) {
                        zwfileViews.add(view);
                    }
                }
            }
        }

        return zwfileViews;
    }

    public String getMd() {
        return mdid;
    }

    @Override
    public List<WJdata> getNeedSaveData() {
        // Null, rather than an empty list, signals a read-only control.
        if (mIsReadOnly) {
            return null;
        }
        List<WJdata> list = new ArrayList<>();
        if (mZwLayout != null) {

            for (int i = 0; i < mZwLayout.getChildCount(); i++) {
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mZwLayout.getChildAt(i);
                if (view != null) {
                    // Read-only body-text views are skipped even when changed.
                    if (view.getOpenModle() == LDownloadFileProgressView.LFileOpenMode.ReadOnly) {
                        continue;
                    }
                    if (view.getFileChange()) {
                        // This relies on child i of a layout and the i-th shown entry of its list
                        // being the same item (type -88 entries are never shown). That holds only
                        // while views are added in list order, both in refresh and in onAddFinish.
                        // Deleting a view removes it from the layout and from the list, so the
                        // order stays matched.
                        int shown = -1;
                        for (int j = 0; zwList != null && j < zwList.size(); j++) {
                            if (zwList.get(j).filetype != -88 && ++shown == i) {
                                list.add(zwList.get(j));
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (mFjLayout != null) {

            for (int i = 0; i < mFjLayout.getChildCount(); i++) {
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mFjLayout.getChildAt(i);
                if (view != null) {
                    if (view.getFileChange()) {
                        // The attachment and material lists hold only codes 0 and 10, all of which
                        // are drawn, so child i maps straight to entry i. The size check skips
                        // views that have no entry.
                        if (fjList != null && fjList.size() > i) {
                            list.add(fjList.get(i));
                        }
                    }
                }
            }
        }
        if (mClLayout != null) {

            for (int i = 0; i < mClLayout.getChildCount(); i++) {
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mClLayout.getChildAt(i);
                if (view != null) {
                    if (view.getFileChange()) {
                        if (clList != null && clList.size() > i) {
                            list.add(clList.get(i));
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void refreshProgress() {
        if (mZwLayout != null) {
            for (int i = 0; i < mZwLayout.getChildCount(); i++) {
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mZwLayout.getChildAt(i);
            }
        }
        if (mFjLayout != null) {
            for (int i = 0; i < mFjLayout.getChildCount(); i++) {
                FileLDownloadFileView1 view = (FileLDownloadFileView1) mFjLayout.getChildAt(i);
            }
        }
    }

    /**
     * Returns editList as an array in list order, or null when it is empty. New records lose their
     * prefixed id on the stored objects themselves, so a second call also sees them without ids.
     */
    public lwfpattachment[] getAttachments() {
        if (editList != null && editList.size() > 0) {
            lwfpattachment[] attachments = new lwfpattachment[editList.size()];
            for (int i = 0; i < editList.size(); i++) {
                lwfpattachment attachment = editList.get(i);
                if (attachment != null) {
                    // Only ids starting with MARK_STRING are cleared; ids that came in through
                    // setData are kept.
                    if (attachment.getid() != null && attachment.getid().startsWith(MARK_STRING)) {
                        attachment.setid(null);
                    }
                    // A null element in editList stays null in the array.
                    attachments[i] = attachment;
                }
            }
            return attachments;
        }
        return null;
    }

    @Override
    public void OnDestroy() {
        // Dismisses any open dialog before dropping references, so the dialog does not outlive the
        // control.
        dismissDialog();
        progressDialog = null;
        mView = null;
        zwList = null;
        fjList = null;
        clList = null;
        addfjBtn = null;
        addZWBtn = null;
        mZwLayout = null;
        mFjLayout = null;
        fjTitleView = null;
        zwTitleView = null;
    }
    /**
     * Prefix for the ids of records created by upload; getAttachments uses it to tell them apart
     * from loaded ones.
     */
    public static final String MARK_STRING = "new_";
}
