/*
 * Builds a vertical picker with wheel columns for year, month and day, plus hour and minute when
 * the type is DateDiolog.DATE_TYPE_STATE_TIME, above a row with cancel and OK buttons. init
 * creates the wheels, styles them through updateStyle and moves them to the current time through
 * refresh. When the year or month wheel stops, changeDay resizes the day wheel to the length of
 * the chosen month. Values become wheel indexes by subtracting a base for each wheel. The OK
 * button gives the listener a joined text of the wheels' shown values.
 */
package com.quarador.android.widget.date;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LDateTimePickDialogAdapter;
import com.quarador.android.widget.LWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择布局:年、月、日滚轮(类型为 DateDiolog.DATE_TYPE_STATE_TIME 时加上时、分),底部为取消和确定
 */
public class DateLayout extends LinearLayout implements View.OnClickListener, LWheelView.OnLWheelViewScrollListener
{
    /** 确定与取消 */
    public interface OnSelectListeners
    {
        /**
         * Called from onClick with the text built by getValue: the year is unpadded and every
         * other field has two digits.
         */
        void setPositiveButton(String str);

        void setNegativeButton();
    }

    //年份范围:当前年份前后
    private static final int YEAR_RANGE = 50;

    private Context _context = null;
    private float _density = 1.0f;
    private int _type = DateDiolog.DATE_TYPE_STATE_TIME_NOT;
    /**
     * First year on the year wheel, set once in init to the current year minus YEAR_RANGE; the
     * year wheel index plus this value is the year.
     */
    private int _startYear = 0;

    private LWheelView _yearview = null;
    private LWheelView _monthview = null;
    private LWheelView _dayview = null;
    private LWheelView _hourview = null;
    private LWheelView _minuteview = null;
    /**
     * Every wheel made by addWheel, in column order; updateStyle walks only this list, so a wheel
     * created any other way gets no styling from the setters below.
     */
    private List<LWheelView> _wheels = new ArrayList<LWheelView>();

    private TextView _cancelview = null;
    private TextView _okview = null;

    /**
     * Font sizes are kept in sp and turned into pixels in updateStyle through scaledDensity.
     */
    private float _normalFont = UIManager.getInstance().FontSize16;
    private float _selectedFont = UIManager.getInstance().FontSize18;
    private int _normalColor = Color.parseColor("#aaaaaa");
    private int _selectedColor = Color.parseColor("#333333");
    /**
     * _unitHeight, _lineWidth and _lineHeight are in dp and are multiplied by _density in
     * updateStyle; _itemNumber is passed on as a plain count.
     */
    private int _unitHeight = 40;
    private int _itemNumber = 5;
    private int _lineWidth = 0;
    private int _lineColor = Color.parseColor("#e1e1e1");
    private int _lineHeight = 1;

    private OnSelectListeners _listener = null;

    public DateLayout(Context context, int type)
    {
        super(context);
        _context = context;
        _type = type;
        init();
    }

    private void init()
    {
        _density = FrameworkManager.getInstance().getDensity();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout wheelBody = new LinearLayout(_context);
        wheelBody.setOrientation(HORIZONTAL);
        wheelBody.setGravity(Gravity.CENTER);
        addView(wheelBody, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With YEAR_RANGE 50 the year wheel holds 101 entries, from 50 years before the current
        // year to 50 years after it.
        Calendar c = Calendar.getInstance();
        _startYear = c.get(Calendar.YEAR) - YEAR_RANGE;
        _yearview = addWheel(wheelBody, numbers(_startYear, _startYear + YEAR_RANGE * 2, false), "年");
        _monthview = addWheel(wheelBody, numbers(1, 12, true), "月");
        _dayview = addWheel(wheelBody, numbers(1, 31, true), "日");
        // Hour and minute wheels exist only in this mode; otherwise _hourview and _minuteview stay
        // null, and setDefaultData and getValue check for that.
        if (DateDiolog.DATE_TYPE_STATE_TIME == _type)
        {
            _hourview = addWheel(wheelBody, numbers(0, 23, true), "时");
            _minuteview = addWheel(wheelBody, numbers(0, 59, true), "分");
        }
        // Only year and month report the end of a scroll, because only they change how many days
        // the day wheel needs.
        _yearview.setOnLWheelViewScrollListener(this);
        _monthview.setOnLWheelViewScrollListener(this);

        LinearLayout buttons = new LinearLayout(_context);
        buttons.setOrientation(HORIZONTAL);
        // The button row is 45 dp tall, turned into pixels with the framework density.
        addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * _density)));
        _cancelview = addButton(buttons, "取消");
        _okview = addButton(buttons, "确定");

        // Styling runs once every wheel is in _wheels; refresh comes last, so changeDay finds
        // wheels that already have adapters.
        updateStyle();
        refresh();
    }

    /**
     * Returns the labels from..to inclusive, so the array holds to - from + 1 entries; numbers(1,
     * 12, true) gives 01 through 12, and numbers(0, 59, true) gives 60 entries.
     */
    private String[] numbers(int from, int to, boolean twoDigits)
    {
        String[] s = new String[to - from + 1];
        for (int i = from; i <= to; i++)
        {
            s[i - from] = twoDigits ? String.format(Locale.getDefault(), "%02d", i) : String.valueOf(i);
        }
        return s;
    }

    /**
     * Each wheel gets weight 1 of the row width, so all columns share the width equally; its unit
     * label follows it, sized to its own text.
     */
    private LWheelView addWheel(LinearLayout body, String[] data, String unit)
    {
        LWheelView wheel = new LWheelView(_context);
        LDateTimePickDialogAdapter adapter = new LDateTimePickDialogAdapter(_context);
        adapter.setData(data);
        wheel.setAdapter(adapter);
        body.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        TextView unitview = new TextView(_context);
        unitview.setText(unit);
        unitview.setTextColor(_selectedColor);
        unitview.setTextSize(UIManager.getInstance().FontSize14);
        body.addView(unitview);
        _wheels.add(wheel);
        return wheel;
    }

    private TextView addButton(LinearLayout body, String text)
    {
        TextView view = new TextView(_context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(UIManager.getInstance().FontSize16);
        view.setTextColor(Color.rgb(0x22, 0x96, 0xe7));
        view.setOnClickListener(this);
        body.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        return view;
    }

    /**
     * Pushes the current style fields to every wheel; each public setter calls this, so a change
     * applies at once.
     */
    private void updateStyle()
    {
        float scaled = _context.getResources().getDisplayMetrics().scaledDensity;
        for (LWheelView wheel : _wheels)
        {
            // Fonts are multiplied by scaledDensity, so with scaledDensity 3 a 16 sp font becomes
            // 48 px.
            wheel.setTextStyle(_normalFont * scaled, _selectedFont * scaled, _normalColor, _selectedColor);
            wheel.setItemStyle((int) (_unitHeight * _density), _itemNumber);
            // The line thickness is floored at 1 px so that a low density cannot round it to zero;
            // 1 dp at density 0.75 gives 0.75, which Math.max lifts to 1.
            wheel.setLineStyle((int) (_lineWidth * _density), _lineColor, (int) Math.max(1, _lineHeight * _density));
        }
    }

    /**
     * 当前年月的天数变化时更新日滚轮
     */
    private void changeDay()
    {
        Calendar c = Calendar.getInstance();
        // Clearing first drops the current time fields, so only the year, month and day set below
        // affect the result.
        c.clear();
        // The month wheel index is 0-based like Calendar.MONTH, so index 1 is February; day 1
        // keeps the date valid whatever the month's length.
        c.set(_startYear + _yearview.getIndex(), _monthview.getIndex(), 1);
        // Gives 28 to 31, for example 29 for February of a leap year.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LDateTimePickDialogAdapter adapter = (LDateTimePickDialogAdapter) _dayview.getAdapter();
        // The adapter data is replaced only when the count changes, so a move between two 31-day
        // months leaves the day wheel untouched.
        if (adapter != null && adapter.getCount() != days)
        {
            // The old index is read before the data changes and clamped to the new last index:
            // index 30 (the 31st) in a 30-day month becomes index 29, the 30th.
            int index = Math.min(_dayview.getIndex(), days - 1);
            adapter.setData(numbers(1, days, true));
            adapter.notifyDataSetChanged();
            _dayview.setCurrentItem(index, false);
        }
    }

    public void setOnSelectListeners(OnSelectListeners listener)
    {
        _listener = listener;
    }

    /**
     * 回到当前时间
     */
    public void refresh()
    {
        // Calendar.MONTH is 0-based, so one is added to give the 1 to 12 months that
        // setDefaultData expects.
        Calendar c = Calendar.getInstance();
        setDefaultData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /**
     * 设置默认值:年、月(1-12)、日,以及时、分;超出范围的值不改变对应滚轮
     */
    public void setDefaultData(Integer... data)
    {
        // A null array is ignored; fewer values than wheels set only the leading wheels.
        if (data == null)
        {
            return;
        }
        // Positions in data line up with this array: year, month, day, hour, minute. Hour and
        // minute are null in date-only mode and are skipped.
        LWheelView[] views = new LWheelView[] {_yearview, _monthview, _dayview, _hourview, _minuteview};
        // Each value minus its base is the wheel index, so month 3 goes to index 2 and year
        // _startYear + 10 goes to index 10.
        int[] base = new int[] {_startYear, 1, 1, 0, 0};
        for (int i = 0; i < data.length && i < views.length; i++)
        {
            if (data[i] != null && views[i] != null)
            {
                views[i].setCurrentItem(data[i] - base[i], false);
            }
            // The day count is fixed right after the month is set and before the day is applied,
            // so a wanted day such as 30 lands on a wheel already sized for the chosen month; this
            // runs even when the month value is null.
            if (i == 1)
            {
                changeDay();
            }
        }
    }

    /** 设置非选中项字号(sp) */
    public void setNormalFont(int size)
    {
        _normalFont = size;
        updateStyle();
    }

    /** 设置选中项字号(sp) */
    public void setSelectedFont(int size)
    {
        _selectedFont = size;
        updateStyle();
    }

    public void setNormalColor(int color)
    {
        _normalColor = color;
        updateStyle();
    }

    public void setSelectedColor(int color)
    {
        _selectedColor = color;
        updateStyle();
    }

    /** 设置每项高度(dp) */
    public void setUnitHeight(int height)
    {
        _unitHeight = height;
        updateStyle();
    }

    /** 设置可见项数 */
    public void setItemNumber(int number)
    {
        _itemNumber = number;
        updateStyle();
    }

    /** 设置选中线长度(dp),0为整个宽度 */
    public void setLineWidth(int width)
    {
        _lineWidth = width;
        updateStyle();
    }

    public void setLineColor(int color)
    {
        _lineColor = color;
        updateStyle();
    }

    /** 设置选中线粗细(dp) */
    public void setLineHeight(int height)
    {
        _lineHeight = height;
        updateStyle();
    }

    /**
     * 选中的值:yyyy-MM-dd,带时分时为 yyyy-MM-dd HH:mm
     */
    private String getValue()
    {
        StringBuilder s = new StringBuilder();
        // Month, day, hour and minute labels come from numbers with two digits, so a single-digit
        // value reads as 07; the year is plain.
        s.append(_yearview.getValue()).append("-").append(_monthview.getValue()).append("-").append(_dayview.getValue());
        // Time is appended only when both time wheels exist, which means only in
        // DATE_TYPE_STATE_TIME mode.
        if (_hourview != null && _minuteview != null)
        {
            s.append(" ").append(_hourview.getValue()).append(":").append(_minuteview.getValue());
        }
        return s.toString();
    }

    /**
     * Clicks do nothing until setOnSelectListeners has set a listener; OK passes getValue, and
     * cancel calls setNegativeButton with no value.
     */
    @Override
    public void onClick(View v)
    {
        if (_listener == null)
        {
            return;
        }
        if (v == _okview)
        {
            _listener.setPositiveButton(getValue());
        }
        else if (v == _cancelview)
        {
            _listener.setNegativeButton();
        }
    }

    @Override
    public void onLWheelViewScrollingStarted(LWheelView wheel)
    {
    }

    /**
     * Only the year and month wheels register this listener in init, so every finished scroll here
     * may change the month length.
     */
    @Override
    public void onLWheelViewScrollingFinished(LWheelView wheel)
    {
        changeDay();
    }
}
