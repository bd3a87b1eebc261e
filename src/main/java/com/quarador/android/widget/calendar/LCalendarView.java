/*
 * A month calendar widget built as a vertical LinearLayout that holds a ScrollView, an inner
 * vertical layout and a seven-column GridView backed by LCalendarGridAdapter. init builds the
 * views first and then takes today's date from a Calendar; getCalendarData gives the adapter the
 * day, the Calendar and the displayed year and zero-based month, and refAttribute pushes the
 * cached month data, sizes and week-title background before asking the grid to redraw. NextMonth,
 * PreMonth, CurrentMonth, setCheckedMonth, horizontal flings and tagged buttons all change
 * currentYear/currentMonth and then rerun getCalendarData. Grid taps and long presses are turned
 * into a year, a 1-based month and a day for the OnLCalendarClickLintener.
 */
package com.quarador.android.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LCalendarView extends LinearLayout implements ILCalendarView, AdapterView.OnItemClickListener , View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener {

    private Context                         _context                        = null;

    private GridView                        calendar_gridview               = null;

    /**
     * Month data supplied through setMonthData, keyed by the year followed by the 1-based month,
     * e.g. 2024 and 3 give "20243".
     */
    private Map<String, EntityBean>         MonthDataCache = null;

    /**
     * Created once by Calendar.getInstance, so it holds the moment it was created; later reads of
     * YEAR and MONTH return that same date.
     */
    private Calendar                        iCalendar                       = null;

    private LCalendarGridAdapter            calendar_gadapter               = null;

    private OnLCalendarClickLintener           icalOnClickLintener             = null;

    /**
     * Zero-based like Calendar.MONTH (0 is January); the public getters and the listener callbacks
     * add 1.
     */
    private int currentMonth;
    private int currentYear;
    /**
     * Set only in initCalendar, so it stays the creation day of month while other months are
     * shown.
     */
    private int currentDay;

    /**
     * Sizes and backgrounds are only stored here; they reach the adapter on the next refAttribute.
     */
    private int                             MinHeight                       = 80;
    private int                             WeekTitleMinHeight              = 45;
    
    private Integer                         WeekTitleBackGroundImg          = R.drawable.lcalendar_week_bg;
    /**
     * At most one of the image and the colour is non-null after either setter, and the image wins
     * in refAttribute, so the colour applies only after setWeekTitleBackGroundColor.
     */
    private Integer                         WeekTitleBackGroundColor        = null;
    
    private Integer                         _type                           = 0;           //手机和pad的区别  0默认 pad
    
    private GestureDetector                 gestureDetector                 = null;
    
    private GestureDetector.OnGestureListener onGestureListener             = null;
    
    
    /**
     * Both constructors call init, which attaches the adapter and loads the current month before
     * the view is returned.
     */
    public LCalendarView(Context context){
        super(context);
        _context = context;
        init();
    }

    public LCalendarView(Context context, AttributeSet attrs){
        super(context, attrs);
        _context = context;
        init();
    }
    
    /**
     * Only 1 changes the defaults, giving the phone title background, an 80 item height and a 35
     * title height; any other value is stored and passed nowhere else.
     */
    public void setType(Integer type){
        _type = type;
        if(1 == type){
            //手机
            WeekTitleBackGroundImg = R.drawable.lcalendar_phone_week_title_bg;
            MinHeight = 80;
            WeekTitleMinHeight = 35;
        }
        refAttribute();
    }
    
    public Integer getType(){
        return _type;
    }

    /**
     * initView must run before initCalendar: getCalendarData sets the adapter on the grid only
     * when it first creates the adapter, so a grid made later would never get one.
     */
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView();
        initCalendar();
    }

    private void initView(){
        try{
            
            ScrollView scollLayout = new ScrollView(_context);
            // Fill-viewport stretches the inner layout, and with it the grid, to the full height
            // of the scroll view.
            scollLayout.setFillViewport(true);
            LinearLayout.LayoutParams scollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scollLayout.setLayoutParams(scollParams);
            
            LinearLayout real_content = new LinearLayout(_context);
            real_content.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams r_paramaa = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            real_content.setLayoutParams(r_paramaa);
            
            scollLayout.addView(real_content);

            //****周
            if(calendar_gridview == null){
                // -1 for background and gravity means "not set". 7 columns gives one column per
                // weekday.
                calendar_gridview = getGridView(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, -1, 0, 0, 0, 0, -1, -1.0f, 7);
            }
            if(calendar_gridview != null){
                calendar_gridview.setLayoutParams(scollParams);
                real_content.addView(calendar_gridview);
            }

            addView(scollLayout);

            // Item click and long-click go to this view; setCanGlideLintener adds touch handling
            // separately.
            regEvent(true);
        }catch(Exception e){
            // On failure the view stays empty; the adapter is still created later, but with no
            // grid to attach to.
            e.printStackTrace();
        }finally{}
    }
    
    /**
     * 初始化日历类和数据缓存
     */
    private void initCalendar(){

        if(iCalendar == null){
            // The year, month and day below all come from this single instance.
            iCalendar = Calendar.getInstance();
        }

        if(iCalendar != null){
            //****得到年、月、日
            this.currentYear = this.iCalendar.get(Calendar.YEAR);
            this.currentMonth = this.iCalendar.get(Calendar.MONTH);
            this.currentDay = this.iCalendar.get(Calendar.DAY_OF_MONTH);
            //****初始化日历数据
            getCalendarData(currentYear, currentMonth + 1);
        }
        
        if(MonthDataCache == null){
            
            MonthDataCache = new HashMap<String, EntityBean>();
        }
    }

    /**
     * Takes a 1-based month but only validates its arguments; the adapter is driven by the
     * currentYear/currentMonth fields, so callers set those fields before calling.
     */
    private void getCalendarData(Integer c_year, Integer c_month){

        // A null, non-positive or over-12 month ends the call silently, e.g. (2024, 13) leaves the
        // grid unchanged.
        if(c_year == null || c_month == null){
            return;
        }

        if(c_year.intValue() <= 0 || c_month.intValue() <= 0 || c_month.intValue() > 12){
            return;
        }

        if(c_year.intValue() < 1900){
            c_year = 1901;
        }

        if(c_year.intValue() > 2100){
            c_year = 2100;
        }

        // The adapter is created lazily on the first valid call, which normally comes from
        // initCalendar.
        if(calendar_gadapter == null){
            calendar_gadapter = new LCalendarGridAdapter(_context);
            if(this.calendar_gridview != null){
                this.calendar_gridview.setAdapter(calendar_gadapter);
            }
        }

        if(calendar_gadapter != null){
            calendar_gadapter.setCurrentDay(this.currentDay);
            calendar_gadapter.setIcal(this.iCalendar);
            calendar_gadapter.getweek(this.currentYear, this.currentMonth);
            refAttribute();
        }
    }

    /**
     * 刷新参数
     */
    private void refAttribute(){
        try{
            if(calendar_gridview == null || calendar_gadapter == null){
                return;
            }
 
            // Must match the key built in setMonthData: for currentYear 2024 and currentMonth 2
            // (March) it is "20243".
            String key = ""+this.currentYear+(currentMonth+1);
            
            // Once the cache has any entry, a month without an entry passes null to the adapter,
            // so stale data from the last month shown is replaced.
            if(MonthDataCache != null && MonthDataCache.size() > 0){
                EntityBean data = MonthDataCache.get(key);
                calendar_gadapter.setCalendar_content_rs(data);  
            }
            
            // Only type 1 is forwarded; for other types the adapter keeps whatever type it already
            // has.
            if(1 == _type.intValue()){
                calendar_gadapter.setType(1);
            }
            
            calendar_gadapter.setMinHeight(MinHeight);
            calendar_gadapter.setWeekTitleMinHeight(WeekTitleMinHeight);
            if(WeekTitleBackGroundImg != null){
                calendar_gadapter.setWeekTitleBackGroundImg(WeekTitleBackGroundImg);
            }else{
                if(WeekTitleBackGroundColor != null){
                    calendar_gadapter.setWeekTitleBackGroundColor(WeekTitleBackGroundColor);
                }
            }
            
            // Exceptions are swallowed, so a failed refresh leaves the previous drawing on screen.
            calendar_gadapter.notifyDataSetChanged();
        }catch(Exception ex){

        }finally{}
    }
    
    /**
     * 设置每一项的高度
     * @param minheight
     */
    public void setMinHeightToItem(int minheight){
        // Takes effect at once through refAttribute, and stays in effect for later months because
        // refAttribute resends it on each refresh.
        this.MinHeight = minheight;
        refAttribute();
    }
    
    /**
     * 设置周标题的高度
     * @param WeekTitleMinHeight
     */
    public void setMinHeightToWeekTitle(int WeekTitleMinHeight){
        this.WeekTitleMinHeight = WeekTitleMinHeight;
        refAttribute();
    }
    
    public void setWeekTitleBackGroundImg(int resid){
        this.WeekTitleBackGroundImg = resid;
        this.WeekTitleBackGroundColor = null;
        refAttribute();
    }
    
    /**
     * 设置周标题背景色
     * @param color
     */
    public void setWeekTitleBackGroundColor(int color){
        this.WeekTitleBackGroundColor = color;
        this.WeekTitleBackGroundImg = null;
        refAttribute();
    }

    /**
     * 根据月份日期查询出的数据填充到缓存中去
     * @param year
     * @param month
     * @param MonthData
     */
    @Override
    public void setMonthData(int year, int month, EntityBean MonthData){
        try{
           // Accepts only years 1971 to 2099 and 1-based months 1 to 12; anything else, or null or
           // empty data, is dropped and any existing entry for that month is kept.
           if(!(year > 1970 && year < 2100)){
               return;
           }
           
           if(!(month > 0 && month <= 12)){
               return;
           }
           
           if(MonthData == null || MonthData.size() <= 0){
               return;
           }
           
           if(MonthDataCache != null){
               // Same key format as refAttribute, e.g. (2024, 3) becomes "20243"; a second call
               // for the same month replaces the entry.
               String keyy = ""+ year + month;
               MonthDataCache.put(keyy, MonthData);
           }

           // Refreshes even when the stored month is not the one on screen, which does no harm
           // because refAttribute reads the displayed month's key.
           refAttribute();
        }catch(Exception ex){
            
        }finally{
            
        }
    }
    
    /**
     * 设置指定年月日显示的默认的日历
     * @param c_year
     * @param c_month 月份需要大于0，因为0是1月份
     */
    public void setCheckedMonth(int c_year, int c_month) {
        // c_month is 1-based here, so (2024, 3) shows March 2024.
        if (c_year <= 0 || c_month <= 0 || c_month > 12) {
            return;
        }

        // Out-of-range years are pulled into range before they are stored, e.g. 1850 becomes 1901
        // and 2150 becomes 2100.
        if (c_year < 1900) {
            c_year = 1901;
        }

        if (c_year > 2100) {
            c_year = 2100;
        }

        this.currentYear = c_year ;
        // Stored zero-based: (2024, 3) gives currentMonth 2.
        this.currentMonth = c_month - 1 ;
        
        getCalendarData(c_year, c_month);
    }
    
    
    @Override
    public void NextMonth(){

        // December (11) wraps to January (0) of the next year, so a view on December 2024 moves to
        // January 2025.
        if(this.currentMonth == 11 ){
            this.currentMonth = 0;
            this.currentYear = this.currentYear + 1;
        }else{
            this.currentMonth = this.currentMonth + 1;
        }

        // The adapter is updated before the listener is told, and the listener gets the 1-based
        // month, e.g. 2025 and 1.
        getCalendarData(this.currentYear, this.currentMonth + 1);
        if(this.icalOnClickLintener != null){
            this.icalOnClickLintener.onLCalendarChangeMonth(this.currentYear, this.currentMonth + 1);
        }

    }

    @Override
    public void PreMonth(){

        // January (0) wraps to December (11) of the previous year.
        if(this.currentMonth == 0){
            this.currentYear = this.currentYear - 1;
            this.currentMonth = 11;
        }else{
            this.currentMonth = this.currentMonth - 1;
        }

        getCalendarData(this.currentYear, this.currentMonth + 1);

        if(this.icalOnClickLintener != null){
            this.icalOnClickLintener.onLCalendarChangeMonth(this.currentYear, this.currentMonth + 1);
        }

    }
    
    @Override
    public void CurrentMonth(){

        // Returns to the month held in iCalendar, that is the month when the view was created, and
        // leaves currentDay unchanged.
        if(this.iCalendar == null){
            this.iCalendar = Calendar.getInstance();
        }

        if(this.iCalendar != null){
            this.currentYear = this.iCalendar.get(Calendar.YEAR);
            this.currentMonth = this.iCalendar.get(Calendar.MONTH);
        }

        getCalendarData(this.currentYear, this.currentMonth + 1);
        if(this.icalOnClickLintener != null){
            this.icalOnClickLintener.onLCalendarChangeMonth(this.currentYear, this.currentMonth + 1);
        }

    }
    
    /**
     * 获取当前控件中当前设置的年份
     * @return
     */
    public int getYear(){
        return this.currentYear;
    }
    
    /**
     * 获取当前控件中当前设置的月份
     */
    public int getMonth(){
        // Converts the stored zero-based month to 1-based, e.g. 2 returns 3 for March.
        return this.currentMonth+1;
    }
    
    /**
     * 控件事件是否可用
     */
    private void regEvent(boolean enabled){
        if(null != this.calendar_gridview){
            
            // Clearing both listeners first means a false argument leaves the grid with no item
            // listeners.
            this.calendar_gridview.setOnItemClickListener(null);
            this.calendar_gridview.setOnItemLongClickListener(null);
            if(enabled == true){
                this.calendar_gridview.setOnItemClickListener(this);//注册GridView按钮监听器
                this.calendar_gridview.setOnItemLongClickListener(this);
            }
            
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

        // In a seven-column grid, positions 0 to 6 form the first row, which is never reported as
        // a day.
        if(position <= 6){
            return;
        }

        if(view == null){
            return;
        }
        
        try{

            // The cell's tag must be an LCalendarItemView; a missing or different tag ends up in
            // the catch block and nothing is reported.
            LCalendarItemView lcalendar = (LCalendarItemView)view.getTag();
            TextView dayTxtView = lcalendar.daytext; 
            TextView subscript_text = lcalendar.subscript_text;
            
            String subs = null;
            if(subscript_text != null){
                subs = subscript_text.getText().toString();
            }
            
            // Blank cells carry no day number and are ignored.
            if(dayTxtView == null || dayTxtView.getText() == null || "".equals(dayTxtView.getText())){
                return;
            }

            if(this.icalOnClickLintener == null){
                return;
            }

            // A day number larger than its position can only be a leading day of the previous
            // month, e.g. 30 at position 8. Since currentMonth is zero-based, passing it unchanged
            // gives the previous month 1-based (May, index 4, reports April, 4), and January
            // reports December of the year before.
            if(Integer.parseInt(dayTxtView.getText().toString()) > position){
                String txt = dayTxtView.getText().toString();

                this.icalOnClickLintener.onLCalendarClick(0 == this.currentMonth ? this.currentYear - 1 : this.currentYear, 0 == this.currentMonth ? 12 : this.currentMonth, Integer.parseInt(dayTxtView.getText().toString()),subs);
                return;
            }

            // A small day far into the grid is a trailing day of the next month, e.g. 3 at
            // position 40 (3 < 25). Days of the shown month never pass either test: day 1 sits at
            // position 7 or later and day 31 at most at position 43 (31 is not below 28).
            if(Integer.parseInt(dayTxtView.getText().toString()) < (position - 15)){

                if(11 == this.currentMonth){
                    //只处理年份
                    String txt = dayTxtView.getText().toString();
                    this.icalOnClickLintener.onLCalendarClick(this.currentYear + 1, 1, Integer.parseInt(dayTxtView.getText().toString()), subs);
                }else{

                    String txt = dayTxtView.getText().toString();

                    // currentMonth + 2 is the next month 1-based, e.g. index 4 (May) reports June,
                    // 6; December goes through the branch above instead.
                    this.icalOnClickLintener.onLCalendarClick(this.currentYear, this.currentMonth + 2, Integer.parseInt(dayTxtView.getText().toString()), subs);
                }

                return;
            }

            if(this.icalOnClickLintener != null){
                String txt = dayTxtView.getText().toString();
                this.icalOnClickLintener.onLCalendarClick(this.currentYear, this.currentMonth + 1, Integer.parseInt(dayTxtView.getText().toString()), subs);
            }

        }catch(Exception e){

        }finally{}

    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
        
        if(position <= 6){
            return false;
        }

        if(view == null){
            return false;
        }
        
        try{
            
            LCalendarItemView lcalendar = (LCalendarItemView)view.getTag();
            TextView dayTxtView = lcalendar.daytext; 
            TextView subscript_text = lcalendar.subscript_text;
            
            String subs = null;
            if(subscript_text != null){
                subs = subscript_text.getText().toString();
            }
            
            if(dayTxtView == null || dayTxtView.getText() == null || "".equals(dayTxtView.getText())){
                return false;
            }
            
            if(this.icalOnClickLintener == null){
                // The long press is consumed even with no listener set.
                return true;
            }
            
            if(Integer.parseInt(dayTxtView.getText().toString()) > position){
                String txt = dayTxtView.getText().toString();

                this.icalOnClickLintener.onLCalendarLongClick(0 == this.currentMonth ? this.currentYear - 1 : this.currentYear, 0 == this.currentMonth ? 12 : this.currentMonth, Integer.parseInt(dayTxtView.getText().toString()),subs);
                return true;
            }
            
            if(Integer.parseInt(dayTxtView.getText().toString()) < (position - 15)){
                
                if(11 == this.currentMonth){
                    //只处理年份
                    String txt = dayTxtView.getText().toString();
                    this.icalOnClickLintener.onLCalendarLongClick(this.currentYear + 1, 1, Integer.parseInt(dayTxtView.getText().toString()), subs);
                }else{
                    
                    String txt = dayTxtView.getText().toString();
                    
                    this.icalOnClickLintener.onLCalendarLongClick(this.currentYear, this.currentMonth + 2, Integer.parseInt(dayTxtView.getText().toString()), subs);
                }
                
                return true;
            }

            if(this.icalOnClickLintener != null){
                String txt = dayTxtView.getText().toString();
                this.icalOnClickLintener.onLCalendarLongClick(this.currentYear, this.currentMonth + 1, Integer.parseInt(dayTxtView.getText().toString()), subs);
            }
            return true;
            
        }catch(Exception e){
            
        }finally{}
        
        // Reached only when an exception was thrown while reading the cell or calling the
        // listener.
        return false;
    }
    
    
    public void setOnLCalendarClickLintener(OnLCalendarClickLintener lintener){
        this.icalOnClickLintener = lintener;
    }
    

    /**
     * 设置是否监听滑动翻月功能
     * @param enabled
     */
    public void setCanGlideLintener(boolean enabled){
        // Has no effect until the grid exists, which init ensures.
        if(this.calendar_gridview != null){
            
            if(true == enabled){   //设置是否翻月
                onGestureListener = new GestureDetector.SimpleOnGestureListener(){
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
                        // Only the horizontal distance is used; the vertical one is computed but
                        // not read, so diagonal flings still change the month.
                        float bias_x = e2.getX() - e1.getX();
                        float bias_y = e2.getY() - e1.getY();
    
                        // A swipe more than 60 pixels to the right goes back a month, more than 60
                        // to the left goes forward, and smaller ones only end the fling.
                        if(bias_x > 60){
                            PreMonth();
                        }else if(bias_x < -60){
                            NextMonth();
                        }
                        return true;
                    }
                };
        
                this.calendar_gridview.setOnTouchListener(this);
                // The detector is built once, so enabling again while it exists keeps the first
                // gesture listener; disabling nulls it so the next enable builds a new one.
                if(gestureDetector == null){
                    gestureDetector = new GestureDetector(_context, onGestureListener);
                }
                
            }else{
                this.calendar_gridview.setOnTouchListener(null);
                if(gestureDetector != null){
                    gestureDetector = null;
                }
            }
            
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event){
        // Every touch on the grid goes through the detector, and a true result consumes the event
        // so the grid does not handle it itself.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v){

        if(v == null){
            return;
        }

        // Buttons from getButton carry the tags "next", "pre" and "cur"; a view with any other tag
        // is ignored.
        if("next".equals(v.getTag().toString())){
            this.NextMonth();

        }else if("pre".equals(v.getTag().toString())){
            this.PreMonth();

        }else if("cur".equals(v.getTag().toString())){

            this.CurrentMonth();
        }

    }
    
    
    /**
     * Negative values mean "leave unset": margins apply only when all four are non-negative, and
     * gravity, background and weight only when non-negative. Colours are parsed from strings by
     * Color.parseColor, so a bad string throws, and the method returns null.
     */
    private TextView getTextView(String text, String otherText, int gravity, int width, int height, int bleft, int btop, int bright, int bbottom, int background, String b_color, float textSize, float weight, int maxpixels){
        if(_context == null){
            return null;
        }
        
        TextView tView = null;
        try{
            tView = new TextView(_context);
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            
            if(bleft >= 0 && btop >= 0 && bright >= 0 && bbottom >= 0){
                params.setMargins(bleft, btop, bright, bbottom);
            }
            
            if(0.0f <= weight){
                params.weight = weight;
            }
            
            
            if(gravity >= 0){
                tView.setGravity(gravity);
                params.gravity = gravity;
            }
            
            if(background >= 0){
                tView.setBackgroundResource(background);
            }
            
            
            if(b_color != null && !"".equals(b_color)){
                tView.setBackgroundColor(Color.parseColor(b_color));
            }
            
            tView.setLayoutParams(params);
            
            
            if(text != null && !"".equals(text)){
                tView.setText(text);
            }
            
            if(otherText != null && !"".equals(otherText)){
                tView.setTextColor(Color.parseColor(otherText));
            }
            
            // The size is passed to setTextSize, which treats it as scaled pixels.
            if(textSize > 0){
                tView.setTextSize(textSize);
            }
            
            if(maxpixels > 0){
                tView.setMaxWidth(maxpixels);
            }
            
        }catch(Exception e){
            return null;
        }finally{
            
        }
        
        return tView;
    }
    
    
    /**
     * 获取LinearLayout
     * 
     * @param width
     * @param height
     * @param background
     * @param orientation 1为垂直方向
     * @param bleft
     * @param btop
     * @param bright
     * @param bbottom
     * @param gravity
     * @return
     */
    private LinearLayout getLinearLayout(int width, int height, int background, int orientation, int bleft, int btop, int bright, int bbottom, int gravity){
        if(_context == null){
            return null;
        }

        LinearLayout linear = null;
        try{
            LayoutParams params = new LayoutParams(width, height);
            // Unlike the other builders, margins and gravity are applied without any check for
            // negative values.
            params.setMargins(bleft, btop, bright, bbottom);

            linear = new LinearLayout(_context);
            
            if(background >= 0){
                linear.setBackgroundResource(background);
            }

            if(orientation >= 0){
                linear.setOrientation(orientation);
            }
            linear.setLayoutParams(params);
            linear.setGravity(gravity);

        }catch(Exception eq){
            return null;
        }finally{}

        return linear;
    }
    
    private Button getButton(String text, String tag, int width, int height, int bleft, int btop, int bright, int bbottom, int background, int gravity, float txtssize, String color, int bgravity){

        if(_context == null){
            return null;
        }

        Button button = null;
        try{

            button = new Button(_context);

            LayoutParams params = new LayoutParams(width, height);
            // Minimum width and padding are raw pixel values, not scaled for screen density.
            button.setMinWidth(75);// 最小宽度
            // Layout gravity is set only when all four margins are non-negative and bgravity is
            // above zero.
            if(bleft >= 0 && btop >= 0 && bright >= 0 && bbottom >= 0){
                params.setMargins(bleft, btop, bright, bbottom);
                if(bgravity > 0){
                    params.gravity = bgravity;
                }
            }

            // 设置button中字体的显示方式
            if(gravity >= 0){
                button.setGravity(gravity);
            }
            
            
            if(background >= 0){
                button.setBackgroundDrawable(this._context.getResources().getDrawable(background));
            }

            button.setLayoutParams(params);

            if(text != null && !"".equals(text)){
                button.setText(text);
            }
            
            if(color != null && !"".equals(color)){
                button.setTextColor(Color.parseColor(color));
            }
            
            if(txtssize > 0){
                button.setTextSize(txtssize);// 字体的大小
            }            
            
            button.setPadding(5, 5, 5, 5);// 距离左 上 右 下的距离
            // The tag is what onClick compares to choose next, previous or current month.
            button.setTag(tag);

        }catch(Exception sq){
            return null;
        }finally{}

        return button;
    }

    /**
     * 获取GridView
     * 
     * @param width
     * @param height
     * @param background
     * @param bleft
     * @param btop
     * @param bright
     * @param bbottom
     * @param gravity
     * @param weight
     * @param colu
     * @return
     */
    private GridView getGridView(int width, int height, int background, int bleft, int btop, int bright, int bbottom, int gravity, float weight, int colu){
        GridView gridView = null;
        try{

            if(this._context == null){
                return null;
            }

            gridView = new GridView(this._context);

            LayoutParams params = new LayoutParams(width, height);
            if(0.0f <= weight){
                // 权重非负时固定为1
                params.weight = 1.0f;
            }

            if(bleft >= 0 && btop >= 0 && bright >= 0 && bbottom >= 0){
                params.setMargins(bleft, btop, bright, bbottom);
                if(gravity > 0){
                    params.gravity = gravity;
                }
            }

            params.setMargins(0, 0, 0, 0);

            // 设置gridview中字体的显示方式
            if(gravity >= 0){
                gridView.setGravity(gravity);
            }
            if(background >= 0){
                gridView.setBackgroundDrawable(this._context.getResources().getDrawable(background));
            }
            gridView.setLayoutParams(params);
            // A negative column count keeps the GridView default; initView passes 7, one column
            // per weekday.
            if(colu >= 0){
                gridView.setNumColumns(colu);
            }

            gridView.setScrollbarFadingEnabled(true);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setFadingEdgeLength(0);
            gridView.setPersistentDrawingCache(0);
            gridView.setDrawSelectorOnTop(false);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setGravity(Gravity.CENTER);

            gridView.setPadding(0, 0, 0, 0);
            gridView.setPressed(false);
            gridView.setSelected(false);
            gridView.setHorizontalScrollBarEnabled(true);
            gridView.setVerticalScrollBarEnabled(true);

            gridView.setSelector(null);

        }catch(Exception aq){

        }finally{}

        // May return null, or a partly set up grid if a setter threw, since the exception is
        // swallowed; initView adds the grid only when it is not null.
        return gridView;
    }
    
    
    @Override
    public void OnDestroy()
    {
        // The adapter gets its own OnDestroy before the reference is dropped. Afterwards
        // refAttribute returns early because the grid is null, and setMonthData stores nothing
        // because the cache is null.
        if(this.calendar_gadapter != null){
            this.calendar_gadapter.OnDestroy();
            this.calendar_gadapter = null;
        }
        
        if(this.MonthDataCache != null){
            this.MonthDataCache.clear();
            this.MonthDataCache = null;
        }

        this.calendar_gridview  = null;
        this.iCalendar          = null;
        this.icalOnClickLintener= null;
        this.WeekTitleBackGroundColor = null;
        this.WeekTitleBackGroundImg = null;
        this.gestureDetector = null;
    }
}
