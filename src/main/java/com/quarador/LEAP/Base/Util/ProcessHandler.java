package com.quarador.LEAP.Base.Util;

/**
 * 上传/下载过程的回调
 */
public interface ProcessHandler {

	/**
	 * 开始传输
	 * 
	 * @param total 总字节数(未知时为-1)
	 */
	void onStart(long total);

	/**
	 * 传输进度
	 * 
	 * @param progress 百分比
	 * @param current  已传输的字节数
	 */
	void onProcess(long progress, long current);

	/**
	 * 传输出错或被取消
	 */
	void onError(String msg, Exception ex);

	/**
	 * 传输完成
	 */
	void onComplete();

	/**
	 * 是否已取消,传输过程中轮询
	 */
	boolean getCancle();
}
