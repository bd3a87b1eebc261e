/*
 * Builds a horizontal row made of a title TextView, an ImageView divider and a RadioGroup body
 * that takes the remaining width, and draws an optional one-pixel border around the whole view.
 * addRadio creates a RadioButton in the body and, in the same call, records its text, value and
 * event value in _edlist. Buttons are matched to their records only by text, so getValue, setValue
 * and onClick all scan _edlist for equal text, and two radios with the same text map to the first
 * record. Clicks arrive at onClick, which passes the record's event value to the
 * OnLRadioClickListener. Once the body exists, the addView overrides send any other child into it.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;

import java.util.ArrayList;

public class LRadioView extends LinearLayout implements ILBorderView, ILView, View.OnClickListener {
   /**
    * Record kept for each radio: txt finds the button, value is what getValue returns and setValue
    * accepts, and eventValue is passed to the click listener.
    */
   class eventData {
      public int eventValue;
      public String txt;
      public String value;

   }

   private Context _context = null;
   private TextView _title_tv = null;
   private ImageView _split_border = null;
   private RadioGroup _body_rg = null;

   /**
    * Parsed once in init to set the paint colour; changing it afterwards does not recolour the
    * border.
    */
   private String _borderColor = "#bfbfbf";

   private boolean _isShowBorderLeft = true;
   private boolean _isShowBorderTop = true;
   private boolean _isShowBorderRight = true;
   private boolean _isShowBorderBottom = true;

   private int _titleTextColor = Color.BLACK;
   private int _titleWidth = 0;
   /**
    * With 0 the title has a background and the border is drawn; with 1 the divider is hidden and
    * no border is drawn; with 2 the title is centred and the border is drawn. Any other value is
    * stored but changes no view and draws no border.
    */
   private int _showType = 0;

   private boolean _enabled = true;
   private OnLRadioClickListener _listener = null;
   /**
    * Created by the first addRadio and null until then, which makes getValue, setValue and onClick
    * return early.
    */
   private ArrayList<eventData> _edlist = null;
   private float _density = 1.0f;
   private Paint _paint = null;

   public LRadioView(Context context) {
      super(context);
      _context = context;
      init();
   }

   public LRadioView(Context context, AttributeSet attr) {
      super(context, attr);
      _context = context;
      init();
   }

   public LRadioView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      _context = context;
      init();
   }

   /**
    * Removes the click listeners from the radios and drops the references; after this addRadio
    * does nothing and setValue returns early.
    */
   @Override
   public void OnDestroy() {
      regEvent(false);
      this._paint = null;
      this._listener = null;
      this._split_border = null;
      this._body_rg = null;
      this._title_tv = null;
      this._borderColor = null;
      this._context = null;
   }

   @Override
   public int getType() {
      return 0;
   }

   @Override
   public String getMD() {
      return null;
   }

   /**
    * Finds the first checked CompoundButton in the body, then returns the value of the first
    * record whose txt equals its text. With radios ("Yes","1") and ("No","0") and No checked, the
    * result is "0". It returns null when nothing is checked, when no record matches, or when no
    * radio has been added.
    */
   @Override
   public String getValue() {
      if (_edlist == null) {
         return null;
      }
      if (_body_rg == null) {
         return null;
      }

      for (int i = 0; i < _body_rg.getChildCount(); i++) {
         if (_body_rg.getChildAt(i) != null && _body_rg.getChildAt(i) instanceof CompoundButton) {
            if (((CompoundButton) _body_rg.getChildAt(i)).isChecked()) {
               for (int j = 0; j < _edlist.size(); j++) {
                  if (((CompoundButton) _body_rg.getChildAt(i)).getText().equals(_edlist.get(j).txt)) {
                     return _edlist.get(j).value;
                  }
               }
               break;
            } else {
               continue;
            }
         } else {
            continue;
         }
      }

      return null;
   }

   /**
    * A null or empty value passes -1 to the body's check method. Otherwise the first record with
    * an equal value is chosen, and the first button whose text equals that record's txt is checked
    * through its id. A value that matches no record leaves the selection as it is.
    */
   @Override
   public void setValue(String value) {
      try {
         if (_body_rg == null) {
            return;
         }
         if (value == null || "".equals(value)) {
            _body_rg.check(-1);
            return;
         }
         if (_edlist == null) {
            return;
         }
         // 先筛选出来索引
         int idx = 0;
         boolean find = false;
         for (int i = 0; i < _edlist.size(); i++) {
            if (value.equals(_edlist.get(i).value)) {
               find = true;
               idx = i;
               break;
            }
         }
         // 如果未查到不再继续执行下面的
         if (!find) {
            return;
         }

         for (int j = 0; j < _body_rg.getChildCount(); j++) {
            if (_body_rg.getChildAt(j) != null && _body_rg.getChildAt(j) instanceof CompoundButton) {
               // 当找到同名的的时候直接勾选当前索引的，节约循环次数
               if (((CompoundButton) _body_rg.getChildAt(j)).getText().equals(_edlist.get(idx).txt)) {


                  _body_rg.check(_body_rg.getChildAt(j).getId());


                  break;
               }
            }
         }

      } catch (Exception e) {

      }
   }

   public void setBodyTextColor(int color) {

   }

   public void setTitleTextColor(int color) {
      this._titleTextColor = color;
      if (_title_tv != null) {
         _title_tv.setTextColor(color);
      }
   }

   public void setBodyGravity(int gravity) {

   }

   public void setTitle(String title) {
      if (_title_tv != null) {
         _title_tv.setText(title);
      }
   }

   public void setTitleGravity(int gravity) {
      if (_title_tv != null) {
         _title_tv.setGravity(gravity);
      }
   }

   public void setTitleTextSize(float size) {
      if (_title_tv != null) {
         _title_tv.setTextSize(size);
      }
   }

   public void setTitleVisible(int visible) {
      if (_title_tv != null) {
         _title_tv.setVisibility(visible);
      }
      if (_split_border != null) {
         _split_border.setVisibility(visible);
      }
   }

   public void setBodyTextSize(float size) {

   }

   /**
    * Takes the height in dp, so setMinimumHeight(40) at density 2.0 sets 80 pixels.
    */
   @Override
   public void setMinimumHeight(int minHeight) {
      super.setMinimumHeight((int) (minHeight * _density));
   }

   /**
    * The width is in dp, so setTitleWidth(100) at density 2.0 gives 200 pixels. The title keeps
    * full height with margins of 1 pixel here, not scaled by density as they are in init.
    */
   public void setTitleWidth(int width) {
      try {

         this._titleWidth = (int) (width * _density);
         if (_title_tv != null) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(_titleWidth,
                  LayoutParams.FILL_PARENT);
            lp.setMargins(1, 1, 0, 1);
            _title_tv.setLayoutParams(lp);
         }
      } catch (Exception e) {

      }

   }

   public void setTitleBackgroundColor(int color) {
      if (_title_tv != null) {
         _title_tv.setBackgroundColor(color);
      }
   }

   @Override
   public void setMD(String md) {

   }

   /**
    * Only adjusts the title and divider that already exist. Switching back to 0 restores the title
    * background but touches neither the gravity nor the divider's visibility.
    */
   public void setShowType(int showtype) {
      try {
         this._showType = showtype;
         if (showtype == 0) {
            if (_title_tv != null) {
               _title_tv.setBackgroundResource(R.drawable.ltextview_background);
            }
         } else if (1 == showtype) {
            if (_title_tv != null) {
               _title_tv.setBackgroundDrawable(null);
               _title_tv.setGravity(Gravity.RIGHT);
            }

            if (_split_border != null) {
               _split_border.setVisibility(View.GONE);
            }
         } else if (2 == showtype) {
            if (_title_tv != null) {
               _title_tv.setBackgroundDrawable(null);
               _title_tv.setGravity(Gravity.CENTER);
            }
            if (_split_border != null) {
               _split_border.setVisibility(View.GONE);
            }
         }
      } catch (Exception e) {

      }
   }

   /**
    * Does not call super.setEnabled, so only the body and its children change state.
    */
   @Override
   public void setEnabled(boolean enable) {

      if (_body_rg != null) {
         _body_rg.setEnabled(enable);
         for (int i = 0; i < _body_rg.getChildCount(); i++) {
            _body_rg.getChildAt(i).setEnabled(enable);
         }
      }

   }

   /**
    * Only stores the flags; they take effect the next time onDraw runs.
    */
   public void setBorderVisibility(boolean left, boolean top, boolean right,
                                   boolean bottom) {
      _isShowBorderLeft = left;
      _isShowBorderTop = top;
      _isShowBorderRight = right;
      _isShowBorderBottom = bottom;
   }

   /**
    * Returns without adding when the context or body has been cleared by OnDestroy, or when the
    * text is null or empty. Because the button and its record are added in one call, their
    * positions stay in step. A null value makes getValue return null for that radio.
    */
   public void addRadio(String txt, String value, int eventValue) {

      try {
         if (_context == null) {
            return;
         }
         if (_body_rg == null) {
            return;
         }
         if (txt == null || "".equals(txt)) {
            return;
         }
         RadioButton item = new RadioButton(_context);

         eventData ed = new eventData();
         ed.eventValue = eventValue;
         ed.value = value;
         ed.txt = txt;

         item.setText(txt);
         item.setTextColor(Color.parseColor("#000000"));
         item.setOnClickListener(this);

         _body_rg.setGravity(Gravity.CENTER_VERTICAL);
         _body_rg.addView(item, new LinearLayout.LayoutParams(
               LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
         if (_edlist == null) {
            _edlist = new ArrayList<eventData>();
         }

         _edlist.add(ed);

      } catch (Exception e) {

      }
   }

   public void setOnLRadioClickListener(OnLRadioClickListener listener) {
      _listener = listener;
   }

   /**
    * Paint and density are set before the context check. The views are built in the order title,
    * divider, body. While _body_rg is still null, the addView overrides place the title and
    * divider directly in this layout. The default title width is 129dp, which is 258 pixels at
    * density 2.0.
    */
   private void init() {
      try {
         _paint = new Paint();
         _paint.setAntiAlias(true);
         _paint.setColor(Color.parseColor(_borderColor));
         _density = FrameworkManager.getInstance().getDensity();
         _titleWidth = (int) (129 * _density);
         if (_context == null) {
            return;
         }
         setWillNotDraw(false);
         setOrientation(LinearLayout.HORIZONTAL);
         _title_tv = new TextView(_context);
         LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
               _titleWidth, LayoutParams.FILL_PARENT);
         lp2.setMargins((int) (1 * _density), (int) (1 * _density), 0,
               (int) (1 * _density));
         // _showType is still 0 at this point, so the title always starts with the background and
         // centred text.
         if (_showType == 0) {
            _title_tv.setBackgroundResource(R.drawable.ltextview_background);
            _title_tv.setGravity(Gravity.CENTER);
         }
         _title_tv.setText("标题");
         _title_tv.setTextColor(_titleTextColor);
         _title_tv.setTextSize(UIManager.getInstance().FontSize17);
         addView(_title_tv, lp2);

         _split_border = new ImageView(_context);
         if (1 == this._showType) {
            _split_border.setVisibility(View.GONE);
         }
         this._split_border.setScaleType(ImageView.ScaleType.FIT_XY);
         this._split_border.setImageResource(R.drawable.ltextview_border);
         addView(_split_border, new LinearLayout.LayoutParams(
               LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

         _body_rg = new RadioGroup(_context);
         _body_rg.setOrientation(HORIZONTAL);
         LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,
               LayoutParams.FILL_PARENT);

         // A zero width with weight 1 makes the body fill whatever width the title and divider
         // leave.
         lp3.weight = 1.0f;

         addView(_body_rg, lp3);

      } catch (Exception e) {

      }
   }

   /**
    * Clears the click listener of each CompoundButton in the body and, when isReg is true, sets
    * this view back as the listener.
    */
   private void regEvent(boolean isReg) {
      if (_body_rg != null && _body_rg.getChildCount() > 0) {
         for (int i = 0; i < _body_rg.getChildCount(); i++) {
            if (_body_rg.getChildAt(i) != null
                  && _body_rg.getChildAt(i) instanceof CompoundButton) {
               _body_rg.getChildAt(i).setOnClickListener(null);
               if (isReg)
                  _body_rg.getChildAt(i).setOnClickListener(this);
            }
         }
      }
   }

   @Override
   public void addView(View child) {
      // A child other than the three parts built in init goes into the body once the body exists,
      // so children added later appear beside the radios. Before the body is built, and for the
      // three parts themselves, the child goes into this layout.
      if (_body_rg != null && (child != _body_rg && child != _title_tv && child != _split_border)) {
         _body_rg.addView(child);
      } else {
         super.addView(child);
      }

   }

   @Override
   public void addView(View child, int index) {
      if (_body_rg != null
            && (child != _body_rg && child != _title_tv && child != _split_border)) {
         _body_rg.addView(child, index);
      } else {
         super.addView(child, index);
      }

   }

   @Override
   public void addView(View child, int width, int height) {
      if (_body_rg != null
            && (child != _body_rg && child != _title_tv && child != _split_border)) {
         _body_rg.addView(child, width, height);
      } else {
         super.addView(child, width, height);
      }

   }

   @Override
   public void addView(View child, ViewGroup.LayoutParams params) {
      if (_body_rg != null
            && (child != _body_rg && child != _title_tv && child != _split_border)) {
         _body_rg.addView(child, params);
      } else {
         super.addView(child, params);
      }

   }

   /**
    * Follows the same routing rule as the other addView overloads, keeping the index and layout
    * params.
    */
   @Override
   public void addView(View child, int index, ViewGroup.LayoutParams params) {
      if (_body_rg != null
            && (child != _body_rg && child != _title_tv && child != _split_border)) {
         _body_rg.addView(child, index, params);
      } else {
         super.addView(child, index, params);
      }

   }

   @Override
   public void setShowBorderLeft(boolean isShow) {
      _isShowBorderLeft = isShow;
   }

   @Override
   public void setShowBorderTop(boolean isShow) {
      _isShowBorderTop = isShow;
   }

   @Override
   public void setShowBorderRight(boolean isShow) {
      _isShowBorderRight = isShow;
   }

   @Override
   public void setShowBorderBottom(boolean isShow) {
      _isShowBorderBottom = isShow;
   }

   /**
    * init calls setWillNotDraw(false) so that this method runs. The right and bottom lines are
    * inset by one pixel to stay inside the view: for a 200x50 view they fall at x=199 and y=49.
    */
   @Override
   protected void onDraw(Canvas canvas) {
      try {
         super.onDraw(canvas);
         if (_showType == 0 || 2 == this._showType) {
            if (_paint != null) {
               if (_isShowBorderLeft)
                  canvas.drawLine(0, 0, 0, getHeight(), _paint);

               if (_isShowBorderTop)
                  canvas.drawLine(0, 0, getWidth(), 0, _paint);

               if (_isShowBorderRight)
                  canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(),
                        _paint);

               if (_isShowBorderBottom)
                  canvas.drawLine(0, getHeight() - 1, getWidth() - 1,
                        getHeight() - 1, _paint);
            }

         }
      } catch (Exception e) {

      }

   }

   /**
    * Matches the clicked RadioButton to the first record with the same text and passes that
    * record's eventValue to the listener. Clicks that arrive before any radio is recorded, or that
    * come from views other than a RadioButton, are ignored.
    */
   @Override
   public void onClick(View v) {
      if (v == null) {
         return;
      }
      try {
         if (_edlist == null) {
            return;
         }
         if (v instanceof RadioButton) {
            RadioButton item = (RadioButton) v;

            for (int i = 0; i < _edlist.size(); i++) {
               if (_edlist.get(i) != null && item.getText().equals(_edlist.get(i).txt)) {
                  if (_listener != null) {
                     _listener.onLRadioClick(this, _edlist.get(i).eventValue);
                  }
                  break;
               }
            }
         }
      } catch (Exception e) {
      }
   }

}
