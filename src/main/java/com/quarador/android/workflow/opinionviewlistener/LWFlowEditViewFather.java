/*
 * Base layout for a workflow opinion box that stores display and behaviour settings for concrete
 * subclasses and records entered opinions in the shared `_lwfpOpinion` list. `addlwfpopinion`
 * inserts, edits or withdraws entries in that list. It keeps `optionsNum` in step and reports each
 * append to `OnOptionNumChangeListener`. `getPersionIcon` looks up a signer's image record on a
 * worker thread, then posts to `handler` to download it. The downloaded image is either shown in
 * an `ImageView` or kept in `currentBitmap`. `showHandsignImg` and `checkQM` open full-screen and
 * centred dialogs, and the abstract methods are left to each concrete box.
 */
package com.quarador.android.workflow.opinionviewlistener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.LWFP.BO.lwfpsignimg;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.handwrite.ZoomImageView;
import com.quarador.android.util.TWCXSignTool;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.LWFlowUtil;
import com.quarador.android.workflow.OnLEditViewHandWriteListenter;
import com.quarador.android.workflow.OnLEditViewMoveFormListenter;
import com.quarador.android.workflow.lwflowview_pad_bz.QMAlertView;
import com.quarador.android.workflow.lworkflowitem.OnGetFlowItemListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Apart from `setBgColor`, the setters below only assign fields and redraw nothing. Subclass code
 * that reads these fields sees a value only if the setter ran first.
 */
public abstract class LWFlowEditViewFather extends LinearLayout{
    /**
     * Assigned by `setNamepath` and not read anywhere in this class.
     */
    protected String namepath;

    // 是否显示输入法
    protected boolean showKeyboard = true;
    /**
     * Stays 0 until `setCanEdit` is called, which sets it to 1 whatever flag is passed.
     */
    protected int editType;

    // 是否可以手写
    protected boolean canHandWrite = true;
    // 是否可以编辑
    protected boolean canEdit = true;
    // 是否显示常用意见
    protected boolean isShowCYY;
    // 常用意见集合
    protected String[] cyyString;
    // 意见评论编号
    protected String md = null;
    // 流程参考说明
    protected WMBRunningData wmbRunningData = null;
    // 录入的意见内容
    protected List<lwfpopinion> _lwfpOpinion = null;

    /**
     * Searched by `addlwfpopinion` for types other than 0 and 2. A matching element is reused and
     * keeps its original adder's flag when that differs from the logged-in user.
     */
    protected lwfpopinion[] lwfpopinions;

    protected opinions[] arrs = null;
    /**
     * Set through `setHistory`; nothing in this class reads it.
     */
    protected boolean isHistory = false;
    protected WMBModule wmbModule = null;
    /**
     *  t 阅示对象,可以添加阅示人
     *  f 处理对象,不可以添加阅示人
     */
    protected int type = 1;
    // 录入意见框的字体大小
    protected float textYJSize = -1f;
    // 签名的字体大小
    protected float textQM = -1;
    // 字体颜色
    protected String textYJColor = null;
    // 签名所签内容的字体颜色
    protected String textQMColor = null;
    // 是否还可以操作意见
    protected boolean canOperationYJ = true;
    // 字体类型
    protected Typeface typeface = null;
    // 编辑框的高度
    protected int editTextHeight = -1;
    /**
     * 手写监听
     */
    protected OnLEditViewHandWriteListenter onLEditViewHandWriteListenter = null;
    /**
     * Stored by `setOnLEditViewMoveFormListenter`; this class never invokes it.
     */
    protected OnLEditViewMoveFormListenter onLEditViewMoveFormListenter = null;
    /**
     * Filled by `getPersionIcon` when `qmcount` is 1, from inside the download callback. It stays
     * null until a download finishes, and each later call overwrites it.
     */
    protected Bitmap currentBitmap = null;
    // 是否为合并意见框
    protected boolean currentLinkOneOpinion = true;

    // 时间格式
    protected String timePattern = null;
    // 预览按钮文本
    protected String okTxt = "预览";

    // 该意见框绑定的文件sid
    protected String fileTitle = "";
    // 是否检查签章
    protected boolean isCheckSign = false;
    // 是否是当前签名人(意见框一人只能签章一次)
    protected boolean isCurrentSigner = false;
    // 是否需要绑定证书
    protected boolean isBindingCertificate = false;

    // 签名工具类
    protected TWCXSignTool twcxSignTool = null;

    // 意见框的行间距
    protected float add = -1;
    /**
     * Paired with `add`; both default to -1 and are always set together by
     * `setOpinionTextLineSpacing`.
     */
    protected float mult = -1;
    // 意见框的字符缩放
    protected float scaleXSize = -1;
    // 当是处理类型时,确定时是否在流程服务里自动在意见最后添加位号分隔符';'
    protected boolean isAutoAddDot = true;
    // 是否首行缩进含两个空格
    protected boolean isIndention = false;

    /**
     * Same `Context` handed to the constructor. `checkQM` and `getPersionIcon` use it, while
     * `showHandsignImg` calls `getContext()` instead.
     */
    protected Context context = null;
    protected String[] nameStringArray;
    protected int shotype;

    // 加载二维码图片methor
    protected OnLWFlowEditViewPDF417CallListener _pdf417callListener = null;
    protected String clentName;
    // 意见框下载图片类型
    protected int loadImageType;
    // 是否使用固定的意见内容格式(意见<姓氏签名>时间)
    protected boolean isContantFormat = true;

    // 当前正在编辑的意见
    protected lwfpopinion currentLwfpopinion;

    /**
     * Raised by `addlwfpopinion` each time a type 0 or type 2 call creates a new opinion. Lowered,
     * but never below zero, when a type 2 call matches an existing id.
     */
    protected int optionsNum = 0;
    /**
     * 点击签名或意见内容添加按钮时,意见框中签名或意见展示样式(全名或姓氏+**)
     */
    protected boolean isFullNameWhenOption = false;
    /**
     * 该意见框是否填写了意见
     */
    public boolean isHaveOpinion () {
        // Becomes true once `addlwfpopinion` stores a type 0 or type 1 opinion while
        // `currentLinkOneOpinion` is true; no code here resets it.
        return currentLwfpopinion != null;
    }
    // 是否显示意见添加区域(模板意见和签名选择)
    protected boolean showOptionView = true;

    /**
     * 常用意见显示模式(0 : 列表模式;1 : 弹出框模式)
     */
    protected int cyyMode = 0;

    /**
     * 点击签名或意见内容添加按钮时,意见框中与签名或意见绑定的id类型(0 : 当前空闲时间;1:操作人员的fid)
     */
    protected int addCyyServiceMode = 0;

    /**
     * 签章获取方式(0 : 二维码界面(默认)
     *                                               1 : 签署人常用签名图标
     *                                               2 : 头像+名字
     */
    protected int qmIconType = 0;

    /**
     * Delegates with null attributes so that both constructors share the step that stores
     * `context`.
     */
    public LWFlowEditViewFather(Context context) {
        this(context,null);
    }
    public LWFlowEditViewFather(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    };

    /**
     * 设置客户端名称
     * @param clentName
     */
    public void setClentName(String clentName) {
        this.clentName = clentName;
    }

    /**
     * Stored by `setOnGetFlowItemListener`; not called within this class.
     */
    protected OnGetFlowItemListener onGetFlowItemListener;
    public void setOnGetFlowItemListener(OnGetFlowItemListener onGetFlowItemListener) {
        this.onGetFlowItemListener = onGetFlowItemListener;
    }

    /**
     * 设置签章的获取方式(0 : 二维码界面(默认)
     * 		                                                 1 : 签署人常用签名图标		                                                
     * 		                                                 2 : 头像+名字)
     * @param qmIconType
     */
    public void setQmIconType(int qmIconType){
        this.qmIconType = qmIconType;
    }

    /**
     * 设置点击签名或意见内容添加按钮时,意见框中与签名或意见绑定的id类型(0 : 当前空闲时间;1:操作人员的fid)
     * @param type
     */
    public void setAddCyyServiceMode(int type){
        this.addCyyServiceMode = type;
    }

    /**
     * 设置常用意见模拟窗的显示模式(0 : 列表模式;1 : 弹出框模式)
     * @param type
     */
    public void setCyyMode(int type){
        this.cyyMode = type;
    }

    /**
     * 设置是否显示该意见框填写意见及选择签名的区域
     * @param showOptionView
     */
    public void setShowOptionView(boolean showOptionView) {
        this.showOptionView = showOptionView;
    }

    /**
     * 设置点击签名或意见内容添加按钮时,意见框中签名或意见展示样式(全名或姓氏+**)
     * @param isFullNameWhenOption
     */
    public void setFullNameWhenOption(boolean isFullNameWhenOption) {
        this.isFullNameWhenOption = isFullNameWhenOption;
    }

    /**
     * 意见改变时监听
     */
    protected OnOptionNumChangeListener onOptionNumChangeListener;
    public void setOnOptionNumChangeListener(OnOptionNumChangeListener onOptionNumChangeListener){
        this.onOptionNumChangeListener = onOptionNumChangeListener;
    }

    public void setShotype(int shotype) {
        this.shotype = shotype;
    }

    /**
     * Not assigned in this class. While it is null, `getPersionIcon` still queries the service but
     * drops the image path without downloading.
     */
    protected Handler handler;

    public void setLoadImageType(int loadImageType) {
        this.loadImageType = loadImageType;
    }

    /**
     * The barcode callback is only stored here; no method in this class calls it.
     */
    public void setOnLWFlowEditViewPDF417CallListener(OnLWFlowEditViewPDF417CallListener _pdf417callListener) {
        this._pdf417callListener = _pdf417callListener;
    }
    public void setNameStringArray(String[] nameStringArray) {
        this.nameStringArray = nameStringArray;
    }

    /**
     * 设置当是处理类型时,确定时是否在流程服务里自动在意见最后添加位号分隔符';'
     * @param isAutoAddDot
     */
    public void setIsAutoAddDot(boolean isAutoAddDot) {
        this.isAutoAddDot = isAutoAddDot;
    }
    /**
     * 设置首行缩进
     * @param isIndention
     */
    public void setIsIndention(boolean isIndention) {
        this.isIndention = isIndention;
    }

    public void setOpinionTextLineSpacing(float add, float mult) {
        this.add = add;
        this.mult = mult;
    }
    public void setOpinionTextScaleX(float size) {
        scaleXSize = size;
    }
    /**
     * 设置预览按钮的文本(默认预览)
     *
     * @param text
     */
    public void setOkTxt(String text) {
        okTxt = text;
    }
    public void setOnLEditViewMoveFormListenter(
            OnLEditViewMoveFormListenter onLEditViewMoveFormListenter) {
        this.onLEditViewMoveFormListenter = onLEditViewMoveFormListenter;
    }
    /**
     * 设置手写相关操作的监听
     *
     * @param onLEditViewHandWriteListenter 手写监听
     */
    public void setOnLEditViewHandWriteListenter(
            OnLEditViewHandWriteListenter onLEditViewHandWriteListenter) {
        this.onLEditViewHandWriteListenter = onLEditViewHandWriteListenter;
    }
    /**
     * 设置是否为已办件
     * @param his
     */
    public void setHistory(boolean his){
        isHistory = his;
    }
    /**
     * 接口回调路径(业务系统传入，独立系统不传)
     *
     * @param path
     */
    public void setNamepath(String path) {
        namepath = path;
    }
    /**
     * 设置签名所签内容的字体颜色
     *
     * @param c 字体颜色
     */
    public void setTextQMColor(String c) {
        textQMColor = c;
    }
    public void setCanHandWrite(boolean canhw) {
        canHandWrite = canhw;
    }
    public boolean getCanEdit() {
        return canEdit;
    }
    /**
     * Besides the flag, marks `editType` as 1 even when `ced` is false.
     */
    public void setCanEdit(boolean ced) {
        editType = 1;
        canEdit = ced;
    }
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    /**
     * 设置传入的常用意见
     *
     * @param cyy 常用意见集合
     */
    public void setCyyString(String[] cyy) {
        cyyString = cyy;
    }
    public void setTextYJSize(float yjsize) {
        textYJSize = yjsize;
    }
    public void setTextQM(float qmsize) {
        textQM = qmsize;
    }
    public void setShowCYY(boolean showCYY) {
        isShowCYY = showCYY;
    }
    public void setTextYJColor(String color) {
        textYJColor = color;
    }
    /**
     * 流程环已有意见,需要将之前的意见赋值给流程服务(合并意见框流程)
     *
     * @param isL
     */
    public void setCurrentLinkOneOpinion(boolean isL) {
        currentLinkOneOpinion = isL;
    }
    /**
     * Unlike the other setters, takes effect on the view immediately.
     */
    public void setBgColor(int colorBg) {
        setBackgroundColor(colorBg);
    }
    public void setEditTextHeight(int height) {
        editTextHeight = height;
    }
    /**
     * 设置该意见框绑定的文件
     *
     * @param sid 文件sid
     */
    public void setFileTitle(String sid) {
        fileTitle = sid;
    }
    /**
     * 设置是否检查签章
     *
     * @param isCheckSign t 是 f 否
     */
    public void setCheckSign(boolean isCheckSign) {
        this.isCheckSign = isCheckSign;
    }

    /**
     * 设置是否是当前签名人
     *
     * @param isCurrentSigner t 是 f 否
     */
    public void setCurrentSigner(boolean isCurrentSigner) {
        this.isCurrentSigner = isCurrentSigner;
    }


    public void setBindingCertificate(boolean isBindingCertificate) {
        this.isBindingCertificate = isBindingCertificate;
    }

    /**
     * 签名工具类
     *
     * @param twcxSignTool 签名工具
     */
    public void setTwcxSignTool(TWCXSignTool twcxSignTool) {
        this.twcxSignTool = twcxSignTool;
    }
    /**
     * A null or empty id is replaced by a random UUID with hyphens stripped, a 32-character hex
     * string, so `md` is never empty after this call. The single `|` evaluates both tests, and
     * `"".equals(id)` returns false for null without throwing.
     */
    public void setMd(String id) {
        if (id == null | "".equals(id))
            md = UUID.randomUUID().toString().replace("-", "");
        else
            md = id;
    }
    public void setWmbRunningData(WMBRunningData data) {
        wmbRunningData = data;
    }
    public void setWmbModule(WMBModule module) {
        wmbModule = module;
    }
    public void setCanOperationYJ(boolean canOperationYJ) {
        this.canOperationYJ = canOperationYJ;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setLwfpopinions(lwfpopinion[] lwfpopinion) {
        this.lwfpopinions = lwfpopinion;
    }
    /**
     * 设置时间格式
     *
     * @param timePattern 时间格式
     */
    public void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
    }
    /**
     * 获取签名
     *
     * @param getUsername		签名人
     * @param currentQMImage	当前签名人的签名
     * @param textPerson		文本框
     * @param qmcount rootview中的功能图标 0 意见框中的签名 1 srootview中的签名区域
     */
    protected void getPersionIcon(final String getUsername, final ImageView currentQMImage,final TextView textPerson,final int qmcount,final boolean isImg){
        // Returns at once; the service call runs on a new thread. Every early return below leaves
        // the image view and text untouched and reports nothing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // webservice调用
                lwfpsignimg obj = (lwfpsignimg) Global.getInstance().call("WfSignImgGet", lwfpsignimg.class, getUsername);
                // No record or no image URI means the user has no stored signature image.
                if (obj == null) {
                    return;
                }
                String signImgUri = obj.getimguri();
                if (signImgUri == null) {
                    return;
                }
                // The URI field holds JSON, deserialized into an `EntityBean` whose `nameedPath`
                // and `name` values must both be non-empty to build the download path.
                EntityBean bean = (EntityBean) JSONSerializer.getInstance().DeSerialize(signImgUri, EntityBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getString("nameedPath") == null || "".equals(bean.getString("nameedPath"))) {
                    return;
                }
                if (bean.getString("name") == null || "".equals(bean.getString("name"))) {
                    return;
                }
                // With server URL S, `nameedPath` "a" and `name` "b.png", the result is S +
                // "LEAP/Download/a/b.png". No slash is inserted after S.
                final String imagePath = (Global.getInstance().getServerUrl() + "LEAP/Download/" + bean.getString("nameedPath") + "/" + bean.getString("name"));
                if (handler != null) {
                    // The download is started from `handler`'s thread, not the worker thread that
                    // made the service call.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ImageLoader2.getInstance().download(imagePath, loadImageType, new ImageLoader2.OnLoadImageListener() {
                                @Override
                                public void onDownLoadFinish(String imageUrl, String path) {
                                    // A null or empty path means no local file was produced, so
                                    // nothing changes.
                                    if (path == null || path.isEmpty()) {
                                        return;
                                    }

                                    File file = new File(path);
                                    if (file.exists()) {
                                        // If decoding fails and yields null, `qmcount` 0 still
                                        // hides `textPerson` but sets no image, and `qmcount` 1
                                        // stores null in `currentBitmap`.
                                        Bitmap bitmap = Util.getBitmapForPath(path);
                                        if (qmcount == 0) {
                                            if (currentQMImage != null) {
                                                if (bitmap != null) {
                                                    // 签字图标宽度(type为0时100,否则70)
                                                    int signImgWidth = LWFlowEditViewFather.this.type == 0 ? 100 : 70;
                                                    int bitmapWidth = bitmap.getWidth();
                                                    int bitmapHeight = bitmap.getHeight();
                                                    // Target width in pixels comes from 100 dp when
                                                    // `type` is 0, otherwise from 70 dp.
                                                    int width = LWFlowUtil.dip2px(context, signImgWidth);
                                                    // Height keeps the source aspect ratio with integer
                                                    // arithmetic, multiplying before dividing to keep
                                                    // precision. Example: a 200x80 image scaled to width
                                                    // 280 gives 280*80/200 = 112.
                                                    int height = width * bitmapHeight / bitmapWidth;
                                                    bitmap = Util.zoomBitmap(bitmap, width, height);
                                                    currentQMImage.setImageBitmap(bitmap);
                                                    currentQMImage.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // The name text is hidden unless `isImg` is true and
                                            // `qmIconType` is 2 (avatar plus name); only that
                                            // combination leaves the name beside the picture.
                                            if(!isImg || qmIconType != 2){
                                                if (textPerson != null) {
                                                    textPerson.setVisibility(View.GONE);
                                                }
                                            }
                                        } else if (qmcount == 1) {
                                            // `qmcount` 1 keeps the image for later use instead of
                                            // displaying it; any other `qmcount` value is ignored.
                                            currentBitmap = bitmap;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();

    }
    /**
     * 显示手写签图片的大图
     *
     * @param imgBitmap 手写签图片
     */
    protected void showHandsignImg(Bitmap imgBitmap) {
        // A null bitmap returns before any dialog is built.
        if (imgBitmap == null) return;
        // 手写签图片显示
        final Dialog handsignImgDialog = new Dialog(getContext(), R.style.lwflow_editview2_dialog_style);
        // The viewer closes on back or outside touch as well as through the back button below.
        handsignImgDialog.setCancelable(true);
        handsignImgDialog.setCanceledOnTouchOutside(true);
        // 布局
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 添加
        handsignImgDialog.setContentView(layout, new LayoutParams(Util.getScreenWidth(getContext()), Util.getScreenHeight(getContext())));
        // 最上边按钮
        RelativeLayout rl_top_btn = new RelativeLayout(getContext());
        rl_top_btn.setBackgroundResource(R.drawable.lwflow_editview_common_title_bg);
        // 添加
        layout.addView(rl_top_btn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 50)));
        // 返回按钮
        ImageButton imgBtnBack = new ImageButton(getContext());
        imgBtnBack.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
        int backLength = Util.dip2px(getContext(), 30);
        RelativeLayout.LayoutParams backLP = new RelativeLayout.LayoutParams(backLength, backLength);
        backLP.setMargins(Util.dip2px(getContext(), 5), 0, 0, 0);
        backLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // 添加
        rl_top_btn.addView(imgBtnBack, backLP);
        // 监听
        imgBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handsignImgDialog != null)
                    handsignImgDialog.cancel();
            }
        });
        // 手写签图片
        ZoomImageView zoomImageView = new ZoomImageView(getContext(), null);
        // `MATRIX` lets `ZoomImageView` position and scale the picture through its own matrix
        // instead of fitting it.
        zoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
        zoomImageView.setImageBitmap(imgBitmap);
        // 添加
        layout.addView(zoomImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        handsignImgDialog.show();
    }

    /**
     * Opens a modal sized to 80% of screen width and 40% of height. Inside it, `QMAlertView`
     * checks the signature for the given opinion text, signed data, user flag and name using
     * `twcxSignTool`.
     */
    protected void checkQM(String yjvalue, String signData, String userflag, String username) {
        final Dialog qmdialog = new Dialog(context, R.style.quarador_translucent_dialog_style);
        // Back key and outside touch are both disabled, so the close callback attached below is
        // the only way this dialog is dismissed.
        qmdialog.setCancelable(false);
        qmdialog.setCanceledOnTouchOutside(false);
        QMAlertView qmAlertView = new QMAlertView(context);
        qmAlertView.setTwcxSignTool(twcxSignTool);
        qmAlertView.checkQM(yjvalue, signData, userflag, username);
        qmdialog.setContentView(qmAlertView, new LayoutParams((int) (Util.getScreenWidth(context) * 0.8), (int) (Util.getScreenHeight(context) * 0.4)));
        qmdialog.show();
        qmAlertView.setOnCloseListener(new QMAlertView.OnCloseListener() {
            @Override
            public void onCloseClick() {
                if (qmdialog != null) {
                    qmdialog.cancel();
                }
            }
        });
    }
    /**
     * 添加意见内容(流程服务需要)
     * @param opinionType 意见类型(0 : 脱密签或常用意见添加, 1 : 意见编辑框(有可能是常用意见添加), 2:线索意见添加,需将之前填写的意见删除)
     * @param dataid 流程服务需要的流程环中意见ID，需要唯一确定
     * @param str_nbyj 意见内容
     */
    protected void addlwfpopinion(int opinionType, String dataid, String str_nbyj,
                                  String signedData, String pimg) {
        // Passes a null special signature, so a reused opinion keeps whatever `specialsign` it
        // already had.
        addlwfpopinion(opinionType, dataid, str_nbyj, signedData, pimg, null);
    }
    /**
     * 添加意见内容(流程服务需要)
     * @param specialsign 特殊签名
     */
    protected void addlwfpopinion(int opinionType, String dataid, String str_nbyj,
                                  String signedData, String pimg, String specialsign) {
        // Needs a non-empty `dataid` and a list already placed in `_lwfpOpinion`, which this class
        // never assigns. Otherwise the call does nothing.
        if(dataid == null || dataid.isEmpty()){
            return;
        }
        if(_lwfpOpinion == null){
            return;
        }
        // Any exception is printed and swallowed; callers receive no signal.
        try {
            lwfpopinion opinionObj = null;
            // 意见框编辑意见内容,且重复填写,则在集合中查找该意见
            if (1 == opinionType || 2 == opinionType) {
                // Walks from the newest entry backwards, so the latest opinion with this id is the
                // one changed. Removing index `i` is fine because the method returns right after.
                for (int i = _lwfpOpinion.size() - 1; i >= 0; i--) {
                    opinionObj = _lwfpOpinion.get(i);
                    if(opinionObj == null){
                        continue;
                    }
                    // 找到dataid相同的意见,修改意见内容.
                    if (dataid.equals(opinionObj.getid())) {
                        // 意见编辑
                        if (1 == opinionType) {
                            // Type 1 on an existing id replaces only the content. Id, type, signer
                            // and counter are left alone, and the listener is not notified.
                            opinionObj.setopinioncontent(str_nbyj);
                        } else if(2 == opinionType){
                            // Ids starting with "newid_" are dropped from the list, while others
                            // stay but are marked type 2. Both paths lower the count and return
                            // without notifying.
                            if(dataid.startsWith("newid_")){//清空意见区已填意见
                                _lwfpOpinion.remove(i);
                            }else{
                                opinionObj.setOpiniontype(2);
                            }
                            if (optionsNum > 0) {
                                optionsNum -= 1;
                            }
                            return;
                        }
                        return;
                    }
                }
            }
            String userflag = null;
            // 常用意见点击确定或脱密签点击确定,则为将要添加的状态
            if(opinionType == 0 || 2 == opinionType){
                // Type 0, and type 2 when no entry matched, always creates a new object and counts
                // it.
                opinionObj = new lwfpopinion();
                optionsNum += 1;
            } else if (lwfpopinions != null) {
                for (int i = 0; i < lwfpopinions.length; i++) {
                    lwfpopinion existing = lwfpopinions[i];
                    if (existing != null && existing.getid().equals(dataid)) {
                        String existingFlag = existing.getuserflag();
                        // 意见添加人不是当前登录人时,保留原添加人
                        if (existingFlag != null && !existingFlag.equals(Global.getInstance().getUserflag())) {
                            userflag = existingFlag;
                        }
                        opinionObj = existing;
                        break;
                    }
                }
            }
            if (opinionObj != null) {
                // 意见内容
                opinionObj.setopinioncontent(str_nbyj);
                // 意见框的唯一标识
                opinionObj.setid(dataid);
                // Overwrites the stored type with this call's `opinionType`, so a reused opinion
                // edited through type 1 becomes type 1.
                opinionObj.setOpiniontype(opinionType);
                // Signed data is stored only when `setCheckSign(true)` was called.
                if (isCheckSign) {
                    opinionObj.setsigneddata(signedData);
                }
                // 该意见的添加人
                if (userflag != null && !"".equals(userflag)) {
                    // A preserved adder flag takes priority. Otherwise, with
                    // `isFullNameWhenOption`, only the display name is set to the logged-in user's
                    // full name.
                    opinionObj.setuserflag(userflag);
                } else if(isFullNameWhenOption && Global.getInstance().getUserInfo() != null){
                    opinionObj.setusername(Global.getInstance().getUserInfo().getFullName());
                }
                if (pimg != null && !pimg.isEmpty()) {
                    opinionObj.sethandsign(pimg);
                }
                // Only types 0 and 1 become `currentLwfpopinion`, and only while
                // `currentLinkOneOpinion` is true; this is what `isHaveOpinion` reports.
                if (opinionType == 0 || 1 == opinionType) {
                    if (currentLinkOneOpinion) {
                        currentLwfpopinion = opinionObj;
                    }
                }

                if (specialsign != null) {
                    opinionObj.setspecialsign(specialsign);
                }
                // Appended with no check for an entry already holding the same id.
                _lwfpOpinion.add(opinionObj);
                if(onOptionNumChangeListener != null){
                    // After each append, the listener receives this box, the whole list and the
                    // current `optionsNum`.
                    onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * None of these abstract methods is called from within this class.
     */
    public abstract String getMd();

    public abstract void refrsh();

    public abstract opinions[] getArrayopinions();

    public abstract opinions[] getOpinions();

    public abstract void onDestory();

    public abstract boolean haveNewYJ();

    public abstract boolean getIsHaveData();
}
