/*
 * Reads a nine-patch chunk only as far as its padding rectangle.
 */
package com.quarador.android;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 从.9图片的chunk数据中读出内边距。
 */
public class NinePatchChunk {

	public final Rect mPaddings = new Rect();

	/**
	 * chunk格式：1字节已序列化标记、x/y分隔数与颜色数各1字节、8字节偏移，
	 * 之后依次是左、右、上、下内边距(本机字节序的int)。
	 */
	public static NinePatchChunk deserialize(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
		// A zero first byte marks an unserialized chunk, so no paddings are read.
		if (buffer.get() == 0) {
			return null;
		}
		NinePatchChunk chunk = new NinePatchChunk();
		// Skips the three count bytes and two 4-byte offsets, ending at byte 12 where the paddings
		// start. Data shorter than 28 bytes throws BufferUnderflowException.
		buffer.get();
		buffer.get();
		buffer.get();
		buffer.getInt();
		buffer.getInt();
		chunk.mPaddings.left = buffer.getInt();
		chunk.mPaddings.right = buffer.getInt();
		chunk.mPaddings.top = buffer.getInt();
		chunk.mPaddings.bottom = buffer.getInt();
		return chunk;
	}
}
