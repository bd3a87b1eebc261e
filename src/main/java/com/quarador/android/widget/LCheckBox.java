/*
 * Uses LRadioBox as a checkbox, switching on unchecking in the constructor. It also converts the
 * radio-box listener and icon-size calls to checkbox-named forms.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;

/**
 * <p>标题: LCheckBox.java</p>
 * <p>功能: 复选框，与选择框相同，但默认可以取消选择</p>
 */
public class LCheckBox extends LRadioBox
{
	public interface OnLCheckBoxCheckedChangeListener
	{
		public void onLCheckBoxCheckedChange(View view,boolean checked,Object data);
	}

	public LCheckBox(Context context) {
		super(context);
		setCancle(true);
	}

	/**
	 * 设置此复选框选中状态改变事件监听者
	 * @param listener 事件监听者对象
	 */
	public void setOnLCheckBoxCheckedChangeListener(final OnLCheckBoxCheckedChangeListener listener)
	{
		// A null listener passes null through, so the current listener can be removed; otherwise
		// each radio-box event is forwarded unchanged.
		setOnLRadioBoxCheckedChangeListener(listener == null ? null : new OnLRadioBoxCheckedChangeListener()
		{
			@Override
			public void onLRadioBoxCheckedChange(View view, boolean checked, Object data)
			{
				listener.onLCheckBoxCheckedChange(view, checked, data);
			}
		});
	}

	/**
	 * 设置图标大小
	 */
	public void setIconSize(float size)
	{
		// The cast truncates, so 12.9 becomes 12, and the call resolves to the int overload rather
		// than recursing.
		setIconSize((int)size);
	}
}
