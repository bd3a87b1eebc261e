/*
 * Builds a modal picker, on top of LAlert, with scrolling wheels for year, month and day, plus
 * hour and minute when the type is 1 or more and seconds when it is 2 or more. The constructors
 * store the options and then call init, which lays out an optional header (either column labels or
 * a live date text), fills each wheel's adapter with zero-padded strings and centers the wheels on
 * the current time. A finished scroll of the year or month wheel triggers changeDay, which resizes
 * the day list to the chosen month, and every finished scroll refreshes the header text when one
 * exists. setValue moves the wheels to a parsed string, and getValue joins the wheel values back
 * into a date string. The confirm button closes the dialog and passes that string to the finish
 * listener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用于选择时间或者日期的对话框
 */

public class LDateTimeDialog extends LAlert implements LAlert.OnLAlertButtonClickListener,
        LWheelView.OnLWheelViewChangedListener, LWheelView.OnLWheelViewScrollListener {

    /**
     * Callback for the confirm button; it receives the string built by getValue, which is empty
     * when no wheel exists or reading fails.
     */
    public interface OnLDateTimeDialogFinishListener {
        public void onLDateTimeDialogFinish(String vale);
    }

    private Context _context = null;
    /**
     * Screen density factor taken from FrameworkManager and multiplied into every padding and
     * margin in init; at 2.0, a 5-unit padding becomes 10 pixels.
     */
    private float _density = 1f;
    /**
     * Row that holds only the wheels; getValue relies on the order in which init adds them: year,
     * month, day, hour, minute, second.
     */
    private LinearLayout _wheelBody = null;
    /**
     * Header text that shows the picked date and time; it is created only when the title type is
     * 1, so it stays null otherwise and every update checks for null first.
     */
    private TextView _titleDataView = null;

    //日期
    private LWheelView _yearview = null;
    private LWheelView _monthview = null;
    private LWheelView _dayview = null;
    //时间
    private LWheelView _hview = null;
    private LWheelView _mview = null;
    private LWheelView _sview = null;

    private int _type = 0; //0(yyy-mm-dd) 1(yyyy-mm-dd hh-mm) 2(yyyy-mm-dd hh-mm-ss)
    private int _yearCount = 20; // 前后年份数量
    private int _dateTitleType = 0;//标题类型：0（显示年月日等）1（显示时间）

    private DateFormat _format = null;

    private OnLDateTimeDialogFinishListener _finishListener = null;

    /**
     *
     * @param context
     * @param type  0(yyy-mm-dd) 1(yyyy-mm-dd hh-mm) 2(yyyy-mm-dd hh-mm-ss)
     * @param yearCount 供选择的年的总数量（奇数会加一，默认20）
     */
    public LDateTimeDialog(Context context, int type, int yearCount) {
        // The options are checked first and init runs last, because init reads _type and
        // _yearCount to decide how many wheels and years to build; a negative type or a
        // non-positive year count keeps the defaults of 0 and 20.
        super(context);
        _context = context;
        if (type >= 0)
            _type = type;
        if (yearCount > 0)
            _yearCount = yearCount;
        init();
    }


    /**
     *
     * @param context
     * @param type  0(yyy-mm-dd) 1(yyyy-mm-dd hh-mm) 2(yyyy-mm-dd hh-mm-ss)
     * @param dateTitleType 0（显示年月日标题） 1（显示当前时间标题）
     * @param yearCount 供选择的年的总数量（奇数会加一，默认20）
     */
    public LDateTimeDialog(Context context, int type, int dateTitleType, int yearCount) {
        // Same checks as the three-argument form, but the header type is stored unchecked; a value
        // other than 0 or 1 makes init add no header row at all.
        super(context);
        _context = context;
        if (type >= 0)
            _type = type;
        if (yearCount > 0)
            _yearCount = yearCount;

        _dateTitleType = dateTitleType;

        init();
    }

    // 获得当前年
    private int getCurrentYear() {
        try {
            // Each current-value getter builds a fresh Calendar in the default locale and reads
            // one field; any exception falls through to a fixed fallback value.
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null)
                return c.get(Calendar.YEAR);
        } catch (Exception e) {

        }
        return 2015;
    }

    // 获得当前月
    private int getCurrentMonth() {
        try {
            // Calendar.MONTH is zero-based, so one is added to give 1 to 12, which matches the
            // month wheel where index equals month minus one.
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null)
                return c.get(Calendar.MONTH) + 1;
        } catch (Exception e) {

        }
        return 1;
    }

    // 获得当前日
    private int getCurrentDay() {
        try {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null)
                return c.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {

        }
        return 1;
    }

    // 获得当前时
    private int getCurrentHour() {
        try {
            // HOUR_OF_DAY runs from 0 to 23, so init uses the value directly as the index of the
            // hour wheel, whose entries start at 00.
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null)
                return c.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {

        }
        return 1;
    }

    // 获得当前分
    private int getCurrentMinute() {
        try {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null)
                return c.get(Calendar.MINUTE);
        } catch (Exception e) {

        }
        return 1;
    }

    // 获得当前秒
    private int getCurrentSecond() {
        try {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null)
                return c.get(Calendar.SECOND);
        } catch (Exception e) {

        }
        return 1;
    }

    // 获得针对指定年与月的天数
    private int getDayOfMonth(int year, int month) {

        try {
            // Returns the number of days in a 1-based month of the given year, or 0 if the
            // calendar fails; February gives 29 in a leap year and 28 otherwise.
            Calendar c = Calendar.getInstance(Locale.getDefault());
            if (c != null) {
                // The day is set to 1 first so that lenient Calendar cannot roll into the next
                // month when today's day is larger than the target month's length.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, year);
                // The 1-based month is turned into Calendar's zero-based index, so month 2 selects
                // Calendar.FEBRUARY, which is 1.
                c.set(Calendar.MONTH, month - 1);
                return c.getActualMaximum(Calendar.DATE);
            }
        } catch (Exception e) {

        }

        return 0;
    }

    //选择日期后，天数也发生变化
    private void changeDay() {
        // Reads the chosen year and month as their displayed strings; Integer.valueOf turns the
        // padded "02" into 2. If either wheel is missing, days stays at 31.
        try {
            //获得当前所选的年跟月
            String year = null, month = null;
            if (_yearview != null)
                year = _yearview.getValue();
            if (_monthview != null)
                month = _monthview.getValue();

            int days = 31;
            if (year != null && month != null)
                days = this.getDayOfMonth(Integer.valueOf(year), Integer.valueOf(month));

            if (_dayview != null) {
                //获得之前选择的天数所在的索引
                int index = _dayview.getIndex();
                // Keeps the old position inside the new range. If day 31 (index 30) is picked and
                // February of a common year is then chosen, days is 28 and the index drops to 27,
                // the 28th.
                if (index >= days)
                    index = days - 1;
                LDateTimePickDialogAdapter adapter = (LDateTimePickDialogAdapter) _dayview.getAdapter();
                //重新创建天数适配器
                if (adapter != null && days != adapter.getCount()) {
                    String[] ds = new String[days];
                    for (int i = 0; i < days; i++) {
                        // Indices 0 to 8 get a leading zero, giving "01" to "09", then "10"
                        // upward.
                        if (i < 9)
                            ds[i] = "0" + String.valueOf(i + 1);
                        else
                            ds[i] = String.valueOf(i + 1);
                    }
                    // The data is replaced before the index is set, so the clamped index is valid
                    // for the new list; the adapter is then told to redraw.
                    adapter.setData(ds);
                    //设置天数选择的当前索引（防止变小）
                    _dayview.setCurrentItem(index, true);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {

        }
    }

    //注册事件
    private void regEvent(boolean b) {
        // Passing false detaches this dialog as the button listener, which OnDestroy does before
        // it drops its references.
        setOnLAlertButtonClickListener(b ? this : null);
    }

    //初始化界面
    private void init() {
        try {
            if (_yearCount < 0)
                _yearCount = 20;

            // An odd count is rounded up so the year list splits evenly around the current year;
            // for example, 5 becomes 6.
            if (_yearCount % 2 != 0)
                _yearCount += 1;

            // Density is read once here and used for all the pixel sizes that follow.
            _density = FrameworkManager.getInstance().getDensity();

            if (_type == 0)
                setTitle("日期");
            else
                setTitle("日期时间");
            // The title text set above stays hidden and the header built below takes its place.
            // The only button has id 2, which onLAlertButtonClick treats as confirm.
            setTitleVisibility(View.GONE);
            addButton(2, "确定", Color.parseColor("#2296E7"));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFilletRadius(2f);
            LinearLayout bodyview = getBodyView();
            if (bodyview != null) {
                bodyview.setPadding((int) (5f * _density), 0, (int) (5f * _density), (int) (4f * _density));
                LBorderLinearLayout body = new LBorderLinearLayout(_context);
                body.setOrientation(LinearLayout.VERTICAL);
                body.setBorderVisibility(false, false, false, false);
                body.setBorderColor(Color.parseColor("#FFFFFF"));
                LBorderLinearLayout header = new LBorderLinearLayout(_context);
                header.setBorderVisibility(false, false, false, true);
                header.setStrokeWidth(0.8f);
                header.setBorderColor(Color.parseColor("#DADADA"));
                header.setOrientation(LinearLayout.HORIZONTAL);
                header.setGravity(Gravity.CENTER);
                header.setPadding(0, (int) (10f * _density), 0, (int) (10f * _density));

                // Title type 0 shows a row of fixed column labels lined up with the wheels below;
                // the year label takes weight 1.2 against 1 for the others.
                if (_dateTitleType == 0) {
                    //日期
                    TextView _yTextview = new TextView(_context);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params1.weight = 1.2f;
                    _yTextview.setLayoutParams(params1);
                    _yTextview.setGravity(Gravity.CENTER);
                    _yTextview.setTextColor(Color.parseColor("#333333"));
                    _yTextview.setTextSize(UIManager.getInstance().FontSize18);
                    _yTextview.setText("年");
                    header.addView(_yTextview);

                    TextView _mTextview = new TextView(_context);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params2.weight = 1f;
                    _mTextview.setLayoutParams(params2);
                    _mTextview.setGravity(Gravity.CENTER);
                    _mTextview.setTextColor(Color.parseColor("#333333"));
                    _mTextview.setTextSize(UIManager.getInstance().FontSize18);
                    _mTextview.setText("月");
                    header.addView(_mTextview);

                    TextView _dTextview = new TextView(_context);
                    LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    param3.weight = 1f;
                    _dTextview.setLayoutParams(param3);
                    _dTextview.setGravity(Gravity.CENTER);
                    _dTextview.setTextColor(Color.parseColor("#333333"));
                    _dTextview.setTextSize(UIManager.getInstance().FontSize18);
                    _dTextview.setText("日");
                    header.addView(_dTextview);

                    // Hour and minute labels appear for type 1 and up, and the seconds label only
                    // for type 2 and up, matching the wheels added later.
                    if (1 <= _type) {
                        TextView _hTextview = new TextView(_context);
                        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        param4.weight = 1f;
                        _hTextview.setLayoutParams(param4);
                        _hTextview.setGravity(Gravity.CENTER);
                        _hTextview.setTextColor(Color.parseColor("#333333"));
                        _hTextview.setTextSize(UIManager.getInstance().FontSize18);
                        _hTextview.setText("时");
                        header.addView(_hTextview);

                        TextView _mminTextview = new TextView(_context);
                        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        param5.weight = 1f;
                        _mminTextview.setLayoutParams(param5);
                        _mminTextview.setGravity(Gravity.CENTER);
                        _mminTextview.setTextColor(Color.parseColor("#333333"));
                        _mminTextview.setTextSize(UIManager.getInstance().FontSize18);
                        _mminTextview.setText("分");
                        header.addView(_mminTextview);
                    }

                    if (2 <= _type) {
                        TextView _sTextview = new TextView(_context);
                        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        param6.weight = 1f;
                        _sTextview.setLayoutParams(param6);
                        _sTextview.setGravity(Gravity.CENTER);
                        _sTextview.setTextColor(Color.parseColor("#333333"));
                        _sTextview.setTextSize(UIManager.getInstance().FontSize18);
                        _sTextview.setText("秒");
                        header.addView(_sTextview);
                    }

                    body.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (1 == _dateTitleType) {
                    //默认显示当前时间
                    _titleDataView = new TextView(_context);
                    _titleDataView.setGravity(Gravity.CENTER);
                    _titleDataView.setTextColor(Color.parseColor("#333333"));
                    _titleDataView.setTextSize(UIManager.getInstance().FontSize20);
                    // Builds the first header text from the clock. Month, day and hour are not
                    // padded, while minute and second get a leading zero below 10, so day 3 at
                    // 9:05 ends in "-3 9:05". After the first scroll or setValue, the text comes
                    // from getValue and uses the wheels' padded values instead.
                    StringBuilder dateString = new StringBuilder();
                    dateString.append(getCurrentYear());
                    dateString.append("-");
                    dateString.append(getCurrentMonth());
                    dateString.append("-");
                    dateString.append(getCurrentDay());
                    if (1 <= _type) {
                        dateString.append(" ");
                        dateString.append(getCurrentHour());
                        dateString.append(":");
                        dateString.append(getCurrentMinute() < 10 ? ("0" + getCurrentMinute()) : getCurrentMinute());
                    }
                    if (2 <= _type) {
                        dateString.append(":");
                        dateString.append(getCurrentSecond() < 10 ? ("0" + getCurrentSecond()) : getCurrentSecond());
                    }
                    _titleDataView.setText(dateString.toString());
                    header.addView(_titleDataView);
                    body.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                _wheelBody = new LinearLayout(_context);
                _wheelBody.setGravity(Gravity.CENTER);
                _wheelBody.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Vertical margins scale with density, so at 2.0 the wheel row has 20 pixels above
                // and below.
                params.setMargins(0, (int) (10f * _density), 0, (int) (10f * _density));
                _wheelBody.setLayoutParams(params);

                //年
                _yearview = new LWheelView(_context);
                LinearLayout.LayoutParams yearlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // The year wheel gets a weight only in the date-only layout; when time wheels are
                // present, it keeps its natural width.
                if(_type == 0)
                    yearlp.weight = 1f;
                _yearview.setLayoutParams(yearlp);
                //设置年的适配器
                LDateTimePickDialogAdapter adapter = new LDateTimePickDialogAdapter(_context);
                int curYear = this.getCurrentYear();
                String[] years = new String[_yearCount];
                // Both branches compute curYear - half + i, so the list runs from half the count
                // before the current year to half minus one after it. With 20, that is the current
                // year minus 10 through the current year plus 9, and index 10 is the current year.
                for (int i = 0; i < _yearCount; i++) {
                    if (i < _yearCount / 2) {
                        years[i] = String.valueOf(curYear - _yearCount / 2 + i);
                    } else {
                        years[i] = String.valueOf(curYear + i - _yearCount / 2);
                    }
                }
                adapter.setData(years);
                _yearview.setAdapter(adapter);
                // Centers on the current year, which sits at index _yearCount / 2.
                _yearview.setCurrentItem(_yearCount / 2, false);
                // The year and month wheels always get both listeners, because their finished
                // scroll must resize the day list through changeDay.
                _yearview.setOnLWheelChangedListener(this);
                _yearview.setOnLWheelViewScrollListener(this);
                _wheelBody.addView(_yearview);

                //月
                _monthview = new LWheelView(_context);
                LinearLayout.LayoutParams monthlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                monthlp.weight = 1f;
                _monthview.setLayoutParams(monthlp);
                //设置月份适配器
                adapter = new LDateTimePickDialogAdapter(_context);
                String[] months = new String[12];
                for (int i = 0; i < 12; i++) {
                    if (i < 9)
                        months[i] = "0" + String.valueOf(i + 1);
                    else
                        months[i] = String.valueOf(i + 1);

                }
                adapter.setData(months);
                _monthview.setAdapter(adapter);
                // Month indices run from 0 to 11, so the current month minus one selects its
                // label.
                _monthview.setCurrentItem(this.getCurrentMonth() - 1, false);
                _monthview.setOnLWheelChangedListener(this);
                _monthview.setOnLWheelViewScrollListener(this);
                _wheelBody.addView(_monthview);

                //日
                _dayview = new LWheelView(_context);
                LinearLayout.LayoutParams daylp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                daylp.weight = 1f;
                _dayview.setLayoutParams(daylp);
                //设置天数适配器
                adapter = new LDateTimePickDialogAdapter(_context);
                // The first day list uses the current month's length; if getDayOfMonth returns 0,
                // the adapter is set without data.
                int days = getDayOfMonth(getCurrentYear(), getCurrentMonth());
                if (days > 0) {
                    String[] ds = new String[days];
                    for (int i = 0; i < days; i++) {
                        if (i < 9)
                            ds[i] = "0" + String.valueOf(i + 1);
                        else
                            ds[i] = String.valueOf(i + 1);
                    }
                    adapter.setData(ds);
                }
                _dayview.setAdapter(adapter);
                _dayview.setCurrentItem(getCurrentDay() - 1, false);
                // The day, hour, minute and second wheels need listeners only when a header text
                // exists to refresh, since their finished scroll does nothing else.
                if (1 == _dateTitleType) {
                    _dayview.setOnLWheelChangedListener(this);
                    _dayview.setOnLWheelViewScrollListener(this);
                }

                _wheelBody.addView(_dayview);

                if (1 <= _type) {
                    //时
                    _hview = new LWheelView(_context);
                    LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    hlp.weight = 1f;
                    _hview.setLayoutParams(hlp);
                    //设置时适配器
                    adapter = new LDateTimePickDialogAdapter(_context);
                    // Hours run from 00 to 23, and minutes and seconds from 00 to 59; index equals
                    // value, so the current hour, minute and second are set directly as indices.
                    String[] hours = new String[24];
                    for (int i = 0; i < 24; i++) {
                        if (i < 10)
                            hours[i] = "0" + String.valueOf(i);
                        else
                            hours[i] = String.valueOf(i);
                    }
                    adapter.setData(hours);
                    _hview.setAdapter(adapter);
                    _hview.setCurrentItem(getCurrentHour(), false);
                    if (1 == _dateTitleType) {
                        _hview.setOnLWheelChangedListener(this);
                        _hview.setOnLWheelViewScrollListener(this);
                    }
                    _wheelBody.addView(_hview);

                    //分
                    _mview = new LWheelView(_context);
                    LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    mlp.weight = 1f;
                    _mview.setLayoutParams(mlp);
                    //设置分钟适配器
                    adapter = new LDateTimePickDialogAdapter(_context);
                    String[] minutes = new String[60];
                    for (int i = 0; i < 60; i++) {
                        if (i < 10)
                            minutes[i] = "0" + String.valueOf(i);
                        else
                            minutes[i] = String.valueOf(i);
                    }
                    adapter.setData(minutes);
                    _mview.setAdapter(adapter);
                    _mview.setCurrentItem(getCurrentMinute(), false);
                    if (1 == _dateTitleType) {
                        _mview.setOnLWheelChangedListener(this);
                        _mview.setOnLWheelViewScrollListener(this);
                    }
                    _wheelBody.addView(_mview);
                }

                if (2 <= _type) {
                    //秒
                    _sview = new LWheelView(_context);
                    LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    mlp.weight = 1f;
                    _sview.setLayoutParams(mlp);
                    //设置秒适配器
                    adapter = new LDateTimePickDialogAdapter(_context);
                    String[] seconds = new String[60];
                    for (int i = 0; i < 60; i++) {
                        if (i < 10)
                            seconds[i] = "0" + String.valueOf(i);
                        else
                            seconds[i] = String.valueOf(i);
                    }
                    adapter.setData(seconds);
                    _sview.setAdapter(adapter);
                    _sview.setCurrentItem(getCurrentSecond(), false);
                    if (1 == _dateTitleType) {
                        _sview.setOnLWheelChangedListener(this);
                        _sview.setOnLWheelViewScrollListener(this);
                    }
                    _wheelBody.addView(_sview);
                }

                // The wheel row goes below the header inside the borderless body, which fills the
                // alert's body view.
                body.addView(_wheelBody);
                bodyview.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }


            // Registering at the end of the try block means the confirm button reports results
            // only when the whole layout was built.
            regEvent(true);
        } catch (Exception e) {

        }
    }

    //设置默认的时间值
    public void setValue(String text) {
        try {
            if (text != null && !"".equals(text)) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                if (c != null) {
                    SimpleDateFormat format;
                    // The parse pattern follows the type: date only for 0, hours and minutes for
                    // 1, and seconds for 2 or higher, so the text must use that same layout. A
                    // string that does not parse throws, and every wheel stays as it was.
                    if (_type == 0)
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    else if (1 == _type)
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    else
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    if (format != null)
                        c.setTime(format.parse(text));

                    if (_yearview != null) {
                        LWheelViewAdapter adapter = _yearview.getAdapter();
                        if (adapter != null) {
                            // Scans the year list for the parsed year; if that year lies outside
                            // the generated range, no entry matches and the wheel keeps its
                            // position.
                            for (int i = 0; i < adapter.getCount(); i++) {

                                int y = c.get(Calendar.YEAR);
                                if (y == Integer.valueOf(adapter.getItem(i)))
                                {
                                    _yearview.setCurrentItem(i,false);
                                    break;
                                }
                            }
                        }
                    }

                    if (_monthview != null) {
                        LWheelViewAdapter adapter = _monthview.getAdapter();
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {

                                int m = c.get(Calendar.MONTH) + 1;
                                // Labels such as "03" are compared as integers, so the padding
                                // does not affect the match.
                                if (m == Integer.valueOf(adapter.getItem(i)))
                                {
                                    _monthview.setCurrentItem(i,false);
                                    break;
                                }
                            }
                        }
                    }

                    // The day list is rebuilt for the parsed year and month first, then the day
                    // wheel is matched against it.
                    changeDay();
                    // Matching happens against the list that changeDay has just rebuilt, so day 29
                    // is found when the parsed month is February of a leap year.
                    if (_dayview != null) {
                        LWheelViewAdapter adapter = _dayview.getAdapter();
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {

                                int d = c.get(Calendar.DATE);
                                if (d == Integer.valueOf(adapter.getItem(i)))
                                {
                                    _dayview.setCurrentItem(i,false);
                                    break;
                                }
                            }
                        }
                    }

                    // The hour, minute and second wheels exist only for the types that create
                    // them, so the null checks skip the ones that were not built.
                    if (_hview != null) {
                        LWheelViewAdapter adapter = _hview.getAdapter();
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {

                                int h = c.get(Calendar.HOUR_OF_DAY);
                                if (h == Integer.valueOf(adapter.getItem(i)))
                                {
                                    _hview.setCurrentItem(i,false);
                                    break;
                                }
                            }
                        }
                    }

                    if (_mview != null) {
                        LWheelViewAdapter adapter = _mview.getAdapter();
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {

                                int min = c.get(Calendar.MINUTE);
                                if (min == Integer.valueOf(adapter.getItem(i)))
                                {
                                    _mview.setCurrentItem(i,false);
                                    break;
                                }
                            }
                        }
                    }

                    if (_sview != null) {
                        LWheelViewAdapter adapter = _sview.getAdapter();
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {

                                int sec = c.get(Calendar.SECOND);
                                if (sec == Integer.valueOf(adapter.getItem(i)))
                                {
                                    _sview.setCurrentItem(i,false);
                                    break;
                                }
                            }
                        }
                    }

                    // The header is refreshed from getValue, so it shows the padded wheel values
                    // after the jump.
                    if(_titleDataView != null)
                        _titleDataView.setText(getValue());
                }
            }
        } catch (Exception e) {

        }
    }

    // 设置标题类型
    public void setTitleType(int type) {
        // Only stores the value; the header layout is chosen in init, which runs inside the
        // constructor.
        _dateTitleType = type;
    }

    //获得当前的滚轮时间
    public String getValue() {
        try {
            StringBuilder s = null;
            if (_wheelBody != null) {
                // The index counts only LWheelView children, so each wheel's position in
                // _wheelBody picks the separator before its value: "-" before month and day, a
                // space before hour, and ":" before minute and second. With month 03, day 05, hour
                // 09 and minute 07 on the wheels, the result is the year followed by "-03-05
                // 09:07".
                int index = 0;
                for (int i = 0; i < _wheelBody.getChildCount(); i++) {
                    View view = _wheelBody.getChildAt(i);
                    if (view != null && view instanceof LWheelView) {
                        if (s == null)
                            s = new StringBuilder();
                        //年
                        if (index == 0)
                            s.append(((LWheelView) view).getValue());
                            //月
                        else if (1 == index) {
                            s.append("-");
                            s.append(((LWheelView) view).getValue());
                        }
                        //日
                        else if (2 == index) {
                            s.append("-");
                            s.append(((LWheelView) view).getValue());
                        }
                        //时
                        else if (3 == index) {
                            s.append(" ");
                            s.append(((LWheelView) view).getValue());
                        }
                        //分
                        else if (4 == index) {
                            s.append(":");
                            s.append(((LWheelView) view).getValue());
                        }
                        //秒
                        else if (5 == index) {
                            s.append(":");
                            s.append(((LWheelView) view).getValue());
                        }
                        else if (6 == index) {
                            s.append(":");
                            s.append(((LWheelView) view).getValue());
                        }
                        index++;
                    }
                }
            }
            // When a DateFormat is set, the joined string is parsed and formatted again through
            // it; otherwise, the raw joined string is returned.
            if (s != null && _format != null)
               return _format.format(_format.parse(s.toString()));
            else if(s != null)
                return s.toString();
        } catch (Exception e) {

        }

        // Reached when there are no wheels or reading throws; callers get an empty string rather
        // than null.
        return "";
    }

    // 设置完成事件
    public void setOnLDateTimeDialogFinishListener(OnLDateTimeDialogFinishListener l) {
        _finishListener = l;
    }

    @Override
    public void OnDestroy() {
        // Detaches the button listener first, then drops the wheel, container, context and
        // listener references before the base class cleans up. Once _wheelBody is null, getValue
        // returns an empty string.
        regEvent(false);
        _yearview = null;
        _monthview = null;
        _dayview = null;
        _hview = null;
        _mview = null;
        _sview = null;
        _finishListener = null;
        _wheelBody = null;
        _context = null;
        _format = null;
        super.OnDestroy();
    }

    // 按钮事件
    @Override
    public void onLAlertButtonClick(View parent, View v) {
        if (v != null) {
            try {
                // Id 1 only closes the dialog. Id 2, the confirm button added in init, closes it
                // and then passes getValue to the listener, so the value is read after cancel.
                if (1 == v.getId()) {
                    cancel();
                } else if (2 == v.getId()) {
                    cancel();
                    if (_finishListener != null)
                        _finishListener.onLDateTimeDialogFinish(getValue());
                }
            } catch (Exception e) {

            }
        }
    }

    // 开始滚动
    @Override
    public void onLWheelViewScrollingStarted(LWheelView lWheelView) {
    }

    // 滚动完成
    @Override
    public void onLWheelViewScrollingFinished(LWheelView lWheelView) {
        try {
            // Only a finished scroll of the year or month wheel can change the month's length, so
            // only those two call changeDay; the header then shows the new combined value.
            if(lWheelView == _yearview || lWheelView == _monthview) {
                changeDay();

            }
            if(_titleDataView != null)
                _titleDataView.setText(getValue());

        } catch (Exception e) {

        }
    }

    // 滚轮值改变
    @Override
    public void onLWheelViewChanged(LWheelView lWheelView, int oldValue, int newValue) {
    }
}
