package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.iappsignature.SignatureTask;
import com.almetix.pdfservice.Annotation;
import com.almetix.signature.commen.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant
{
	static MainHandler mainHandler;

	private Context context;

	public boolean canLockScreen = false;

	public PDFEditManager pdfEditManager;
	
	IAppPDFMessageHandler messageHandler = new IAppPDFMessageHandler(this);		// Handler用于更新UI操作
	
	private boolean readOnly = false;	 //是否为只读版本
	
	public static String userName = "admin";
	
	public static String signaturePath = FILEDIR_PATH + "/tempsignatures/";
	
	private static SignTask signTask = new SignTask();
	
	public static int offset = 0;
	
	private MyCombox comboBox;

	private String pendingSignature;
	
	MyRectView firstRect = null;
	
	MyRectView rectView = null;
	
	/**
	 * 使用TF卡证书签名
	 * @param certPath 证书路径
	 * @param certName 证书uniqueKey
	 */
	public void doSaveTFDigitallySign(String fieldName,int pageno,float x,float y,float layoutWidth,float layoutHeight,
			final String certPath, final String certName)
	{
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
			showSigningDialog();
			//定义签章线程
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					lockScreen();
					SignatureTask.getInstance().setDebug(true);
					//param一般为原文，由应用添加参数， 此处不作要求。
					byte[] sealData = SignatureTask.getInstance().getTFSignData("test".getBytes(), certName, certPath);
					if (sealData != null){
						String filePath = getIntent().getData().getPath();
						String saveFilePath = filePath;
						Message message = new Message();
						// When the sign flag is set, the original file is overwritten (message
						// 44). Otherwise the result goes to a new timestamped file, and its path
						// travels in message.obj with message 43.
						if (pdfEditManager.getSignFlag()){
							message.what = 44;
						}else{
							//另存为带时间戳的新文件
							String fileType =  filePath.substring(filePath.length() - 4);
							String filePathNew = filePath.substring(0,filePath.length() - 4);
							saveFilePath = filePathNew + System.currentTimeMillis() + fileType;
							message.obj = saveFilePath; 
							message.what = 43;
						}
						pdfEditManager.insertSignatureSM2(fieldName,pageno,x,y, layoutWidth,layoutHeight, saveFilePath,"123456",null, 1,"");
						messageHandler.sendMessage(message);															
					}else
					{
						Log.e("IAppPDFActivity", "getTFSignData is null");
					}
					// Message 46 is sent whether or not signing succeeded. It goes after any 43/44
					// message, so the handler sees the result before this final message.
					messageHandler.sendEmptyMessage(46);
					// The screen is unlocked at the end of the worker thread, after all signing
					// work has finished, whether or not it succeeded.
					unLockScreen();
				}
			}).start();
	}
	
	/**
	 * 使用TF卡证书签名，并写入签名图片
	 * @param certPath 证书路径
	 * @param certName 证书uniqueKey
	 */
	public void doSaveTFDigitallySign(final Bitmap bitmap,String fieldName,final String certPath, final String certName)
	{
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		//验证当前域句柄是否有效
		long h = pdfEditManager.hasFieldInDocument(fieldName);
		// Nothing happens, not even the progress dialog, unless the named field is found in the
		// document.
		if(pdfEditManager.existFieldInDocument(h)){
			showSigningDialog();
			//定义签章线程
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					lockScreen();
					SignatureTask.getInstance().setDebug(true);
					//param一般为原文，由应用添加参数， 此处不作要求。
					byte[] sealData = SignatureTask.getInstance().getTFSignData("test".getBytes(), certName, certPath);
					if (sealData != null){
						String filePath = getIntent().getData().getPath();
						String saveFilePath = filePath;
						Message message = new Message();
						if (pdfEditManager.getSignFlag()){
							message.what = 44;
						}else{
							//另存为带时间戳的新文件
							String fileType =  filePath.substring(filePath.length() - 4);
							String filePathNew = filePath.substring(0,filePath.length() - 4);
							saveFilePath = filePathNew + System.currentTimeMillis() + fileType;
							message.obj = saveFilePath; 
							message.what = 43;
						}
						//1、保存签名图片
						String imagePath =  FileUtils.getPdfWriteImagePath();
						// The signature image must be written to disk before insertSignature reads
						// it. If the save fails, no 43/44 message is sent, but message 46 still
						// follows.
						if(FileUtils.saveImage(bitmap, imagePath, Bitmap.CompressFormat.JPEG, null)){
							//2、写入印章到PDF中
							pdfEditManager.insertSignature(imagePath, fieldName, saveFilePath, "123456", null,1);
							messageHandler.sendMessage(message);
						}														
					}else
					{
						Log.e("IAppPDFActivity", "getTFSignData is null");
					}
					messageHandler.sendEmptyMessage(46);
					unLockScreen();
				}
			}).start();
		}
	}	
	
	public boolean doSavePDFHandWriteViewImage(PDFHandWriteView iv, final String filePath)
	{
		// An empty handwriting view returns false without writing a file.
		if (iv.isEmpty())
		{
			return false;
		}
		return FileUtils.savePdfWriteImage(iv, filePath) ? true : false;
	}
	
	/**
	 * 生成P7签名数据
	 * @param fileData
	 * @return
	 */
	public static byte[] pdfSignature(byte[] fileData)
	{
		return signTask.getP7SignatureData(fileData);
	}
	/**
	 * 获取生成签名之后的数据长度
	 * @return
	 */
	public static int getPDFSignatureLength(){
		return signTask.getLength();
	}

	/**
	 * BDE签名：保存手写图片并获取证书
	 * @param pdfWriteView  手写UI控件的对象
     */
	public void doSaveBDESign(PDFHandWriteView pdfWriteView)
	{
		// Nothing is saved and no certificate is requested when the handwriting view is empty.
		if (pdfWriteView.isEmpty())
		{
			return;
		}
		if (FileUtils.savePdfWriteImage(pdfWriteView, FileUtils.getPdfWriteImagePath())) {
			// The image path is kept in pendingSignature before getCertificate runs, so later
			// steps can find the saved image.
			pendingSignature = FileUtils.getPdfWriteImagePath();

			getCertificate();
		}
	}
	
	/**
	 * 保存文本批注
	 * 
	 * @param annotation
	 * @param x
	 * @param y
	 */
	public void doSaveTextAnnot(Annotation annotation, float x, float y)
	{
		// In read-only mode, a toast is shown and no annotation is written.
		if (readOnly){
			Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
			if (annotation != null)
			{
				Date date = new Date(System.currentTimeMillis());
				// The timestamp has 14 digits: year, month, day, hour, minute, second.
				String type = "yyyyMMddHHmmss";
				SimpleDateFormat sdf = new SimpleDateFormat(type);
				String dateTime = sdf.format(date);
				pdfEditManager.insertAnnotByPos(annotation.getAuthorName(), annotation.getAnnoContent(), getCurrentPageNo(), x, y, dateTime);

			}
	}
	
	/**
	 * 保存声音批注
	 * 
	 * @param annotation
	 * @param x
	 * @param y
	 */
	public void doSaveSoundAnnot(Annotation annotation, float x, float y)
	{
		// In read-only mode, this method reports through handler message 47 instead of a toast.
		if (readOnly){
			Message message = new Message();
			message.what = 47;
			messageHandler.sendMessage(message);
			return;
		}
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
				// The sound file path is built from the temp sound directory plus the annotation's
				// type.
				pdfEditManager.insertSoundByPosNew(FILEDIR_PATH+"/tempsounds/"+annotation.getUnType(),getCurrentPageNo(), x, y, annotation.getAuthorName(),
				annotation.getSoundData(), (int)annotation.getSoundRate(), (int)annotation.getSoundChannels(), (int)annotation.getSoundBitspersample());
	}
	
	/**
	 * 更新文本批注的内容
	 * 
	 * @param annotation
	 */
	public void doUpdateTextAnnotation(Annotation annotation)
	{
		if (annotation != null)
		{
			if (pdfEditManager == null)
			{
				pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
			}
			// The handle is looked up by page and position only to confirm that the annotation
			// still exists. The update itself uses the handle stored on the annotation.
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(annotation.getPageNo()), Float.parseFloat(annotation.getX()), Float.parseFloat(annotation.getY()));
			
			if (pdfEditManager.existFieldInDocument(annotHandle))
			{
				pdfEditManager.updateAnnotContent(annotation.getAnnotHandle(), annotation.getAnnoContent());
			}
		}
	}	
	
	/**
	 * 删除文本批注
	 * 
	 * @param annotation
	 */
	public void doDeleteTextAnnotation(Annotation annotation)
	{
		if (annotation != null)
		{
			if (pdfEditManager == null)
			{
				pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(annotation.getPageNo()), Float.parseFloat(annotation.getX()), Float.parseFloat(annotation.getY()));
			
			if (pdfEditManager.existFieldInDocument(annotHandle))
			{
				// The page is redrawn after deletion so the removed annotation disappears from the
				// view.
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
			}
		}
	}	

	/**
	 * 删除声音文件
	 */
	public void doCloseSoundAnnot(String soundFile)
	{
		// An empty path is skipped, and deletion is attempted only when the file exists.
		if (!soundFile.equals("")){
			File pdfFile = new File(soundFile);
			 if (pdfFile.exists()){
				 pdfFile.delete();
			 }
		}
	}
	
	/**
	 * 删除声音批注
	 */
	public void doDeleteSoundAnnot(Annotation annotation,String soundFile)
	{
		if (annotation != null)
		{
			if (pdfEditManager == null)
			{
				pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(annotation.getPageNo()), Float.parseFloat(annotation.getX()), Float.parseFloat(annotation.getY()));
			
			if (pdfEditManager.existFieldInDocument(annotHandle))
			{
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
				// The sound file is removed only after its annotation has been deleted from the
				// document.
				if (!TextUtils.isEmpty(soundFile)){
					File pdfFile = new File(soundFile);
					 if (pdfFile.exists()){
						 pdfFile.delete();
					 }
				}
			}
		}
	}	
	
	/**
	 * Returns the SHA-1 digest of the first dataLen bytes of data.
	 */
	private static byte[] digestSha1(byte[] data, int dataLen) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		md.update(data, 0, dataLen);
		return md.digest();
	}
	
	/**
	 * Any existing file is deleted and recreated, so the old contents are replaced rather than
	 * appended to. I/O errors are printed and otherwise ignored.
	 */
	private static void writeBytesToFile(byte[] data, String filePath) {
		try {
			File f = new File(filePath);
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(data);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts the first dataLen bytes to uppercase hex, two characters per byte.
	 */
	private static String bytesToHex(byte[] data, int dataLen) {
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < dataLen; n++) {
			// Each byte is masked to 0–255 and padded to two hex digits. For example, a byte of
			// 0x0A gives "0A", not "A".
			String stmp = Integer.toHexString(data[n] & 0xFF);
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp).append("");
		}
		return sb.toString().toUpperCase();
	}
	
	/**
	 * 计算文件数据的SHA1摘要并发送到服务器
	 * @param offset
	 * @param fileData
	 */
	public static void setPDFSignatureRangeMix(int offset, byte[] fileData){
		// The offset is stored in the static field before the digest is sent, so it is available
		// when the server answers.
		IAppPDFActivity.offset = offset;
		byte[] digest = digestSha1(fileData, fileData.length);
		try {
			JSONObject attrJson = new JSONObject();
			// The digest is sent as uppercase hex under the key "digest", with the id "bde".
			attrJson.put("id", "bde");
			attrJson.put("digest", bytesToHex(digest, digest.length));
			sendDataToServer(attrJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据ByteRangList的前后两区域从文档中提取对应的二进制数据 
	 * @param ranges
	 * @return
	 */
	public byte[] getByteFromRange(int[] ranges){
		// If reading the file fails, the exception is printed and whatever was written so far is
		// returned, which may be an empty array.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		try {
			FileInputStream fis = new FileInputStream(getIntent().getData().getPath());
			ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
			byte[] buffer = new byte[4096];
			int _bytes;
			// 转移文档数据到baos中,用于生成二进制数据
			while ((_bytes = fis.read(buffer)) != -1)
			{
				baos.write(buffer, 0, _bytes);
			}
			fis.close();
			baos.close();
			byte[] fileData = baos.toByteArray();
			// The ranges array holds two (offset, length) pairs. The bytes before and after the
			// excluded span are joined in that order. For example, {0,100,300,50} yields bytes
			// 0–99 followed by bytes 300–349.
			bos.write(fileData, ranges[0], ranges[1]);
			bos.write(fileData, ranges[2], ranges[3]);
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	
	/**
	 * 验证P7签名
	 * @param fileData
	 * @param signature
	 * @return
	 */
	public int verifySignature(byte[] fileData,byte[] signature){
		signTask.setFileData(fileData);
		signTask.setSignatureData(signature);
		int result = signTask.verifyP7SignData();
		return result;
	}
	
	public void unLockScreen()
	{
		// The rotation is reset only if the screen was locked. Clearing the flag makes repeated
		// calls do nothing.
		if (canLockScreen)
		{
			SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.UNSPECIFIED);
			canLockScreen = false;
		}
	}
	
	/**
	 * 显示资源字符串的Toast
	 *
	 * @param duration
	 * @param resId
	 * @param args
	 */
	public void showToastText(int duration, int resId, Object... args)
	{
		Toast.makeText(getApplicationContext(), getResources().getString(resId, args), duration).show();
	}

	/**
	 * 显示文本的Toast
	 * @param duration
	 * @param msg
     */
	public void showToastText(int duration, String msg)
	{
		Toast.makeText(getApplicationContext(), msg, duration).show();
	}

	public OutlineLink getCurrentOutline()
	{
		return getController().getCurrentOutline();
	}

	public List<OutlineLink> getOutlineList()
	{
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		return decodeService.getOutline();
	}

	public void gotoOutlineItem(OutlineLink link)
	{
		getController().gotoOutlineItem(link);
	}
	
	protected int getAnnotationCount(String annotName)
	{
		int max = getController().getDocumentModel().getPageCount();
		int num = 0;
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		// Page indexes start at 0 here, and the count covers every page of the document.
		for (int i = 0; i < max; i++)
		{
			long h = pdfEditManager.getPageHandle(i);
			long[] annotHandleList = MuPdfDocument.getAnnotations(h, annotName);
			num += annotHandleList.length;
		}

		return num;
	}
	
	protected ArrayList<Annotation> getAnnotationsForList(String filtername, String subtype)
	{
		ArrayList<Annotation> annotationList = new ArrayList<Annotation>();
		
		int max = getController().getDocumentModel().getPageCount();
		
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		for (int i = 0; i < max; i++)
		{
			// 获取指定页面的指定类型的标注
			long h = pdfEditManager.getPageHandle(i);
			
			long[] annotHandleList;
			// An empty filter name lists every annotation on the page, or only those of the given
			// subtype when one is set. Otherwise the annotations are filtered by name.
			if (filtername.equals(""))
			{
				if (subtype.equals(""))
					annotHandleList = MuPdfDocument.getAllAnnotations(h);
				else
					annotHandleList = MuPdfDocument.getAllAnnotationsBySubType(h, subtype);
			}
			else
				annotHandleList = MuPdfDocument.getAnnotations(h, filtername);
			Log.v("IAppPDFActivity","getAnnotationsForList length = "+annotHandleList.length);
			for (int j = 0; j < annotHandleList.length; j++)
			{
				// 过滤指定标注类型
				String t = MuPdfDocument.getAnnotSubType(annotHandleList[j]);
				String open = MuPdfDocument.getAnnotInfo(annotHandleList[j]);
				Log.d("Kevin", "List getAnnotInfo : "+open+" , "+t);
				String author = "";
				if (!TextUtils.isEmpty(open))
				{
					if (pdfEditManager == null)
					{
						pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
					}
					String[] vs = pdfEditManager.parseAnnotInfo2String(open);
					// The second field of the parsed info string is taken as the author. It is
					// preferred over the annotation's own author entry.
					author = vs[1];
				}
				// Only these five subtypes become list entries. All others are dropped.
				if (t.equals("Postil") || t.equals("Text") || t.equals("Sign") || t.equals("Stamp") || t.equals("Sound"))
				{
					Annotation annotItem = new Annotation();
					if (t.equals("Text"))
					{
						String annotText = MuPdfDocument.getAnnotText(annotHandleList[j]);
						annotItem.setAnnoContent(annotText);
					}
					if (!author.equals(""))
					{
						annotItem.setAuthorName(author);
					}
					else
					{
						String annotAuthor = MuPdfDocument.getAnnotAuthor(annotHandleList[j]);
						annotItem.setAuthorName(annotAuthor);
					}
					long date = MuPdfDocument.getAnnotCreateTime(annotHandleList[j]);
					// Page numbers shown to callers start at 1.
					annotItem.setPageNo(String.valueOf(i + 1));
					annotItem.setStyleName(t);
					annotItem.setCreateTime(CommonMethodAndStringUtil.formatDateTime(date));
					annotItem.setAnnotId(MuPdfDocument.getAnnotId(annotHandleList[j]));
					annotationList.add(annotItem);
				}
			}
		}

		return annotationList;
	}	
	
	protected ArrayList<Annotation> getAnnotationNewList(int type)
	{
		return getAnnotationNewList(userName, type);
	}
	
	
	/**
	 * 返回批注列表
	 * 
	 * @param userName
	 *            要显示的用户名，为空表示显示所有
	 * @param type
	 *            1：印章，2：文本， 3：手写签名4:声音批注
	 * @return
	 */
	protected ArrayList<Annotation> getAnnotationNewList(String userName, int type)
	{
		// A type outside 1–4 leaves the subtype empty, which lists annotations of every subtype.
		String t = "";
		switch (type)
		{
		case 1:
			t = "Stamp"; // 印章
			break;
		case 2:
			t = "Text"; // 文本
			break;
		case 3:
			t = "Sign"; // 手写签名
			break;
		case 4:
			t = "Sound"; // 声音批注
			break;
		}
		return getAnnotationsForList(userName, t);
	}
	
	protected ArrayList<Annotation> getAnnotationList(int type)
	{
		return getAnnotationList(userName, type);
	}
	
	/**
	 * 返回批注列表
	 * 
	 * @param userName
	 *            要显示的用户名，为空表示显示所有
	 * @param type
	 *            1：印章，2：文本， 3：手写签名4:声音批注
	 * @return
	 */
	protected ArrayList<Annotation> getAnnotationList(String userName, int type)
	{
		// A type outside 1–4 leaves the subtype empty, which lists annotations of every subtype.
		String t = "";
		switch (type)
		{
		case 1:
			t = "Stamp"; // 印章
			break;
		case 2:
			t = "Text"; // 文本
			break;
		case 3:
			t = "Sign"; // 手写签名
			break;
		case 4:
			t = "Sound"; // 声音批注
			break;
		}
		return collectAnnotations(userName, t);
	}
	
	/**
	 * Synchronized so that two callers do not walk the pages and build the list at the same time.
	 */
	private synchronized ArrayList<Annotation> collectAnnotations(String filtername, String subtype)
	{
		ArrayList<Annotation> annotationList = new ArrayList<Annotation>();
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		MuPdfDocument muPDFDocument = (MuPdfDocument) decodeService.document;
		int max = muPDFDocument.getPageCount();
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		for (int i = 0; i < max; i++)
		{
			// 获取指定页面的指定类型的标注
			long h = pdfEditManager.getPageHandle(i);
			long[] annotHandleList;
			if (filtername.equals(""))
			{
				if (subtype.equals(""))
					annotHandleList = MuPdfDocument.getAllAnnotations(h);
				else
					annotHandleList = MuPdfDocument.getAllAnnotationsBySubType(h, subtype);
			}
			else
				annotHandleList = MuPdfDocument.getAnnotations(h, filtername);
			Log.v("IAppPDFActivity","length = "+annotHandleList.length);
			for (int j = 0; j < annotHandleList.length; j++)
			{
					String t = MuPdfDocument.getAnnotSubType(annotHandleList[j]);
					// The subtype is checked again here because the name-filtered query returns
					// annotations of any subtype.
					if (subtype.equals("") || t.equals(subtype))
					{
						String open = MuPdfDocument.getAnnotInfo(annotHandleList[j]);
						Log.d("Kevin", "getAnnotInfo : "+open+" , "+t);
						String author = "";
						if (!TextUtils.isEmpty(open))
						{
							if (pdfEditManager == null)
							{
								pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
							}
							String[] vs = pdfEditManager.parseAnnotInfo2String(open);
							author = vs[1];
						}
						if (t.equals("Postil") || t.equals("Text") || t.equals("Sign") || t.equals("Stamp") || t.equals("Sound"))
						{
							Annotation annotItem = new Annotation();
							if (t.equals("Text"))
							{
								String annotText = MuPdfDocument.getAnnotText(annotHandleList[j]);
								annotItem.setAnnoContent(annotText);
							}
							else if(t.equals("Sound"))
							{
								annotItem.setSoundRate(MuPdfDocument.getAnnotSoundRate(annotHandleList[j]));
								annotItem.setSoundChannels(MuPdfDocument.getAnnotSoundChannels(annotHandleList[j]));
								annotItem.setSoundBitspersample(MuPdfDocument.getAnnotSoundBitspersample(annotHandleList[j]));
								annotItem.setSoundData(MuPdfDocument.getAnnotSoundRaw(annotHandleList[j]));
							}
							else
							{
								// Non-text, non-sound annotations carry vector data when present.
								// Otherwise their content becomes a path under the signature
								// directory, named by the annotation type.
								String vector = MuPdfDocument.getAnnotVerctorData(annotHandleList[j]);
								Log.v("Kevin", "vector = " + vector);
								if (!TextUtils.isEmpty(vector))
								{
									annotItem.setAnnoContent(vector);
								}
								else
								{
									String type = MuPdfDocument.getAnnotType(annotHandleList[j]);
									annotItem.setAnnoContent(signaturePath + type);
									annotItem.annotSignature = null;
								}
							}
							
							if (!author.equals(""))
							{
								annotItem.setAuthorName(author);
							}
							else
							{
								
								String annotAuthor = MuPdfDocument.getAnnotAuthor(annotHandleList[j]);
								annotItem.setAuthorName(annotAuthor);
							}
							long date = MuPdfDocument.getAnnotModifyTime(annotHandleList[j]);
							annotItem.setCurDateTime(CommonMethodAndStringUtil.formatDateTime(date));
							annotItem.setPageNo(String.valueOf(i + 1));
							annotItem.setStyleName(t);
							annotItem.setUnType(MuPdfDocument.getAnnotType(annotHandleList[j]));
							Log.d("Kevin", "getAnnotType : "+MuPdfDocument.getAnnotType(annotHandleList[j]));
							// The rectangle is left, top, right, bottom. For example,
							// {10,20,110,70} gives x 10, y 20, width 100 and height 50.
							float[] rect = MuPdfDocument.getAnnotRectToUser(h, annotHandleList[j]);
							annotItem.setX(String.valueOf(rect[0]));
							annotItem.setY(String.valueOf(rect[1]));
							annotItem.setWidth(String.valueOf(rect[2] - rect[0]));
							annotItem.setHeight(String.valueOf(rect[3] - rect[1]));
							annotItem.setAnnotHandle(annotHandleList[j]);
							annotItem.setAnnotId(MuPdfDocument.getAnnotId(annotHandleList[j]));
							annotItem.setAuthorId("");
							annotItem.setCreateTime(CommonMethodAndStringUtil.formatDateTime(MuPdfDocument.getAnnotCreateTime(annotHandleList[j])));
							annotationList.add(annotItem);
						}
					}
				}
		}
		return annotationList;
	}
	
	/**
	 * 设置所有页面批注的可见性
	 */
	protected void setAllAnnotationsVisible(boolean isVisible)
	{
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		MuPdfDocument muPDFDocument = (MuPdfDocument) decodeService.document;
		int max = muPDFDocument.getPageCount();
		
		for (int i = 0; i < max; i++)
		{
			// Visibility is set one page at a time, using the document handle and a 0-based page
			// index.
			MuPdfDocument.setAllAnnotVisibleInPage(muPDFDocument.getDocumentHandle(), i, isVisible);
		}

	}
}
