/*
 * Hosts a page in a WebView under a thin progress bar, stacked vertically in this layout, and
 * exposes this object to page script as "lweb". A URL is stored with setUrl and loaded on the
 * first refresh, or loaded at once with loadUrl. When cookie sync is on, the WebView's cookies are
 * first replaced with those of the service client. Link taps either reload in place or open a new
 * form view, depending on the load type. Script calls for resizing and opening forms are posted to
 * a Handler, so the layout work runs on the thread that built the view. The back key walks the
 * page history, skipping about:blank entries.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILKeyBackListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * webview的自动加载和js方法回调
 */
public class LWebView extends LinearLayout implements IModule, Handler.Callback, ILKeyBackListener
{
	/**
	 * Bar 2 dp tall, shown while a page loads and hidden when it finishes.
	 */
	private ProgressView _progressview = null;
	private WebView _webview = null;
	private LWebFormView _formview = null;
	private float _density = 1.0f;
	/**
	 * With 0, every link loads in this view. With 1, links from a tapped element open a form. Any
	 * other value leaves the WebView's default handling.
	 */
	private int _urlloadtype = 0;
	private boolean _autoheight = false;
	private boolean _syncCookies = false;
	/**
	 * Handed on unchanged to the form view opened for links.
	 */
	Map<String, String> _headers = null;
	private String _currenturl = null;
	/**
	 * refresh loads _currenturl only while this is true, and setUrl sets it again.
	 */
	private boolean _firsttimes = true;
	/**
	 * Sent with each service call as "FormLevel" and used when showing a form.
	 */
	private int _formlevel = 0;
	private String _title = null;
	/**
	 * Set by page script through initWeb and never cleared here; call ignores requests until it is
	 * set.
	 */
	private boolean _initWeb = false;
	// set as each page starts: only pages of the configured server may call the app's services
	private boolean _serverPage = false;
	private Handler _handler = null;
	private ILWebViewListener _listener = null;
	private LEAPServiceClient _leapclient = null;

	public LWebView(Context context)
	{
		super(context);

		init();

		// The Handler is bound to the looper of the thread running the constructor, so messages
		// sent from script callbacks are handled there.
		_handler = new Handler(this);
	}

	/**
	 * Posts a resize as message 0; a dimension of 0 means "leave unchanged".
	 */
	private void changeSize(int width, int height)
	{
		try
		{
            if (_handler != null)
            {
                Message msg = _handler.obtainMessage();
                if (msg != null)
                {
                    msg.what = 0;
                    msg.arg1 = width;
                    msg.arg2 = height;
                    _handler.sendMessage(msg);
                }
            }

        }
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	/**
	 * Sizes are in dp and are scaled by density: height 300 at density 2 gives 600 px, and width 0
	 * keeps the current width. Layout params created here start at full width with the raw height,
	 * which is then overwritten when height is positive.
	 */
	private void setSize(int width, int height)
	{
		try
		{
			if(height > 0 || width > 0)
			{
				ViewGroup.LayoutParams params = this.getLayoutParams();
				if(params == null)
				{
					params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				}

				if(params != null)
				{
					if(width > 0)
					{
						params.width = (int) (width * FrameworkManager.getInstance().getDensity());
					}

					if(height > 0)
					{
						params.height = (int) (height * FrameworkManager.getInstance().getDensity());
					}

					this.setLayoutParams(params);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

    /**
     * Returns the body of a 200 response as UTF-8 text, using the service client's HttpClient. It
     * returns null for an empty URL, a missing client, any other status, a missing entity or any
     * exception.
     */
    private String httpGet(String url)
    {

        HttpGet request = null;
        try
        {
            if (url != null && !"".equals(url) && _leapclient != null)
            {
                HttpClient httpclient = _leapclient.getHttpClient();

                if (httpclient != null)
                {
                    HttpParams params = httpclient.getParams();

                    if (params != null)
                    {
                        // The timeouts are set on the client's own parameter object (10 s to
                        // connect, 20 s to read), so they also apply to its later requests.
                        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
                    }

                    request = new HttpGet(URI.create(url));

                    // Asks the server to close the connection, so it is not kept for reuse.
                    request.addHeader("Connection", "close");

                    HttpResponse response = httpclient.execute(request);

                    if (response != null)
                    {
                        StatusLine status = response.getStatusLine();

                        if (status != null)
                        {
                            if (HttpStatus.SC_OK == status.getStatusCode())
                            {
                                HttpEntity entity = response.getEntity();

                                if (entity != null)
                                {
                                    return EntityUtils.toString(entity, "UTF-8");
                                }
                            }
                        }
                    }

                    // Reached only when no body was returned; aborting releases the connection.
                    request.abort();
                }
            }
        }
        catch (Exception e)
        {
            if (request != null)
            {
                request.abort();
            }
        }
        finally
        {

        }
        return null;
    }

	/**
	 * Same-origin test: the scheme and host are compared ignoring case, and the port must match
	 * exactly. Uri.getPort gives -1 when no port is written, so a page naming port 443 does not
	 * match a server URL that omits it.
	 */
	static boolean isServerPage(String url)
	{
		String server = Global.getInstance().getServerUrl();
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(server))
		{
			return false;
		}

		Uri page = Uri.parse(url);
		Uri own = Uri.parse(server);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(own.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(own.getHost()) && page.getPort() == own.getPort();
	}

	private void cleanCookies()
	{
		try
		{
			// On older platforms CookieSyncManager must exist before cookies are synced.
			CookieSyncManager.createInstance(this.getContext());

			CookieManager cookieManager = CookieManager.getInstance();

			if(cookieManager != null)
			{
				// All WebView cookies are removed, not only those for one host. The change is then
				// persisted with sync below API 21 and flush from 21 on.
				cookieManager.removeAllCookie();

				if(21 > Build.VERSION.SDK_INT)
				{
					CookieSyncManager.getInstance().sync();
				}
				else
				{
					CookieManager.getInstance().flush();
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	// 网页内返回 返回true 则表示在webview内返回的,false表示退出webview并且网页返回退出窗口
	private boolean goBackInWebView()
	{
		String strurl = null;
		try
		{
			if(this._webview != null)
			{
				WebBackForwardList backList;
				backList = this._webview.copyBackForwardList();
				if(backList != null)
				{
					// Starts one step back and moves further back past about:blank entries. For
					// history [A, about:blank, current], step -1 is blank, so the view jumps by -2
					// to A.
					int step = -1;
					while(this._webview.canGoBackOrForward(step))
					{
						String url = backList.getItemAtIndex(backList.getCurrentIndex() + step).getUrl();
						if(!url.equals("about:blank"))
						{
							this._webview.goBackOrForward(step);

							strurl = backList.getItemAtIndex(-step).getUrl();

							break;
						}

						step--;
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
		}

		// True only when strurl holds a non-empty URL. If every earlier entry is about:blank,
		// nothing navigates and false is returned.
		return TextUtils.isEmpty(strurl) ? false : true;
	}

	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();

			this.setOrientation(LinearLayout.VERTICAL);

			_progressview = new ProgressView(this.getContext());
			if(_progressview != null)
			{
				_progressview.setVisibility(View.GONE);

				LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * _density));

				this.addView(_progressview, layoutparam);
			}

			_webview = FrameworkManager.getInstance().getWebView(this.getContext());
			if(_webview != null)
			{
				// A height of 0 with weight 1 makes the WebView take all vertical space left under
				// the bar.
				LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

				layoutparam.weight = 1;

				_webview.setLayoutParams(layoutparam);

				this.addView(_webview);

				_webview.setWebChromeClient(new MyWebCromeClient());

				// Every @JavascriptInterface method below becomes callable from any page loaded
				// here; only call checks _initWeb and _serverPage.
				_webview.addJavascriptInterface(this, "lweb");

				_webview.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView webview, String url)
					{
						try
						{
							// 若url有变化 则加入到stack当中去
							// 用于打开本页面超链接
							if(_urlloadtype == 0)
							{
								// Returning true marks the link as handled after loading it into
								// the same view.
								if(webview != null)
								{
									webview.loadUrl(url);
								}
								return true;
							}
							else if(1 == _urlloadtype)
							{
								// 打开窗口
								if(webview != null)
								{
									// Only hit-test types above 0 (UNKNOWN_TYPE) open a form, so
									// navigations without a hit element, such as script redirects,
									// fall through. The form is shown through the handler because
									// it touches views.
									WebView.HitTestResult result = webview.getHitTestResult();

									if(result != null)
									{
										int type = result.getType();

										if(type > 0)
										{
											Message msg = _handler.obtainMessage();
											if(msg != null)
											{
												msg.what = 1;

												msg.obj = url;

												_handler.sendMessage(msg);
											}

											return true;
										}
									}
								}
							}
						}
						catch(Exception e)
						{
							
						}
						finally
						{
							
						}

						// The base WebViewClient returns false, so the WebView loads the URL
						// itself.
						return super.shouldOverrideUrlLoading((WebView) null, (String) null);
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						// Re-evaluated on every page start, so moving off the configured server
						// turns off call before the new page's script runs.
						_serverPage = isServerPage(url);

						if(_progressview != null && _progressview.getVisibility() == View.GONE)
						{
							_progressview.setVisibility(View.VISIBLE);
						}

						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView webview, String url)
					{
						try
						{
							super.onPageFinished(webview, url);

							if(_progressview != null)
							{
								_progressview.setVisibility(View.GONE);
							}

							if(_listener != null)
							{
								_listener.OnLWebViewLoadFinish(url);
							}

							if(_autoheight)
							{
								// The content height is handed to setSize, which scales it by
								// density: 1200 at density 2 becomes 2400 px.
								changeSize(0, webview.getContentHeight());
							}
						}
						catch(Exception e)
						{
							
						}
						finally
						{
							
						}
					}
				});
			}
		}
		catch(Exception e)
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

	public void setSyncCookies(boolean sync)
	{
		_syncCookies = sync;
	}

	/**
	 * Copies each cookie of the service client as a bare name=value pair for the URL's host. The
	 * client is this view's own one or, if none is set, the global one. With no expiry given,
	 * these become session cookies.
	 */
	public void syncCookies(String url)
	{
		try
		{
			if(!TextUtils.isEmpty(url))
			{
				LEAPServiceClient client = _leapclient;

				if(client == null)
				{
					client = Global.getInstance().getClient();
				}

				if(client != null)
				{
					List<Cookie> cookies = client.getCookies();

					if(cookies != null)
					{
						CookieSyncManager.createInstance(this.getContext());
						CookieManager cookieManager = CookieManager.getInstance();

						if(cookieManager != null)
						{
							cookieManager.setAcceptCookie(true);

							Uri uri = Uri.parse(url);

							if(uri != null)
							{
								for(int i = 0; i < cookies.size(); i++)
								{
									cookieManager.setCookie(uri.getHost(), cookies.get(i).getName() + "=" + cookies.get(i).getValue());
								}
							}

							if(21 > Build.VERSION.SDK_INT)
							{
								CookieSyncManager.getInstance().sync();
							}
							else
							{
								CookieManager.getInstance().flush();
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	public void setLeapClient(LEAPServiceClient client)
	{
		_leapclient = client;
	}

	public void setListener(ILWebViewListener listener)
	{
		_listener = listener;
	}

	public void setAutoHeight(boolean enable)
	{
		_autoheight = enable;
	}

	public void setFormlevel(int level)
	{
		_formlevel = level;
	}

	// 0 本页面打开地址, 1 表示form打开地址
	public void setUrlLoadingType(int urlloadtype)
	{
		_urlloadtype = urlloadtype;
	}

	/**
	 * Stores the URL without loading it, so the next refresh loads it. When sync is on, the
	 * WebView is left holding only the client's cookies.
	 */
	public void setUrl(String url)
	{
		try
		{
			_firsttimes = true;
			_currenturl = url;

			if(_syncCookies)
			{
				cleanCookies();
				syncCookies(url);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	/**
	 * Ignores an empty URL. Because setUrl sets _firsttimes again, a later refresh loads the same
	 * URL once more.
	 */
	public void loadUrl(String url)
	{
		try
		{
			if(!TextUtils.isEmpty(url))
			{
				setUrl(url);

				if(_webview != null)
				{
					_webview.loadUrl(_currenturl);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	/**
	 * onLKeyBack is only reached while registered, so every regKeyBack needs a matching
	 * unregKeyBack.
	 */
	public void regKeyBack()
	{
		FrameworkManager.getInstance().addKeyBackListener(this);
	}

	public void unregKeyBack()
	{
		FrameworkManager.getInstance().removeKeyBackListener(this);
	}

	/**
	 * Called by page script; the flag stays set for all later pages in this view.
	 */
	@JavascriptInterface
	public void initWeb()
	{
		_initWeb = true;
	}

	/**
	 * Forwards a service request to the framework along with this view's form level. It runs only
	 * after initWeb, while the page is on the configured server, and with non-empty module and
	 * service names; params is passed as given.
	 */
	@JavascriptInterface
	public void call(String modulename, String serverName, String params)
	{
		try
		{
            if (_initWeb && _serverPage && !TextUtils.isEmpty(modulename) && !TextUtils.isEmpty(serverName)) {
                EntityBean beanpars = new EntityBean();
                beanpars.put("FormLevel", _formlevel);
                FrameworkManager.getInstance().callWebService(_webview,
                        beanpars, modulename, serverName, params);
            }
        }
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	@JavascriptInterface
	public void setFormTitle(String title)
	{
		_title = title;
	}

	/**
	 * Turns off auto height, so later page finishes do not replace the height chosen by script.
	 */
	@JavascriptInterface
	public void setHeight(int height)
	{
		_autoheight = false;
		changeSize(0, height);
	}

	@JavascriptInterface
	public void setWidth(int width)
	{
		changeSize(width, 0);
	}

	/**
	 * Message 0 resizes the view. Message 1 opens the form: one LWebFormView is reused for all
	 * links and receives the current cookie, header, client and title settings each time.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		try
		{
            if (msg != null) {
                if (msg.what == 0) {
                    setSize(msg.arg1, msg.arg2);
                } else if (1 == msg.what) {
                    if (_formview == null) {
                        _formview = new LWebFormView(this.getContext());
                    }
                    if (msg.obj != null) {
                        _formview.setSyncCookies(_syncCookies);
                        _formview.setHeaders(_headers);
                        _formview.setLeapClient(_leapclient);
                        _formview.setData(_title, msg.obj.toString());
                        FrameworkManager.getInstance().showForm(this.getContext(), _formview, _formlevel);
                    }
                }
            }
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return false;
	}

	@Override
	public void invokeMethod(String method, Object... parameters)
	{

	}

	/**
	 * Hands the WebView back to the framework that supplied it in init.
	 */
	@Override
	public void OnDestroy()
	{
		if(_webview != null)
		{
			FrameworkManager.getInstance().removeWebView(_webview);
		}
	}

	/**
	 * Loads the stored URL only on the first refresh after setUrl or loadUrl; later refreshes do
	 * nothing until a new URL is set.
	 */
	@Override
	public void refresh()
	{
		try
		{
			if(_firsttimes)
			{
				_firsttimes = false;

				if(!TextUtils.isEmpty(_currenturl))
				{
					if(_webview != null)
					{
						_webview.loadUrl(_currenturl);
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	@Override
	public void setListener(IListener listener)
	{

	}

	@Override
	public void setParameter(EntityBean bean)
	{

	}

	/**
	 * True means the back press was handled by page history. False, including when there is no
	 * history, lets the framework close the window.
	 */
	@Override
	public boolean onLKeyBack(int keycode, KeyEvent event)
	{
		try
		{
			if(_webview != null)
			{
				if(_webview.canGoBack())
				{
					return goBackInWebView();
				}
				else
				{
					return false;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}

		return false;
	}

	private class MyWebCromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView webview, int newProgress)
		{
			if(_progressview != null)
			{
				// At 100 the bar resets to 0, so only the background color is drawn until the
				// page-finished callback hides it.
				if(100 == newProgress)
				{
					_progressview.setProgress(0);
				}
				else
				{
					_progressview.setProgress(newProgress);
				}
			}

			super.onProgressChanged(webview, newProgress);
		}
	}

	public interface ILWebViewListener
	{
		public void OnLWebViewLoadFinish(String url);
	}

	/**
	 * Draws the full width in the default color, then the loaded share in the progress color.
	 */
	private class ProgressView extends View
	{
		private Paint _paint;
		private int _width = 0;
		private int _height = 0;
		private int _progress = 0;
		private int _colordefault = Color.parseColor("#239ff4");
		private int _color = Color.rgb(248, 162, 65);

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
			_width = w;
			_height = h;
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			try
			{
                if (canvas != null && _paint != null) {
                    _paint.setColor(_colordefault);
                    canvas.drawRect(0, 0, _width, _height, _paint);

                    if (_progress > 0) {
                        _paint.setColor(_color);
                        // Multiplying before dividing keeps integer precision: width 1080 at
                        // progress 40 fills 432 px.
                        canvas.drawRect(0, 0, (_width * _progress) / 100, _height, _paint);
                    }
                }
            }
			catch(Exception e)
			{
				
			}
			finally
			{
				
			}
		}

		public void setProgress(int progress)
		{
			_progress = progress;

			// Invalidating schedules onDraw with the new value.
			this.invalidate();
		}
	}
}
