/*
 * Keeps one process-wide Apache HttpClient and builds on it static helpers for UTF-8 form POSTs,
 * GET downloads into memory or into a file with resume, and multipart uploads of a bitmap or a
 * file. getHttpClient creates the client lazily through getNewHttpClient, and every helper fetches
 * it from there. The download and post helpers write their timeouts into that shared client's
 * parameters, so the values stay in force for later calls on any thread until another helper
 * overwrites them. Most failures come back as null or false and are logged, while the upload
 * helpers throw RuntimeException on a non-200 status or an I/O failure. ProcessHandler callbacks
 * receive start, progress, completion and error events from the file download and from the
 * uploads.
 */
package com.quarador.LEAP.Base.Util;

import android.graphics.Bitmap;
import android.util.Log;

import com.quarador.android.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * Static-only helper class. The suppressed warning covers the deprecated Apache HTTP classes used
 * throughout.
 */
@SuppressWarnings("deprecation")
public class CustomerHttpClient
{
	/**
	 * Milliseconds to wait for a free pooled connection. It is read only when a client is built,
	 * so changing it later has no effect on a client that already exists.
	 */
	private static int connManagerTimeout = 10000;// 获取连接的最大等待时间 的时间
	/**
	 * Connect and read timeouts in milliseconds. They are applied when the client is built and are
	 * also the defaults the two short post overloads pass on.
	 */
	private static int connectTimeout = 20000; // 连接超时
	private static int socketTimeout = 40000; // 读取数据超时

	/**
	 * The shared client. It stays null until the first getHttpClient call or a setHttpClient call.
	 */
	private static DefaultHttpClient client = null;

	private CustomerHttpClient()
	{

	}

	/**
	 * Replaces the shared client for all later calls. Passing null makes the next getHttpClient
	 * call build a new client.
	 */
	public static void setHttpClient(DefaultHttpClient client)
	{
		CustomerHttpClient.client = client;
	}

	/**
	 * Synchronized so that concurrent first callers share one instance. If building fails, the
	 * field stays null, this method returns null, and the next call tries again.
	 */
	public synchronized static HttpClient getHttpClient()
	{
		if (client == null)
		{
			client = getNewHttpClient();
		}

		return client;
	}

	/**
	 * Builds a new client on each call without storing it. It returns null if any setup step
	 * throws.
	 */
	public synchronized static DefaultHttpClient getNewHttpClient()
	{
		try
		{
			HttpParams params = new BasicHttpParams();

			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// With Expect: 100-continue, a POST sends its headers first and waits for the server's
			// go-ahead before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
			        .setUserAgent(
		                params,
		                "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1 like LEAPMobie");

			// 超时设置
			/* 从连接池中取连接的超时时间 */
			ConnManagerParams.setTimeout(params, connManagerTimeout);
			/* 连接超时 */
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			/* 请求超时 */
			HttpConnectionParams.setSoTimeout(params, socketTimeout);

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Plain sockets serve http on the default port 80, and the default SSL socket factory
			// serves https on 443.
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			// The thread-safe connection manager lets this single instance serve requests from
			// many threads at once.
			DefaultHttpClient clienttemp = new DefaultHttpClient(conMgr, params);
			// Asks for gzip bodies only when the caller has not set Accept-Encoding itself.
			clienttemp.addRequestInterceptor(new HttpRequestInterceptor()
			{
				@Override
				public void process(final HttpRequest request, final HttpContext context)
				        throws HttpException, IOException
				{
					if (!request.containsHeader("Accept-Encoding"))
					{
						request.addHeader("Accept-Encoding", "gzip");
					}
				}
			});

			// Wraps the entity when any element of Content-Encoding is gzip, and returns on the
			// first match so the entity is never wrapped twice.
			clienttemp.addResponseInterceptor(new HttpResponseInterceptor()
			{
				@Override
				public void process(final HttpResponse response, final HttpContext context) throws HttpException,
				        IOException
				{
					// A response without a body, such as a 204 reply, has no entity and no encoding.
					final HttpEntity entity = response.getEntity();
					final Header ceheader = entity != null ? entity.getContentEncoding() : null;
					if (ceheader != null)
					{
						HeaderElement[] codecs = ceheader.getElements();
						// For example, "Content-Encoding: deflate, gzip" yields two elements, and
						// the second one matches.
						for (int i = 0; i < codecs.length; i++)
						{
							if (codecs[i].getName().equalsIgnoreCase("gzip"))
							{
								response.setEntity(new GzipCompressingEntity(response.getEntity()));
								return;
							}
						}
					}
				}
			});

			return clienttemp;
		}
		catch (Exception e)
		{
			return null;
		}
	}

    /**
     * 发送 post请求
     * @param url
     * @return
     */
	public static String post(String url)
	{
        // Uses the default 20000 ms connect and 40000 ms read timeouts. Because the list is null,
        // the POST is sent without a body.
        return post(connectTimeout, socketTimeout, url, null);
	}

    /**
     * 发送 post请求
     * @param url
     * @param params
     * @return
     */
	public static String post(String url, List<NameValuePair> params)
	{
        // The same defaults as above, with params sent as a UTF-8 form body.
        return post(connectTimeout, socketTimeout, url, params);
	}

	/**
	 * Fetches the whole body into memory. It returns the bytes only for a 200 status, and null for
	 * a null or empty url, a missing client, any other status, or any exception. A 200 reply
	 * without an entity gives an empty array, because the buffer is created before the entity
	 * check.
	 */
	public static byte[] download(String url)
	{
		byte[] result = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try
		{
			if (url != null)
			{
				if (!"".equals(url))
				{
					HttpClient httpclient = getHttpClient();
					if (httpclient != null)
					{
						// These 10000 ms timeouts are written into the shared client's parameters,
						// so later requests inherit them.
						HttpParams params = httpclient.getParams();
						// 连接时间
						params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
						// 读取数据超时
						params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

						HttpGet httpget = new HttpGet(URI.create(url));
						// Asks the server to close the connection after this response instead of
						// keeping it alive.
						httpget.addHeader("Connection", "close");
						HttpResponse response = httpclient.execute(httpget);
						if (response != null)
						{
							StatusLine statusline = response.getStatusLine();
							if (statusline != null)
							{
								// On any status other than 200, the request is aborted, which
								// releases the connection without reading the body.
								if (HttpStatus.SC_OK == statusline.getStatusCode())
								{
									baos = new ByteArrayOutputStream();
									HttpEntity entiy = response.getEntity();
									if (entiy != null)
									{
										is = entiy.getContent();
										if (is != null)
										{
											byte[] buffer = new byte[10 * 1024];
											int n = -1;
											while ((n = is.read(buffer)) != -1)
											{
												baos.write(buffer, 0, n);
											}
										}
									}
									if (baos != null)
									{
										result = baos.toByteArray();
										// Nulled after closing so that the finally block skips it.
										baos.close();
										baos = null;
									}
								}
								else
								{
									httpget.abort();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any data read before the exception is discarded.
			result = null;
		}
		finally
		{
			if (baos != null)
			{
				try
				{
					baos.close();
				}
				catch (Exception e)
				{
				}
			}

			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return result;
	}

	/**
	 * Streams the body into out, resuming when the file already holds data, and reports progress
	 * to callback. It returns true only after onComplete, when the stream ended and the bytes
	 * received are not fewer than the reported length. When the length is unknown (-1), that
	 * length check can never fail.
	 */
	public static boolean download(String url, File out, final ProcessHandler callback)
	{
		boolean result = false;
		InputStream is = null;
		OutputStream os = null;
		try
		{
			if (url != null)
			{
				if (!"".equals(url))
				{
					if (out != null)
					{
						// 存在的文件断点续传
						final File temp = out;
						HttpClient httpclient = getHttpClient();
						if (httpclient != null)
						{
							HttpParams params = httpclient.getParams();
							// 连接时间
							params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
							// 读取数据超时
							params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

							HttpGet httpget = new HttpGet(URI.create(url));

							// 断点续传范围
							long seek = 0;
							// Resumes only when the file is larger than 2048 bytes, and re-fetches
							// its last 1024 bytes. For example, a 5000-byte file gives seek 3976
							// and the header "bytes=3976-". A smaller file is requested from the
							// start.
							if (temp.length() > 2048)
							{
								seek = temp.length() - 1024;
								httpget.addHeader("RANGE", "bytes=" + seek + "-");
							}

							httpget.addHeader("Connection", "close");
							HttpResponse response = httpclient.execute(httpget);
							if (response != null)
							{
								long hasload = 0;
								long total = 0;
								// The request may already have been aborted, for example by
								// another thread, so this is checked before the body is read.
								if (httpget.isAborted())
								{
									if (callback != null)
									{
										callback.onError("下载已取消", null);
									}
									return false;
								}
								else
								{
									int httpStatus = response.getStatusLine().getStatusCode();
									if (httpStatus == HttpStatus.SC_OK || httpStatus == HttpStatus.SC_PARTIAL_CONTENT)
									{
										// A 200 means the server ignored the range, so writing
										// starts again at offset 0.
										if (httpStatus == HttpStatus.SC_OK)
										{
											// 200 全部数据
											seek = 0;
										}
										else if (httpStatus == HttpStatus.SC_PARTIAL_CONTENT)
										{
											// 206 部分数据
											Header rangeHead = response.getFirstHeader("Content-Range");
											if (rangeHead != null)
											{
												String range = rangeHead.getValue();
												if (StringUtils.isNotEmpty(range))
												{
													// For example, "bytes 3976-9999/10000" becomes
													// "3976-9999/10000", and the part before the first
													// dash gives seek 3976. The server's start offset is
													// used rather than the one requested.
													range = range.substring("bytes".length() + 1);
													if (range.indexOf("-") > -1)
													{
														String tempss[] = range.split("-");
														seek = Long.parseLong(tempss[0]);
													}
													else
													{
														seek = Long.parseLong(range);
													}
												}
											}
										}

										HttpEntity entiy = response.getEntity();
										// A 200 or 206 reply without a body returns false without
										// calling the callback.
										if (entiy != null)
										{
											// This is the length of this response's body only, not
											// of the whole file, and it is -1 when unknown.
											total = entiy.getContentLength();

											if (callback != null)
											{
												callback.onStart(total);
											}

											// Cutting the file to seek drops the overlap after the
											// resume point, and writing then continues there with
											// the server's bytes.
											final RandomAccessFile raf = new RandomAccessFile(temp, "rw");
											if (seek > 0)
											{
												raf.setLength(seek);
												raf.seek(seek);
											}
											// This stream writes through the RandomAccessFile's
											// descriptor, at its current position. Its close also
											// closes the RandomAccessFile, so closing os releases
											// the file.
											os = new FileOutputStream(raf.getFD())
											{
												@Override
												public void close() throws IOException
												{
													super.close();
													raf.close();
												}
											};

											is = entiy.getContent();
											if (is != null)
											{
												byte[] buffer = new byte[10 * 1024];
												int n = -1;
												while ((n = is.read(buffer)) != -1)
												{
													// Cancellation is polled once per chunk, before the
													// chunk is written. The request is aborted and the
													// partial file is left in place, so a later call can
													// resume it.
													if (callback !=null && callback.getCancle()) {
														callback.onError("用户取消下载", null);
														
														httpget.abort();
														if (is != null)
														{
															is.close();
														}
														if (os != null)
														{
															os.close();
														}
														return false;
													}
													
													os.write(buffer, 0, n);
													hasload += n;

													if (n > 0)
													{
														if (callback != null)
														{
															// The percentage is bytes so far over one hundredth
															// of total. For example, with total 20000, seek 0
															// and hasload 5000, it is 5000 / 200 = 25.
															callback.onProcess(
													                (long) ((hasload + seek) / (total / 100f)),
													                hasload + seek);
														}
													}
												}

												// Checks whether the request was aborted while the
												// body was being read.
												if (httpget.isAborted())
												{
													if (callback != null)
													{
														callback.onError("下载已取消", null);
													}
													if (is != null)
													{
														is.close();
													}
													if (os != null)
													{
														os.close();
													}
													return false;
												}
												else
												{
													if (n > 0)
													{
														if (callback != null)
														{
															callback.onError("下载已取消", null);
														}
														if (is != null)
														{
															is.close();
														}
														if (os != null)
														{
															os.close();
														}
														return false;
													}
													else
													{
														// 已下载长度不足，视为未完成
														if (hasload < total)
														{
															if (callback != null)
															{
																callback.onError("下载已取消", null);
															}
															if (is != null)
															{
																is.close();
															}
															if (os != null)
															{
																os.close();
															}
															return false;
														}
													}
												}

												if (callback != null)
												{
													callback.onComplete();
												}
												// The only place the method reports success.
												result = true;
											}
										}
									}
									else
									{
										// 非 200 && 206 状态返回
										httpget.abort();
										// Any status other than 200 or 206 is aborted and reported
										// as a failed request.
										if (callback != null)
										{
											callback.onError("请求失败", null);
										}
										return false;
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a failure to parse Content-Range, ends with false and
			// passes the exception to the callback.
			result = false;
			if (callback != null)
			{
				callback.onError("错误", e);
			}
		}
		finally
		{
			// Runs on every path, including the early returns that already closed both streams.
			// Any exception from closing again is ignored.
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (os != null)
				{
					os.close();
				}
			}
			catch (Exception e)
			{
			}
		}

		return result;
	}

	/**
	 * 图片上传
	 * @param url
	 * @param bitmap
	 * @param name
	 * @param quality
	 * @return
	 */
	public static String upload(String url, Bitmap bitmap, String name, int quality)
	{
		// Posts the bitmap through UploadBitmapEntity and returns the UTF-8 body of a 200 reply,
		// or null if that reply has no body. No timeouts are set here, so whatever another helper
		// last wrote to the shared client applies.
		String result = null;

		try
		{
			HttpPost httppost = new HttpPost(url);
			UploadBitmapEntity file = new UploadBitmapEntity(bitmap, null, quality, httppost, name, null);
			httppost.setEntity(file);

			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(httppost);

			int code = response.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK)
			{
				// 正确返回
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					result = EntityUtils.toString(entity, "UTF-8");
				}
			}
			else
			{
				// The RuntimeException thrown here is not caught by the handlers below, so it
				// reaches the caller.
				httppost.abort();
				throw new RuntimeException("请求失败");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// UnsupportedEncodingException and ClientProtocolException are both subclasses of
			// IOException. They are caught first so they yield null instead of the wrapped
			// exception thrown below.
			result = null;
			Log.w(CustomerHttpClient.class.getSimpleName(), e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			result = null;
			Log.w(CustomerHttpClient.class.getSimpleName(), e.getMessage());
		}
		catch (IOException e)
		{
			// Connection and read failures, timeouts included, reach the caller as an unchecked
			// exception.
			throw new RuntimeException("连接失败", e);
		}

		return result;
	}

	/**
	 * 图片上传
	 * @param url
	 * @param bitmap
	 * @param parm
	 * @param quality
	 * @param callback
	 * @return
	 */
	public static String upload(String url, Bitmap bitmap, String parm, int quality, ProcessHandler callback)
	{
		String result = null;
		try
		{
			HttpPost httppost = new HttpPost(url);
			// Unlike the overload above, this one passes callback into the entity together with
			// parm.
			UploadBitmapEntity file = new UploadBitmapEntity(bitmap, null, quality, httppost, parm, callback);
			httppost.setEntity(file);

			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(httppost);

			int code = response.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK)
			{
				// 正确返回
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					result = EntityUtils.toString(entity, "UTF-8");
				}
			}
			else
			{
				httppost.abort();
				throw new RuntimeException("请求失败");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			result = null;
			Log.w(CustomerHttpClient.class.getSimpleName(), e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			result = null;
			Log.w(CustomerHttpClient.class.getSimpleName(), e.getMessage());
		}
		catch (IOException e)
		{
			throw new RuntimeException("连接失败", e);
		}

		return result;
	}

	/**
	 * 文件上传
	 * @param url
	 * @param file
	 * @param callback
	 * @return
	 */
	public static String upload(String url, File file, ProcessHandler callback)
	{
		String result = null;
		try
		{
			HttpPost httppost = new HttpPost(url);
			// Sends the file through UploadFileEntity. The status, body and exception handling are
			// the same as for the bitmap uploads.
			UploadFileEntity upload = new UploadFileEntity(file, httppost, callback);
			httppost.setEntity(upload);

			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(httppost);

			int code = response.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK)
			{
				// 正确返回
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					result = EntityUtils.toString(entity, "UTF-8");
				}
			}
			else
			{
				httppost.abort();
				throw new RuntimeException("请求失败");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			result = null;
			Log.w(CustomerHttpClient.class.getSimpleName(), e.getMessage());
		}
		catch (ClientProtocolException e)
		{
			result = null;
			Log.w(CustomerHttpClient.class.getSimpleName(), e.getMessage());
		}
		catch (IOException e)
		{
			throw new RuntimeException("连接失败", e);
		}

		return result;
	}

	/**
	 * Decodes the whole entity with the given charset and ignores any charset the response
	 * declares. It returns null for a null entity, an oversized length or any exception, logging
	 * the last two cases.
	 */
	private static String readEntityToString(HttpEntity entity, Charset defaultCharset)
	{
		String result = null;
		InputStream is = null;
		try
		{
			if (entity != null)
			{
				// An unknown length is -1, which passes this check and is then replaced by a
				// default size below.
				if (entity.getContentLength() <= Integer.MAX_VALUE)
				{
					int len = (int) entity.getContentLength();
					if (len < 0)
					{
						len = 4096;
					}

					is = entity.getContent();
					if (is != null)
					{
                        Reader reader = new InputStreamReader(is, defaultCharset);

						// len only sets the starting capacity, and the buffer grows as characters
						// are appended.
						CharArrayBuffer buffer = new CharArrayBuffer(len);

						final char[] tmp = new char[1024];
						int l;
						while ((l = reader.read(tmp)) != -1){
							buffer.append(tmp, 0, l);
						}

						result = buffer.toString();
					}
				}
				else
				{
					LogHelper.getInstance().e("Request toString error: ContentLength greater than Integer.MAX_VALUE");
				}
			}
		}
		catch (Exception e)
		{
			LogHelper.getInstance().e("Request toString error: " + e.getMessage());
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
			}
			catch (IOException e)
			{
			}
		}

		return result;
	}

	/**
	 * Builds a log-friendly "name:value " string and skips null pairs and pairs with a null name.
	 * For example, (a,1) and (b,null) give "a:1 b:null ". A null list gives null.
	 */
	private static String formatParams(List<NameValuePair> parameters)
	{
		try
		{
			if (parameters != null)
			{
				StringBuilder sb = new StringBuilder();
				NameValuePair pair;
				for (int i = 0; i < parameters.size(); i++)
				{
					pair = parameters.get(i);
					if (pair != null && pair.getName() != null)
					{
						sb.append(pair.getName());
						sb.append(':');
						sb.append(pair.getValue());
						sb.append(' ');
					}
				}
				return sb.toString();
			}
		}
		catch (Exception e)
		{
		}
		catch (Throwable e)
		{
			// What reaches this catch is a Throwable that is not an Exception, such as an Error.
			// It is rethrown, while exceptions fall through to return null.
			throw e;
		}

		return null;
	}

    /**
     * 发送 post请求
     * @param connTimeOut 连接时间
     * @param socketTimeOut socket超时时间
     * @param parameters 请求地址
     * @param list 参数集合
     * @return
     */
	public static String post(int connTimeOut, int socketTimeOut, String parameters, List<NameValuePair> list)
	{
		// parameters is the request URL and list holds the form fields. The method returns the
		// decoded body only for a 200 reply with an entity, and null for a null or empty URL, a
		// missing client, any other status, or any exception.
		HttpPost httppost = null;
		String result = null;
		HttpEntity entiy = null;
		try
		{
			if (parameters != null)
			{
				if ("".equals(parameters))
				{
					return null;
				}

				HttpClient httpclient = getHttpClient();
				if (httpclient != null)
				{
					// Like download, this changes the shared client's timeouts for every later
					// request, not only for this one.
					HttpParams params = httpclient.getParams();
					// 连接时间
					if (params != null)
					{
                        // 连接超时
						params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeOut);
                        // socket连接超时
						params.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeOut);
					}

					httppost = new HttpPost(parameters);

					if(list != null)
					{
						// The fields are copied into a new list before being encoded as a UTF-8
						// form body.
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						for (int i = 0; i < list.size(); i++)
						{
							nvps.add(list.get(i));
						}
						httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					}

					HttpResponse response = httpclient.execute(httppost);
					if (response != null)
					{
						StatusLine statusline = response.getStatusLine();
						if (statusline != null)
						{
							if (HttpStatus.SC_OK == statusline.getStatusCode())
							{
								entiy = response.getEntity();
								if (entiy != null)
								{
									result = readEntityToString(entiy,Charset.forName(HTTP.UTF_8));
								}
							}
							// 非200状态或无返回内容
							if (entiy == null)
							{
								// Logs a non-200 status, or a 200 reply without a body, together
								// with the formatted parameters.
								LogHelper.getInstance().e(
				                        "rest call error: response status:" + statusline.getStatusCode() + "; parameter:"
				                                + formatParams(list));
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			result = null;
			// The full stack trace and the parameters are logged, and null is returned.
			LogHelper.getInstance().e(
			        "rest call error: " + Log.getStackTraceString(e) + "; parameter:" + formatParams(list));
		}
		finally
		{
			try
			{
				// Closes the content stream and then aborts the request on every path, so the
				// pooled connection is not left leased.
				if (entiy != null && entiy.getContent() != null)
				{
					entiy.getContent().close();
				}
			}
			catch (Exception e)
			{
			}
			if (httppost != null)
			{
				httppost.abort();
			}
		}

		return result;
	}
}
