/*
 * Shows a web page inside a form: a title bar, a thin load-progress bar and a WebView, either
 * loaded at once or held behind a label with the address and a button, depending on the type
 * value. Each load begins with a blank page. When that page finishes, history is cleared and the
 * stored address is loaded, so back-key handling can skip the blank entry. Links on the form's own
 * host are fetched through the service client on a worker thread and shown with
 * loadDataWithBaseURL; other links load normally. Page scripts reach the view through the "lweb"
 * object, and refresh is what starts a load.
 */
package com.quarador.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own title-bar listener, button click listener and framework message listener;
 * regEvent wires all three in init.
 */
public class LWebFormView extends LFView implements LFormTitleView.ILFormTitleViewListener, View.OnClickListener, ILFMsgListener
{
	/**
	 * Root layout returned by getView; null until init has run.
	 */
	private LinearLayout _view = null;
	private LFormTitleView _titleview = null;
	private LLableView _lableview = null;
	private LBorderLinearLayout _btnview = null;
	/**
	 * Taken from FrameworkManager in the constructor and null if that failed, so every use checks
	 * it first.
	 */
	private WebView _webview = null;
	/**
	 * When set, links on the form's host are fetched through this client, and syncCookies reads
	 * its cookies; otherwise syncCookies falls back to the global client.
	 */
	private LEAPServiceClient _leapclient = null;
	private ProgressView _progressview = null;

	/**
	 * 0 loads the page on refresh; 1 first shows the address label and the button and loads on
	 * click; any other value changes no visibility and loads nothing.
	 */
	private int _type = 0;
	private String _url = null;
	private String _title = null;
	/**
	 * True after setUrl, setData or refresh; the next page to finish (the blank page) then clears
	 * history and loads _url.
	 */
	private boolean _firsttimes = true;
	/**
	 * When true, each finished page's own title replaces the form title; when false, that happens
	 * only while _title is empty.
	 */
	private boolean _autotitle = true;
	/**
	 * Read by setUrl and setData, so it must be set before them to take effect.
	 */
	private boolean _syncCookies = false;
	/**
	 * Kept with _titlegravity so that init can apply values set before the title view exists.
	 */
	private int _titleVisibility = View.VISIBLE;
	private int _titlegravity = Gravity.CENTER;
	Map<String, String> _headers = null;

	/**
	 * Set only by initWeb and never cleared here, so once any page has called it, later pages
	 * count as initialised too.
	 */
	private boolean _initWeb = false;
	// set as each page starts: only pages of the configured server may call the app's services
	private boolean _serverPage = false;

	public LWebFormView(Context context)
	{
		super(context);

		try
		{
			// A failure here is swallowed and leaves _webview null.
			_webview = FrameworkManager.getInstance().getWebView(getContext());
			// Page scripts see this object as "lweb"; only the @JavascriptInterface methods below
			// are reachable from them.
			_webview.addJavascriptInterface(this, "lweb");
		}
		catch (Exception e)
		{

		}
		finally
		{

		}
	}

	private class MyWebCromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			if (_progressview != null)
			{
				// A finished load resets the bar to 0, so only the background strip stays visible
				// until the next load.
				if (100 == newProgress)
				{
					_progressview.setProgress(0);
				}
				else
				{
					_progressview.setProgress(newProgress);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	/**
	 * A full-width strip in the default color, overlaid from the left by a bar whose width is the
	 * progress percentage.
	 */
	private class ProgressView extends View
	{
		private int _width = 0;
		private int _height = 0;
		private int _progress = 0;
		private int _colordefault = Color.parseColor("#239ff4");
		private int _color = Color.rgb(248, 162, 65);
		private Paint _paint;

		public ProgressView(Context context)
		{
			super(context);

			init();
		}

		private void init()
		{
			_paint = new Paint();
			_paint.setDither(true);
			_paint.setAntiAlias(true);
			_paint.setColor(_colordefault);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			// Kept for onDraw, which sizes both rectangles from them.
			_width = w;
			_height = h;

			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			try
			{
				if (canvas != null && _paint != null)
				{
					_paint.setColor(_colordefault);
					canvas.drawRect(0, 0, _width, _height, _paint);

					if (_progress > 0)
					{
						_paint.setColor(_color);
						// Integer math on the view width: width 1080 at progress 40 gives 1080 *
						// 40 / 100 = 432 px filled.
						canvas.drawRect(0, 0, _width * _progress / 100, _height, _paint);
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

		public void setProgress(int progress)
		{
			_progress = progress;

			// Forces a redraw so the new width appears.
			this.invalidate();
		}
	}

	/**
	 * Fetches a URL through the service client's HTTP client and returns the body as UTF-8 text,
	 * or null for an empty URL, no client, a non-200 status, no entity or any exception.
	 */
	private String httpGet(String url)
	{
		HttpGet httpgetmodel = null;
		try
		{
			if (null == url || "".equals(url))
				return null;

			if (null == _leapclient)
				return null;

			HttpClient httpclient = _leapclient.getHttpClient();
			if (null == httpclient)
				return null;

			HttpParams httpParameters = httpclient.getParams();
			if (httpParameters != null)
			{
				// Written into the client's own parameters, so the 10 s connect and 20 s read
				// timeouts stay on that client for its later requests too.
				httpParameters.setParameter("http.connection.timeout", 10000);
				httpParameters.setParameter("http.socket.timeout", 20000);
			}

			HttpGet get = new HttpGet(URI.create(url));
			get.addHeader("Connection", "close");
			httpgetmodel = get;

			// Blocks until the response arrives, so this runs only from the worker thread in
			// shouldOverrideUrlLoading.
			HttpResponse httpresponse = httpclient.execute(httpgetmodel);
			if (null != httpresponse)
			{
				StatusLine status = httpresponse.getStatusLine();
				if (null != status && 200 == status.getStatusCode())
				{
					HttpEntity entity = httpresponse.getEntity();
					if (null != entity)
					{
						return EntityUtils.toString(entity, "UTF-8");
					}
				}
			}

			// Reached for any response that is not a 200 with an entity; the request is aborted to
			// release the connection.
			httpgetmodel.abort();
			return null;
		}
		catch (Exception e)
		{
			if (null != httpgetmodel)
			{
				httpgetmodel.abort();
			}
			return null;
		}
		finally
		{

		}
	}

	private boolean isFormHost(String url)
	{
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(_url))
			return false;

		Uri target = Uri.parse(url);
		Uri form = Uri.parse(_url);
		if (null == target || null == form)
			return false;

		String scheme = target.getScheme();
		// Other schemes, such as a relative path with none, are never treated as the form's host.
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
			return false;

		String host = target.getHost();
		return host != null && host.equalsIgnoreCase(form.getHost());
	}

	/**
	 * Starts the two-step load: the blank page loaded here finishes with _firsttimes set, and
	 * onPageFinished then loads _url and shows the view.
	 */
	private void loadUrl()
	{
		try
		{
			if (_webview != null)
			{
				// Hidden so the blank page is never seen; onPageFinished makes it visible again.
				_webview.setVisibility(View.INVISIBLE);
				_webview.loadUrl("about:blank");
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
	 * Passing true hooks this object up as title, button and message listener; false unhooks all
	 * three.
	 */
	private void regEvent(boolean reg)
	{
		if (_titleview != null)
		{
			_titleview.setListener(reg ? this : null);
		}

		if (_btnview != null)
		{
			_btnview.setOnClickListener(reg ? this : null);
		}

		if (reg)
		{
			addILFMsgListener(this);
		}
		else
		{
			removeILFMsgListener(this);
		}
	}

	/**
	 * Steps back to the nearest earlier history entry that is not the blank page and returns true
	 * only if a non-empty URL was then read from the list.
	 */
	@SuppressLint("NewApi")
	private boolean goBackInWebView()
	{
		String urls = null;

		try
		{
			if (_webview != null)
			{
				WebBackForwardList list = _webview.copyBackForwardList();
				if (list != null)
				{
					// Starts one step back and walks further while the WebView reports that the
					// step is possible.
					for (int i = -1; _webview.canGoBackOrForward(i); i--)
					{
						// Blank entries are skipped, since every load starts with one that
						// clearHistory leaves at the bottom.
						if (!(list.getItemAtIndex(list.getCurrentIndex() + i).getUrl()).equals("about:blank"))
						{
							_webview.goBackOrForward(i);
							WebHistoryItem item = list.getItemAtIndex(-i);
							urls = item.getUrl();
							break;
						}
					}
				}
			}

			// Any exception in the loop falls through to the final return false.
			return !TextUtils.isEmpty(urls);
		}
		catch (Exception e)
		{

		}
		finally
		{

		}

		return false;
	}

	public void setHeaders(Map<String, String> headers)
	{
		_headers = headers;
	}

	@SuppressWarnings("deprecation")
	public void setSyncCookies(boolean syncCookies)
	{
		_syncCookies = syncCookies;
	}

	/**
	 * Removes every cookie in the WebView's cookie store, not just those of the form's host.
	 */
	private void cleanCookies()
	{
		try
		{
			CookieSyncManager.createInstance(getContext());

			CookieManager manager = CookieManager.getInstance();
			if (manager != null)
			{
				manager.removeAllCookie();

				// Below API 21 the cookie store is written out through CookieSyncManager; from 21
				// on, flush does the same.
				if (21 > Build.VERSION.SDK_INT)
					CookieSyncManager.getInstance().sync();
				else
					CookieManager.getInstance().flush();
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
	 * Copies the service client's cookies into the WebView store for the host of the given URL, so
	 * pages loaded there carry the same session cookies.
	 */
	public void syncCookies(String url)
	{
		try
		{
			if (!TextUtils.isEmpty(url))
			{
				LEAPServiceClient client = _leapclient;
				if (null == client)
					client = Global.getInstance().getClient();

				if (client != null)
				{
					List<Cookie> cookies = client.getCookies();
					if (cookies != null)
					{
						CookieSyncManager.createInstance(getContext());

						CookieManager manager = CookieManager.getInstance();
						if (manager != null)
						{
							manager.setAcceptCookie(true);

							Uri uri = Uri.parse(url);
							if (uri != null)
							{
								for (int i = 0; i < cookies.size(); i++)
								{
									// Only name and value are copied, as "name=value"; the
									// cookie's domain, path and expiry are not carried over.
									String cookieValue = cookies.get(i).getName() + "=" + cookies.get(i).getValue();
									manager.setCookie(uri.getHost(), cookieValue);
								}
							}

							if (21 > Build.VERSION.SDK_INT)
								CookieSyncManager.getInstance().sync();
							else
								CookieManager.getInstance().flush();
						}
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

	public WebView getWebView()
	{
		return _webview;
	}

	public void setType(int type)
	{
		_type = type;
	}

	public void setTitle(String title)
	{
		_title = title;
	}

	/**
	 * Resets _firsttimes so the next refresh or button click loads this address; with cookie sync
	 * on, the WebView store is first emptied and then refilled from the client.
	 */
	public void setUrl(String url)
	{
		_url = url;
		_firsttimes = true;

		if (_syncCookies)
		{
			cleanCookies();
			syncCookies(url);
		}
	}

	/**
	 * Same effect as setTitle plus setUrl, with the cookie work done before the fields change.
	 */
	@Deprecated
	public void setData(String title, String url)
	{
		if (_syncCookies)
		{
			cleanCookies();
			syncCookies(url);
		}

		_title = title;
		_url = url;
		_firsttimes = true;
	}

	public void setAutoTitle(boolean autotitle)
	{
		_autotitle = autotitle;
	}

	public void setLeapClient(LEAPServiceClient client)
	{
		_leapclient = client;
	}

	/**
	 * Builds the view tree top to bottom: title bar, 2 dp progress strip, then a weighted area
	 * holding the hidden label, the hidden button and the WebView.
	 */
	@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" }) @Override
	public void init()
	{
		try
		{
			if (null != getContext())
			{
				_view = new LinearLayout(getContext());
				if (_view != null)
				{
					_view.setOrientation(LinearLayout.VERTICAL);
					_view.setBackgroundColor(Color.WHITE);

					_titleview = new LFormTitleView(getContext());
					if (_titleview != null)
					{
						_titleview.setTitle("");
						_titleview.setVisibility(_titleVisibility);
						_titleview.setTitleGravity(_titlegravity);

						_view.addView(_titleview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}

					_progressview = new ProgressView(getContext());
					if (_progressview != null)
					{
						// Height 2 dp: on a density of 3.0 that is 6 px.
						_view.addView(_progressview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getDensity() * 2)));
					}

					LinearLayout childview = new LinearLayout(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					// Height 0 with weight 1 lets this area take all space left under the title
					// and the progress strip.
					params.weight = 1.0f;
					childview.setLayoutParams(params);
					childview.setOrientation(LinearLayout.VERTICAL);
					childview.setBackgroundColor(Color.WHITE);
					childview.setGravity(Gravity.CENTER_HORIZONTAL);

					_lableview = new LLableView(getContext());
					if (null != _lableview)
					{
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params1.setMargins((int) (getDensity() * 10), (int) (getDensity() * 10), (int) (getDensity() * 10), (int) (getDensity() * 10));
						_lableview.setLayoutParams(params1);
						_lableview.setMinHeight((int) (getDensity() * 120));
						_lableview.setBorderVisibility(true, true, true, true);
						_lableview.setBorderColor(Color.parseColor("#f4f2f3"));
						// Label and button start hidden; refresh shows them only for type 1.
						_lableview.setVisibility(View.GONE);
						childview.addView(_lableview);
					}

					_btnview = new LBorderLinearLayout(getContext());
					if (null != _btnview)
					{
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, (int) (getDensity() * 36));
						_btnview.setLayoutParams(params1);
						_btnview.setPadding((int) (getDensity() * 20), 0, (int) (getDensity() * 20), 0);
						_btnview.setFilletRadius(2);
						_btnview.setGravity(Gravity.CENTER);
						_btnview.setBackgroundColor(Color.parseColor("#18B4ED"));
						_btnview.setBorderColor(Color.parseColor("#18B4ED"));
						_btnview.setVisibility(View.GONE);

						TextView tv = new TextView(getContext());
						tv.setTextSize(UIManager.getInstance().FontSize14);
						tv.setTextColor(Color.WHITE);
						tv.setText("继续访问");
						_btnview.addView(tv);
						childview.addView(_btnview);
					}

					if (_webview != null)
					{
						_webview.setWebChromeClient(new MyWebCromeClient());



						_webview.setWebViewClient(new WebViewClient()
						{
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url)
							{
								try
								{
									// Same-host links go through httpGet only when a service
									// client was set; without one, every link loads normally.
									if (_leapclient != null && isFormHost(url))
									{
										// the page is fetched off the UI thread and shown under its own address
										new Thread(new Runnable()
										{
											@Override
											public void run()
											{
												// The fetch runs on a worker thread because httpGet
												// blocks on the network.
												final String data = httpGet(url);

												view.post(new Runnable()
												{
													@Override
													public void run()
													{
														// Loading back on the UI thread, with the link as
														// base URL and history URL, so relative links and
														// the history list use the real address.
														view.loadDataWithBaseURL(url, data, "text/html", "UTF-8", url);
													}
												});
											}
										}).start();
									}
									else
										view.loadUrl(url);

									// True means the WebView does not load the URL itself; both
									// branches have already started a load.
									return true;
								}
								catch (Exception e)
								{

								}
								finally
								{

								}

								return super.shouldOverrideUrlLoading(null, (String) null);
							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon)
							{
								_serverPage = LWebView.isServerPage(url);

								super.onPageStarted(view, url, favicon);
							}

							@Override
							public void onPageFinished(WebView view, String url)
							{
								try
								{
									// Logged at error level for every finished page.
									super.onPageFinished(view, url);
									Log.e("LWebFormView", url);

									if (_firsttimes)
									{
										_firsttimes = false;

										// Clearing history while the blank page is current leaves
										// only that entry, so back navigation cannot reach earlier
										// forms.
										view.clearHistory();
										// Loading _url here starts the real page; it does not
										// re-enter this block because _firsttimes was cleared just
										// above.
										view.loadUrl(_url);

										view.setVisibility(View.VISIBLE);
									}

									if (!"about:blank".equals(url))
									{
										// A page title replaces the form title only when autotitle
										// is on or no title was set.
										if (_titleview != null && (_autotitle || TextUtils.isEmpty(_title)) && view != null)
										{
											String title1 = view.getTitle();
											if (!TextUtils.isEmpty(title1))
												_titleview.setTitle(title1);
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
						});
						_webview.setDownloadListener(new DownloadListener()
						{
							@Override
							public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
									long contentLength)
							{
								try
								{
									// Downloads are handed to whatever app handles ACTION_VIEW for
									// the URL.
									if (getContext() != null && url != null && !"".equals(url))
									{
										Uri uri = Uri.parse(url);
										if (uri != null)
										{
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											getContext().startActivity(intent);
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
						});

						childview.addView(_webview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					}

					_view.addView(childview);
				}
			}

			// Runs even if no context was present, so listeners are registered in every case
			// unless an exception occurs earlier.
			regEvent(true);
		}
		catch (Exception e)
		{

		}
		finally
		{

		}
	}

	@Override
	public void OnDestroy()
	{
		if (_webview != null)
		{
			// Handed back to FrameworkManager, which supplied it in the constructor.
			FrameworkManager.getInstance().removeWebView(_webview);
		}

		super.OnDestroy();
	}

	/**
	 * Returns an empty parameter object; none of this view's state is put into it.
	 */
	@Override
	public FormParameter getFormParameter()
	{
		try
		{
			FormParameter parameter = new FormParameter();

			return parameter;
		}
		catch (Exception e)
		{

		}
		finally
		{

		}

		return null;
	}

	@Override
	public View getView()
	{
		return _view;
	}

	@Override
	public void refresh()
	{
		// Set again so the next finished page (the blank one from loadUrl) reloads _url.
		_firsttimes = true;

		if (_titleview != null)
		{
			_titleview.setTitle(_title == null ? "" : _title);
		}

		if (_lableview != null)
		{
			_lableview.setText(_url);
		}

		// Type 0 loads straight away; the WebView is made visible here, but loadUrl hides it again
		// until the blank page finishes.
		if (_type == 0)
		{
			if (_lableview != null)
			{
				_lableview.setVisibility(View.GONE);
			}

			if (_btnview != null)
			{
				_btnview.setVisibility(View.GONE);
			}

			if (_webview != null)
			{
				_webview.setVisibility(View.VISIBLE);
			}

			loadUrl();
		}
		else if (1 == _type)
		{
			if (_lableview != null)
			{
				_lableview.setVisibility(View.VISIBLE);
			}

			if (_btnview != null)
			{
				_btnview.setVisibility(View.VISIBLE);
			}

			if (_webview != null)
			{
				_webview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refreshByTime()
	{

	}

	@Override
	public void onLFormTitleViewButtonClick(View view, String name)
	{

	}

	@Override
	public void onLFormTitleViewBackClick(View view)
	{
		// The title bar's back button closes the form without checking web history.
		closeForm(false);
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Only the button triggers a load; it then matches the type 0 branch of refresh.
			if (v != null && v == _btnview)
			{
				if (_lableview != null)
				{
					_lableview.setVisibility(View.GONE);
				}

				if (_btnview != null)
				{
					_btnview.setVisibility(View.GONE);
				}

				if (_webview != null)
				{
					_webview.setVisibility(View.VISIBLE);
				}

				loadUrl();
			}
		}
		catch (Exception e)
		{

		}
		finally
		{

		}
	}

	@Override
	public Object onLFMsg(int msgid, Object... args)
	{
		switch (msgid)
		{
			// Android back key
			case GlobalEventCode.FormClose:
			{
				try
				{
					if (_webview != null)
					{
						// When the WebView has earlier pages, the result is false if it stepped
						// back and true if it did not; with no earlier pages or no WebView it is
						// true, and an exception falls through to null.
						if (_webview.canGoBack())
						{
							return !goBackInWebView();
						}
						else
							return true;
					}
					return true;
				}
				catch (Exception e)
				{
				}
				finally
				{

				}
			}
				break;
			default:
				break;
		}

		return null;
	}

	/**
	 * Stored so init applies it when called before the title view exists, and applied at once
	 * otherwise.
	 */
	public void setFormTitleVisibility(int visibility)
	{
		_titleVisibility = visibility;

		if (_titleview != null)
		{
			_titleview.setVisibility(visibility);
		}
	}

	/**
	 * The redraw is posted so the new gravity shows without waiting for another change.
	 */
	public void setFormTitleGravity(int gravity)
	{
		_titlegravity = gravity;

		if (_titleview != null)
		{
			_titleview.setTitleGravity(gravity);
			_titleview.postInvalidate();
		}
	}

	/**
	 * Called by a page script to allow later call requests.
	 */
	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void initWeb()
	{
		_initWeb = true;
	}

	/**
	 * Forwards a page's service request to FrameworkManager with the WebView, only after initWeb
	 * and only while the current page counts as a server page; empty module or service names are
	 * dropped.
	 */
	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void call(String moduleName, String serviceName, String parameter)
	{
		try
		{
			if (_initWeb && _serverPage && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(serviceName))
			{
				EntityBean attribute = new EntityBean();
				// The called service gets a form level one above this form.
				attribute.put("FormLevel", getFormLevel() + 1);

				FrameworkManager.getInstance().callWebService(_webview, attribute, moduleName, serviceName, parameter);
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
	 * Any page may call this; the value also becomes _title, so a later refresh shows it again.
	 */
	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void setFormTitle(String title)
	{
		try
		{
			_title = title;
			if (_titleview != null)
				_titleview.setTitle(title);
		}
		catch (Exception e)
		{

		}
		finally
		{

		}
	}
}
