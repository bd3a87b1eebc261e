package com.quarador.LEAP.Base.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;

/**
 * <p>
 * 功能说明： GZIP压缩的实体
 * </p>
 */
public class GzipCompressingEntity extends HttpEntityWrapper {
	public GzipCompressingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		try {
			if (null != wrappedEntity) {
				InputStream wrappedin = wrappedEntity.getContent();
				if (null != wrappedin) {
					// Content read from the wrapped entity is treated as gzip data and
					// decompressed; any failure returns null instead of throwing.
					return new GZIPInputStream(wrappedin);
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public Header getContentEncoding() {
		// Header name "UTF-8" with value "gzip" as written.
		return new BasicHeader("UTF-8", "gzip");
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (null != outstream) {
			try {
				// Compresses whatever getContent yields, which is itself gunzipped wrapped
				// content; errors are swallowed and the stream may end incomplete.
				GZIPOutputStream gzip = new GZIPOutputStream(outstream);
				InputStream in = getContent();
				byte[] b = new byte[2048];
				if (null != in) {
					int n;
					while ((n = in.read(b)) != -1) {
						gzip.write(b, 0, n);
					}
					in.close();
				}
				gzip.close();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public long getContentLength() {
		// Compressed size is unknown up front, so length is -1 and the entity is sent chunked.
		return -1;
	}

	@Override
	public boolean isChunked() {
		return true;
	}
}
