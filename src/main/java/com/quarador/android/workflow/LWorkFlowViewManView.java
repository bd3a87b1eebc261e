/*
 * Shows a full-screen form listing selected entries, where tapping a row removes that entry and
 * unchecks it in the owning LWorkFlowView. init builds the view once: a title bar with a back
 * button (ID 1) and a hidden second button (ID 2), a list (ID 10) bound to an
 * LWorkFlowViewManViewAdapter, and a bottom remove-all button (ID 11); it then registers this
 * object as the click listener. Entries given to setData reach the adapter only when refresh runs,
 * which needs init to have created the adapter first. Removing the last entry, or removing all,
 * closes the form.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LPopButtonGroupView;

import java.util.List;

public class LWorkFlowViewManView extends LFView implements AdapterView.OnItemClickListener, LPopButtonGroupView.OnLPopButtonGroupViewClickListener
{

	private Context _context = null;

	private LContainerView _view = null;

	/**
	 * The caller's own list: refresh hands this same reference to the adapter, whose removals then
	 * change the caller's list too.
	 */
	private List<Object> _data = null;

	private LWorkFlowViewManViewAdapter _adater = null;

	/**
	 * Owning view whose checked state is kept in step with removals made here.
	 */
	private LWorkFlowView _lwfSendToView = null;

	public LWorkFlowViewManView(Context context, LWorkFlowView lwfSendToView)
	{
		super(context);
		this._context = context;
		_lwfSendToView = lwfSendToView;
	}

	/**
	 * Attaches (isReg true) or detaches this object as listener on the views with IDs 1, 10 and
	 * 11; ID 2 gets none. Views are found by ID through _view, so this needs init to have built
	 * the layout, otherwise the failure is swallowed by the catch.
	 */
	private void regEvent(boolean isReg)
	{
		try
		{
			View v = _view.findViewById(1);
			if (v != null && v instanceof LPopButtonGroupView)
				((LPopButtonGroupView) v).setOnLPopButtonGroupViewClickListener((isReg ? this : null));

			v = _view.findViewById(10);
			if (v != null && v instanceof ListView)
				((ListView) v).setOnItemClickListener(isReg ? this : null);

			v = _view.findViewById(11);
			if (v != null && v instanceof LPopButtonGroupView)
				((LPopButtonGroupView) v).setOnLPopButtonGroupViewClickListener(isReg ? this : null);
		}
		catch (Exception e)
		{

		}
	}

	public void setData(List<Object> data)
	{
		this._data = data;
	}

	@Override
	public void OnDestroy()
	{
		// Listeners are detached before _view is cleared, since regEvent looks the views up
		// through _view.
		regEvent(false);
		_lwfSendToView = null;
		this._adater = null;
		this._data = null;
		this._view = null;
		this._context = null;
		super.OnDestroy();
	}

	@Override
	public void refreshByTime()
	{

	}

	@Override
	public void init()
	{
		try
		{
			if (_context == null)
				return;

			// The layout is built only on the first init; later calls keep the existing view and
			// adapter.
			if (_view == null)
			{
				_view = new LContainerView(_context);
				if (_view != null)
				{
					// 标题
					LLinearLayoutView topLayout = (LLinearLayoutView) _view.getTitleLayout();
					if (topLayout != null)
					{
						int topBackColor0 = Color.parseColor("#fcfcfc");
						int topBackColor1 = Color.parseColor("#d6d5d3");

						topLayout.setBackgroundColor(topBackColor0, topBackColor0, topBackColor0, topBackColor0, topBackColor0, 0, Util.dip2px(_context, 1), topBackColor1);
						// Sizes in dp become pixels by multiplying by the screen density, e.g. 10
						// dp at density 2.0 gives 20 px of padding.
						topLayout.setPadding((int) (10.0f * getDensity()), (int) (5.0f * getDensity()), (int) (10.0f * getDensity()), (int) (2.0f * getDensity()));
						topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45.0f * getDensity())));

						LPopButtonGroupView lpb = new LPopButtonGroupView(_context);
						lpb.setId(1);
						lpb.addButtonView(1, "返  回");
						topLayout.addView(lpb, new ViewGroup.LayoutParams((int) (80.0f * getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));

						TextView tv = new TextView(_context);
						LinearLayout.LayoutParams tvll = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
						tvll.weight = 1;
						tv.setLayoutParams(tvll);
						tv.setGravity(Gravity.CENTER);
						tv.setText("承办人");
						tv.setTextColor(Color.parseColor("#2a2b2b"));
						tv.setTextSize(UIManager.getInstance().FontSize20);
						topLayout.addView(tv);

						lpb = new LPopButtonGroupView(_context);
						lpb.setId(2);
						// INVISIBLE still takes its 80 dp of space, so the title text stays
						// centred between two equal-width slots.
						lpb.setVisibility(View.INVISIBLE);
						lpb.addButtonView(2, "确  定");
						topLayout.addView(lpb, new ViewGroup.LayoutParams((int) (80.0f * getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
					}

					// 内容
					LinearLayout bodyLayout = _view.getBodyLayout();
					if (bodyLayout != null)
					{
						bodyLayout.setBackgroundColor(Color.WHITE);
						bodyLayout.setOrientation(LinearLayout.VERTICAL);

						ListView lv = new ListView(_context);
						// Height 0 with weight 1 lets the list take whatever height the 45 dp
						// bottom bar leaves.
						LinearLayout.LayoutParams llp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
						llp0.weight = 1;
						llp0.setMargins(0, (int) (4.0f * getDensity()), 0, 0);
						lv.setLayoutParams(llp0);
						lv.setId(10);
						lv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
						lv.setDividerHeight(1);
						lv.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
						this._adater = new LWorkFlowViewManViewAdapter(_context);
						if (this._adater != null)
							lv.setAdapter(this._adater);

						bodyLayout.addView(lv);

						LinearLayout bottomMainLayout = new LinearLayout(_context);
						bottomMainLayout.setOrientation(LinearLayout.HORIZONTAL);

						LinearLayout bottomLayout0 = new LinearLayout(_context);
						LinearLayout.LayoutParams ll0 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
						ll0.weight = 1;
						bottomLayout0.setLayoutParams(ll0);
						bottomLayout0.setGravity(Gravity.CENTER);

						LPopButtonGroupView lpb = new LPopButtonGroupView(_context);
						lpb.setId(11);
						lpb.addButtonView(11, "全部移除");
						bottomLayout0.addView(lpb, new ViewGroup.LayoutParams((int) (160.0f * getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
						bottomMainLayout.addView(bottomLayout0);

						bodyLayout.addView(bottomMainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45.0f * getDensity())));
					}

					// Registered only after all listened views exist, since regEvent finds them by
					// ID.
					regEvent(true);
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void refresh()
	{
		// Hands the current list to the adapter and redraws; before init there is no adapter and
		// this does nothing.
		if (this._adater != null)
		{
			this._adater.setData(_data);
			this._adater.notifyDataSetChanged();
		}
	}

	@Override
	public View getView()
	{
		return this._view;
	}

	@Override
	public FormParameter getFormParameter()
	{
		FormParameter fp = new FormParameter();
		fp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		fp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Fills the screen and suppresses the framework title, as this view draws its own title
		// bar.
		fp.setShowtitle(false);
		return fp;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			if (_adater != null)
			{
				// The item is read before removal so its ID can still be unchecked in the owning
				// view.
				Object obj = _adater.getItem(position);
				if (obj != null && obj instanceof OrganTreeNode)
				{
					if (_lwfSendToView != null)
					{
						OrganTreeNode otn = (OrganTreeNode) obj;
						if (otn != null)
							_lwfSendToView.setChecked(otn.getID(), false);
					}
				}
				// removeItem returns true once the list is empty, which closes the form; e.g.
				// tapping the only entry unchecks it, removes it and closes.
				if (_adater.removeItem(position))
					this.closeForm();
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onLPopButtonGroupViewClick(View v, View subView)
	{
		// Only the pressed inner button's ID decides the action; a null subView is ignored.
		if (null == subView)
			return;
		try
		{
			if (1 == subView.getId())
			{
				this.closeForm();
			}
			else if (11 == subView.getId())
			{
				// Remove-all unchecks everything in the owning view, empties the shared list and
				// closes the form.
				if (this._lwfSendToView != null)
					this._lwfSendToView.setChecked(false);
				if (this._adater != null)
					this._adater.removeAll();
				this.closeForm();
			}
		}
		catch (Exception e)
		{

		}
	}

}
