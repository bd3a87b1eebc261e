/*
 * Provides a process-wide static logger for an Android app: messages below the current level are
 * dropped, and the rest get the caller's class, method and line and go to a native library. init
 * must run first; it records process and package names, puts a crash handler in front of an
 * existing default handler, builds per-package process and crash folders on external storage,
 * opens the native log files, restores the saved level and trims old crash files. The crash
 * handler dumps logcat or the stack trace into a timestamped crash file, defers to the previous
 * handler and exits. packLogs and zipLogs zip these files with logcat output and device details.
 */
package com.garsadex.bugreport.logger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Log {
	private static final String TAG = "Log";
	private static final String ACTION_UPDATE_LOG_LEVEL = "com.garsadex.logger.action.UpdateLevel";
	public static final String NOTIFY_LOG_LEVEL = "Log.Notify.Level";
	private static int mProcessPid = -1;
	private static String mProcessName;//当前进程名
	private static String mPackageName;//当前应用包名
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Crash file names embed this fixed-width timestamp, so within one process's names string
	 * order equals time order, which deleteExtraCrashLogOrDmp relies on to find the oldest files.
	 */
	private static SimpleDateFormat mDateFormatForFileName = new SimpleDateFormat(
			"yyyyMMdd-HHmmss", Locale.CHINA);
	/**
	 * These three paths stay null until init gets past the external-storage check.
	 */
	private static String mProcessLogDir = null;// 进程日志路径
	private static String mCrashLogDir = null;// 进程崩溃日志路径
	private static String mLogRootDir = null;// 日志"/garsadex/sdklog"+pkgName路径，下面带两个子目录process和crash
	/**
	 * Set only at the very end of init, so an init that returned early for missing storage can be
	 * repeated, and packLogs and zipLogs throw until then.
	 */
	private static boolean mIsInit = false;
	private static Thread.UncaughtExceptionHandler mOriHandler = null;//用于保存初始化时的handler
	private static String LINE_SEPARATOR = "\n";
	/**
	 * A message passes when LEVEL is not greater than its own level; with LEVEL = WARN (5), info
	 * (4) is dropped and warn or error is written.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static final String LOG_DEBUG_STR = "DEBUG";
	public static final String LOG_ERROR_STR = "ERROR";
	public static final String LOG_INFO_STR = "INFO";
	public static final String LOG_WARN_STR = "WARN";
	public static final String LOG_VERBOS_STR = "VERBOS";
	/**
	 * Starts at INFO and is replaced in init by the stored level, or WARN when none is stored.
	 */
	private static int LEVEL = INFO;
	private static final String PREF_SHARED_LOG = "Log.Level";
	private static final String PREF_LOG_LEVEL = "Log.last.Level";
	private static final long MAX_FILE_LENGTH = 5 * 1024 * 1024;// 默认文件设置大小为5M(5*1024*1024byte)
	/**
	 * 256 * 1024 = 262144 bytes; zipLogs crops logcat.log to this, and copyProcessInfo2Logcat
	 * splits it across the process-folder files.
	 */
	private static final int MAX_LOGCAT_LENGTH = 256 * 1024;//256k logcat
	private static final int MAX_CRASH_FILE_LENGTH = 25 * 1024;//25k crash文件长度
	private static final int MAX_JAVA_CRASH_FILES = 10;//文件保存最大数量，超过此数量的旧日志清除
	private static final int MAX_NATIVE_CRASH_FILES = 5;//native crash文件保存最大数量，超过此数量的旧日志清除
	private static final String DEVICE_INFO_FILE_NAME = "deviceinfo.txt";
	
	/**
	 * Combined in init as <external storage>/garsadex/sdklog/<package>/process/ and .../crash/.
	 */
	public static final String ALLPROCESS_LOG_ROOT_DIR = "/garsadex/sdklog/";
	public static final String PROCESS_LOG_DIR = "/process/";
	public static final String CRASH_LOG_DIR = "/crash/";

	private static final String VPN_INFO_FILE_NAME = "vpninfo.txt";
	private static final String VPN_FLUX_FILE_NAME = "vpnflux.txt";
	
	static {		
		// Runs when the class is first initialized; every native method below depends on it.
		System.loadLibrary("garsadex_logger");
	}
	
	public static String getmProcessName() {
		return mProcessName;
	}

	private static native void nativeLog(int level, String tag, String msg);
	
	private static native boolean initVpnInfoFile(String path);
	
	private static native boolean initVpnFluxFile(String path, String pkgName);

	private static native boolean initLogFile(String filePath, int maxBackupIndex);

	private static native void flushLog();

	private static native void setLogLevel(int level);
	
	/**
	 * Empty on purpose in effect: calling any static method initializes the class, which runs the
	 * static block that loads the native library.
	 */
	public static void loadLibrary(){		
	}

	/**
	 * Installed by init only when another default handler already exists, so mOriHandler is the
	 * one it chains to.
	 */
	private static class CrashHandler implements Thread.UncaughtExceptionHandler {
		// 程序崩溃时记录crash日志，再交给原始handler处理
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Logged before anything else, and the same call runs even when nothing can be saved
			// to storage.
			error(TAG, mProcessName + "has crashed. \n", ex);

			// With storage unmounted the handler only chains to the original handler and does not
			// call System.exit itself.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				execOriginalCrashHandler(thread, ex);
				return;
			}

			flushLog();// for native
			BufferedWriter output = null;
			try {
				// mProcessName is null when getProcessName found no match; the replace then throws
				// and the outer catch still chains and exits.
				String processname = mProcessName;
				// Turns a name such as "com.a.b:push" into "com.a.b-push", the same form
				// deleteExtraCrashLog uses as its search prefix.
				processname = processname.replace(':', '-');
				String dir = mCrashLogDir;
				{
					String time = mDateFormatForFileName.format(new Date());
					String name = "crash-" + processname + "--" + time
							+ ".log";

					// writeCrashLog is false when the logcat dump left the file missing or empty;
					// the fallback then writes the Java stack trace instead.
					if (!writeCrashLog(dir, name)) {
						warn(TAG, "writeCrashLog failed.");
						// mCrashLogDir already ends with '/', so plain concatenation gives a valid
						// path here.
						File file = new File(dir + name);
						if (!file.exists()) {
							boolean ret = file.createNewFile();
							if (!ret) {
								error(TAG, "file " + file.getAbsolutePath()
										+ " create failed.");
								execOriginalCrashHandler(thread, ex);
								flushLog();
								// Exiting after the original handler returns makes sure the
								// crashed process ends.
								System.exit(-1);
								return;
							}
						}

						try {
							// FileWriter without append replaces whatever the failed logcat dump
							// left.
							output = new BufferedWriter(
									new FileWriter(file));
							output.write(getExceptionContent(ex));
							output.flush();
							info(TAG, "output.write");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Keeps only the last 25 * 1024 = 25600 bytes; a 40000-byte file is cut to its
					// final 25600 bytes. An IOException here lands in the outer catch.
					cropFileSize(dir, name, MAX_CRASH_FILE_LENGTH);
					execOriginalCrashHandler(thread, ex);
					flushLog();
					System.exit(-1);
				}

			} catch (Exception e) {
				// Any failure while writing the crash file still chains to the original handler
				// and ends the process.
				error(TAG, "uncaughtException. ", e);
				execOriginalCrashHandler(thread, ex);
				flushLog();
				System.exit(-1);// error end
			} finally {
				if (output != null)
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	//执行原始的handler的处理过程
	private static void execOriginalCrashHandler(Thread thread, Throwable ex) {
		// Null when no default handler existed at init, in which case no chaining happens.
		if (mOriHandler != null) {
			mOriHandler.uncaughtException(thread, ex);
		}
	}
	/**
	 * Returns true when the path already is a directory or mkdirs created it, false when it exists
	 * as a plain file, mkdirs fails or an exception occurs.
	 */
	public static boolean createDir(String sPath)
	{
		info(TAG, "createdir path:"+sPath);

		boolean flag = false; 
		File file;
		try {
			file = new File(sPath);
			if(!file.exists())
			{
				error(TAG, "file " + sPath + " not exist.");

				flag = file.mkdirs();
				if(!flag)
				{
					error(TAG, "mkdirs %s failed.", sPath);
				}
			}else if(!file.isDirectory())
			{
				error(TAG, "file already exist.but not directory.");

			}else
			{
				flag = true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}
	// 初始化
	public static void init(Context context) {
		if (mIsInit) {
			return;
		}

		mProcessPid = android.os.Process.myPid();
		// May be null when the current pid is not among the running processes.
		mProcessName = getProcessName(context);
		mPackageName = context.getPackageName();

		// 重新给系统异常处理类赋值
		Thread.UncaughtExceptionHandler ehOri = Thread
				.getDefaultUncaughtExceptionHandler();
		// Skipping an existing CrashHandler keeps the handler from chaining into itself; with no
		// previous handler nothing is installed.
		if (ehOri != null && !(ehOri instanceof CrashHandler)) {
			mOriHandler = ehOri;
			android.util.Log.i(TAG, "handler:"+ehOri+" "+ehOri.getClass().getName());
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
        
		//得到行分隔符
        LINE_SEPARATOR = System.getProperty("line.separator");
        
		// 如果不存在SD则停止
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Returns before mIsInit is set, so later calls to init try again.
			error(TAG, "no sdcard.");
			return;
		}

		// Any exception here is only printed; init still finishes and marks itself initialized.
		try {
			String sProcessName = mProcessName;
			// For process "com.a.b:push" the log file becomes <root>/process/com.a.b-push.log.
			sProcessName = sProcessName.replace(':', '-');
			String logMkDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			mLogRootDir = logMkDir + ALLPROCESS_LOG_ROOT_DIR + mPackageName;
			mProcessLogDir = mLogRootDir + PROCESS_LOG_DIR;
			mCrashLogDir = mLogRootDir + CRASH_LOG_DIR;

			String mLogFilePath = mProcessLogDir + sProcessName + ".log";

			// The two VPN files sit directly under the shared garsadex/sdklog folder, not inside
			// the per-package folder.
			String sVpnInfoLogPath = logMkDir + ALLPROCESS_LOG_ROOT_DIR + VPN_INFO_FILE_NAME;
			String sVpnFluxLogPath = logMkDir + ALLPROCESS_LOG_ROOT_DIR + VPN_FLUX_FILE_NAME;
			
			// Results are ignored; a failed folder shows up later as failed file writes.
			createDir(mProcessLogDir);
			createDir(mCrashLogDir);
			
			mLogFilePath = mLogFilePath.replace(':', '_');
			
			// The level is read before the native files are opened and pushed to the native side
			// afterwards.
			LEVEL = getLogLevel(context);
			initLogFile(mLogFilePath, 0);
			initVpnFluxFile(sVpnFluxLogPath, mPackageName);
			initVpnInfoFile(sVpnInfoLogPath);
			
			setLogLevel(LEVEL);

			// 清理多余的旧crash日志和dmp文件，只保留最近的
			deleteExtraCrashLog();
			deleteExtraCrashDmp();
			
			saveDeviceInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		info(TAG, "log init finish");
		mIsInit = true;
	}
	
	/**
	 * Writes deviceinfo.txt into the process folder only when it is absent, so an existing file is
	 * left as is; packLogs then includes it with that folder.
	 */
	private static void saveDeviceInfo() {
		File file = new File(mProcessLogDir + DEVICE_INFO_FILE_NAME);
		if(!file.exists()) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(getDeviceInfo().getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeOutputStream(fos);
			}
		}
	}

	public static void saveVpnInfo(String sVpnInfoName, String sVpnInfo) {
		nWriteVpnInfo(sVpnInfoName, sVpnInfo) ;
	}
	
	private static native void nWriteVpnInfo(String sVpnInfoName, String sVpnInfo);
	
	/**
	 * Called first by the pack methods, so they fail with IllegalStateException instead of using
	 * null paths.
	 */
	private static void checkInitStatus() throws Exception {
		if (!mIsInit) {
			throw new IllegalStateException("The Log must be init first.");
		}
	}

	/**
	 * Produces entries "crash/...", "process/...", "logcat.log" and "DeviceInfo.log"; with storage
	 * unmounted it returns without creating dstFile. Only IOException is caught; other exceptions
	 * propagate after the streams are closed.
	 */
	public static void packLogs(File dstFile) throws Exception {
		checkInitStatus();

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		
		final String path = mLogRootDir;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		// Locking on Log.class keeps two archive builds from sharing the logcat.log file at the
		// same time.
		synchronized (Log.class) {
			try {
				fos = new FileOutputStream(dstFile, false);
				zos = new ZipOutputStream(new BufferedOutputStream(fos));
				// Native logging is flushed before the process-folder files are read into the
				// archive.
				flushLog();

				File logDir = new File(mCrashLogDir);
				zipFile(zos, logDir, "");
				logDir = new File(mProcessLogDir);
				zipFile(zos, logDir, "");

				// collect logcat output into path
				String logcatFile = path + "/" + "logcat.log";
				// logcat.log is written to the package root, outside both zipped folders, so it
				// appears once; if it is missing, zipFile skips it.
				writeLogcat(logcatFile);
				// add to zos
				File file = new File(logcatFile);
				zipFile(zos, file, "");
				String deviceInfo = getDeviceInfo();
				if(deviceInfo != null) {
					zos.putNextEntry(new ZipEntry("DeviceInfo.log"));
					zos.write(deviceInfo.getBytes());
					zos.flush();
					zos.closeEntry();
				}
			} catch (IOException e) {
				// Catches any IOException from the archive steps, not only device-info failures.
				android.util.Log.e(TAG, "Unable to get device info.", e);
			} finally {
				closeZipStream(zos);
				closeOutputStream(fos);
			}
		}
	}
	
	private static void closeOutputStream(OutputStream os) {
		if(os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * finish writes the zip's central directory; closing it also closes the wrapped streams, so
	 * the later close of fos has nothing left to flush.
	 */
	private static void closeZipStream(ZipOutputStream zos) {
		if(zos != null) {
			try {
				zos.finish();
				zos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike packLogs, leaves out the process folder and the native flush, and writes logcat.log
	 * inside the process folder, cropped to 256 KB, where a later packLogs also picks it up as
	 * "process/logcat.log".
	 */
	public static void zipLogs(File dstFile) throws Exception {
		checkInitStatus();

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}

		final String path = mProcessLogDir;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		synchronized (Log.class) {
			try {
				fos = new FileOutputStream(dstFile, false);
				zos = new ZipOutputStream(new BufferedOutputStream(fos));

				// 文件目录路径
				File logDir = new File(mCrashLogDir);
				if (logDir.exists()) {
					zipFile(zos, logDir, "");
				}

				// collect logcat output into path
				String logcatFile = path + "/" + "logcat.log";
				// When logcat yields nothing, the tail of every process-folder file is appended to
				// logcat.log instead.
				if (!writeLogcat(logcatFile)) {
					copyProcessInfo2Logcat(logcatFile);
				}

				cropFileSize(path, "logcat.log", MAX_LOGCAT_LENGTH);

				// add to zos
				File file = new File(logcatFile);
				zipFile(zos, file, "");
				
				String deviceInfo = getDeviceInfo();
				if(deviceInfo != null) {
					zos.putNextEntry(new ZipEntry("DeviceInfo.log"));
					zos.write(deviceInfo.getBytes());
					zos.flush();
					zos.closeEntry();
				}
			} catch (IOException e) {
				// Goes through the native logger, while packLogs uses android.util.Log for the
				// same case.
				error(TAG, "Unable to get device info.", e);
			} finally {
				closeZipStream(zos);
				closeOutputStream(fos);
			}
		}
	}
	
	/**
	 * Each file's share is MAX_LOGCAT_LENGTH divided by all entries in the folder, folders
	 * included; with 4 entries each file contributes at most 65536 bytes.
	 */
	private static void copyProcessInfo2Logcat(String sLogcatFile) throws Exception {		
		checkInitStatus();
		final String path = mProcessLogDir;
		
		File[] files = new File(path).listFiles();
		if(files == null || files.length <= 0) {
			return;
		}
		
		for(File file : files) {
			if(file.exists() && !file.isDirectory()) {
				copyContentFile2File(sLogcatFile, file, MAX_LOGCAT_LENGTH/files.length);
			}
		}		
	}
	
	/**
	 * The first argument is the file appended to and the File argument is the one read. For a
	 * 100000-byte file and fileSize 65536 it seeks to 34464 and copies the last 65536 bytes after
	 * a "\r\n<name>\r\n" header.
	 */
	private static void copyContentFile2File(String srcFile, File dstFile, int fileSize) {
		try {
			RandomAccessFile in = new RandomAccessFile(dstFile.getAbsolutePath(), "r");
			long fileLength = in.length();
			long lastFileLength = fileLength - fileSize;
			in.seek(lastFileLength < 0 ? 0 : lastFileLength);

			byte[] buffer = new byte[1024];
			int length;
			FileOutputStream output = new FileOutputStream(srcFile, true);
			output.write(("\r\n"+dstFile.getName()+"\r\n").getBytes());
			while ((length = in.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			in.close();
		} catch (Exception e) {
			error(TAG, "readUpdateContentFromFile failed. ", e);
		}

	}

	/**
	 * Lists the crash folder with an "ls" subprocess, keeps names with the given prefix and
	 * suffix, sorts them and removes the oldest beyond nNumberReserved; 12 matching logs with 10
	 * reserved removes the first 2 in sort order.
	 */
	private static void deleteExtraCrashLogOrDmp(String sTargetCrashFileSearchStr,
			String sTargetCrashSufix, final int nNumberReserved) {
		if (TextUtils.isEmpty(sTargetCrashFileSearchStr)
				|| TextUtils.isEmpty(sTargetCrashSufix)) {
			error(TAG, "args is null.");
			return;
		}

		File fileDir = new File(mCrashLogDir);
		if (!fileDir.isDirectory()) {
			return;
		}

		Process process = null;
		// Stays -1 when exec or reading throws, which makes the check below return without
		// deleting.
		int exitCode = -1;
		StringBuilder cmdReturn = new StringBuilder();
		try {
			String[] args = new String[] { "ls", mCrashLogDir };
			process = Runtime.getRuntime().exec(args);
			InputStream readerInput = process.getInputStream();
			cmdReturn = new StringBuilder();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					readerInput));
			char[] chars = new char[1024];
			int readCount = 0;
			try {
				while ((readCount = reader.read(chars)) != -1) {
					cmdReturn.append(chars, 0, readCount);
				}
			} finally {
				try {
					reader.close();
					reader = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The output is read to the end before waiting so the child cannot stall on a full
			// pipe.
			process.waitFor();
			exitCode = process.exitValue();

		} catch (Exception e) {
			error(TAG, "get " + sTargetCrashSufix + " list failed.", e);
		}

		// no crash dir
		if (exitCode != 0) {
			error(TAG, "ls exec failed.exitcode:" + exitCode);
			return;
		}

		String content = cmdReturn.toString();
		// Each line of the listing is taken as one file name.
		String[] filenames = content.split("\n");
		if (filenames == null || filenames.length < 1) {
			info(TAG, "filenames is empty.");
			return;
		}
		List<String> files = new ArrayList<String>();
		for (String filename : filenames) {
			if (!filename.startsWith(sTargetCrashFileSearchStr)) {
				continue;
			}
			if (!filename.endsWith(sTargetCrashSufix)) {
				continue;
			}

			files.add(filename);
		}

		info(TAG, sTargetCrashSufix + " file list size:" + files.size());
		if (files.size() <= nNumberReserved) {
			return;
		}

		// Plain string order; since names share the prefix and differ only in the timestamp,
		// oldest sort first.
		Collections.sort(files, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		int deleNum = files.size() - nNumberReserved;
		info(TAG, "clear " + deleNum + " " + sTargetCrashSufix + " file.");
		for (int i = 0; i < deleNum; i++) {
			try {
				// The rm subprocesses are started without waiting for them to finish.
				Runtime.getRuntime().exec(
						new String[] { "rm", mCrashLogDir + files.get(i) });
			} catch (IOException e) {
				error(TAG, "delete " + sTargetCrashSufix + " file failed.", e);
			}

		}
	}
	
	private static void deleteExtraCrashLog() {
			// Built the same way as in CrashHandler, so only this process's files are counted,
			// e.g. "crash-com.a.b-push--".
			String string = "crash-"+mProcessName.replace(':', '-')+"--";
			deleteExtraCrashLogOrDmp(string, ".log", MAX_JAVA_CRASH_FILES);
	}
	
	private static void deleteExtraCrashDmp() {
		String string = "crash-"+mProcessName.replace(':', '-')+"--";
		deleteExtraCrashLogOrDmp(string, ".dmp", MAX_NATIVE_CRASH_FILES);
}

	// java crash
	private static boolean writeCrashLog(String dir, String name) {
		String path = dir + "/" + name;
		return writeLogcat(path);
	}

	/**
	 * Keeps the last fileSize bytes by renaming the file to tmp_<millis>, copying that tail into a
	 * fresh file under the old name and deleting the temporary copy. A missing file has length 0
	 * and returns at once.
	 */
	private static void cropFileSize(String dir, String name, int fileSize)
			throws IOException {
		String srcFile = dir + "/" + name;
		File file = new File(srcFile);
		long fileLength = file.length();
		if (fileLength <= fileSize) {
			return;
		}

		String tmpFile = dir + "/" + "tmp_" + System.currentTimeMillis();
		File tmpFileFile = new File(tmpFile);
		file.renameTo(tmpFileFile);
		File dstFile = new File(srcFile);
		if (!dstFile.exists()) {
			dstFile.createNewFile();
		}

		RandomAccessFile in = new RandomAccessFile(tmpFile, "r");
		long lastFileLength = in.length() - fileSize;
		in.seek(lastFileLength < 0 ? 0 : lastFileLength);

		byte[] buffer = new byte[1024];
		int length;
		FileOutputStream output = new FileOutputStream(dstFile);
		while ((length = in.read(buffer)) != -1) {
			output.write(buffer, 0, length);
		}
		output.flush();
		output.close();
		in.close();
		if (tmpFileFile.exists()) {
			tmpFileFile.delete();
		}
	}

	private static long getFileSize(String path) throws Exception {
		File file = new File(path);
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		}

		return size;
	}

	/**
	 * Builds a fixed-layout text block from Build fields, used both for deviceinfo.txt and the
	 * DeviceInfo.log zip entry.
	 */
	public static String getDeviceInfo() {
		return String.format("Android version: %s(%s), API: %d\nManufacturer:    %s\nModel:           %s\nProduct:         %s\nID:              %s\nBoard/CPU:       %s/%s\n", 
				Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.ID, Build.BOARD, Build.CPU_ABI);
		
	}

	private static void zipFile(ZipOutputStream zos, File file, String fileName) throws IOException {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory() == false) {
			byte[] buf = new byte[8192];
			int len;
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				ZipEntry entry = new ZipEntry(fileName + file.getName());
				zos.putNextEntry(entry);
				while ((len = in.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				zos.flush();
				zos.closeEntry();
			} catch (IOException e) {
				// A failure on one file is printed and the walk continues with the next file.
				e.printStackTrace();
			} finally {
				if (in!= null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			File[] fileList = file.listFiles();
			for (File tmpFile : fileList) {
				zipFile(zos, tmpFile, fileName + file.getName() + "/");
			}
		}
	}

	/**
	 * Deletes the old file first so a failed dump cannot pass the size check; -d dumps the buffer
	 * and exits, -v threadtime sets the line format and -f writes to outputPath. Success is judged
	 * by the file, not the exit code.
	 */
	private static boolean writeLogcat(String outputPath) {
		try {
			File outputFile = new File(outputPath);
			if (outputFile.exists()) {
				outputFile.delete();
			}
			String[] args = new String[] { "logcat", "-d", "-v", "threadtime",
					"-f", outputPath };
			Process process = Runtime.getRuntime().exec(args);
			process.waitFor();
		} catch (Exception e) {
			error(TAG, "writeLogcat failed.", e);
		}
		
		File logcatFile = new File(outputPath);
		if (logcatFile.exists() && logcatFile.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private static String logStringFormat(String level, String flags,
			String msg, StackTraceElement ste) {
		String time = mDateFormat.format(new Date());
		String clsName = ste.getClassName();
		// With no package lastIndexOf gives -1, and +1 keeps the whole name; nested classes stay
		// as "Outer$Inner".
		int index = clsName.lastIndexOf('.');
		clsName = clsName.substring(index+1);
		return String.format(Locale.CHINA, "[%s:%s:%d] %s", clsName, ste.getMethodName(),ste.getLineNumber(), msg);
		
	}

	public static String getmCrashLogDir() {
		return mCrashLogDir;
	}
	/**
	 * Finds this pid among the running app processes; returns null when none matches.
	 */
	public static String getProcessName(Context cxt) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * Clamps to the VERBOSE..ERROR range, so 9 becomes 6 and 0 becomes 2, updates the Java filter
	 * and the native side, then saves it asynchronously for the next init.
	 */
	public static void updateLogLevel(Context cxt, int level) {
		if(level < VERBOSE) {
			level = VERBOSE;
		}
		if(level > ERROR) {
			level = ERROR;
		}
		LEVEL = level;
		setLogLevel(level);

		SharedPreferences preferences = cxt.getSharedPreferences(PREF_SHARED_LOG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PREF_LOG_LEVEL, level);
		editor.apply();
	}
	
	/**
	 * Returns WARN when nothing was saved; saved values are returned as stored.
	 */
	public static int getLogLevel(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences(PREF_SHARED_LOG,
				Context.MODE_PRIVATE);
		final boolean containsKey = preferences.contains(PREF_LOG_LEVEL);
		if(!containsKey) {
			return WARN;
		}
		return preferences.getInt(PREF_LOG_LEVEL, WARN);
	}

	//获取异常全部信息
	public static String getExceptionContent(Throwable e) {
		if(e == null)
		{
			return "unknown exception";
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();

		return sw.toString();
	}

	/**
	 * Frame 0 is this method, so frame 1 is its direct caller; calls routed through another helper
	 * report that helper instead.
	 */
	public static void error(String tag, String str) {
		if (LEVEL > ERROR)
			return;

		//caller
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		nativeLog(ERROR, tag,
				logStringFormat(LOG_ERROR_STR, tag, str, ste));
	}
	
	/**
	 * Uses the default locale; a malformed format throws before anything is logged.
	 */
	public static void error(String strTag, String strFormat, Object ... args) {
		if (LEVEL > ERROR)
			return;

		//caller
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		String strResult = String.format(strFormat, args);
		nativeLog(ERROR, strTag,
				logStringFormat(LOG_ERROR_STR, strTag, strResult, ste));
	}
	/**
	 * The trace text is appended straight after str with no separator.
	 */
	public static void error(String tag, String str, Throwable e) {
		if (LEVEL > ERROR)
			return;

		//caller
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		StringBuilder buf = new StringBuilder();
		buf.append(str);
		
		//exception info
		String strException = getExceptionContent(e);
		buf.append(strException);
		
		nativeLog(ERROR, tag,
				logStringFormat(LOG_ERROR_STR, tag, buf.toString(), ste));
	}

	/**
	 * Same as the error variants, but dropped when LEVEL is above WARN.
	 */
	public static void warn(String tag, String str) {
		if (LEVEL > WARN)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		nativeLog(WARN, tag,
				logStringFormat(LOG_WARN_STR, tag, str, ste));
	}
	
	public static void warn(String strTag, String strFormat, Object ... args) {
		if (LEVEL > WARN)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		String strResult = String.format(strFormat, args);
		nativeLog(WARN, strTag,
				logStringFormat(LOG_WARN_STR, strTag, strResult, ste));
	}

	/**
	 * The trace follows str directly; a null Throwable adds "unknown exception".
	 */
	public static void warn(String tag, String str, Throwable e) {
		if (LEVEL > WARN)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		StringBuilder buf = new StringBuilder();
		buf.append(str);
		
		//exception info
		String strException = getExceptionContent(e);
		buf.append(strException);
		
		nativeLog(WARN, tag,
				logStringFormat(LOG_WARN_STR, tag, buf.toString(), ste));
	}

	/**
	 * Written only when LEVEL is INFO or lower, the default before init.
	 */
	public static void info(String tag, String str) {
		if (LEVEL > INFO)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		nativeLog(INFO, tag,
				logStringFormat(LOG_INFO_STR, tag, str, ste));
	}
	
	public static void info(String strTag, String strFormat, Object ... args) {
		if (LEVEL > INFO)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];
		
		String strResult = String.format(strFormat, args);
		nativeLog(INFO, strTag,
				logStringFormat(LOG_INFO_STR, strTag, strResult, ste));
	}

	/**
	 * Same structure as the error and warn Throwable variants at INFO level.
	 */
	public static void info(String tag, String str, Throwable e) {
		if (LEVEL > INFO)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];

		StringBuilder buf = new StringBuilder();
		buf.append(str);
		
		//exception info
		String strException = getExceptionContent(e);
		buf.append(strException);

		nativeLog(INFO, tag,
				logStringFormat(LOG_INFO_STR, tag, buf.toString(), ste));
	}

	/**
	 * Written only after updateLogLevel or the stored level sets DEBUG or VERBOSE, since init
	 * otherwise defaults to WARN.
	 */
	public static void debug(String tag, String str) {
		if (LEVEL > DEBUG)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];

		nativeLog(DEBUG, tag,
				logStringFormat(LOG_DEBUG_STR, tag, str, ste));
	}
	
	public static void debug(String strTag, String strFormat, Object ... args) {
		if (LEVEL > DEBUG)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];

		String strResult = String.format(strFormat, args);
		nativeLog(DEBUG, strTag,
				logStringFormat(LOG_DEBUG_STR, strTag, strResult, ste));
	}

	/**
	 * Same structure as the other Throwable variants at DEBUG level.
	 */
	public static void debug(String tag, String str, Throwable e) {
		if (LEVEL > DEBUG)
			return;

		StackTraceElement ste = new Throwable().getStackTrace()[1];

		StringBuilder buf = new StringBuilder();
		buf.append(str);
		
		//exception info
		String strException = getExceptionContent(e);
		buf.append(strException);

		nativeLog(DEBUG, tag,
				logStringFormat(LOG_DEBUG_STR, tag, buf.toString(), ste));
	}
}
