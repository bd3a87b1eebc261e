/*
 * Shows an alert listing saved login users, newest first, in a scroll view with a total-count line
 * below it. Each row is a LoginUserItemView that reports back to this dialog. Deleting removes the
 * row's database record and rebuilds the list by rerunning init. Selecting closes the dialog and
 * forwards the record id to the ILoginUserDialogListener. When no users remain, the dialog cancels
 * itself.
 */
package com.quarador.yxoa.phone.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.widget.LAlert;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * <p>描述：登录选择用户提示框
 */
public class LoginUserDialog extends LAlert implements ILoginUserItemListener
{
	
	private float _density = 1.0f;
	/**
	 * Receives the picked user's id; it is set after construction, so it must be set before the
	 * user taps a row.
	 */
	private ILoginUserDialogListener _listener = null;
	
	public LoginUserDialog(Context context)
	{
		super(context);
		_density = FrameworkManager.getInstance().getDensity();
		init();
	}

	private void init()
	{
		try
		{
			//设置对话框的圆角
			setFilletRadius(4);
			setTitleVisibility(View.GONE);
			getBodyView().setOrientation(LinearLayout.VERTICAL);
			// The body is cleared first so that rerunning init after a delete does not stack a
			// second list.
			getBodyView().removeAllViews();
			
			QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(getContext(), LoginUserInfo.class);
			if(queryBuilder != null)
			{
				// Descending creattime lists the most recently saved user first.
				queryBuilder.orderBy("creattime", false);
				List<LoginUserInfo> userlist = LDBHelper.query(getContext(), LoginUserInfo.class, queryBuilder.prepare());
				// An empty or missing list cancels the dialog, which also closes it once the last
				// user has been deleted.
				if(userlist != null && userlist.size() > 0)
				{
					ScrollView scrollview = new ScrollView(getContext());
					// Height 0 with weight 1 lets the list take the body's free space while
					// leaving room for the count line.
					LinearLayout.LayoutParams scrollviewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					scrollviewparams.weight = 1.0f;
					scrollviewparams.setMargins(0, 0, 0, (int)(4 * _density));
					scrollview.setLayoutParams(scrollviewparams);
					scrollview.setVerticalScrollBarEnabled(false);
					getBodyView().addView(scrollview);
					
					LinearLayout listitemlayout = new LinearLayout(getContext());
					listitemlayout.setOrientation(LinearLayout.VERTICAL);
					scrollview.addView(listitemlayout);
					listitemlayout.setPadding((int)(20 * _density), (int)(10 * _density), (int)(20 * _density), (int)(10 * _density));
					
					for(int i=0;i<userlist.size();i++)
					{
						LoginUserItemView userview = new LoginUserItemView(getContext());
						// This dialog handles each row's delete and select callbacks.
						userview.setListener(this);
						userview.setName(userlist.get(i).getId(), userlist.get(i).getUserName());
						listitemlayout.addView(userview);
					}
					
					TextView textview = new TextView(getContext());
					textview.setTextSize(UIManager.getInstance().FontSize12);
					textview.setTextColor(Color.parseColor("#333333"));
					// Total count line; for example, three users give 共 3 条.
					textview.setText("共 " + userlist.size() + " 条");
					textview.setGravity(Gravity.CENTER);
					getBodyView().addView(textview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				else
					cancel();
			}
		}
		catch(Exception ex){ex = null;}
		finally{}
	}
	
	public void setLoginUserDialogListener(ILoginUserDialogListener l)
	{
		_listener = l;
	}

	/**
	 * 删除用户数据时执行
	 */
	@Override
	public void onLoginUserDelete(String tableid)
	{
		try
		{
			if(!TextUtils.isEmpty(tableid))
			{
				// The list is rebuilt only when at least one row was actually deleted.
				if(LDBHelper.deleteById(getContext(), LoginUserInfo.class, tableid) > 0)
					init();
			}
		}
		catch(Exception ex){ex = null;}
		finally{}
	}

	/**
	 * 选择时
	 */
	@Override
	public void onLoginUserSelected(String tableid)
	{
		try
		{
			// The dialog closes even when the id is empty; only a non-empty id reaches the
			// listener.
			cancel();
			if(!TextUtils.isEmpty(tableid))
			{
				if(_listener != null)
					_listener.onLoginUserDialogFinish(tableid);
			}
		}
		catch(Exception ex){ex = null;}
		finally{}
	}
}
