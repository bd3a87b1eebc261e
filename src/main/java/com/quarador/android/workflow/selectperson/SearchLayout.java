/*
 * Search bar made of an optional back button, an input area holding an icon and a text field, and
 * a button labelled "查询" (search) or "取消" (cancel). The constructor's type decides whether the
 * back button shows and which label the button starts with; when type is 0, typing switches the
 * label between the two. Clicks go to a single OnCommonSearchLayoutBtnClickListener: the back
 * button and the button in cancel state call onCloseFrom, while the button in search state calls
 * OnCommonSearchBtnClick with the typed text. The soft keyboard is hidden through
 * InputMethodManager when closing, or when searching with non-empty text.
 */
package com.quarador.android.workflow.selectperson;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;

public class SearchLayout extends LBorderLinearLayout implements View.OnClickListener, TextWatcher {

    private Context mContext;

    private LLinearLayoutView searchView = null;
    private ImageView searchIcon = null;
    /**
     * Back button, shown only when type is not 0.
     */
    private LLinearLayoutView seachLayout_back_btn = null;

    /**
     * 输入框
     */
    private LInputView queryInputView = null;

    /**
     * 取消 或者 查询 的按钮
     */
    private LTextViewBg queryBtn = null;

    /**
     * 包出取消的 布局
     */
    private LBorderLinearLayout btn;

    private OnCommonSearchLayoutBtnClickListener onCommonSearchLayoutBtnClickListener = null;

    /**
     * True means the button acts as search, false as cancel; setqueryBtnState keeps this flag and
     * the label in step.
     */
    private boolean queryBtnState = false;

    //模块类型不同 显示  查询 或者 取消
    private int type = 0;

    //type=1 直接显示搜索，如果为0就和原来的效果一样
    public SearchLayout(Context context) {
        this(context, 0);
    }

    /**
     * Type 0 hides the back button and starts in cancel state. Type 1 shows it and starts in
     * search state. Any other value shows the back button but sets no button label.
     */
    public SearchLayout(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        init();
    }

    /**
     * Normally returns the field built in init. Only when that field is null, for example after
     * onDestroy, does it create a new LInputView, and that one is neither added to the layout nor
     * given the text watcher.
     */
    public EditText getQueryInputView() {
        if (queryInputView == null)
            queryInputView = new LInputView(mContext);
        return queryInputView;
    }

    /**
     * Returns null once onDestroy has cleared the input field.
     */
    public String getQueryText() {
        if (queryInputView != null)
            return queryInputView.getText().toString();
        return null;
    }

    public void setHint(CharSequence hint) {
        if (queryInputView != null)
            queryInputView.setHint(hint);
    }

    /**
     * Everything runs inside one try whose catch ignores the error. A failure part-way therefore
     * leaves the later children unbuilt and their fields null, which is why the other methods
     * null-check them.
     */
    private void init() {
        // One dip in pixels; every size below is a multiple of it, such as the 35 * dp_1 height of
        // the search box.
        final int dp_1 = Util.dip2px(mContext, 1);
        try {
            this.setBackgroundColor(Color.parseColor("#ffffff"));
            this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);

            this.setBorderVisibility(false, false, false, true);
            this.setBorderColor(Color.parseColor("#E0E0E2"));

            seachLayout_back_btn = new LLinearLayoutView(mContext);
            seachLayout_back_btn.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            seachLayout_back_btn.setPadding(15 * dp_1, 0, 15 * dp_1, 0);
            seachLayout_back_btn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
            seachLayout_back_btn.setClickable(true);
            seachLayout_back_btn.setOrientation(LinearLayout.HORIZONTAL);
            seachLayout_back_btn.setGravity(Gravity.CENTER);
            // bg_color is declared further down, but instance field initializers run before the
            // constructor body, so it already holds its colour here.
            seachLayout_back_btn.setBackgroundColor(bg_color, Color.parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

            ImageView imgBack = new ImageView(mContext);
            imgBack.setLayoutParams(new LinearLayout.LayoutParams(12 * dp_1, 20 * dp_1));
            imgBack.setClickable(false);
            imgBack.setImageBitmap(FrameworkManager.getInstance().getBitmap(mContext, "module_common_back_icon.png", 0, 0));
            seachLayout_back_btn.addView(imgBack);

            this.addView(seachLayout_back_btn);

            searchView = new LLinearLayoutView(mContext);
            LayoutParams searchViewLayoutParams = new LayoutParams(0, 35 * dp_1);
            searchViewLayoutParams.rightMargin = 5 * dp_1;
            // Width 0 with weight 1 makes the search box take whatever width the back button and
            // query button leave over.
            searchViewLayoutParams.weight = 1;
            this.addView(searchView, searchViewLayoutParams);

            searchView.setOrientation(LinearLayout.HORIZONTAL);
            searchView.setBackgroundColor(Color.parseColor("#47a8ec"));
            searchView.setGravity(Gravity.CENTER_VERTICAL);

            searchIcon = new ImageView(mContext);
            LayoutParams imageViewLayoutParams = new LayoutParams(
                    14 * dp_1, 14 * dp_1);
            imageViewLayoutParams.rightMargin = 6 * dp_1;
            imageViewLayoutParams.leftMargin = 15 * dp_1;
            searchIcon.setLayoutParams(imageViewLayoutParams);
            searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.quarador_addressbook_search_icon));
            searchView.addView(searchIcon);

            // 用户名输入框
            queryInputView = new LInputView(mContext);
            queryInputView.setFocusable(true);
            queryInputView.setFocusableInTouchMode(true);
            queryInputView.requestFocus();
            queryInputView.setPadding(5 * dp_1, 5 * dp_1, 5 * dp_1, 5 * dp_1);
            queryInputView.setHint("请输入要查询的用户名");
            queryInputView.setHintTextColor(Color.parseColor("#999999"));
            queryInputView.setSingleLine();
            queryInputView.setTextSize(UIManager.getInstance().FontSize16);

            queryInputView.setTextColor(Color.parseColor("#999999"));
            queryInputView.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

            searchView.addView(queryInputView, layoutParams);

            // 查询按钮
            btn = new LBorderLinearLayout(mContext);
            btn.setBackgroundColor(Color.parseColor("#E0E0E2"));
            btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btn.setOrientation(LinearLayout.HORIZONTAL);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            btn.setBorderVisibility(false, false, false, true);
            btn.setBorderColor(Color.parseColor("#E0E0E2"));

            queryBtn = new LTextViewBg(mContext);
            queryBtn.setPadding(10 * dp_1, 0, 10 * dp_1, 0);
            queryBtn.setTextSize(UIManager.getInstance().FontSize14);
            queryBtn.setTextColor(Color.parseColor("#000000"));
            queryBtn.setGravity(Gravity.CENTER);
            queryBtn.setBackgroundColor(Color.parseColor("#E0E0E2"), Color.parseColor("#E0E0E2"), Color.parseColor("#E0E0E2"), Color.parseColor("#E0E0E2"), Color.parseColor("#E0E0E2"), 0, 0, Color.parseColor("#E0E0E2"));
            btn.addView(queryBtn);

            // The button container wraps its width and fills the bar's height, sitting at the
            // right end after the search box.
            this.addView(btn, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

            // Sets the starting label only for types 0 and 1.
            if (type == 0)
                setqueryBtnState(false);
            else if (type == 1) {
                setqueryBtnState(true);
            }

            // Registered only after all children exist, so the text watcher cannot fire while init
            // is still changing state.
            regEvent(true);
        } catch (Exception e) {
        }
    }

    private void regEvent(boolean reg) {
        if (seachLayout_back_btn != null)
            seachLayout_back_btn.setOnClickListener(reg ? this : null);
        if (queryBtn != null)
            queryBtn.setOnClickListener(reg ? this : null);
        if (queryInputView != null)
            queryInputView.addTextChangedListener(reg ? this : null);
    }

    /**
     * 隐藏键盘
     *
     * @param ctx 所在的 Activity
     */
    private void hideSoftInput(Context ctx) {
        // If the context is not an Activity, the cast throws and the catch below silently skips
        // hiding the keyboard.
        if (ctx == null)
            return;
        try {
            Activity activity = (Activity) ctx;
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            // Hides the keyboard only while the input method is active and the bar is attached to
            // a window, because a null token means there is no window to hide it from.
            if (imm.isActive()) {
                IBinder token = this.getWindowToken();
                if (token == null)
                    return;
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When typeParm is true, every text change forces search state after the type-0 check runs, so
     * clearing the text no longer switches back to cancel.
     */
    public boolean isTypeParm() {
        return typeParm;
    }

    public void setTypeParm(boolean typeParm) {
        this.typeParm = typeParm;
    }

    private boolean typeParm = false;

    @Override
    public void onClick(View v) {
        // Notifies the listener first, then hides the keyboard; the hide still happens when no
        // listener is set.
        if (v == seachLayout_back_btn) {
            if (onCommonSearchLayoutBtnClickListener != null)
                onCommonSearchLayoutBtnClickListener.onCloseFrom(v);
            hideSoftInput(mContext);
        } else if (v == queryBtn) {
            // With no listener set, clicking the query button does nothing, in either state.
            if (onCommonSearchLayoutBtnClickListener != null) {
                // In cancel state the button closes: it hides the keyboard and calls onCloseFrom,
                // and no search callback is made.
                if (!queryBtnState) {
                    hideSoftInput(mContext);
                    onCommonSearchLayoutBtnClickListener.onCloseFrom(v);
                    return;
                }

                // Stays null if the input field has been cleared, and in that case the listener
                // receives null as the query.
                String query = null;
                try {

                    if (queryInputView != null) {

                        query = queryInputView.getText().toString();

                        // The keyboard is hidden only for non-empty text, but the search callback
                        // below fires even for an empty string; any exception the listener throws
                        // is swallowed.
                        if (query != null && !"".equals(query)) {
                            hideSoftInput(mContext);
                        }
                    }
                    onCommonSearchLayoutBtnClickListener.OnCommonSearchBtnClick(v, query);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 设置查询按钮的是“查询”还是“取消”
     *
     * @param state true 为查询，false 为取消
     */
    public void setqueryBtnState(boolean state) {
        // The state is stored even when the button is null; only the label update is skipped.
        if (queryBtn != null)
            queryBtn.setText(state ? "查询" : "取消");
        this.queryBtnState = state;
    }

    public void setOnCommonSearchLayoutBtnClickListener(OnCommonSearchLayoutBtnClickListener mOnCommonSearchLayoutBtnClickListener) {
        this.onCommonSearchLayoutBtnClickListener = mOnCommonSearchLayoutBtnClickListener;
    }

    /**
     * Afterwards getQueryText returns null, and both onClick and setqueryBtnState skip the cleared
     * views.
     */
    public void onDestroy() {
        queryInputView = null;
        queryBtn = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only type 0 follows the text: typing "a" switches the label to 查询, and deleting it
        // switches back to 取消.
        if (type == 0) {
            if (s.length() > 0) {
                setqueryBtnState(true);
            } else {
                setqueryBtnState(false);
            }
        }

        if (this.typeParm) {
            setqueryBtnState(true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * First colour argument of the back button's background in init.
     */
    public final int bg_color = Color.parseColor("#2296e7");

    /**
     * 搜索控件的样式
     */
    public void setInputStyle(EntityBean map) {
        // Each style key is applied only when map.getInt returns non-zero, so a value of 0 counts
        // as not set and cannot be applied this way.
        if (searchView != null) {
            if (map.getInt("backgroundColor") != 0) {
                searchView.setBackgroundColor(map.getInt("backgroundColor"));
            }
        }
        if (searchIcon != null) {
            if (map.getInt("icon") != 0) {
                // The "icon" value is used as a drawable resource id.
                searchIcon.setImageDrawable(getResources().getDrawable(map.getInt("icon")));
            }
        }
        if (queryInputView != null) {
            if (map.getInt("hintTextColor") != 0) {
                queryInputView.setHintTextColor(map.getInt("hintTextColor"));
            }
            if (map.getInt("textColor") != 0) {
                queryInputView.setTextColor(map.getInt("textColor"));
            }
        }
        if (queryBtn != null) {
            if (map.getInt("queryBtnBackgoundColor") != 0) {
                // The same colour is passed to every colour slot of setBackgroundColor, matching
                // the single-colour call in init.
                queryBtn.setBackgroundColor(map.getInt("queryBtnBackgoundColor"), map.getInt("queryBtnBackgoundColor"), map.getInt("queryBtnBackgoundColor"), map.getInt("queryBtnBackgoundColor"), map.getInt("queryBtnBackgoundColor"), 0, 0, map.getInt("queryBtnBackgoundColor"));
            }
            if (map.getInt("queryBtnTextColor") != 0) {
                queryBtn.setTextColor(map.getInt("queryBtnTextColor"));
            }

        }
    }

    /**
     * 设置查询按钮边框
     *
     * @param l 左边框
     * @param t 上边框
     * @param r 右边框
     * @param b 下边框
     */
    public void setQueryBtnBorderVisibility(boolean l, boolean t, boolean r, boolean b) {
        // Sets the borders of the container around the query button, not of the button itself.
        if (btn != null) {
            btn.setBorderVisibility(l, t, r, b);
        }
    }

    /**
     * Callback for the bar's two actions: a search with the typed text, and a close from either
     * the back button or the button in cancel state.
     */
    public interface OnCommonSearchLayoutBtnClickListener {
        /**
         * CommonSearchBtn 点击事件
         */
        public void OnCommonSearchBtnClick(View v, String queryName);

        /**
         * 关闭 按钮的点击事件
         */
        public void onCloseFrom(View v);

    }

}
