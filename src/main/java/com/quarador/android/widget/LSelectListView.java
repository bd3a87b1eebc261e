/*
 * Builds a drop-down selector: a horizontal row holding a title, a divider image, and a white
 * content area showing the chosen text and an arrow icon. refresh() rebuilds the choice rows from
 * the leapcodevalue array, provided setSetData(true) was called, and preselects the entry whose
 * code id equals codeTypeRight. A click on the content area or icon toggles a PopupWindow that
 * lists the rows under the anchor. A row click parses its code id, updates the shown text and
 * currentIndex/currentContent, notifies the listeners and closes the popup. Row styling fields are
 * read when rows are built, so they must be set before refresh().
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

/**
 * 下拉选择列表控件
 */
public class LSelectListView extends LinearLayout implements View.OnClickListener{

	/**
	 * Outer horizontal row added to this layout. The title, divider and content area are its
	 * children.
	 */
	private LinearLayout view = null;
	private Context context = null;
	private TextView titleText = null;
	private TextView lselectlistview_content = null;
	private LinearLayout lselectlistview_conent_layout = null;
	private LinearLayout lselectlistview_item_layout = null;
	private ImageView lselectlistview_img = null;
	/**
	 * Only stored and returned here; nothing in this class reads it when building rows.
	 */
	private String codeTypeName = null;
	private String codeTypeRight = null;
	private leapcodevalue[] leapcodevalues = null;
	/**
	 * refresh() rebuilds rows only while this is true; otherwise it just clears the current
	 * selection.
	 */
	private boolean isSetData = false;
	/**
	 * Checked at the top of onClick. It is kept in step with setEnabled, so a disabled control
	 * ignores all clicks, including those on popup rows.
	 */
	private boolean enabled = true ;
	private ISelectListListener iSelectListListener = null;
	private ISelectListListener2 iSelectListListener2 = null;
	/**
	 * Code id of the selection, as a string. It is null after clearUI, and "" after a row tagged
	 * -1 is chosen.
	 */
	private String currentIndex = null;
	private String currentContent = null;
	/**
	 * Created lazily on the first open by showPopUp, then reused. lselectlistview_item_layout is
	 * created at the same time.
	 */
	private PopupWindow popupWindow = null;
	private ScrollView scrollView = null;
	/**
	 * The value -1 here and in the next three fields means unset. For the two colour fields this
	 * means opaque white (0xFFFFFFFF, which is -1 as an int) is also treated as unset.
	 */
	private float lselectTxtSize = -1;
	private int contentItemTitleColor = -1;
	private int contentItemBg = -1;
	private int contentItemBgColor = -1;
	private ImageView lselectlistview_line;
	private Typeface typeface;
	/**
	 * Padding applied to each popup row when addItemView builds it. Changing it later does not
	 * restyle rows that already exist.
	 */
	private int contentItemLeftPad = 0;
	private int contentItemRightPad = 0;
	private int contentItemTopPad = 0;
	private int contentItemButtomPad = 0;

	/**
	 * Each constructor stores the context before initUI, because initUI builds nothing when the
	 * context is null.
	 */
	public LSelectListView(Context context) {
		super(context);
		this.context = context;
		initUI();
	}
	
	public LSelectListView(Context context , AttributeSet a){
		super(context , a);
		this.context = context;
		initUI();
	}
	public LSelectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initUI();
	}
	
	/**
	 * 选中事件，回调中带有本控件
	 * @param iSelectListListener2
	 */
	public void setiSelectListListener2(
			ISelectListListener2 iSelectListListener2) {
		this.iSelectListListener2 = iSelectListListener2;
	}

	/**
	 * 获取当前选中的值
	 * @return
	 */
	public String getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(String index){
		this.currentIndex = index;
	}
	
	
	
	/**
	 * 获取当前的title字段
	 * @return
	 */
	public String getCurrentContent() {
		return currentContent;
	}

	/**
	 * 选中事件
	 * @param iSelectListListener
	 */
	public void setiSelectListListener(ISelectListListener iSelectListListener) {
		this.iSelectListListener = iSelectListListener;
	}

	/**
	 * 设置当前选中的字段 id
	 * @param codeTypeRight
	 */
	public void setCodeTypeRight(String codeTypeRight){
		// Sets both the preselection key used by refresh() and the current value. The shown text
		// does not change until refresh() runs.
		this.currentIndex = codeTypeRight;
		this.codeTypeRight = codeTypeRight;
	}
	
	
	
	/**
	 * 获取当前选中的字段 id
	 * @return
	 */
	public String getCodeTypeRight() {
		return codeTypeRight;
	}

	/**
	 * 设置多选列表的名字
	 * @param codeTypeName
	 */
	public void setCodeTypeName(String codeTypeName){
		this.codeTypeName = codeTypeName;
	}
	
	
	
	/**
	 * 获取多选列表的名字
	 * @return
	 */
	public String getCodeTypeName() {
		return codeTypeName;
	}

	/**
	 * 是否可以编辑   时候显示提示图标
	 * @param isShow
	 */
	public void setCanEdit(boolean isShow){
		if(lselectlistview_img!=null){
			// INVISIBLE keeps the icon's space in the row; setShowIcon(boolean) uses GONE, which
			// frees that space.
			lselectlistview_img.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
		}
	}
	
	
	/**
	 * 是否显示title
	 */
	public void showTitle(boolean isShow){
		if(titleText!=null){
			titleText.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 设置是否显示提示图标
	 * @param isShowIcon
	 */
	public void setShowIcon(boolean isShowIcon){
		if(lselectlistview_img!=null){
			lselectlistview_img.setVisibility(isShowIcon?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 设置显示的图标
	 * @param iconID
	 */
	public void setShowIcon(int iconID){
		if(lselectlistview_img!=null){
			// Sets the background, which is where initUI put the default arrow.
			// setShowIcon(Drawable) sets the image source instead, so both can show at once.
			lselectlistview_img.setBackgroundResource(iconID);
		}
	}
	
	/**
	 * 设置显示的图标
	 * @param drawable
	 */
	public void setShowIcon(Drawable drawable){
		if(lselectlistview_img!=null){
			lselectlistview_img.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置显示的图标大小
	 * @param width
	 * @param height
	 */
	public void setIconSize(int width, int height) {
		if(lselectlistview_img!=null){
			// The cast holds because initUI attached the icon with LinearLayout.LayoutParams.
			LinearLayout.LayoutParams imgParamsLayoutParams=(LayoutParams) lselectlistview_img.getLayoutParams();
			if (imgParamsLayoutParams==null) {
				imgParamsLayoutParams=new LayoutParams(width, height);
			}
			imgParamsLayoutParams.width=width;
			imgParamsLayoutParams.height=height;
			lselectlistview_img.setLayoutParams(imgParamsLayoutParams);
		}
	}
	
	/**
	 * 是否显示下划线
	 * @param isShow
	 */
	public void isShowLine(boolean isShow){
		if(lselectlistview_line!=null){
			lselectlistview_line.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 设置内容背景
	 * @param bg
	 */
	public void setContentBg(int bg){
		if(lselectlistview_conent_layout!=null){
			lselectlistview_conent_layout.setBackgroundColor(bg);
		}
	}
	
	public void setTypeface(Typeface typeface) {
		if (null == typeface) {
			return;
		}
		// Kept so that rows built later by addItemView use the same font. Rows already in the
		// popup keep their old font.
		this.typeface = typeface;
		if (null != titleText) {
			titleText.setTypeface(typeface);
		}
		if (null != lselectlistview_content) {
			lselectlistview_content.setTypeface(typeface);
		}
	}

	/**
	 * 设置title 文字控件 字体颜色
	 * @param color
	 */
	public void setTitleTxtColor(int color){
		if(titleText!=null){
			titleText.setTextColor(color);
		}
	}
	
	public void setTitleViewGravity(int gravity){
		if(titleText!=null){
			titleText.setGravity(gravity);
		}
	}
	
	/**
	 * 设置下拉列表内容文字的大小
	 * @param lselectTxtSize
	 */
	public void setLselectTxtSize(float lselectTxtSize) {
		// Read in addItemView. A value of 0 or less falls back to 15.
		this.lselectTxtSize = lselectTxtSize;
	}
	
	 /**
	  * 多选 下拉列表内容文本颜色
	  * @param color
	  */
	 public void setContentItemTitleColor(int color) {
		 this.contentItemTitleColor = color;
	 }
	 
	 /**
	  * 多选 下拉列表内容背景
	  * @param contentItemBg
	  */
	 public void setContentItemBg(int contentItemBg) {
		 this.contentItemBg = contentItemBg;
	 }
	 
	 /**
	  * 多选 下拉列表内容背景色
	  * @param contentItemBgColor
	  */
	 public void setContentItemBgColor(int contentItemBgColor) {
		 this.contentItemBgColor = contentItemBgColor;
	 }
	 
	 /**
	  * 设置其内容的边距
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setContentItemPadding(int left , int top , int right ,int bottom){
		contentItemLeftPad = left;
		contentItemTopPad = top;
		contentItemRightPad = right;
		contentItemButtomPad = bottom;
	}
	
	/**
	 * 设置title文字控件 字体大小
	 */
	public void setTitleTxtSize(float sp){
		if(titleText!=null){
			titleText.setTextSize(sp);
		}
	}
	
	/**
	 * 设置content 文字控件 字体大小
	 */
	public void setContentTxtSize(float sp){
		if(lselectlistview_content!=null){
			lselectlistview_content.setTextSize(sp);
		}
	}
	
	/**
	 * 设置content 文字控件 字体颜色
	 * @param color
	 */
	public void setContentTxtColor(int color){
		if(lselectlistview_content!=null){
			lselectlistview_content.setTextColor(color);
		}
	}

	/**
	 * 设置是否需要从leapcodevalue 中获取数据
	 * @param isSetData
	 */
	public void setSetData(boolean isSetData) {
		this.isSetData = isSetData;
	}
	
	/**
	 * 设置数据源
	 * @param leapcodevalues
	 */
	public void setLeapcodevalues(leapcodevalue[] leapcodevalues) {
		this.leapcodevalues = leapcodevalues;
	}

	/**
	 * Builds the view tree: this → view → [titleText, lselectlistview_line, content layout (weight
	 * 1) → [content text (weight 1), 15dp icon with 5dp margins]]. It then makes the content area
	 * and the icon open the popup.
	 */
	private void initUI(){
		enabled = true ;
		if(context==null){
			return ;
		}
		
		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER);
		view.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams orderP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(view,orderP);
		
		titleText = new TextView(context);
		android.widget.LinearLayout.LayoutParams titleP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleText.setGravity(Gravity.CENTER);
		view.addView(titleText,titleP);
		
		lselectlistview_line = new ImageView(context);
		android.widget.LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lselectlistview_line.setImageResource(R.drawable.ltextview_border);
		view.addView(lselectlistview_line,lineP);
		
		lselectlistview_conent_layout = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		contentLP.weight = 1.0f;
		lselectlistview_conent_layout.setBackgroundColor(Color.WHITE);
		lselectlistview_conent_layout.setGravity(Gravity.CENTER_VERTICAL);
		lselectlistview_conent_layout.setOrientation(LinearLayout.HORIZONTAL);
		view.addView(lselectlistview_conent_layout,contentLP);
		
		lselectlistview_content = new TextView(context);
		android.widget.LinearLayout.LayoutParams txtP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtP.weight=1.0f;
		lselectlistview_content.setGravity(Gravity.CENTER_VERTICAL);
		lselectlistview_content.setTextSize(UIManager.getInstance().FontSize17);
		lselectlistview_content.setTextColor(Color.BLACK);
		lselectlistview_conent_layout.addView(lselectlistview_content,txtP);
		
		lselectlistview_img = new ImageView(context);
		android.widget.LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(Util.dip2px(context,15), Util.dip2px(context,15));
		int padding = Util.dip2px(context,5);
		imgParams.setMargins(padding, padding, padding, padding);
		lselectlistview_img.setBackgroundResource(R.drawable.public_down_white);
		lselectlistview_conent_layout.addView(lselectlistview_img,imgParams);
		
		// Both the content layout and the icon get this class as click listener, and onClick tells
		// them apart by reference.
		regEvent(true);
	}
	
	/**
	 * 注册事件
	 * @param show
	 */
	private void regEvent(boolean show){
		if(show){
			if(lselectlistview_conent_layout!=null){
				lselectlistview_conent_layout.setOnClickListener(this);
			}
			if(lselectlistview_img!=null){
				lselectlistview_img.setOnClickListener(this);
			}
		}else{
			if(lselectlistview_conent_layout!=null){
				lselectlistview_conent_layout.setOnClickListener(null);
			}
			if(lselectlistview_img!=null){
				lselectlistview_img.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * 重置布局
	 */
	private void clearUI(){
		// Clears the selection together with the rows, so a refresh whose data has no matching id
		// leaves nothing selected.
		currentIndex = null;
		currentContent = null;
		if(lselectlistview_item_layout!=null){
			lselectlistview_item_layout.removeAllViews();
		}
		if(lselectlistview_content!=null){
			lselectlistview_content.setText("");
		}
	}
	
	/**
	 * 刷新ui
	 */
	public void refresh(){
		// Runs before the isSetData check, so refresh() always empties the rows and the shown
		// text, even when no data follows.
		clearUI();
		if(this.isSetData){
			if(this.leapcodevalues==null){
				return ;
			}
			if(this.leapcodevalues.length<=0){
				return ;
			}
			
			for (int i = 0; i < this.leapcodevalues.length; i++) {
				if(this.leapcodevalues[i]!=null){
					// Example: codeTypeRight "3" and ids "1","3" give currentIndex "3", with the
					// value of "3" shown. Entries are still added as rows whether or not they
					// match.
					if(this.codeTypeRight!=null&&!"".equals(this.codeTypeRight)){
						if(this.leapcodevalues[i].getcodeid().equals(this.codeTypeRight)&&lselectlistview_content!=null){
							currentIndex = this.leapcodevalues[i].getcodeid();
							currentContent = this.leapcodevalues[i].getcodevalue().toString();
							lselectlistview_content.setText(this.leapcodevalues[i].getcodevalue().toString());
						}
					}
					// Rows are built in array order. addItemView only attaches them when
					// lselectlistview_item_layout exists, and showPopUp creates it on the first
					// open.
					addItemView(this.leapcodevalues[i].getcodevalue() , this.leapcodevalues[i].getcodeid());
				}
			}
		}
	}
	
	/**
	 * 创建下拉列表内容布局
	 * @param content
	 * @param index
	 */
	private void addItemView(String content , String index){
		LTextViewBg textViewBg = new LTextViewBg(context);
		textViewBg.setText(content);
		textViewBg.setTextSize(lselectTxtSize > 0 ? lselectTxtSize : 15);
		// The code id becomes the row tag, which onClick later parses to find the chosen entry.
		textViewBg.setTag(index);
		textViewBg.setGravity(Gravity.CENTER_VERTICAL);
		if (null != typeface) {
			textViewBg.setTypeface(typeface);
		}
		textViewBg.setOnClickListener(this);
		textViewBg.setPadding(contentItemLeftPad, contentItemTopPad, contentItemRightPad, contentItemButtomPad);
		textViewBg.setMinHeight(Util.dip2px(context, 35));
		
		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Before the popup has been opened once, this layout is null and the row is built but not
		// attached.
		if(lselectlistview_item_layout!=null){
			lselectlistview_item_layout.addView(textViewBg,param);
		}
		
		// Any exception while styling is caught and ignored, so the row keeps whatever styling was
		// already applied.
		try{
			if (contentItemTitleColor != -1) {
				textViewBg.setTextColor(contentItemTitleColor);
			} else {
				textViewBg.setTextColor(Color.parseColor("#000000"));
			}
			// Background precedence: a drawable resource, then a plain colour, then the default
			// normal/pressed colours via LTextViewBg's multi-colour setter.
			if (contentItemBg != -1) {
				textViewBg.setBackgroundResource(contentItemBg);
			} else if (contentItemBgColor != -1) {
				textViewBg.setBackgroundColor(contentItemBgColor);
			} else {
				ColorDrawable colorDrawableN = new ColorDrawable(Color.parseColor("#c9c4c4"));//正常的颜色
				ColorDrawable colorDrawableP = new ColorDrawable(Color.parseColor("#e27907"));//按下的颜色
				textViewBg.setBackgroundColor(colorDrawableN.getColor(), colorDrawableP.getColor(), colorDrawableP.getColor(),colorDrawableP.getColor(), colorDrawableP.getColor(), 0.0f, Color.TRANSPARENT, colorDrawableP.getColor());
			}
		}catch(Exception E){
		}
	}
	
	
	/**
	 * 注销
	 */
	public void onDestory(){
		// Clears references. After this, the setters guarded by null checks do nothing.
		// popupWindow, scrollView and the icon are left as they are.
		view = null;
		context = null ;
		titleText = null ;
		lselectlistview_content = null;
		lselectlistview_conent_layout = null;
		lselectlistview_item_layout = null;
		codeTypeName = null;
		codeTypeRight = null;
		leapcodevalues = null;
		iSelectListListener = null;
		iSelectListListener2 = null;
		currentContent = null;
		currentIndex = null;
		lselectlistview_line = null;
		typeface = null;
	}

	@Override
	public void onClick(View v) {
		if(!enabled){
			return ;
		}
		if(v==null){
			return ;
		}
		// Before the popup exists, only the anchor views can act; any other click is dropped here.
		if(lselectlistview_item_layout==null && v!=lselectlistview_conent_layout && v!=lselectlistview_img){
			return ;
		}
		// The anchor toggles the popup: it creates and shows it on the first click, dismisses it
		// while it is showing, and reopens it otherwise.
		if(v==lselectlistview_conent_layout || v==lselectlistview_img){
			if(this.popupWindow==null){
				showPopUp(this.lselectlistview_conent_layout);
			}else{
				if(this.popupWindow.isShowing()){
					this.popupWindow.dismiss();
				}else{
					showPopUp(this.lselectlistview_conent_layout);
				}
			}
		}else{
			// The loop stops at the first child whose view id equals the clicked view's id. The
			// tag read below is always the clicked view's own tag.
			for (int i = 0; i < lselectlistview_item_layout.getChildCount(); i++) {
				View tV = lselectlistview_item_layout.getChildAt(i);
				if(tV!=null){
					if(v.getId()==tV.getId()){
						String txt = (String) v.getTag();
						if(txt==null||"".equals(txt)){
							return ;
						}
						// Item tags hold code ids, passed to the listeners parsed as integers. An id
						// that is not an integer only closes the popup. The value -1 is reserved:
						// it clears the shown text and sets currentIndex to an empty string
						// without calling either listener.
						int id;
						try{
							id = Integer.parseInt(txt);
						}catch(NumberFormatException e){
							if(this.popupWindow!=null){
								this.popupWindow.dismiss();
							}
							return ;
						}
						// Example: tag "12" gives id 12. The entry whose code id equals "12" is
						// shown, and both listeners receive its value with 12.
						if(id==-1){
							if(lselectlistview_content!=null){
								lselectlistview_content.setText("");
							}
							this.currentIndex = "";
						}else{
							if(this.leapcodevalues!=null && this.leapcodevalues.length>0){
								// Only the first entry with a matching id is used. If none
								// matches, the text and currentIndex stay unchanged, but the popup
								// still closes.
								for (int j = 0; j < this.leapcodevalues.length; j++) {
									if(this.leapcodevalues[j]!=null){
										if(txt.equals(this.leapcodevalues[j].getcodeid())){
											lselectlistview_content.setText(this.leapcodevalues[j].getcodevalue());
											if(iSelectListListener!=null){
												iSelectListListener.setOnSelectList(this.leapcodevalues[j].getcodevalue(),id);
											}
											if (iSelectListListener2 != null) {
												iSelectListListener2.setOnSelectList(this,this.leapcodevalues[j].getcodevalue(),id);
											}
											this.currentIndex = txt;
											this.currentContent = this.leapcodevalues[j].getcodevalue();
											break ;
										}
									}
								}
							}
						}
						if(this.popupWindow!=null){
							this.popupWindow.dismiss();
						}
						break ;
					}
				}
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled ;
	}
	
	/**
	 * 设置title 的宽度
	 * @param width
	 */
	public void setTitleWidth(int width){
		if(titleText!=null){
			// Replaces the layout params outright, so the height is reset to MATCH_PARENT and any
			// weight or margins set earlier are lost.
			android.widget.LinearLayout.LayoutParams titleP = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			titleText.setLayoutParams(titleP);
		}
	}
	
	/**
	 * 设置显示的title
	 * @param title
	 */
	public void setTitle(String title){
		if(titleText!=null){
			titleText.setText(title);
		}
	}
	
	/**
	 * 设置title的背景
	 */
	public void setTitleBackgroundColor(int bg){
		if(titleText!=null){
			titleText.setBackgroundColor(bg);
		}
	}
	
	/**
	 * 设置title的背景
	 * @param titleBgColor
	 */
	public void setTitleBgColor(int titleBgColor) {
		if(titleText!=null){
			titleText.setBackgroundColor(titleBgColor);
		}
	}
	
	/**
	 * Same effect as setTitleViewGravity: both set the title's gravity.
	 */
	public void setTitleLayout(int gravity){
		if(titleText!=null){
			titleText.setGravity(gravity);
		}
	}
	
	/**
	 * 设置显示txt的padding
	 */
	public void setContentPad(int left , int top , int right , int buttom){
		if(lselectlistview_content!=null){
			lselectlistview_content.setPadding(left, top, right, buttom);
		}
	}
	
	/**
	 * Rows go into a vertical layout inside a ScrollView, so long lists scroll within the popup.
	 */
	private void showPopUp(View anchor) {
		if (popupWindow == null) {
			lselectlistview_item_layout = new LinearLayout(this.context);
			lselectlistview_item_layout.setOrientation(LinearLayout.VERTICAL);
			lselectlistview_item_layout.setBackgroundColor(Color.parseColor("#E8E3E3"));
			android.widget.LinearLayout.LayoutParams listP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			lselectlistview_item_layout.setLayoutParams(listP);
			
			scrollView = new ScrollView(this.context);
			scrollView.addView(lselectlistview_item_layout);
			// The width is taken from the anchor once, when the popup is created. Later opens
			// reuse it even if the anchor has been resized.
			popupWindow = new PopupWindow(scrollView, anchor.getWidth(),  LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Focusable and outside-touchable, together with a non-null background, let a touch
			// outside the popup or the back key dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		int location[] = new int[2];
		anchor.getLocationOnScreen(location);
		// The popup is placed just below the anchor in screen coordinates. Example: an anchor at
		// (40,300) with height 50 gives a popup at (40,350).
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],location[1] + anchor.getHeight());
	}
	
	/**
	 * 设置显示的值
	 * @param txt
	 */
	public void setValue(String txt){
		// Only changes the shown text; currentIndex and currentContent keep their previous values.
		if(lselectlistview_content!=null){
			lselectlistview_content.setText(txt);
		}
	}
	
	public void setHeight(int height){
		// Sets only the title's height. The content area follows it because it matches the
		// parent's height.
		if(titleText!=null){
			titleText.setHeight(height);
		}
	}
	
}
