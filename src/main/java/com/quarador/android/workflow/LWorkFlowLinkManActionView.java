/*
 * Shows a scrollable vertical list of workflow actions, one tappable row per action, and reports
 * the tapped row's action name to a registered listener. setData rebuilds the rows and then
 * registers this view as each row's click listener; OnDestroy removes those listeners. Each row
 * keeps the action name apart from its visible text, so the listener receives the name even when
 * an alias is displayed.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.charts.LAngleView;

public class LWorkFlowLinkManActionView extends ScrollView implements View.OnClickListener
{
	/**
	 * Density scale, set to 1 first so sizes stay usable if the lookup in init throws.
	 */
	private float _density = 0;
	private Context _context;
	private LinearLayout _body = null;
	private OnLWorkFlowLinkManActionViewItemClickListener _itemclickListener = null;

	public LWorkFlowLinkManActionView(Context context)
	{
		super(context);
		_density = 1;
		_context = context;
		init();
	}

	/**
	 * A ScrollView takes one direct child, so all rows go into this single vertical body.
	 */
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			if (_context != null)
			{
				_body = new LinearLayout(_context);
				if (_body != null)
				{
					_body.setOrientation(LinearLayout.VERTICAL);
					addView(_body, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	/**
	 * Walks every body child but only touches item rows, leaving any other child's listener alone.
	 */
	private void regEvent(boolean isreg)
	{
		try
		{
			if (_body != null)
			{
				View view = null;
				for (int i = 0; i < _body.getChildCount(); i++)
				{
					view = _body.getChildAt(i);
					if (view != null && view instanceof itemView)
					{
						view.setOnClickListener(isreg ? this : null);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	public void setOnLWorkFlowLinkManActionViewItemClickListener(OnLWorkFlowLinkManActionViewItemClickListener listener)
	{
		_itemclickListener = listener;
	}

	/**
	 * Replaces the rows with one per action; the alias is shown when set, else the action name.
	 */
	public void setData(WMBAction[] datas)
	{
		try
		{
			// Null or empty input leaves the existing rows in place instead of clearing them.
			if (_context != null && _body != null && datas != null && datas.length > 0)
			{
				_body.removeAllViews();
				for (int i = 0; i < datas.length; i++)
				{
					WMBAction data = datas[i];
					if (data != null)
					{
						itemView view = new itemView(_context);
						_body.addView(view, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						// The last row turns on the fourth border side too and gains 8 dp bottom
						// padding; the check uses the array's last index, so if that entry is null
						// no row gets the closing border.
						if (i == datas.length - 1)
						{
							view.setBorderVisibility(false, true, false, true);
							view.setPadding(0, (int) (8f * _density), 0, (int) (8f * _density));
						}
						view.setActionName(data.getActionName());
						// A null or empty alias falls back to the action name; for example alias
						// "" with action name X displays X.
						view.setText(data.getAliasName() != null && !"".equals(data.getAliasName()) ? data
								.getAliasName() : data.getActionName());
					}
				}
				regEvent(true);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	/**
	 * Call when discarding the view so the rows stop calling back into it.
	 */
	public void OnDestroy()
	{
		regEvent(false);
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			if (v != null)
			{
				// Only item rows carry an action name; other views are ignored, and with no
				// listener set the click is dropped.
				if (v instanceof itemView)
				{
					if (_itemclickListener != null)
					{
						_itemclickListener.onLWorkFlowLinkManActionViewItemClick(v, ((itemView) v).getActionName());
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	/**
	 * One tappable row: a weighted text filling the width and an angle marker rotated 180 degrees
	 * at its end, inside a 50 dp high layout drawn with an 8-pixel border stroke.
	 */
	private class itemView extends LBorderLinearLayout
	{
		private float _density = 0;
		private TextView _text = null;
		private String _actionName = null;
		private Context _context;

		public itemView(Context context)
		{
			super(context);
			// Fallback density, replaced in init unless the lookup throws.
			_density = 1f;
			_context = context;
			init();
		}

		private void init()
		{
			try
			{
				_density = FrameworkManager.getInstance().getDensity();
				this.setOrientation(HORIZONTAL);
				this.setBorderColor(Color.parseColor("#f0f0f0"));
				this.setBorderVisibility(false, true, false, false);
				this.setStrokeWidth(8f);
				this.setPadding(0, (int) (8f * _density), 0, 0);
				if (_context != null)
				{
					LinearLayout layout = new LinearLayout(_context);
					if (layout != null)
					{
						layout.setOrientation(LinearLayout.HORIZONTAL);
						layout.setPadding((int) (10f * _density), 0, (int) (10f * _density), 0);
						layout.setGravity(Gravity.CENTER_VERTICAL);
						_text = new TextView(_context);
						if (_text != null)
						{
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.weight = 1f;
							_text.setLayoutParams(params);
							_text.setTextSize(UIManager.getInstance().FontSize16);
							_text.setTextColor(Color.parseColor("#5a5a5a"));
							layout.addView(_text);
						}
						LAngleView angleView = new LAngleView(_context);
						if (angleView != null)
						{
							angleView.setDegrees(180f);
							angleView.setColor(Color.rgb(150, 150, 150));
							layout.addView(angleView, new LinearLayout.LayoutParams((int) (8f * _density),
									(int) (16f * _density)));
						}
						this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								(int) (50 * _density)));
					}
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
			}
		}

		public void setActionName(String actionName)
		{
			_actionName = actionName;
		}

		public String getActionName()
		{
			return _actionName;
		}

		public void setText(String text)
		{
			if (_text != null)
				_text.setText(text);
		}
	}

	/**
	 * Receives the tapped row and its stored action name, which is null if the action had no name.
	 */
	public interface OnLWorkFlowLinkManActionViewItemClickListener
	{
		public void onLWorkFlowLinkManActionViewItemClick(View view, String actionName);
	}
}
