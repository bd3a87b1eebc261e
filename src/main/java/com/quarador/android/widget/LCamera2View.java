/*
 * Wraps the camera2 API in a full-screen capture widget that layers a preview texture, a control
 * bar (flash and lens toggles plus a shutter) and an overlay mask. Startup runs from a permission
 * request through doStart, which starts a background handler thread and opens the camera once the
 * texture has a size. getCamera picks the device, sizes the JPEG reader and preview, and sets up
 * flash and face detection. A single-permit semaphore pairs each open with its device callback.
 * Capture callbacks run on the background thread and drive a focus and exposure state machine, and
 * all view changes are posted to the UI handler as numbered messages.
 */
package com.quarador.android.widget;

@SuppressWarnings("deprecation")
public class LCamera2View extends android.widget.FrameLayout implements android.view.TextureView.SurfaceTextureListener, android.view.View.OnClickListener, android.os.Handler.Callback,
		 	com.quarador.android.widget.LCamera2ImageForm.ILCamera2ImageFormListener, LCamera2InnerListener, com.quarador.android.LPermissionHelper.IPermissionListener 
{
	/**
	 * Upper bounds for the preview stream size; chooseOptimalSize rejects any output size wider or
	 * taller than these, even on larger displays.
	 */
	private static final int MAX_PREVIEW_WIDTH 	= 1920; 
	private static final int MAX_PREVIEW_HEIGHT = 1080;
	/**
	 * Maps a display rotation constant to a base angle in degrees, used by getOrientation to
	 * compute the JPEG orientation tag.
	 */
	private static final android.util.SparseIntArray 	ORIENTATIONS = new android.util.SparseIntArray();
	private android.widget.LinearLayout 				_maskview = null;
	private com.quarador.android.widget.LCamera2IMask 	_basemask = null;
	private com.quarador.android.widget.LCamera2IShutter _baseshutter = null;
	/**
	 * Set only in onOpened and cleared in onDisconnected, onError and closeCamera; takePicture
	 * does nothing while it is null.
	 */
	private android.hardware.camera2.CameraDevice _cameradevice = null;
	private com.quarador.android.widget.LCamera2TextureView _tureview = null;
	private android.media.ImageReader 					_imagereader = null;
	/**
	 * Handler on the background thread; camera, capture and image callbacks are delivered here, so
	 * it must exist before openCamera or getCamera runs.
	 */
	private android.os.Handler _handler 				= null;
	/**
	 * Bound to the constructing thread's looper with this view as callback, so handleMessage runs
	 * there; the background callbacks post UI work through it.
	 */
	private android.os.Handler _uihandler 				= null;
	private android.os.HandlerThread _thread 			= null;
	/**
	 * Preview request builder created in takePreview; lockFocus, runPrecaptureSequence and
	 * unlockFocus set trigger keys on it and issue one-shot captures from it.
	 */
	private android.hardware.camera2.CaptureRequest.Builder _builder = null;
	private android.hardware.camera2.CameraCaptureSession _session = null;
	/**
	 * The repeating preview request; unlockFocus reinstates it after a still capture, so it must
	 * be rebuilt whenever the preview settings change.
	 */
	private android.hardware.camera2.CaptureRequest _previewRequest = null;
	/**
	 * One permit shared between opening and closing the device: openCamera takes it before the
	 * open call and the device state callback gives it back, so closeCamera blocks until a pending
	 * open has resolved.
	 */
	private java.util.concurrent.Semaphore 			_lock = new java.util.concurrent.Semaphore(1);
	private android.widget.LinearLayout _bottombody = null;
	private android.widget.LinearLayout _shutterbody = null;
	
	private android.widget.LinearLayout 	_lenview = null;				//翻转摄像头
	private android.widget.LinearLayout 	_lightview = null;				//闪光灯
	private com.quarador.android.widget.LCamera2LightIcon _lighticon = null;
	private com.quarador.android.widget.LCamera2ImageForm _imageform = null;
	private float _density = 1.0F;
	
	/**
	 * Requested lens direction; openCamera may flip it when no camera faces this way, and
	 * getBitmap mirrors images when it is the front lens.
	 */
	private int _lensFacing = android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;							//LENS_FACING_BACK ,LENS_FACING_FRONT;
	private android.util.Size _camerasize = null;								//保存最佳比例的大小		
	private android.util.Size _previewsize = null;								//保存预览时最佳预览大小
	/**
	 * onClick cycles these values 1 to 2, 2 to 0 and 0 to 2, so auto flash is reached only when
	 * getCamera resets it; -1 blocks the toggle entirely.
	 */
	private int 	_flashSupported = -1;							 //-1:不支持，0:闪光灯关闭，1:自动 2:常亮
	private static final int STATE_PREVIEW = 0;					 //预览
	private static final int STATE_WAITING_LOCK = 1;			//聚焦
	private static final int STATE_WAITING_PRECAPTURE = 2;		//曝光
	private static final int STATE_WAITING_NON_PRECAPTURE = 3;	//
	private static final int STATE_PICTURE_TAKEN = 4;			//照放
	/**
	 * Current step of the capture state machine read by _captureCallback; STATE_PICTURE_TAKEN has
	 * no case there, so further results are ignored until unlockFocus returns it to preview.
	 */
	private int _state = STATE_PREVIEW;
	private int _fromlevel = 0;
	/**
	 * Capacity of _bitmaps; once full, each new picture evicts the oldest entry.
	 */
	private int _maxnumber = 4;									//更多可以操作的数量
	private boolean _ispreview = true;				//是否显示预览界面
	/**
	 * Captured pictures, newest first; created lazily on the first image and handed to the
	 * listener and to the preview form.
	 */
	private java.util.List<android.graphics.Bitmap> _bitmaps = null;		//保存拍照照演示数据源
	private ILCamera2ViewListener _listener = null;				//外部监听
	private int _quality = 100;									//图片质量
	private android.graphics.Bitmap.CompressFormat _format = null;		//图片压缩格式
	/**
	 * Target size for getZoomImage; zero or below disables resizing. The measure is byte count
	 * divided by density and 1024, not file size.
	 */
	private double _imageSize = 0F;								//保存图片的大小 default KB
	/**
	 * Set by takePicture and cleared after each image is processed; the countdown tick stops while
	 * it is true.
	 */
	private boolean	_takePictureing = false;
	private boolean _autoFocus = false;
	/**
	 * Countdown length in seconds; above zero, onOpened starts the countdown through message 8.
	 */
	private int 	_takePictureLater = 0;				//延时拍照
	private int		_takePictureCurrentTime = 0;
	
	private boolean _faceEnable = false;				//是否使用人脸
	private boolean _faceDetectSupported = false;
	private Integer _faceDetectMode = null;
	private android.graphics.Rect 	_activesize = null;
	private android.util.Size 		_pixelsize = null;
	private float 		_centerX = 0;
	private float 		_centerY = 0;
	private int 		_rotate = 0;
	/**
	 * Minimum height of the bottom control area, 136 dp converted with the display density.
	 */
	private float 		_bottomminheight = 0;
	
	/**
	 * Shared callback for the preview and the focus and exposure steps; it runs on the background
	 * handler thread.
	 */
	private android.hardware.camera2.CameraCaptureSession.CaptureCallback _captureCallback = new android.hardware.camera2.CameraCaptureSession.CaptureCallback() {

		// Advances _state from each result: preview results feed faces to the mask, and the
		// waiting states move toward captureStillPicture once focus and exposure allow it.
		private void process(android.hardware.camera2.CaptureResult result)
		{
			try 
			{
				switch (_state) 
				{
				// In preview only the face statistics matter; the mask gets null or an empty array
				// when detection is off.
				case STATE_PREVIEW:
					checkFaces(result.get(android.hardware.camera2.CaptureResult.STATISTICS_FACES));
					break;
				// A capture with the AF START trigger put the state here; any AF state other than
				// the three checked below leaves the state as it is until a later result.
				case STATE_WAITING_LOCK:
					Integer afState = result.get(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE);
					// A device that reports no AF state cannot lock focus, so the still picture is
					// taken straight away.
					if (afState == null) {
						_state = STATE_PICTURE_TAKEN;
						captureStillPicture();
					} else if (
								android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED 	== afState ||
								android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState ||
								android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN 	== afState
								)  
					{
						// CONTROL_AE_STATE can be null on some devices
						Integer aeState = result.get(android.hardware.camera2.CaptureResult.CONTROL_AE_STATE);
						// Exposure already converged (or not reported) means no precapture
						// metering is needed; otherwise the AE precapture trigger is sent first.
						if (aeState == null || android.hardware.camera2.CaptureResult.CONTROL_AE_STATE_CONVERGED == aeState) 
						{
							_state = STATE_PICTURE_TAKEN;
							captureStillPicture();
						} else {
							runPrecaptureSequence();
						}
					}
					break;
				// Waits for the AE precapture sequence to start, or for flash to be required,
				// before waiting for it to finish.
				case STATE_WAITING_PRECAPTURE:
					// CONTROL_AE_STATE can be null on some devices
					Integer aeState = result.get(android.hardware.camera2.CaptureResult.CONTROL_AE_STATE);
					if (aeState == null || android.hardware.camera2.CaptureResult.CONTROL_AE_STATE_PRECAPTURE == aeState
							|| android.hardware.camera2.CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED == aeState) 
					{
						_state = STATE_WAITING_NON_PRECAPTURE;
					}
					break;
				// Once AE leaves the PRECAPTURE state the metering has finished, so the still
				// picture is taken.
				case STATE_WAITING_NON_PRECAPTURE:
					// CONTROL_AE_STATE can be null on some devices
					aeState = result.get(android.hardware.camera2.CaptureResult.CONTROL_AE_STATE);
					if (aeState == null || android.hardware.camera2.CaptureResult.CONTROL_AE_STATE_PRECAPTURE != aeState) {
						_state = STATE_PICTURE_TAKEN;
						captureStillPicture();
					}
					break;
				}
				
			} catch (Exception e){
				
			}
			finally
			{
				
			}
		}
		
		@Override
		public void onCaptureProgressed(android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.CaptureResult partialResult)
		{
			// Partial results are processed too, so a focus lock reported early can start the
			// capture before the full result arrives.
			process(partialResult);
		}
		
		@Override
		public void onCaptureCompleted(android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.TotalCaptureResult result)
		{
			process(result);
		}
	};
	
	/**
	 * Device callbacks arrive on _handler; every path releases the semaphore permit taken in
	 * openCamera.
	 */
	private final android.hardware.camera2.CameraDevice.StateCallback _statecallback = new android.hardware.camera2.CameraDevice.StateCallback() {
		
		@Override
		public void onOpened(android.hardware.camera2.CameraDevice camera)
		{
			try 
			{
				// Returns the permit taken by openCamera so that closeCamera or a later open can
				// proceed.
				if (_lock != null) {
					_lock.release();
				}
				_cameradevice = camera;
				// getCamera must already have set _camerasize and _imagereader, since takePreview
				// uses both.
				takePreview();
				
				if (_uihandler != null)
				{
					android.os.Message message = _uihandler.obtainMessage();
					if (message != null)
					{
						// Message 5 with arg1 1 enables the shutter; doStart disabled it with arg1
						// 0.
						message.what = 5;
						message.arg1 = 1;
						_uihandler.sendMessage(message);
					}
					
					// Starts the countdown on the UI thread only after the device is open, so the
					// delayed shot has a camera to use.
					if (_takePictureLater > 0) {
						_uihandler.sendEmptyMessage(8);
					}
				}
			} 
			catch (Exception e){
				
			}
			finally
			{
				
			}
		}
		
		@Override
		public void onDisconnected(android.hardware.camera2.CameraDevice camera)
		{
			try 
			{
				if (_lock != null) {
					_lock.release();
				}
				// The field is cleared before closing the device so that other methods see no
				// device; the shutter is then disabled through message 5.
				_cameradevice = null;
				camera.close();
				
				if (_uihandler != null)
				{
					android.os.Message message = _uihandler.obtainMessage();
					if (message != null)
					{
						message.what = 5;
						message.arg1 = 0;
						_uihandler.sendMessage(message);
					}
				}
			} 
			catch (Exception e){
				
			}
			finally
			{
				
			}
		}
		
		@Override
		public void onError(android.hardware.camera2.CameraDevice camera, int error)
		{
			try 
			{
				if (_lock != null) {
					_lock.release();
				}
				// Unlike a disconnect, an error leaves the shutter state as it is.
				_cameradevice = null;
				camera.close();
			} 
			catch (Exception e){
				
			}
			finally
			{
				
			}
		}
	};
	
	
	
	static {
	    // Example: ROTATION_0 maps to 90 and ROTATION_90 to 0; getOrientation adds the sensor
	    // angle and 270 to this.
	    ORIENTATIONS.append(android.view.Surface.ROTATION_0, 90);
	    ORIENTATIONS.append(android.view.Surface.ROTATION_90, 0);
	    ORIENTATIONS.append(android.view.Surface.ROTATION_180, 270);
	    ORIENTATIONS.append(android.view.Surface.ROTATION_270, 180);
	}
	
	/**
	 * Runs on _handler for each JPEG the reader delivers: the image is decoded, stored, reported
	 * to the UI, and the preview or finish step is chosen.
	 */
	private final android.media.ImageReader.OnImageAvailableListener mOnImageAvailableListener = new android.media.ImageReader.OnImageAvailableListener() {
		
		@Override
		public void onImageAvailable(android.media.ImageReader reader)
		{
			android.media.Image image = null;
			try
			{
				image = reader.acquireNextImage();
				if (image == null) {
					return;
				}
				
				//保存图片
				if (_baseshutter != null) {
					// The shutter keeps the processed bitmap as its thumbnail; the same bitmap is
					// then read back for the list.
					_baseshutter.setBitmap(getBitmap(image));
					if (_bitmaps == null) {
						_bitmaps = new java.util.ArrayList<android.graphics.Bitmap>();
					}
					if (_bitmaps != null) {
						// With _maxnumber 4 and four stored pictures, the last and oldest one is
						// removed and recycled before the new one goes to index 0.
						if (_maxnumber <= _bitmaps.size()) {
							android.graphics.Bitmap bitmap = _bitmaps.remove(_bitmaps.size() - 1);
							if (bitmap != null) {
								//回收图片
								bitmap.recycle();
							}
						}
						
						// Inserting at index 0 keeps the list newest first, which
						// onLCamera2ImageFormRemoveItem relies on when it restores the thumbnail
						// from index 0.
						_bitmaps.add(0, _baseshutter.getBitmap());
					
						if (_uihandler != null) {
							android.os.Message message = _uihandler.obtainMessage();
							if (message != null)
							{
								message.what = 10;
								// Message 10 passes the new picture to the listener's
								// onLCamera2ViewTakePicture on the UI thread.
								message.obj = _bitmaps.get(0);
								_uihandler.sendMessage(message);
							}
						}
					}
				}
				
				if (_uihandler != null)
				{
					android.os.Message message = _uihandler.obtainMessage();
					if (message != null)
					{
						// With preview enabled the confirm and preview buttons are shown for more
						// shots; otherwise message 6 closes the camera and reports all pictures as
						// finished.
						if (_ispreview) {
							message.what = 0;
							message.arg1 = android.view.View.VISIBLE;
						} else {
							message.what = 6;
						}
						_uihandler.sendMessage(message);
					}
				}
				
			}
			catch (Exception e){
				// Cleared on failure as well, so the countdown can resume after a failed decode;
				// the finally block clears it again and closes the image so the two reader slots
				// free up.
				_takePictureing = false;
			} 
			finally 
			{
				_takePictureing = false;
				if (image != null) {
				    image.close();
				}
			}
		}
	};
	
	/**
	 * The UI handler must exist before init, since later callbacks post to it.
	 */
	public LCamera2View(android.content.Context context)
	{
		super(context);
		_uihandler = new android.os.Handler(this);
		init();
	}
	
	/**
	 * Forwards face results to the current mask; exceptions from the mask are swallowed.
	 */
	private void checkFaces(android.hardware.camera2.params.Face[] faces)
	{
		try 
		{
			if (_basemask != null) {
				_basemask.setFaces(faces);
			}
		} 
		catch (Exception e){
			
		}
		finally
		{
			
		}
	}
	
	/**
	 * Builds the layers in z-order: the preview texture, then a bottom-aligned column with the
	 * control row and the shutter, then a full-size mask on top.
	 */
	private void init()
	{
		try 
		{
			_density = com.quarador.android.FrameworkManager.getInstance().getDensity();
			// Example: with density 3 the bottom area is at least 408 pixels tall.
			_bottomminheight = 136 * _density;
			
			//设置居中显示,黑色背景
			this.setBackgroundColor(0xFF000000);
			//显示预览
			_tureview = new com.quarador.android.widget.LCamera2TextureView(getContext());
			// The texture view fills the whole frame; getCamera later sets its aspect ratio.
			if (_tureview != null) {
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				_tureview.setLayoutParams(lp);
				this.addView(_tureview);
			}
			
			// Vertical layout with bottom gravity, so _bottombody sits at the bottom edge over the
			// preview.
			android.widget.LinearLayout maskbody = new android.widget.LinearLayout(getContext());
			maskbody.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			maskbody.setOrientation(android.widget.LinearLayout.VERTICAL);
			maskbody.setGravity(android.view.Gravity.BOTTOM);
			this.addView(maskbody);
			
			//底部放置预览、拍照、取消图标
			_bottombody = new android.widget.LinearLayout(getContext());
			// Holds the control row above the shutter area.
			if (_bottombody != null) {
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				_bottombody.setLayoutParams(lp);
				_bottombody.setOrientation(android.widget.LinearLayout.VERTICAL);
				maskbody.addView(_bottombody);
				
				com.quarador.android.widget.LCamera2ControlView controlview = new com.quarador.android.widget.LCamera2ControlView(getContext());
				if (controlview != null) {
					controlview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
					_bottombody.addView(controlview);
					
					// Flash toggle, hidden until getCamera reports flash support through message
					// 3.
					_lightview = new android.widget.LinearLayout(getContext());
					if (_lightview != null) {
						android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams((int)(60 * _density), (int)(36 * _density));
						_lightview.setLayoutParams(lp2);
						_lightview.setGravity(android.view.Gravity.CENTER);
						_lightview.setVisibility(android.view.View.GONE);
						controlview.addView(_lightview);
						
						_lighticon = new com.quarador.android.widget.LCamera2LightIcon(getContext());
						if (_lighticon != null) {
							_lighticon.setColor(0xFFFFFFFF);
							_lighticon.setTextColor(0xFFFFFFFF);
							_lighticon.setScaleSize(0.24F);
							_lighticon.setStrockWidth(1);
							_lightview.addView(_lighticon);
						}
					}
					
					// Lens switch, hidden until getCamera finds more than one camera and sends
					// message 1.
					_lenview = new android.widget.LinearLayout(getContext());
					if (_lenview != null) {
						android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams((int)(60 * _density), (int)(36 * _density));
						_lenview.setLayoutParams(lp2);
						_lenview.setGravity(android.view.Gravity.CENTER);
						_lenview.setVisibility(android.view.View.GONE);
						controlview.addView(_lenview);
						com.quarador.android.widget.LCamera2ReturnIcon iconview = new com.quarador.android.widget.LCamera2ReturnIcon(getContext());
						if (iconview != null) {
							iconview.setColor(0xFFFFFFFF);
							iconview.setScaleSize(0.28F);
							iconview.setStrockWidth(1);
							
							_lenview.addView(iconview);
						}
					}
				}
				
				_shutterbody = new android.widget.LinearLayout(getContext());
				if (_shutterbody != null) {
					// Zero height with weight 1 lets the shutter area take whatever height
					// _bottombody has beyond the control row.
					android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0);
					lp2.weight = 1;
					_shutterbody.setLayoutParams(lp2);
					_bottombody.addView(_shutterbody);
					
					// Default shutter; setShutterView can later replace it in _shutterbody.
					_baseshutter = new com.quarador.android.widget.LCamera2ShutterView(getContext());
					if (_baseshutter != null) {
						if (_baseshutter instanceof android.view.View) {
							android.widget.LinearLayout.LayoutParams lp3 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
							((android.view.View)_baseshutter).setLayoutParams(lp3);
							_shutterbody.addView(((android.view.View)_baseshutter));
						}
					}
					
					
				}
			}
			
			//mask view
			_maskview = new android.widget.LinearLayout(getContext());
			// Added last, so the mask draws above the preview and the controls.
			if (_maskview != null) {
				android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				_maskview.setLayoutParams(p);
				_maskview.setGravity(android.view.Gravity.CENTER);
				this.addView(_maskview);
				
				_basemask = new com.quarador.android.widget.LCamera2DefaultMask(getContext());
				if (_basemask != null) {
					if (_basemask instanceof android.view.View) {
						android.widget.LinearLayout.LayoutParams p2 = new android.widget.LinearLayout.LayoutParams(
								android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
						((android.view.View)_basemask).setLayoutParams(p2);
						_maskview.addView(((android.view.View)_basemask));
					}
					
					// The mask reports its events to this view through the image form listener
					// interface.
					_basemask.setListener(this);
				}
			}
			
			
			
			// Wires the lens and flash toggles and the shutter to this view.
			regEvent(true);
		} 
		catch (Exception e){
			
		}
		finally
		{
			
		}
	}
	
	/**
	 * Passing false detaches the same listeners by setting them to null.
	 */
	private void regEvent(boolean isreg) 
	{
		try 
		{
			if (_lenview != null) {
				_lenview.setOnClickListener(isreg ? this : null);
			}
			
			if (_lightview != null) {
				_lightview.setOnClickListener(isreg ? this : null);
			}
			
			if (_baseshutter != null) {
				_baseshutter.setListener(isreg ? this : null);
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	/**
	 * The mask is attached and given this listener only when it is a View and the mask container
	 * exists; otherwise only the field changes.
	 */
	public void setMask(LCamera2IMask mask)
	{
		try 
		{
			_basemask = mask;
			if (_basemask != null) {
				if (_maskview != null) {
					if (_basemask instanceof android.view.View) {
						android.widget.LinearLayout.LayoutParams p2 = new android.widget.LinearLayout.LayoutParams(
								android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
								android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
						((android.view.View)_basemask).setLayoutParams(p2);
						// Removes the previous mask so that only the new one is shown.
						_maskview.removeAllViews();
						_maskview.addView(((android.view.View)_basemask));
						
						_basemask.setListener(this);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			
		} finally {
			
		}
	}
	
	/**
	 * A null or non-View shutter is ignored and the current one stays.
	 */
	public void setShutterView(LCamera2IShutter shutterview)
	{
		try 
		{
			if (shutterview == null) {
				return;
			}
			
			if (shutterview instanceof android.view.View) 
			{
				// Also replaces the field read by the image listener and the countdown, so later
				// thumbnails and countdown text go to the new shutter.
				_baseshutter = shutterview;
				if (_shutterbody != null) {
					_shutterbody.removeAllViews();
					
					android.widget.LinearLayout.LayoutParams lp3 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
					((android.view.View)_baseshutter).setLayoutParams(lp3);
					_shutterbody.addView(((android.view.View)_baseshutter));
				}
				_baseshutter.setListener(this);
			}
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	/**
	 * 启动，默认后置摄像头
	 */
	public void startBack()
	{
		start(android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
	}
	
	/**
	 * 启动,前置摄像头
	 */
	public void startFront()
	{
		start(android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT);
	}
	
	/**
	 * 启动
	 */
	public void start(int lensFacing)
	{
		// The camera is not opened here; the permission helper calls onPermissionFinish, which
		// posts message 7 to run doStart.
		_lensFacing = lensFacing;
		com.quarador.android.LPermissionHelper.getInstance().addListener(this);
        //检查权限
        com.quarador.android.LPermissionHelper.getInstance().addPermission(android.Manifest.permission.CAMERA);
        com.quarador.android.LPermissionHelper.getInstance().requestPermission(getContext());
	}
	
	/**
	 * Disables the shutter, starts the background thread, then opens the camera now if the texture
	 * is sized or else waits for onSurfaceTextureAvailable.
	 */
	private void doStart()
	{
		try 
		{
			if (_uihandler != null)
			{
				android.os.Message message = _uihandler.obtainMessage();
				if (message != null)
				{
					// The shutter stays disabled until onOpened sends message 5 with arg1 1.
					message.what = 5;
					message.arg1 = 0;
					_uihandler.sendMessage(message);
				}
			}
			//start background
			startBackgroundThread();
			//start open camera2
			if (_tureview != null) {
				// A texture with a size already has its surface, so no availability callback would
				// follow and the camera is opened directly; switchCamera relies on this.
				if (_tureview.getWidth() > 0 && _tureview.getHeight() > 0) {
					//open camera2
					openCamera(_tureview.getWidth(), _tureview.getHeight());
				} else {
					// The camera opens from onSurfaceTextureAvailable once the texture exists.
					_tureview.setSurfaceTextureListener(this);
				}
			}
		} 
		catch (Exception e){
			
		} 
		finally 
		{
			
		}
	}
	
	/**
	 * 打开设备
	 */
	@SuppressWarnings("unused")
	private void openCamera(int width,int height)
	{
		// Resolves a camera id for _lensFacing and opens it, with the device callback on _handler.
		try 
		{
			String cameraid = getCamera(width, height);
			if (android.text.TextUtils.isEmpty(cameraid)) 
			{
				// If no camera faces the requested way, the other direction is tried once;
				// example: a device with only a front camera asked for back ends up on the front
				// one.
				if (android.hardware.camera2.CameraMetadata.LENS_FACING_BACK == _lensFacing) {
					_lensFacing = android.hardware.camera2.CameraMetadata.LENS_FACING_FRONT;
				} else if (android.hardware.camera2.CameraMetadata.LENS_FACING_FRONT == _lensFacing) {
					_lensFacing = android.hardware.camera2.CameraMetadata.LENS_FACING_BACK;
				}
				
				cameraid = getCamera(width, height);
			}
			
			if (android.text.TextUtils.isEmpty(cameraid)) 
			{
				// Both directions failed, so a short failure toast is shown and nothing is opened.
				android.widget.Toast.makeText(getContext(), "加载相机失败", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (getContext() instanceof android.app.Activity) 
			{
				android.hardware.camera2.CameraManager cameramanager = (android.hardware.camera2.CameraManager)((android.app.Activity)getContext()).getSystemService(android.content.Context.CAMERA_SERVICE);
				if (cameramanager != null) 
				{
					// Waits up to 2.5 seconds for an earlier open or close to release the permit;
					// on timeout the open is abandoned with the same toast.
					if (!_lock.tryAcquire(2500, java.util.concurrent.TimeUnit.MILLISECONDS)) {
						android.widget.Toast.makeText(getContext(), "加载相机失败", android.widget.Toast.LENGTH_SHORT).show();
						return;
					}
					try {
						cameramanager.openCamera(cameraid, _statecallback, _handler);
					} catch (Exception e) {
						// The open call failed, so no state callback will release the permit; it
						// is released here instead.
						_lock.release();
					}
				}
			}
		} 
		catch (Exception e){
			
		}
		finally
		{
			
		}
	}
	
	/**
	 * 关闭相机
	 */
	private void closeCamera()
	{
		// Closes the session, device and reader in that order and clears each field.
		try 
		{
			// Blocks until any open in progress has reached its state callback, so the device it
			// delivers is not missed.
			_lock.acquire();
			if (_session != null) {
				_session.close();
				_session = null;
			}
			if (_cameradevice != null) {
				_cameradevice.close();
				_cameradevice = null;
			}
			if (_imagereader != null) {
				_imagereader.close();
				_imagereader = null;
			}
		} 
		catch (Exception e) 
		{
			
		} 
		finally 
		{
			_lock.release();
		}
	}
	
	/**
	 * 切换相机
	 */
	private void switchCamera()
	{
		// The thread is stopped before doStart starts a new one; doStart reopens at once because
		// the texture already has a size.
		try 
		{
			closeCamera();
			stopBackgroundThread();
			if (android.hardware.camera2.CameraMetadata.LENS_FACING_BACK == _lensFacing) {
				_lensFacing = android.hardware.camera2.CameraMetadata.LENS_FACING_FRONT;
			} else {
				_lensFacing = android.hardware.camera2.CameraMetadata.LENS_FACING_BACK;
			}
			doStart();
		} catch (Exception e) {
			
		} finally {
			
		}
		
	}
	
	/**
	 * 检查是否支持自动聚焦
	 * @param characteristics
	 */
	private void getAutoFocus(android.hardware.camera2.CameraCharacteristics characteristics) 
	{
		try 
		{
			// Autofocus is assumed unless the camera lists no AF modes or only AF_MODE_OFF.
			_autoFocus = true;
			if (characteristics != null) {
				// Check if auto focus supported
				int[] afModes = characteristics.get(android.hardware.camera2.CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
				// Example: modes {OFF} disables autofocus, while {OFF, AUTO} keeps it on.
				if (afModes == null || afModes.length == 0 || (afModes.length == 1 && afModes[0] == android.hardware.camera2.CameraCharacteristics.CONTROL_AF_MODE_OFF)) {
					_autoFocus = false;
				}
			}
		} 
		catch (Exception e){

		}
		finally
		{
			
		}
	}
	
	/**
	 * 设置闪关灯
	 * @param requestBuilder
	 */
	private void setFlash(android.hardware.camera2.CaptureRequest.Builder requestBuilder) 
	{
		try 
		{
			// Maps _flashSupported to request keys: 0 sets AE on with flash off, 1 sets auto
			// flash, 2 sets AE on with the torch; -1 sets only CONTROL_MODE_AUTO.
			if (requestBuilder != null) {
				requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_MODE, android.hardware.camera2.CaptureRequest.CONTROL_MODE_AUTO);
				// Auto flash relies on CONTROL_AE_MODE_ON_AUTO_FLASH, while off and torch both set
				// AE_MODE_ON with an explicit FLASH_MODE.
				if (0 == _flashSupported) {
					requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE_ON);
					requestBuilder.set(android.hardware.camera2.CaptureRequest.FLASH_MODE, android.hardware.camera2.CaptureRequest.FLASH_MODE_OFF);
				} else if (1 == _flashSupported) {
					requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
				} else if (2 == _flashSupported) {
					requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE_ON);
					requestBuilder.set(android.hardware.camera2.CaptureRequest.FLASH_MODE, android.hardware.camera2.CaptureRequest.FLASH_MODE_TORCH);
				}
			}
			
			// Message 4 updates the flash icon: state 0 maps to -1, 1 to 0 and 2 to 1; the message
			// is posted even when the builder is null.
			if (_uihandler != null) 
			{
				android.os.Message message = _uihandler.obtainMessage();
				if (message != null)
				{
					message.what = 4;
					if (0 == _flashSupported) {
						message.arg1 = -1;
					} else if (1 == _flashSupported) {
						message.arg1 = 0;
					} else if (2 == _flashSupported) {
						message.arg1 = 1;
					}
					_uihandler.sendMessage(message);
				}
			}
		} 
		catch (Exception e) {
			
		} finally {
			
		}
	}
	
	/**
	 * 预拍照
	 */
	private void runPrecaptureSequence()
	{
		try 
		{
			// The trigger goes on the shared preview builder and is sent once; results then pass
			// through STATE_WAITING_PRECAPTURE in process.
			_builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, android.hardware.camera2.CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
			_state = STATE_WAITING_PRECAPTURE;
			_session.capture(_builder.build(), _captureCallback, _handler);
		} catch (Exception e){
			
		} finally {
			
		}
	}
	
	/**
	 * 切换闪关灯模式
	 */
	private void switchFlash()
	{
		try 
		{
			if (_cameradevice != null) 
			{
				if (_session != null)
				{
					// Repeating preview request rebuilt from the preview builder with the new flash setting.
					android.hardware.camera2.CaptureRequest.Builder builder = _builder;
					// Changes the repeating request only when a device and a session exist;
					// otherwise the new flash value applies when the next preview is configured.
					if (builder != null) {
						setFlash(builder);
						// Resets both triggers so that the new repeating request does not restart
						// an AF or precapture sequence on every frame.
						builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER, android.hardware.camera2.CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
						builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, android.hardware.camera2.CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
						_previewRequest = builder.build();
						_session.setRepeatingRequest(_previewRequest, _captureCallback, _handler);
					}
				}
			} 
		}
		catch (Exception e){
			
		} 
		finally 
		{
			
		}
	}
	
	/**
	 * 拍照
	 */
	private void captureStillPicture()
	{
		try 
		{
			// Builds a one-shot still request aimed at the JPEG reader, with the current focus and
			// flash settings and the orientation for the display rotation.
			int rotation = 0;
			android.app.Activity activity = (android.app.Activity)getContext();
			if (activity != null) {
				rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			}
			if (_cameradevice == null || _session == null) {
				return;
			}
			
			android.hardware.camera2.CaptureRequest.Builder builder = _cameradevice.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_STILL_CAPTURE);
			if (builder != null) 
			{
				if (_imagereader != null) {
					builder.addTarget(_imagereader.getSurface());
				}
				if (_autoFocus) {
					builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
				} else {
					builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_OFF);
				}
				
				setFlash(builder);
				// The JPEG orientation tag comes from the display rotation plus the sensor angle;
				// see getOrientation.
				builder.set(android.hardware.camera2.CaptureRequest.JPEG_ORIENTATION, getOrientation(rotation));
				android.hardware.camera2.CameraCaptureSession.CaptureCallback CaptureCallback = new android.hardware.camera2.CameraCaptureSession.CaptureCallback() {
					
					@Override
					public void onCaptureCompleted(android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request,
							android.hardware.camera2.TotalCaptureResult result)
					{
						// Preview is resumed only after the still frame completes; no preview call
						// is made on failure.
						unlockFocus();
					}
					
					@Override
					public void onCaptureFailed(android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.CaptureFailure failure)
					{
						super.onCaptureFailed(session, request, failure);
					}
				};
				// Repeating preview frames are stopped so the still capture is not queued behind
				// them.
				_session.stopRepeating();
				_session.capture(builder.build(), CaptureCallback, null);
			}
		} 
		catch (Exception e){
			
		} 
		finally 
		{
			
		}
	}
	
	/**
	 * 获取方向
	 * @param rotation
	 * @return
	 */
	private int getOrientation(int rotation)
	{
	    // Example: ROTATION_0 (90) with sensor 90 gives (90 + 90 + 270) % 360 = 90; ROTATION_90
	    // (0) with sensor 270 gives 180.
	    return (ORIENTATIONS.get(rotation) + _rotate + 270) % 360;
	}
	
	/**
	 * 锁定聚焦
	 */
	private void lockFocus()
	{
		try 
		{
			if (_builder != null && _session != null) 
			{
				// Starts an AF scan with one capture on the shared builder; process takes the next
				// step when the lock is reported.
				_builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER, android.hardware.camera2.CameraMetadata.CONTROL_AF_TRIGGER_START);
				_state = STATE_WAITING_LOCK;
				_session.capture(_builder.build(), _captureCallback, _handler);
			}
		} catch (Exception e){
			
		} finally {
			
		}
	}
	
	/**
	 * 解开聚焦
	 */
	private void unlockFocus()
	{
		try 
		{
			if (_builder != null)
			{
				// Cancels the AF trigger with a one-shot capture, then returns to preview state
				// and reinstates the stored repeating request.
				_builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER, android.hardware.camera2.CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
				if (_session != null) {
					_session.capture(_builder.build(), _captureCallback, _handler);
					// The state changes before the repeating request starts, so new preview
					// results take the face path and do not trigger another capture.
					_state = STATE_PREVIEW;
					_session.setRepeatingRequest(_previewRequest, _captureCallback, _handler);
				}
			}
		} catch (Exception e) {
		
		} finally {
			
		}
	}
	
	/**
	 * 进入到预览状态
	 */
	private void takePreview()
	{
		try 
		{
			// Creates the preview builder aimed at the texture and a session with both the texture
			// and the JPEG reader, then starts the repeating preview once the session is
			// configured.
			android.view.Surface surface = null;
			android.graphics.SurfaceTexture surfacetexture = null;
			if (_tureview != null && _camerasize != null) 
			{
				surfacetexture = _tureview.getSurfaceTexture();
				if (surfacetexture != null) {
					// The texture buffer takes the chosen camera size, so preview frames arrive at
					// that resolution and are scaled by the view.
					surfacetexture.setDefaultBufferSize(_camerasize.getWidth(), _camerasize.getHeight());
					surface = new android.view.Surface(surfacetexture);
					_builder = _cameradevice.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW);
					if (_builder != null) {
						_builder.addTarget(surface);
					}
				}
			}
			
			if (_cameradevice != null)
			{
				// Both surfaces must be in the session, or captureStillPicture could not target
				// the reader; the null handler delivers the session callback on the calling
				// thread's looper.
				_cameradevice.createCaptureSession(java.util.Arrays.asList(surface, _imagereader.getSurface()), new android.hardware.camera2.CameraCaptureSession.StateCallback() {
					
					@Override
					public void onConfigured(android.hardware.camera2.CameraCaptureSession session)
					{
						try 
						{
							_session = session;
							if (_builder != null) {
								// Face detection is switched on only when getCamera found a
								// supported mode and a maximum face count above zero.
								if (_faceDetectSupported) {
									_builder.set(android.hardware.camera2.CaptureRequest.STATISTICS_FACE_DETECT_MODE, _faceDetectMode);
								}
								// Auto focus should be continuous for camera preview.
								if (_autoFocus) {
									_builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
								} else {
									_builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_OFF);
								}
								
								setFlash(_builder);
								
								_previewRequest = _builder.build();
								//设置预览效果
								_session.setRepeatingRequest(_previewRequest, _captureCallback, _handler);
							}
						} catch (Exception e){
							
						} finally {
							
						}
						
					}
					@Override
					public void onConfigureFailed(android.hardware.camera2.CameraCaptureSession session)
					{
						
					}
				}, null);
			} 
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	/**
	 * 获取可以使用的相机
	 * @return
	 */
	@SuppressWarnings({ "null", "unused" })
	private String getCamera(int width,int height)
	{
		// Returns the first camera whose lens faces _lensFacing and, for it, sets autofocus, the
		// JPEG reader, face data, preview and view sizes, the mask sizes and flash state; returns
		// null when none matches or on error.
		try 
		{
			if (getContext() instanceof android.app.Activity) 
			{
				android.hardware.camera2.CameraManager cameramanager = (android.hardware.camera2.CameraManager)((android.app.Activity)getContext()).getSystemService(android.content.Context.CAMERA_SERVICE);
				if (cameramanager != null)
				{
					String[] cameras = cameramanager.getCameraIdList();
					// Message 1 shows the lens switch only when there are at least two cameras.
					if (cameras != null && 1 < cameras.length) {
						if (_uihandler != null) {
							android.os.Message message = _uihandler.obtainMessage();
							if (message != null) {
								message.what = 1;
								message.arg1 = android.view.View.VISIBLE;
								_uihandler.sendMessage(message);
							}
						}
					}
					
					for (String s : cameras) {
						 android.hardware.camera2.CameraCharacteristics characteristics = cameramanager.getCameraCharacteristics(s);
						 if (characteristics != null) {
							 Integer facing = characteristics.get(android.hardware.camera2.CameraCharacteristics.LENS_FACING);
							 // Only the first matching camera is set up and returned; later ones
							 // are not looked at.
							 if (facing != null && (_lensFacing == facing)) {
								 
								 // check if need autofocus
								 getAutoFocus(characteristics);
								 
								 android.hardware.camera2.params.StreamConfigurationMap StreamConfigurationMap = characteristics.get(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
								 if (StreamConfigurationMap != null)
								 {
									 //get current camera optimal size
									 android.util.Size largsize = java.util.Collections.max(java.util.Arrays.asList(StreamConfigurationMap.getOutputSizes(android.graphics.ImageFormat.JPEG)), new CompareSizesByArea());
									 // The reader takes the largest JPEG size by area, which also
									 // sets the aspect ratio the preview size must match.
									 if (largsize != null) {
										  // Two buffered images; each is closed in the image
										  // listener so new frames can be taken.
										  _imagereader = android.media.ImageReader.newInstance(largsize.getWidth(), largsize.getHeight(), android.graphics.ImageFormat.JPEG, 2);
										  if (_imagereader != null) {
											  //设置事件
											  _imagereader.setOnImageAvailableListener(mOnImageAvailableListener, _handler);
										  }  
									 }
									 
									 if (_faceEnable) {
										 _activesize = characteristics.get(android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
										 _pixelsize = characteristics.get(android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
										 // Face data is read only when setFaceEnable(true) was
										 // called before the camera was chosen.
										 int []modes = characteristics.get(android.hardware.camera2.CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
										 int maxface = characteristics.get(android.hardware.camera2.CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
										 if (modes.length > 0) {
											 java.util.List<Integer> list = new java.util.ArrayList<Integer>();
											 for (int mode : modes) {
												 list.add(mode);
											 }
											 if (maxface > 0) {
												 _faceDetectSupported = true;
												 // The highest numeric detect mode is used; with
												 // modes {0, 1, 2} that is 2.
												 _faceDetectMode = java.util.Collections.max(list);
											 }
										 }
									 }
									 //全屏放大角度		放大旋转前宽高	返回宽高需要相交
									 _rotate = characteristics.get(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION);
									 int displayrotation = ((android.app.Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation();
									 boolean swappedDimensions = false;
									 // Buffer sizes follow the sensor's orientation, so width and
									 // height are swapped when the sensor is turned a quarter turn
									 // against the display. Example: ROTATION_0 with sensor 90
									 // gives a swap.
									 switch (displayrotation) {
								     case android.view.Surface.ROTATION_0:
								     case android.view.Surface.ROTATION_180:
								         if (_rotate == 90 || _rotate == 270) {
								             swappedDimensions = true;
								         }
								         break;
								     case android.view.Surface.ROTATION_90:
								     case android.view.Surface.ROTATION_270:
								         if (_rotate == 0 || _rotate == 180) {
								             swappedDimensions = true;
								         }
								         break;
								     default:
								    	 
									 }
									 
									 android.graphics.Point point = new android.graphics.Point();
									 ((android.app.Activity)getContext()).getWindowManager().getDefaultDisplay().getSize(point);
									 
									 int displayX = point.x;
									 int displayY = point.y;
									 int rotateMaxWidth = width;
									 int rotateMaxHeight = height;
									 // Example: a portrait display of 1080 by 2340 with a swap is
									 // treated as 2340 by 1080, and the 1080 by 1920 texture as
									 // 1920 by 1080.
									 if (swappedDimensions) {
										 displayX = point.y;
										 displayY = point.x;
										 rotateMaxWidth = height;
										 rotateMaxHeight = width;
								     }
									 
									 
									 // Example: 2340 by 1080 is capped to 1920 by 1080.
									 int maxWidth = displayX > MAX_PREVIEW_WIDTH ? MAX_PREVIEW_WIDTH : displayX;
									 int maxHeight = displayY > MAX_PREVIEW_HEIGHT ? MAX_PREVIEW_HEIGHT : displayY;
									 //choose optimal size
									 _camerasize = chooseOptimalSize(StreamConfigurationMap.getOutputSizes(android.graphics.SurfaceTexture.class), 
											 rotateMaxWidth, rotateMaxHeight, maxWidth, maxHeight, largsize);
									 // Example: reader 4000 by 3000 with a 1920 by 1080 texture
									 // and the same caps: 1440 by 1080 keeps the 4:3 ratio but is
									 // narrower than 1920, so it is kept only as a fallback.
									 if (_camerasize != null)
									 {
										 // In landscape the texture ratio and the preview size
										 // follow the camera size directly; in portrait both are
										 // swapped.
										 if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) 
										 {
											 /**
											  * 横屏，宽高
											  */
											 _tureview.setAspectRatio(_camerasize.getWidth(), _camerasize.getHeight());
											 _previewsize = new android.util.Size(_camerasize.getWidth(), _camerasize.getHeight());
											 
											 // Example: window height 1500 and a camera height of
											 // 1080 leave 420, used if it is not below
											 // _bottomminheight.
											 int spaceHeight = com.quarador.android.FrameworkManager.getInstance().getWinheight() - _camerasize.getHeight();
											 //调整最小下边值
											 if (_bottombody != null) {
												 _bottombody.setMinimumHeight(spaceHeight < _bottomminheight ? (int)_bottomminheight : spaceHeight);
											 }
										 } else {
											 /**
											  * 竖屏，宽高
											  */
											 _tureview.setAspectRatio(_camerasize.getHeight(), _camerasize.getWidth());
											 _previewsize = new android.util.Size(_camerasize.getHeight(), _camerasize.getWidth());
											 
											 // In portrait the preview's on-screen height is the
											 // camera width; example: window 2340 and width 1440
											 // leave 900.
											 int spaceHeight = com.quarador.android.FrameworkManager.getInstance().getWinheight() - _camerasize.getWidth();
											 //调整最小下边值
											 if (_bottombody != null) {
												 _bottombody.setMinimumHeight(spaceHeight < _bottomminheight ? (int)_bottomminheight : spaceHeight);
											 }
										 }
									 }
									 
									 // The mask receives the sensor pixel array size, the
									 // on-screen preview size, the lens direction and the sensor
									 // angle, which it needs to place faces.
									 if (_basemask != null) {
										 _basemask.setCameraSize(_pixelsize);
										 _basemask.setPreViewSize(_previewsize);
										 _basemask.setLensFacing(_lensFacing);
										 _basemask.setRotate(_rotate);
									 }
								 }
								 
								 // Every chosen camera starts at -1 and moves to 1, auto flash,
								 // when it has a flash unit, so an earlier torch or off choice
								 // does not carry over.
								 _flashSupported = -1;
								 //Check for flash availability
								 Boolean available = characteristics.get(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE);
								 if (available != null && available) {
								     _flashSupported = 1;
								 }
								 if (_uihandler != null) {
									 android.os.Message message = _uihandler.obtainMessage();
									 if (message != null) {
										 message.what = 3;
										 // Message 3 hides the flash toggle for cameras without
										 // flash and shows it otherwise.
										 message.arg1 = -1 == _flashSupported ? android.view.View.GONE : android.view.View.VISIBLE;
										 _uihandler.sendMessage(message);
									 }
								 }
								 // The id is returned only after the reader, sizes and flash state
								 // are set, since openCamera and takePreview rely on them.
								 return s;
							 }
						 }
					}
				}
			}
		}
		catch (Exception e){
			
		}
		finally 
		{
			
		}
		return null;
	}
	
	private void startBackgroundThread()
	{
		// A new thread and handler are made on each start; stopBackgroundThread must run between
		// two starts.
		_thread = new android.os.HandlerThread("CameraBackground");
		if (_thread != null) {
			_thread.start();
			_handler = new android.os.Handler(_thread.getLooper());
		}
	}
	
	private void stopBackgroundThread()
	{
		try 
		{
			if (_thread != null) {
				// quitSafely lets queued callbacks finish and join waits for the thread to end
				// before the handler is cleared.
				_thread.quitSafely();
				_thread.join();
			}
			_thread = null;
			_handler = null;
		} 
		catch (Exception e){
			
		}
		finally
		{
			
		}
	}
	
	private android.graphics.Bitmap turnCurrentLayer(android.graphics.Bitmap source,float scaleX,float scaleY)
	{
		// Scales the source by scaleX and scaleY into a new bitmap and recycles the source;
		// getBitmap passes -1 and 1 to mirror front camera images horizontally.
		android.graphics.Bitmap bitmap = null;
		try 
		{
			if (source == null) {
				return null;
			}
			
			//创建一个新的
			bitmap = android.graphics.Bitmap.createBitmap(source.getWidth(), source.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
			if (bitmap != null) {
				int	width = bitmap.getWidth();
				int height = bitmap.getHeight();
				android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
				
				android.graphics.Matrix matrix = new android.graphics.Matrix();
				// A negative scale flips the image; createBitmap with this matrix returns the
				// flipped copy.
				matrix.postScale(scaleX, scaleY);
				//调整旋转后的图片
				android.graphics.Bitmap newbitmap = android.graphics.Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
				//then draw new bitmap
				if (newbitmap != null) {	
					canvas.drawBitmap(newbitmap, new android.graphics.Rect(0, 0, source.getWidth(), source.getHeight()), new android.graphics.Rect(0, 0, width, height), null);
					//释放source
					source.recycle();
					// The source was recycled just before, so callers must use only the returned
					// bitmap; null is returned on failure.
					return newbitmap;
				}
			}
		} 
		catch (Exception e) {
			
		} finally {
			
		}
		return null;
	}
	
	private android.graphics.Bitmap getZoomImage(android.graphics.Bitmap src,double maxsize)
	{
		try 
		{
			// Shrinks until the measured size is at most maxsize. Example: 4000 by 3000 ARGB is
			// 48,000,000 bytes, which at density 3 measures 15,625; with maxsize 500, z is 31.25
			// and each side is divided by about 5.59, giving about 715 by 537.
			if (0F < maxsize) {
				if (src == null || src.isRecycled()) {
					return src;
				}
				
				double mid = 0;
				double bytes = src.getByteCount();
				if (0F < bytes) {
					// Measure is bytes divided by density and by 1024; example: 1,535,820 bytes at
					// density 3 gives about 499.9, which ends the loop at a 500 limit.
					mid = (float)bytes / _density / 1024F;
					if (0F < mid) {
						while (mid > maxsize) {
							double z = mid / maxsize;
							// A ratio below 1.1 returns the image unchanged, which also ends the
							// loop when scaling makes no progress.
							if (1.1 > z) {
								return src;
							}
							// Dividing each side by the square root of z divides the pixel count,
							// and so the byte count, by about z.
							src = getZoomImage(src, (double)src.getWidth() / Math.sqrt(z), (double)src.getHeight() / Math.sqrt(z));
							//计算
							bytes = src.getByteCount();
							mid = (float)bytes / _density / 1024F;
						}
					}
				}
			}
		} 
		catch (Exception e) {
			
		} 
		finally 
		{
			
		}
		return src;
	}
	
	private android.graphics.Bitmap getZoomImage(android.graphics.Bitmap orgBitmap,double newWidth,double newHeight)
	{
		try 
		{
			// Null, recycled or non-positive target sizes return the input unchanged.
			if (orgBitmap == null || orgBitmap.isRecycled()) {
				return orgBitmap;
			}
			if (newWidth <= 0 || newHeight <= 0) {
				return orgBitmap;
			}
			float width = orgBitmap.getWidth();
			float height = orgBitmap.getHeight();
			// Separate factors on each axis; example: 4000 by 3000 to 715 by 537 gives about 0.179
			// on both.
			float scaleX = (float)newWidth / width;
			float scaleY = (float)newHeight / height;
			android.graphics.Matrix matrix = new android.graphics.Matrix();
			matrix.postScale(scaleX, scaleY);
			return android.graphics.Bitmap.createBitmap(orgBitmap, 0, 0, (int)width, (int)height, matrix, true);
		} 
		catch (Exception e) 
		{
			
		} 
		finally 
		{
			
		}
		return orgBitmap;
	}
	
	private byte[] bitmapToByteArray(android.graphics.Bitmap bitmap,boolean isrecycle)
	{
		try 
		{
			if (bitmap == null || bitmap.isRecycled()) {
				return null;
			}
			
			java.io.ByteArrayOutputStream boas = new java.io.ByteArrayOutputStream();
			bitmap.compress(_format, _quality, boas);
			
			if (isrecycle) {
				bitmap.recycle();
			}
			
			byte[] bytes = boas.toByteArray();
			boas.close();
			return bytes;
		} 
		catch (Exception e) 
		{
			
		} 
		finally 
		{
			
		}
		return null;
	}
	
	private android.graphics.Bitmap compress(android.graphics.Bitmap bitmap)
	{
		try 
		{
			// Re-encodes in _format at _quality and decodes the bytes again, so the returned
			// bitmap shows the encoding loss; without a format the input is returned.
			if (bitmap == null || _format == null) {
				return bitmap;
			}
			
			java.io.ByteArrayOutputStream boas = new java.io.ByteArrayOutputStream();
			bitmap.compress(_format, _quality, boas);
			byte[] bytes = boas.toByteArray();
			boas.close();
			if (bytes == null || bytes.length <= 0) {
				return bitmap;
			}
			
			// The input is recycled only after encoding produced bytes; the decoded copy replaces
			// it.
			bitmap.recycle();
			return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} 
		catch (Exception e) 
		{
			// On failure null is returned instead of the input.
			bitmap = null;
		} 
		finally 
		{
			
		}
		return bitmap;
	}
	
	private android.graphics.Bitmap getBitmap(android.media.Image image)
	{
		android.graphics.Bitmap bitmap = null;
		try 
		{
			if (image != null)
			{
				// JPEG images carry the whole encoded file in their first plane, so its remaining
				// bytes are copied and decoded.
				java.nio.ByteBuffer buffer = image.getPlanes()[0].getBuffer();
				if (buffer != null) {
					byte[] bytes = new byte[buffer.remaining()];
					buffer.get(bytes);
					bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null) {
						//前置摄像头水平镜像
						if (android.hardware.camera2.CameraMetadata.LENS_FACING_FRONT == _lensFacing) {
							// Front camera images are mirrored so they match what the user saw.
							bitmap = turnCurrentLayer(bitmap, -1, 1);
						}
					}
					buffer.clear();
				}
			}
			
			// Processing order: resize to _imageSize, then re-encode in _format, then give the
			// mask the last chance to change the bitmap.
			if (bitmap != null) {
				if (0F < _imageSize) {
					bitmap = getZoomImage(bitmap, _imageSize);
				}
				
				if (_format != null) {
					//压缩图片
					bitmap = compress(bitmap);
				}
				
				// When a mask exists its result is returned, even if the mask gives back null.
				if (_basemask != null) {
					//交给遮罩处理图片
					return _basemask.getBitmap(bitmap);
				}
			}

		} catch (Exception e){
			
		} finally {
			
		}
		return bitmap;
	}
	
	/**
	 * Compares two {@code Size}s based on their areas.
	 */
	static class CompareSizesByArea implements java.util.Comparator<android.util.Size> 
	{

	    /**
	     * Orders sizes by pixel count, computed as long so that large sensor sizes cannot
	     * overflow.
	     */
	    @Override
	    public int compare(android.util.Size lhs, android.util.Size rhs) 
	    {
	        // We cast here to ensure the multiplications won't overflow
	        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
	    }
	}
	
	/**
	 * Chooses a size with the aspect ratio of {@code aspectRatio} within the max bounds,
	 * preferring the smallest one that is at least as large as the texture view.
	 */
	private static android.util.Size chooseOptimalSize(android.util.Size[] choices, int textureViewWidth, int textureViewHeight, int maxWidth, int maxHeight, android.util.Size aspectRatio) 
	{
		// Collect the supported resolutions that are at least as big as the preview Surface
        java.util.List<android.util.Size> bigEnough = new java.util.ArrayList<android.util.Size>();
        // Collect the supported resolutions that are smaller than the preview Surface
        java.util.List<android.util.Size> notBigEnough = new java.util.ArrayList<android.util.Size>();
        // Keeps only sizes within the caps whose height equals width times h over w in integer
        // math; example: 4000 by 3000 accepts 1440 by 1080 because 1440 times 3000 over 4000 is
        // 1080.
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (android.util.Size option : choices) {
            // Sizes with a different aspect ratio are dropped even if they fit.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                    option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= textureViewWidth &&
                    option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        
        // Pick the smallest of those big enough. If there is no one big enough, pick the largest of those not big enough.
        if (bigEnough.size() > 0) {
            // The smallest matching size that covers the texture keeps the preview stream as small
            // as possible.
            return java.util.Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return java.util.Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            // With no size of the right ratio within the caps, the first listed size is used
            // regardless of its ratio.
            return choices[0];
        }
	}
	
	/**
	 * Configures the necessary {@link android.graphics.Matrix} transformation to `_tureview`. This method should be
	 * called after the camera preview size is determined in getCamera and also the size of `_tureview` is fixed
	 */
	private void configureTransform(int widthmeasurespec, int heightmeasurespec)
	{
		try 
		{
			// Fits the preview to the view for the current display rotation; it needs _camerasize
			// from getCamera.
			if (_tureview == null || _camerasize == null) {
				return;
			}
			if (!(getContext() instanceof android.app.Activity)) {
				return;
			}
			android.app.Activity activity = (android.app.Activity)getContext();
			if (activity == null) {
				return;
			}
			
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			android.graphics.Matrix matrix = new android.graphics.Matrix();
			android.graphics.RectF viewrectf = new android.graphics.RectF(0, 0, widthmeasurespec, heightmeasurespec);
			// Height and width are swapped here because the buffer is in sensor orientation.
			android.graphics.RectF mappedrectf = new android.graphics.RectF(0, 0, _camerasize.getHeight(), _camerasize.getWidth());
			_centerX = viewrectf.centerX();
			_centerY = viewrectf.centerY();
			if (android.view.Surface.ROTATION_90 == rotation || android.view.Surface.ROTATION_270 == rotation) {
				// ROTATION_90 (1) gives -90 and ROTATION_270 (3) gives 90, rotating the preview
				// back to upright.
				int z = 90 * (rotation - 2);
				//将图片放置到预览图中心位置
				mappedrectf.offset(_centerX - mappedrectf.centerX(), _centerY - mappedrectf.centerY());
				// Maps the view rectangle onto the centered buffer rectangle, then scales and
				// rotates about the view center.
				matrix.setRectToRect(viewrectf, mappedrectf, android.graphics.Matrix.ScaleToFit.FILL);
				
				//计算放大倍数
				float scale = Math.max((float)heightmeasurespec / _camerasize.getHeight(), (float)widthmeasurespec / _camerasize.getWidth());
				
				//缩放
				matrix.postScale(scale, scale, _centerX, _centerY);
				//因为处理的是翻转后的大小
				matrix.postRotate(z, _centerX, _centerY);
			} else if (android.view.Surface.ROTATION_180 == rotation) {
				// Upside-down displays need only a half turn; ROTATION_0 keeps the identity
				// matrix.
				matrix.postRotate(180, _centerX, _centerY);
			}
			
			_tureview.setTransform(matrix);
		} 
		catch (Exception e) 
		{
			
		} 
		finally 
		{
			
		}
	}
	
	public void takePicture()
	{
		try 
		{
			// Without an open device the request is dropped and the busy flag is not set.
			if (_cameradevice == null) {
				return;
			}
			
			// With autofocus the shot waits for a focus lock through the state machine; without it
			// the still capture starts at once.
			_takePictureing = true;
			//开始拍照
			if (_autoFocus) 
			{
				lockFocus();
			}
			else 
			{
				captureStillPicture();
			}
		} 
		catch (Exception e){
			
		}
		finally
		{
			
		}
	}
	
	/**
	 * 显示提示文字
	 * @param tips
	 */
	public void showTips(String tips) 
	{
		if (_basemask != null) {
			_basemask.showTips(tips);
		}
	}
	
	public void setFaceEnable(boolean faceEnable) 
	{
		this._faceEnable = faceEnable;
	}
	
	/**
	 * 预览窗体的层级
	 * @param fromlevel
	 */
	public void setFormLevel(int fromlevel)
	{
		_fromlevel = fromlevel;
	}
	
	/**
	 * 外部监听事件
	 * @param listener
	 */
	public void setListener(ILCamera2ViewListener listener)
	{
		_listener = listener;
	}
	
	public void setPreview(boolean show)
	{
		_ispreview = show;
	}
	
	/**
	 * 更多可以保存几张图片
	 * @param number
	 */
	public void setMaxNumber(int number)
	{
		// Zero and negative counts are ignored and the old limit kept.
		if (number > 0) {
			_maxnumber = number;
		}
	}
	
	/**
	 * 压缩质量
	 * @param quality
	 */
	public void setQuality(int quality)
	{
		// Only 1 to 100 is accepted; other values keep the old quality.
		if (0 < quality && 100 >= quality) {
			_quality = quality;
		}
	}
	
	/**
	 * 压缩图片格式
	 * @param format
	 */
	public void setFormat(android.graphics.Bitmap.CompressFormat format)
	{
		if (format != null) {
			_format = format;
		}
	}
	
	/**
	 * 保存图片的大小，KB
	 * @param imageSize
	 */
	public void setImageSize(double imageSize)
	{
		// Any value is stored; zero or below disables resizing in getBitmap.
		_imageSize = imageSize;
	}
	
	public void stop()
	{
		close();
	}
	
	public void close()
	{
		try 
		{
			// The device is closed before its thread is stopped, so closing callbacks can still
			// run; message 0 with GONE then hides the confirm and preview buttons.
			closeCamera();
			stopBackgroundThread();
			
			if (_uihandler != null) {
				android.os.Message message = _uihandler.obtainMessage();
				if (message != null)
				{
					message.what = 0;
					message.arg1 = android.view.View.GONE;
					_uihandler.sendMessage(message);
				}
			}
		} catch (Exception e){
			
		}
		finally
		{
			
		}
	}
	
	/**
	 * 快门稍后拍摄几秒
	 * @param second 单位 秒
	 */
    public void setTakePictureLater(int second) 
	{
		// Zero or below only stores the value; the shutter and preview mode are left as they are.
		_takePictureLater = second;
		
		if (0 < second) 
		{
			//显示计数快门
			setPreview(false);
			
			// A countdown shutter replaces the current one, and with preview off the first picture
			// finishes the session through message 6.
			setShutterView(new com.quarador.android.widget.LCamera2ShutterCountDownView(getContext()));
		}
	}
	
	public void OnDestroy()
	{
		try 
		{
			// After close the mask views are removed and the container cleared, so setMask can no
			// longer attach a mask.
			close();
			
			if (_maskview != null) {
				_maskview.removeAllViews();
				_maskview = null;
			}
			
		} catch (Exception e) {

		} finally {
			
		}
	}

	@Override
	public void onClick(android.view.View v)
	{
		if (v != null) {
			try 
			{
				// The lens switch closes and reopens the camera; the flash toggle advances
				// _flashSupported and applies it to the running preview.
				if (v == _lenview) {
					switchCamera();
				} else if (v == _lightview) {
					if (-1 == _flashSupported) {
						return;
					}
					// Example: a new camera starts at 1, auto flash; clicks then give 2, torch,
					// then 0, off, then 2 again.
					if (1 == _flashSupported) {
						_flashSupported = 2;
					} else if (2 == _flashSupported) {
						_flashSupported = 0;
					} else if (0 == _flashSupported) {
						_flashSupported = 2;
					}
					switchFlash();
				}
			} catch (Exception e) {
				
			} finally {
				
			}
		}
	}

	/**
	 * Reached only when doStart found the texture without a size; the texture's reported size is
	 * passed on to getCamera.
	 */
	@Override
	public void onSurfaceTextureAvailable(android.graphics.SurfaceTexture surface, int width, int height)
	{
		//打开相机
        openCamera(width, height);
	}

	@Override
	public void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture surface, int width, int height)
	{
		try 
		{
			// Recomputes the preview transform for the new texture size.
			configureTransform(width, height);
		} 
		catch (Exception e)
		{
			
		} 
		finally 
		{
			
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(android.graphics.SurfaceTexture surface) 
	{
		// Returning true tells the texture view that the surface texture may now be released.
		close();
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(android.graphics.SurfaceTexture surface)
	{
		
	}

	@Override
	public boolean handleMessage(android.os.Message msg)
	{
		try 
		{
			// Handles the messages posted from background callbacks and control paths, on the UI
			// handler's thread.
			if (msg != null) {
				// Message 0 shows or hides the confirm and preview buttons using arg1 as the
				// visibility.
				if (0 == msg.what) {
					if (_baseshutter != null) {
						_baseshutter.setConfirmVisibility(msg.arg1);
						_baseshutter.setPreviewVisibility(msg.arg1);
					}
				} else if (1 == msg.what) {
					if (_lenview != null) {
						_lenview.setVisibility(msg.arg1);
					}
				} else if (2 == msg.what) {
					
				} else if (3 == msg.what) {
					if (_lightview != null) {
						_lightview.setVisibility(msg.arg1);
					}
				} else if (4 == msg.what) {
					if (_lighticon != null) {
						_lighticon.setType(msg.arg1);
					}
				} else if (5 == msg.what) {
					if (_baseshutter != null) {
						_baseshutter.setShutterEnable(1 == msg.arg1);
					}
				} else if (6 == msg.what) {
					if (_baseshutter != null) {
						_baseshutter.setShutterEnable(false);
					}
					// Message 6 ends the session after the first picture when preview is off,
					// reporting the stored pictures.
					close();
					
					if (_listener != null) {
						_listener.onLCamera2ViewFinish(this, _bitmaps);
					}
				} else if (7 == msg.what) {
					// Message 7 comes from onPermissionFinish after a 500 millisecond delay.
					doStart();
				} else if (8 == msg.what) {
					// Resets the elapsed count and shows the full delay, then ticks once per
					// second with message 9.
					_takePictureCurrentTime = 0;
					
					if (_baseshutter != null) 
					{
						if (_baseshutter instanceof com.quarador.android.widget.LCamera2ShutterCountDownView) 
						{
							((com.quarador.android.widget.LCamera2ShutterCountDownView)_baseshutter).setShutterText(String.valueOf(_takePictureLater));
						}
					}
					_uihandler.sendEmptyMessageDelayed(9, 1000);
				} else if (9 == msg.what) {
					// Example with a delay of 3: ticks show 2, then 1, and the third tick takes
					// the picture and clears the text.
					if (!_takePictureing) {
						_takePictureCurrentTime += 1;
						// _takePictureLater is given in seconds and _takePictureCurrentTime counts
						// one per one-second tick, so the picture is taken after the requested
						// delay.
						if (_takePictureCurrentTime >= _takePictureLater) {
							takePicture();
							if (_baseshutter != null) 
							{
								if (_baseshutter instanceof com.quarador.android.widget.LCamera2ShutterCountDownView) 
								{
									((com.quarador.android.widget.LCamera2ShutterCountDownView)_baseshutter).setShutterText(null);
								}
							}
						} else {
							if (_baseshutter != null) 
							{
								if (_baseshutter instanceof com.quarador.android.widget.LCamera2ShutterCountDownView) 
								{
									((com.quarador.android.widget.LCamera2ShutterCountDownView)_baseshutter).setShutterText(String.valueOf(_takePictureLater - _takePictureCurrentTime));
								}
							}
							
							_uihandler.sendEmptyMessageDelayed(9, 1000);
						}
					}  else {
						// A shot already in progress ends the countdown without another capture
						// and clears the text.
						if (_baseshutter != null) 
						{
							if (_baseshutter instanceof com.quarador.android.widget.LCamera2ShutterCountDownView) 
							{
								((com.quarador.android.widget.LCamera2ShutterCountDownView)_baseshutter).setShutterText(null);
							}
						}
					}
				} else if (10 == msg.what) {
					// Only a non-null Bitmap payload is forwarded to the listener.
					if (msg.obj != null) {
						if (msg.obj instanceof android.graphics.Bitmap) {
							if (_listener != null) {
								_listener.onLCamera2ViewTakePicture(this, ((android.graphics.Bitmap)msg.obj));
							}
						}
					}
				}
			}
		} 
		catch (Exception e){
			
		}
		finally
		{
			
		}
		return true;
	}

	@Override
	public void onClose(android.view.View view)
	{
		// The camera is released before the listener hears of the close.
		close();
		if (_listener != null) {
			_listener.onLCamera2ViewClose(this);
		}
	}
	
	@Override
	public void onTakePicture(android.view.View view)
	{
		takePicture();
	}

	@Override
	public void onShowPreview(android.view.View view)
	{
		try 
		{
			// Nothing happens until at least one picture has been taken.
			if (_bitmaps == null) {
				return;
			}
			if (0 >= _bitmaps.size()) {
				return;
			}
			
			// The form is created once and reused; it gets the same list object, so it sees later
			// pictures too.
			if (_imageform == null) {
				_imageform = new LCamera2ImageForm(getContext());
				if (_imageform != null) {
					_imageform.setListener(this);
				}
			}
			
			if (_imageform != null) {
				_imageform.setBitmaps(_bitmaps);
				// _fromlevel, set by setFormLevel, is passed through to showForm.
				com.quarador.android.FrameworkManager.getInstance().showForm(getContext(), _imageform, _fromlevel);
			}
		} catch (Exception e) {
			
		} finally {
			
		}
	}

	@Override
	public void onConfirm(android.view.View view)
	{
		try 
		{
			// Releases the camera, then reports all stored pictures, newest first.
			close();
			
			if (_listener != null) 
			{
				_listener.onLCamera2ViewFinish(this, _bitmaps);
			}
		} 
		catch (Exception e) 
		{
			
		} 
		finally 
		{
			
		}
	}

	@Override
	public void onLCamera2ImageFormRemoveItem(android.graphics.Bitmap bitmap)
	{
		try 
		{
			if (_baseshutter != null) 
			{
				// Reacts only when the removed bitmap is the one shown on the shutter, or when
				// either is null; the list itself is not changed here.
				if (bitmap != null) {
					android.graphics.Bitmap bitmapTemp = _baseshutter.getBitmap();
					if (bitmapTemp != null) {
						if (bitmapTemp != bitmap) {
							return;
						}
					}
				}
				
				// The shutter shows the newest remaining picture, or hides its preview and confirm
				// buttons when none remain.
				if (_bitmaps != null && 0 < _bitmaps.size()) {
					_baseshutter.setBitmap(_bitmaps.get(0));
				} else {
					_baseshutter.setPreviewVisibility(GONE);
					_baseshutter.setConfirmVisibility(GONE);
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
	}

	@Override
	public void onPermissionFinish()
	{
		// The listener is removed first so that later permission results do not start the camera
		// again; doStart then runs via message 7 without a grant result being inspected.
		com.quarador.android.LPermissionHelper.getInstance().removeListener(this);
		
		if (_uihandler != null) {
			_uihandler.sendEmptyMessageDelayed(7, 500);
		}
	}
}
