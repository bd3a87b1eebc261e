/*
 * Builds a full-screen translucent dialog that holds a coloured title bar, a body that fills the
 * space left over and shows a text label, and a row of equal-width buttons that stays hidden until
 * a button is added. The constructor sets a default size from the screen density and window width
 * reported by FrameworkManager, then builds the view tree once. Size, corner radii, colours and
 * gravity setters only store values, which onCreate applies, so they must be called before the
 * dialog is first shown. Title, content and button setters change the views at once. Taps outside
 * the panel cancel the dialog, taps on buttons reach the button listeners, and cancelling reaches
 * both cancel listeners.
 */
package com.quarador.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * Acts as its own click listener for the root, body and button views, and as its own cancel
 * listener, so all input passes through onClick and onCancel.
 */
public class LAlert extends Dialog implements DialogInterface.OnCancelListener,View.OnClickListener {

	/**
	 * Notified from onCancel with the body container, so the body can be changed, for example
	 * animated, as the dialog is cancelled.
	 */
	public interface OnLAlertCancelListener{
		/**
		 * 
		 * @param body 内容体，可以在此处扩展body的UI，比如动画
		 */
		void onLAlertCancel(View body);//返回键被按
	}
	
	/**
	 * Combined listener: onCancel calls onLAlertCancel, and onClick calls onLAlertButtonClick with
	 * the id and text that addButton gave the button.
	 */
	public interface OnLAlertListener{
		void onLAlertCancel(LAlert alert);//返回键被按
		/**
		 * 
		 * @param alert    当前对话框
		 * @param id                    按钮id
		 * @param buttonText            按钮签名
		 */
		void onLAlertButtonClick(LAlert alert,int id,String buttonText);
	}
	
	/**
	 * Notified from onClick with the body container and the clicked button view, before the
	 * combined listener.
	 */
	public interface OnLAlertButtonClickListener{
		void onLAlertButtonClick(View bodyView,View buttonView);//按钮被点击
	}
	
	private Context context=null;                                                    //上下文环境
	/**
	 * Multiplies every dp value passed to the size and position setters and used for layout.
	 */
	private float density=1.0f;                                                      //屏幕密度
	
	/**
	 * Covers the whole window at MATCH_PARENT, so a click on it is a tap on the dimmed area
	 * outside the panel.
	 */
	private LinearLayout rootLayout=null;                                            //对话框根布局
	/**
	 * Holds the title, body and button containers from top to bottom, and is sized by width and
	 * height in onCreate.
	 */
	private LBorderLinearLayout panelView=null;                                           //窗体
	
	private LBorderLinearLayout titleContainer=null;                                      //标题容器
	private TextView titleView=null;                                                 //标题

	private LBorderLinearLayout bodyContainer=null;                                       //内容容器

	/**
	 * 扩展属性
	 */
	private TextView contentView=null;                                               //内容,显示内容

	
	private LBorderLinearLayout buttonContainer=null;                                     //按钮容器
	private int posX=-1;                                                             //对话框屏幕上的横坐标
	private int posY=-1;                                                             //对话框屏幕上的纵坐标
	/**
	 * Stored in pixels; onCreate reduces it if it is wider than the window.
	 */
	private int width=0;                                                            //对话框宽度
	/**
	 * Pixels, or WRAP_CONTENT after setHeight with zero or a negative value.
	 */
	private int height=0;                                                           //对话框高度
	private float alpha=0.8f;                                                        //对话框的透明度
	private boolean cancelOnTouchOutside=true;                                       //如果为true，则触摸到对话框外时，对话框消失
	private boolean cancelable=true;                                                 //是否响应后退键

	/**
	 * Applied to rootLayout in onCreate and decides where the panel sits on the screen.
	 */
	private int gravity=Gravity.CENTER;                                                   //对话框显示的停靠位置，默认居中
	
	/**
	 * onCreate applies the top radii to the title when it is visible, otherwise to the body; the
	 * bottom radii go to the buttons when visible, otherwise to the body.
	 */
	private float radiusTopLeft=0;                                                   //左上角的圆角
	private float radiusTopRight=0;                                                  //右上角的圆角
	private float radiusBottomLeft=0;                                                //左下角的圆角
	private float radiusBottomRight=0;                                               //右下角的圆角
	                                                                                 //如果弧度为0，就是直角了
	
	private int backgroundColor=Color.WHITE;                                              //背景颜色
	/**
	 * Applied to the panel border in onCreate.
	 */
	private int borderColor=Color.WHITE;                                                  //边框颜色
	
	private OnLAlertButtonClickListener buttonClickListener=null;                   //接口，监听按钮被点击
	private OnLAlertCancelListener cancelListener=null;                                        //接口，监听返回键被点击
	private OnLAlertListener listener=null;                                         //接口监听，监听按钮被点击(id,text),监听返回键被按
	
	/**
	 * 构造函数
	 * @param context
	 * 上下文环境
	 */
	public LAlert(Context context) {
		// The translucent full-screen theme lets rootLayout cover the screen while the panel
		// floats inside it.
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context=context;
		density=FrameworkManager.getInstance().getDensity();
		// A wide window gets a fixed 380x200 dp panel, for example density 2 and width 1080 gives
		// 800<1080, so 760x400 px. A narrower window keeps a 50 dp margin on each side, for
		// example density 3 and width 1080 gives 1200>=1080, so width 780 and height 540 px.
		if(400*density<FrameworkManager.getInstance().getWinwidth()){
			width=(int)(380*density);
			height=(int)(200*density);
		}else{
			width=FrameworkManager.getInstance().getWinwidth()-(int)(100*density);
			height=(int)(180*density);
		}
		
		// Must come after density is set, because initViews scales every fixed size by it.
		initViews();
	}

	/**
	 * Any exception is swallowed and leaves the later fields null; that is why the public methods
	 * check each view for null before using it.
	 */
	private void initViews(){
		try{
			if(this.context!=null){
				
				this.rootLayout=new LinearLayout(this.context);
				if(this.rootLayout!=null){
					this.rootLayout.setGravity(Gravity.CENTER);
				}
				
				this.panelView=new LBorderLinearLayout(this.context);
				if(this.panelView!=null){
					this.panelView.setOrientation(LinearLayout.VERTICAL);
					this.panelView.setBorderVisibility(false,false,false, false);
					//标题
					this.titleContainer=new LBorderLinearLayout(this.context);
					if(this.titleContainer!=null){
						// The title bar defaults to 50 dp high; setTitleHeight replaces these
						// params.
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(50*this.density));
						this.titleContainer.setLayoutParams(params);
						this.titleContainer.setPadding((int)(5*this.density),0,(int)(5*this.density),0);
						this.titleContainer.setOrientation(LinearLayout.VERTICAL);
						this.titleContainer.setBackgroundColor(Color.parseColor("#1652a5"));
						this.titleContainer.setBorderVisibility(false, false, false, false);

						/**
						 * 在这里扩展
						 */
						this.titleView=new TextView(this.context);
						if(this.titleView!=null){
							this.titleView.setGravity(Gravity.CENTER_VERTICAL);
							this.titleView.setTextSize(UIManager.getInstance().FontSize20);
							this.titleView.setTextColor(Color.WHITE);
							this.titleContainer.addView(this.titleView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						}
						
						this.panelView.addView(this.titleContainer);
					}
					
					this.bodyContainer=new LBorderLinearLayout(this.context);
					if(this.bodyContainer!=null){
						// A height of zero with weight 1 makes the body take whatever height the
						// title and button row leave within the panel height.
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
						params.weight=1;
						this.bodyContainer.setLayoutParams(params);
						this.bodyContainer.setOrientation(LinearLayout.VERTICAL);
						this.bodyContainer.setBackgroundColor(Color.WHITE);
						this.bodyContainer.setBorderVisibility(false, false, false, false);
						
						/**
						 * 在这里扩展
						 */
						this.contentView=new TextView(this.context);
						if(this.contentView!=null){
							this.contentView.setGravity(Gravity.CENTER);
							this.contentView.setTextSize(UIManager.getInstance().FontSize18);
							this.contentView.setTextColor(Color.BLACK);
							this.bodyContainer.addView(this.contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						}
						
						this.panelView.addView(this.bodyContainer);
					}
					
					this.buttonContainer=new LBorderLinearLayout(this.context);
					if(this.buttonContainer!=null){
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(50*this.density));
						this.buttonContainer.setLayoutParams(params);
						this.buttonContainer.setBorderVisibility(false,false,false,false);
						this.buttonContainer.setBorderColor(Color.parseColor("#e5e5e5"));
						this.buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
						// Stays hidden until addButton or setBottomVisibility shows it, and
						// onCreate reads this visibility to decide where the bottom corners and
						// separator go.
						this.buttonContainer.setVisibility(View.GONE);
						this.panelView.addView(this.buttonContainer);
					}
				}
			}
			// Runs even when context is null, so the cancel listener is always registered.
			this.bindListeners(true);
		}catch(Exception err){
			
		}
	}
	
	/**
	 * With true it routes root and body clicks to onClick and registers onCancel; with false, as
	 * in OnDestroy, it detaches them.
	 */
	private void bindListeners(boolean bind){
		if(this.rootLayout!=null){
			this.rootLayout.setOnClickListener(bind ? this : null);
		}
		
		if(this.bodyContainer!=null){
			// The body gets the same listener so that onClick can recognise a body click and
			// ignore it, and the click is treated neither as an outside tap nor as a button press.
			this.bodyContainer.setOnClickListener(bind ? this : null);
		}
		
		if(this.panelView!=null){
			// A clickable panel consumes taps on its own empty areas, so they do not reach
			// rootLayout and cancel the dialog.
			this.panelView.setClickable(bind);
		}
		
		this.setOnCancelListener(bind ? this : null);
	}
	
	/********************************************************************************
	 * 以下设置函数
	 ********************************************************************************/
	
	/**
	 * 设置底部是否可见
	 * @param visibility
	 */
	public void setBottomVisibility(int visibility){
		// Call before the dialog is shown if onCreate should place the bottom corners on the body
		// instead of the button row.
		if(this.buttonContainer!=null){
			this.buttonContainer.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置圆角半径
	 * @param radius
	 */
	public void setFilletRadius(float radius){
		// Stored only; onCreate applies it, so later calls have no effect once the dialog has been
		// created.
		this.radiusTopLeft=radius;
		this.radiusTopRight=radius;
		this.radiusBottomLeft=radius;
		this.radiusBottomRight=radius;
	}
	
	/**
	 * 设置圆角半径
	 * @param radiusTopLeft
	 * 左上圆角
	 * @param radiusTopRight
	 * 右上圆角
	 * @param radiusBottomLeft
	 * 左下圆角
	 * @param radiusBottomRight
	 * 右下圆角
	 */
	public void setFilletRadius(float radiusTopLeft,float radiusTopRight ,float radiusBottomLeft,float radiusBottomRight ){
		this.radiusTopLeft=radiusTopLeft;
		this.radiusTopRight=radiusTopRight;
		this.radiusBottomLeft=radiusBottomLeft;
		this.radiusBottomRight=radiusBottomRight;
	}

	/**
	 * 设置一个监听按钮被点击的接口
	 * @param listener
	 */
	public void setOnLAlertButtonClickListener(OnLAlertButtonClickListener listener){
		this.buttonClickListener=listener;
	}
	
	/**
	 * 设置一个返回键被点击的接口
	 * @param listener
	 */
	public void setOnLAlertCancelListener(OnLAlertCancelListener listener){
		this.cancelListener=listener;
	}
	
	/**
	 * 设置一个监听按钮、返回键被点击的接口
	 * @param listener
	 */
	public void setListener(OnLAlertListener listener){
		this.listener=listener;
	}
	
	/**
	 * 设置背景颜色
	 * @param color
	 * 背景颜色
	 */
	public void setBackgroundColor(int color){
		// Read only in onCreate, where it colours the panel.
		this.backgroundColor=color;
	}
	
	/**
	 * 设置边框颜色
	 * @param color
	 * 边框颜色
	 */
	public void setBorderColor(int color){
		this.borderColor=color;
	}
	
	/**
	 * 设置对话框宽度
	 * @param value
	 * 对话框宽度
	 */
	public void setWidth(int value){
		// 0 means the window width minus the form left and right margins, scaled by density; -1
		// means the full window width; any other value is in dp, for example 300 at density 2
		// gives 600 px.
		if(0==value){//屏幕宽度减去左右边距
			width=FrameworkManager.getInstance().getWinwidth()-(int)(FrameworkManager.getInstance().getFormLeft()*density);
			width-=(int)(FrameworkManager.getInstance().getFormRight()*density);
		}else if(-1==value){
			width=FrameworkManager.getInstance().getWinwidth();
		}else{
			width=(int)(value*density);
		}
	}
	
	/**
	 * 设置对话框高度
	 * @param value
	 * 对话框高度
	 */
	public void setHeight(int value){
		// A positive value is in dp, for example 150 at density 2 gives 300 px; -2, zero and any
		// other negative value all give WRAP_CONTENT.
		if(value==-2){
			height=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		}else if(value>0){
			height=(int)(value*density);
		}else{
			height=ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}
	
	/**
	 * 设置对话框的横坐标
	 * @param value
	 * 对话框的横坐标
	 */
	public void setX(int value){
		// Converts dp to pixels, for example 10 at density 3 stores 30.
		posX=(int)(value*density);
	}
	
	/**
	 * 设置对话框的纵坐标
	 * @param value
	 * 对话框的纵坐标
	 */
	public void setY(int value){
		posY=(int)(value*density);
	}
	
	/**
	 * 窗体透明度
	 * @param value
	 */
	public void setAlpha(float value){
		alpha=value;
	}
	
	/**
	 * 获取标题容器
	 * @return
	 * 返回标题容器
	 */
	public LBorderLinearLayout getTitleView(){
		return this.titleContainer;
	}
	
	/**
	 * 获取内容容器
	 * @return
	 * 返回内容容器
	 */
	public LinearLayout getBodyView(){
		// Detaches the default content label before returning the body, so the caller starts with
		// a body that lacks that label; setContent then changes a label that is no longer
		// displayed.
		if(this.bodyContainer!=null){
			this.bodyContainer.removeView(this.contentView);
		}
		return this.bodyContainer;
	}
	
	/**
	 * 移除内容容器里面所有控件
	 */
	public void removeBodyAll(){
		// Also removes the default content label.
		if(this.bodyContainer!=null){
			this.bodyContainer.removeAllViews();
		}
	}
	
	/**
	 * 设置内容容器是否可见
	 * @param visibility
	 * 内容容器是否可见
	 */
	public void setBodyVisibility(int visibility){
		if(this.bodyContainer!=null){
			this.bodyContainer.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置标题
	 * 
	 * @param title
	 * 标题
	 */
	@Override
	public void setTitle(CharSequence title){
		// Replaces Dialog's window title behaviour: the text goes into the custom title view,
		// because the window has no title feature.
		if(this.titleView!=null){
			this.titleView.setText(title);
		}
	}

	/**
	 * 设置标题的字体大小
	 * 
	 * @param value
	 * 字体大小
	 */
	public void setTitleTextSize(float value){
		if(this.titleView!=null){
			this.titleView.setTextSize(value);
		}
	}

	/**
	 * 设置标题的字体颜色
	 * 
	 * @param color
	 * 字体颜色
	 */
	public void setTitleTextColor( int color){
		if(this.titleView!=null){
			this.titleView.setTextColor(color);
		}
	}

	/**
	 * 设置标题停靠位置
	 * @param value
	 * 停靠位置
	 */
	public void setTitleGravity(int value){
		if(this.titleView!=null){
			this.titleView.setGravity(value);
		}
	}

	/**
	 * 设置容器渐变样式
	 * @param direction
	 * 方向
	 * @param colors
	 * 颜色
	 * @param colorIndexs
	 * 颜色索引
	 * @param tileMode
	 * 模式
	 */
	public void setLinearGradient(LBorderLinearLayout.LinearGradientDirection direction,int[] colors,float[] colorIndexs,Shader.TileMode tileMode){
		// Only the title container receives the gradient.
		if(this.titleContainer!=null){
			this.titleContainer.setLinearGradient(direction, colors, colorIndexs, tileMode);
		}
	}

	/**
	 * 设置标题是否可见
	 * @param visibility
	 */
	public void setTitleVisibility(int visibility){
		if(this.titleContainer!=null){
			this.titleContainer.setVisibility(visibility);
		}
	}
	
	/**
	 * 背景颜色
	 * 
	 * @param color
	 * 背景颜色
	 */
	public void setTitleBackgroundColor(int color){
		if(this.titleContainer!=null){
			this.titleContainer.setBackgroundColor(color);
		}
	}
	
	public void setTitleBorderVisibility(boolean topVisiblity,boolean rightVisiblity,boolean bottomVisiblity,boolean letfVisiblity){
		if(this.titleContainer!=null){
			this.titleContainer.setBorderVisibility(topVisiblity, rightVisiblity, bottomVisiblity, letfVisiblity);
		}
	}
	
	/**
	 * 设置标题高
	 * 
	 * @param value
	 * 标题高
	 */
	public void setTitleHeight(int value){
		try{
			if(this.titleContainer!=null){
				// Values of zero or less are ignored, so the 50 dp default stays.
				if(value>0){
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(value*density));
					this.titleContainer.setLayoutParams(params);
				}
			}
		}catch(Exception err){
			
		}
	}
	
	/**
	 * 获取内容
	 * 
	 * @return String
	 * 内容
	 */
	public String getContent(){
		// Returns null only when the content label is missing, for example after OnDestroy.
		String content=null;
		if(this.contentView!=null){
			content=this.contentView.getText().toString();
		}
        return content;
	}

	/**
	 * 设置内容
	 * 
	 * @param value
	 * 内容
	 */
	public void setContent(String value){
		if(this.contentView!=null){
			this.contentView.setText(value);
		}
	}

	/**
	 * 设置内容的字体大小
	 * 
	 * @param size
	 * 字体大小
	 */
	public void setContentTextSize(float size){
		if(this.contentView!=null){
			this.contentView.setTextSize(size);
		}
	}

	/**
	 * 设置内容的字体颜色
	 * 
	 * @param color
	 * 字体颜色
	 */
	public void setContentTextColor(int color){
		if(this.contentView!=null){
			this.contentView.setTextColor(color);
		}
	}

	/**
	 * 设置内容停靠位置
	 * 
	 * @param value
	 * 停靠位置
	 */
	public void setContentGravity(int value){
		if(this.contentView!=null){
			this.contentView.setGravity(value);
		}
	}

	/**
	 * 添加按钮,支持添加多个按钮
	 * 
	 * @param id
	 * 按钮id
	 * @param title
	 * 按钮签名
	 * @param textColor
	 * 签名颜色
	 */
	public void addButton(int id,String title,int textColor){
		try{
			// A null or empty title adds nothing, and a null context (after OnDestroy) adds
			// nothing.
			if(title==null || "".equals(title) || this.context==null){
				return;
			}
			if(this.buttonContainer!=null){
				LLableView textView = new LLableView(this.context);
				// Width 0 with weight 1 splits the row equally, for example three buttons each get
				// a third of the panel width.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight=1;
				textView.setLayoutParams(params);
				// The first button has no border; each later button turns on one border edge in
				// light grey, which acts as a separator from the button before it.
				if(this.buttonContainer.getChildCount()>0){
					textView.setBorderVisibility(true, false, false, false);
					textView.setBorderColor(Color.parseColor("#e4e4e4"));
				}else{
					textView.setBorderVisibility(false,false,false, false);
				}
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(UIManager.getInstance().FontSize18);
				textView.setTextColor(textColor);
				// The id is what removeButton, setButtonVisibility, setButtonEnabled and the
				// combined listener use; duplicate ids are not rejected.
				textView.setId(id);
				textView.setText(title);
				textView.setOnClickListener(this);
				this.buttonContainer.addView(textView);
				// Adding a button shows the row, which changes how onCreate lays out the bottom
				// corners.
				this.buttonContainer.setVisibility(View.VISIBLE);
			}
		}catch(Exception err){
			
		}
	}

	/**
	 * 添加按钮,支持添加多个按钮，默认按钮签名颜色灰色
	 * 
	 * @param id
	 * 按钮id
	 * @param title
	 * 按钮签名
	 */
	public void addButton(int id,String title){
		// Default label colour is a dark grey.
		addButton(id,title,Color.parseColor("#5a5a5a"));
	}
	
	/**
	 * 移除按钮
	 * 
	 * @param tag
	 * 按钮id
	 */
	public void removeButton(int tag){
		try{
			if(this.buttonContainer!=null){
				// Scans from the last child backward and stops at the first match, so with
				// duplicate ids only the most recently added one is removed.
				int count=this.buttonContainer.getChildCount()-1;
				for(int i=count;i>=0;i--){
					View view=this.buttonContainer.getChildAt(i);
					if(view!=null){
						int id=view.getId();
						if(tag==id){
							this.buttonContainer.removeViewAt(i);
							break;
						}
					}
				}
			}
		}catch(Exception err){
			
		}
	}
	
	public void setButtonVisibility(int tag,int visibility){
		try{
			if(this.buttonContainer!=null){
				// Unlike removeButton, there is no break, so every button with this id is changed.
				int count=this.buttonContainer.getChildCount()-1;
				for(int i=count;i>=0;i--){
					View view=this.buttonContainer.getChildAt(i);
					if(view!=null){
						int id=view.getId();
						if(tag==id){
							view.setVisibility(visibility);
						}
					}
				}
			}
		}catch(Exception err){
			
		}
	}

	public void setButtonEnabled(int tag,boolean enabled){
		try{
			if(this.buttonContainer!=null){
				// Changes every button with this id, as setButtonVisibility does.
				int count=this.buttonContainer.getChildCount()-1;
				for(int i=count;i>=0;i--){
					View view=this.buttonContainer.getChildAt(i);
					if(view!=null){
						int id=view.getId();
						if(tag==id){
							view.setEnabled(enabled);
						}
					}
				}
			}
		}catch(Exception err){
			
		}
	}
	
	/**
	 * 设置对话框的停靠方式
	 * @param value
	 * 对话框的停靠方式
	 */
	public void setDialogGravity(int value){
		// Stored only; onCreate applies it to the root layout.
		gravity=value;
	}
	
	/**
	 * 注销时释放资源
	 */
	public void OnDestroy(){
		// Unbinding has to happen before the view fields are cleared, since bindListeners reaches
		// the views through those fields; afterwards the null checks turn most setters into
		// no-ops.
		this.bindListeners(false);
		this.context=null;
		this.panelView=null;
		this.titleContainer=null;
		this.titleView=null;
		this.bodyContainer=null;
		this.contentView=null;
		this.buttonContainer=null;
	}

	/********************************************************************************
	 * 以下重写函数
	 ********************************************************************************/
	
	/**
	 * 设置点击屏幕Back键是否可以取消
	 * @param flag
	 */
	@Override
	public void setCancelable(boolean flag){
		// Recorded so that onCreate can apply it again before the window is built.
		cancelable=flag;
		super.setCancelable(flag);
	}

	/**
	 * 设置触摸屏幕对话框以外是否可以取消
	 * @param cancel
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel){
		// Recorded for onCreate and for onClick, which checks it before cancelling on an outside
		// tap.
		cancelOnTouchOutside=cancel;
		super.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 创建时设置窗体背景、圆角、颜色和大小
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		try{
			// Applies the stored flags before super.onCreate, so values set before the first show
			// take effect.
			super.setCanceledOnTouchOutside(cancelOnTouchOutside);
			super.setCancelable(cancelable);
			super.onCreate(savedInstanceState);
			Window dialogWindow=this.getWindow();
			if(dialogWindow!=null){
				// Black at alpha 100 of 255 dims the screen behind the panel.
				ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
				dw.setAlpha(100);
				dialogWindow.setBackgroundDrawable(dw);
				// -1 is MATCH_PARENT in both directions, so the root layout spans the screen and
				// can catch outside taps.
				dialogWindow.setLayout(-1,-1);                                   //根布局的大小
				// Window.requestFeature has to run before setContentView, which is called at the
				// end of this method; Android throws if content is added first.
				dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);            //不要窗体标题

				dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				if(null!=this.titleContainer && null!=this.bodyContainer && null!=this.buttonContainer){
					// With a visible title, the body draws a top separator, and the title takes
					// the rounded top corners with its border coloured like its background so the
					// outline blends in; without a title, the body takes those corners.
					if(this.titleContainer.getVisibility()==View.VISIBLE){
						this.bodyContainer.setBorderColor(Color.parseColor("#e5e5e5"));
						this.bodyContainer.setBorderTopVisibility(true);
						if(0<this.radiusTopLeft || 0<this.radiusTopRight){
							this.titleContainer.setFilletRadius(this.radiusTopLeft, this.radiusTopRight,0,0);
							this.titleContainer.setBorderColor(this.titleContainer.getBackgroundColor());
						}
					}else{
						this.bodyContainer.setBorderTopVisibility(false);
						if(0<this.radiusTopLeft || 0<this.radiusTopRight){
							this.bodyContainer.setFilletRadiusLeftTop(this.radiusTopLeft);
							this.bodyContainer.setFilletRadiusTopRight(this.radiusTopRight);
							this.bodyContainer.setBorderColor(this.bodyContainer.getBackgroundColor());
						}
					}
					
					// With a visible button row, the body draws a bottom separator and the row
					// takes the rounded bottom corners on a white background; otherwise the body
					// takes the bottom corners.
					if(this.buttonContainer.getVisibility()==View.VISIBLE){
						this.bodyContainer.setBorderColor(Color.parseColor("#e5e5e5"));
						this.bodyContainer.setBorderBottomVisibility(true);
						if(0<this.radiusBottomLeft || 0<this.radiusBottomRight){
							this.buttonContainer.setFilletRadius(0,0,this.radiusBottomLeft,this.radiusBottomRight);
							this.buttonContainer.setBackgroundColor(Color.WHITE);
							this.buttonContainer.setBorderColor(Color.WHITE);
						}
					}else{
						this.bodyContainer.setBorderBottomVisibility(false);
						if(0<this.radiusBottomLeft || 0<this.radiusBottomRight){
							this.bodyContainer.setFilletRadiusLeftBottom(this.radiusBottomRight);
							this.bodyContainer.setFilletRadiusRightBottom(this.radiusBottomLeft);
							this.bodyContainer.setBorderColor(this.bodyContainer.getBackgroundColor());
						}
					}
				}
				
				if(this.rootLayout!=null){
					this.rootLayout.setGravity(this.gravity);
					// Clears the root first, so the panel is added only once even if onCreate runs
					// again.
					this.rootLayout.removeAllViews();
					
					if(this.panelView!=null){
						// The panel gets all four radii as well, so its outline matches the
						// rounded corners of the inner containers.
						this.panelView.setFilletRadius(this.radiusTopLeft,this.radiusTopRight ,this.radiusBottomLeft,this.radiusBottomRight);
						this.panelView.setBackgroundColor((Color.WHITE==this.backgroundColor ? Color.WHITE : this.backgroundColor));
						this.panelView.setBorderColor((Color.WHITE!=this.borderColor ? this.borderColor : Color.WHITE));
						
						// Keeps the panel within the window, for example width 1200 in a 1080 px
						// window at density 3 becomes 1080-300=780.
						if(FrameworkManager.getInstance().getWinwidth()>0){
							if(width>FrameworkManager.getInstance().getWinwidth()){
								width=FrameworkManager.getInstance().getWinwidth()-(int)(100*density);
							}
						}
						// The panel gets the computed width and height, and the root layout's
						// gravity positions it.
						this.rootLayout.addView(this.panelView,new ViewGroup.LayoutParams(this.width,this.height));
					}
					
					this.setContentView(rootLayout);
				}
			}
		}catch(Exception err){
			
		}
	}

	@Override
	public void onClick(View view) {
		try{
			if(view!=null){
				// Because the panel consumes its own taps, a click on the root can only come from
				// the dimmed area outside it.
				if(view==this.rootLayout){//如果在对话框外按了
					if(cancelOnTouchOutside){
						cancel();
					}
				}else if(view!=this.bodyContainer){//按了按钮
					if(this.buttonClickListener!=null){
						this.buttonClickListener.onLAlertButtonClick(this.bodyContainer,view);
					}
					
					if(this.listener!=null){
						// The id and text are read only from LLableView, the type addButton
						// creates.
						if(view instanceof LLableView){
							this.listener.onLAlertButtonClick(this, ((LLableView)view).getId(),((LLableView)view).getText().toString());
						}
					}
				}
			}
		}catch(Exception err){
			
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Runs on the back key and on cancel() from an outside tap; the body container is passed
		// so the listener can work on its contents.
		if(this.cancelListener!=null){
			this.cancelListener.onLAlertCancel(this.bodyContainer);
		}
		
		if(this.listener!=null){
			this.listener.onLAlertCancel(this);
		}
	}
}
