/*
 * Replaces the default uncaught-exception handler with a singleton that turns a crash into a saved
 * and uploaded report. On a crash it shows a toast from its own looper thread, collects the app
 * version and every declared Build field into crashInfo, appends the stack traces, writes the
 * result to a time-stamped .cr file under savePath, and posts each .cr file found in the app's
 * files directory to uploadUrl before deleting it. It then sleeps three seconds and kills the
 * process. init must run first, since it stores the Context every step uses and remembers the
 * previous handler.
 */
package com.almetix.iapppdf.company.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * CrashHandler，捕获异常的一种处理方案。
 * <br>
 * 
 */

public class CrashHandler implements UncaughtExceptionHandler 
{
	public static final String TAG = "CrashHandler";
	private static final String VERSION_NAME_KEY="versionName";
	private static final String VERSION_CODE_KEY="versionCode";
	private static final String STACK_TRACE_KEY="STACK_TRACE";
	private static final String CRASH_FILE_SUFFIX=".cr";
	public static final boolean DEBUG=true;
	private static CrashHandler instance;
	private Context context;
	//系统默认的UncaughtException处理类
	private UncaughtExceptionHandler defaultHandler;
	private final Properties properties=new Properties();

	//出错时的设备信息报告
	private String crashInfo;
	
	//默认保存出错报告的路径和本地地址
	private String savePath=Environment.getExternalStorageDirectory()+"/localfiles/";
	
	//默认上传服务器地址，\"\"为不上传
	private String uploadUrl="http://reports.example:8080/server/OfficeServer.jsp";
	//保证只有一个CrashHandler实例
	private CrashHandler()
	{
		
	}
	public static CrashHandler getInstance()
	{
		if(instance==null)
		{
			instance=new CrashHandler();
		}
		return instance;
	}
	/**
	 * 初始化
	 * @param ctx
	 */
	public void init(Context ctx,String savePath,String uploadUrl)
	{
		// Captures the current default handler before installing this one. An empty uploadUrl
		// disables uploading, and an empty savePath falls back to localfiles on external storage
		// when a report is written; savePath is joined to the file name directly, so it needs a
		// trailing separator.
		context=ctx;
		defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.savePath=savePath;
		this.uploadUrl=uploadUrl;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true for every input, including null, so control reaches the
		// sleep and the process kill.
		if(!handleException(ex)&&defaultHandler!=null)
		{
			//如果自己没处理交给系统处理
			defaultHandler.uncaughtException(thread, ex);
		}
		else 
		{
			try 
			{
				// The three-second pause gives the toast thread time to show its message before
				// the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) 
			{
				Log.e(TAG, "Error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());  
	        System.exit(10);  
		}
	}

	/**
	 * 自定义错误处理，收集错误信息，发送错误报告等，
	 * 操作完毕，可以根据情况把保存文件补上传到服务器，是我们在偶然异常
	 * 情况下有所收获。
	 * @param ex
	 */
	private boolean handleException(Throwable ex)
	{
		if(ex==null)
		{
			return true;
		}
	    final String message = ex.getLocalizedMessage();
		new Thread()
		{
			public void run()
			{
				// A Toast needs a Looper on the calling thread, so this new thread prepares one
				// and loops; the text is the string resource named programError followed by the
				// exception's localized message.
				Looper.prepare();
				int resID = context.getResources().getIdentifier("programError", "string", context.getPackageName());
				Toast.makeText(context, context.getString(resID)+message, Toast.LENGTH_LONG).show();
				Looper.loop();
			}		
		}.start();
		// Order matters: collectCrashDeviceInfo starts crashInfo, writeCrashReport appends the
		// traces and writes the file, then sendReports uploads.
		collectCrashDeviceInfo(context);
		writeCrashReport(ex);
		sendReports(context);
		return true;
	}
	public void sendPreviousReportsToServer()
	{
		// Uses the Context stored by init, so it must be called after init.
		sendReports(context);
	}
	private void sendReports(Context ctx)
	{
		String[] crFiles=listCrashFiles(ctx);
		if(crFiles!=null&&crFiles.length>0)
		{
			// The TreeSet sorts the names, and since each carries a yyyyMMddHHmmss stamp, files
			// are sent oldest first.
			TreeSet<String> sortedFiles=new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			// Uses getFilesDir, the directory listCrashFiles scans; reports are written under
			// savePath.
			String path=ctx.getFilesDir().getAbsolutePath();
			for(String fileName:sortedFiles)
			{
				File cr=new File(new File(path),fileName);
				uploadFile(cr);
				// Each file is deleted after the attempt even if the upload failed or was skipped
				// for an empty uploadUrl, since uploadFile reports no result.
				cr.delete();
			}
		}
	}
	private void uploadFile(File localFile)
	{
		if(uploadUrl.equals(""))
		{
			return;
		}
		try 
		{
			URL url=new URL(uploadUrl);
			// The file bytes are sent as the raw POST body; getResponseCode waits for the server's
			// answer before disconnecting, and its value is not used. Errors are printed and the
			// method returns normally.
			HttpURLConnection conn=(HttpURLConnection)url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			
			OutputStream os=conn.getOutputStream();
			InputStream is=new FileInputStream(localFile);
			byte[] buffer=new byte[1024];
			int len=0;
			while((len=is.read(buffer))!=-1)
			{
				os.write(buffer, 0, len);
			}		
			os.close();
			is.close();
			conn.getResponseCode();
			conn.disconnect();
		
		} catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}
	private String[] listCrashFiles(Context ctx)
	{
		File filesDir=ctx.getFilesDir();
		// File.list returns null if the directory cannot be read, a case sendReports checks.
		String[] files=filesDir.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) 
			{
				return filename.endsWith(CRASH_FILE_SUFFIX);
			}
		});
		return files;
	}
	/**
	 * 写出错误报告文件，返回该文件名
	 * @param ex
	 * @return 报告文件名，写入失败时为null
	 */
	private String writeCrashReport(Throwable ex)
	{
		StringWriter result=new StringWriter();
		PrintWriter printWriter=new PrintWriter(result);
		// ex and then each cause in its chain are printed into one string, which is appended to
		// crashInfo after STACK_TRACE=.
		ex.printStackTrace(printWriter);
		Throwable cause=ex.getCause();
		while(cause!=null)
		{
			Log.d("bb", "cause 000000000");
			cause.printStackTrace(printWriter);
			cause=cause.getCause();
		}
		String messages=result.toString();
		crashInfo=crashInfo+"\n"+STACK_TRACE_KEY+"="+result.toString();
		printWriter.close();
		String fileName="";
		try 
		{
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
			// Names have one-second precision, e.g. crash-yyyyMMddHHmmss.cr; two crashes in the
			// same second share a file, and the append flag adds the second report after the
			// first.
			fileName="crash-"+format.format(System.currentTimeMillis())+CRASH_FILE_SUFFIX;
			writeToFile(crashInfo,fileName,true);
			
		} catch (Exception e) 
		{
			// writeToFile catches its own I/O errors, so only other exceptions reach here, and
			// null is returned for them.
			Log.e(TAG, "an error occured while writing report file..."+fileName, e);
			e.printStackTrace();
			return null;
		}
		return fileName;
	}
	private void writeToFile(String content, String fileName,boolean isCrash) 
	{
		if(savePath.equals(""))
		{
			savePath = Environment.getExternalStorageDirectory()+"/localfiles/";
		}

		String fullPath=savePath+fileName;
		try
		{
			// Append mode keeps any earlier report in the same file; a missing directory raises
			// FileNotFoundException, which is printed, and nothing is written. getBytes uses the
			// platform default charset.
			FileOutputStream out = new FileOutputStream(fullPath,isCrash);
			out.write(content.getBytes());
			out.flush();
			out.close();
			return;
		}				

		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace(); 
		} 
	}
	/**
	 * 收集程序崩溃的设备信息
	 * @param ctx
	 */
	public void collectCrashDeviceInfo(Context ctx)
	{
		try 
		{
			PackageManager pm=ctx.getPackageManager();
			PackageInfo pi=pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			// crashInfo restarts only when package info is found; otherwise the Build lines below
			// are appended to the previous value, or to the text null if none was set.
			if(pi!=null)
			{
				String versionName=(pi.versionName==null?"not set":pi.versionName);
				crashInfo=VERSION_NAME_KEY+"="+versionName+"\n";
				crashInfo=crashInfo+VERSION_CODE_KEY+"="+pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) 
		{
			Log.e(TAG, "Error while collect package info",e);
		}
		
		//使用反射来收集设备信息.在Build类中包含各种设备信息
		//例如：系统版本号，设备生产商等帮助调试程序的有用信息
		Field[] fields=Build.class.getDeclaredFields();
		for(Field field:fields)
		{
			try 
			{
				// Each declared Build field is read as a static field through get(null);
				// setAccessible also exposes private ones, and a field that cannot be read is
				// logged and skipped.
				field.setAccessible(true);
				crashInfo=crashInfo+"\n"+field.getName()+"="+field.get(null);
			} catch (Exception e) 
			{
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}
	
}
