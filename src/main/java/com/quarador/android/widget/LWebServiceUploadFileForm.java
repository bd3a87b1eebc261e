/*
 * Shows a modal, full-screen dialog that uploads one file through LUploadFileView and, when asked,
 * reports the result to a WebView page. The caller hands over parameters with setParameter and a
 * target page with setWebView. init builds the layout and registers this form as the upload view's
 * listener, and refresh starts the upload from the stored parameters. When the upload view
 * returns, a JavaScript event with the server URL, result, title and file path is run in the page,
 * and the form then closes. Any close of the form stops the upload through the FormClose message.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;

/**
 * 上传文件form
 */
public class LWebServiceUploadFileForm extends LFView implements LUploadFileView.OnLUploadFileViewFinishListener, LUploadFileView.OnLUploadFileViewCheckChangeListener, LUploadFileView.OnLUploadFileViewReturnListener, ILFMsgListener
{
	/**
	 * Root of the form; it is built in init, so getView returns null until init has run.
	 */
	private LinearLayout _view = null;
	private LUploadFileView _upview = null;
	private WebView _webview = null;
	private EntityBean _params = null;
	/**
	 * Read from the parameters at each upload start; the return handler sends a JavaScript event
	 * only while this is true.
	 */
	private boolean _docallback = false;

	public LWebServiceUploadFileForm(Context context)
	{
		super(context);

		// The dialog is modal and ignores taps outside it, so a stray tap cannot end it during an
		// upload.
		setModalFrom(true);
		setCloseFormOnOutsideClick(false);

		// Registers for framework messages so onLFMsg can see FormClose and stop the upload.
		addILFMsgListener(this);
	}

	/**
	 * Does nothing unless init has created the upload view and setParameter has stored parameters;
	 * exceptions are swallowed.
	 */
	private void doUpload()
	{
		try
		{
			if(_upview != null)
			{
				if(_params != null)
				{
					// Read before the key check, so parameters without file keys still update the
					// callback flag.
					_docallback = _params.getBoolean("docallback", false);

					// Clears earlier entries so a repeated refresh queues one file rather than
					// adding another.
					_upview.removeAll();

					// Both keys are required; if either is missing the view stays empty and no
					// upload starts.
					if(_params.containsKey("file") && _params.containsKey("pipelinename"))
					{
						// The title falls back to a fixed default when the parameters carry none.
						_upview.addFile(_params.getString("title", "文件上传中"), _params.getString("file"), _params.getString("pipelinename"));

						_upview.start();
					}
				}
			}
		}
		catch(Exception e)
		{}
		finally
		{

		}
	}

	public void setWebView(WebView webview)
	{
		_webview = webview;
	}

	@Override
	public FormParameter getFormParameter()
	{
		FormParameter parameter = null;
		try
		{
			parameter = new FormParameter();

			// Fills the window; the visible dialog width comes from the side padding computed in
			// init.
			parameter.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			parameter.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{

		}
		return parameter;
	}

	@Override
	public View getView()
	{
		return _view;
	}

	@Override
	public void init()
	{
		try
		{
			_view = new LinearLayout(getContext());
			if(_view != null)
			{
				_view.setOrientation(LinearLayout.VERTICAL);
				// Centres a column 280 density units wide, with half the leftover window width as
				// each side's padding; a 1080 px window at density 3 gives (1080 - 840) / 2 = 120
				// px per side.
				int dis = (int) ((FrameworkManager.getInstance().getWinwidth() - 280 * getDensity()) / 2);
				// On a window narrower than the column the padding would be negative, so it falls
				// back to 5 density units.
				if(dis < 0)
				{
					dis = (int) (5 * getDensity());
				}

				_view.setPadding(dis, (int) (10 * getDensity()), dis, (int) (10 * getDensity()));

				LBorderLinearLayout contentwidget = new LBorderLinearLayout(getContext());
				if(contentwidget != null)
				{
					contentwidget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					contentwidget.setOrientation(LinearLayout.VERTICAL);
					contentwidget.setGravity(Gravity.CENTER);
					contentwidget.setFilletRadius(2);
					contentwidget.setBorderColor(Color.parseColor("#EFEFEF"));
					contentwidget.setPadding((int) (10 * getDensity()), (int) (10 * getDensity()), (int) (10 * getDensity()), (int) (10 * getDensity()));

					_view.addView(contentwidget);

					LBorderLinearLayout topwidget = new LBorderLinearLayout(getContext());
					topwidget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * getDensity())));
					topwidget.setGravity(Gravity.CENTER_VERTICAL);
					topwidget.setBorderVisibility(false, false, false, true);
					topwidget.setBorderColor(Color.parseColor("#EFEFEF"));

					contentwidget.addView(topwidget);

					TextView titleview = new TextView(getContext());
					titleview.setTextSize(UIManager.getInstance().FontSize18);
					titleview.setTextColor(Color.parseColor("#333333"));
					titleview.setText("文件上传");
					topwidget.addView(titleview);

					LinearLayout middlewidget = new LinearLayout(getContext());
					middlewidget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					middlewidget.setPadding((int) (5 * getDensity()), (int) (10 * getDensity()), (int) (5 * getDensity()), (int) (10 * getDensity()));
					middlewidget.setOrientation(LinearLayout.VERTICAL);
					middlewidget.setGravity(Gravity.CENTER);

					contentwidget.addView(middlewidget);

					_upview = new LUploadFileView(getContext());
					if(_upview != null)
					{
						android.widget.LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						_upview.setLayoutParams(layoutparam);

						_upview.setReadOnly(true);
						middlewidget.addView(_upview);

						// All three upload callbacks come to this form, but only the return
						// callback does any work.
						_upview.setOnLUploadFileViewFinishListener(this);
						_upview.setOnLUploadFileViewCheckChangeListener(this);
						_upview.setOnLUploadFileViewReturnListener(this);
					}
				}
			}
		}
		catch(Exception e)
		{}
		finally
		{

		}
	}

	@Override
	public void setParameter(EntityBean parameter)
	{
		// Only stored here; the upload begins when refresh runs.
		_params = parameter;
	}

	@Override
	public void refresh()
	{
		// Every refresh reruns the whole upload from the stored parameters.
		doUpload();
	}

	@Override
	public void refreshByTime()
	{}

	@Override
	public void onLUploadFileViewCheckChange(View v, View changeView, boolean hasChecked)
	{}

	@Override
	public void onLUploadFileViewFinish(View v, boolean hasError)
	{}

	@Override
	public void onLUploadFileViewReturn(View v, String title, String value)
	{
		try
		{
			if(_docallback && _webview != null)
			{
				EntityBean cbb = new EntityBean();

				cbb.put("sponsor", "lweb");
				cbb.put("module", "sys");
				cbb.put("service", "callFileUpload");

				EntityBean backbean = new EntityBean();
				backbean.put("serverurl", Global.getInstance().getServerUrl());
				// A null upload value goes out as an empty string, so the page always gets a
				// result field.
				backbean.put("result", value != null ? value : "");
				backbean.put("title", title);

				if(_params != null)
				{
					backbean.put("path", _params.getString("file"));
				}

				cbb.put("result", JSONSerializer.getInstance().Serialize(backbean));

				// Calls the page's handleMNEvent function with the serialized bean as an object
				// literal; the empty callback discards the returned value.
				String ret = "javascript:" + "handleMNEvent" + "(" + JSONSerializer.getInstance().Serialize(cbb) + ")";

				if(_webview != null)
				{
					_webview.evaluateJavascript(ret, new ValueCallback<String>()
					{
						@Override
						public void onReceiveValue(String s)
						{
						}
					});
				}
			}
		}
		catch(Exception e)
		{}
		finally
		{
			// Runs in finally, so the form closes after every return, whether or not the callback
			// was sent or threw.
			closeForm(false);
		}
	}

	@Override
	public Object onLFMsg(int msgId, Object... parameters)
	{
		// Also fires for the close started by the return handler, so the upload view is stopped on
		// every exit.
		if(GlobalEventCode.FormClose == msgId)
		{
			if(_upview != null)
			{
				_upview.stop();
			}
		}
		return null;
	}
}
