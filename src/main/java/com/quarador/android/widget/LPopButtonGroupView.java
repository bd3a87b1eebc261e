/*
 * Builds a horizontal bar with a row of text buttons and an overflow button that opens a
 * PopupWindow holding a vertical list of items: text rows, check boxes, radio buttons, arbitrary
 * views and separators. The add methods fill either the button row (_body) or the popup list
 * (_popBody), and most of them register this view as the click listener. onClick then sends taps
 * on the overflow button to showPopWindow and passes other taps to the registered listener. The
 * overflow button stays GONE until a pop item is added through addPopItemView, addPopCheckBoxView
 * or addPopRadioButtonView. The popup window is built once, on the first showPopWindow call, and
 * reused after that; OnDestroy detaches listeners and drops the held views.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.io.InputStream;

/**
 * One onClick serves the overflow button, every button made by addButtonView(int,String) and every
 * pop item added through the add methods that set this view as the listener.
 */
public class LPopButtonGroupView extends LBorderLinearLayout implements View.OnClickListener {

	private Context _context = null;
	private float _density = 1.0f;
	private LinearLayout _body = null;
	private LinearLayout _popBtn=null;
	private ImageView _popBtnImage=null;
	private PopupWindow _popWin=null;
	private LBorderLinearLayout _popBody=null;
	/**
	 * Read only in init, where it is still 0, so the overflow button is always appended to the
	 * right of _body.
	 */
	private int _popBtnShowType=0;
	/**
	 * Passed to PopSplitView: 0 gives an empty separator, and any other value gives one holding a
	 * padded ImageView.
	 */
	private int _popsplitType=0;
	/**
	 * Used as the border colour of check box and radio pop items.
	 */
	private int _popsplitColor=Color.parseColor("#8b8d8f");
	private float _textSize=UIManager.getInstance().FontSize15;
	private int _textcolor=Color.parseColor("#2a2b2b");
	/**
	 * Applies only to check box and radio items. Plain text items use _textcolor, and both are
	 * read when an item is created, so setters affect only items added later.
	 */
	private int _popBtnTextcolor=Color.parseColor("#2a2b2b");
	private OnLPopButtonGroupViewClickListener _clickListener=null;
	/**
	 * 0 places the popup above the anchor, 1 places it below and right-aligned, and any other
	 * value uses the default drop-down position.
	 */
	private int _popshowtype=0;
	/**
	 * Stored in pixels. WRAP_CONTENT tells showPopWindow to use the measured width of the popup
	 * content instead.
	 */
	private int _popBodyWidth=LayoutParams.WRAP_CONTENT;
	private boolean _isPopAutoSplitLine=false;
	private boolean _dismissOnClick=false;
	/**
	 * Defaults to this view, which the offsets in showPopWindow for type 0 assume.
	 */
	private View _anchor=null;
	
	public LPopButtonGroupView(Context context) {
		super(context);
		_context=context;
		init();
	}
	
	/**
	 * Registering sets only the overflow button, because buttons and pop items get their listener
	 * when they are added. Unregistering also clears every ButtonView in _body, but pop items keep
	 * theirs.
	 */
	private void regEvent(boolean isReg){
		if(_popBtn!=null){
			_popBtn.setOnClickListener(isReg?this:null);
		}
		if(!isReg){
			if(_body!=null){
				for(int i=0;i<_body.getChildCount();i++){
					if(_body.getChildAt(i) instanceof ButtonView){
						_body.getChildAt(i).setOnClickListener(null);
					}
				}
			}
		}
	}

	/**
	 * Measuring with UNSPECIFIED lets the view take its natural size, then it is laid out at the
	 * origin and its drawing cache is returned. The result is null for a null view or if any step
	 * throws.
	 */
	private Bitmap convertViewToBitmap(View view){  
        try{
        	if(view!=null){
        		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
                view.buildDrawingCache();  
                return view.getDrawingCache();  
        	}
        }
        catch(Exception ex){
        }
        finally{
        }
        return null;  
    }
	
	/**
	 * _body is added first with zero width and weight 1, so it takes whatever width the fixed 45dp
	 * overflow button leaves. At density 2 the overflow button is 90px wide.
	 */
	private void init(){
		try{
			if(null == _context) return;
			_anchor=this;
			setBorderVisibility(false, false, false, false);
			_density=FrameworkManager.getInstance().getDensity();
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			// Minimum height of 40dp, which is 80px at density 2.
			setMinimumHeight((int)(40 * _density));
			if(_body==null){
				_body=new LinearLayout(_context);
				if(_body!=null){
					LinearLayout.LayoutParams p_Button=new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
					p_Button.weight=1f;
					_body.setLayoutParams(p_Button);
					addView(_body);
				}
			}
			if(_popBtn==null){
				_popBtn=new LinearLayout(_context);
				if(_popBtn!=null){
					LinearLayout.LayoutParams p_Button=new LinearLayout.LayoutParams((int)(_density*45),LayoutParams.FILL_PARENT);
					_popBtn.setLayoutParams(p_Button);
					// Hidden until the first pop item makes it visible.
					_popBtn.setVisibility(GONE);
					_popBtn.setGravity(Gravity.CENTER);
					_popBtnImage=new ImageView(_context);
					if(_popBtnImage!=null){
						// The overflow icon is the three-dot column drawn by lineView, rendered
						// once to a bitmap.
						lineView lv=new lineView(_context,Color.parseColor("#18b4ed"));
						_popBtnImage.setImageBitmap(convertViewToBitmap(lv));
						_popBtn.addView(_popBtnImage);
					}
					if(_popBtnShowType==0){
						addView(_popBtn);
					}
					else{
						addView(_popBtn,0);
					}
				}
			}
			// _popBody is never added to this view; it only becomes the content of the PopupWindow
			// in showPopWindow.
			if(_popBody==null){
				_popBody=new LBorderLinearLayout(_context);
				if(_popBody!=null){
					_popBody.setBorderVisibility(false, false, false, false);
					_popBody.setBackgroundColor(Color.WHITE);
					_popBody.setOrientation(LinearLayout.VERTICAL);
					_popBody.setPadding((int)(5 * _density), (int)(5 * _density), (int)(5 * _density), (int)(5 * _density));
				}
			}
			regEvent(true);
		}
		catch(Exception ex){
		}
		finally{
		}
	}
	
	/**
	 * Adds a separator only when the list is non-empty and its last child is not already a
	 * separator. The first item therefore gets none, and two separators never sit next to each
	 * other. For example, adding A then B gives A, separator, B.
	 */
	private void addPopSplitLine(){
		try{
			if(_popBody==null){
				return;
			}
			if(_popBody.getChildCount()>0 && !(_popBody.getChildAt(_popBody.getChildCount()-1) instanceof PopSplitView)){
				View v=getPopSplitView(_popsplitType);
				if(v!=null){
					_popBody.addView(v,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
		}
		catch(Exception ex){
		}
		finally{
			
		}
	}
	
	/**
	 * left_right is 0 for the first button in the row and 1 for later ones; ButtonView keeps it in
	 * _type. Returns null if construction throws.
	 */
	private View getButton(String text,int left_right){
		try{
			return new ButtonView(_context,text,left_right);
		}
		catch(Exception ex){
			
		}
		finally{
			
		}
		return null;
	}
	
	private View getPopSplitView(int type){
		return new PopSplitView(_context,type);
	}
	
	public void setPopBtnImageResource(int resid){
		if(_popBtnImage!=null){
			_popBtnImage.setImageResource(resid);
		}
	}
	
	public void setPopBtnImageDrawable(Drawable drawable){
		if(_popBtnImage!=null){
			_popBtnImage.setImageDrawable(drawable);
		}
	}
	
	public void setPopBtnImageBitmap(Bitmap bitmap){
		if(_popBtnImage!=null){
			_popBtnImage.setImageBitmap(bitmap);
		}
	}
	
	public void setPopBtnGravity(int gravity){
		if(_popBtn!=null){
			_popBtn.setGravity(gravity);
		}
	}
	
	/**
	 * Converts dp to pixels except for the FILL_PARENT and WRAP_CONTENT sentinels, which must pass
	 * through unchanged. For example, 30 at density 1.5 gives 45px. updateViewLayout applies the
	 * new params to the child.
	 */
	public void setPopBtnWidth(int width)
	{
		try{
			if(_popBtn!=null){
				LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) _popBtn.getLayoutParams();
				if(params!=null){
					if ((width == LayoutParams.FILL_PARENT) || (width == LayoutParams.WRAP_CONTENT))
			        {
			          params.width = width;
			        }
			        else
			        {
			          params.width = ((int)(width * _density));
			        }
			        updateViewLayout(_popBtn, params);
				}
			}
		}
		catch(Exception ex){
			
		}
		finally{
			
		}
	}
	
	/**
	 * Replaces the overflow icon with the three-dot image redrawn in the given colour; it does not
	 * change the button background.
	 */
	public void setPopBtnBackgroundColor(int color){
		try{
			if(_popBtnImage!=null){
				lineView lv=new lineView(_context,color);
				_popBtnImage.setImageBitmap(convertViewToBitmap(lv));
			}
		}
		catch(Exception ex){
		}
		finally{
			
		}
	}
	
	/**
	 * Decodes the raw resource and scales it to width by height in dp. For example, 24 by 24 at
	 * density 2 gives a 48 by 48 bitmap.
	 */
	public void setPopBtnImageResource(int resid,int width,int height){
		try{
			if(_popBtnImage!=null){
				InputStream input = _context.getResources().openRawResource(resid);
				if(input!=null){
					Bitmap bitmap = BitmapFactory.decodeStream(input);
					_popBtnImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int)(width*_density), (int)(height*_density), true));
					input.close();
				}	
			}
		}
		catch(Exception ex){
			
		}
		finally{
			
		}
	}

	public void setPopAutoSplitLine(boolean isPopAutoSplitLine){
		_isPopAutoSplitLine=isPopAutoSplitLine;
	}
	
	/**
	 * The window takes its width when showPopWindow first builds it. Later values only change the
	 * horizontal offset computed there.
	 */
	public void setPopWidth(int width){
		_popBodyWidth=(int) (width*_density);
	}
	
	public void setPopSplitType(int type){
		_popsplitType=type;
	}
	
	public void setPopShowType(int type){
		_popshowtype=type;
	}

	public float getTextSize() {
		return _textSize;
	}
	
	public int getTextColor(){
		return _textcolor;
	}

	public void setTextColor(int textcolor) {
		this._textcolor = textcolor;
	}

	public void setPopBtnTextColor(int btntextcolor){
		this._popBtnTextcolor=btntextcolor;
	}
	
	public void setPopBodyBackgroundColor(int color){
		if(_popBody!=null){
			_popBody.setBackgroundColor(color);
		}
	}
	
	public View getPopViewById(int id){
		if(_popBody==null){
			return null;
		}
		return _popBody.findViewById(id);
	}
	
	/**
	 * index counts only non-separator children. With children A, separator, B, index 1 returns B,
	 * which is child 2.
	 */
	public View getPopViewAt(int index){
		try{
			if(_popBody==null){
				return null;
			}
			int i=0;
			for(int k=0;k <_popBody.getChildCount();k++){
				View v=_popBody.getChildAt(k);
				if(v==null){
					continue;
				}
				if(!(v instanceof PopSplitView)){
					if(i == index){
						return v;
					}
					++i;
				}
			}
		}
		catch(Exception ex){
			
		}
		finally{
			
		}
		return null;
	}
	
	/**
	 * Counts children that are not separators, with the same rule as getPopChildCount's use in
	 * getPopViewAt. Returns 0 when _popBody is null or on an exception.
	 */
	public int getPopChildCount() {
		try{
			int k=0;
			if(_popBody!=null){
				for(int i=0;i <_popBody.getChildCount();i++){
					View v=_popBody.getChildAt(i);
					if(v==null){
						continue;
					}
					if(!(v instanceof PopSplitView)){
						++k;
					}
				}
			}
			return k;
		}
		catch(Exception ex){
			
		}
		finally{
			
		}
		return 0;
	}
	
	/**
	 * Only a ButtonView is affected. A disabled one is greyed, and onClick drops its taps.
	 */
	public void setButtonEnabled(int id,boolean isEnabled){
		try{
			if(_body==null){
				return;
			}
			View v=_body.findViewById(id);
			if(v!=null){
				if(v instanceof ButtonView){
					((ButtonView)v).setEnabled(isEnabled);
				}
			}
		}
		catch(Exception ex){
		}
		finally{
		}
	}
	
	public void setButtonVisibility(int id,int v)
	{
	  try
	  {
	    if (this._body == null) {
	      return;
	    }
	    View tbv = this._body.findViewById(id);
	    if (tbv != null) {
	      tbv.setVisibility(v);
	    }
	  }
	  catch (Exception ex) {}finally {}
	}
	
	public void setButtonText(int id,String text)
	{
	  try
	  {
	    if (this._body == null) {
	      return;
	    }
	    View tbv = this._body.findViewById(id);
	    if (tbv != null)
	    {
	      if ((tbv instanceof ButtonView)) {
	        ((ButtonView)tbv).setText(text);
	      }
	    }
	  }
	  catch (Exception ex) {}finally {}
	}
	
	public void setPopButtonVisibility(int v)
	{
	  try
	  {
	    if (this._popBtn == null) {
	      return;
	    }
	    this._popBtn.setVisibility(v);
	  }
	  catch (Exception ex) {}finally {}
	}
	
	public void setOnLPopButtonGroupViewClickListener(OnLPopButtonGroupViewClickListener listener)
	{
		_clickListener=listener;
	}	
	
	/**
	 * Sets this view as the click listener of the given view, replacing its own. It adds a
	 * separator first when auto split is on, then reveals the overflow button.
	 */
	public void addPopItemView(View view)
	{
	  if (view == null) {
	    return;
	  }
	  if (this._popBody == null) {
	    return;
	  }
	  view.setOnClickListener(this);
	  if (this._isPopAutoSplitLine) {
		  addPopSplitLine();
	  }
	  this._popBody.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	  if (this._popBtn != null) {
	    this._popBtn.setVisibility(View.VISIBLE);
	  }
	}
	
	public void setPopItemVisibility(int id,int v) {
		try {
			View item=getPopViewById(id);
			if(item!=null){
				item.setVisibility(v);
			}
		} catch (Exception e) {

		} finally {
			
		}
	}
	
	/**
	 * Finds the first TextView child whose text matches and remembers the child index just before
	 * it. For example, with children A, separator, B, hiding "B" also hides child 1, the
	 * separator.
	 */
	public void setPopItemVisibility(String text,int v) {
		try {
			if(_popBody!=null){
				int index=0;
				for(int i=0;i < _popBody.getChildCount();i++){
					View item=_popBody.getChildAt(i);
					if(item == null || item instanceof PopSplitView){
						continue;
					}
					if(item instanceof TextView){
						if(text.equals(((TextView)item).getText().toString())){
							// This is -1 when the match is child 0, so the separator step below is
							// skipped.
							index=i-1;
							item.setVisibility(v);
							break;
						}
					}
				}
				// the separator just before the item gets the same visibility
				if(index >= 0){
					View item=_popBody.getChildAt(index);
					if(item==null){
						return;
					}
					if(item instanceof PopSplitView){
						item.setVisibility(v);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			
		}
	}
	
	public void addPopItemView(int id,String text){
		addPopItemView(id,text,LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * height goes into the layout params as given, in pixels or as a sentinel, without density
	 * scaling.
	 */
	public void addPopItemView(int id,String text,int height,int gravity){
		try{
			if(_popBody==null){
				return;
			}
			TextView child=new TextView(_context);
			if(child!=null){
				child.setId(id);
				child.setText(text);
				child.setTextColor(_textcolor);
				child.setTextSize(_textSize);
				child.setGravity(gravity);
				child.setOnClickListener(this);
				if(_isPopAutoSplitLine){
					addPopSplitLine();
				}
				_popBody.addView(child,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
				if(_popBtn!=null){
					_popBtn.setVisibility(VISIBLE);
				}
			}
		}
		catch(Exception ex){			
		}
		finally{
		}
	}
	
	/**
	 * Instead of a separator view, every item after the first gets a top border in _popsplitColor.
	 * _isPopAutoSplitLine is not consulted here.
	 */
	public void addPopCheckBoxView(int id,String text){
		try{
			if(_popBody==null){
				return;
			}
			LCheckBox child=new LCheckBox(_context);
			if(child!=null){
				child.setId(id);
				child.setText(text);
				child.setTextColor(_popBtnTextcolor);
				child.setTextSize(_textSize);
				child.setBorderColor(_popsplitColor);
				child.setTitleGravity(Gravity.CENTER_VERTICAL);
				child.setPadding(0, (int)(5 * _density), 0, (int)(4 * _density));
				if(_popBody.getChildCount()>0){
					child.setBorderVisibility(false, true, false, false);	
				}
				else{
					child.setBorderVisibility(false, false, false, false);
				}
				child.setOnClickListener(this);
				_popBody.addView(child,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				if(_popBtn!=null){
					_popBtn.setVisibility(VISIBLE);
				}
			}
		}
		catch(Exception ex){			
		}
		finally{
		}
	}
	
	/**
	 * Same layout rules as addPopCheckBoxView, but no title gravity is set.
	 */
	public void addPopRadioButtonView(int id,String text){
		try{
			if(_popBody==null){
				return;
			}
			LRadioBox child=new LRadioBox(_context);
			if(child!=null){
				child.setId(id);
				child.setText(text);
				child.setTextColor(_popBtnTextcolor);
				child.setTextSize(_textSize);
				child.setBorderColor(_popsplitColor);
				child.setPadding(0, (int)(5 * _density), 0, (int)(4 * _density));
				if(_popBody.getChildCount()>0){
					child.setBorderVisibility(false, true, false, false);	
				}
				else{
					child.setBorderVisibility(false, false, false, false);
				}
				child.setOnClickListener(this);
				_popBody.addView(child,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				if(_popBtn!=null){
					_popBtn.setVisibility(VISIBLE);
				}
			}
		}
		catch(Exception ex){			
		}
		finally{
		}
	}
	
	/**
	 * Adds a separator unconditionally and does not reveal the overflow button.
	 */
	public void addPopSplitView(){
		try{
			if(_popBody==null){
				return;
			}
			View v=getPopSplitView(_popsplitType);
			if(v!=null){
				_popBody.addView(v,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		catch(Exception ex){		
		}
		finally{
		}
	}
	
	/**
	 * Only the list is cleared; the overflow button keeps its current visibility.
	 */
	public void removePopAll(){
		if(_popBody!=null){
			_popBody.removeAllViews();
		}
	}
	
	/**
	 * Walks backwards so removing a child does not shift the indices still to be visited. Every
	 * child with the id is removed, including duplicates.
	 */
	public void removePopViewById(int id){
		try{
			if(_popBody==null){
				return;
			}
			for(int i=_popBody.getChildCount()-1;i >= 0;i--){
				if(_popBody.getChildAt(i)==null){
					continue;
				}
				if(id == _popBody.getChildAt(i).getId()){
					_popBody.removeViewAt(i);
				}
			}
		}
		catch(Exception ex){
		}
		finally{
		}
	}
	
	/**
	 * Adds the view as given, with no click listener and no layout params change.
	 */
	public void addButtonView(View view){
		try{
			if(_body==null){
				return;
			}
			if(view == null){
				return;
			}
			_body.addView(view);
		}
		catch(Exception ex){
		}
		finally{	
		}
	}
	
	/**
	 * Checks only direct ButtonView children and stops at the first id match.
	 */
	public void updateButtonText(int id,String title){
		try{
			if(_body!=null){
				for(int i=0;i < _body.getChildCount();i++){
					View v=_body.getChildAt(i);
					if(v==null || !(v instanceof ButtonView)){
						continue;
					}
					ButtonView tbv=(ButtonView) v;
					if(tbv!=null && id == tbv.getId()){
						tbv.setText(title);
						return;
					}
				}
			}
		}
		catch(Exception ex){	
		}
		finally{
		}
	}
	
	public void removeAll(){
		removePopAll();
		if(_body!=null){
			_body.removeAllViews();
		}
	}
	
	public void removeButtonView(int id){
		try{
			if(_body==null){
				return;
			}
			View v=_body.findViewById(id);
			if(v!=null){
				_body.removeView(v);
			}
		}
		catch(Exception ex){		
		}
		finally{
		}
	}
	
	/**
	 * Null or empty titles are ignored. Zero width with weight 1 makes the buttons share _body
	 * equally, so three buttons each get a third.
	 */
	public void addButtonView(int id,String title){
		try{
			if(_body==null){
				return;
			}
			if(title==null || "".equals(title)){
				return;
			}
			View button=getButton(title,_body.getChildCount() > 0 ? 1 : 0);
			if(button!=null){
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
				params.weight=1f;
				button.setLayoutParams(params);
				button.setId(id);
				button.setOnClickListener(this);
				_body.addView(button);
			}
		}
		catch(Exception ex){
		}
		finally{
		
		}
	}
	
	public void dismiss(){
		if(_popWin!=null && _popWin.isShowing()){
			_popWin.dismiss();
		}
	}
	
	public void setDismissOnClick(boolean isdimiss){
		_dismissOnClick=isdimiss;
	}
	
	public void setAnchor(View v){
		_anchor=v;
	}
	
	/**
	 * The first call measures _popBody with a zero spec, which means UNSPECIFIED, so its natural
	 * size is known. It then builds a non-focusable window. The transparent background together
	 * with outside touchability lets a tap outside close it.
	 */
	public void showPopWindow(){
		try{
			if(_popWin==null){
				_popBody.measure(0, 0);
				_popBody.setPadding((int)(5*_density), (int)(5*_density), (int)(5*_density), (int)(5*_density));
				_popWin=new PopupWindow(_popBody,_popBodyWidth,LayoutParams.WRAP_CONTENT,false);
				if(_popWin!=null){
					_popWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
					_popWin.setOutsideTouchable(true);
				}
			}
			if(_popWin!=null){
				// An x offset of anchor width minus popup width right-aligns the popup with the
				// anchor. For example, an anchor of 400px and a popup of 150px give x = 250.
				int width=_popBodyWidth;				
				if(LayoutParams.WRAP_CONTENT == _popBodyWidth){
					width=_popWin.getContentView().getMeasuredWidth();
				}
				int contentviewHeight=_popWin.getContentView().getMeasuredHeight();
				// showAsDropDown starts below the anchor, so subtracting this bar's height and the
				// content height moves the popup above it. For example, a 80px bar and 200px
				// content give y = -280.
				if(_popshowtype==0){
					_popWin.showAsDropDown(_anchor,_anchor.getWidth()-width,0-getHeight()-contentviewHeight);
				}
				else if(1==_popshowtype){
					_popWin.showAsDropDown(_anchor,_anchor.getWidth()-width,0);
				}
				else{
					_popWin.showAsDropDown(_anchor);
				}
				_popWin.update();
			}
		}
		catch(Exception ex){		
		}
		finally{
		}
	}

	/**
	 * Afterwards _body and _popBody are null, so the add, set and remove methods return early or
	 * do nothing.
	 */
	@Override
	public void OnDestroy() {
		regEvent(false);
		_popBtnImage=null;
		_popWin=null;
		_popBody=null;
		_clickListener=null;
		_popBtn=null;
		_body=null;
		_context=null;
	}
	
	/**
	 * Taps on views other than the overflow button can dismiss the popup before the listener runs,
	 * and this happens even for a disabled ButtonView.
	 */
	@Override
	public void onClick(View v) {
		if(v==null){
			return;
		}
		try{
			if(v==_popBtn){
				this.showPopWindow();
			}
			else{
				if(_dismissOnClick){
					dismiss();
				}
				if(_clickListener!=null){
					// ButtonView.setEnabled does not disable the View itself, so disabled buttons
					// still reach this method and are filtered here.
					if((v instanceof ButtonView)){
						ButtonView tv=(ButtonView) v;
						if(tv!=null && tv.isEnabled()){
							_clickListener.onLPopButtonGroupViewClick(this, v);
						}
					}
					else{
						_clickListener.onLPopButtonGroupViewClick(this, v);	
					}
				}
			}
		}
		catch(Exception ex){
		}
		finally{	
		}
	}
	
	/**
	 * The first argument is this group, the second is the view that was tapped.
	 */
	public interface OnLPopButtonGroupViewClickListener{
		void onLPopButtonGroupViewClick(View view,View v);
	}
	
	/**
	 * With type 0 this is an empty LinearLayout. Otherwise it gets 10dp horizontal padding and an
	 * ImageView with no image set.
	 */
	class PopSplitView extends LinearLayout{

		private Context _context=null;
		private float _density=1.0f;
		
		public PopSplitView(Context context,int type) {
			super(context);
			_context=context;
			init(type);
		}
		
		private void init(int type){
			try{
				_density=FrameworkManager.getInstance().getDensity();
				if(type!=0){
					ImageView img=new ImageView(_context);
					setPadding((int)(10*_density), 0, (int)(10*_density), 0);
					addView(img, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
			catch(Exception ex){
			}
			finally{	
			}
		}
		
	}
	
	/**
	 * Holds a centred TextView that fills it, with a fixed text size of 13 and its own text
	 * colour.
	 */
	public class ButtonView extends LinearLayout{
		
		private Context _context=null;
		private String _title=null;
		private float _textSize=13.0f;
		private int _textcolor=Color.parseColor("#2a2b2b");
		private boolean _isEnabled=true;
		private int _type=0;
		private TextView _tv=null;
		
		public ButtonView(Context context,String title,int left_right) {
			super(context);
			_type=left_right;
			_context=context;
			_title=title;
			init();
		}
		
		private void init(){
			try{
				_tv=new TextView(_context);
				if(_tv!=null){
					_tv.setText(_title);
					_tv.setGravity(Gravity.CENTER);
					_tv.setTextSize(_textSize);
					_tv.setTextColor(_textcolor);
					addView(_tv,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				}
			}
			catch(Exception ex){
			}
			finally{
			}
		}
		
		public String getTitle(){
			return _title;
		}
		
		public void setText(String title){
			if(_tv==null){
				return;
			}
			_tv.setText(title);
		}
		
		@Override
		public boolean isEnabled() {
			return _isEnabled;
		}

		/**
		 * Only the flag and the text colour change; super.setEnabled is not called, so the view
		 * keeps receiving clicks.
		 */
		@Override
		public void setEnabled(boolean isEnabled) {
			this._isEnabled = isEnabled;
			if(_tv==null){
				return;
			}
			if(isEnabled){
				_tv.setTextColor(_textcolor);
			}
			else{
				_tv.setTextColor(Color.parseColor("#cacaca"));
			}
		}	
	}
	
	/**
	 * A vertical column of three 5dp LRoundView dots, each with a 1dp top and bottom margin. At
	 * density 2 that is 10px dots with 2px margins, 42px tall in total.
	 */
	private class lineView extends LinearLayout{
		
		private Context _context=null;
		private float _density=1.0f;
		private int _color=Color.parseColor("#18b4ed");
		
		public lineView(Context context,int color) {
			super(context);
			_context=context;
			_color=color;
			init();
		}
		
		private void init(){
			try{
				_density=FrameworkManager.getInstance().getDensity();
				setOrientation(VERTICAL);
				setGravity(Gravity.CENTER);
				for(int i=0;i<3;i++){
					LRoundView v=new LRoundView(_context);
					LinearLayout.LayoutParams p=new LinearLayout.LayoutParams((int)(5*_density),(int)(5*_density));
					p.setMargins(0, (int)(1*_density), 0, (int)(1*_density));
					v.setLayoutParams(p);
					v.setBackgroundColor(_color);
					addView(v);
				}
			}
			catch(Exception ex){	
			}
			finally{
			}
		}
	}
}
