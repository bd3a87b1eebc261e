/*
 * Builds an action form that fills its parent: a title bar with a back button and a confirm button
 * around a centered caption, and a body that hosts a table view loaded by reflection. Callers
 * store running data and an action with setData, init builds the container and registers the
 * button listener, and refresh instantiates the class named by the action's module path, gives it
 * the data and action, and adds its view to the body. Confirm closes the form only when the loaded
 * table reports no error, while back closes it at once. OnDestroy destroys the loaded table and
 * clears every held reference.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LPopButtonGroupView;

import java.lang.reflect.Constructor;

public class LWorkFlowViewActionView extends LFView implements LPopButtonGroupView.OnLPopButtonGroupViewClickListener{
	
	private Context _context = null;
	
	private LContainerView _view = null;
	private ILWorkFlowTable _iaf = null;
	
	private WMBRunningData _data = null;
	private WMBAction _action =null;
	
	public LWorkFlowViewActionView(Context context){
		super(context);
		this._context = context;
	}	
	
	/**
	 * Returns false after showing the table's error text as a short toast when that text is
	 * non-empty. Returns true when no table is loaded, because getError then yields null. Returns
	 * false if anything throws.
	 */
	private boolean validateData(){
		try {
			String str = this.getError();
			if(str != null && !"".equals(str)){
				Toast.makeText(this._context, str, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns early unless the context, the action's module, a non-empty module path and the body
	 * layout with id 2 all exist. The body is emptied before loading, so each refresh replaces the
	 * previous table view. Any exception, such as a missing class or one without a public Context
	 * constructor, is swallowed and leaves the body empty.
	 */
	private void initData(){
		try {
			if(this._context == null) return;
			if(this._action == null || this._action.getModule() == null) return;
			
			String classpath = this._action.getModule().getModulePath();
			if(classpath == null || "".equals(classpath)) return;
			
			if(this._view == null) return;
			View v = this._view.findViewById(2);
			if(v == null || !(v instanceof LinearLayout)) return;
			LinearLayout lay = (LinearLayout)v;
			if(lay == null) return;
			lay.removeAllViews();
			
			Class<?> clazz = Class.forName(classpath);
			if(clazz != null){
				Constructor<?> constructor = clazz.getConstructor(Context.class);
				if(constructor != null){
					this._iaf = (ILWorkFlowTable) constructor.newInstance(this._context);
				}
			}
			
			if(this._iaf != null){
				// The running data and action are assigned before init and refresh so the table
				// can use them there.
				this._iaf.runningData = this._data;
				this._iaf.currentAction = this._action;
				
				this._iaf.init();
				this._iaf.refresh();
				View tableView = this._iaf.getView();
				if(tableView != null){
					lay.addView(tableView);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Ids 1 and 3 are the back and confirm button groups created in init. Passing false detaches
	 * this view as their listener.
	 */
	private void regEvent(boolean is){
		try {
			View v = this._view.findViewById(1);
			if(v != null && v instanceof LPopButtonGroupView){
				LPopButtonGroupView lb = (LPopButtonGroupView)v;
				lb.setOnLPopButtonGroupViewClickListener(is ? this : null);
			}
			
			v = this._view.findViewById(3);
			if(v != null && v instanceof LPopButtonGroupView){
				LPopButtonGroupView lb = (LPopButtonGroupView)v;
				lb.setOnLPopButtonGroupViewClickListener(is ? this : null);
			}
			
		} catch (Exception e) {
		}
	}
	
	public String getError(){
		if(this._iaf != null)
			return this._iaf.getError();
		return null;
	}
	
	public EntityBean getData(){
		if(this._iaf != null)
			return this._iaf.getData();
		return null;
	}
	
	/**
	 * Only stores the values; they take effect on the next refresh, which must follow init because
	 * initData needs the container built there.
	 */
	public void setData(WMBRunningData data,WMBAction action) {
		this._data = data;
		this._action = action;
	}
	
	//关闭
	@Override
	public void OnDestroy(){
		this._data = null;
		this._action = null;
		
		// The loaded table is destroyed before the container and context are released.
		if(this._iaf != null){
			this._iaf.OnDestroy();
			this._iaf = null;
		}
		
		this._view = null;
		this._context = null;
		super.OnDestroy();
	}

	//初始化
	@Override
	public void init() {
		try {
			// Falls back to the view's own context when the stored one is null.
			if(this._context == null){
				this._context = this.getContext();
			}
			if(this._context == null) return;
			
			// The container is built only once, so later init calls reuse it.
			if(this._view == null){
				this._view = new LContainerView(this._context);
				if(this._view != null){
					//交互布局
					LLinearLayoutView titlelay = (LLinearLayoutView)this._view.getTitleLayout();
					if(titlelay != null){
						int color = Color.parseColor("#fcfcfc");   
						int topcolor = Color.parseColor("#d6d5d3");   
						titlelay.setBackgroundColor(color, color, color, color, color,0, Util.dip2px(this._context, 1), topcolor);
						
						titlelay.setGravity(Gravity.CENTER_VERTICAL);
						// Sizes are given in dp and scaled by density; for example, 45 dp at
						// density 2 gives a 90 px title bar.
						titlelay.setPadding((int)(10 * this.getDensity()), (int)(5 * this.getDensity()), (int)(10 * this.getDensity()), (int)(2 * this.getDensity()));
						titlelay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)(45 * this.getDensity())));
						
						//标题的左边按钮或退出按钮
						LPopButtonGroupView lb = new LPopButtonGroupView(this._context);
						lb.setId(1);
						lb.addButtonView(1, "返  回");
						titlelay.addView(lb, new ViewGroup.LayoutParams((int)(80*this.getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
						
						TextView lbtitle = new TextView(this._context);
						LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
						// A zero width with weight 1 gives the caption all the space between the
						// two 80 dp button groups, which keeps it centered.
						lay.weight = 1;
						lbtitle.setLayoutParams(lay);
						lbtitle.setGravity(Gravity.CENTER);
						lbtitle.setText("动作表单");
						lbtitle.setTextColor(Color.parseColor("#2a2b2b"));
						lbtitle.setTextSize(UIManager.getInstance().FontSize20);
						titlelay.addView(lbtitle);	
						
						//标题的右边按钮(自定义)
						lb = new LPopButtonGroupView(this._context);
						lb.setId(3);
						lb.addButtonView(3, "确  定");
						titlelay.addView(lb, new ViewGroup.LayoutParams((int)(80*this.getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					
					//内容布局
					LinearLayout lay = this._view.getBodyLayout();
					if(lay != null){
						// initData finds this body layout by id 2.
						lay.setId(2);
						lay.setOrientation(LinearLayout.VERTICAL);
					}
					
					this.regEvent(true);
				}
			}
			
		} catch (Exception e) {
		}
	}

	//数据刷新
	@Override
	public void refresh() {
		this.initData();
	}
	
	//数据刷新
	@Override
	public void refreshByTime() {
		
	}

	//返回视图
	@Override
	public View getView() {
		return this._view;
	}

	//表单宽高
	@Override
	public FormParameter getFormParameter() {
		FormParameter param = new FormParameter();
		param.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		param.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// The host's title is hidden because this view draws its own title bar.
		param.setShowtitle(false);
		return param;
	}

	//按钮事件
	@Override
	public void onLPopButtonGroupViewClick(View vButton, View vgroupView) {
		try {
			if(vgroupView != null){
				// These ids match the groups set up in init: 1 is back and 3 is confirm.
				if(1 == vgroupView.getId()){
					this.closeForm();
				}
				if(3 == vgroupView.getId()){
					boolean isError = this.validateData();
					// A false result from validateData means an error toast was shown, so the form
					// stays open.
					if(!isError) return;
					
					this.closeForm();
				}
			}
			
		} catch (Exception e) {
		}
	}
}
