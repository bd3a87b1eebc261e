/*
 * Builds a full-screen camera capture widget on the legacy android.hardware.Camera API: a preview
 * area with a centred watermark overlay, a tips line, a toolbar for flash mode and lens switching,
 * and an action bar with close/retry, capture and confirm buttons. A session begins with
 * start(int), which asks LPermissionHelper for the CAMERA permission; onPermissionFinish then
 * calls start2, which opens and configures the camera, hands it to the inner CameraPreview and
 * starts the preview. Capturing stops the preview, sets state to 1 and decodes a downsampled JPEG.
 * Confirming releases the camera, optionally saves the photo, composites the watermark and passes
 * the result to the finish listener. CameraPreview shares the outer camera and cameraId: it
 * releases the camera when its surface is destroyed and reopens it when the surface returns.
 */
package com.quarador.android.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.LPermissionHelper;
import com.quarador.android.SingleMediaScanner;
import com.quarador.android.UIManager;
import com.quarador.android.widget.charts.LCheckmarkView;
import com.quarador.android.widget.charts.LPlusSignView;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The outer camera field is the camera this view actively uses; CameraPreview keeps its own
 * reference to the same object, and surfaceDestroyed compares the two to decide whether to reopen
 * later.
 */
public class LCameraView extends LinearLayout implements View.OnClickListener, LPermissionHelper.IPermissionListener{
	
	private Context 					context 			= null;
	/**
	 * Multiplies every dp value in the layout into pixels, e.g. the toolbar height 40 * density.
	 */
	private float 						density 			= 1.0f;
	private CameraPreview 				preview 			= null;
	private TextView 					tipsView 			= null;
	private LinearLayout 				flashLayout 		= null;
	private TextView					flashText 			= null;
	private LinearLayout 				centerLayout 		= null;
	private LinearLayout 				switchLayout 		= null;
	private LRoundView 					closeButton 		= null;
	private LRoundView 					captureButton 		= null;
	private LRoundView 					confirmButton 		= null;
	private Camera 						camera 				= null;
	private int 						cameraCount 		= 0;
	/**
	 * Surface.ROTATION_* constant read once in initView; findCameraId turns it into degrees for
	 * the two rotation values below.
	 */
	private int 						displayRotation 	= 0;
	/**
	 * Degrees passed to Camera.setDisplayOrientation in start2.
	 */
	private int 						displayOrientation 	= 0;
	/**
	 * Degrees passed to Camera.Parameters.setRotation in start2, which rotates the saved JPEG.
	 */
	private int 						pictureRotation 	= 0;
	/**
	 * Between start(int) and onPermissionFinish this holds the requested facing constant; after
	 * start2 it holds the camera index that findCameraId returned.
	 */
	private int 						cameraId 			= 0;
	/**
	 * 0未拍照状态
	 * 1拍到照片的状态
	 */
	private int 						state 				= -1;
	/**
	 * Current position in the flash-mode cycle; initView sets it to FLASH_MODE_OFF before the
	 * first camera opens.
	 */
	private String 						flashMode 			= null;
	private Camera.PictureCallback 		pictureCallback 	= null;
	private Camera.PictureCallback 		jpegCallback 		= null;
	/**
	 * The decoded photo; applyWatermark replaces it with the composited copy before it reaches the
	 * finish listener.
	 */
	private Bitmap 						capturedBitmap 		= null;
	/**
	 * Set only after toFile writes a file successfully; start2() resets it to null for a new
	 * session.
	 */
	private String 						filePath 			= null;
	// 水印变量//////////////////////////////////////////
	private ImageView 					watermarkView 		= null;
	private int 						watermarkVisibility = 0;// 0是显示,其它值隐藏
	private String 						watermarkText 		= null;
	private int 						watermarkTextColor 	= Color.rgb(132, 132, 132);
	private float 						watermarkTextSize 	= UIManager.getInstance().FontSize18;
	private int 						watermarkBorderColor = Color.rgb(132, 132, 132);
	private boolean						watermarkBorderTop 	= true;
	private boolean						watermarkBorderRight= true;
	private boolean						watermarkBorderBottom= true;
	private boolean						watermarkBorderLeft = true;
	/**
	 * When non-null, start2 uses this image as the watermark instead of rendering watermarkText.
	 */
	private Bitmap 						watermarkBitmap 	= null;
	// 其它设置参数
	private boolean						saveToFile 			= false;
	private boolean						useCameraDir 		= true;
	/**
	 * Zero width or height means the picture size is chosen from the preview's measured size
	 * instead of this request.
	 */
	private int							pictureWidth 		= 0;
	private int							pictureHeight 		= 0;
	/**
	 * -1 means unset; start2 sends "jpeg-quality" only when this is positive.
	 */
	private int							jpegQuality 		= -1;
	private int							pixelFormat 		= ImageFormat.JPEG;// 颜色模式
	// 回调函数
	private OnLCameraViewErrorListener 	errorListener 		= null;
	private OnLCameraViewCloseListener 	closeListener 		= null;
	private OnLCameraViewFinishListener finishListener 		= null;
	

	public LCameraView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Cycles TORCH -> ON -> OFF -> AUTO -> RED_EYE -> TORCH and updates the label. The new mode is
	 * always stored, but it reaches the camera only if the device lists it as supported, so the
	 * next click still advances the cycle and a later start2 reapplies it if possible. A null or
	 * unknown mode matches no branch and stays unchanged.
	 */
	private void switchFlashMode(){
		try{
			if(Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)){
				flashMode = Camera.Parameters.FLASH_MODE_ON;
				if(null != flashText){
					flashText.setText("开启模式");
				}
			}else if(Camera.Parameters.FLASH_MODE_ON.equals(flashMode)){
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
				if(null != flashText){
					flashText.setText("关闭模式");
				}
			}else if(Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)){
				flashMode = Camera.Parameters.FLASH_MODE_AUTO;
				if(null != flashText){
					flashText.setText("自动模式");
				}
			}else if(Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)){
				flashMode = Camera.Parameters.FLASH_MODE_RED_EYE;
				if(null != flashText){
					flashText.setText("红眼模式");
				}
			}else if(Camera.Parameters.FLASH_MODE_RED_EYE.equals(flashMode)){
				flashMode = Camera.Parameters.FLASH_MODE_TORCH;
				if(null != flashText){
					flashText.setText("填充模式");
				}
			}
			if(null != camera){
				Camera.Parameters parameters = camera.getParameters();
				if(null != parameters){
					List<String> modes = parameters.getSupportedFlashModes();
					if(null != modes){
						if(modes.contains(flashMode)){
							parameters.setFlashMode(flashMode);
							camera.setParameters(parameters);
						}
					}
				}
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Releases the current camera and restarts with cameraId + 1 used as a facing value. From
	 * index 0, start(1) asks for CAMERA_FACING_FRONT. From index 1, start(2) matches no facing, so
	 * findCameraId falls back to index 0. Each switch goes through the permission request again.
	 */
	private void switchCamera(){
		try{
			if(null != capturedBitmap){
				capturedBitmap.recycle();
			}
			stop();
			start(cameraId + 1);
		}catch(Exception e) {}
	}
	
	/**
	 * stop() runs first, so the camera is released and state returns to 0 before the callback.
	 * Watermarking, optional saving and the hand-off happen only when a finish listener is set.
	 */
	private void finishCapture(){
		try{
			stop();
			if(null != finishListener){
				applyWatermark();
				finishListener.onLCameraViewFinish(capturedBitmap, filePath);
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Acts as retry while a photo is shown (state 1): it restarts the preview on the same camera
	 * and swaps the buttons back. In any other state it releases the camera and notifies the close
	 * listener.
	 */
	private void closeOrRetry(){
		try{
			if(null != capturedBitmap){
				capturedBitmap.recycle();
			}
			if(1 == state){
				state = 0;
				if(null != camera){
					camera.startPreview();
				}			
				setBtnShow();
			}else{
				stop();
				if(null != closeListener){
					closeListener.onLCameraViewClose();
				}
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Only the JPEG callback is supplied; the shutter and raw callbacks are null. The result
	 * arrives asynchronously in pictureCallback.
	 */
	private void takePhoto(){
		try{
			if(null != capturedBitmap){
				capturedBitmap.recycle();
			}
			
			if(null != camera){
				camera.takePicture(null, null, pictureCallback);
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Returns false when the context or PackageManager is missing or the check throws, so start
	 * and start2 then do nothing or show the no-hardware tip.
	 */
	private boolean hasCameraHardware() {
		try{
			if(null != context){
				PackageManager pack = context.getPackageManager();
				if(null != pack){
					return pack.hasSystemFeature(PackageManager.FEATURE_CAMERA);
				}
			}
		}catch(Exception e) {}
        
        return false;
    }
	
	@SuppressLint("NewApi")
	private int findCameraId(int _cameraId){
		try{
			cameraCount = Camera.getNumberOfCameras();
			int 		nCameratId = -1;
			int 		degrees = 0;
			CameraInfo 	cameraInfo = null;
			//获取camera id
			if(cameraCount > 0){
				cameraInfo = new CameraInfo();
				for(int i = 0; i < cameraCount; i++){
					Camera.getCameraInfo(i, cameraInfo);
					if(cameraInfo.facing == _cameraId){
						nCameratId = i;
					}
				}
			}
			if(-1 == nCameratId){
				nCameratId = 0;
			}				
			if(null == cameraInfo){
				cameraInfo = new CameraInfo();
			}
			if(null != cameraInfo){
				Camera.getCameraInfo(nCameratId, cameraInfo);
				// An unrecognised rotation value leaves degrees at 0.
				switch (displayRotation){
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				default:
					break;
				}
				// 照片旋转角度取自屏幕旋转角度取整到90的倍数
				int roundedRotation = ((degrees + 45) / 90 * 90);
				// Front cameras are mirrored, so the display angle is negated. For orientation 270
				// and degrees 90: (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0, and
				// pictureRotation = (270 - 90 + 360) % 360 = 180.
				if(cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT){//前置
					displayOrientation = (cameraInfo.orientation + degrees) % 360;
					displayOrientation = (360 - displayOrientation) % 360;
					pictureRotation = (cameraInfo.orientation - roundedRotation + 360) % 360;
				}else{//后置
					// For a back camera with orientation 90 and degrees 0, both displayOrientation
					// and pictureRotation are 90.
					displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
					pictureRotation = (cameraInfo.orientation + roundedRotation) % 360;
				}
			}
			return nCameratId;
		}catch(Exception e) {}
		return -1;
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
	 * origin and returns its drawing cache. This lets a view that was never attached to the
	 * window, such as WatermarkView, become a bitmap. Returns null for a null view or on failure.
	 */
	private Bitmap getViewBitmap(View v){
		try{
			if(null != v){
	            v.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	            v.buildDrawingCache();
	            return v.getDrawingCache();
	        }	
		}catch(Exception e) {}
		return null;
	}
	
	/**
	 * Ratios up to 8 are rounded up to a power of two and larger ratios to a multiple of 8: 3
	 * becomes 4, 8 stays 8, 10 becomes 16.
	 */
	private int calculateSampleSize(final BitmapFactory.Options options, final int width, final int height) {
		int samplew = computeSampleRatio(options, width, height);

		if (samplew <= 8) {
			int ss = 1;
			while (ss < samplew) {
				ss <<= 1;
			}
			return ss;
		} else {
			return (samplew + 7) / 8 * 8;
		}
	}
	
	/**
	 * h is a maximum pixel count and w a minimum side length; -1 disables either. initsw =
	 * ceil(sqrt(ow * oh / h)). For a 4000x3000 photo and h = 1920*1080: 12,000,000 / 2,073,600 is
	 * about 5.79, its square root about 2.41, ceiling 3. With w = -1, maxsw is 128, so 3 is
	 * returned and calculateSampleSize turns it into 4.
	 */
	private int computeSampleRatio(final BitmapFactory.Options options, final int w, final int h) {
		final double ow = options.outWidth;
		final double oh = options.outHeight;

		final int initsw = (h == -1) ? 1 : (int) Math.ceil(Math.sqrt((ow * oh) / h));
		// With a real w, maxsw is the largest sample that keeps both sides at least w pixels.
		final int maxsw = (w == -1) ? 128 : (int) Math.min(Math.floor(ow / w), Math.floor(oh / w));

		if (maxsw < initsw)
			return initsw;

		if ((w == -1) && (h == -1))
			return 1;

		if (w == -1)
			return initsw;

		return maxsw;
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		try{
			flashMode 		= Camera.Parameters.FLASH_MODE_OFF;
			state 			= 0;
			density 		= FrameworkManager.getInstance().getDensity();
			
			
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundColor(Color.BLACK);		
			// The parameter named camera shadows the field, so the outer camera is stopped
			// explicitly. state is set to 1 before decoding, so the buttons swap even if decoding
			// produces nothing. decodePicture catches its own exceptions, so this handler sees
			// only failures from the calls before it.
			pictureCallback 	= new PictureCallback()
			{			
				@Override
				public void onPictureTaken(byte[] data, Camera camera) 
				{
					try{
						LCameraView.this.camera.stopPreview();
						state = 1;
						setBtnShow();
						if(null != data){
							decodePicture(data);
						}
					}catch(Exception e) {
						if(null != errorListener){
							if(null != capturedBitmap){
								capturedBitmap.recycle();
								capturedBitmap = null;
							}
							errorListener.onLCameraViewError();
						}
					}
				}
			};
			
			//预览view
			RelativeLayout layout = new RelativeLayout(context);
			// Zero height with weight 1 gives the preview area all the height the other three rows
			// leave over.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.weight = 1.0f;
			layout.setLayoutParams(params);
			layout.setBackgroundColor(Color.BLACK);
			preview = new CameraPreview(context);
			if(null != preview){
				// The context must be an Activity; any other context throws here, and the outer
				// catch stops the rest of initView.
				WindowManager manage = ((Activity)context).getWindowManager();
				if(null != manage){
					Display display = manage.getDefaultDisplay();
					if(null != display){
						displayRotation = display.getRotation();
					}
				}			

				layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));	
			}
				
			//设置水印//////////////////////////////////////////////////////
			watermarkView = new ImageView(context);
			if(null != watermarkView){
				RelativeLayout.LayoutParams wparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// -1 is RelativeLayout.TRUE. The watermark is centred over the preview, and
				// applyWatermark centres it on the photo in the same way so the two line up.
				wparams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				watermarkView.setLayoutParams(wparams);	
				// Starts hidden; start2 fills it and shows it only while it is still GONE.
				watermarkView.setVisibility(View.GONE);
				layout.addView(watermarkView);
			}
			///////////////////////////////////////////////////////////////
			this.addView(layout);
			
			tipsView = new TextView(context);
			if(null != tipsView){
				tipsView.setTextSize(UIManager.getInstance().FontSize14);
				tipsView.setTextColor(Color.WHITE);
				tipsView.setPadding((int)(5 * density), 0, 0, (int)(5 * density));
				this.addView(tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}					
			
			//创建工具条
			LBorderLinearLayout toolBarLayout = new LBorderLinearLayout(context);
			toolBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40 * density)));
			toolBarLayout.setBorderVisibility(false, false, false, true);
			toolBarLayout.setBorderColor(Color.parseColor("#1e1e1e"));
			toolBarLayout.setBackgroundColor(Color.BLACK);
			
			flashLayout = new LinearLayout(context);
			if(null != flashLayout){
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				flashLayout.setLayoutParams(params);
				flashLayout.setGravity(Gravity.CENTER);
				flashText = new TextView(context);
				if(null != flashText){
					flashText.setTextSize(UIManager.getInstance().FontSize10);
					flashText.setTextColor(Color.WHITE);
					flashText.setText("关闭模式");
					flashLayout.addView(flashText);
				}				
				toolBarLayout.addView(flashLayout);
			}
			
			// Toolbar slots are weighted 1:2:1: flash toggle, empty centre holding centerLayout,
			// lens switch.
			LinearLayout blank = new LinearLayout(context);
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 2.0f;
			blank.setLayoutParams(params);
			blank.setGravity(Gravity.CENTER);
			centerLayout = new LinearLayout(context);
			if(null != centerLayout){
				centerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				blank.addView(centerLayout);
			}
			toolBarLayout.addView(blank);
			
			switchLayout = new LinearLayout(context);
			if(null != switchLayout){
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				switchLayout.setLayoutParams(params);
				switchLayout.setGravity(Gravity.CENTER);
				TextView linkage = new TextView(context);
				linkage.setTextSize(UIManager.getInstance().FontSize10);
				linkage.setTextColor(Color.WHITE);
				linkage.setText("切换镜头");
				switchLayout.addView(linkage);
				toolBarLayout.addView(switchLayout);
			}
			this.addView(toolBarLayout);
			
			
			//创建控制条
			LinearLayout actionLayout = new LinearLayout(context);
			actionLayout.setOrientation(LinearLayout.HORIZONTAL);
				//关闭按钮
			blank = new LinearLayout(context);
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			blank.setLayoutParams(params);
			blank.setGravity(Gravity.CENTER);				
			closeButton = new LRoundView(context);
			if(null != closeButton){
				closeButton.setColor(Color.rgb(132, 132, 132));
				closeButton.setPaintStyle(Paint.Style.STROKE);
				closeButton.setStrokeWidth(1.2f);
				closeButton.setGravity(Gravity.CENTER);	
				LPlusSignView plusSign = new LPlusSignView(context);
				plusSign.setRotateDegrees(45.0f);
				plusSign.setColor(Color.WHITE);
				plusSign.setStrokeWidth(1.0f);
				closeButton.addView(plusSign, new LinearLayout.LayoutParams((int)(12 * density), (int)(12 * density)));
				blank.addView(closeButton, new LinearLayout.LayoutParams((int)(30 * density), (int)(30 * density)));
			}		
			actionLayout.addView(blank);			
				//拍照button
			blank = new LinearLayout(context);
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 2.0f;
			blank.setLayoutParams(params);
			blank.setGravity(Gravity.CENTER);				
			captureButton = new LRoundView(context);
			if(null != captureButton){
				captureButton.setColor(Color.rgb(245, 245, 245));
				captureButton.setPaintStyle(Paint.Style.STROKE);
				captureButton.setStrokeWidth(1.8f);
				captureButton.setGravity(Gravity.CENTER);				
				// A 52dp filled disc inside the 60dp ring forms the shutter button.
				LRoundView temp = new LRoundView(context);
				temp.setColor(Color.WHITE);
				captureButton.addView(temp, new LinearLayout.LayoutParams((int)(52 * density), (int)(52 * density)));
				blank.addView(captureButton, new LinearLayout.LayoutParams((int)(60 * density), (int)(60 * density)));
			}
			actionLayout.addView(blank);
				//确定按钮
			blank = new LinearLayout(context);
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			blank.setLayoutParams(params);
			blank.setGravity(Gravity.CENTER);				
			confirmButton = new LRoundView(context);
			if(null != confirmButton){
				confirmButton.setColor(Color.rgb(132, 132, 132));
				confirmButton.setPaintStyle(Paint.Style.STROKE);
				confirmButton.setStrokeWidth(1.2f);
				confirmButton.setGravity(Gravity.CENTER);	
				LCheckmarkView temp = new LCheckmarkView(context);
				temp.setColor(Color.WHITE);
				temp.setStrokeWidth(1.0f);
				confirmButton.addView(temp, new LinearLayout.LayoutParams((int)(12 * density), (int)(12 * density)));
				blank.addView(confirmButton, new LinearLayout.LayoutParams((int)(30 * density), (int)(30 * density)));
			}		
			actionLayout.addView(blank);		
				
			this.addView(actionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(120 * density)));
			
			// state is 0 here, so capture shows and confirm is hidden. cameraCount is still 0, so
			// the lens switch stays invisible until findCameraId counts the cameras.
			setClickListeners(true);
			setBtnShow();
		}catch(Exception e) {}
	}
	
	/**
	 * Writes the given JPEG bytes unchanged into <external storage>/<app dir>/Camera, or
	 * /system/Camera when useCameraDir is false, creating the directory if needed. filePath is set
	 * only after the write finishes without an exception.
	 */
	protected void toFile(byte[] data){
		try{
			if(null != data){
				File file = new File(Environment.getExternalStorageDirectory().getPath(), FrameworkManager.getInstance().getAppdir() + (useCameraDir ? "/Camera" : "/system/Camera"));
				if(!file.exists()){
					file.mkdirs();
				}
				if(file.exists()){			
					// A random UUID with its dashes removed gives a 32-character hex name, so
					// repeated captures get distinct files.
					File newFile = new File(file, java.util.UUID.randomUUID().toString().replace("-", "") + ".jpg");
					BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(newFile));
					bo.write(data);
					bo.flush();
					bo.close();
					filePath = newFile.getAbsolutePath();
				}
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Compresses capturedBitmap as a quality-100 JPEG into the same directory scheme as
	 * toFile(byte[]), records the path and hands the new file to SingleMediaScanner. It does
	 * nothing when no bitmap has been decoded.
	 */
	protected void toFile(){
		try{
			if(null != capturedBitmap){
				File file = new File(Environment.getExternalStorageDirectory().getPath(), FrameworkManager.getInstance().getAppdir() + (useCameraDir ? "/Camera" : "/system/Camera"));
				if(!file.exists()){
					file.mkdirs();
				}
				if(file.exists()){			
					File newFile = new File(file, java.util.UUID.randomUUID().toString().replace("-", "") + ".jpg");
					BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(newFile));
					capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bo);
					bo.flush();
					bo.close();
					filePath = newFile.getAbsolutePath();							
					SingleMediaScanner scanner = new SingleMediaScanner(context, newFile);
				}
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
	 * sample size whose pixel budget is the area of the size CameraPreview chose. This needs
	 * preview.getSize() to be non-null; otherwise the exception is swallowed and no new bitmap is
	 * decoded.
	 */
	private void decodePicture(byte[] data){
		try{
			if(null != capturedBitmap){
				capturedBitmap.recycle();			
			}
			if(null != data){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				
				options.inSampleSize = calculateSampleSize(options, -1, preview.getSize().width * preview.getSize().height);
				options.inJustDecodeBounds = false;
				capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		}catch(Exception e) {}
	}
	
	/**
	 * saveToFile writes the photo before the watermark is composited, so the file on disk has no
	 * watermark while the bitmap passed on does. When the watermark is shown, its on-screen image
	 * is scaled from preview pixels to photo pixels and drawn centred on a new bitmap of the same
	 * config. Any failure drops the bitmap and notifies the error listener.
	 */
	private void applyWatermark() throws EOFException{
		try{
			if(saveToFile){
				toFile();
			}
			if(null != capturedBitmap){
				if(0 == watermarkVisibility){
					if(null != watermarkView){
						watermarkView.setDrawingCacheEnabled(true);
						Bitmap watermark = watermarkView.getDrawingCache();
						if(null != watermark){
							
							/**
							 * 不能直接使用，需要按预览控件与照片的尺寸比例进行一次缩放，
							 * 使水印在照片上的相对位置与预览时一致。
							 */					
							Matrix matrix = new Matrix();
							float sw = 1.0f, sh = 1.0f;
							if(null != preview){				
								// The watermarkView width cancels out, leaving photo width /
								// preview width. A 1080px-wide preview and a 540px-wide photo give
								// sw = 0.5, so a 200px watermark becomes 100px.
								sw = ((float)watermarkView.getWidth() / (float)preview.getSW()) * ((float)capturedBitmap.getWidth() / (float)watermarkView.getWidth());
								sh = ((float)watermarkView.getHeight() / (float)preview.getSH()) * ((float)capturedBitmap.getHeight() / (float)watermarkView.getHeight());
							}	
							matrix.postScale(sw, sh);
							Bitmap resizeWatermark = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
							if(null != resizeWatermark){
								// Drawing onto a fresh mutable bitmap leaves the decoded photo
								// untouched until it has been copied.
								Bitmap temp = Bitmap.createBitmap(capturedBitmap.getWidth(), capturedBitmap.getHeight(), capturedBitmap.getConfig());
								if(null != temp){
									Canvas canvas = new Canvas(temp);
									canvas.drawBitmap(capturedBitmap, 0, 0, null);
									capturedBitmap.recycle();
									canvas.drawBitmap(resizeWatermark, capturedBitmap.getWidth() / 2 - resizeWatermark.getWidth() / 2, capturedBitmap.getHeight() / 2 - resizeWatermark.getHeight() / 2, null);
									resizeWatermark.recycle();
									capturedBitmap = temp;
								}
							}	
						}						
					}
				}
			}
		}catch(Exception e) {
			if(null != capturedBitmap){
				capturedBitmap.recycle();
				capturedBitmap = null;
			}
			if(null != errorListener){
				errorListener.onLCameraViewError();
			}
		}finally{
			// Turning the cache off in finally means the next capture builds a fresh watermark
			// image.
			if(null != watermarkView){
				watermarkView.setDrawingCacheEnabled(false);
			}
		}
	}
	
	
	/**
	 * Only states 0 and 1 change the buttons; -1, the value before initView, leaves them alone.
	 * INVISIBLE rather than GONE keeps the lens-switch slot, so the toolbar weights do not shift
	 * when there is only one camera.
	 */
	protected void setBtnShow(){
		try{
			if(0 == state){//未拍照，显示拍照按钮
				if(null != captureButton){
					captureButton.setVisibility(View.VISIBLE);
				}
				if(null != confirmButton){
					confirmButton.setVisibility(View.GONE);
				}
			}else if(1 == state){//已经拍到照片，显示确定和取消按钮
				if(null != captureButton){
					captureButton.setVisibility(View.GONE);
				}
				if(null != confirmButton){
					confirmButton.setVisibility(View.VISIBLE);
				}
			}
			
			if(null != switchLayout){
				switchLayout.setVisibility(1 < cameraCount ? View.VISIBLE : View.INVISIBLE);
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Passing false detaches this view from all five controls; OnDestroy does that.
	 */
	private void setClickListeners(boolean isSet){
		try{
			if(null != flashLayout){
				flashLayout.setOnClickListener(isSet ? this : null);
			}
			if(null != switchLayout){
				switchLayout.setOnClickListener(isSet ? this : null);
			}
			if(null != captureButton){
				captureButton.setOnClickListener(isSet ? this : null);
			}
			if(null != confirmButton){
				confirmButton.setOnClickListener(isSet ? this : null);
			}
			if(null != closeButton){
				closeButton.setOnClickListener(isSet ? this : null);
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Sent to setPictureFormat at the next start2; it has no effect on an already open camera.
	 */
	public void setPixelformat(int format){
		pixelFormat = format;
	}
	
	/**
	 * Values outside 1..100 are ignored and the previous quality is kept. The value is applied at
	 * the next start2.
	 */
	public void setQuality(int quality){
		if(quality > 0 && 100 >= quality){
			jpegQuality = quality;
		}
	}
	
	/**
	 * Read by applyWatermark at confirm time; the directory choice is used by both toFile methods.
	 */
	public void setToFile(boolean issave, boolean isCameraDir){
		saveToFile 	= issave;
		useCameraDir = isCameraDir;		
	}
	
	/**
	 * Passed to CameraPreview at the next start2. When both values are positive, they replace the
	 * measured size in picture-size selection.
	 */
	public void setPictureSize(int picturew, int pictureh){
		pictureWidth 	= picturew;
		pictureHeight 	= pictureh;
	}
	
	/**
	 * 0 shows the watermark; any other value hides it.
	 */
	public void setWaterMarkVisibility(int visibility){
		watermarkVisibility = visibility;
	}
	
	public void setWaterMarkTextBorderColor(int color){
		watermarkBorderColor = color;
	}
	
	public void setWaterMarkTextBorderVisibility(boolean isTop, boolean isRight, boolean isBottom, boolean isLeft){
		watermarkBorderTop 		= isTop;
		watermarkBorderRight 	= isRight;
		watermarkBorderBottom 	= isBottom;
		watermarkBorderLeft 	= isLeft;
	}
	
	/**
	 * The watermark settings from here to setWaterMarkBitmap are read only when start2 builds the
	 * watermark, which happens only while watermarkView is still GONE. Changes after it has been
	 * shown are not applied.
	 */
	public void setWaterMarkText(String text){
		watermarkText = text;
	}
	
	public void setWaterMarkTextColor(int color){
		watermarkTextColor = color;
	}
	
	public void setWaterMarkTextFontSize(float size){
		watermarkTextSize = size;
	}
	
	public void setWaterMarkBitmap(Bitmap bitmap){
		watermarkBitmap = bitmap;
	}
	
	public void setOnLCameraViewErrorListener(OnLCameraViewErrorListener listener){
		errorListener = listener;
	}
	
	public void setOnLCameraViewCloseListener(OnLCameraViewCloseListener listener){
		closeListener = listener;
	}
	
	public void setOnLCameraViewFinishListener(OnLCameraViewFinishListener listener){
		finishListener = listener;
	}
	
	/**
	 * Resets state to 0 and releases the camera. When camera is already null it only resets state.
	 * CameraPreview.surfaceDestroyed also calls this.
	 */
	public void stop(){
		try{
			state = 0;
			if(null != camera){
				camera.stopPreview();
				camera.release();
			}
			camera = null;
		}catch(Exception e) {}
	}
	
	/**
	 * Requests the back-facing camera through the permission flow.
	 */
	public void start(){
		start(CameraInfo.CAMERA_FACING_BACK);
	}
	
	/**
	 * Clears the previous result and opens the back camera directly, without the permission
	 * request, so CAMERA permission must already be granted or Camera.open fails into the error
	 * tip.
	 */
	public void start2(){
		capturedBitmap 	= null;
		filePath 		= null;
		start2(CameraInfo.CAMERA_FACING_BACK);
	}
	
	/**
	 * Stores the requested facing in cameraId and registers for the permission result. The camera
	 * is opened later by onPermissionFinish, not here. Without camera hardware nothing happens.
	 */
	public void start(int _cameraId){
		if(hasCameraHardware()){
			cameraId = _cameraId;
			LPermissionHelper.getInstance().setShowAlert(false);
			LPermissionHelper.getInstance().addListener(this);
			LPermissionHelper.getInstance().addPermission(Manifest.permission.CAMERA);
			LPermissionHelper.getInstance().requestPermission(getContext());
		}
	}
	
	@SuppressLint("InlinedApi")
	public void start2(int _cameraId){
		try{		
			if(hasCameraHardware()){
				cameraId = findCameraId(_cameraId);
				if(cameraId >= 0 && null != preview){
					camera = Camera.open(cameraId);
					if(null != camera){			
						Camera.Parameters param = camera.getParameters();
						if(null != param){
							// This compares the camera index with CAMERA_FACING_FRONT (value 1).
							// Index 1 gets flash off and the flash toggle hidden; every other
							// index gets the current flashMode and a focus mode.
							if(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
								List<String> modes = param.getSupportedFlashModes();
								if(null != modes){
									if(modes.contains(Camera.Parameters.FLASH_MODE_OFF)){
										param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									}
								}	
								if(null != flashLayout){
									flashLayout.setVisibility(View.INVISIBLE);
								}
							}else{	
								List<String> modes = param.getSupportedFlashModes();
								if(null != modes){
									if(modes.contains(flashMode)){
										param.setFlashMode(flashMode);
									}
								}		
								if(null != flashLayout){
									flashLayout.setVisibility(View.VISIBLE);
								}
	
								// Cancels any running autofocus before the focus mode changes.
								// Continuous-picture is preferred, then auto, and otherwise the
								// device default stays.
								camera.cancelAutoFocus();
								List<String> focusModes = param.getSupportedFocusModes();
					    		if(null != focusModes){
					    			if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
					    				param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					    			}else if(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
					    				param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					    			}
					    		}
							}
							param.setPictureFormat(pixelFormat);
							if(0 < jpegQuality){
			    				param.set("jpeg-quality", jpegQuality);
			    			}
							// setDisplayOrientation needs API level 8 (FROYO) or higher.
							if(android.os.Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT)
							{
								camera.setDisplayOrientation(displayOrientation);
							}
							param.setRotation(pictureRotation);					
							camera.setParameters(param);
						}
						// The requested size is set before setCamera, so the layout pass that
						// setCamera triggers already uses it when choosing the picture size.
						if(null != preview){
							preview.setWidth(pictureWidth);
							preview.setHeight(pictureHeight);
							preview.setCamera(camera);
						}
						// If the surface was not valid yet, setCamera could not attach it;
						// surfaceCreated attaches it later.
						camera.startPreview();				
					}
				}	
				//水印
				if(0 == watermarkVisibility){
					if(null != watermarkView && View.GONE == watermarkView.getVisibility()){
						if(null != watermarkBitmap){
							watermarkView.setImageBitmap(watermarkBitmap);
						}else{
							if(null != watermarkText && !"".equals(watermarkText)){
								WatermarkView temp = new WatermarkView(context);
								temp.setWatermarkText(watermarkText);
								temp.setWatermarkTextColor(watermarkTextColor);
								temp.setWatermarkTextSize(watermarkTextSize);
								temp.setBorderColor(watermarkBorderColor);
								temp.setBorderVisibility(watermarkBorderTop, watermarkBorderRight, watermarkBorderBottom, watermarkBorderLeft);
								watermarkView.setImageBitmap(getViewBitmap(temp));
							}
						}
						// The view is shown even when there is neither a bitmap nor text, in which
						// case it stays empty.
						watermarkView.setVisibility(View.VISIBLE);
					}
				}				
			}else{
				setTipsText("未能找到相机硬件模块");
			}
			setBtnShow();
		}catch(Exception e) {
			setTipsText("打开相机失败，请重启您的手机");
		}
	}
	
	public void setTipsText(String text){
		if(null != tipsView){
			tipsView.setText(text);
		}
	}
	
	public void setTipsVisibility(int visibility){
		if(null != tipsView){
			tipsView.setVisibility(visibility);
		}
	}
	
	/**
	 * Releases the camera, detaches the click listeners and drops references to the buttons and
	 * preview. The view is not meant to be started again after this.
	 */
	public void OnDestroy()
	{
		stop();
		setClickListeners(false);
		closeButton = null;
		confirmButton = null;		
		captureButton = null;
		preview = null;
	}
	
	/**
	 * Dispatches by view identity, so only the five registered controls trigger actions.
	 */
	@Override
	public void onClick(View v) 
	{
		try{
			if(null != v){
				if(v == flashLayout){
					switchFlashMode();
				}else if(v == switchLayout){
					switchCamera();
				}else if(v == captureButton){
					takePhoto();
				}else if(v == closeButton){
					closeOrRetry();
				}else if(v == confirmButton){
					finishCapture();
				}
			}		
		}catch(Exception e) {}
	}
	
	/**
	 * An off-screen bordered text box with 5dp padding, rendered into the watermark bitmap by
	 * getViewBitmap. Its defaults are overwritten by the outer watermark settings in start2.
	 */
	class WatermarkView extends LBorderLinearLayout{
		
		private Context 			ctx 				= null;
		private float 				density2 			= 1.0f;
		private TextView 			watermarkTextView 	= null;

		public WatermarkView(Context context) {
			super(context);
			ctx = context;
			init2();
		}

		
		private void init2(){
			try{
				density2 = FrameworkManager.getInstance().getDensity();
				this.setGravity(Gravity.CENTER);
				this.setBorderVisibility(true, true, true, true);
				this.setBorderColor(Color.rgb(132, 132, 132));
				this.setBackgroundColor(Color.TRANSPARENT);
				this.setStrokeWidth(0.6f);
				this.setPadding((int)(5 * density2), (int)(5 * density2), (int)(5 * density2), (int)(5 * density2));
				
				if(null != ctx){
					watermarkTextView = new TextView(ctx);
					if(null != watermarkTextView){
						watermarkTextView.setTextSize(UIManager.getInstance().FontSize18);		
						watermarkTextView.setTextColor(Color.rgb(132, 132, 132));
						watermarkTextView.setText("水印");
						this.addView(watermarkTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}catch(Exception e) {}
		}
		
		/**
		 * Null or empty text both become an empty label.
		 */
		public void setWatermarkText(String text){
			if(null != watermarkTextView){
				if(null == text || "".equals(text)){
					text = "";
				}
				watermarkTextView.setText(text);
			}
		}
		
		public void setWatermarkTextSize(float size){
			if(null != watermarkTextView){
				watermarkTextView.setTextSize(size);
			}
		}
		
		public void setWatermarkTextColor(int color){
			if(null != watermarkTextView){
				watermarkTextView.setTextColor(color);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
		
		private Context 		previewContext 	= null;
		private SurfaceHolder 	surfaceHolder 	= null;
		private Camera 			camera 			= null;
		private Size 			previewSize 	= null;
		private List<Size> 		pictureSizes 	= null;
		private int 			requestedWidth 	= 0;
		private int 			requestedHeight = 0;
		private int 			measuredWidth 	= 0;
		private int 			measuredHeight 	= 0;
		/**
		 * Set in surfaceDestroyed when this preview's camera is still the outer view's active one;
		 * surfaceCreated uses it once and clears it.
		 */
		private boolean 		reopenCamera 	= false;
		
		
		public CameraPreview(Context context) {
			super(context);
			previewContext = context;
			initHolder();
		}
		
		private void initHolder(){
			try{
				surfaceHolder = this.getHolder();
				if(null != surfaceHolder){
					surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
				}
				setCallbackEnabled(true);			
			}catch(Exception e) {}
		}
		
		private void setCallbackEnabled(boolean isEnable){
			if(null != surfaceHolder){
				surfaceHolder.addCallback(isEnable ? this : null);
			}
		}
		
		/**
		 * First pass: among sizes whose aspect ratio is within 0.1 of w/h, take the one whose
		 * height is closest to h. If none qualifies, take the closest height regardless of ratio.
		 * For w=1920, h=1080, the size 4000x3000 (ratio 1.33) is skipped, 1920x1080 matches
		 * exactly and beats 1280x720. The strict < keeps the first of equal candidates. A null or
		 * empty list gives null.
		 */
		private Size chooseBestSize(List<Size> sizes, int w, int h){
			if(null != sizes){
				Size optimalSize = null;
				final double ASPECT_TOLERANCE = 0.1;
				double targetRatio = (double)w / (double)h;
				double minDiff = Double.MAX_VALUE;

				int 	targetHeight 	= h;

				try{
					for(Size size : sizes){
						double ratio = (double)size.width /  (double)size.height;
						if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
						if (Math.abs(size.height - targetHeight) < minDiff){
							optimalSize = size;
							minDiff = Math.abs(size.height - targetHeight);
						}
					}
							
					if(optimalSize == null){
						minDiff = Double.MAX_VALUE;
						//最小高度
						for(Size size : sizes){
							if (Math.abs(size.height - targetHeight) < minDiff){
								optimalSize = size;
								minDiff = Math.abs(size.height - targetHeight);
							}
						}
					}	
					return optimalSize;
				}catch(Exception e) {}
			}
			return null;
		}
		
		@SuppressLint("InlinedApi")
		private void updatePictureSize(){
			try{
				if(null != camera){
					Camera.Parameters param = camera.getParameters();
					if(null != pictureSizes){
						previewSize = chooseBestSize(pictureSizes, measuredWidth, measuredHeight);
					}
					if(null != pictureSizes && 0 < requestedWidth && 0 < requestedHeight){
						previewSize = chooseBestSize(pictureSizes, requestedWidth, requestedHeight);
					}
					if(null != param && null != previewSize){
						param.setPictureSize(previewSize.width, previewSize.height);
						camera.setParameters(param);
					}				
				}
			}catch(Exception e) {}
		}
		
		public Size getSize(){
			return previewSize;
		}
		
		/**
		 * Measured on-screen size; applyWatermark divides by it to scale the watermark to photo
		 * pixels.
		 */
		public int getSW(){
			return measuredWidth;
		}
		
		public int getSH(){
			return measuredHeight;
		}
		
		public void setWidth(int w){
			requestedWidth = w;
		}
		
		public void setHeight(int h){
			requestedHeight = h;
		}
		
		/**
		 * Caches the supported picture sizes and attaches the surface only if it is already valid.
		 * requestLayout leads to onMeasure, which chooses the picture size now that a camera is
		 * set.
		 */
		public void setCamera(Camera _camera) {
			try{
				camera = _camera;
				if(null != camera){
					Camera.Parameters param = camera.getParameters();
					if(null != param){
						pictureSizes = param.getSupportedPictureSizes();
					}
					if(null != surfaceHolder && null != surfaceHolder.getSurface() && surfaceHolder.getSurface().isValid()){
						camera.setPreviewDisplay(surfaceHolder);
					}
				}			
				requestLayout();
			}catch(Exception e) {}
		}
		
		public void OnDestroy() {
			setCallbackEnabled(false);
			surfaceHolder = null;
			camera = null;
			previewSize = null;
			pictureSizes = null;
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try{
				if(null == camera && reopenCamera){
					reopenCamera = false;
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(cameraId, info);
					LCameraView.this.start2(info.facing);
				}
				if(null != camera && null != holder){
					camera.setPreviewDisplay(holder);
				}
			}catch(Exception e) {}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			try{
				if(null != holder && holder.getSurface() == null){
					return;
				}
				if(null != camera){
					updatePictureSize();
					camera.setPreviewDisplay(holder);
				}
			}catch(Exception e) {}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			try{
				if(null != camera){
					reopenCamera = (LCameraView.this.camera == camera);
					LCameraView.this.stop();
					camera = null;
				}
			}catch(Exception e) {}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			try{
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				
				int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
				int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
				setMeasuredDimension(width, height);
				
				measuredWidth 	= width;
				measuredHeight = height;
				
				if(null != camera){		
					updatePictureSize();
				}
			}catch(Exception e) {}
		}
	}
	
	
	/**
	 * Called when applying the watermark fails, or when taking the picture fails outside
	 * decodePicture, after the captured bitmap has been dropped.
	 */
	public interface OnLCameraViewErrorListener{
		public void onLCameraViewError();
	}
	
	public interface OnLCameraViewCloseListener{
		public void onLCameraViewClose();
	}
	
	/**
	 * bitmap is null if decoding or watermarking failed; path is null unless saving is on and the
	 * file write succeeded.
	 */
	public interface OnLCameraViewFinishListener{
		public void onLCameraViewFinish(Bitmap bitmap, String path);
	}

	/**
	 * The listener is removed first so later permission events do not restart the camera. cameraId
	 * still holds the facing stored by start(int).
	 */
	@Override
	public void onPermissionFinish() {
		LPermissionHelper.getInstance().removeListener(this);
		start2(cameraId);
	}
}
