/*
 * Shows the detail of one received notice in a white card and loads that detail in the background.
 * refresh starts requestData on a new thread, which posts the notice's informId and id to the
 * reception-details endpoint through HttpClient. The answer is handled by onEvent, a main-thread
 * EventBus subscriber, which turns the payload's data into a DataBean with Gson and writes it into
 * the card's views through bindDataToView. The form registers with the default EventBus when it is
 * built and unregisters in OnDestroy, which a FormClose message also triggers. initUI must have
 * built the card before a successful event arrives, because bindDataToView writes to several views
 * without a null check.
 */
package com.quarador.standard.phone.module.zyzk.notification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTitleView;
import com.quarador.android.widget.LDateTimePickDialogView;
import com.quarador.android.widget.LInputView;
import com.quarador.standard.phone.module.zyzk.bean.NotificationDetailInfo;
import com.quarador.standard.phone.module.zyzk.bean.GlobalConfig;
import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionInfo;
import com.quarador.standard.phone.module.zyzk.event.NotificationDetailEvent;
import com.quarador.standard.phone.module.zyzk.http_util.HttpClient;
import com.quarador.standard.phone.module.zyzk.itemview.CustomLSelectListView;
import com.quarador.standard.phone.module.zyzk.itemview.CustomZyzkTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being a form, it acts as the title bar's back listener, the click listener for the reply
 * label, and the receiver of framework messages through onLFMsg.
 */
public class NotificationForm  extends CustomZyzkTable implements FormTitleView.OnFormTitleViewBackClickListener, View.OnClickListener , ILFMsgListener {

    /**
     * Context kept from the constructor; when it is null, initUI builds nothing and getView
     * returns null.
     */
    private Context _context = null;
    private LinearLayout _view = null;
    private FormTitleView _title = null;
    /**
     * Held so that OnDestroy unregisters from the same EventBus instance this form registered
     * with.
     */
    private final EventBus mBus;

    /**
     * Pixel size of one density-independent pixel, computed once and multiplied everywhere in the
     * layout. For example, if dip is 3, a 20*dip margin is 60 px.
     */
    private final int dip;

    /**
     * The received notice whose detail is shown. It is final and set once, so every refresh asks
     * for the same record; when it is null, refresh sends no request.
     */
    private final NotificationReceptionInfo info;

    public NotificationForm(Context context, NotificationReceptionInfo info) {
        super(context);

        this._context = context;
        this.dip = Util.dip2px(getContext(), 1);
        this.info = info;
        mBus = EventBus.getDefault();
        // Registering here means the subscriber is already in place before refresh can start a
        // request, so a result that arrives early is not missed. The form stays registered until
        // OnDestroy runs.
        mBus.register(this);
    }


    @Override
    public void refresh() {
        // Each call starts a new background load. The views are filled later by onEvent, not by
        // this method.
        if (info != null) {
            requestData(info);
        }
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void initUI() {

        // Builds the title bar, then the card from top to bottom: heading, divider, unit, date,
        // urgency, type, body text, an empty spacer, a gap line, the SMS heading, the yes/no radio
        // group, a second gap line and the reply label. An exception anywhere stops the build and
        // is caught here, so the views added up to that point remain.
        try {

            if (_context != null) {
                this._view = new LinearLayout(this._context);
                this._view.setOrientation(LinearLayout.VERTICAL);

                this._title = new FormTitleView(this._context);
                this._title.setTitle("公告详情");
                this._title.setOnFormTitleViewBackClickListener(this);
                this._view.addView(this._title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                LinearLayout mll_table = new LinearLayout(getContext());
                LinearLayout.LayoutParams mll_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The card is inset 20dp on the left, top and right, with no bottom margin. The
                // 12dp bottom padding keeps the last child away from the rounded edge.
                mll_params.setMargins(20*dip, 20*dip, 20*dip, 0);
                mll_table.setPadding(0,  0, 0, 12*dip);
                mll_table.setLayoutParams(mll_params);
                mll_table.setOrientation(LinearLayout.VERTICAL);
                this._view.addView(mll_table);

                GradientDrawable gd_unselected = new GradientDrawable();
                gd_unselected.setColor(Color.WHITE);
                // The corner radius is given in raw pixels and is not scaled by dip, so the
                // rounding looks smaller on denser screens.
                gd_unselected.setCornerRadius(16.0f);
                mll_table.setBackgroundDrawable(gd_unselected);
                // setElevation exists only from API 21, so on older devices the card has no
                // shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mll_table.setElevation(1);
                }

                // Starts out empty; bindDataToView fills in the notice title.
                contentTitleTv = new TextView(getContext());
                LinearLayout.LayoutParams tv_params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_params.gravity = Gravity.CENTER_HORIZONTAL;
                contentTitleTv.setLayoutParams(tv_params);
                contentTitleTv.setText("");
                contentTitleTv.setTextSize(UIManager.getInstance().FontSize18);
                contentTitleTv.setGravity(Gravity.CENTER);
                contentTitleTv.setTextColor(0xff333333);
                mll_table.addView(contentTitleTv);

                View mline = new View(_context);
                mline.setBackgroundColor(Color.parseColor("#EBEBEB"));
                LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Util.dip2px(_context, 0.5f)
                );
                // The divider is half a dp thick and inset 10dp on each side.
                line_params.setMargins(10*dip, 0, 10*dip, 0);
                mll_table.addView(mline, line_params);

                // Each labelled row is added only when its builder returns a view; a null result
                // leaves that row out of the card, and the matching field stays null.
                this.unitTv = getInputView("发布单位：");
                if (this.unitTv != null) {
                    LinearLayout.LayoutParams mll_params_2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mll_params_2.setMargins(0, 5*dip, 0 , 5*dip);
                    mll_table.addView(this.unitTv, mll_params_2);
                }

                this.timeTv = getLDateTimePickDialogView("成文日期：");
                if (this.timeTv != null) {
                    LinearLayout.LayoutParams mll_params_2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mll_params_2.setMargins(0, 5*dip, 0 , 5*dip);
                    mll_table.addView(this.timeTv, mll_params_2);
                }

                this.urgencyTv = getLSelectListView("紧急程度：");
                if (this.urgencyTv != null) {
                    // The urgency and type selectors have a fixed width of 160dp, while the text
                    // rows span the full card width.
                    LinearLayout.LayoutParams mll_params_2 = new LinearLayout.LayoutParams(
                            Util.dip2px(_context, 160f),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mll_params_2.setMargins(0, 5*dip, 0 , 5*dip);
                    mll_table.addView(this.urgencyTv, mll_params_2);
                }

                this.typeTv = getLSelectListView("类型：");
                if (this.typeTv != null) {
                    LinearLayout.LayoutParams mll_params_2 = new LinearLayout.LayoutParams(
                            Util.dip2px(_context, 160f),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mll_params_2.setMargins(0, 5*dip, 0 , 5*dip);
                    mll_table.addView(this.typeTv, mll_params_2);
                }

                // Built with an empty label; it holds the HTML body that bindDataToView sets.
                this.descTv = getInputView("");
                if (this.descTv != null) {
                    LinearLayout.LayoutParams mll_params_2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mll_params_2.setMargins(0, 5*dip, 0 , 5*dip);
                    mll_table.addView(this.descTv, mll_params_2);
                }

                LinearLayout spaceLayout = new LinearLayout(getContext());
                spaceLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                View baseline_back_1 = buildGapView();
                mll_table.addView(spaceLayout);
                mll_table.addView(baseline_back_1);


                mll_table.addView(buildContentTitleTv("是否是手机短信"));
                this.isSMSRadioGroup = new RadioGroup(getContext());
                // Both icons are loaded by asset name at 24dp square and may be null, which is why
                // the tint code below checks them first.
                Drawable checkedIcon = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_checked_icon.png", 24 * dip, 24 * dip);
                Drawable uncheckedIcon = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_unchecked_icon.png", 24 * dip, 24 * dip);
                LinearLayout.LayoutParams rg_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                rg_params.setMargins(
                        20*dip,
                        8*dip,
                        0,
                        0
                );
                isSMSRadioGroup.setLayoutParams(rg_params);
                isSMSRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
                mll_table.addView(isSMSRadioGroup);

                View baseline_back_2 = buildGapView();
                mll_table.addView(baseline_back_2);

                RadioButton radioButton1 = new RadioButton(getContext());
                StateListDrawable sld1 = new StateListDrawable();
                // setTint and applyTheme need API 21; below that, the icons keep their own
                // colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (checkedIcon != null) {
                        checkedIcon.setTint(0xFF2A77DB);
                        checkedIcon.applyTheme(radioButton1.getContext().getTheme());
                    }
                    if (uncheckedIcon != null) {
                        uncheckedIcon.setTint(0xFF2A77DB);
                        uncheckedIcon.applyTheme(radioButton1.getContext().getTheme());
                    }
                }
                // The checked and unchecked states exclude each other, so the order of addState
                // does not change which icon is picked. Both state lists hold the same two
                // drawable objects.
                sld1.addState(new int[]{-android.R.attr.state_checked}, uncheckedIcon);
                sld1.addState(new int[]{android.R.attr.state_checked}, checkedIcon);

                LinearLayout.LayoutParams rb_1_params = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Fixed ids let the RadioGroup report which button is checked. Neither button is
                // checked at first, so getCheckedRadioButtonId returns -1 until the user picks
                // one.
                radioButton1.setId(RADIO_CHECKED_ID);
                radioButton1.setText("是");
                radioButton1.setTextSize(14);
                // Only the yes button gets the 8dp gap between its icon and its text.
                radioButton1.setCompoundDrawablePadding(8 * dip);
                radioButton1.setTextColor(0xFF666666);
                radioButton1.setButtonDrawable(sld1);
                radioButton1.setLayoutParams(rb_1_params);
                isSMSRadioGroup.addView(radioButton1);

                RadioButton radioButton2 = new RadioButton(getContext());
                StateListDrawable sld2 = new StateListDrawable();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (checkedIcon != null) {
                        checkedIcon.setTint(0xFF2A77DB);
                        checkedIcon.applyTheme(radioButton2.getContext().getTheme());
                    }
                    if (uncheckedIcon != null) {
                        uncheckedIcon.setTint(0xFF2A77DB);
                        uncheckedIcon.applyTheme(radioButton2.getContext().getTheme());
                    }
                }
                sld2.addState(new int[]{-android.R.attr.state_checked}, uncheckedIcon);
                sld2.addState(new int[]{android.R.attr.state_checked}, checkedIcon);

                LinearLayout.LayoutParams rb_2_params = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                radioButton2.setId(RADIO_UNCHECKED_ID);
                radioButton2.setText("否");
                radioButton2.setTextSize(14);
                radioButton2.setTextColor(0xFF666666);
                radioButton2.setButtonDrawable(sld2);
                radioButton2.setLayoutParams(rb_2_params);
                isSMSRadioGroup.addView(radioButton2);

                // The reply label is a plain bold TextView; clicks on it are handled in onClick.
                this.replyBtn = buildContentTitleTv("回复");
                this.replyBtn.setOnClickListener(this);
                mll_table.addView(this.replyBtn);
            }

        }
        catch (Exception ex)
        {

        }
        finally {
        }

    }

    /**
     * View ids for the two SMS radio buttons. They must stay distinct from each other and from any
     * other id inside the group.
     */
    private final int RADIO_CHECKED_ID = 0x999;
    private final int RADIO_UNCHECKED_ID = 0x998;

    private ImageView backImg;
    private NestedScrollView nestedScrollView;

    private TextView contentTitleTv;
    private LInputView unitTv;
    private LDateTimePickDialogView timeTv;
    private CustomLSelectListView urgencyTv;
    private CustomLSelectListView typeTv;
    private LInputView descTv;
    /**
     * downloadBtn only receives progress text from downloadFile.
     */
    private TextView replyBtn, downloadBtn;
    private RadioGroup isSMSRadioGroup;

    @Override
    public void onClick(View v) {
        // Opens NotificationReplyForm one level above this form so that it stacks on top. Nothing
        // from info is passed to it.
        if (v == replyBtn) {
            NotificationReplyForm form = new NotificationReplyForm(getContext());
            FrameworkManager.getInstance().showForm(getContext(), form, getFormLevel() + 1);
        }else if (v == backImg) {
            closeForm();
        }
    }

    @Override
    public void OnDestroy() {
        // Lets the parent clean up first, then stops event delivery so onEvent no longer touches
        // this form's views.
        super.OnDestroy();
        mBus.unregister(this);
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    /**
     * The network call runs on a new thread, off the main thread. The URL is GlobalConfig.url()
     * followed by the details path. Only a malformed URL is caught here; this method returns
     * nothing to the form, and results are handled in onEvent.
     */
    private void requestData(final NotificationReceptionInfo info) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(GlobalConfig.url() + "api/vendor-instation-message/informmessage/receptionDetails");
                    String id = info.getId();
                    String informId = info.getInformId();
                    HttpClient.getInstance().postReceptionDetails(informId, id, url);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private void bindDataToView(NotificationDetailInfo.DataBean dataBean) {

        // With a null bean, nothing changes on screen.
        if (dataBean == null) {
            return;
        }

        // 是否紧急
        dataBean.getIs_urgency();

        // 发布状态
        dataBean.getState();

        // 发布单位
        String send_user_name = dataBean.getSend_user_name();
        // The unit, title and body are written without null checks, so these views must exist.
        // Only timeTv is checked.
        unitTv.setText(send_user_name);

        // 成文时间
        if (timeTv != null) {
            String send_time = dataBean.getSend_time();
            // A non-empty send_time is reformatted with Util.getDateString using the given
            // pattern. A null or "" value is passed through unchanged, which blanks the field.
            if (send_time != null && !"".equals(send_time)) {
                send_time = Util.getDateString(send_time, "yyyy-MM-dd HH:mm:ss");
            }
            timeTv.setText(send_time);
        }

        // 主题
        String title = dataBean.getTitle();
        contentTitleTv.setText(title);

        // 内容
        Spanned span = Html.fromHtml(dataBean.getContent());
        descTv.setText(span);


    }

    /**
     * Builds a bold, 15sp, dark heading with a 12dp left and top margin. It is used for the SMS
     * heading and for the reply label.
     */
    private TextView buildContentTitleTv(String text) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams mll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mll_params.setMargins(12*dip, 12*dip, 0, 0);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(mll_params);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(15);
        textView.setText(text);

        return textView;
    }

    /**
     * Builds a lighter, 14sp, grey text view with an 8dp top margin and placeholder text.
     */
    private TextView buildContentTv() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams mll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mll_params.setMargins(12*dip, 8*dip, 0, 0);
        textView.setLayoutParams(mll_params);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(14);
        textView.setText("lorem");

        return textView;
    }

    private LinearLayout buildCommonVerticalLayout() {
        LinearLayout base_ll = new LinearLayout(getContext());
        base_ll.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        base_ll.setOrientation(LinearLayout.VERTICAL);

        return base_ll;
    }

    /**
     * Builds a thin grey rule inset 12dp on each side. Its height is dip / 2 in integer math: dip
     * 3 gives 1 px, dip 2 gives 1 px, and dip 1 gives 0.
     */
    private View buildGapView() {
        View v = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip / 2
        );
        layoutParams.setMargins(
                12*dip,
                8*dip,
                12*dip,
                0
        );
        v.setLayoutParams(layoutParams);
        v.setBackgroundColor(0xFFE9E9E9);

        return v;
    }

    /**
     * Streams a file on a new thread into the external storage root, saved under the last segment
     * of its URL, and shows the fraction downloaded so far in downloadBtn.
     */
    private void downloadFile() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    long startTime = System.currentTimeMillis();
                    Log.i("DOWNLOAD", "startTime="+startTime);
                    String href = GlobalConfig.url() + "upload/623151706125287424/default/2022/11/11/0c499d56-b78b-4fc9-8c53-7142c96039d1.apk";
                    // The file name is everything after the last '/' of the URL.
                    String fileName = href.substring(href.lastIndexOf("/") + 1);
                    URL url = new URL(href);
                    URLConnection conn = url.openConnection();
                    conn.connect();

                    // 得到输入流
                    InputStream inputStream = conn.getInputStream();
                    // 获取文件大小
                    int fileSize = conn.getContentLength();
                    // A positive content length is required because the progress value divides by
                    // it. An unknown length of -1 throws here, and the catch below only prints the
                    // error.
                    if (fileSize <= 0) {
                        throw new RuntimeException("无法获知文件大小 ");
                    }
                    if (inputStream == null) {
                        throw new RuntimeException("stream is null");
                    }
                    File file1 = new File(filePath);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    // 把数据存入路径+文件名
                    FileOutputStream fos = new FileOutputStream(filePath +"/"+  fileName);
                    byte buf[] = new byte[1024];
                    int downLoadFileSize = 0;
                    // Reads up to 1024 bytes at a time and writes exactly the number of bytes
                    // read, stopping when read returns -1.
                    do {
                        // 循环读取
                        int numread = inputStream.read(buf);
                        if (numread == -1)
                        {
                            break;
                        }
                        fos.write(buf, 0, numread);
                        downLoadFileSize = downLoadFileSize + numread;

                        // The fraction of the file done so far: with fileSize 4096, after two full
                        // 1024-byte reads it is 2048 / 4096 = 0.5, which is shown as "0.5". The
                        // cast requires the form's context to be an Activity.
                        float progress = ((float)downLoadFileSize / fileSize);
                        ((Activity)(getContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadBtn.setText(String.valueOf(progress));
                            }
                        });
                    } while (true);
                    Log.i("DOWNLOAD", "download success");
                    long endTime = System.currentTimeMillis();
                    long totalTime = endTime - startTime;
                    Log.i("DOWNLOAD", "totalTime="+totalTime);
                    inputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public Object onLFMsg(int key, Object... args) {
        // When the framework closes the form, OnDestroy runs so the EventBus registration is
        // removed; every other key is ignored.
        if (key == GlobalEventCode.FormClose) {
            OnDestroy();
            return null;
        }

        return null;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the view updates and the Toast run
     * there even though the request ran on a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationDetailEvent event)
    {
        if (event.isSuccess()) {
            NotificationDetailInfo model = event.getModel();
            if (model != null) {

                Gson gson = new Gson();
                // The data field is turned back into text with toString and then parsed as a
                // DataBean. Binding works only when that text is JSON that Gson can read into this
                // class.
                NotificationDetailInfo.DataBean dataBean = gson.fromJson(model.getData().toString(), NotificationDetailInfo.DataBean.class);
                bindDataToView(dataBean);

            }
        }
        else {
            // On failure, the error message is shown as a short toast and the views keep their
            // previous content.
            String errorMsg = event.getErrorMsg();
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭
     */
    @Override
    public void onFormTitleViewBackClick(View sender) {

        // The title bar's back arrow closes the form; any exception thrown by closeForm is caught
        // and dropped.
        try {
            closeForm();
        }
        catch (Exception ex)
        {

        }
        finally {
        }
    }
}
