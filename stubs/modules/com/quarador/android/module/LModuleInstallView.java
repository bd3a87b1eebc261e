// Stand-in for the module-grid module (Quarador.module.install) that the LEAP server hands out: the user's modules as tiles with badges.
package com.quarador.android.module;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.IListener;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.UIManager;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.menu.LMenuItemIcon;
import com.quarador.android.menu.LMenuItemView;
import com.quarador.android.menu.LMenuView;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块宫格：LMenuView 按 DataSourceName 取 studiov2_app_searchInstall 的模块，此处按列排成宫格；
 * 角标来自 LSMsg -14（模块名, 数量），点击由 LMenuItemView 经 LModuleView 下载并加载模块
 */
public class LModuleInstallView extends LMenuView implements ILSMsgListener
{
	private static final int COLUMNS = 4;

	private final Map<String, Integer> mBadges = new HashMap<String, Integer>();
	private boolean mBadgeVisible = false;
	private boolean mCleanBadgeOnClick = false;
	private int mSpace = 0;
	private int mCell = 0;
	private int mRowHeight = 0;
	private IListener mListener = null;

	public LModuleInstallView(Context context)
	{
		super(context);
		setItem(Tile.class);
		setBackgroundColor(Color.TRANSPARENT);
		FrameworkManager.getInstance().addILSMsgListener(this);
	}

	@Override
	public void setParameter(EntityBean data)
	{
		super.setParameter(data);
		if (data != null)
		{
			mBadgeVisible = data.getBoolean("BadgeVisible", false);
			mCleanBadgeOnClick = data.getBoolean("CleanBadgeOnClick", false);
			mSpace = (int) (FrameworkManager.getInstance().getDensity() * data.getInteger("RowSpaceWidth", 0));
		}
	}

	@Override
	public void setListener(IListener listener)
	{
		mListener = listener;
	}

	/**
	 * 刷新宫格后请宿主刷新角标
	 */
	@Override
	public void refresh()
	{
		super.refresh();
		if (mListener != null)
		{
			mListener.onListener("refresh");
		}
	}

	@Override
	public Object onLSMsg(int id, Object... args)
	{
		if (GlobalEventCode.ModuleInstallBadgeChange == id && args != null && 2 == args.length && args[0] != null && args[1] != null)
		{
			try
			{
				mBadges.put(args[0].toString(), Integer.valueOf(args[1].toString()));
				for (int i = 0; i < getChildCount(); i++)
				{
					showBadge(getChildAt(i));
				}
			}
			catch (NumberFormatException e)
			{
			}
		}
		return null;
	}

	@Override
	public void onViewAdded(View child)
	{
		super.onViewAdded(child);
		showBadge(child);
	}

	private void showBadge(View v)
	{
		if (v instanceof Tile && ((Tile) v).getTable() != null)
		{
			Integer n = mBadges.get(((Tile) v).getTable().getName());
			((Tile) v).mIcon.setBadge(mBadgeVisible && n != null ? n : 0);
		}
	}

	@Override
	public void OnDestroy()
	{
		FrameworkManager.getInstance().removeILSMsgListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mCell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mSpace * (COLUMNS - 1)) / COLUMNS);
		mRowHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			v.measure(MeasureSpec.makeMeasureSpec(mCell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRowHeight = Math.max(mRowHeight, v.getMeasuredHeight());
		}
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int height = getPaddingTop() + getPaddingBottom() + rows * mRowHeight + Math.max(0, rows - 1) * mSpace;
		setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			int left = getPaddingLeft() + (i % COLUMNS) * (mCell + mSpace);
			int top = getPaddingTop() + (i / COLUMNS) * (mRowHeight + mSpace);
			getChildAt(i).layout(left, top, left + mCell, top + mRowHeight);
		}
	}

	/**
	 * 宫格中的一格：图标（带角标）与模块名
	 */
	public static class Tile extends LMenuItemView
	{
		private LMenuItemIcon mIcon = null;
		private TextView mName = null;

		public Tile(Context context)
		{
			super(context);
			LinearLayout body = getBody();
			body.setOrientation(LinearLayout.VERTICAL);
			body.setGravity(Gravity.CENTER_HORIZONTAL);
			body.setPadding(0, (int) (getDensity() * 10), 0, (int) (getDensity() * 6));
			mIcon = new LMenuItemIcon(context);
			mIcon.setBadgeTextVisible(true);
			body.addView(mIcon, new LinearLayout.LayoutParams((int) (getDensity() * 40), (int) (getDensity() * 40)));
			mName = new TextView(context);
			mName.setGravity(Gravity.CENTER);
			mName.setTextColor(Color.DKGRAY);
			mName.setTextSize(UIManager.getInstance().FontSize13);
			mName.setPadding(0, (int) (getDensity() * 4), 0, 0);
			body.addView(mName, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		@Override
		public void setBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
		{
			super.setBorderVisibility(false, false, false, false);
		}

		@Override
		public void setDefaultIcon(byte[] bytes)
		{
			mIcon.setIcon(bytes);
		}

		@Override
		public void setSelectedIcon(byte[] bytes)
		{
		}

		@Override
		public void setTable(moduleInstallTable table)
		{
			super.setTable(table);
			if (table != null)
			{
				mName.setText(table.getShowname());
				setDefaultIcon(table.getIconfir());
			}
		}

		@Override
		public void onClick(View view)
		{
			if (getParent() instanceof LModuleInstallView && ((LModuleInstallView) getParent()).mCleanBadgeOnClick && getTable() != null)
			{
				((LModuleInstallView) getParent()).mBadges.put(getTable().getName(), 0);
				mIcon.setBadge(0);
			}
			super.onClick(view);
		}
	}
}
