/*
 * Builds the person-picking screen as a vertical panel: a title bar with back and confirm buttons
 * above a SelectPersonTabViewPager. init must run before getView, because panelView is created
 * there. clientName, phoneType and treeParams are passed to the pager during init, so they need to
 * be set before that. On confirm, the pager's selection lists go to the listener and the form
 * closes.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.android.FormParameter;
import com.quarador.android.widget.FormTitleView;

import java.util.List;

/**
 * 外部调用接口
 */
public class SelectPersonView extends SelectPersonFather
{
	private LinearLayout panelView;
	
	private SelectPersonTabViewPager tabViewPager;
	
	/**
	 * The listener is optional. With none set, confirm still closes the form once something is
	 * selected.
	 */
	private OnSelectPersonFinishListener onSelectPersonFinishListener;
	
	public SelectPersonView(Context c)
	{
		super(c);
	}
	
	public void setOnSelectPersonFinishListener(OnSelectPersonFinishListener onSelectPersonFinishListener)
	{
		this.onSelectPersonFinishListener = onSelectPersonFinishListener;
	}
	
	@Override
	public View getView()
	{
		return panelView;
	}
	
	@Override
	public void init()
	{
		panelView = new LinearLayout(mContext);
		panelView.setOrientation(LinearLayout.VERTICAL);
		SelectPersonTitleView titleView = new SelectPersonTitleView(mContext);
		titleView.setTitle("选人");
		titleView.otherBtn.setText("确定");
		titleView.mTitleView.setOnFormTitleViewBackClickListener(new FormTitleView.OnFormTitleViewBackClickListener()
		{

			@Override
			public void onFormTitleViewBackClick(View v)
			{
				closeForm();
			}
		});
		// Confirm goes ahead only when at least one selection list is non-empty. A null, empty or
		// all-empty result shows the prompt toast and keeps the form open.
		titleView.otherBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				List<List<LTreeNode>> selectList = null;
				if (tabViewPager != null)
					selectList = tabViewPager.getSelectList();
				if (selectList != null && selectList.size() > 0)
				{
					boolean have = false;
					for (int i = 0; i < selectList.size(); i++)
					{
						List<LTreeNode> list = selectList.get(i);
						if (list != null && list.size() > 0)
						{
							have = true;
							break;
						}
					}
					if (!have)
					{
						Toast.makeText(mContext, "请选择人员", Toast.LENGTH_SHORT).show();
						return;
					}
					// The listener gets the selection before closeForm runs.
					if (onSelectPersonFinishListener != null)
					{
						onSelectPersonFinishListener.OnSelectPerson(selectList);
					}
					closeForm();
				}
				else
				{
					Toast.makeText(mContext, "请选择人员", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		panelView.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		tabViewPager = new SelectPersonTabViewPager(mContext);
		// The pager is configured with settings inherited from SelectPersonFather.
		tabViewPager.setClientName(clientName);
		tabViewPager.setPhoneType(phoneType);
		tabViewPager.setTreeParams(treeParams);
		panelView.addView(tabViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public FormParameter getFormParameter()
	{
		// This view supplies no form parameter, and refresh and refreshByTime do nothing.
		return null;
	}
	
	@Override
	public void refresh()
	{
		
	}
	
	@Override
	public void refreshByTime()
	{
		
	}
}
