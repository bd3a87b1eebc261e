/*
 * One row of the upload list: a title with a progress bar beneath it, a status label and a
 * checkbox, plus the file path, bitmap, pipeline name and remote name for the upload. start,
 * finish and error change the _finish, _hasError and _result state at once on the calling thread.
 * They then post message 0, 1 or 2 to a Handler, so the visible changes happen in handleMessage on
 * the looper of the thread that built the view. Only a finish message notifies the finish
 * listener; an error does not.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.charts.LTimeLineView;

public class LUploadFileItemView extends LBorderLinearLayout implements Handler.Callback
{
	private Context _context = null;
	private float _density = 1;
	/**
	 * Only type 0 has its result text checked for success in handleMessage.
	 */
	private int _type = 0;
	private TextView _text = null;//内容标题
	private LTimeLineView _linebar = null;//进度条
	private LCheckBox _check = null;//多选框
	private TextView _statusText = null;//状态结果显示控件
	private String _filePath = null;
	private String _pipeLineName = null;
	private String _remoteFileName = null;
	private Bitmap _bitmap = null;
	private boolean _readonly = false;
	private String _result = null;//最终结果
	private boolean _finish = false;//是否完成
	private boolean _hasError = false;
	private OnItemViewFinishListener _finishListener = null;
	
	/**
	 * Bound to the constructing thread's looper; if that thread has none, the Handler constructor
	 * throws, init's catch leaves this null, and start, finish and error then post nothing.
	 */
	private Handler _handler = null;
	
	public LUploadFileItemView(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	
	private void init()
	{
		try
		{
			_handler = new Handler(this);
			_density = FrameworkManager.getInstance().getDensity();
			
			super.setOrientation(LinearLayout.HORIZONTAL);
			super.setBorderVisibility(false, false, false, true);
			super.setStrokeWidth(0.5f);
			super.setBorderColor(Color.parseColor("#e1e1e1"));
			if(_context != null)
			{
				{
					LinearLayout layout = new LinearLayout(_context);
					LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					layoutlp.weight = 1;
					layout.setLayoutParams(layoutlp);
					layout.setOrientation(LinearLayout.VERTICAL);
					
					_text = new TextView(_context);
					if(_text != null)
					{
						_text.setTextSize(UIManager.getInstance().FontSize14);
						_text.setTextColor(Color.parseColor("#2f2f2f"));
						layout.addView(_text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					}
					
					_linebar = new LTimeLineView(_context);
					if(_linebar != null)
					{
						_linebar.setProgressType(LTimeLineView.ProgressType.NONE);
						_linebar.setVisibility(View.GONE);
						layout.addView(_linebar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(4 * _density)));
					}
					
					super.addView(layout);
				}
				
				_statusText = new TextView(_context);
				if(_statusText != null)
				{
					LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					layoutlp.setMargins((int)(5 * _density), 0, (int)(5 * _density), 0);
					_statusText.setLayoutParams(layoutlp);
					_statusText.setTextColor(Color.parseColor("#8e8e8e"));
					_statusText.setTextSize(UIManager.getInstance().FontSize12);
					_statusText.setGravity(Gravity.CENTER);
					_statusText.setVisibility(View.GONE);
					super.addView(_statusText);
				}
				
				{
					_check = new LCheckBox(_context);
					if(_check != null)
					{
						_check.setIconSize(15);
						// Starts checked, so a new row counts as selected until start clears it.
						_check.setChecked(true);
						_check.setReadOnly(true);
						super.addView(_check);
					}
				}
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public void setOnItemViewFinishListener(OnItemViewFinishListener listener)
	{
		_finishListener = listener;
	}
	
	/**
	 * Resets both flags before posting, so isFinish reports false while the upload runs.
	 */
	public void start()
	{
		_finish = false;
		_hasError = false;
		if(_handler != null)
			_handler.sendEmptyMessage(0);
	}
	
	/**
	 * The state is set before the message is handled, so isFinish can already be true while the
	 * status label still shows the old state.
	 */
	public void finish(String result)
	{
		_result = result;
		_finish = true;
		if(_handler != null)
			_handler.sendEmptyMessage(1);
	}
	
	public void error()
	{
		_hasError = true;
		_finish = true;
		if(_handler != null)
			_handler.sendEmptyMessage(2);
	}
	
	public boolean isFinish()
	{
		return _finish;
	}
	
	public boolean hasError()
	{
		return _hasError;
	}
	
	public String getResult()
	{
		return _result;
	}
	
	public void setPipeLineName(String name)
	{
		_pipeLineName = name;
	}
	
	public String getPipeLineName()
	{
		return _pipeLineName;
	}
	
	public void setRemoteFileName(String name)
	{
		_remoteFileName = name;
	}
	
	public String getRemoteFileName()
	{
		return _remoteFileName;
	}
	
	public void setFilePath(String path)
	{
		_filePath = path;
	}
	
	public String getFilePath()
	{
		return _filePath;
	}
	
	public void setBitmap(Bitmap bm)
	{
		_bitmap = bm;
	}
	
	public Bitmap getBitmap()
	{
		return _bitmap;
	}
	
	public int getType()
	{
		return _type;
	}
	
	public void setType(int type)
	{
		_type = type;
	}
	
	public void setTitle(String title)
	{
		if(_text != null)
			_text.setText(title);
	}
	
	public String getTitle()
	{
		return _text != null?_text.getText().toString():null;
	}
	
	/**
	 * Hides the checkbox; handleMessage also leaves it hidden on failure while read-only.
	 */
	public void setReadOnly(boolean readonly)
	{
		_readonly = readonly;
		if(_check != null)
			_check.setVisibility(readonly?View.GONE:View.VISIBLE);
	}
	
	public void checked()
	{
		if(_check != null)
			_check.setChecked(!_check.getChecked());
	}
	
	public boolean getChecked()
	{
		return _check != null?_check.getChecked():false;
	}
	
	/**
	 * postInvalidate queues a redraw and may be called from a thread other than the UI thread.
	 */
	public void setProgress(int progress)
	{
		if(_linebar != null)
		{
			_linebar.setForePercentNum(progress);
			_linebar.postInvalidate();
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if(msg != null)
		{
			try
			{
				// Message 0 marks the start: it shows the bar and unchecks and hides the checkbox
				// so the row is no longer selected.
				if(msg.what == 0)
				{
					if(_linebar != null)
						_linebar.setVisibility(View.VISIBLE);
					if(_check != null)
					{
						_check.setChecked(false);
						_check.setVisibility(View.GONE);
					}
				}
				else if(1 == msg.what)
				{
					if(_linebar != null)
						_linebar.setVisibility(View.GONE);
					if(_statusText != null)
					{
						// For a type-0 item with a non-empty result, success means the text
						// contains "result:true". For example, "{result:true}" shows the success
						// label, while any other text shows the failure label and checks the row
						// again. For other types or an empty result, the label is shown with its
						// previous text.
						if(_result != null && !"".equals(_result) && _type == 0)
						{
							if(-1 != _result.indexOf("result:true"))
							{
								_statusText.setText("成功");
							}
							else
							{
								_statusText.setText("失败");
								if(_check != null)
								{
									_check.setChecked(true);
									if(!_readonly)
										_check.setVisibility(View.VISIBLE);
								}
							}
						}
						_statusText.setVisibility(View.VISIBLE);
					}
					// Called even when the result text signalled failure.
					if(_finishListener != null)
					{
						_finishListener.onItemViewFinish(this, _text != null?_text.getText().toString():null, _result);
					}
				}
				else if(2 == msg.what)
				{
					// Message 2 is the error path: it shows failure and selects the row again, but
					// does not call the finish listener.
					if(_linebar != null)
						_linebar.setVisibility(View.GONE);
					if(_statusText != null)
					{
						_statusText.setText("失败");
						_statusText.setVisibility(View.VISIBLE);
					}
					if(_check != null)
					{
						_check.setChecked(true);
						if(!_readonly)
							_check.setVisibility(View.VISIBLE);
					}
				}
			}
			catch(Exception e)
			{
			}
		}
		// Returning false lets the Handler fall back to its own handleMessage.
		return false;
	}
	
	public interface OnItemViewFinishListener
	{
		public void onItemViewFinish(View view, String filename, String result);
	}
	
	public interface OnTaskFinishListener
	{
		public void onTaskFinish();
	}
	
	public interface OnTaskErrorListener
	{
		public void onTaskError(String filename, String result);
	}
}
