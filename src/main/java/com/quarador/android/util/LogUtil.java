/*
 * Appends timestamped lines to a log file in a directory on external storage. The directory and
 * file name are held in static fields, which init can replace before writing. Each write opens the
 * file, seeks to its end, writes, closes it, and drops any error.
 */
package com.quarador.android.util;

import android.os.Environment;

import com.quarador.android.FrameworkManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录日志的工具类
 */
public class LogUtil {

	private static String logDir = FrameworkManager.getInstance().getAppdir() + "/system";
	private static String logFileName = "Log.txt";

	/**
	 * A null argument keeps the current value, so either setting can be changed alone.
	 */
	public static void init(String logdir, String logfilename) {

		if (logdir != null) {
			logDir = logdir;
		}

		if (logfilename != null) {
			logFileName = logfilename;
		}
	}

	public static void write(String txt) {

		if (logDir == null || "".equals(logDir)) {
			return;
		}

		if (logFileName == null || "".equals(logFileName)) {
			return;
		}

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 保存到sd卡
				File dirFile = new File(Environment.getExternalStorageDirectory(), logDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(Environment.getExternalStorageDirectory(), logDir + "/" + logFileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				// The limit is 4,096,000 bytes; past it the file is emptied by deleting and
				// recreating it, so older lines are lost rather than rotated.
				if (file.length() >  4096 * 1000){
					//文件4M以上时，删除
					file.delete();
					file.createNewFile();
				}
				if (file.exists()) {
					RandomAccessFile raf = new RandomAccessFile(file, "rw");
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String curr = df.format(new Date());
					// Seeking to the current length turns the write into an append; each line is
					// UTF-8 encoded and ends with CRLF.
					raf.seek(file.length());
					raf.write((curr + " " + txt + "\r\n").getBytes("utf-8"));
					raf.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
