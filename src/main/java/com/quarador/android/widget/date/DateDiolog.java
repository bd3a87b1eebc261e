/*
 * Shows a DateLayout picker inside a dialog and reports the picked value back to the caller. Each
 * constructor stores the picker mode, builds the layout through initView() and registers the
 * dialog as the layout's select listener. show() refreshes the layout and passes it the stored
 * seed values, so the seed reaches the picker only when the dialog is shown. When the layout calls
 * back with the positive button and a string, the dialog hands that string and the layout to
 * OnDateSetListener and closes.
 */
package com.quarador.android.widget.date;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.quarador.android.R;

public class DateDiolog extends Dialog implements DateLayout.OnSelectListeners {

    private Context context;
    private DateLayout dateDiolog;
    /**
     * Picker mode handed to DateLayout in initView(), so it must be assigned before initView()
     * runs; it also decides how many seed values show() passes.
     */
    private int mDateType;

    public static final int DATE_TYPE_STATE_TIME = 0;
    public static final int DATE_TYPE_STATE_TIME_NOT = 1;
    /**
     * Seed values for show(); the first two constructors leave them all at 0, so show() passes
     * zeros in that case.
     */
    private int _year;
    private int _month;
    private int _day;
    private int _hour;
    private int _minute;
    private OnDateSetListener mListener;

    /**
     * Uses the framework dialog style; any state other than DATE_TYPE_STATE_TIME makes show() pass
     * only year, month and day.
     */
    public DateDiolog(Context context, OnDateSetListener listener, int state) {
        super(context, R.style.framework_quarador_alertdialog);
        this.context = context;
        this.mDateType = state;
        initView();
        if (null != dateDiolog) {
            dateDiolog.setOnSelectListeners(this);
            this.mListener = listener;
        }
    }

    public DateDiolog(Context context, int theme, OnDateSetListener listener, int state) {
        super(context, theme);
        this.context = context;
        this.mDateType = state;
        initView();
        if (null != dateDiolog) {
            dateDiolog.setOnSelectListeners(this);
            this.mListener = listener;
        }
    }

    /**
     * Fixes the mode to DATE_TYPE_STATE_TIME_NOT, so show() passes only year, month and day to the
     * layout.
     */
    public DateDiolog(Context context, int theme, final OnDateSetListener listener, int year, int month, int day) {
        super(context, theme);
        this.context = context;
        this.mDateType = DATE_TYPE_STATE_TIME_NOT;
        initView();
        if (null != dateDiolog) {
            this._year = year;
            this._month = month;
            this._day = day;
            dateDiolog.setOnSelectListeners(this);
            this.mListener = listener;
        }
    }

    /**
     * Uses DATE_TYPE_STATE_TIME, so show() seeds year, month, day, hour and minute.
     */
    public DateDiolog(Context context, int theme, final OnDateSetListener listener, int year, int month, int day, int hour, int minute) {
        super(context, theme);
        this.context = context;
        this.mDateType = DATE_TYPE_STATE_TIME;
        initView();
        if (null != dateDiolog) {
            this._year = year;
            this._month = month;
            this._day = day;
            this._hour = hour;
            this._minute = minute;
            dateDiolog.setOnSelectListeners(this);
            this.mListener = listener;
        }
    }

    /**
     * Builds the picker for the current mode and fills the dialog with it, keeping a 30 dp margin
     * on the left and right.
     */
    private void initView() {
        this.dateDiolog = new DateLayout(context, mDateType);
        LinearLayout.LayoutParams diologParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        diologParams.leftMargin = dip2px(context, 30);
        diologParams.rightMargin = dip2px(context, 30);
        setContentView(dateDiolog, diologParams);
    }

    @Override
    public void show() {
        // The dialog is shown first, then the layout is refreshed and seeded; this runs again on
        // every show(), so the stored fields are passed each time.
        super.show();
        if (null != dateDiolog) {
            dateDiolog.refresh();

            if (mDateType == DATE_TYPE_STATE_TIME) {
                dateDiolog.setDefaultData(_year, _month, _day, _hour, _minute);
            } else {
                dateDiolog.setDefaultData(_year, _month, _day);
            }
        }
    }

    /**
     * Forwards the values as given, without checking how many there are, straight to the layout.
     */
    public void setDefaultData(Integer... data) {
        if (null != dateDiolog) {
            dateDiolog.setDefaultData(data);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 30 dp
        // at density 0.75 gives 22.5 + 0.5 = 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置 字体大小
     *
     * @param size
     */
    public void setNormalFont(int size) {
        // Like the setters below it, this only forwards the value to the layout held by the
        // dialog.
        if (null != dateDiolog) {
            dateDiolog.setNormalFont(size);
        }
    }

    /**
     * 设置选择的字体大小
     *
     * @param size
     */
    public void setSelectedFont(int size) {
        if (null != dateDiolog) {
            dateDiolog.setSelectedFont(size);
        }
    }

    /**
     * 正常情况下的字体颜色
     *
     * @param color
     */
    public void setNormalColor(int color) {
        if (null != dateDiolog) {
            dateDiolog.setNormalColor(color);
        }
    }

    /**
     * 被选中情况下的字体颜色
     *
     * @param color
     */
    public void setSelectedColor(int color) {
        if (null != dateDiolog) {
            dateDiolog.setSelectedColor(color);
        }
    }

    /**
     * 设置 单位的 Item 高度
     *
     * @param height
     */
    public void setUnitHeight(int height) {
        if (null != dateDiolog) {
            dateDiolog.setUnitHeight(height);
        }
    }

    /**
     * 设置 显示的 item 个数
     *
     * @param number
     */
    public void setItemNumber(int number) {
        if (null != dateDiolog) {
            dateDiolog.setItemNumber(number);
        }
    }

    /**
     * 设置选中线的宽度
     */
    public void setLineWidth(int width) {
        if (null != dateDiolog) {
            dateDiolog.setLineWidth(width);
        }
    }

    /**
     * 设置选中线的颜色
     */
    public void setLineColor(int color) {
        if (null != dateDiolog) {
            dateDiolog.setLineColor(color);
        }
    }

    /**
     * 设置选中线的高度
     */
    public void setLineHeight(int height) {
        if (null != dateDiolog) {
            dateDiolog.setLineHeight(height);
        }

    }

    /**
     * Called by the layout with the selected text; with no listener set the dialog neither reports
     * the value nor closes.
     */
    @Override
    public void setPositiveButton(String str) {
        if (null != dateDiolog && null != mListener) {
            mListener.onDateSet(dateDiolog, str);
            dismiss();
        }
    }

    @Override
    public void setNegativeButton() {
        // Closes the dialog without notifying the listener.
        dismiss();
    }

    /**
     * Receives the picker layout and the date string that the layout passed to setPositiveButton.
     */
    public interface OnDateSetListener {
        public void onDateSet(DateLayout dateView, String date);
    }


}
