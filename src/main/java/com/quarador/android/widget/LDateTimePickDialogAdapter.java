/*
 * Supplies a wheel view with items from a string array set through setData; with no array it
 * reports zero items and returns null for every index.
 */
package com.quarador.android.widget;

import android.content.Context;

public class LDateTimePickDialogAdapter extends LWheelViewAdapter
{
	private String[] _data = null;

	public LDateTimePickDialogAdapter(Context context)
	{
	}

	public void setData(String[] data)
	{
		_data = data;
	}

	public int getCount()
	{
		if (_data != null)
			return _data.length;
		return 0;
	}

	public String getItem(int index)
	{
		if (_data != null)
			return _data[index];
		return null;
	}
}
