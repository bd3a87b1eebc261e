/*
 * Holds the response of an HttpURLConnection and reads it lazily: the status code and the input
 * stream are fetched on first use and then cached in fields. getResultAsString reads the whole
 * body through getResultAsByteArray and decodes it with charSet, which is UTF-8 unless it is set.
 * close releases the stream and disconnects, and finalize calls close as a last resort. After
 * close, getStream returns null and getHeader throws because the connection field is cleared.
 */
package com.quarador.LEAP.Base.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpResult implements Closeable {

	public static final int STATUS_SUCESS = 200;

	private InputStream stream;

	private String charSet = "UTF-8";

	/**
	 * -1 marks a status not yet fetched from the connection.
	 */
	private int status = -1;

	private HttpURLConnection urlConnection;

	public HttpResult(HttpURLConnection urlConnection) {
		this.urlConnection = urlConnection;
	}

	public String getHeader(String name) {
		return this.urlConnection.getHeaderField(name);
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public int getStatus() throws IOException {
		// The response code is cached after the first call, so later calls skip the connection.
		if (this.status == -1)
			this.status = this.urlConnection.getResponseCode();
		return this.status;
	}

	public InputStream getStream() throws IOException {
		if (this.urlConnection == null)
			return null;

		if (this.stream == null)
			this.stream = this.urlConnection.getInputStream();

		return this.stream;
	}

	public String getResultAsString() {
		return getResultAsString(this.charSet);
	}

	public String getResultAsString(String charSet) {
		byte[] resultAsBuffer = getResultAsByteArray();
		// No bytes means null; an unknown charset is printed and also gives null.
		if (resultAsBuffer != null)
			try {
				return new String(resultAsBuffer, charSet);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return null;
	}

	public byte[] getResultAsByteArray() {
		byte[] result = null;
		BufferedInputStream bInputStream = null;
		BufferedOutputStream bOutputStream = null;
		try {
			// Any failure, including a missing connection, is logged and yields null.
			bInputStream = new BufferedInputStream(getStream());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bOutputStream = new BufferedOutputStream(os);

			byte[] abyte = new byte[1024];
			int i = -1;
			while((i=bInputStream.read(abyte))>= 0){
				bOutputStream.write(abyte,0,i);
			}
			// Each stream is set to null after closing so the finally block does not close it a
			// second time.
			bInputStream.close();
			bInputStream = null;
			bOutputStream.flush();
			bOutputStream.close();
			bOutputStream = null;
			return os.toByteArray();

		} catch (Exception e) {
			Logger.getAnonymousLogger().log(Level.INFO, "a", e);
		} finally {
			if (bInputStream != null)
				try {
					bInputStream.close();
				} catch (IOException closeException) {
					Logger.getAnonymousLogger().log(Level.INFO, "a", closeException);
				}
			if (bOutputStream != null) {
				try {
					bOutputStream.flush();
				} catch (IOException flushException) {
					Logger.getAnonymousLogger().log(Level.INFO, "a", flushException);
				}
				try {
					bOutputStream.close();
				} catch (IOException closeException) {
					Logger.getAnonymousLogger().log(Level.INFO, "a", closeException);
				}
			}
		}
		// Reached only after a failure, with result still null.
		return result;
	}

	public String getContentType() {
		return getHeader("Content-Type");
	}

	@Override
	public void close() {
		if (this.stream != null)
			try {
				this.stream.close();
			} catch (IOException e) {
				Logger.getAnonymousLogger().log(Level.INFO, "a", e);
			}
		// The fields are cleared so a second close, such as the one from finalize, does nothing.
		this.stream = null;

		if (this.urlConnection != null) {
			this.urlConnection.disconnect();
		}
		this.urlConnection = null;
	}

	@Override
	protected void finalize() throws Throwable  {
		close();
		super.finalize();
	}

}
