/*
 * Builds a blue search bar in code from an optional back button, a rounded input pill with a
 * search icon, and a right button that acts either as cancel or as search. The constructor's type
 * picks the mode. Type 0 hides the back button and flips the right button between cancel and
 * search as text is typed; type 1 shows the back button and keeps the right button in search mode.
 * Button clicks and text changes come back to this object, which hides the soft keyboard where
 * needed. It then reports to one OnCommonSearchLayoutBtnClickListener, either as a search with the
 * entered text or as a request to close.
 */
package com.quarador.standard.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;

//通用的搜索widget类型
public class CommonSeachLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

    private LLinearLayoutView seachLayout_back_btn;     //返回按钮，如果根据传入的type来处理，0的时候隐藏即可。


    private LInputView queryInputView = null;                   //搜索框
    private LTextViewBg queryBtn = null;                        //右边按钮，可取消，可查询



    private Context mContext;  //上下文

    private OnCommonSearchLayoutBtnClickListener onCommonSearchLayoutBtnClickListener = null;   //点击事件监听类
    /**
     * Mirrors the right button's label, and onClick reads it to choose between closing and
     * searching; it changes only through setqueryBtnState.
     */
    private boolean queryBtnState = false;                      //右边按钮 状态 true：查询 false:取消

    /**
     * Other values are accepted: the back button is then shown, the right button gets no label and
     * acts as cancel.
     */
    private int type = 0;                                       // 0:首页 1：二级页面


    public EditText getQueryInputView() {
        // Returns the existing input field. If it is null, as after onDestroy or a failed init, a
        // new LInputView is built but not added to the layout.
        if (queryInputView == null) {
            queryInputView = new LInputView(mContext);
        }
        return queryInputView;
    }

    /**
     * 获取搜索框的值
     *
     * @return
     */
    public String getQueryText() {
        // Returns null only when the input field is gone; otherwise the current text, possibly
        // empty.
        String text = null;
        if (queryInputView != null) {
            text = queryInputView.getText().toString();
        }
        return text;

    }

    /**
     * 设置搜索框的hint
     */
    public void setHint(CharSequence hint) {
        // Replaces the default hint "找人、搜文" set in init; ignored after onDestroy.
        if (queryInputView != null) {
            queryInputView.setHint(hint);
        }
    }

    /**
     * Background of the whole bar and first colour argument for the back and right buttons'
     * setBackgroundColor.
     */
    public final int bg_color = Color.parseColor("#2296e7");

    public CommonSeachLayout(Context context) {
        // Defaults to type 0, the home-page mode.
        this(context, 0);
    }

    /**
     * 手机端通用搜索布局
     *
     * @param context context
     * @param type    type
     */
    public CommonSeachLayout(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // All building happens in one try whose exception is discarded. If something throws, later
        // parts are missing and regEvent never runs, so no clicks or text changes are handled.
        try {
            int margin_5 = Util.dip2px(mContext, 5);//左右 内边距
            int margins = Util.dip2px(mContext, 15);//左右的 外边距

            this.setBackgroundColor(bg_color);
            LayoutParams rootLaypar = new LayoutParams(LayoutParams.MATCH_PARENT
                    , LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(rootLaypar);
            this.setOrientation(HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);


            //返回按钮
            seachLayout_back_btn = new LLinearLayoutView(mContext);
            // Type 0 makes the back button GONE, so it takes no space in the row.
            seachLayout_back_btn.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            seachLayout_back_btn.setPadding(margins, 0, margins, 0);
            LinearLayout.LayoutParams back_btn_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            seachLayout_back_btn.setLayoutParams(back_btn_layoutParams);
            seachLayout_back_btn.setClickable(true);
            seachLayout_back_btn.setOrientation(LLinearLayoutView.HORIZONTAL);
            seachLayout_back_btn.setGravity(Gravity.CENTER);//居中
            seachLayout_back_btn.setBackgroundColor(bg_color, Color.parseColor("#00afef"), Color
                    .parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

            ImageView seachLayout_back_btn_imageView = new ImageView(mContext);
            int dip_12 = Util.dip2px(mContext, 12);
            int dip_20 = Util.dip2px(mContext, 20);
            LinearLayout.LayoutParams imageview_layoutParams = new LinearLayout.LayoutParams(dip_12, dip_20); //宽12 高20

            seachLayout_back_btn_imageView.setLayoutParams(imageview_layoutParams);
            seachLayout_back_btn_imageView.setClickable(false); //禁止点击
            seachLayout_back_btn_imageView.setImageBitmap(FrameworkManager.getInstance().getBitmap(mContext, "module_common_back_icon.png", 0, 0));
            seachLayout_back_btn.addView(seachLayout_back_btn_imageView);
            this.addView(seachLayout_back_btn);


            //搜索层
            LBorderLinearLayout queryLayout = new LBorderLinearLayout(mContext);

            // Width 0 with weight 1 gives the pill all row width not used by the back button and
            // the right button.
            LinearLayout.LayoutParams queryLayout_layoutParams = new LinearLayout.LayoutParams(0, Util.dip2px(
                    mContext, 30));//宽度为0，可变宽度。高度30
            queryLayout_layoutParams.leftMargin = margin_5;
            queryLayout_layoutParams.rightMargin = margin_5;
            queryLayout_layoutParams.weight = 1;  //权重
            this.addView(queryLayout, queryLayout_layoutParams);
            queryLayout.setOrientation(LinearLayout.HORIZONTAL);
            queryLayout.setBackgroundColor(Color.parseColor("#47a8ec"));
            queryLayout.setBorderColor(Color.parseColor("#47a8ec"));
            queryLayout.setFilletRadius(26);
            queryLayout.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(Util.dip2px(mContext, 14), Util.dip2px(
                    mContext, 14));
            iv_params.rightMargin = Util.dip2px(mContext, 6);
            iv_params.leftMargin = margins;
            iv.setLayoutParams(iv_params);
            iv.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_search_icon.png", 0, 0));
            queryLayout.addView(iv);
            //搜索 输入框
            queryInputView = new LInputView(mContext);
            queryInputView.setFocusable(true);
            queryInputView.setFocusableInTouchMode(true);
            queryInputView.requestFocus();
            queryInputView.setPadding(margin_5, margin_5, margin_5, margin_5);//内边距
            queryInputView.setHint("找人、搜文");
            queryInputView.setHintTextColor(Color.parseColor("#ffffff"));
            queryInputView.setSingleLine();
            queryInputView.setTextSize(UIManager.getInstance().FontSize12);
            queryInputView.setTextColor(Color.parseColor("#ffffff"));
            queryInputView.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
            LinearLayout.LayoutParams queryInputView_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            queryLayout.addView(queryInputView, queryInputView_layoutParams);

            //查询按钮 和 取消按钮
            queryBtn = new LTextViewBg(mContext);
            queryBtn.setPadding(Util.dip2px(mContext, 10), Util.dip2px(mContext, 2), Util.dip2px(mContext, 10),
                    Util.dip2px(mContext, 2));
            queryBtn.setTextSize(UIManager.getInstance().FontSize14);
            queryBtn.setTextColor(Color.parseColor("#d5e7ff"));
            queryBtn.setGravity(Gravity.CENTER);//居中
            queryBtn.setBackgroundColor(bg_color, Color.parseColor("#00afef"), Color
                    .parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

            // Added last, so it sits at the right end of the horizontal row; its WRAP_CONTENT
            // width follows its label.
            addView(queryBtn, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            // Type 0 starts in cancel mode since the field is empty; type 1 starts in search mode
            // and keeps it, because onTextChanged ignores type 1.
            if (type == 0) {
                setqueryBtnState(false);
            } else if (type == 1) {
                setqueryBtnState(true);
            }
            regEvent(true);

        } catch (Exception e) {
        }

    }

    /**
     * 注册事件 类型
     *
     * @param flag 注册、取消注册
     */
    private void regEvent(boolean flag) {

        if (seachLayout_back_btn != null) {
            seachLayout_back_btn.setOnClickListener(flag ? this : null);
        }

        if (queryBtn != null) {
            queryBtn.setOnClickListener(flag ? this : null);
        }

        if (queryInputView != null) {
            // Registering as TextWatcher is what lets onTextChanged switch the right button's
            // label in type 0.
            queryInputView.addTextChangedListener(flag ? this : null);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The back button closes and hides the keyboard even with no listener set, while the right
        // button does nothing without one.
        if (v == seachLayout_back_btn) {
            if (onCommonSearchLayoutBtnClickListener != null) {
                onCommonSearchLayoutBtnClickListener.onCloseFrom(this);
            }
            hideSoftInput(mContext);
        } else if (v == queryBtn) {
            if (onCommonSearchLayoutBtnClickListener != null) {
                // Cancel hides the keyboard before asking the listener to close.
                if (queryBtnState == false)  // 当前状态为显示的是取消
                {
                    hideSoftInput(mContext);
                    onCommonSearchLayoutBtnClickListener.onCloseFrom(this);
                } else  //当前状态为显示的是查询
                {
                    String msg = null;
                    try {
                        if (queryInputView != null) {
                            msg = queryInputView.getText().toString();
                            // The keyboard is hidden only for non-empty text. The listener is
                            // still called either way, with empty text, or with null if the input
                            // field is gone. In type 0 this branch is reached only with text,
                            // since clearing the field switches the button back to cancel.
                            if (msg != null && !"".equals(msg)) {
                                hideSoftInput(mContext);
                            }
                        }
                        onCommonSearchLayoutBtnClickListener.OnCommonSearchBtnClick(this, msg);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文对象
     */
    private void hideSoftInput(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Needs an Activity context; any other Context fails the cast, the exception is
            // swallowed and nothing is hidden.
            Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            if (imm.isActive()) {
                // The token is null while this view is not attached to a window, and then nothing
                // is hidden.
                IBinder binder = getWindowToken();
                if (binder == null) {
                    return;
                }

                // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 设置右边按钮状态
     */
    private void setqueryBtnState(boolean queryBtnState) {
        // Label and flag change together, and the flag is stored even when queryBtn is null.
        if (queryBtn != null) {
            queryBtn.setText(queryBtnState ? "查询" : "取消");
        }
        this.queryBtnState = queryBtnState;
    }

    /**
     * 搜索按钮点击事件监听
     */
    public void setOnCommonSearchLayoutBtnClickListener(OnCommonSearchLayoutBtnClickListener onCommonSearchLayoutBtnClickListener) {
        this.onCommonSearchLayoutBtnClickListener = onCommonSearchLayoutBtnClickListener;
    }

    /**
     * 点击事件接口类
     */
    public interface OnCommonSearchLayoutBtnClickListener {
        /**
         * queryText is the input's text as typed, possibly empty, or null if the input field is
         * gone.
         */
        public void OnCommonSearchBtnClick(View commonSearchLayoutView, String queryText);//点击事件

        /**
         * Fired by the back button, and by the right button while it shows cancel.
         */
        public void onCloseFrom(View commonSearchLayoutView);              //关闭当前层，返回上一层
    }

    /**
     * 当前view 销毁时调用
     */
    public void onDestroy() {
        // Only the input and right button are released. Afterwards getQueryText returns null and
        // setHint does nothing, while the back button still reports closes.
        queryInputView = null;
        queryBtn = null;
    }

    /**
     * 文字如果为空了，右边按钮变成取消
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only type 0 reacts, and s holds the whole text after the change. For example, typing "a"
        // gives length 1 and switches to search, and deleting it gives length 0 and switches back
        // to cancel.
        if (type == 0) {
            if (s.length() > 0) {
                setqueryBtnState(true);
            } else {
                setqueryBtnState(false);
            }
        }
    }

    /**
     * Required by TextWatcher; both this and afterTextChanged are left empty because all work
     * happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
