/*
 * Fetches a PDF's annotations from a remote service on a background thread and turns them into
 * Annotation objects, writing each signature to a temp file. It then opens the PDF viewer through
 * MinoNexUtil and listens for the viewer's save broadcast. On save it turns the annotations back
 * into beans, reads each signature back as hex, and uploads them on another thread. Handler
 * messages 100/101 (load) and 200/201 (save) move the progress dialog and results onto the
 * handler's thread. The annotations field is shared: the load thread writes it, opening reads it,
 * the broadcast replaces it, and the save thread clears it.
 */
package com.quarador.standard.phone.widget;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.almetix.pdfservice.Annotation;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.Global;
import com.quarador.android.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import minonex.util.MinoNexUtil;

/**
 * 功能描述：PDF控件加载数据
 */
public class MinoNexLoadData implements Handler.Callback
{
	/**
	 * Shared temp directory for signature files in both directions; each file is named by the
	 * annotation's unType, and the trailing separator lets the name be appended directly.
	 */
	private static final String FILEDIR_PATH = Environment.getExternalStorageDirectory().getPath().toString()
			+ "/kgpdffiles/tempsignatures/";
	// 本应用的签名级权限（见AndroidManifest.xml），Android 13之前的系统用它限定广播的发送方
	private static final String BROADCAST_PERMISSION = "com.quarador.yxoa.phone.permission.PDF_BROADCAST";

	private Context context = null;
	private Handler handler = null;
	private ProgressDialog dialog = null;
	private String fileId = null;
	private int loadMode = 0;
	private String packageName = null;
	private String filepath = null;
	private ArrayList<Annotation> annotations = null;
	private boolean isShowSaveDialog = false;
	private boolean isShowJumpToPageBtn = false;
	private boolean isExceptMainPageNum = false;
	private String title;
	private boolean isCanEdit;
	/**
	 * Created anew on each open; unRegisterB unregisters whichever instance this field holds.
	 */
	private SavePdf savePdf;

	/**
	 * Handler(callback) binds to the calling thread's Looper, so build this on a thread with one
	 * (normally the main thread); handleMessage then runs there and may touch the dialog.
	 */
	public MinoNexLoadData(Context context)
	{
		this.context = context;
		handler = new Handler(this);
		dialog = new ProgressDialog(context);
	}

	/**
	 * Does nothing if packageName or filepath is null. A null or empty fileId skips the fetch, and
	 * the viewer opens with whatever annotations the field already holds (null at first).
	 */
	public void LoadData(String packageName, String title, String fileId, int loadMode, String filepath, boolean canEdit)
	{
		if (packageName != null && filepath != null) {
			this.fileId = fileId;
			this.loadMode = loadMode;
			this.packageName = packageName;
			this.title = title;
			this.filepath = filepath;
			this.isCanEdit = canEdit;
			Thread thread = new Thread(null, getSigned, "Background");
			thread.start();
		}
	}

	/**
	 * The three flags are stored before delegating, so they stay set even if the delegate returns
	 * early.
	 */
	public void LoadData(String packageName, String title, String fileId, int loadMode, String filepath, boolean canEdit,
                         boolean isShowSaveDialog, boolean isShowJumpToPageBtn, boolean exceptMainPageNum)
	{
		this.isShowSaveDialog = isShowSaveDialog;
		this.isShowJumpToPageBtn = isShowJumpToPageBtn;
		this.isExceptMainPageNum = exceptMainPageNum;
		LoadData(packageName, title, fileId, loadMode, filepath, canEdit);
	}

	/**
	 * Sends 100 before the fetch and 101 after it. A failed call is only printed, so the viewer
	 * still opens. The handler is copied to a local so that onDestory nulling it between the check
	 * and the send causes no crash.
	 */
	private Runnable getSigned = new Runnable()
	{
		@Override
		public void run()
		{
			Handler tempHandler = handler;
			if (tempHandler != null) {
				tempHandler.sendEmptyMessage(100);
			}
			EntityBean[] annots = null;
			try {
				if (fileId != null && !"".equals(fileId)) {
					// loadMode 0 picks one service name and any other value picks the second;
					// saveSigned makes the same split.
					if (loadMode == 0) {
						annots = (EntityBean[]) Global.getInstance().call("lbcp_searchAnnotByFileid",
								EntityBean[].class, fileId);
					} else {
						annots = (EntityBean[]) Global.getInstance().call("lbcp_searchAnnotByFileidbureau",
								EntityBean[].class, fileId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or empty result leaves the field unchanged, so annotations left from an
			// earlier load stay in place.
			if (annots != null && annots.length > 0) {
				annotations = entityBeanChangeAnnotation(annots);
			}
			tempHandler = handler;
			if (tempHandler != null) {
				tempHandler.sendEmptyMessage(101);
			}
		}
	};

	/**
	 * Converts and clears the shared list, then uploads. The finally block makes sure 201 is
	 * always posted: if the call throws, obj is null and a failure toast follows.
	 */
	private Runnable saveSigned = new Runnable()
	{
		@Override
		public void run()
		{
			Handler tempHandler = handler;
			if (tempHandler != null) {
				tempHandler.sendEmptyMessage(200);
			}
			EntityBean[] annots = annotationChangeEntityBean(annotations);
			annotations = null;
			Boolean isSuccess = null;
			try {
				if (loadMode == 0) {
					isSuccess = (Boolean) Global.getInstance().call("lbcp_insertAnnotByInfo", Boolean.class, fileId,
							annots);
				} else {
					isSuccess = (Boolean) Global.getInstance().call("lbcp_insertAnnotByInfobureau", Boolean.class,
							fileId, annots);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tempHandler = handler;
				if (tempHandler != null) {
					Message msg = new Message();
					msg.obj = isSuccess;
					msg.what = 201;
					tempHandler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Maps each annotation to a bean. unType goes under three keys. The signature is read from the
	 * temp file only when its canonical path lies inside the directory, otherwise it is null.
	 * Stamp entries are renamed to Postil in the caller's list itself.
	 */
	public EntityBean[] annotationChangeEntityBean(ArrayList<Annotation> annotations)
	{
		if (annotations == null) {
			return null;
		}
		EntityBean[] annots = new EntityBean[annotations.size()];
		for (int i = 0; i < annotations.size(); i++) {
			EntityBean bean = new EntityBean();
			bean.put("annotHandle", annotations.get(i).getAnnotHandle());
			bean.put("authorId", annotations.get(i).getAuthorId());
			bean.put("authorName", annotations.get(i).getAuthorName());
			bean.put("pageNo", annotations.get(i).getPageNo());
			bean.put("X", annotations.get(i).getX());
			bean.put("Y", annotations.get(i).getY());
			bean.put("width", annotations.get(i).getWidth());
			bean.put("height", annotations.get(i).getHeight());
			// 添加电子印章后，将类型改为正文批注
			if ("Stamp".equals(annotations.get(i).getStyleName())) {
				annotations.get(i).setStyleName("Postil");
			}
			bean.put("styleName", annotations.get(i).getStyleName());
			bean.put("createTime", annotations.get(i).getCreateTime());
			bean.put("curtime", annotations.get(i).getCurDateTime());
			bean.put("annotcontent", annotations.get(i).getAnnoContent());
			bean.put("unType", annotations.get(i).getUnType());
			bean.put("TextID", annotations.get(i).getUnType());
			bean.put("PostilID", annotations.get(i).getUnType());
			// For example, unType "abc" gives FILEDIR_PATH + "abc". A value such as "../x"
			// resolves outside the directory, so isInDir fails and the signature is null.
			String signaturePath = FILEDIR_PATH + annotations.get(i).getUnType();
			bean.put("annotsignature",
					isInDir(new File(FILEDIR_PATH), new File(signaturePath)) ? fileToString(signaturePath) : null);

			annots[i] = bean;
		}
		return annots;
	}

	/**
	 * Missing keys default to "" or 0L. The unType set first is then overwritten: TextID if it is
	 * non-empty, otherwise PostilID, even when that is empty.
	 */
	public ArrayList<Annotation> entityBeanChangeAnnotation(EntityBean[] annots)
	{
		if (annots == null) {
			return null;
		}
		ArrayList<Annotation> annotations = new ArrayList<Annotation>();
		for (int i = 0; i < annots.length; i++) {
			Annotation annotation = new Annotation();
			annotation.setAnnotHandle(annots[i].getLong("annotHandle", 0L));
			annotation.setAuthorId(annots[i].getString("authorId", ""));
			annotation.setAuthorName(annots[i].getString("authorName", ""));
			annotation.setPageNo(annots[i].getString("pageNo", ""));
			annotation.setX(annots[i].getString("X", ""));
			annotation.setY(annots[i].getString("Y", ""));
			annotation.setWidth(annots[i].getString("width", ""));
			annotation.setHeight(annots[i].getString("height", ""));
			annotation.setStyleName(annots[i].getString("styleName", ""));
			annotation.setCreateTime(annots[i].getString("createTime", ""));
			annotation.setCurDateTime(annots[i].getString("curtime", ""));
			annotation.setAnnoContent(annots[i].getString("annotcontent", ""));
			annotation.setUnType(annots[i].getString("unType", ""));
			if (!"".equals(annots[i].getString("TextID", ""))) {
				annotation.setUnType(annots[i].getString("TextID", ""));
			} else {

				annotation.setUnType(annots[i].getString("PostilID", ""));
			}
			// An empty unType makes the target the directory itself, which fails the containment
			// check, so nothing is written. An empty hex string gives an empty file.
			stringToFile(annots[i].getString("annotsignature", ""), FILEDIR_PATH, annotation.getUnType());
			annotations.add(annotation);
		}
		return annotations;
	}

	/**
	 * Returning false lets the Handler also run its own handleMessage afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) {
			case 100:
				if (dialog != null) {
					dialog.setMessage("正在加载数据，请稍后....");
					dialog.show();
				}
				break;
			case 101:
				if (dialog != null) {
					dialog.cancel();
				}
				// Registering before opening makes sure a save broadcast from the viewer has a
				// receiver.
				registerBroadcast();
				MinoNexUtil.openPDF(context, packageName, title, annotations, filepath, Global.getInstance()
						.getUserflag(), isCanEdit, isShowSaveDialog, isShowJumpToPageBtn, isExceptMainPageNum);
				break;
			case 200:
				if (dialog != null) {
					dialog.setMessage("正在保存数据，请稍后....");
					dialog.show();
				}
				break;
			case 201:
				if (dialog != null) {
					dialog.cancel();
				}
				// obj is null when the service threw or returned null; both cases show the failure
				// toast.
				Boolean isSuccess = (Boolean) msg.obj;
				if (isSuccess != null && isSuccess) {
					Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
				}
				break;
		}
		return false;
	}

	/*
	 * 将传过来的字符串写入文件 
	 */
	public void stringToFile(String str, String dicpath, String filename)
	{
		// All three arguments must be non-null. Odd-length or non-hex input makes hex2byte throw;
		// that is caught below, so no file is written, though the directory may already exist.
		if (filename != null && str != null && dicpath != null) {
			try {
				File fp = new File(dicpath);
				if (!fp.exists()) {
					fp.mkdirs();
				}
				byte[] tempByte = hex2byte(str);
				File file = new File(dicpath + filename);
				// The containment check runs before any delete or write, so a name that escapes
				// the directory leaves the filesystem untouched.
				if (!isInDir(fp, file)) {
					return;
				}
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(file);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
				if (tempByte.length > 0) {
					bufferedOutputStream.write(tempByte);
				}
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a trailing separator before the prefix test, so a sibling like "tempsignatures2" does
	 * not match "tempsignatures". An IOException while resolving paths counts as outside.
	 */
	private static boolean isInDir(File dir, File file)
	{
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Takes two characters per byte; i advances once in the body and once in the header. For
	 * example, "0AFF" gives {0x0A, (byte)0xFF = -1}. Odd length throws IllegalArgumentException.
	 */
	public byte[] hex2byte(String hex)
	{
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException();
		}
		char[] arr = hex.toCharArray();
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
			String swap = "" + arr[i++] + arr[i];
			int byteint = Integer.parseInt(swap, 16) & 0xFF;
			b[j] = new Integer(byteint).byteValue();
		}
		return b;
	}

	/*
	 * 功能：把指定的文件转成十六进制字符串
	 */
	public String fileToString(String fileName)
	{
		// Returns null for a null or empty name or a missing file. If a read error occurs, it is
		// printed and the bytes read so far are still converted.
		if (fileName != null && !"".equals(fileName)) {
			File file = new File(fileName);
			if (!file.exists()) {
				return null;
			}
			InputStream input = null;
			BufferedInputStream in = null;
			ByteArrayOutputStream out = null;
			int size = 0;
			try {
				out = new ByteArrayOutputStream();
				input = new FileInputStream(file);
				in = new BufferedInputStream(input);
				byte[] temp = new byte[1024];
				while ((size = in.read(temp)) != -1) {
					if (size > 0) {
						out.write(temp, 0, size);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
			}
			// A zero-length file gives an empty array, which byte2hex turns into null.
			return byte2hex(out.toByteArray());
		}
		return null;
	}

	/*
	 * 功能：将字节数组转换成字符串
	 */
	public final String byte2hex(byte[] b)
	{
		// Each byte is masked to 0..255, padded to two digits and uppercased, so {10, -1} gives
		// "0AFF". A null or empty array gives null, not "".
		String tmp = null;
		StringBuilder sb = new StringBuilder("");
		if (b != null && b.length > 0) {
			for (int n = 0; n < b.length; n++) {
				tmp = (Integer.toHexString(b[n] & 0XFF));
				if (tmp.length() < 2) {
					sb.append(0);
				}
				sb.append(tmp);
			}
			return sb.toString().toUpperCase();
		}
		return null;
	}

	/**
	 * Removes the whole signature directory through Util.delDir and logs the outcome; does nothing
	 * if the directory is absent.
	 */
	public void delAllFile()
	{
		File file = new File(FILEDIR_PATH);
		if (file.exists()) {
			Boolean isSuccess = Util.delDir(file);
			if (isSuccess) {
				Log.e("====>", "PDF批注删除成功");
			} else {
				Log.e("====>", "PDF批注删除失败");
			}
		}
	}

	// 注册广播接收者，只接收本应用（:pdf进程中的阅读器）发出的广播
	private void registerBroadcast()
	{
		// One receiver instance is registered for both actions. On API 33+ the not-exported flag
		// limits delivery, and earlier versions rely on the permission. Exceptions are swallowed,
		// so a failed registration goes unnoticed.
		try {
			savePdf = new SavePdf();
			// 接收保存事件广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.quarador.baoa.savepdf");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(savePdf, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(savePdf, filter, BROADCAST_PERMISSION, null);
			}
			// 接收退出pdf广播
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("com.quarador.baoa.exitpdf");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(savePdf, filter2, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(savePdf, filter2, BROADCAST_PERMISSION, null);
			}
		} catch (Exception e) {
		}
	}

	// 注销广播
	public void unRegisterB()
	{
		// Unregisters the receiver from both filters at once; an exception (for example when it
		// was never registered) is ignored.
		try {
			context.unregisterReceiver(savePdf);
		} catch (Exception e) {

		}
	}

	/**
	 * A save whose "success" extra is "TRUE" replaces the shared annotations with the parcelled
	 * list and starts the upload. The exit action only logs.
	 */
	public class SavePdf extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.quarador.baoa.savepdf".equals(intent.getAction())) {
				Log.e("========>", "接收保存按钮的广播。。。");
				if (intent.getExtras().getString("success").equals("TRUE")) {
					annotations = intent.getParcelableArrayListExtra("noteFromBroadcast");
					Thread thread = new Thread(saveSigned);
					thread.start();
				}
			} else if ("com.quarador.baoa.exitpdf".equals(intent.getAction())) {
				Log.e("===>", "PDF关闭，开始删除文件");
			}
			// getInt returns 0 when "isExit" is absent, so either action without that extra also
			// unregisters.
			if (intent.getExtras().getInt("isExit") == 0) {
				unRegisterB();
			}
		}

	}

	/**
	 * Nulling the handler stops background threads from posting. unRegisterB needs context and
	 * savePdf, which are cleared here, so call it before this.
	 */
	public void onDestory()
	{
		handler = null;
		context = null;
		dialog = null;
		fileId = null;
		packageName = null;
		filepath = null;
		annotations = null;
		savePdf = null;
	}
}
