/*
 * An LFView whose init passes one fixed literal to LValidateHelper.CheckIDCard, logs "ok" or the
 * helper's getErrorInfo() at error level, then calls OnDestroy on the helper; the other overrides
 * return null or do nothing.
 */
package com.quarador.android.validate;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

public class test extends LFView 
{

	private Context _context = null;
	
	public test(Context context) {
		super(context);
		_context = context;
	}

	@Override
	public void init() 
	{
		LValidateHelper _vh = new LValidateHelper(_context);
		
		if(_vh.CheckIDCard("身份证号"))
		{
			Log.e("test", "ok");
		}
		else
		{
			Log.e("test", _vh.getErrorInfo());
		}
		
		_vh.OnDestroy();
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void refreshByTime() {
		
	}

	@Override
	public FormParameter getFormParameter() {
		return null;
	}

}
