/*
 * Draws a horizontal row of tabs, each with an optional icon, text and numeric badge, over a thin
 * baseline, with a thicker line under the selected tab. Items are added with addItem, which drops
 * duplicates by trimmed text. Most size setters multiply their argument by the density read in
 * init. onDraw splits the view width evenly among the items unless setItemWidth fixed a slot
 * width. Touch handling turns a short tap into a slot index through getSelectedIndex, which
 * depends on the _itemwidth left by onDraw or setItemWidth. A tap fires the click callback, then
 * setSelected fires the selected callback and redraws. Most methods catch and ignore every
 * Exception.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.List;

public class LSwitchView extends View
{
    /**
     * Holds one tab: the icon drawn when not selected, an optional icon drawn when selected, the
     * trimmed label, and the badge count.
     */
    protected class switchData
    {
        public Bitmap bitmap = null;
        public Bitmap selectedbitmap = null;
        public String text = null;
        /**
         * onDraw shows a badge only when this is above zero, and any count over 99 is shown as
         * "99+".
         */
        public int badgenumber = 0;
		private Object data = null;

		public switchData(Bitmap defaultBitmap,Bitmap selectedBitmap,String text,int badgenumber)
        {
            this.bitmap = defaultBitmap;
            this.selectedbitmap = selectedBitmap;
            this.text = text;
            this.badgenumber = badgenumber;
        }
    }

    /**
     * The paints and both rects are created once in init and reused for every line, icon, label
     * and badge in each onDraw pass.
     */
    private TextPaint _textpaint = null;
    private Paint _paint = null;
    private Rect _rect = null;
    private RectF _rectf = null;

    /**
     * Scale factor from FrameworkManager; with density 2, setTextSize(14) stores 28 pixels.
     */
    private float _density = 1f;

    /**
     * Used as the stroke width. onDraw places the line half this height above the bottom edge so
     * the whole stroke stays inside the view.
     */
    private float _baselineheight = 0.0f;
    private float _selectedlineheight = 0.0f;
    private int _baselinecolor = 0;
    private int _selectedlinecolor = 0;

    private float _iconwidth = 0;
    private float _iconheight = 0;

    private float _textsize = 0;
    private int _textcolor = 0;
    private int _textselectedcolor = 0;

    private int _badgecolor = 0;
    private boolean _badgedrawtext = true;
    private int _badgetextcolor = 0;
    private float _badgetextsize = 0;
    /**
     * When true, a tap sets the tapped item's badge to 0 before the click callback runs.
     */
    private boolean _clickcleanbadge = false;

    private int _gravity = Gravity.CENTER;

    /**
     * Starts at 0. onDraw draws the underline and selected colours only while this is below the
     * item count.
     */
    private int _selectedindex = 0;//选中

    /**
     * Pixel width of one tab slot. It stays 0 until onDraw or setItemWidth sets it, so taps before
     * the first draw match nothing.
     */
    private float _itemwidth = 0;//子item宽，当操作setItemWidth后，取代现在的子item计算方式
    /**
     * Once true, onDraw no longer recomputes _itemwidth from the view width.
     */
    private boolean _itemwidthset = false;
    private float _colspacewidth = 0;//图标、文字、标记之间的水平间距
    private float _rowspacewidth = 0;//上下间距

    /**
     * Touch point saved on ACTION_DOWN. ACTION_UP compares against it to tell a tap from a drag.
     */
    private float _mouseX = 0.0f;
    private float _mouseY = 0.0f;

    /**
     * List order is the left-to-right slot order, and labels are unique after trimming.
     */
    private final List<switchData> _items = new ArrayList<LSwitchView.switchData>();
    private ILSwitchViewListener _listener = null;

    public LSwitchView(Context context) {
        super(context);
        init();
    }

    /**
     * Finds the slot under a touch point, returning -1 when there are no items or the point is
     * outside the horizontal span or the vertical padding. With paddingLeft 0, _itemwidth 100 and
     * three items, x=250 gives 2 and x=300 gives -1. Because both slot comparisons are strict, a
     * point exactly on a boundary between slots also yields -1.
     */
    private int getSelectedIndex(float x,float y)
    {
        try {
            if (null != this._items && 0 < this._items.size()) {
                if (x < getPaddingLeft() || x >= (_items.size() * this._itemwidth) + getPaddingLeft() || y < getPaddingTop() || y > (getHeight() - getPaddingBottom())) {
                    return -1;
                }
                for (int i = 0; i < _items.size(); i++) {
                    if (x > getPaddingLeft() + (_itemwidth * (i)) && x < getPaddingLeft() + (_itemwidth * (i + 1))) {
                        return i;
                    }
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
        return -1;
    }
    /**
     * Sets default colours and sizes. Density is read first because every size after it is scaled
     * by it. If a step throws, the later fields keep their zero or null defaults, and onDraw's
     * null checks then skip drawing with the missing paints.
     */
    private void init() {
        try {
            _density = FrameworkManager.getInstance().getDensity();

            _baselinecolor = Color.parseColor("#017FAF");
            //计算分隔线高度
            _baselineheight = 0.5f * _density;
            _selectedlineheight = 2.0f * _density;
            _selectedlinecolor = Color.parseColor("#1852a4");
            //计算图标宽高
            _iconwidth = 20.0f * _density;
            _iconheight = 22.0f * _density;

            // The base font size comes from UIManager, scaled like every other size.
            _textsize = UIManager.getInstance().FontSizeDefault * _density;
            _textcolor = Color.parseColor("#666666");
            _textselectedcolor = Color.parseColor("#5a7ab7");
            _badgecolor = Color.rgb(243, 86, 40);
            _badgetextcolor = Color.WHITE;
            _badgetextsize = UIManager.getInstance().FontSize10 * _density;
            _colspacewidth = 1.0F * _density;
            _rowspacewidth = 2.0F * _density;

            this._textpaint = new TextPaint();
            if (null != this._textpaint) {
                this._textpaint.setTypeface(Typeface.DEFAULT);
                this._textpaint.setAntiAlias(true);
            }

            this._paint = new Paint();
            this._rect = new Rect();
            this._rectf = new RectF();
        }
        catch (Exception e) {

        }
        finally {

        }
    }

    /**
     * Returns null when index is at or past the item count; getData uses the same bounds rule.
     */
    public String getText(int index)
    {
        if (null != this._items && index < this._items.size())
        {
            return this._items.get(index).text;
        }
        return null;
    }

    public Object getData(int index)
    {
        if (null != this._items && index < this._items.size())
        {
            return this._items.get(index).data;
        }
        return null;
    }
    
    //基线颜色
    public void setBaselineColor(int color)
    {
        this._baselinecolor = color;
    }

    /**
     * Zero or negative heights are ignored. With density 3, setBaselineHeight(1) gives a 3-pixel
     * line.
     */
    public void setBaselineHeight(float height)
    {
        if (0 < height)
        {
            this._baselineheight = height * this._density;
        }
    }

    public void setSelectedlineColor(int color)
    {
        this._selectedlinecolor = color;
    }

    public void setSelectedlineHeight(float height)
    {
        if (0 < height)
        {
            this._selectedlineheight = height * this._density;
        }
    }
    
    //文字颜色
    public void setTextColor(int color)
    {
        this._textcolor = color;
    }

    public void setTextSelectedColor(int color)
    {
        this._textselectedcolor = color;
    }

    //字体大小(乘以屏幕密度)
    public void setTextSize(float size)
    {
        if (0 < size)
        {
            this._textsize = size * this._density;
        }
    }
    //标记颜色
    public void setBadgeColor(int color)
    {
        this._badgecolor = color;
    }

    public void setBadgeTextColor(int color)
    {
        this._badgetextcolor = color;
    }

    /**
     * Unlike setTextSize, any value is accepted here and scaled by density.
     */
    public void setBadgeTextSize(float size)
    {
        this._badgetextsize = size * this._density;
    }

    public void setCleanBadgeOnClick(Boolean isclean)
    {
        this._clickcleanbadge = isclean;
    }

    /**
     * Each dimension is updated on its own, so a non-positive width or height leaves that one
     * unchanged. Icons are scaled into this box whatever the bitmap's own size.
     */
    public void setIconSize(int width, int height)
    {
        if (width > 0)
        {
            this._iconwidth = width * this._density;
        }
        if (height > 0)
        {
            this._iconheight = height * this._density;
        }
    }

    /**
     * Switches off automatic slot sizing for good: with density 2, setItemWidth(80) gives fixed
     * 160-pixel slots even if the view is wider than all items together.
     */
    public void setItemWidth(float width)
    {
        if (0 < width)
        {
            this._itemwidth = width * this._density;
            this._itemwidthset = true;
        }
    }

    public void setRowspaceWidth(int width)
    {
        if (width > 0)
        {
            this._rowspacewidth = width * this._density;
        }
    }

    public void setColspaceWidth(int width)
    {
        if (width > 0)
        {
            this._colspacewidth = width*this._density;
        }
    }

    /**
     * Ignores null and any index at or past the item count. Otherwise it selects, redraws and
     * notifies onLSwitchViewSelected, even when the index is already selected.
     */
    public void setSelected(Integer index)
    {
        try
        {
            if (null != index)
            {
                if (null != this._items && index < this._items.size())
                {
                    this._selectedindex = index;
                    invalidate();
                    if (null != this._listener)
                    {
                        this._listener.onLSwitchViewSelected(this, index, this.getText(index),this.getData(index));
                    }
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }

    /**
     * Compares the given text exactly with the stored trimmed labels, so " A " does not match "A".
     * Unlike the Integer overload, this one does not call the listener.
     */
    public void setSelected(String text)
    {
        try
        {
            if (false == TextUtils.isEmpty(text))
            {
                if (null != this._items)
                {
                    for (int i = 0; i < this._items.size(); i++)
                    {
                        if (text.equals(this._items.get(i).text))
                        {
                            this._selectedindex = i;
                            invalidate();
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }

    public void setGravity(Integer gravity)
    {
        if (null != gravity)
        {
            this._gravity = gravity;
        }
    }

    /**
     * Stores the trimmed text with no icons and badge 0. Text that is empty, or that trims to an
     * existing label, is ignored. No invalidate is called, so the new tab shows on the next
     * redraw.
     */
    public void addItem(String text)
    {
        try
        {
            if (false == TextUtils.isEmpty(text))
            {
                if (null != this._items)
                {
                    for (int i = 0; i < this._items.size(); i++)
                    {
                        if (text.trim().equals(this._items.get(i).text))
                        {
                            return;
                        }
                    }
                    this._items.add(new switchData(null, null, text.trim(), 0));
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }

    /**
     * If defaulticon is null, onDraw draws no icon for this item even when selectedicon is given.
     * If only selectedicon is null, the default icon is also used when selected.
     */
    public void addItem(String text, Bitmap defaulticon , Bitmap selectedicon)
    {
        try
        {
            if (false == TextUtils.isEmpty(text))
            {
                if (null != this._items)
                {
                    for (int i = 0; i < this._items.size(); i++)
                    {
                        if (text.trim().equals(this._items.get(i).text))
                        {
                            return;
                        }
                    }
                    this._items.add(new switchData(defaulticon, selectedicon, text.trim(), 0));
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }

    /**
     * Updates the first item whose label equals the trimmed text. A count of 0 or less hides the
     * badge, and a null number throws during unboxing and is swallowed, leaving the item
     * unchanged.
     */
    public void setBadge(String text, Integer number)
    {
        try
        {
            if (false == TextUtils.isEmpty(text))
            {
                if (null != this._items)
                {
                    for (int i = 0; i < this._items.size(); i++)
                    {
                        if (text.trim().equals(this._items.get(i).text))
                        {
                            this._items.get(i).badgenumber = number;
                            invalidate();
                            return;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }

    /**
     * Also used by onTouchEvent with 0 to clear a tapped tab's badge.
     */
    public void setBadge(Integer index, Integer number)
    {
        try
        {
            if (null != this._items && index < this._items.size())
            {
                this._items.get(index).badgenumber = number;
                invalidate();
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }

    public void setListener(ILSwitchViewListener l) {
        this._listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Paints the baseline, then the selected underline, then each item's icon, label and
        // badge. Each item's parts are laid out left to right as one group centred in its slot.
        if (null != canvas )
        {
            try
            {
                // Item width is filled in on every draw when setItemWidth never set a positive
                // value, so it follows items added later and width changes.
                if (!this._itemwidthset)
                {
                    if (null != this._items && 0 < this._items.size())
                    {
                        // Integer division: a 1000-pixel view with 3 items gives 333-pixel slots,
                        // leaving 1 pixel unused at the right.
                        this._itemwidth = this.getWidth() / this._items.size();
                    }
                }

                if (null != this._paint) {
                    this._paint.setAntiAlias(true);
                    this._paint.setFilterBitmap(true);
                    this._paint.setColor(this._baselinecolor);
                    this._paint.setStrokeWidth(this._baselineheight);

                    canvas.drawLine(0, this.getHeight() - _baselineheight / 2.0f, this.getWidth(), this.getHeight() - this._baselineheight / 2.0f, this._paint);

                    // With no slot width (for example no items and no setItemWidth), only the
                    // baseline is drawn.
                    if (0 < this._itemwidth)
                    {
                        if (null != this._items && 0 < this._items.size() && this._selectedindex < this._items.size())
                        {
                            this._paint.setColor(this._selectedlinecolor);
                            this._paint.setStrokeWidth(this._selectedlineheight);

                            // The underline covers exactly the selected slot, from _itemwidth
                            // times the index to the next multiple, drawn flush with the bottom
                            // edge.
                            canvas.drawLine(this._itemwidth * this._selectedindex, this.getHeight() - this._selectedlineheight / 2.0f, this._itemwidth * (this._selectedindex + 1), this.getHeight() - this._selectedlineheight / 2.0f, this._paint);
                        }

                        if (null != this._items && 0 < this._items.size())
                        {
                            if (null != this._textpaint)
                            {
                                this._textpaint.setTextSize(this._textsize);
                                Paint.FontMetrics fontMetrics = this._textpaint.getFontMetrics();
                                float textheight = 0;
                                float text_Y = 0;
                                if (null != fontMetrics)
                                {
                                    // textheight is the label's line height. text_Y is the offset
                                    // from a vertical centre down to the baseline, so centre plus
                                    // text_Y is where drawText must place the text.
                                    textheight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                                    text_Y = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                                }

                                // The same metrics are taken at badge size, so badges can be
                                // centred independently of the label font.
                                this._textpaint.setTextSize(this._badgetextsize);
                                fontMetrics = this._textpaint.getFontMetrics();
                                float badgehight = 0;
                                float badge_Y = 0;
                                if (null != fontMetrics)
                                {
                                    badgehight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                                    badge_Y = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                                }

                                String badgetext = null;

                                // First pass per item: regionwidth sums icon width, spacing, label
                                // width, spacing and badge width as ints, adding spacing only
                                // between parts that exist. The group starts at slot centre minus
                                // regionwidth/2. With a 200-pixel slot, a 40-pixel icon, 2-pixel
                                // spacing and a 60-pixel label, region is 102 and item 0 starts at
                                // 100 - 51 = 49.
                                for (int i = 0; i < this._items.size(); i++)
                                {
                                    int regionwidth = 0;

                                    float iwidth = 0;//已绘制内容的宽度
                                    if (null != this._items.get(i).bitmap)
                                    {
                                        regionwidth += (int) (this._iconwidth);
                                    }

                                    float twidth = 0;//文本宽度
                                    if (false == TextUtils.isEmpty(this._items.get(i).text))
                                    {
                                        this._textpaint.setTextSize(this._textsize);
                                        twidth = this._textpaint.measureText(this._items.get(i).text);// 计算文字宽度

                                        if (0 < regionwidth)
                                        {
                                            regionwidth += (int) (this._colspacewidth);
                                        }

                                        regionwidth += (int) (twidth);
                                    }

                                    float bwidth = 0;//标记宽度
                                    if (0 < this._items.get(i).badgenumber)
                                    {
                                        if (0 < regionwidth)
                                        {
                                            regionwidth += (int) (this._colspacewidth);
                                        }

                                        // badgetext is kept from this step for the badge drawing
                                        // further down in the same iteration.
                                        badgetext = String.valueOf(this._items.get(i).badgenumber);
                                        if (99 < this._items.get(i).badgenumber)
                                        {
                                            badgetext = "99+";
                                        }
                                        this._textpaint.setTextSize(this._badgetextsize);
                                        // Pill width is the text width plus 8 density units, which
                                        // gives 4 units of padding on each side when the text is
                                        // centred.
                                        bwidth = this._textpaint.measureText(badgetext) + (8.0f * this._density);
                                        regionwidth += (int) (bwidth);
                                    }

                                    if (null != this._items.get(i).bitmap && null != this._rect && null != this._rectf)
                                    {
                                        this._rect.left = 0;
                                        this._rect.top = 0;
                                        this._rect.right = this._items.get(i).bitmap.getWidth();
                                        this._rect.bottom = this._items.get(i).bitmap.getHeight();

                                        this._rectf.left = (i * this._itemwidth) + ((this._itemwidth / 2.0f) - (regionwidth / 2));
                                        // The icon's bottom sits _rowspacewidth above the thicker
                                        // of the two lines, so it never overlaps the underline.
                                        this._rectf.top = this.getHeight() - this._rowspacewidth - this._iconheight - Math.max(this._selectedlineheight, this._baselineheight);
                                        this._rectf.right = this._rectf.left + this._iconwidth;
                                        this._rectf.bottom = this._rectf.top + this._iconheight;

                                        if (i == this._selectedindex)
                                        {
                                            canvas.drawBitmap((null != this._items.get(i).selectedbitmap) ? this._items.get(i).selectedbitmap : this._items.get(i).bitmap, this._rect, this._rectf, this._paint);
                                        }
                                        else {
                                            canvas.drawBitmap(this._items.get(i).bitmap, this._rect, this._rectf, this._paint);
                                        }

                                        // iwidth advances only after an icon is drawn, so the
                                        // label starts right after the icon and spacing, or at the
                                        // group start when there is no icon.
                                        iwidth += this._iconwidth + this._colspacewidth;
                                    }

                                    if (false == TextUtils.isEmpty(this._items.get(i).text))
                                    {
                                        this._textpaint.setTextSize(this._textsize);
                                        if (i == this._selectedindex)
                                        {
                                            this._textpaint.setColor(this._textselectedcolor);
                                        }
                                        else
                                        {
                                            this._textpaint.setColor(this._textcolor);
                                        }
                                        // The label is vertically centred on a point textheight/2
                                        // above the same bottom margin used for icons. Adding
                                        // text_Y converts that centre to a baseline.
                                        canvas.drawText(this._items.get(i).text, this._itemwidth * i + (this._itemwidth / 2.0f) - (regionwidth / 2) + iwidth, this.getHeight() - (this._rowspacewidth + textheight / 2.0f) - Math.max(this._selectedlineheight, this._baselineheight) + text_Y, this._textpaint);
                                        iwidth += twidth + this._colspacewidth;
                                    }

                                    if (0 < this._items.get(i).badgenumber && this._badgedrawtext)
                                    {
                                        this._rectf.left = i * this._itemwidth + (this._itemwidth / 2.0f) - (regionwidth / 2) + iwidth;
                                        // When the label is taller than the badge, the badge is
                                        // lowered by half the difference so its centre lines up
                                        // with the label's centre.
                                        this._rectf.top = this.getHeight() - this._rowspacewidth - badgehight - (textheight > badgehight ? (textheight - badgehight) / 2.0f : 0.0f) - Math.max(this._selectedlineheight, this._baselineheight);
                                        this._rectf.right = this._rectf.left + bwidth;
                                        this._rectf.bottom = this._rectf.top + badgehight;

                                        this._paint.setColor(this._badgecolor);
                                        canvas.drawRoundRect(this._rectf, badgehight, badgehight, this._paint);

                                        this._textpaint.setTextSize(this._badgetextsize);
                                        this._textpaint.setColor(this._badgetextcolor);
                                        // The count is centred horizontally in the pill by halving
                                        // the gap between pill width and text width.
                                        canvas.drawText(badgetext, this._rectf.left + (bwidth / 2.0f - this._textpaint.measureText(badgetext) / 2), this._rectf.top + badgehight / 2.0f + badge_Y, this._textpaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {}
            finally
            {}
        }
    }

    /**
     * Always returns true, so this view keeps every touch stream that starts on it, including
     * moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != event) {
            try {
                if (MotionEvent.ACTION_DOWN == event.getAction())
                {
                    this._mouseX = event.getX();
                    this._mouseY = event.getY();
                }

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // A release counts as a tap only if it moved less than 15 density units on
                    // both axes (30 pixels at density 2), so drags select nothing.
                    if (15.0f*this._density > Math.abs(event.getX() - this._mouseX) && 15.0f*this._density > Math.abs(event.getY() - this._mouseY)) {
                        int selected = getSelectedIndex(event.getX(), event.getY());
                        if (0 <= selected) {
                            // Clearing the badge before the click callback lets the listener see
                            // the cleared count. setSelected then fires onLSwitchViewSelected, so
                            // each tap reports click first and selection second.
                            if (this._clickcleanbadge)
                            {
                                setBadge(selected, 0);
                            }

                            if (null != this._listener)
                            {
                                this._listener.onLSwitchViewClick(this, selected, this.getText(selected),this.getData(selected));
                            }

                            setSelected(selected);
                        }
                    }

                    return true;
                }
            }
            catch (Exception e){}
            finally { 
            	
            }
        }
        return true;
    }
    
    /**
     * In both callbacks, articlesign receives the item's label text and data receives the value
     * from getData.
     */
    public interface ILSwitchViewListener
    {
        void onLSwitchViewClick(View view, int index, String articlesign, Object data);

        void onLSwitchViewSelected(View view, int index, String articlesign,Object data);
    }
}
