/*
 * Builds an ACTION_VIEW intent that lets another app open a file, typed by WpsUtil.getMIMEType. On
 * Android 7 and later, when the framework has a provider authority and Global is available, the
 * file goes in as a FileProvider content URI; otherwise a file URI is used.
 */
package com.quarador.android.widget.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.util.WpsUtil;

import java.io.File;

/**
 * 生成用系统中能处理该类型的应用打开文件的Intent
 */
public class FileIntentUtil
{
	/**
	 * @param file 要打开的文件
	 * @return 打开文件的Intent,文件为空时返回null
	 */
	public static Intent getIntent(File file)
	{
		if (file == null)
		{
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String provider = FrameworkManager.getInstance().getFileProvider();
		Global context = Global.getInstance();
		// From Android 7 a file:// address may not leave the app, so the file provider is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(provider) && context != null)
		{
			// This grant is what gives the receiving app read access to the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(FileProvider.getUriForFile(context, provider, file), WpsUtil.getMIMEType(file));
		}
		else
		{
			intent.setDataAndType(Uri.fromFile(file), WpsUtil.getMIMEType(file));
		}
		return intent;
	}
}
