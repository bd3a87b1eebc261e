/*
 * Builds a child-table panel: a title bar with a back button, a title and an add label, above a
 * list whose rows come from ChilidAdater. init() must run before getView(), because panelView is
 * created only there. setTitleBgColor and setTitleString must be called before init(), since both
 * are read there and again each time an editor opens. Adding, editing and deleting all go through
 * addBean with a type code, after which the adapter is handed childBeansList again and told to
 * redraw. Add and edit open a ChildEditView as a new form through FrameworkManager, while delete
 * first asks for confirmation in a dialog.
 */
package com.quarador.android.workflow.childtable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LLinearLayoutView;

public class LChildTableView2 extends LChildTableSuper
{
	private Context context;
	private ChilidAdater chilidAdater;
	private ListView listView;
	private LinearLayout panelView;
	/**
	 * Zero means unset: init then falls back to the default bar colour, but ChildEditView receives
	 * the raw value, zero included.
	 */
	private int titleBgColor=0;
	/**
	 * When this is null, the title bar shows the built-in task-information caption instead.
	 */
	private String titleString;

	public LChildTableView2(Context context)
	{
		super(context);
		this.context=context;
	}


	public void setTitleBgColor(int bgcolor)
	{
		this.titleBgColor=bgcolor;
	}

	public void setTitleString(String title)
	{
		this.titleString=title;
	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void refreshByTime()
	{

	}

	@Override
	public View getView()
	{
		return panelView;
	}

	@Override
	public FormParameter getFormParameter()
	{
		return null;
	}

	@Override
	public void init()
	{
		// Root view, stacked vertically: a 50dp title bar, then the list filling the rest of the
		// height.
		panelView=new LinearLayout(context);
		panelView.setBackgroundColor(Color.parseColor("#ededed"));

		panelView.setOrientation(LinearLayout.VERTICAL);

		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(titleBgColor==0?Color.parseColor("#2296e7"):titleBgColor);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setPadding(Util.dip2px(context,10),0,Util.dip2px(context,10),0);
		panelView.addView(linearLayout,LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(context,50));

		ImageButton btnClose=new ImageButton(context);
		btnClose.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
		linearLayout.addView(btnClose,Util.dip2px(context,30),Util.dip2px(context,30));

		// The back button leaves this form through the superclass's closeForm().
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeForm();
			}
		});
		//标题
		TextView textView=new TextView(context);
		textView.setGravity(Gravity.CENTER);
		if(titleString==null)
			textView.setText("任务信息");
		else
			textView.setText(titleString);
		textView.setTextSize(UIManager.getInstance().FontSize18);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the title all the width left between the back button and the add label,
		// so centred text sits in the middle of that gap.
		params.weight=1;
		linearLayout.addView(textView,params);

		TextView btnAdd=new TextView(context);
		btnAdd.setText("新增");
		btnAdd.setTextColor(Color.WHITE);
		btnAdd.setTextSize(UIManager.getInstance().FontSize14);
		btnAdd.setMinWidth(Util.dip2px(context,31));
		linearLayout.addView(btnAdd,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		btnAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//新增的编辑页
				ChildEditView childEditView=new ChildEditView(context);
				// Type 0 marks a new row, and unlike the edit path no entity bean is passed to the
				// editor.
				childEditView.setType(0);
				childEditView.setTitleBgColor(titleBgColor);
				childEditView.setTitleString(titleString);
				childEditView.setTitleArray(titleArray);
				childEditView.setKeyArray(keyArray);
				childEditView.setOnFinishEditListener(new ChildEditView.OnFinishEditListener()
				{
					@Override
					public void onFinishEdit(int type, EntityBean bean)
					{
						// Passing childBeansList again before notifyDataSetChanged keeps the
						// adapter on the current list object, even if addBean replaced it.
						addBean(type,bean);
						if(chilidAdater!=null){
							chilidAdater.setList(childBeansList);
							chilidAdater.notifyDataSetChanged();
						}
					}
				});

				FrameworkManager.getInstance().showNewForm(context,childEditView);
			}
		});

		// INVISIBLE rather than GONE keeps the add label's width in the bar, so the title's share
		// of the bar stays the same whether or not editing is allowed.
		if(canEdit==true)
			btnAdd.setVisibility(View.VISIBLE);
		else
			btnAdd.setVisibility(View.INVISIBLE);

		// The adapter also receives canEdit, and it reports row actions back through
		// OnEditListener with a position and an action type.
		chilidAdater=new ChilidAdater(context,canEdit);
		chilidAdater.setKeyArray(keyArray);
		chilidAdater.setTitleArray(titleArray);
		chilidAdater.setList(childBeansList);
		chilidAdater.setOnEditListener(new ChilidAdater.OnEditListener()
		{
			@Override
			public void onEditClick(int position, int type)
			{//type 1为编辑2为删除
				if(type == 1)
				{
					// Guards against a stale position: with three rows and position 3, the method
					// returns without opening an editor.
					if(childBeansList == null || childBeansList.size() <= position)
						return;
					//编辑的编辑页
					ChildEditView childEditView=new ChildEditView(context);
					childEditView.setType(1);
					// Type 1 opens the editor on the existing bean at that position, and the
					// edited result comes back through addBean like a new row.
					childEditView.setEntityBean(childBeansList.get(position));
					childEditView.setTitleBgColor(titleBgColor);
					childEditView.setTitleString(titleString);
					childEditView.setTitleArray(titleArray);
					childEditView.setKeyArray(keyArray);
					childEditView.setOnFinishEditListener(new ChildEditView.OnFinishEditListener()
					{
						@Override
						public void onFinishEdit(int type, EntityBean bean)
						{
							addBean(type,bean);
							if(chilidAdater!=null){
								chilidAdater.setList(childBeansList);
								chilidAdater.notifyDataSetChanged();
							}
						}
					});
					FrameworkManager.getInstance().showNewForm(context,childEditView);
				}
				else if(type == 2)
				{
					// Type 2 removes nothing yet; the row is deleted only if the user confirms in
					// the dialog.
					showDialog(position);
				}
			}
		});
		listView=new ListView(context);
		listView.setAdapter(chilidAdater);
		listView.setDividerHeight(0);
		// MATCH_PARENT height lets the list take everything below the fixed 50dp bar.
		panelView.addView(listView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 弹出是否删除的提示框，确定后删除该条数据
	 */
	private void showDialog(final int position) {
		// Touches outside the dialog and the back key cannot close it, so only the cancel and
		// confirm buttons dismiss it.
		final Dialog exitDialog = new Dialog(getContext() ,R.style.quarador_translucent_dialog_style);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);

		int dip = Util.dip2px(getContext() ,10);
		LLinearLayoutView backgroundRl = new LLinearLayoutView(getContext() );
		backgroundRl.setOrientation(LinearLayout.VERTICAL);
		backgroundRl.setBackgroundColor(
				Color.parseColor("#287AC4") ,
				Color.parseColor("#287AC4") ,
				Color.parseColor("#287AC4") ,
				Color.parseColor("#287AC4") ,
				Color.parseColor("#287AC4") ,
				dip ,0 ,Color.parseColor("#287AC4")
		);

		int padding = Util.dip2px(getContext() ,10);
		//确认框蓝色的标题
		TextView titleTV = new TextView(getContext());
		backgroundRl.addView(titleTV ,LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setText("温馨提示");
		titleTV.setTextSize(UIManager.getInstance().FontSize17);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setPadding(0 ,padding ,0 ,padding);

		LLinearLayoutView contentLL = new LLinearLayoutView(getContext());
		contentLL.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLL.setOrientation(LinearLayout.VERTICAL);
		contentLL.setBackgroundColor2(
				Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				new float[]{0 ,0 ,0 ,0 ,dip ,dip ,dip ,dip} ,
				0 ,Color.parseColor("#55E0E0E0")
		);
		// The content block is 70% of the screen width: on a 1080px-wide screen it is 756px.
		backgroundRl.addView(contentLL ,(int)(Util.getScreenWidth(getContext()) * 0.7) ,LinearLayout.LayoutParams.WRAP_CONTENT);
		//询问是否删除
		padding = Util.dip2px(getContext() ,20);
		TextView contentTV = new TextView(getContext());
		contentTV.setPadding(0 ,padding ,0 ,padding);
		contentTV.setBackgroundColor(Color.WHITE);
		contentTV.setGravity(Gravity.CENTER);
		contentTV.setText("您确定要删除？");
		contentTV.setTextSize(UIManager.getInstance().FontSize17);
		contentTV.setTextColor(Color.parseColor("#AA000000"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		) ;
		layoutParams.weight = 1;
		contentLL.addView(contentTV ,layoutParams);

		View line = new View(getContext());
		line.setBackgroundColor(Color.parseColor("#E0E0E0"));
		// A 1px line separates the question from the button row.
		contentLL.addView(line ,LinearLayout.LayoutParams.MATCH_PARENT ,1);

		LinearLayout buttonLL = new LinearLayout(getContext());
		contentLL.addView(buttonLL ,LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);

		LButtonBg cancelBtn = new LButtonBg(getContext());
		cancelBtn.setBackgroundColor2(Color.WHITE ,Color.parseColor("#E0E0E0") ,Color.parseColor("#E0E0E0") ,-10 ,Color.parseColor("#E0E0E0") ,
				new float[]{0 ,0 ,0 ,0 ,0 ,0 ,dip ,dip} , 0 ,Color.parseColor("#E0E0E0")
		);
		cancelBtn.setText("取消");
		cancelBtn.setTextColor(Color.parseColor("#AA000000"));
		cancelBtn.setTextSize(UIManager.getInstance().FontSize15);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.dip2px(getContext() ,45)
		);
		buttonLL.addView(cancelBtn,layoutParams);
		layoutParams.weight = 1;

		//取消按钮的监听
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.cancel();
			}
		});

		line = new View(getContext());
		line.setBackgroundColor(Color.parseColor("#E0E0E0"));
		// A 1px vertical divider sits between the two buttons.
		buttonLL.addView(line ,1 ,LinearLayout.LayoutParams.MATCH_PARENT);

		LButtonBg okBtn = new LButtonBg(getContext());
		okBtn.setBackgroundColor2(Color.WHITE ,Color.parseColor("#E0E0E0") ,Color.parseColor("#E0E0E0") ,-10 ,Color.parseColor("#E0E0E0"),
				new float[]{0 ,0 ,0 ,0 ,dip ,dip ,0 ,0} ,0 ,Color.parseColor("#E0E0E0")
		);
		okBtn.setText("确定");
		okBtn.setTextColor(Color.parseColor("#AA000000"));
		okBtn.setTextSize(UIManager.getInstance().FontSize15);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.dip2px(getContext() ,45)
		);
		// Together with the weight on the cancel button's params, this makes the two buttons split
		// the row equally on either side of the divider.
		layoutParams.weight = 1;
		buttonLL.addView(okBtn ,layoutParams);
		//确定按钮的监听
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bounds check is repeated because the list may have changed while the dialog
				// was open. Type 2 is the delete code that the row listener also uses.
				if(childBeansList != null && childBeansList.size() > position)
					addBean(2,childBeansList.get(position));
				// The dialog closes first, and the adapter is refreshed even when nothing was
				// removed.
				exitDialog.cancel();
				if(chilidAdater != null){
					chilidAdater.setList(childBeansList);
					chilidAdater.notifyDataSetChanged();
				}
			}
		});

		exitDialog.setContentView(backgroundRl);

		exitDialog.show();
	}
}
