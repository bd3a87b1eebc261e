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
					// decompressed; read failures are thrown to the caller.
					return new GZIPInputStream(wrappedin);
				}
			}
		} catch (IOException e) {
			throw e;
		}
		return null;
	}

	@Override
	public Header getContentEncoding() {
		// Content-Encoding header with value "gzip".
		return new BasicHeader("Content-Encoding", "gzip");
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (null != outstream) {
			try {
				// Compresses the wrapped entity's content; I/O errors are thrown to the caller.
				GZIPOutputStream gzip = new GZIPOutputStream(outstream);
				InputStream in = wrappedEntity.getContent();
				byte[] b = new byte[2048];
				if (null != in) {
					int n;
					while ((n = in.read(b)) != -1) {
						gzip.write(b, 0, n);
					}
					in.close();
				}
				gzip.close();
			} catch (IOException e) {
				throw e;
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
