/*
 * Builds the content of the year-choosing dialog in code, as a vertical stack: a title row with a
 * divider, a list of years, and a confirm button. A YearCallBack is created with both of its years
 * set to initYear. It is handed to ChooseYearAdapter along with the current year and the two years
 * before it. getSelectedYear reads back whatever that shared callback holds. The confirm button is
 * exposed as button_lv so the owning dialog can attach its click handler after construction. Sizes
 * are multiples of dip, the value Util.dip2px returns for 1.0f.
 */
package com.quarador.standard.phone.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;
import com.quarador.standard.phone.adapter.ChooseYearAdapter;
import com.quarador.standard.phone.callback.YearCallBack;

import java.util.Calendar;

public class ChooseDialogView extends LinearLayout {
    private final Context mContext;
    private YearCallBack yearCallback;
    /**
     * dip is the unit every margin and height here is multiplied by.
     */
    private final int dip, initYear;
    public RelativeLayout button_lv;

    public ChooseDialogView(Context context, int initYear) {
        super(context);
        mContext = context;
        dip = Util.dip2px(context, 1.0f);
        this.initYear = initYear;
        // Must run after dip and initYear are assigned, because initView reads both.
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);

        RelativeLayout title = new RelativeLayout(mContext);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(title);

        TextView tv_title = new TextView(mContext);
        RelativeLayout.LayoutParams tv_title_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title_rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title_rp.setMargins(0, dip * 8, 0, dip * 8);
        tv_title.setLayoutParams(tv_title_rp);

        tv_title.setTextSize(14);
        tv_title.setTextColor(0xff454545);
        // An explicit id is needed so the divider's BELOW rule can refer to the title text.
        tv_title.setId(1);
        tv_title.setText("请选择年份");
        title.addView(tv_title);

        View lineView = new View(mContext);
        RelativeLayout.LayoutParams lineRP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip);
        lineRP.addRule(RelativeLayout.BELOW, tv_title.getId());
        lineView.setBackgroundColor(0xffe9e9e9);
        lineView.setLayoutParams(lineRP);
        title.addView(lineView);


        Context listViewContext;
        // The list is inflated with a light system theme so its scrolling and selection visuals
        // come from that theme, not from the host context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listViewContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Material_Light_NoActionBar);
        } else {
            listViewContext = new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
        ListView listView = new ListView(listViewContext);
        // Fixed list height of 250 units, so the dialog does not grow with the number of rows.
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip * 250));
        // This callback is the shared state between the list adapter and getSelectedYear. Both
        // years start at initYear, so confirming without touching the list reports initYear.
        yearCallback = new YearCallBack();
        yearCallback.setInitYear(initYear);
        yearCallback.setSelectedYear(initYear);

        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setBackgroundDrawable(null);
        // Offers only three years, newest first; if the clock reads 2024 the rows are 2024, 2023
        // and 2022.
        listView.setAdapter(new ChooseYearAdapter(
                new int[]{getCurrentYear(), getCurrentYear() - 1, getCurrentYear() - 2}, yearCallback, mContext
        ));
        this.addView(listView);


        button_lv = new RelativeLayout(mContext);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gives the button the theme's touch feedback before it is added to the layout.
        addClickFeed(button_lv);
        this.addView(button_lv);

        TextView tv_button = new TextView(mContext);
        RelativeLayout.LayoutParams tv_button_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_button_rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_button_rp.setMargins(0, dip * 8, 0, dip * 8);
        tv_button.setLayoutParams(tv_button_rp);
        tv_button.setTextSize(15);
        tv_button.setTextColor(0xff2295e6);
        tv_button.setText("确定");
        button_lv.addView(tv_button);
    }

    /**
     * Makes the view clickable and sets the theme's selectableItemBackground as its background,
     * which produces the press ripple or highlight. It uses the same theme choice as the list.
     */
    private void addClickFeed(View view) {
        view.setClickable(true);
        int[] attr = new int[]{android.R.attr.selectableItemBackground};
        TypedValue typedValue = new TypedValue();
        Context themeContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            themeContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Material_Light_NoActionBar);
        } else {
            themeContext = new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
        // First resolves the attribute to a resource id. The drawable is then read at index 0 from
        // that resource.
        themeContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        TypedArray typedArray = themeContext.getTheme().obtainStyledAttributes(typedValue.resourceId, attr);
        Drawable drawable = typedArray.getDrawable(0);
        // Releases the TypedArray once the drawable has been taken out of it.
        typedArray.recycle();

        // As with the year label, API levels below 16 get no feedback background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        }
    }

    /**
     * Reads the year from the device clock in the default time zone and calendar.
     */
    private int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.YEAR);
    }

    /**
     * Returns the value last passed to setSelectedYear on the shared callback, or initYear if
     * nothing changed it.
     */
    public int getSelectedYear() {
        return this.yearCallback.getSelectedYear();
    }
}
