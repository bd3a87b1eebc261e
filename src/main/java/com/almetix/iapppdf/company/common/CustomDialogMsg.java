/*
 * Shows a modal AlertDialog titled by the string resource dialog_title, with a message and a view
 * inflated from the constructor's layout id. getView and getDialog return null until showDialog
 * runs, and each showDialog builds a new dialog and view, replacing the earlier references, so
 * dismiss closes only the latest.
 */
package com.almetix.iapppdf.company.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * <b>使用自定义布局的提示Dialog</b><br> 
 */
public class CustomDialogMsg implements AlmetixConstant
{
	private View view;
	private Dialog dialog;	
	private final int layoutId;
	private final Context context;
	
	public CustomDialogMsg(Context ctx,int layoutId)
	{
		this.context=ctx;
		this.layoutId=layoutId;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public View getView() {
		return view;
	}
	public void showDialog(String msg)
	{
		int resID = context.getResources().getIdentifier("dialog_title", "string", context.getPackageName());
		AlertDialog.Builder builder=new AlertDialog.Builder(context);  
		builder.setMessage(msg);
	    builder.setTitle(context.getString(resID));  
	    LayoutInflater inflater=LayoutInflater.from(context); 
	     view=inflater.inflate(layoutId, null);
	    builder.setView(view);  
	    dialog=builder.create();  
		// Not cancelable, so back presses and outside touches do not close it; the caller must
		// call dismiss.
		dialog.setCancelable(false);		
		dialog.show();
	}
	 public void dismiss()
	 {
		 if(dialog!=null)
			 dialog.dismiss();
	 }
}
