/*
 * Single hook taking bytes, a length and an error message, returning bytes.
 */
package com.quarador.android;

/**
 * @note 下载文件预处理接口<br>
 */
public interface LDownloadFileProgressHandler
{
	public byte[] preprocess(byte[] bs,int updatelen,String errmsg);
}
