/*
 * A modal upload dialog built on LAlert, with a title bar and close button, a scrollable
 * LUploadFileView holding the queued files, and a confirm button. The add methods forward files to
 * the upload view, and pressing confirm greys the button and starts the upload. When the view
 * reports it has finished, or the close button stops it, the results go to the finish listener.
 * The listener's return value decides whether the dialog cancels itself. init wires this class
 * into its children's listeners through regEvent(true), and OnDestroy unwires them before
 * releasing the upload view.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;

import java.util.List;

public class LUploadFileDialog extends LAlert implements View.OnClickListener, LUploadFileView.OnLUploadFileViewFinishListener, LAlert.OnLAlertCancelListener, LUploadFileView.OnLUploadFileViewCheckChangeListener, LUploadFileView.OnLUploadFileViewReturnListener
{
	private Context _context = null;
	private float _density = 1;
	private LinearLayout _closebtn = null;
	private LUploadFileView _upview = null;
	private LBorderLinearLayout _okbtn = null;
	private TextView _okbtntext = null;
	private LBorderLinearLayout _titlebody = null;
	private TextView _titletxt = null;
	
	/**
	 * Decides whether the dialog closes after an upload ends or is aborted; when unset, the dialog
	 * closes.
	 */
	private OnLUploadFileDialogFinishListener _finishListener = null;
	/**
	 * Receives each file path and returned value that the upload view reports.
	 */
	private OnLUploadFileDialogReturnListener _returnListener = null;
	
	public LUploadFileDialog(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	
	private void init()
	{
		try
		{
			FrameworkManager frameworkmanager = FrameworkManager.getInstance();
			_density = frameworkmanager.getDensity();
			// These calls go through super because this class overrides setTitleVisibility to act
			// on its own title bar, which does not exist yet at this point.
			super.setCancelable(false);
			super.setCanceledOnTouchOutside(false);
			super.setTitleVisibility(View.GONE);
			super.setFilletRadius(4);
			super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			
			LinearLayout body = getBodyView();
			if(body != null)
			{
				body.setOrientation(LinearLayout.VERTICAL);
				body.setPadding(0, (int)(6 * _density), 0, (int)(6 * _density));
				// Clears LAlert's default body content so only the views built below are shown.
				body.removeAllViews();
				{
					_titlebody = new LBorderLinearLayout(_context);
					if(_titlebody != null)
					{						
						_titlebody.setBorderColor(Color.parseColor("#e2e2e2"));
						_titlebody.setBorderVisibility(false, false, false, true);
						_titlebody.setGravity(Gravity.CENTER);
						
						RelativeLayout layout = new RelativeLayout(_context);
						_titletxt = new TextView(_context);
						if(_titletxt != null)
						{
							_titletxt.setGravity(Gravity.CENTER);
							_titletxt.setTextSize(UIManager.getInstance().FontSize16);
							_titletxt.setTextColor(Color.parseColor("#2f2f2f"));
							_titletxt.setText("文件上传");
							layout.addView(_titletxt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						}

						_closebtn = new LinearLayout(_context);
						if(_closebtn != null)
						{
							// The close button is a fixed 50dp wide and aligned to the right edge,
							// over the full-width centred title.
							RelativeLayout.LayoutParams cblp = new RelativeLayout.LayoutParams((int)(50 * _density), ViewGroup.LayoutParams.MATCH_PARENT);
							cblp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							_closebtn.setLayoutParams(cblp);
							_closebtn.setGravity(Gravity.CENTER);
							
							ImageView imgicon = new ImageView(_context);
							imgicon.setImageResource(R.drawable.quarador_close);
							_closebtn.addView(imgicon, new ViewGroup.LayoutParams((int)(24 * _density), (int)(24 * _density)));
							layout.addView(_closebtn);
						}
						
						_titlebody.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						body.addView(_titlebody, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(50 * _density)));
					}
				}
				{
					ScrollView scroll = new ScrollView(_context);
					// Height 0 with weight 1 lets the scroll area take whatever vertical space the
					// title bar and confirm button leave.
					LinearLayout.LayoutParams scrolllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
					scrolllp.weight = 1;
					scroll.setLayoutParams(scrolllp);
					
					LinearLayout layout = new LinearLayout(_context);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setPadding((int)(10 * _density), (int)(10 * _density), (int)(10 * _density), (int)(10 * _density));
					{
						_upview = new LUploadFileView(_context);
						if(_upview != null)
						{
							layout.addView(_upview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						}
					}
					scroll.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							
					body.addView(scroll);
				}
				{
					_okbtn = new LBorderLinearLayout(_context);
					if(_okbtn != null)
					{
						LinearLayout.LayoutParams okbtnlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(40 * _density));
						okbtnlp.setMargins((int)(5 * _density), (int)(20 * _density), (int)(5 * _density), 0);
						_okbtn.setLayoutParams(okbtnlp);
						_okbtn.setFilletRadius(2);
						_okbtn.setBackgroundColor(Color.parseColor("#f1f1f1"));
						_okbtn.setBorderColor(Color.parseColor("#e5e5e5"));
						_okbtn.setGravity(Gravity.CENTER);
						{
							_okbtntext = new TextView(_context);
							if(_okbtntext != null)
							{
								_okbtntext.setTextSize(UIManager.getInstance().FontSize15);
								_okbtntext.setTextColor(Color.parseColor("#2f2f2f"));
								_okbtntext.setText("确定");
								_okbtn.addView(_okbtntext);
							}
						}
						body.addView(_okbtn);
					}
				}
			}
			
			// Listeners are wired only after all child views exist, because regEvent skips any
			// child that is null.
			regEvent(true);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Passing false detaches the same listeners, so the child views no longer call back into this
	 * dialog after OnDestroy.
	 */
	private void regEvent(boolean isReg)
	{
		try
		{
			if(_closebtn != null)
				_closebtn.setOnClickListener(isReg?this:null);
			if(_upview != null)
			{
				_upview.setOnLUploadFileViewFinishListener(isReg?this:null);
				_upview.setOnLUploadFileViewCheckChangeListener(isReg?this:null);
				_upview.setOnLUploadFileViewReturnListener(isReg?this:null);
			}
			if(_okbtn != null)
				_okbtn.setOnClickListener(isReg?this:null);
			super.setOnLAlertCancelListener(isReg?this:null);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * isforce is true when the user closed the dialog and false when the upload finished by
	 * itself. The upload counts as all successful only if the upload view returns null for both
	 * the error list and the not-uploaded list. Returns true, meaning the dialog should close,
	 * when there is no listener, no upload view, or the listener throws.
	 */
	private boolean callback(boolean isforce)
	{
		boolean flag = true;
		try
		{
			if(_finishListener != null && _upview != null)
			{
				flag = _finishListener.onLUploadFileDialogFinish(isforce, _upview.getErrorFiles() == null && _upview.getNotUploadFiles() == null, 
						_upview.getSuccessFiles(), _upview.getNotUploadFiles(), _upview.getErrorFiles());				
			}
		}
		catch(Exception e)
		{
		}
		return flag;
	}
	
	/**
	 * Acts on the dialog's own title bar rather than LAlert's title, which init hides.
	 */
	@Override
	public void setTitleVisibility(int visibility)
	{
		if(_titlebody != null)
			_titlebody.setVisibility(visibility);
	}
	
	public void setTitle(String title)
	{
		if(_titletxt != null)
			_titletxt.setText(title);
	}
	
	public void setCloseButtonVisibility(int visibility)
	{
		if(_closebtn != null)
			_closebtn.setVisibility(visibility);
	}
	
	public void setConfirmButtonVisibility(int visibility)
	{
		if(_okbtn != null)
			_okbtn.setVisibility(visibility);
	}
	
	/**
	 * Starts uploading without disabling the confirm button, unlike a press on that button.
	 */
	public void start()
	{
		if(_upview != null)
			_upview.start();
	}
	
	public void stop()
	{
		if(_upview != null)
			_upview.stop();
	}
	
	public void setOnLUploadFileDialogFinishListener(OnLUploadFileDialogFinishListener listener)
	{
		_finishListener = listener;
	}
	
	public void setOnLUploadFileDialogReturnListener(OnLUploadFileDialogReturnListener listener)
	{
		_returnListener = listener;
	}
	
	public void removeAll()
	{
		if(_upview != null)
			_upview.removeAll();
	}
	
	public void addWorkFlowOverwriteFile(String title, String path, String pipelinename, String filetype)
	{
		if(_upview != null)
			_upview.addWorkFlowOverwriteFile(title, path, pipelinename, filetype);
	}
	
	public void addFile(String title, String path, String pipelinename)
	{
		if(_upview != null)
			_upview.addFile(title, path, pipelinename);
	}
	
	public void addBitmap(String title, Bitmap bm, String pipelinename, String bitmaptype)
	{
		if(_upview != null)
			_upview.addBitmap(title, bm, pipelinename, bitmaptype);
	}

	/**
	 * Listeners are removed before _upview is cleared, because regEvent reaches the upload view
	 * only while the field is still set.
	 */
	@Override
	public void OnDestroy() 
	{
		regEvent(false);
		_upview = null;
		super.OnDestroy();
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			if(v != null)
			{
				// Disables the button so the upload can't be started twice, and returns before
				// super.onClick so the base class never sees this click.
				if(v == _okbtn)
				{
					if(_okbtn != null)
						_okbtn.setEnabled(false);
					if(_okbtntext != null)
					{
						_okbtntext.setTextColor(Color.parseColor("#8e8e8e"));
					}
					if(_upview != null)
						_upview.start();
					return;
				}
				else if(v == _closebtn)
				{
					// Stops the upload first, then reports with isforce true; the dialog cancels
					// only if the listener returns true or there is no listener.
					if(_upview != null)
						_upview.stop();
					if(callback(true))
					{
						cancel();
					}
				}
				// Reached for the close button and for any other view, but never for the confirm
				// button.
				super.onClick(v);
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * The confirm button is enabled with dark text only while the upload view reports ischeck as
	 * true; otherwise it is disabled and grey.
	 */
	@Override
	public void onLUploadFileViewCheckChange(View view, View itemview, boolean ischeck)
	{
		try
		{
			if(_okbtn != null && _okbtntext != null)
			{
				if(ischeck)
				{
					_okbtn.setEnabled(true);
					_okbtntext.setTextColor(Color.parseColor("#2f2f2f"));
				}
				else
				{
					_okbtn.setEnabled(false);
					_okbtntext.setTextColor(Color.parseColor("#8e8e8e"));
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onLUploadFileViewFinish(View view, boolean hasError)
	{
		try
		{
			// After an error the confirm button is enabled again so another start can be
			// triggered; after a clean finish it stays disabled from the earlier press.
			if(hasError)
			{
				if(_okbtn != null)
					_okbtn.setEnabled(true);
				if(_okbtntext != null)
				{
					_okbtntext.setTextColor(Color.parseColor("#2f2f2f"));
				}
			}
			// With or without errors, the finish listener decides whether the dialog closes.
			if(callback(false))
			{
				cancel();
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onLUploadFileViewReturn(View v, String filepath, String returnvalue)
	{
		if(_returnListener != null)
			_returnListener.onLUploadFileDialogReturn(filepath, returnvalue);
	}
	
	/**
	 * Stops the upload whenever LAlert reports a cancel.
	 */
	@Override
	public void onLAlertCancel(View view)
	{
		try
		{
			if(_upview != null)
				_upview.stop();
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Return true to let the dialog cancel itself or false to keep it open; the three lists come
	 * from the upload view's success, not-uploaded and error lists.
	 */
	public interface OnLUploadFileDialogFinishListener
	{
		public boolean onLUploadFileDialogFinish(boolean isforce, boolean isallsuccess, List<String[]> sucesss, List<String[]> notupload, List<String[]> notsuccess);
	}
	
	public interface OnLUploadFileDialogReturnListener
	{
		public void onLUploadFileDialogReturn(String filepath, String returnvalue);
	}
}
