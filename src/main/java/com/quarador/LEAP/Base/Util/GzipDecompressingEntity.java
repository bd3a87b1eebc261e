/*
 * Wraps an HTTP entity whose body is gzip data, so readers get decompressed bytes from getContent.
 * The length is reported as unknown.
 */
package com.quarador.LEAP.Base.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * <p>
 * 功能说明： Gzip 解压缩的实体
 * </p>
 */
public class GzipDecompressingEntity extends HttpEntityWrapper {
	public GzipDecompressingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		try {
			if (null != wrappedEntity) {
				InputStream in = wrappedEntity.getContent();
				if (null != in) {
					// Read failures are thrown to the caller.
					return new GZIPInputStream(in);
				}
			}
		} catch (IOException e) {
			throw e;
		}
		// Returns null when there is no wrapped entity or it yields no stream.
		return null;
	}

	@Override
	public long getContentLength() {
		if (null != wrappedEntity) {
			// The wrapped length is ignored, because the compressed size says nothing about the
			// decompressed size, so -1 is always returned.
			wrappedEntity.getContentLength();
		}
		return -1;
	}
}
