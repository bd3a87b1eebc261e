/*
 * Builds a feedback form in code: a scrolling area holding a description field, a grid of attached
 * photos ending in an add item, and a contact phone field, with a submit button pinned below it.
 * Picking photos opens a file chooser one form level above this one; each chosen path becomes a
 * grid item placed before the add item, and the add item is hidden once the photo limit is
 * reached. Submitting validates both fields, shows a blocking progress dialog, and runs a worker
 * thread that uploads the photos, packs every value into an EntityBean and calls the feedback
 * service. The worker always posts message 101 to a Handler built on the constructing thread,
 * which closes the dialog and reports success or failure to the listener.
 */
package com.quarador.android.widget.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.UploadBitmapsUtil;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LFileChooser;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.widget.LTextViewBg;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述：   意见反馈页面
 */
@SuppressLint("ViewConstructor")
public class FeedbackView extends LinearLayout implements
        android.view.View.OnClickListener
        , Handler.Callback, LFileChooser.OnLFileChooserFinishListener, AttchItemView.OnAttachItemViewListener {

    /**
     * Made non-cancelable in init, so it stays up until handleMessage cancels it when message 101
     * arrives.
     */
    private LProgressDialog mDialog = null;
    private Context mContext;
    /**
     * Receives the submit outcome from handleMessage; when it is null the result is simply
     * dropped.
     */
    private OnFeedbackFinishListener mListener;
    private TextView mFeedbackTitleView;//用于显示“问题和意见”字样
    private EditText mFeedbackEditText;//用于输入意见和问题
    private TextView mPhotoTitleView;//用于显示“图片（选填，提供问题截图）”字样
    private TextView mContactTitleView;//用于显示“联系电话”字样
    private EditText mContactEditText;//用于输入联系电话

    /**
     * Bound to the thread that runs the constructor; the worker thread posts its result here so
     * the dialog and listener are handled on that thread.
     */
    private Handler mHandler;
    /**
     * Created on the first showSelector call and kept for later ones; onDestroy releases it.
     */
    private LFileChooser _selectfileview = null;
    /**
     * Sent as "resourcename" with every submission, so an empty string goes out when setResName is
     * never called.
     */
    private String mResName = "";
    /**
     * Sentinel path for the add item: OnAttachItemViewClick compares paths against it, and the
     * duplicate check in onLFileChooserFinish also sees it.
     */
    private final String mAddBtnPath = "addButton";//用于标注“添加”按钮

    private GridLinearLayout mGridLinearLayout;
    private TextView mPhotoNumView;
    /**
     * Both the add item's visibility and the "n/max" label use this limit.
     */
    private int mMaxPhotoNum = 3;
    private LTextViewBg mCommitBtnView;

    private int mNormalColor = Color.parseColor("#249fea");//按钮正常背景色
    private int mSelectedColor = Color.parseColor("#00afef");//按钮选择状态背景色

    /**
     * Passed unchanged to every grid item; the chooser is shown one level higher.
     */
    private int mFormLevel = 0;//当前所在的层级

    public void setOnFeedbackFinishListener(OnFeedbackFinishListener listener) {
        mListener = listener;
    }

    public FeedbackView(Context context) {
        this(context, 0);
    }

    /**
     * The Handler must be created before init so that everything init wires up can rely on it.
     */
    public FeedbackView(Context context, int formLevel) {
        super(context);
        this.mContext = context;
        this.mFormLevel = formLevel;
        this.mHandler = new Handler(this);
        init();
    }

    /**
     * With no context nothing is built and the view stays empty.
     */
    private void init() {
        if (mContext == null) {
            return;
        }

        setBackgroundColor(Color.parseColor("#F5F5F5"));
        setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(mContext);
        // Height 0 with weight 1 makes the scroll area take all space left after the button bar,
        // so the submit button stays visible at the bottom and does not scroll.
        LayoutParams scrollLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        addView(scrollView, scrollLp);

        LinearLayout mainContentView = new LinearLayout(mContext);
        mainContentView.setOrientation(VERTICAL);
        scrollView.addView(mainContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFeedbackTitleView = getTitleView("问题和意见");
        if (mFeedbackTitleView != null) {
            mainContentView.addView(mFeedbackTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        mFeedbackEditText = new EditText(mContext);
        if (mFeedbackEditText != null) {
            mFeedbackEditText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mFeedbackEditText.setHint("请在此填写问题描述");
            mFeedbackEditText.setHintTextColor(Color.parseColor("#A9A9A9"));
            mFeedbackEditText.setGravity(Gravity.TOP);
            mFeedbackEditText.setTextSize(UIManager.getInstance().FontSize15);
            mFeedbackEditText.setTextColor(Color.parseColor("#000000"));
            mainContentView.addView(mFeedbackEditText, LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 130));
        }

        LinearLayout titleBar = new LinearLayout(mContext);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        mainContentView.addView(titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPhotoTitleView = getTitleView("图片（选填，提供问题截图）");
        if (mPhotoTitleView != null) {
            LinearLayout.LayoutParams photoTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            photoTitleLp.weight = 1;
            titleBar.addView(mPhotoTitleView, photoTitleLp);
        }

        mPhotoNumView = new TextView(mContext);
        if (mPhotoNumView != null) {
            mPhotoNumView.setText("0/" + mMaxPhotoNum);
            mPhotoNumView.setPadding(Util.dip2px(mContext, 10), Util.dip2px(mContext, 10), Util.dip2px(mContext, 10), Util.dip2px(mContext, 10));
            mPhotoNumView.setTextSize(UIManager.getInstance().FontSize15);
            mPhotoNumView.setTextColor(Color.parseColor("#999999"));
            titleBar.addView(mPhotoNumView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        mGridLinearLayout = new GridLinearLayout(mContext);
        if (mGridLinearLayout != null) {
            mGridLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mGridLinearLayout.setColumn(3);
            mainContentView.addView(mGridLinearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // At this point the add item is the grid's only child; later photos are inserted in
            // front of it, so it stays last and the photo count is the child count minus one.
            AttchItemView attchItemView = new AttchItemView(mContext);
            attchItemView.setFilePath(mAddBtnPath);
            attchItemView.setOnAttachItemViewListener(this);
            attchItemView.setFormLevel(mFormLevel);
            mGridLinearLayout.addView(attchItemView);
        }
        mContactTitleView = getTitleView("联系电话");
        if (mContactTitleView != null) {
            mainContentView.addView(mContactTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        mContactEditText = new EditText(mContext);
        if (mContactEditText != null) {
            // Prefilled from the SIM when available; a null number leaves the field empty.
            mContactEditText.setText(getTelephoneNumber());
            mContactEditText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mContactEditText.setHint("请在此输入联系电话便于我们与您联系");
            mContactEditText.setHintTextColor(Color.parseColor("#A9A9A9"));
            mContactEditText.setGravity(Gravity.CENTER_VERTICAL);
            mContactEditText.setTextSize(UIManager.getInstance().FontSize15);
            mContactEditText.setTextColor(Color.parseColor("#000000"));
            mContactEditText.setSingleLine(true);
            // Only the digits 0 to 9 and the hyphen can be typed, so the number sent needs no
            // further filtering.
            mContactEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
            mainContentView.addView(mContactEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Added to the outer layout after the scroll view, not inside it, which keeps it outside
        // the scrolling area.
        addView(btnLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mCommitBtnView = new LTextViewBg(mContext);
        if (mCommitBtnView != null) {
            mCommitBtnView.setText("提交");
            mCommitBtnView.setTextColor(Color.parseColor("#FCFCFC"));
            mCommitBtnView.setTextSize(UIManager.getInstance().FontSize16);
            mCommitBtnView.setGravity(Gravity.CENTER);
            setBtnBackColor(mNormalColor, mSelectedColor);
            LinearLayout.LayoutParams commitBtnLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 40));
            commitBtnLp.setMargins(Util.dip2px(mContext, 15), Util.dip2px(mContext, 8), Util.dip2px(mContext, 15), Util.dip2px(mContext, 10));
            btnLayout.addView(mCommitBtnView, commitBtnLp);
        }

        this.mDialog = new LProgressDialog(this.mContext);
        if (this.mDialog != null) {
            this.mDialog.setText("正在提交,请稍后...");
            // Both switches are off so the user cannot dismiss the dialog while the worker thread
            // is running.
            this.mDialog.setCanceledOnTouchOutside(false);
            this.mDialog.setCancelable(false);
        }
        regEvent(true);
    }

    /**
     * Passing false detaches the click listener; only the submit button is registered here,
     * because grid items report through their own listener.
     */
    private void regEvent(boolean isReg) {
        if (mCommitBtnView != null) {
            mCommitBtnView.setOnClickListener(isReg ? this : null);
        }
    }

    /**
     * Shared builder for the three section captions so they get the same 10dp padding, size and
     * grey colour.
     */
    private TextView getTitleView(CharSequence text) {
        TextView view = new TextView(mContext);
        view.setPadding(Util.dip2px(mContext, 10), Util.dip2px(mContext, 10), Util.dip2px(mContext, 10), Util.dip2px(mContext, 10));
        view.setText(text);
        view.setTextSize(UIManager.getInstance().FontSize15);
        view.setTextColor(Color.parseColor("#666666"));
        return view;
    }

    /**
     * @param resName 资源名称
     */
    public void setResName(String resName) {
        mResName = resName;
    }

    /**
     * @param maxPhotoNum 可提交的最大照片数量
     */
    public void setMaxPhotoNum(int maxPhotoNum) {
        // Negative values are ignored. The label is rewritten with a count of 0 whatever photos
        // are already in the grid, and the add item's visibility is not recomputed here.
        if (maxPhotoNum >= 0) {
            mMaxPhotoNum = maxPhotoNum;
            if (mPhotoNumView != null) {
                mPhotoNumView.setText("0/" + mMaxPhotoNum);
            }
        }
    }

    /**
     * @param normalColor   按钮正常背景色
     * @param selectedColor 按钮按下效果背景色
     */
    public void setBtnBackColor(int normalColor, int selectedColor) {
        if (mCommitBtnView != null) {
            // One 4dp radius, converted to pixels, is repeated for all eight values in the array.
            int radius = Util.dip2px(mContext, 4);
            mCommitBtnView.setBackgroundColor2(normalColor, selectedColor, selectedColor, selectedColor, selectedColor, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, 0, normalColor);
        }
    }

    /**
     * Clears the field references; a submission still running afterwards finds them null and
     * leaves out the contact and description values.
     */
    public void onDestroy() {
        mFeedbackTitleView = null;
        mFeedbackEditText = null;
        mContactTitleView = null;
        mContactEditText = null;
        if (_selectfileview != null) {
            _selectfileview.OnDestroy();
            _selectfileview = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mCommitBtnView) {
            if (checkInput()) {
                commit();
                // commit only starts a thread, so this toast shows right away, before the service
                // has answered.
                Util.showToast(mContext, "提交数据");
            }
        }
    }

    private void commit() {
        if (mDialog != null) {
            mDialog.show();
        }
        // A new thread is started on every valid click; the modal dialog shown first is what
        // blocks further clicks until the result comes back.
        new Thread(doCommit).start();
    }

    /**
     * Runs off the UI thread. The finally block posts message 101 on every exit path, including
     * the early return and any exception, so the dialog is always dismissed and the listener
     * always hears back.
     */
    Runnable doCommit = new Runnable() {

        @Override
        public void run() {
            Boolean result = null;
            try {
                // Null when the grid holds no photo items, in which case the upload step is
                // skipped and no "feedphoto" field is set.
                String photos = getContainAttach();
                String uploadURIGroupString = null;
                if (photos != null) {
                    String[] arr = photos.split(",");//获取到图片的路径
                    if (arr != null && arr.length > 0) {
                        UploadURI[] uris = UploadBitmapsUtil.uploadBitmaps(arr, "feedback");
                        // If any single upload returns null, the whole submission stops here;
                        // result is still null, so the finally block reports failure.
                        if (uris != null && Arrays.asList(uris).contains(null)) {
                            // 有图片上传失败时不提交，按失败处理
                            return;
                        }
                        if (uris != null && uris.length > 0) {
                            // The whole array of upload results is serialized to one JSON string
                            // and stored under "feedphoto".
                            uploadURIGroupString = JSONSerializer.getInstance().Serialize(uris);
                        }
                    }
                }
                //组装提交的数据
                EntityBean entityBean = new EntityBean();
                // The contact and description fields are read again here, on the worker thread,
                // and each is added only when non-empty.
                if (mContactEditText != null && !"".equals(mContactEditText.getText().toString())) {
                    entityBean.set("linktel", mContactEditText.getText().toString());
                }
                entityBean.set("resourcename", mResName);
                entityBean.set("versionno", Util.getAppVersionCode(mContext, mContext.getPackageName()));
                entityBean.set("versionname", Util.getAppVersionName(mContext, mContext.getPackageName()));
                if (mFeedbackEditText != null && !"".equals(mFeedbackEditText.getText().toString())) {
                    entityBean.set("feedcontent", mFeedbackEditText.getText().toString());
                }
                entityBean.set("mobileserial", Util.getLocalMacAddress(mContext));
                if (uploadURIGroupString != null) {
                    entityBean.set("feedphoto", uploadURIGroupString);
                }
                entityBean.set("feedtype", 1);
                //调用服务，执行提交
                result = (Boolean) Global.getInstance().call("studiov2_app_feedBack", Boolean.class, entityBean);
            } catch (Exception e) {
                // 提交失败时 result 保持为空，按失败处理
            } finally {
                if (mHandler != null) {
                    Message msg = new Message();
                    // The code 101 must match the value checked in handleMessage, or the dialog is
                    // never closed.
                    msg.what = 101;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * 检查所有输入控件
     */
    private boolean checkInput() {
        // The description is checked first, so when both fields are empty only its toast appears.
        // Text of only spaces passes, since only the exact empty string is rejected.
        if (mFeedbackEditText == null || "".equals(mFeedbackEditText.getText().toString())) {
            Util.showToast(mContext, "请输入反馈的问题或意见");
            return false;
        }
        if (mContactEditText == null || "".equals(mContactEditText.getText().toString())) {
            Util.showToast(mContext, "请输入联系电话以便我们及时与您联系");
            return false;
        }
        return true;
    }

    /**
     * Parses the text as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns the
     * epoch milliseconds as a decimal string; text in another format throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    /**
     * Returns null when the context or the telephony service is missing, when the line number is
     * not known, or when the call throws.
     */
    private String getTelephoneNumber() {
        String phoneNumber = null;
        try {
            if (mContext != null) {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    phoneNumber = tm.getLine1Number();
                }
            }
        } catch (Exception e) {
            // 无权限或无法获取时返回空
        }
        return phoneNumber;

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean handleMessage(Message msg) {
        // Any other message is ignored, and false is returned in every case.
        if (101 == msg.what) {
            Boolean result = null;
            try {
                // A missing or non-Boolean payload leaves result null, which is reported as
                // failure.
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    result = (Boolean) msg.obj;
                }
            } catch (Exception e) {

            } finally {
                // Runs in finally so the dialog is closed before the listener is told, whatever
                // happens above.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                if (mListener != null) {
                    // Null counts as failure, so the listener sees true only when the service
                    // explicitly answered true.
                    mListener.onFeedbackFinish(result != null && result);
                }
            }
        }
        return false;
    }

    public interface OnFeedbackFinishListener {
        /**
         * 反馈意见完成时回调，该方法运行在android的UI主线程
         *
         * @param isSuccess 是否提交成功
         */
        public void onFeedbackFinish(boolean isSuccess);
    }

    /**
     * Called by a grid item asking to be removed. After removal the count label is refreshed and
     * the add item is made visible again, because the grid now holds one fewer photo.
     */
    @Override
    public void OnRemoveItemView(View item) {
        try {
            if (item != null) {
                if (item instanceof AttchItemView) {
                    ((AttchItemView) item).OnDestroy();
                }
                if (mGridLinearLayout != null) {
                    mGridLinearLayout.removeView(item);
                    updatePhotoNum();
                }
                showAddBtnView(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 打开文件
     *
     * @param filePath 文件路径
     */
    private void openfile(String filePath) {
        // Only an existing regular file is opened; the Intent comes from FileIntentUtil, and any
        // exception from building or starting it is swallowed.
        try {
            if (mContext != null && filePath != null && !"".equals(filePath)) {
                File thefile = new File(filePath);
                if (thefile.exists() && thefile.isFile()) {
                    Intent i = FileIntentUtil.getIntent(thefile);
                    if (i != null) {
                        mContext.startActivity(i);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示图片文件选择，可根据需要设置一次可选择的最大文件数量及最大查看数量，然后监听时间获取到选择的文件路径
     */
    private void showSelector() {
        // The chooser is reused, but its limits and listener are set again on every call so each
        // opening behaves the same; picks arrive in onLFileChooserFinish.
        try {
            if (mContext != null) {
                if (_selectfileview == null) {
                    _selectfileview = new LFileChooser(mContext);
                }
                if (_selectfileview != null) {
                    _selectfileview.setMaxSeleteNumber(1);//限制每次只能选择一个文件
                    _selectfileview.setMaxBrowserNumber(0);
                    _selectfileview.setOnLFileChooserFinishListener(this);
                    // Shown one level above this form so the chooser appears on top of it.
                    FrameworkManager.getInstance().showForm(mContext, _selectfileview, mFormLevel + 1);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Items with an empty path are ignored; the sentinel path opens the chooser and any other path
     * opens that file.
     */
    @Override
    public void OnAttachItemViewClick(View v) {
        try {
            AttchItemView view = null;
            if (v != null && v instanceof AttchItemView) {
                view = (AttchItemView) v;
            }
            if (view != null && !TextUtils.isEmpty(view.getFilePath())) {
                if (view.getFilePath().equals(mAddBtnPath)) {
                    showSelector();
                } else {
                    openfile(view.getFilePath());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subtracts one for the add item, which stays a child even while hidden. For example, the add
     * item plus two photos gives 3 children and the label "2/3" with the default limit.
     */
    private void updatePhotoNum() {
        if (mGridLinearLayout != null && mPhotoNumView != null) {
            int childCount = mGridLinearLayout.getChildCount() - 1;
            mPhotoNumView.setText(childCount + "/" + mMaxPhotoNum);
        }
    }

    @Override
    public void onLFileChooserFinish(List<String> resultList) {
        // Each non-empty path not already held by a grid item becomes a new item. The add item's
        // sentinel path takes part in the comparison as well, and failures are swallowed.
        try {
            if (mGridLinearLayout != null && resultList != null && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    String path = resultList.get(i);
                    if (path != null && !"".equals(path)) {
                        boolean hasAdd = false;
                        for (int j = 0; j < mGridLinearLayout.getChildCount(); j++) {
                            View childView = mGridLinearLayout.getChildAt(j);
                            if (childView != null && childView instanceof AttchItemView) {
                                if (path.equals(((AttchItemView) childView).getFilePath())) {
                                    hasAdd = true;
                                    break;
                                }
                            }
                        }
                        if (!hasAdd) {
                            AttchItemView attchItemView = new AttchItemView(mContext);
                            attchItemView.setFilePath(path);
                            attchItemView.setFormLevel(mFormLevel);
                            attchItemView.setOnAttachItemViewListener(this);
                            // Inserting at childCount - 1 puts the new photo just before the add
                            // item; with only the add item present the index is 0, so the photo
                            // becomes first and the add item moves to second.
                            mGridLinearLayout.addView(attchItemView, mGridLinearLayout.getChildCount() - 1);//目的是把图片添加到add按钮的左边
                            if (attchItemView.getImageView() != null) {
                                // The thumbnail is decoded at the grid's column size to save
                                // memory; if decoding fails the item is still added, without a
                                // picture.
                                Bitmap bitmap = getBitmapFromFile(new File(attchItemView.getFilePath()), mGridLinearLayout.getColumnWidth(), mGridLinearLayout.getColumnHeight());
                                if (bitmap != null) {
                                    attchItemView.getImageView().setImageBitmap(bitmap);
                                }
                            }
                            updatePhotoNum();
                            // Once photos reach the limit, the add item is hidden (GONE, not
                            // removed), so the minus-one counting still holds. With a limit of 0
                            // it is hidden after the first photo.
                            if (mGridLinearLayout.getChildCount() - 1 >= mMaxPhotoNum) {
                                showAddBtnView(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every child is checked, not just the last one, so the add item is found by its type wherever
     * it sits in the grid.
     */
    private void showAddBtnView(boolean isShow) {
        if (mGridLinearLayout != null) {
            for (int i = 0; i < mGridLinearLayout.getChildCount(); i++) {
                if (mGridLinearLayout.getChildAt(i) != null && mGridLinearLayout.getChildAt(i) instanceof AttchItemView) {
                    // 类型 1 表示“添加”按钮
                    if (1 == ((AttchItemView) mGridLinearLayout.getChildAt(i)).getType()) {
                        ((AttchItemView) mGridLinearLayout.getChildAt(i)).setVisibility(isShow ? VISIBLE : GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing file. If either size is not positive, options stays null and the
     * image is decoded at full size.
     */
    private Bitmap getBitmapFromFile(File file, int width, int height) {
        if (file != null && file.exists()) {
            BitmapFactory.Options options = null;
            if (width > 0 && height > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This first pass only fills outWidth and outHeight, which computeSampleSize
                // needs; no pixels are loaded.
                BitmapFactory.decodeFile(file.getPath(), options);
                options.inSampleSize = computeSampleSize(options, Math.min(width, height), width * height);
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Values up to 8 are rounded up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger
     * values are rounded up to a multiple of 8, so 9 becomes 16.
     */
    private int computeSampleSize(BitmapFactory.Options options, int target, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, target, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * The lower bound keeps the decoded pixel count at or under maxNumOfPixels, and the upper
     * bound keeps the shorter side at least target; -1 turns either limit off. Example: a
     * 3000x2000 image with target 300 and a 90000-pixel limit gives lower ceil(sqrt(66.7)) = 9 and
     * upper min(10, 6) = 6, so 9 is returned, and computeSampleSize turns that into 16.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int target, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (target == -1) ? 128 : (int) Math.min(Math.floor(w / target), Math.floor(h / target));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        } else if ((maxNumOfPixels == -1) && (target == -1)) {
            return 1;
        } else if (target == -1) {
            return lowerBound;
        } else {
            // When both limits apply and the ranges overlap, the larger upper bound is used. For
            // example, a 1200x1200 image with target 300 and 90000 pixels gives a lower bound of 4
            // and an upper bound of 4, so 4 is returned.
            return upperBound;
        }
    }

    /**
     * 获取控件内部所有的附件的路径，以逗号连接
     *
     * @return 附件路径，没有附件时为 null
     */
    private String getContainAttach() {
        // Joins the paths of photo items in grid order, with commas between them, such as
        // "/a.jpg,/b.jpg". The add item is skipped by its type. Null is returned when there are no
        // photos or when an exception is raised.
        try {
            StringBuilder builder = null;
            if (mGridLinearLayout != null) {
                for (int i = 0; i < mGridLinearLayout.getChildCount(); i++) {
                    View childView = mGridLinearLayout.getChildAt(i);
                    if (childView != null && childView instanceof AttchItemView) {
                        // 类型 0 表示图片附件
                        if (((AttchItemView) childView).getType() == 0) {
                            if (builder == null) {
                                builder = new StringBuilder();
                            }
                            if (builder != null) {
                                if (builder.length() > 0) {
                                    builder.append(",");
                                }
                                builder.append(((AttchItemView) childView).getFilePath());
                            }
                        }
                    }
                }
            }
            if (builder != null) {
                return builder.toString();
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. If the context is not an Activity the cast throws
        // and is swallowed, so the keyboard is left as it is, and the event is still passed on to
        // the children below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                View v = ((Activity) mContext).getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    Util.hideSoftInput(mContext);
                }
            } catch (Exception e) {

            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在当前获得焦点的输入框之外
     *
     * @param v     当前获得焦点的控件
     * @param event 触摸事件
     * @return 点击在输入框之外时返回 true
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts. The touch's X and Y are compared with the field's
        // rectangle from getLocationInWindow using strict bounds, so a touch exactly on an edge
        // counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //EditText以外点击关闭
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
