/*
 * Builds a full-screen form for entering an approval comment by typing or by handwriting, with a
 * scrollable row of common-phrase chips above the input area. Callers set options through the
 * setters and then call init(), which creates the Handler, builds the views from those fields and
 * registers click and framework-message listeners. The keyboard and handwriting buttons swap
 * visibility between the EditText and the EditImgView2, and can ask for confirmation before the
 * other mode's input is discarded. On confirm, text alone goes straight to OnFormCloseListener; a
 * drawing is first uploaded on a worker thread, and the server's file description is posted back
 * to the listener as JSON. The phrases come from cyyString if it was set, otherwise from the
 * WfGetLwfpPostilList service.
 */
package com.quarador.android.workflow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.handwrite.EditImgView2;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.commonLanguage.CYYManager;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyFather;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList2;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList3;

import java.net.URLEncoder;
import java.util.UUID;

/***
 * 编辑手写批示
 */
@SuppressWarnings("deprecation")
public class PSView extends LFView implements OnClickListener, Handler.Callback, ILFMsgListener {
    /**
     * Used for building every view, for toasts and for the Util size conversions, so it must be
     * the same context the form is shown in.
     */
    private Context context = null;
    private LinearLayout psLayout = null;
    private EditText editText = null;
    private LTextViewBg keyboardBtn = null;
    private LTextViewBg handWriteBtn = null;
    private LTextViewBg moreBtn = null;
    private ImageButton backBtn = null;
    private TextView okBtn = null;
    private EditImgView2 editImgView2 = null;
    /**
     * Layout size switch read by initView and addCYYY2UI: 0 gives 36dp-high buttons and FontSize17
     * for the label, any other value gives 22dp and FontSize14; it is also passed to EditImgView2.
     */
    private int type = 0;//编辑模式-默认0



    /**
     * Phrases shown as chips. When it is null or empty at init time, the list is loaded from the
     * server and this field is overwritten with the result.
     */
    private String[] cyyString = null;
    /**
     * Created in init before initView runs, so the background phrase load and the upload thread
     * can post their results back through it.
     */
    private Handler handler = null;
    /**
     * Receives the final text and drawing; every call on it is null-checked, so without a listener
     * the form still closes but the input is dropped.
     */
    private OnFormCloseListener onFormCloseListener = null;

    /**
     * Read only while initView runs: when false, no keyboard/handwriting toolbar is built and
     * keyboardBtn and handWriteBtn stay null.
     */
    private boolean canHandWrite = true;//是否可以手写
    /**
     * When null or empty, switching between keyboard and handwriting happens without the
     * confirmation dialog, and the other mode's input is kept.
     */
    private String noticeKeyAndHandWrite = null;//如果手写后点击键盘，或者键盘输入后点击手写给予用户提示

    /**
     * Title text size; a value of 0 or less falls back to UIManager's FontSize18.
     */
    private float psNoticeSize = 0;

    private int backImageId = 0;

    private String title = null;

    /**
     * Shown as the EditText hint; it must be set before init, because the hint is applied only
     * once in initView.
     */
    private String editHintString = "请在此输入您的批示意见";

    /**
     * 0 means the default blue title bar, so a colour whose int value is 0 (fully transparent)
     * also falls back to that blue.
     */
    private int titleColor = 0;

    /**
     * A value of 2 picks LWFlowEditViewCyyList3 for the "more" dialog and records the confirmed or
     * back-pressed text with CYYManager.addRecentCYY; any other value uses LWFlowEditViewCyyList2
     * and records nothing.
     */
    private int cyyMode = 0;// 列表常用语显示模式

    /**
     * 客户端编码
     */
    private String clentName;
    /**
     * 图片上传，需要以这个路径上传
     */
    private String namepath;

    public void setClentName(String clentName) {
        this.clentName = clentName;
    }

    public void setEditHintString(String editHintString) {
        this.editHintString = editHintString;
    }

    /**
     * Passed unchanged to the phrase-list form opened by the "more" button.
     */
    protected int addCyyServiceMode = 0;

    public void setAddCyyServiceMode(int addCyyServiceMode) {
        this.addCyyServiceMode = addCyyServiceMode;
    }

    public void setCyyMode(int cyyMode) {
        this.cyyMode = cyyMode;
    }

    /**
     * Only stores the context; no views exist until init() is called.
     */
    public PSView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sent URL-encoded as the path parameter of the drawing upload. If it is still null,
     * URLEncoder.encode throws, uploadBitmap returns null, and the user sees the failure toast.
     */
    public void setNamepath(String namepath) {
        this.namepath = namepath;
    }

    /**
     * 设置头部背景色
     *
     * @param color
     */
    public void setTitleLayoutBgColor(int color) {
        this.titleColor = color;
    }

    /**
     * 设置返回按钮的背景图片
     *
     * @param backImageId
     */
    public void setBackImageId(int backImageId) {
        this.backImageId = backImageId;
    }

    /**
     * 设置标题字体大小
     *
     * @param psNoticeSize
     */
    public void setPsNoticeSize(float psNoticeSize) {
        this.psNoticeSize = psNoticeSize;
    }

    /**
     * 设置键盘与手写切换时的提示语
     *
     * @param noticeKeyAndHandWrite
     */
    public void setNoticeKeyAndHandWrite(String noticeKeyAndHandWrite) {
        this.noticeKeyAndHandWrite = noticeKeyAndHandWrite;
    }

    /**
     * 设置编辑模式
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnFormCloseListener(OnFormCloseListener onFormCloseListener) {
        this.onFormCloseListener = onFormCloseListener;

    }


    /**
     * 设置常用语
     *
     * @param cyyString
     */
    public void setCyyString(String[] cyyString) {
        this.cyyString = cyyString;
    }


    /**
     * 是否可以手写
     *
     * @param canHandWrite
     */
    public void setCanHandWrite(boolean canHandWrite) {
        this.canHandWrite = canHandWrite;
    }

    /**
     * 设置弹出框标题
     *
     * @param title
     */
    public void setTitleName(String title) {
        this.title = title;
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter formPm = new FormParameter();
        formPm.setWidth(-1);
        formPm.setHeight(-1);
        return formPm;
    }

    @Override
    public View getView() {
        return psLayout;
    }


    @Override
    public void init() {
        handler = new Handler(this);
        initView();
        regEvent(true);
    }

    /**
     * Each button is null-checked because the toolbar buttons are absent when canHandWrite is
     * false, and moreBtn appears only once addCYYY2UI runs, which may be after an asynchronous
     * load; addCYYY2UI attaches moreBtn's listener itself for that case.
     */
    private void regEvent(boolean isRegister) {
        if (isRegister) {
            if (keyboardBtn != null) keyboardBtn.setOnClickListener(this);
            if (handWriteBtn != null) handWriteBtn.setOnClickListener(this);
            if (moreBtn != null) moreBtn.setOnClickListener(this);
            if (backBtn != null) backBtn.setOnClickListener(this);
            if (okBtn != null) okBtn.setOnClickListener(this);

            // Subscribes onLFMsg to framework messages, so the view can react to
            // GlobalEventCode.FormClose.
            addILFMsgListener(this);
        } else {
            if (keyboardBtn != null) keyboardBtn.setOnClickListener(null);
            if (handWriteBtn != null) handWriteBtn.setOnClickListener(null);
            if (moreBtn != null) moreBtn.setOnClickListener(null);
            if (backBtn != null) backBtn.setOnClickListener(null);
            if (okBtn != null) okBtn.setOnClickListener(null);
            removeILFMsgListener(this);
        }
    }

    /**
     * Builds the vertical layout from top to bottom: title bar, phrase row, optional input-mode
     * toolbar, then the EditText and the hidden EditImgView2 stacked in the same remaining space.
     * All setter values must already be set.
     */
    private void initView() {
        psLayout = new LinearLayout(context);
        psLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        psLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A custom colour is used only when non-zero; see titleColor.
        titleLayout.setBackgroundColor(titleColor == 0 ? Color.parseColor("#2296e7") : titleColor);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setPadding(Util.dip2px(context, 10), 0, Util.dip2px(context, 10), 0);
        psLayout.addView(titleLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 50));

        backBtn = new ImageButton(context);
        backBtn.setBackgroundResource(R.drawable.lwflowtablephone_title_back);

        titleLayout.addView(backBtn,
                Util.dip2px(context, 30),
                Util.dip2px(context, 30));
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeForm();
            }
        });

        TextView title_textView = new TextView(context);
        title_textView.setGravity(Gravity.CENTER);
        if (title == null) {
            title_textView.setText("领导批示");
        } else {
            title_textView.setText(title);
        }
        // A positive psNoticeSize overrides the framework default title font size.
        title_textView.setTextSize(psNoticeSize > 0 ? psNoticeSize : UIManager.getInstance().FontSize18);
        title_textView.setTextColor(Color.parseColor("#FFFFFF"));
        LinearLayout.LayoutParams psTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        psTextParams.weight = 1;
        titleLayout.addView(title_textView, psTextParams);

        okBtn = new TextView(context);
        okBtn.setText("确定");
        okBtn.setTextColor(Color.WHITE);
        okBtn.setTextSize(UIManager.getInstance().FontSize14);
        okBtn.setMinWidth(Util.dip2px(context, 31));


        titleLayout.addView(okBtn,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    if ((editText.getText() == null || "".equals(editText.getText().toString()))) {
                        Toast.makeText(context, "请输入意见", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.setBackgroundColor(Color.WHITE);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.bottomMargin = Util.dip2px(context, 10);
        psLayout.addView(horizontalScrollView,
                scrollParams
        );

        LinearLayout ps_ScrollLayout = new LinearLayout(context);
        ps_ScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
        ps_ScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        ps_ScrollLayout.setPadding(
                Util.dip2px(context, 20),
                Util.dip2px(context, 20),
                Util.dip2px(context, 29),
                Util.dip2px(context, 25));
        horizontalScrollView.addView(ps_ScrollLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));


        // Shared button height for the toolbar buttons; for example type 0 gives 36dp and type 1
        // gives 22dp, the same sizes addCYYY2UI uses for the chips.
        int height = Util.dip2px(context, type == 0 ? 36 : 22);

        TextView cyyTextView = new TextView(context);
        cyyTextView.setText("常用语:");
        cyyTextView.setTextColor(Color.parseColor("#666666"));
        cyyTextView.setTextSize(type == 0 ? UIManager.getInstance().FontSize17 : UIManager.getInstance().FontSize14);
        ps_ScrollLayout.addView(cyyTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Preset phrases are drawn at once; otherwise the service is queried with postil type "1",
        // and the chips and "more" button appear later on the main thread.
        if (cyyString != null && cyyString.length > 0) {
            addCYYY2UI(ps_ScrollLayout, cyyString);
        } else {
            loadWfGetLwfpPostilList(ps_ScrollLayout, "1");
        }

        // The toolbar and its divider line are added only when handwriting is allowed, so that the
        // user has no way to switch away from text entry otherwise.
        if (canHandWrite) {
            int keyboardLayoutPadding = Util.dip2px(context, 10);
            LinearLayout keyboardLayout = new LinearLayout(context);
            keyboardLayout.setBackgroundColor(Color.WHITE);
            keyboardLayout.setOrientation(LinearLayout.HORIZONTAL);
            keyboardLayout.setGravity(Gravity.CENTER_VERTICAL);
            keyboardLayout.setPadding(keyboardLayoutPadding, keyboardLayoutPadding, keyboardLayoutPadding, keyboardLayoutPadding);
            psLayout.addView(keyboardLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            keyboardBtn = new LTextViewBg(context);
            keyboardBtn.setGravity(Gravity.CENTER);
            keyboardBtn.setTextSize(UIManager.getInstance().FontSize13);
            keyboardBtn.setTextColor(Color.parseColor("#666666"));

            int mLinearBackColor1 = Color.parseColor("#00000000");
            int mLinearBackColor2 = Color.parseColor("#e5e5e5");

            keyboardBtn.setBackgroundColor(
                    mLinearBackColor1,
                    mLinearBackColor2,
                    mLinearBackColor2,
                    mLinearBackColor2,
                    mLinearBackColor2,
                    Util.dip2px(context, 10),
                    Util.dip2px(context, 1),
                    Color.parseColor("#e5e5e5"));

            keyboardBtn.setText("键盘");
            keyboardBtn.setEnabled(false);//初始状态不可点击

            keyboardLayout.addView(keyboardBtn, new LinearLayout.LayoutParams(
                    Util.dip2px(context, 50),
                    height));
            handWriteBtn = new LTextViewBg(context);
            handWriteBtn.setGravity(Gravity.CENTER);
            handWriteBtn.setTextSize(UIManager.getInstance().FontSize13);
            handWriteBtn.setTextColor(Color.parseColor("#666666"));
            handWriteBtn.setBackgroundColor(mLinearBackColor1, mLinearBackColor2,
                    mLinearBackColor2, mLinearBackColor2,
                    mLinearBackColor2, Util.dip2px(context, 10),
                    Util.dip2px(context, 1), Color.parseColor("#e5e5e5"));
            handWriteBtn.setText("手写");


            LinearLayout.LayoutParams keywordParams = new LinearLayout.LayoutParams(
                    Util.dip2px(context, 50),
                    height);
            keywordParams.leftMargin = LWFlowUtil.dip2px(context, 5);
            keyboardLayout.addView(handWriteBtn, keywordParams);

            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#f5f5f5"));
            psLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Util.dip2px(context, 1)));
        }

        // Text entry is the initial mode: it is visible by default, which is why keyboardBtn
        // starts disabled and the handwriting view starts GONE.
        editText = new EditText(context);
        editText.setHint(editHintString);
        editText.setHintTextColor(Color.parseColor("#666666"));
        editText.setTextColor(Color.parseColor("#666666"));
        editText.setBackgroundColor(Color.WHITE);
        editText.setGravity(Gravity.TOP);
        editText.setTextSize(UIManager.getInstance().FontSize15);
        int editPadding = LWFlowUtil.dip2px(context, 20);
        editText.setPadding(editPadding, editPadding, editPadding, editPadding);
        psLayout.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The handwriting view gets the same type value as the button sizing and starts hidden;
        // showHandWrite makes it visible.
        editImgView2 = new EditImgView2(context, type);
        editImgView2.setVisibility(View.GONE);
        // Passes this form's level on to the handwriting view, which is required so that it can
        // relate itself to this form.
        editImgView2.setFatherLevel(getFormLevel());
        Log.v("===============>getFormLevel()",getFormLevel() + "");
        LinearLayout.LayoutParams editImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = LWFlowUtil.dip2px(context, 20);
        editImgParams.setMargins(margin/*left*/, margin/*TOP*/, margin, margin);
        editImgView2.setLayoutParams(editImgParams);
        if(psLayout != null) {
            psLayout.addView(editImgView2, editImgParams);
        }
    }

    @Override
    public void refresh() {
        // Re-enables the confirm button, which the confirm path disables before submitting.
        okBtn.setEnabled(true);// 设置为可点击状态
    }

    @Override
    public void onClick(View v) {
        if (v == keyboardBtn) {
            // A confirmation is shown only when there are strokes to lose (getImgBeans is
            // non-empty) and a notice text is configured; in every other case the switch is
            // immediate.
            if (editImgView2 != null) {
                if (editImgView2.getImgBeans() != null && editImgView2.getImgBeans().size() > 0) {
                    if (noticeKeyAndHandWrite != null && !"".equals(noticeKeyAndHandWrite)) {
                        showNoticeDialog(0);
                    } else {
                        showKeyboard();
                    }
                } else {
                    showKeyboard();
                }

            } else {
                showKeyboard();
            }
        }
        else if (v == handWriteBtn) {
            // Mirrors the keyboard branch: the confirmation is shown only if typed text exists and
            // a notice text is configured.
            if (editText != null) {
                if (editText.getText() != null && !"".equals(editText.getText().toString())) {
                    if (noticeKeyAndHandWrite != null && !"".equals(noticeKeyAndHandWrite)) {
                        showNoticeDialog(1);
                    } else {
                        showHandWrite();
                    }
                } else {
                    showHandWrite();
                }

            } else {
                showHandWrite();
            }
        }
        else if (v == moreBtn) {
            // Opens the full phrase picker; a picked phrase is appended to the text and the form
            // returns to keyboard mode.
            showCYYDialog();
        }
        else if (v == backBtn) {
            // Back records the current trimmed text as a recent phrase when cyyMode is 2, then
            // closes and reports onClose; no input is delivered.
            if (editText != null) {
                String cyyStr = editText.getText().toString().trim();
                // Recording happens only in mode 2, matching the List3 picker that uses the recent
                // phrases.
                if (cyyMode == 2) {
                    if (cyyStr != null) {
                        CYYManager.addRecentCYY(context, cyyStr);
                    }
                }
            }
            // The form is closed before onClose fires, so the listener sees an already closed
            // form.
            closeForm();
            if (onFormCloseListener != null) {
                onFormCloseListener.onClose(this);
            }
        }
        else if (v == okBtn) {

            // Confirm path: gathers the trimmed text and the drawing, and submits if at least one
            // is present.
            String text = null;
            if (editText != null) {
                text = editText.getText().toString().trim();
                if (cyyMode == 2) {
                    if (text != null) {
                        CYYManager.addRecentCYY(context, text);
                    }
                }
            }

            Bitmap bitmap = null;
            if (editImgView2 != null) {
                // getBitmap(0) is treated as "no drawing" when it returns null; that null check is
                // what decides between a text-only and an upload submission.
                bitmap = editImgView2.getBitmap(0);
            }
            // For example, text "同意" with no strokes submits as text only, while empty text with
            // strokes still submits the drawing, with an empty string as the text.
            if ((text != null && !text.isEmpty()) || bitmap != null) {
                okBtn.setEnabled(false);//设置为不可点击状态
                // Text-only input is delivered synchronously as onInputFinish(null, text, null),
                // with no network call.
                if (bitmap == null) {
                    if (onFormCloseListener != null) {
                        onFormCloseListener.onInputFinish(null, text, null);
                    }
                } else {
                    sendHandImage(bitmap, text);
                }
                // The form closes immediately in both cases; with a drawing, the listener is
                // called later from the upload thread's posted Runnable, after the form is gone.
                closeForm();
            } else {
                Toast.makeText(context, "请输入批示意见", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * mark selects the outcome on "确定": 0 switches to keyboard and deletes all strokes, 1 switches
     * to handwriting and clears the text. "取消" only dismisses, leaving the current mode and input
     * as they are.
     */
    private void showNoticeDialog(final int mark) {
        final Dialog exitDialog = new Dialog(getContext(), R.style.quarador_translucent_dialog_style);
        // Neither outside touches nor the back key dismiss it, so the user must pick one of the
        // two buttons.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);
        int padding = Util.dip2px(getContext(), 10);
        LLinearLayoutView layout = new LLinearLayoutView(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int backgroundColor = Color.parseColor("#287AC4");
        layout.setBackgroundColor(backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, padding, 0, Color.parseColor("#287AC4"));


        int titleHei = Util.dip2px(getContext(), 10);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("温馨提示");
        textView.setTextSize(UIManager.getInstance().FontSize17);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, titleHei, 0, titleHei);
        layout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LLinearLayoutView linWarp = new LLinearLayoutView(getContext());
        linWarp.setGravity(Gravity.CENTER_HORIZONTAL);
        linWarp.setOrientation(LinearLayout.VERTICAL);
        linWarp.setBackgroundColor2(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, new float[]{0,0,0,0,padding,padding,padding,padding}, 0, Color.parseColor("#55E0E0E0"));

        // The white body is 70% of the screen width in pixels; for example, a 1080-pixel-wide
        // screen gives 756 pixels.
        layout.addView(linWarp, (int) (Util.getScreenWidth(getContext()) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        int text_padding = Util.dip2px(getContext(), 20);
        TextView tv_notice = new TextView(getContext());
        tv_notice.setPadding(0, text_padding, 0, text_padding);
        tv_notice.setBackgroundColor(Color.WHITE);
        tv_notice.setGravity(Gravity.CENTER);
        tv_notice.setText(this.noticeKeyAndHandWrite);
        tv_notice.setTextSize(UIManager.getInstance().FontSize17);
        tv_notice.setTextColor(Color.parseColor("#AA000000"));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        linWarp.addView(tv_notice, textParams);

        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        linWarp.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        LinearLayout tralayout = new LinearLayout(getContext());
        linWarp.addView(tralayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LButtonBg cancelBtn = new LButtonBg(getContext());
        cancelBtn.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"),
                new float[]{0, 0, 0, 0, 0, 0, padding, padding}, 0, Color.parseColor("#E0E0E0"));
        cancelBtn.setText("取消");
        cancelBtn.setTextColor(Color.parseColor("#AA000000"));
        cancelBtn.setTextSize(UIManager.getInstance().FontSize15);
        LinearLayout.LayoutParams trLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(getContext(), 45));
        tralayout.addView(cancelBtn, trLayoutParams);
        trLayoutParams.weight = 1;
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });

        View view2 = new View(getContext());
        view2.setBackgroundColor(Color.parseColor("#E0E0E0"));
        tralayout.addView(view2, 1, LinearLayout.LayoutParams.MATCH_PARENT);

        LButtonBg sureBtn = new LButtonBg(getContext());
        sureBtn.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"),
                new float[]{0, 0, 0, 0, padding, padding, 0, 0}, 0, Color.parseColor("#E0E0E0"));
        sureBtn.setText("确定");
        sureBtn.setTextColor(Color.parseColor("#AA000000"));
        sureBtn.setTextSize(UIManager.getInstance().FontSize15);
        LinearLayout.LayoutParams trLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(getContext(), 45));
        trLayoutParams2.weight = 1;
        tralayout.addView(sureBtn, trLayoutParams2);
        sureBtn.setTag(editText);
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                // The mode switch runs before the discard, so the view being emptied is already
                // hidden when it is cleared.
                if (mark == 0) {
                    showKeyboard();
                    if (editImgView2 != null) {
                        editImgView2.onDeleteAll();
                    }
                } else if (mark == 1) {
                    showHandWrite();
                    if (editText != null) {
                        editText.setText("");
                    }
                }
            }
        });

        exitDialog.setContentView(layout);
        exitDialog.show();
    }

    /**
     * Opens the phrase list as a separate framework form and wires its selection back into this
     * form's EditText.
     */
    private void showCYYDialog() {
        LWFlowEditViewCyyFather cyyFatherView;
        // Mode 2 uses the List3 variant; all other cyyMode values use List2. Both receive the
        // client code and the service mode.
        if (cyyMode == 2) {
            cyyFatherView = new LWFlowEditViewCyyList3(this.context);
        } else {
            cyyFatherView = new LWFlowEditViewCyyList2(this.context);
        }
        cyyFatherView.setClentName(this.clentName);
        cyyFatherView.setAddCyyServiceMode(addCyyServiceMode);
        cyyFatherView.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {
            @Override
            public void onSelectItem(String text) {
                if (text != null) {
                    if (editText != null) {
                        // Appends the picked phrase to the existing text rather than replacing it;
                        // for example "同意" plus "已阅" gives "同意已阅".
                        editText.setText((((editText.getText().toString() != null) ? editText.getText().toString() : "") + text));

                        if (editText.getText().toString() != null) {
                            editText.setSelection(editText.getText().length());
                        }

                    }
                    // Switching to keyboard mode after inserting makes the appended text visible;
                    // if strokes exist and a notice is set, the confirmation dialog appears first.
                    PSView.this.onClick(keyboardBtn);
                }
            }
        });
        FrameworkManager.getInstance().showNewForm(context, cyyFatherView);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Keyboard mode: shows the EditText, hides the drawing view and closes its hand board,
        // then greys out and disables the keyboard button so that only the handwriting button
        // stays active.
        if (editText != null) {
            editText.setVisibility(View.VISIBLE);
        }
        if (editImgView2 != null) {
            editImgView2.setVisibility(View.GONE);
            editImgView2.closeHandBoard();
        }
        if (keyboardBtn != null) {
            // A disabled button is also dimmed to #55000000, so the active mode reads as the
            // greyed button.
            keyboardBtn.setEnabled(false);
            keyboardBtn.setTextColor(
                    Color.parseColor("#55000000")
            );
        }
        if (handWriteBtn != null) {
            handWriteBtn.setEnabled(true);
            handWriteBtn.setTextColor(
                    Color.parseColor("#000000")
            );
        }
    }

    /**
     * 显示手写板
     */
    private void showHandWrite() {
        // The soft keyboard is hidden first, so it does not cover the drawing area once the
        // EditText is gone.
        Util.hideSoftInput(context);
        if (editText != null) {
            editText.setVisibility(View.GONE);
        }
        if (editImgView2 != null) {
            editImgView2.setVisibility(View.VISIBLE);
            editImgView2.onClick(null);
        }
        if (keyboardBtn != null) {
            keyboardBtn.setEnabled(true);
            keyboardBtn.setTextColor(
                    Color.parseColor("#000000")
            );
        }
        if (handWriteBtn != null) {
            handWriteBtn.setEnabled(false);
            handWriteBtn.setTextColor(
                    Color.parseColor("#55000000")
            );
        }
    }

    @Override
    public Object onLFMsg(int flag, Object... params) {
        if (flag == GlobalEventCode.FormClose) {
            if (editImgView2 != null) {
                if (editImgView2.getVisibility() == View.VISIBLE) {
                    editImgView2.closeHandBoard();
                }
            }
            if (editText != null) {
                if (editText.getVisibility() == View.VISIBLE) {
                    editText.setVisibility(View.GONE);
                }
            }
            Util.hideSoftInput(context);
        }
        return null;
    }


    /**
     * 上传图片
     *
     * @param b
     * @param text
     */
    private void sendHandImage(final Bitmap b, final String text) {
        // Shows the loading dialog, then uploads the drawing on a new thread; each outcome is
        // posted back through the Handler, which both dismisses the dialog and either shows the
        // failure toast or calls onInputFinish(b, text, json).
        try {
            showLoadDialog();
            if (b == null) {
                cancelLoadDialog();
                Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The file name is a random UUID without its dashes plus ".png", which
                        // gives 32 hex characters and the extension.
                        String uploadBitmap = uploadBitmap(b, PSView.this.namepath, UUID.randomUUID().toString().replace("-", "") + ".png");
                        // A null or empty server response counts as a failed upload, and the
                        // thread stops after posting the toast.
                        if (!(uploadBitmap != null && !uploadBitmap.isEmpty())) {
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelLoadDialog();
                                        Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            return;
                        }

                        // The response is read as JSON into an EntityBean; a null result is
                        // treated as a failure in the else branch.
                        EntityBean entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(uploadBitmap, EntityBean.class);
                        if (entityBean != null) {
                            EntityBean tempStr1Entity = new EntityBean();
                            tempStr1Entity.set("nameedpath", entityBean.getString("nameedpath"));
                            tempStr1Entity.set("name", entityBean.getString("name"));
                            tempStr1Entity.set("viewname", entityBean.getString("name"));
                            tempStr1Entity.set("fileCount", entityBean.getString("fileCount"));
                            // Width and height are stored in dp, computed from the pixel size
                            // divided by screen density; for example a 600×300 pixel bitmap at
                            // density 3.0 becomes 200×100.
                            tempStr1Entity.set("height", b == null ? Util.dip2px(getContext(), 40) : (int) (b.getHeight() / FrameworkManager.getInstance().getDensity()));
                            tempStr1Entity.set("isScan", entityBean.getString("isscan"));
                            tempStr1Entity.set("path", entityBean.getString("path"));
                            tempStr1Entity.set("showname", entityBean.getString("showname"));
                            tempStr1Entity.set("size", entityBean.getString("size"));
                            tempStr1Entity.set("uuid", entityBean.getString("uuid"));
                            tempStr1Entity.set("title", entityBean.getString("title"));
                            tempStr1Entity.set("width", b == null ? Util.dip2px(getContext(), 100) : (int) (b.getWidth() / FrameworkManager.getInstance().getDensity()));
                            // The view size is fixed at 76×36 regardless of the drawing's real
                            // size, while width and height keep its real dp size.
                            tempStr1Entity.set("viewwidth", 76);
                            tempStr1Entity.set("viewheight", 36);

                            // Serialised on the worker thread; only the final listener call and
                            // the dialog dismissal run on the Handler's thread.
                            final String tempStr2 = JSONSerializer.getInstance().Serialize(tempStr1Entity);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoadDialog();
                                    if (onFormCloseListener != null) {
                                        onFormCloseListener.onInputFinish(b, text, tempStr2);
                                    }
                                }
                            });
                        } else {
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelLoadDialog();
                                        Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
                thread.start();
            }

        } catch (Exception e) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoadDialog();
                        Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            e.printStackTrace();
        }
    }

    /**
     * Built once on first use and reused; cancelLoadDialog only dismisses it, so later uploads
     * show the same instance again.
     */
    private Dialog loadDialog;

    private void showLoadDialog() {
        // The layout is built only on the first call; every call, including the first, ends by
        // showing the dialog.
        if (loadDialog == null) {
            loadDialog = new Dialog(context, R.style.quarador_translucent_dialog_style);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.setCancelable(false);
            int bgColor = Color.parseColor("#66E0E0E0");
            LLinearLayoutView layout = new LLinearLayoutView(context);
            layout.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, Util.dip2px(context, 10), 0, bgColor);
            layout.setGravity(Gravity.CENTER);

            ProgressBar mbar = new ProgressBar(context);
            int progressWidth = Util.dip2px(context, 30);
            mbar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.lcontainerview_anim_loading));

            layout.addView(mbar, progressWidth, progressWidth);
            int textWidth = Util.dip2px(context, 90);
            loadDialog.setContentView(layout, new LinearLayout.LayoutParams(textWidth, textWidth));
        }
        loadDialog.show();
    }

    /**
     * Safe to call before any upload, because it does nothing while the dialog has never been
     * created.
     */
    private void cancelLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Returns the raw server response, or null when the bitmap is null, no service client is
     * available or the upload throws; sendHandImage treats every null as a failed upload.
     */
    private String uploadBitmap(Bitmap bitmap, String namePath, String fileName) {
        if (bitmap == null)
            return null;
        try {
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null){
                return null;
            }
            // The query string asks for rt=o and carries the URL-encoded upload path; the
            // one-argument URLEncoder.encode uses the platform default charset.
            String param = "rt=o&path=" + URLEncoder.encode(namePath);

            // The last argument is passed as true to LEAPServiceClient.uploadBitmap.
            return client.uploadBitmap(bitmap, fileName, param, true);
        } catch (Exception e) {
            if (Global.getInstance().isDebugger()) {
                Log.e("quaradorError", this.getClass().getName());
            }
        }
        return null;
    }

    @Override
    public void refreshByTime() {

    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 刷新常用语
     *
     * @param linear
     *
     */

    private void loadWfGetLwfpPostilList(final LinearLayout linear, final String postiltype) {
        // Queries the phrase service off the main thread and builds the chips on the Handler
        // thread. A null result for type "1" triggers exactly one retry with type "0"; if that
        // also fails, cyyString is left as it was and only the "more" button is added.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SearchParameters searchParameters = new SearchParameters();
                searchParameters.setPageNum(1);
                searchParameters.setPageSize(4);
                searchParameters.addParameter("postiltype", postiltype);
                searchParameters.setOrder("OrderID");
                // Requests the first page of at most 4 rows, ordered by OrderID, so the inline row
                // shows no more than four phrases.
                final ResultSet resultSet = (ResultSet) Global.getInstance().call("WfGetLwfpPostilList", ResultSet.class, searchParameters);

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The retry is limited to type "1", so a null result for "0" falls
                            // through to the else branch instead of looping.
                            if (resultSet == null && "1".equals(postiltype)) {
                                loadWfGetLwfpPostilList(linear, "0");
                            } else {
                                if (resultSet != null) {
                                    // cyyString is replaced with the postilcontent column of each
                                    // returned row, in row order.
                                    cyyString = new String[resultSet.getSize()];
                                    for (int i = 0; i < resultSet.getSize(); i++) {
                                        cyyString[i] = resultSet.GetCellValue(i, "postilcontent");
                                    }

                                }

                                addCYYY2UI(linear, cyyString);
                            }
                        }
                    });
                }

            }
        });
        thread.start();
    }

    /**
     * Adds one tappable chip per phrase to the row, followed by the "more" button. It reads the
     * cyyString field, so the field must hold the phrases before this is called.
     */
    private void addCYYY2UI(LinearLayout linear, String[] cyys) {
        if (linear == null) {
            return;
        }
        // Sizes follow type: 36dp high with a minimum width of 50dp for type 0, otherwise 22dp
        // high and 49dp wide, with a 3dp gap before each item.
        int height = Util.dip2px(context, type == 0 ? 36 : 22);
        int left = Util.dip2px(context, 3);
        int cyy_Default_Width = Util.dip2px(context, type == 0 ? 50 : 49);

        if (cyyString != null) {
            for (int i = 0; i < cyyString.length; i++) {
                final String text = cyyString[i];
                LTextViewBg lb = new LTextViewBg(context);
                lb.setTextSize(14);
                lb.setGravity(Gravity.CENTER);
                lb.setTextColor(Color.parseColor("#666666"));
                int mLinearBackColor1 = Color.parseColor("#00000000");
                lb.setBackgroundColor(
                        mLinearBackColor1,
                        mLinearBackColor1,
                        mLinearBackColor1,
                        mLinearBackColor1,
                        mLinearBackColor1,
                        Util.dip2px(context, 10),
                        Util.dip2px(context, 1),
                        Color.parseColor("#e5e5e5"));
                lb.setText(text);
                lb.setMinWidth(cyy_Default_Width);
                // A tap first switches to keyboard mode (which may first show the confirmation
                // dialog), then appends the phrase after Util.trimAll, ends it with a full stop
                // "。" and moves the cursor to the end; for example, tapping "已阅" on an empty box
                // gives "已阅。".
                lb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editText != null) {
                            PSView.this.onClick(keyboardBtn);
                            editText.setText((((editText.getText().toString() == null) ? "" : editText.getText().toString()) + Util.trimAll(text)) + "。");
                            if (editText.getText().toString() != null) {
                                editText.setSelection(editText.getText().toString().length());
                                editText.setSelection(editText.getText().length());
                            }
                        }
                    }
                });

                LinearLayout.LayoutParams cyyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                cyyParams.setMargins(left, 0, 0, 0);
                linear.addView(lb, cyyParams);
            }
        }

        // Created here rather than in initView, so moreBtn stays null until the phrases are drawn,
        // which may come later from the asynchronous load.
        moreBtn = new LTextViewBg(context);
        moreBtn.setGravity(Gravity.CENTER);
        moreBtn.setTextSize(14);
        moreBtn.setTextColor(Color.parseColor("#FFFFFF"));
        int mLinearBackColor = Color.parseColor("#2296e7");
        moreBtn.setBackgroundColor(mLinearBackColor,
                mLinearBackColor,
                mLinearBackColor,
                mLinearBackColor,
                mLinearBackColor,
                Util.dip2px(context, 10),
                0,
                Color.parseColor("#e5e5e5"));
        moreBtn.setText("更多");

        moreBtn.setMinWidth(cyy_Default_Width);
        // The listener is attached here because regEvent may already have run while moreBtn was
        // still null.
        moreBtn.setOnClickListener(this);
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        moreParams.setMargins(left, 0, 0, 0);
        linear.addView(moreBtn, moreParams);
    }


    /**
     * 关闭弹出框监听
     */
    public interface OnFormCloseListener {
        /**
         * Called only from the back button path, after the form has closed. onInputFinish receives
         * (null, text, null) for text-only input, or (bitmap, text, upload JSON) once a drawing
         * has been uploaded.
         */
        void onClose(PSView view);

        /**
         * 输入完成
         *
         * @param bitmap 手写批示图片
         * @param text   正文批示
         */
        void onInputFinish(Bitmap bitmap, String text, String data);
    }
}
