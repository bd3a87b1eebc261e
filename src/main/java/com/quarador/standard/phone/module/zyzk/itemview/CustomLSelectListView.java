/*
 * Builds a horizontal drop-down field: a title input, a read-only content input with an arrow, and
 * a popup list of code items. The items come from one of two sources. With setSetData(true), they
 * come from an array given to setLeapcodevalues. Otherwise a background thread fetches them
 * through the code-value cache in Global and posts message 103, and handleMessage stores the array
 * and runs initData. Tapping the arrow toggles a PopupWindow below the content. Tapping an item
 * shows its code value, updates currentIndex and currentContent, notifies both listeners and
 * closes the popup. Callers set the code type or the data before calling refresh.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.util.Util;
import com.quarador.android.widget.ISelectListListener;
import com.quarador.android.widget.ISelectListListener2;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LTextViewBg;

import java.util.Hashtable;
import java.util.Locale;

/**
 * description 自定义下拉列表.... 先以需要从服务端加载数据为基准, 代码类型必须是标准的代码类型
 *
 */
public class CustomLSelectListView extends LinearLayout implements
        View.OnClickListener, Handler.Callback {
    /**
     * Set to null by onDestory; initUI returns early without building anything when it is null.
     */
    private Context context = null;
    private LInputView titleText = null;// 标题内容
    private LInputView lselectlistview_content = null;// 内容控件
    private LBorderLinearLayout lselectlistview_conent_layout = null;// 内容布局
    private LinearLayout lselectlistview_item_layout = null;// 内容子项布局
    private ImageView lselectlistview_img = null;// 向下箭头控件
    private LinearLayout lselectlistview_img_layout = null;// 向下箭头布局
    /**
     * Code type used by loadExtendData to look up values; when null the load posts an empty
     * result.
     */
    private String codeTypeName = null;// 参数1 代码类型
    /**
     * Code id to select when items are built; initData compares each code id against it.
     */
    private String codeTypeRight = null;// 参数2 默认选中项代码
    /**
     * Code ids left out of the popup list; they can still be shown as the initial selection.
     */
    private String[] filterCodeIds = null;// 需要过滤的代码选项
    /**
     * Created in initUI on the constructing thread, so message 103 from the loader thread is
     * handled by handleMessage on that thread.
     */
    private Handler mHandler = null;
    /**
     * Chooses the source used by refresh: true builds from leapcodevalues directly, false starts a
     * background load.
     */
    private boolean isSetData = false;// 是否已经设置过具体数据
    /**
     * Mirrors setEnabled; onClick ignores every click while it is false.
     */
    private boolean enabled = true;// 是否能使用
    /**
     * Remembered so setEnabled(true) can restore the content field's edit state instead of always
     * enabling it.
     */
    private boolean contentCanEdit = false;// 内容是否可以编辑
    private ISelectListListener iSelectListListener = null;
    private ISelectListListener2 iSelectListListener2 = null;
    /**
     * Holds the selected code id, not a list position; the value -1 from a clear item sets it to
     * an empty string.
     */
    private String currentIndex = null;// 当前选项
    private String currentContent = null;
    private PopupWindow popupWindow = null;
    private ScrollView scrollView = null;
    /**
     * Pixels for one dp, from Util.dip2px; paddings, icon size and item height are multiplied by
     * it.
     */
    private int dip = 1;
    /**
     * The item style fields below are read only by addItemView, so changes apply to items built by
     * the next refresh; -1 means unset and leads to the defaults there.
     */
    private float contentItemTextSize = -1;// 子项文本大小
    private int contentItemTextColor = -1;// 子项文本颜色
    private int contentItemBg = -1;// 子项背景
    private int contentItemBgColor = -1;// 子项背景色彩
    private int contentItemLeftPad = 0;
    private int contentItemRightPad = 0;
    private int contentItemTopPad = 0;// 子项上边距
    private int contentItemButtomPad = 0;// 子项下边距

    private int contentItemGravity = Gravity.CENTER_VERTICAL;// 子项对齐方式
    private Typeface typeface = null;

    public CustomLSelectListView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public CustomLSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public CustomLSelectListView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initUI();
    }

    /**
     * The second listener also receives this view, so one listener can serve several drop-downs.
     */
    public void setiSelectListListener2(ISelectListListener2 iSelectListListener2) {
        this.iSelectListListener2 = iSelectListListener2;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getCurrentContent() {
        return currentContent;
    }

    public void setiSelectListListener(ISelectListListener iSelectListListener) {
        this.iSelectListListener = iSelectListListener;
    }

    public String getCodeTypeRight() {
        return codeTypeRight;
    }

    /**
     * Also moves currentIndex to the same code, so the selection reads as this code even before
     * items are rebuilt.
     */
    public void setCodeTypeRight(String codeTypeRight) {
        this.currentIndex = codeTypeRight;
        this.codeTypeRight = codeTypeRight;
    }

    public String getCodeTypeName() {
        return codeTypeName;
    }

    public void setCodeTypeName(String codeTypeName) {
        this.codeTypeName = codeTypeName;
    }

    public void showTitle(boolean isShow) {
        if (titleText != null)
            titleText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int resID) {
        if (this.lselectlistview_img != null) {
            this.lselectlistview_img.setImageResource(resID);
        }
    }

    public void setImageDrawable(Drawable d) {
        if (this.lselectlistview_img != null) {
            this.lselectlistview_img.setImageDrawable(d);
        }
    }

    public void setTitleSplitLineVisibility(boolean enable) {
        if (titleText != null) {
            titleText.setTitleSplitLineVisibility(enable);
        }
    }

    /**
     * When the title is visible, the title drops its right edge and the content layout drops its
     * left edge, so the line between them comes from one side only. Any exception from the border
     * calls is swallowed.
     */
    public void setBorderVisibility(boolean left, boolean top, boolean right,
                                    boolean button) {
        try {
            boolean tvisible = false;
            if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
                tvisible = true;
            }
            if (lselectlistview_conent_layout != null) {
                if (tvisible) {
                    titleText.setBorderVisibility(left, top, false, button);
                    lselectlistview_conent_layout.setBorderVisibility(false,
                            top, right, button);
                } else {
                    lselectlistview_conent_layout.setBorderVisibility(left, top,
                            right, button);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setBorColor(int color) {
        if (titleText != null) {
            titleText.setBorderColor(color);
        }
        if (lselectlistview_conent_layout != null) {
            lselectlistview_conent_layout.setBorderColor(color);

        }
    }

    /**
     * Non-positive heights are ignored; the same minimum goes to the title and the content field.
     */
    public void setMinHeight(int height) {
        if (height > 0 && titleText != null) {
            titleText.setMinHeight(height);
        }
        if (height > 0 && lselectlistview_content != null) {
            lselectlistview_content.setMinHeight(height);
        }
    }

    /**
     * The image sits in a LinearLayout, so its existing params are LinearLayout.LayoutParams and
     * can be resized in place; new params are made only if none exist yet.
     */
    public void setIconSize(int width, int height) {
        if (lselectlistview_img != null) {
            LayoutParams params = (LayoutParams) lselectlistview_img
                    .getLayoutParams();
            if (params == null) {
                params = new LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            lselectlistview_img.setLayoutParams(params);
        }
    }

    public void setContentBg(int color) {
        if (lselectlistview_conent_layout != null) {
            lselectlistview_conent_layout.setBackgroundColor(color);
        }
    }

    /**
     * A null typeface is ignored. The stored one is also applied by addItemView to each popup item
     * built later.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface == null)
            return;
        this.typeface = typeface;
        if (titleText != null) {
            titleText.setTypeface(typeface);
        }
        if (lselectlistview_content != null) {
            lselectlistview_content.setTypeface(typeface);
        }
    }

    public void setTitleTxtColor(int color) {
        if (titleText != null) {
            titleText.setTitleTextColor(color);
        }
    }

    public void setTitleGravity(int gravity) {
        if (titleText != null) {
            titleText.setTitleGravity(gravity);
        }
    }

    /**
     * Applies gravity to the content layout, content field and arrow layout only; super.setGravity
     * is not called, so this layout's own gravity is unchanged.
     */
    @Override
    public void setGravity(int gravity) {
        if (lselectlistview_conent_layout != null) {
            lselectlistview_conent_layout.setGravity(gravity);
        }
        if (lselectlistview_content != null) {
            lselectlistview_content.setGravity(gravity);
        }
        if (lselectlistview_img_layout != null) {
            lselectlistview_img_layout.setGravity(gravity);
        }
    }

    public void setContentItemTextSize(float contentItemTextSize) {
        this.contentItemTextSize = contentItemTextSize;
    }

    public void setContentItemTextColor(int contentItemTextColor) {
        this.contentItemTextColor = contentItemTextColor;
    }

    public void setContentItemBg(int contentItemBg) {
        this.contentItemBg = contentItemBg;
    }

    public void setContentItemBgColor(int contentItemBgColor) {
        this.contentItemBgColor = contentItemBgColor;
    }

    public void setContentItemGravity(int contentItemGravity) {
        this.contentItemGravity = contentItemGravity;
    }

    /**
     * All four values are stored for later items. Only a positive left value is also applied to
     * the content field, and that call sets its top, right and bottom padding to zero.
     */
    public void setContentItemPadding(int left, int top, int right, int button) {
        this.contentItemLeftPad = left;
        this.contentItemTopPad = top;
        this.contentItemRightPad = right;
        this.contentItemButtomPad = button;
        if (lselectlistview_content != null && left > 0) {
            lselectlistview_content.setPadding(left, 0, 0, 0);
        }
    }

    /**
     * The ScrollView is the popup's content, so this controls the scroll bar of the item list.
     */
    public void setContentItemVerticalScrollBarEnabled(boolean enabled) {
        if (scrollView != null) {
            scrollView.setVerticalScrollBarEnabled(enabled);
        }
    }

    public void setTitleTxtSize(float titleTxtSize) {
        if (titleText != null) {
            titleText.setTextSize(titleTxtSize);
        }
    }

    public void setContentTxtSize(float contentTxtSize) {
        if (lselectlistview_content != null) {
            lselectlistview_content.setTextSize(contentTxtSize);
        }
    }

    public void setContentTxtColor(int contentTxtColor) {
        if (lselectlistview_content != null) {
            lselectlistview_content.setTextColor(contentTxtColor);
        }
    }

    /**
     * The content field is disabled by default; enabling it lets the user type text that getValue
     * returns, separate from currentContent.
     */
    public void setContentTxtCanEdit(boolean enable) {
        this.contentCanEdit = enable;
        if (lselectlistview_content != null) {
            lselectlistview_content.setEnabled(enable);
        }
    }

    public void addFilterConditions(String[] filterConditionsIds) {
        this.filterCodeIds = filterConditionsIds;
    }

    public void setSetData(boolean isSetData) {
        this.isSetData = isSetData;
    }

    /**
     * Used only when isSetData is true, or as a fallback when a background load returns nothing.
     */
    public void setLeapcodevalues(leapcodevalue[] leapcodevalues) {
        this.leapcodevalues = leapcodevalues;
    }

    /**
     * Builds the title (wrap width), then the content layout with weight 1 holding the content
     * field (weight 1) and the arrow layout. The item layout and its ScrollView are not added to
     * this view; showPopUp uses them as the popup content.
     */
    private void initUI() {
        if (this.context == null) {
            return;
        }
        mHandler = new Handler(this);
        enabled = true;
        dip = Util.dip2px(context, 1);

        // Runs before the child views exist, and the override of setGravity touches only those
        // children.
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
        int gray = Color.parseColor("#c7c7c7");
        titleText = new LInputView(context);
        if (titleText != null) {
            titleText.setEnabled(false);
            titleText.setGravity(Gravity.CENTER);

            titleText.setBorderColor(gray);
            titleText.setBorderVisibility(false, false, false, false);
            addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }

        lselectlistview_conent_layout = new LBorderLinearLayout(context);
        if (lselectlistview_conent_layout != null) {
            lselectlistview_conent_layout.setBorderColor(gray);
            lselectlistview_conent_layout.setBorderVisibility(false, false,
                    false, false);
            lselectlistview_conent_layout.setBackgroundColor(Color
                    .parseColor("#ffffff"));
            lselectlistview_conent_layout
                    .setGravity(Gravity.CENTER_VERTICAL);
            lselectlistview_conent_layout
                    .setOrientation(LinearLayout.HORIZONTAL);
            addView(lselectlistview_conent_layout, new LayoutParams(0,
                    LayoutParams.FILL_PARENT, 1));
            lselectlistview_content = new LInputView(context);
            if (lselectlistview_content != null) {
                lselectlistview_content.setEnabled(false);
                lselectlistview_content.setSingleLine(true);
                lselectlistview_content.setTextColor(Color.parseColor("#000000"));
                lselectlistview_content.setBorderColor(gray);
                lselectlistview_content.setBorderVisibility(false, false, false,
                        false);
                lselectlistview_content.setTextSize(17);
                lselectlistview_conent_layout.addView(lselectlistview_content,
                        new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
            }

            lselectlistview_img_layout = new LinearLayout(context);
            if (lselectlistview_img_layout != null) {
                lselectlistview_img_layout.setGravity(Gravity.CENTER);
                // Paddings scale with dip; for example at 3 px per dp the arrow area gets 24 px
                // sides and 6 px top and bottom.
                lselectlistview_img_layout.setPadding(8 * dip, 2 * dip,
                        8 * dip, 2 * dip);
                lselectlistview_conent_layout.addView(
                        lselectlistview_img_layout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lselectlistview_img = new ImageView(context);
                if (lselectlistview_img != null) {
                    lselectlistview_img
                            .setImageDrawable(FrameworkManager
                                    .getInstance()
                                    .getDrawable(
                                            context,
                                            "module_common_select_down_icon.png",
                                            0, 0));
                    // Icon is fixed at 15 by 15 dp until setIconSize changes it.
                    lselectlistview_img_layout.addView(lselectlistview_img, 15
                            * dip, 15 * dip);
                }

            }
        }
        // Guarded by null checks so the list and scroll view are made once per instance.
        if (lselectlistview_item_layout == null) {
            lselectlistview_item_layout = new LinearLayout(context);
            lselectlistview_item_layout.setOrientation(LinearLayout.VERTICAL);
            lselectlistview_item_layout.setBackgroundColor(Color.parseColor("#E8E3E3"));
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lselectlistview_item_layout.setLayoutParams(layoutParams);

        }

        if (scrollView == null) {
            scrollView = new ScrollView(context);
            scrollView.addView(lselectlistview_item_layout);

        }
        // Only the arrow layout opens the list; item views register this view as their listener in
        // addItemView.
        regEvent(true);
    }

    private void regEvent(boolean isReg) {
        if (lselectlistview_img_layout != null) {
            lselectlistview_img_layout.setOnClickListener(isReg ? this : null);
        }
    }

    /**
     * Resets the selection and the shown text and removes all item views, but leaves
     * leapcodevalues in place for the next build.
     */
    private void clearUI() {
        currentIndex = null;
        currentContent = null;
        if (lselectlistview_item_layout != null) {
            lselectlistview_item_layout.removeAllViews();
        }
        if (lselectlistview_content != null) {
            lselectlistview_content.setText("");
        }
    }

    /**
     * Items and selection are cleared first, so repeated calls rebuild the list instead of
     * appending to it. The background path fills the list later, after the message arrives.
     */
    public void refresh() {
        clearUI();
        if (isSetData) {
            initData();
        } else
            loadExtendData();
    }

    /**
     * 根据代码值生成子项, 并显示默认选中项
     */
    private void initData() {
        // Returns with an empty list when no values are held.
        if (leapcodevalues == null || leapcodevalues.length <= 0) {
            return;
        }
        for (leapcodevalue leapcodevalue : leapcodevalues) {
            if (leapcodevalue != null) {

                // The default selection is checked before filtering, so a filtered code can still
                // be shown in the content field. For example, with codes 01, 02 and 03, filter
                // {02} and default 02, the list shows 01 and 03 while the field shows the value of
                // 02.
                if (codeTypeRight != null && !"".equals(codeTypeRight)) {
                    if (leapcodevalue.getcodeid().equals(codeTypeRight)) {
                        if (lselectlistview_content != null) {
                            currentIndex = leapcodevalue.getcodeid();
                            currentContent = leapcodevalue.getcodevalue()
                                    .toString();
                            lselectlistview_content.setText(leapcodevalue
                                    .getcodevalue().toString());
                        }
                    }
                }

                // A code id is dropped if it equals any entry of filterCodeIds; with no filter
                // every non-null value becomes an item, in array order.
                if (filterCodeIds != null && filterCodeIds.length > 0) {
                    boolean isFilter = false;
                    for (String s : filterCodeIds) {
                        if (leapcodevalue.getcodeid().equals(s)) {
                            isFilter = true;
                            break;
                        }
                    }
                    if (!isFilter)
                        addItemView(leapcodevalue.getcodevalue(),
                                leapcodevalue.getcodeid());
                } else {
                    addItemView(leapcodevalue.getcodevalue(),
                            leapcodevalue.getcodeid());
                }
            }
        }

    }

    /**
     * Values last set by setLeapcodevalues or delivered by handleMessage; onClick looks up a
     * tapped item's tag in this array.
     */
    private leapcodevalue[] leapcodevalues = null;

    /**
     * Looks up the shared Hashtable from Global under a lowercased key. For example, type Sex
     * gives "_codetype_sex", and with parent code A1 it gives "_codetype_sex_parentcode_a1". On a
     * miss it calls a named method through Global.call and caches any non-null result under that
     * key. It returns null for an empty type, a missing table or any exception.
     */
    private leapcodevalue[] getCodeValue(String codeType, String parentCode) {
        try {
            String codeKey = null;
            if (codeType != null && !"".equals(codeType)) {
                // Lowercasing with the default locale makes cache keys ignore case, so Sex and SEX
                // share one entry.
                codeKey = "_codetype_" + codeType.toLowerCase(Locale.getDefault());

                if (parentCode != null && !"".equals(parentCode)) {
                    codeKey = codeKey + "_parentcode_" + parentCode.toLowerCase(Locale.getDefault());
                }

                Hashtable datas = Global.getInstance().getCodeValue();
                if (datas != null) {
                    leapcodevalue[] values = (leapcodevalue[]) datas.get(codeKey);
                    if (values == null) {
                        if (parentCode != null && !"".equals(parentCode)) {
                            values = (leapcodevalue[]) Global.getInstance().call("getCodeValuesByParentValue", leapcodevalue[].class, new Object[]{codeType, parentCode});
                        } else {
                            values = (leapcodevalue[]) Global.getInstance().call(
                                    "getCodeValues2", leapcodevalue[].class,
                                    new Object[]{codeType});
                        }

                        if (values != null)
                            datas.put(codeKey, values);

                    }
                    return values;
                }

            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Runs the lookup off the calling thread; it always asks with no parent code.
     */
    private void loadExtendData() {// 开启线程加载
        new Thread(new Runnable() {

            @Override
            public void run() {
                leapcodevalue[] leapcodevalues = null;
                Message message = null;
                try {
                    if (codeTypeName != null) {
                        leapcodevalues = getCodeValue(codeTypeName, null);
                    }
                } catch (Exception e) {
                } finally {
                    // Sent from finally, so a message arrives even when the lookup fails, with a
                    // null obj in that case.
                    if (mHandler != null) {
                        message = new Message();
                        message.obj = leapcodevalues;
                        // 103 is the only message handleMessage acts on.
                        message.what = 103;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Each item carries its code id as its tag, which onClick uses to find the chosen value. Text
     * size defaults to 15 when none was set, and the minimum height is 35 dp.
     */
    private void addItemView(String txt, String id) {
        LTextViewBg firstContentView = new LTextViewBg(this.context);
        firstContentView.setText(txt);
        firstContentView.setTextSize(contentItemTextSize > 0 ? contentItemTextSize : 15);
        firstContentView.setTag(id);
        firstContentView.setGravity(contentItemGravity);

        if (typeface != null) {
            firstContentView.setTypeface(typeface);
        }
        firstContentView.setOnClickListener(this);
        firstContentView.setPadding(contentItemLeftPad, contentItemTopPad, contentItemRightPad, contentItemButtomPad);
        firstContentView.setMinHeight(35*dip);
        if (lselectlistview_item_layout != null)
            lselectlistview_item_layout.addView(firstContentView,
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        try {
            if (contentItemTextColor != -1) {
                firstContentView.setTextColor(contentItemTextColor);
            } else {
                firstContentView.setTextColor(Color.parseColor("#000000"));
            }

            // A background resource takes priority over a background color, and the built-in
            // colors are used when neither was set.
            if (contentItemBg != -1) {
                firstContentView.setBackgroundResource(contentItemBg);
            } else {
                if (contentItemBgColor != -1) {
                    firstContentView.setBackgroundColor(contentItemBgColor);
                } else {// 设置默认值
                    firstContentView.setBackgroundColor(Color.parseColor("#f5f5f5"),
                            Color.parseColor("#e5e5e5"),
                            Color.parseColor("#e5e5e5"),
                            Color.parseColor("#e5e5e5"),
                            Color.parseColor("#e5e5e5"), 0, 0, Color.parseColor("#f5f5f5"));
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * Drops references held by this view; the handler, popup and its item views are not released
     * here.
     */
    public void onDestory() {
        context = null;
        titleText = null;// 标题内容
        lselectlistview_content = null;// 内容控件
        lselectlistview_conent_layout = null;
        lselectlistview_item_layout = null;
        codeTypeName = null;// 参数
        codeTypeRight = null;
        leapcodevalues = null;
        iSelectListListener = null;
        iSelectListListener2 = null;
        currentContent = null;
        currentIndex = null;
        typeface = null;
    }

    /**
     * Two kinds of click arrive here: the arrow layout toggles the popup, and any other view is
     * treated as a list item.
     */
    @Override
    public void onClick(View v) {
        if (!enabled || v == null || lselectlistview_item_layout == null)
            return;
        if (v != lselectlistview_img_layout) {
            // The match compares view ids, not identity. Item views get no id, so the loop stops
            // at the first child with the same id as v, and the selection is then read from v's
            // own tag.
            for (int i = 0; i < lselectlistview_item_layout.getChildCount(); i++) {

                if (lselectlistview_item_layout.getChildAt(i) != null
                        && v.getId() == lselectlistview_item_layout.getChildAt(i).getId()) {
                    String viewid = (String) v.getTag();

                    if (viewid != null && !"".equals(viewid)) {
                        // Tags are code ids, and the position passed to the listeners is that id
                        // parsed as an int. A code id that is not an integer only closes the
                        // popup, without selecting the item.
                        int position;
                        try {
                            position = Integer.parseInt(viewid);
                        } catch (NumberFormatException e) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            break;
                        }
                        // A tag of -1 clears the field and sets currentIndex to an empty string,
                        // without notifying listeners or changing currentContent.
                        if (position == -1) {// 自定义清空
                            if (lselectlistview_content != null) {
                                lselectlistview_content.setText("");
                            }
                            currentIndex = "";
                        } else {
                            // Finds the tapped code by id; for example tag "12" gives position 12
                            // and shows the value whose code id is "12". If no value has that id,
                            // nothing is selected, but the popup still closes.
                            if (leapcodevalues != null
                                    && leapcodevalues.length > 0) {
                                for (int j = 0; j < leapcodevalues.length; j++) {
                                    if (leapcodevalues[j] != null) {
                                        if (viewid.equals(leapcodevalues[j]
                                                .getcodeid())) {
                                            lselectlistview_content
                                                    .setText(leapcodevalues[j]
                                                            .getcodevalue());
                                            if (iSelectListListener != null) {
                                                iSelectListListener
                                                        .setOnSelectList(
                                                                leapcodevalues[j]
                                                                        .getcodevalue(),
                                                                position);
                                            }
                                            if (iSelectListListener2 != null) {
                                                iSelectListListener2
                                                        .setOnSelectList(this,
                                                                leapcodevalues[j]
                                                                        .getcodevalue(),
                                                                position);
                                            }
                                            currentIndex = viewid;
                                            currentContent = leapcodevalues[j]
                                                    .getcodevalue();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }

                    break;
                }
            }

        } else {
            // The first tap creates and shows the popup; later taps close it when it is showing
            // and reopen it otherwise.
            if (popupWindow == null) {
                if (lselectlistview_content != null) {
                    showPopUp(lselectlistview_content);
                }
                return;
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (lselectlistview_content != null) {
                    showPopUp(lselectlistview_content);
                }

            }
        }

    }

    /**
     * Disabling hides the arrow, so the list cannot be opened, and disables the content field.
     * Enabling brings the arrow back and restores the field's edit state from contentCanEdit.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        if (lselectlistview_img_layout != null) {
            lselectlistview_img_layout.setVisibility(enabled ? View.VISIBLE
                    : View.GONE);
        }

        if (enabled) {
            if (lselectlistview_content != null)
                lselectlistview_content.setEnabled(contentCanEdit);
        } else {
            if (lselectlistview_content != null)
                lselectlistview_content.setEnabled(enabled);
        }

    }

    public void setTitleWidth(int width) {
        if (titleText != null) {
            titleText.setTitleWidth(width);
        }
    }

    public void setTitleText(String titleTxt) {
        if (titleText != null) {
            titleText.setTitleText(titleTxt);
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (titleText != null) {
            titleText.setBackgroundColor(color);
        }
    }

    public void setContentPad(int leftpad, int toppad, int rightpad,
                              int buttompad) {
        if (lselectlistview_content != null) {
            lselectlistview_content.setPadding(leftpad, toppad, rightpad,
                    buttompad);
        }
    }

    /**
     * The popup is created once, taking the anchor's width at that moment and a height of 300 dp;
     * later size changes of the anchor are not applied. Being focusable and outside-touchable with
     * a background drawable lets a touch outside close it.
     */
    private void showPopUp(View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(scrollView, view.getWidth(), Util
                    .dip2px(this.context, 300f));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

        }
        // Places the popup just under the anchor in screen coordinates: an anchor at (40, 200)
        // with height 50 puts the popup at (40, 250).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] + view.getHeight());

    }

    /**
     * Returns the text shown in the content field, which may have been typed by the user and can
     * differ from currentContent.
     */
    public String getValue() {
        if (lselectlistview_content != null) {
            return lselectlistview_content.getText().toString();
        }
        return "";
    }

    /**
     * Changes only the shown text; currentIndex and currentContent keep their values.
     */
    public void setValue(String txt) {
        if (lselectlistview_content != null) {
            lselectlistview_content.setText(txt);
        }
    }

    /**
     * Sets the height of the title only; the content part fills the height of this layout.
     */
    public void setHeight(int height) {
        if (titleText != null) {
            titleText.setHeight(height);
        }
    }

    /**
     * Keeps the previous leapcodevalues when the message carries nothing, and builds items
     * whenever some array is held. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (103 == msg.what) {
            boolean result = true;
            try {
                if (msg.obj != null && msg.obj instanceof leapcodevalue[]) {
                    leapcodevalues = (leapcodevalue[]) msg.obj;
                }
                if (leapcodevalues == null) {
                    result = false;
                }
            } catch (Exception e) {
                result = leapcodevalues != null;
            } finally {
                if (result) {
                    initData();
                }
            }
        }
        return false;
    }

}
