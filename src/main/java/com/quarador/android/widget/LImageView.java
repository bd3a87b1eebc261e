/*
 * Shows a horizontally scrolling strip of image thumbnails inside a titled view group. Paths come
 * from a file chooser when the type is 0, or from a camera form otherwise. Both are opened from
 * the title button, and their finish callbacks feed paths into addImages, which decodes small
 * thumbnails and adds them to the body up to the maximum count. Tapping a thumbnail opens it full
 * screen in an ImageWindow. A long press shows its delete icon, and a further tap then removes it.
 * Every form this control opens shares one form level: the first one shown gets a new level, and
 * later ones reuse it.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.widget.charts.LCameraChart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示控件
 * */
public class LImageView extends LTitleViewGroup implements 
								  LTitleViewGroup.OnLTitleViewGroupButtonClickListener,
								  View.OnLongClickListener,
								  View.OnClickListener,
								  LCameraFormView.OnLCameraFormViewFinishListener,
								  LFileChooser.OnLFileChooserFinishListener{
	
	
	private Context _context				  	   = null;
	private LinearLayout _body					   = null; 
	private LCameraFormView _formview		   	   = null; 
	/**
	 * -1 means no form has been shown yet; the first showNewForm call stores the level it returns,
	 * and the camera, chooser and viewer are all shown at that level afterwards.
	 */
	private int _formlevel					   	   = -1;
	private float _density					   	   = 1;
	/**
	 * Any value other than 0 makes the title button open the camera instead of the file chooser.
	 */
	private int _type						       = 0;  //0:图库 1:照相
	/**
	 * Cap on thumbnails, checked in addImages and cameraFinish and passed to the chooser as its
	 * selection limit.
	 */
	private int _maxLength					       = 4;
	/**
	 * Thumbnail size in dp: it is the decode target for decodeFile, and it is multiplied by
	 * _density for the layout size.
	 */
	private int _imageWidth					       = 100;
	private int _imageHeight					   = 100;
	private LFileChooser _filechooser			   = null;
	private boolean _isAutoHideTitle			   = true;
	private ImageWindow _win					   = null;
	/**
	 * Picture size, quality and the file flags are copied into the chooser and the camera form
	 * only when each is first created, so setters called after that do not reach an existing form.
	 */
	private int _pictureWidth					   = 0;
	private int _pictureHeight					   = 0;
	private int _pictureQuality					   = 80;
	private boolean _tofile						   = false;
	private boolean _autoremove					   = true;
	private int _topviewvisibility				   = View.GONE;
	
	public LImageView(Context c){
		// _context is assigned before init because init builds every child view from it.
		super(c);
		_context = c;
		init();
	}
	
	/**
	 * 照相完成
	 * @param path
	 * */
	private void cameraFinish(String path){
		try{
			if(path != null && !"".equals(path)){
				// At the limit the capture is discarded; with _maxLength 4 and four thumbnails,
				// the new file is deleted and a toast states the limit.
				if(_maxLength <= getCount()){
					File file = new File(path);
					if(file != null && file.exists() && file.isFile()){
						file.delete();
					}
					Toast.makeText(_context,"最大相片数为[" + _maxLength + "]" ,Toast.LENGTH_SHORT).show();
					return;
				}				
				addImages(path);
			}			
		}catch(Exception e){			
		}finally{			
		}
	}
	
	
	/**
	 * 删除一项
	 * @param view
	 * @param delFile
	 * */
	private void deleteItem(itemView view,boolean delFile){
		if(view == null){
			return;
		}
		try{
			// The backing file is removed only when asked to and only if it is an existing regular
			// file; a tap-to-delete passes false, so the file stays on disk.
			if(delFile){
				File file = new File(view.getPath());
				if(file != null && file.exists() && file.isFile()){
					file.delete();
				}
			}
			if(_body != null){
				_body.removeView(view);
				// Removing the last thumbnail shows the title again when auto-hide is on,
				// mirroring addImages, which hid it.
				if(_body.getChildCount() == 0 && _isAutoHideTitle){
					setTitleVisibility(View.VISIBLE);
				}
			}
		}catch(Exception e){			
		}finally{			
		}
	}

	
	private void regEvent(boolean isReg){
		// Both listeners are set or cleared together; OnDestroy passes false to detach them.
		setOnLTitleViewGroupButtonClickListener(true == isReg ? this : null);
		setOnClickListener(true == isReg ? this : null);
	}
	
	public void setFormLevel(int formlevel){
		_formlevel = formlevel;
	}
	
	public int getFormLevel(){
		return _formlevel;
	}
	
	public void setType(int nType){
		_type = nType;
	}
	
	public void setPictureSize(int width,int height){
		_pictureWidth = width;
		_pictureHeight = height;
	}
	
	public void setPictureQuality(int nQuality){
		_pictureQuality = nQuality;
	}
	
	public void setToFile(boolean bToFile,boolean bAutoRemove){
		_tofile = bToFile;
		_autoremove = bAutoRemove;
	}
	
	/**
	 * 加载照相窗口
	 * */
	public void loadCamera(){
		if(_context != null){
			// The camera form is built once and reused on later clicks.
			if(_formview == null){
				_formview = new LCameraFormView(_context);
				if(_formview != null){
					_formview.setOnLCameraFormViewFinishListener(this);
					_formview.setPictureSize(_pictureWidth, _pictureHeight);
					_formview.setQuality(_pictureQuality);
					_formview.setToFile(_tofile, _autoremove);
					_formview.setWaterMarkVisibility(View.VISIBLE);
					_formview.setTipsVisibility(View.GONE);
				}
			}
			if(_formview != null){
				if(-1 == _formlevel){
					_formlevel = FrameworkManager.getInstance().showNewForm(_context, _formview);
				}else{
					FrameworkManager.getInstance().showForm(_context, _formview, _formlevel);
				}
			}
		}
	}
	
	private Bitmap getScaleBitmap(Context context,String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions; the second decodes pixels with a sample size
        // taken from the integer ratio of the longer side to the window. For example, a 4000x3000
        // image on a 1080-wide window gives 4000/1080 = 3.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        if(w > h){
        	if(w > FrameworkManager.getInstance().getWinwidth()){
        		sampleSize = w / FrameworkManager.getInstance().getWinwidth();
        	}
        }else{
        	// Portrait or square images are compared against the window height instead.
        	if(h > FrameworkManager.getInstance().getWinheight()){
        		sampleSize = h / FrameworkManager.getInstance().getWinheight();
        	}
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
	}
	
	
	/**
	 * 显示bitmap数据
	 * */
	private void showItem(itemView view){
		try{
			if(_context == null){
				return;
			}
			// The image is decoded again from its path at screen size, rather than reusing the
			// thumbnail bitmap.
			Bitmap bitmap = getScaleBitmap(_context,view.getPath());
			if(bitmap == null){
				return;
			}
			// One viewer window is reused for every tap; its setData recycles the bitmap it showed
			// before.
			if(_win == null){
				_win = new ImageWindow(_context);
			}
			if(_win != null){
				_win.setData(bitmap);
				if(-1 == _formlevel){
					_formlevel = FrameworkManager.getInstance().showNewForm(_context, _win);
				}else{
					FrameworkManager.getInstance().showForm(_context, _win, _formlevel);
				}
			}
		}catch(Exception e){			
		}finally{			
		}
	}
	
	/**
	 * 显示删除图标
	 * */
	private void showDeleteBtn(View v,boolean isShow){
		try{
			// With isShow true, only the given item shows its icon; with isShow false, v is
			// ignored and the icon is hidden on every item.
			if(v != null && v instanceof itemView && isShow){
				((itemView)v).setDeleteVisibility(View.VISIBLE);
				return;
			}
			if(!isShow && _body != null){
				for(int i=0;i<_body.getChildCount();i++){
					View view = _body.getChildAt(i);
					if(view == null || !(view instanceof itemView)){
						continue;
					}
					itemView childV = (itemView)view;
					if(childV != null){
						childV.setDeleteVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){			
		}finally{			
		}
	}
	
	private Drawable getEndImage(){
		try{
			if(_context != null){
				LCameraChart cameraView = new LCameraChart(_context);
				cameraView.setColor(Color.parseColor("#239ff4"));
				// The camera chart is measured and laid out off screen at 20dp square (40px at
				// density 2), so that its drawing cache yields a bitmap to use as the end image;
				// any failure returns null.
				cameraView.measure(MeasureSpec.makeMeasureSpec((int)(_density * 20),MeasureSpec.EXACTLY),
						   		   MeasureSpec.makeMeasureSpec((int)(_density * 20),MeasureSpec.EXACTLY));
				cameraView.layout(0, 0, cameraView.getMeasuredWidth(),cameraView.getMeasuredHeight());
				cameraView.setDrawingCacheEnabled(true);
				Bitmap bm = cameraView.getDrawingCache();
				if(bm != null){
					return new BitmapDrawable(getResources(),bm);
				}
			}
		}catch(Exception e){			
		}finally{			
		}
		return null;
	}
	
	private void init(){
		try{
			_density = FrameworkManager.getInstance().getDensity();
			setOrientation(HORIZONTAL);
			setEndImage(getEndImage());
			setEndImageVisibility(View.VISIBLE);
			setEndGravity(Gravity.CENTER);
			setEndWidth(45);
			setPadding(0,(int)(2 * _density),0,(int)(2 * _density));
			setMinimumHeight((int)(36 * _density));
			
			HorizontalScrollView hScrollView = new HorizontalScrollView(_context);
			// Zero width with weight 1 lets the scroll view take all the width left beside the end
			// area.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.weight = 1;
			hScrollView.setLayoutParams(llp);
			
			_body = new LinearLayout(_context);
			if(_body != null){
				// Thumbnails go into _body, and the horizontal scroll view makes the strip scroll
				// once they exceed the width.
				hScrollView.addView(_body,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(hScrollView);
			regEvent(true);
		}catch(Exception e){			
		}finally{			
		}
	}
	
	/**
	 * 设置在选择之后自动隐藏按钮
	 * @param isauto
	 * */
	public void setAutoHideTitle(boolean isauto){
		_isAutoHideTitle = isauto;
	}
	
	
	/**
	 * 清除所有图片数据
	 * @param isdeletefile
	 * */
	public void clean(boolean isdeletefile){
		try{
			if(_body != null){
				// The loop runs from the end because deleteItem removes children and would shift
				// later indexes.
				for(int i=_body.getChildCount()-1;i>=0;i--){
					if(_body.getChildAt(i) == null || !(_body.getChildAt(i) instanceof itemView)){
						continue;
					}
					itemView view = (itemView)_body.getChildAt(i);
					if(view == null){
						continue;
					}
					deleteItem(view,isdeletefile);
				}
			}
		}catch(Exception e){			
		}finally{			
		}
	}
	
	
	/**
	 * 获取所有图片数据(以","分割)
	 * @return
	 * */
	public String getValue(){
		try{
			String res = "";
			if(_body != null){
				for(int i=0;i<_body.getChildCount();i++){
					if(_body.getChildAt(i) == null || !(_body.getChildAt(i) instanceof itemView)){
						continue;
					}
					itemView view = (itemView)_body.getChildAt(i);
					if(view == null){
						continue;
					}
					// The comma is left off only at the last child index, so two items a.jpg and
					// b.jpg give "a.jpg,b.jpg". An empty body gives an empty string, and an
					// exception gives null.
					if(i == _body.getChildCount() - 1){
						res += view.getPath();
					}else{
						res += view.getPath() + ",";
					}
				}
			}
			return res;
		} catch (Exception e) {
		} finally {
		}
		return null;
	}
	
	
	/**
	 * 获取所有图片地址的List
	 * */
	public List<String> getData(){
		try {
			List<String> list = null;
			if(_body  != null){
				for (int i = 0; i < _body.getChildCount(); i++) {
					if(_body.getChildAt(i) == null || !(_body.getChildAt(i) instanceof itemView)){
						continue;
					}
					itemView view = (itemView)_body.getChildAt(i);
					if(view == null){
						continue;
					}
					// The list is created only when a thumbnail is found, so an empty strip
					// returns null rather than an empty list.
					if(list == null){
						list = new ArrayList<String>();
					}
					if (list != null) {
						list.add(view.getPath());
					}
				}
			}
			return list;
		} catch (Exception e) {
		} finally {
		}
		return null;
	}
	
	
	public int getCount(){
		try {
			if(_body != null){
				// This counts every child of the body, which is the count compared against
				// _maxLength.
				return _body.getChildCount();
			}
		} catch (Exception e) {
		} finally {
		}
		return 0;
	}
	
	/**
	 * 设置最大长度
	 * @param length
	 * */
	public void setMaxLength(int length){
		_maxLength = length;
	}	
	
	/**
	 * 给出缩略图
	 * @param pathname
	 * @param width
	 * @param height
	 * @return bitmap
	 * */
	public Bitmap decodeFile(String pathname,int width,int height){
		if(pathname == null){
			return null;
		}
		try {
			File file = new File(pathname);
			if(file == null || !file.exists()){
				return null;
			}
			
			BitmapFactory.Options opts = null;
			opts = new BitmapFactory.Options();
			// A bounds-only pass reads the size from a stream closed in finally; a second stream
			// is then opened to decode the pixels.
			opts.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(file);
			try{
				BitmapFactory.decodeStream(in,null,opts);
			}finally{
				in.close();
			}
			int scale = 1;
			// The scale doubles while half the scaled size still meets both targets. For example,
			// 1600x1200 with 100x100 goes 1, 2, 4, 8; at 8, 1600/8/2 = 100 but 1200/8/2 = 75 <
			// 100, so it stops and decodes about 200x150.
			while(true){
				if(opts.outWidth / scale / 2 < width || opts.outHeight / scale / 2 < height){
					break;
				}
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(file);
			Bitmap bm;
			try{
				bm = BitmapFactory.decodeStream(in,null,o2);
			}finally{
				in.close();
			}
			return bm;
		} catch (IOException e) {
			return null;
		}
	}
	
	
	/**
	 * 动态添加图片以','分割
	 * @param path
	 * */
	public void addImages(String path){
		try{
			if(_body == null){
				return;
			}
			if(path == null || "".equals(path)){
				return;
			}
			// The title is hidden as soon as a non-empty path string arrives, before any path is
			// decoded.
			if(_isAutoHideTitle){
				setTitleVisibility(View.GONE);
			}
			String[] arrays = path.split(",");
			if(arrays == null || !(arrays.length > 0)){
				return;
			}
			for(int i=0;i<arrays.length;i++){
				if(arrays[i] == null || "".equals(arrays[i])){
					continue;
				}
				
				// Reaching the cap ends the whole call, and the remaining paths in the list are
				// dropped.
				if(_body.getChildCount() >= _maxLength){
					return;
				}
				Bitmap bitmap = decodeFile(arrays[i],_imageWidth,_imageHeight);
				// Paths that are missing or cannot be decoded are skipped without any notice.
				if(bitmap == null){
					continue;
				}
				
				itemView view = new itemView(_context,arrays[i]);
				view.setOnLongClickListener(this);
				view.setOnClickListener(this);
				// The size is dp times density, but the margins are raw pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(_imageWidth * _density),(int)(_imageHeight * _density));
				lp.setMargins(0, 2, 2, 4);
				view.setLayoutParams(lp);
				view.setImageBitmap(bitmap);
				_body.addView(view);
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
	/**
	 * 设置头部控件的显示属性
	 * @param visibility
	 * */
	public void setTopViewVisibility(int visibility){
		_topviewvisibility = visibility;
	}
	
	
	
	@Override
	public void OnDestroy(){
		// Detaches the listeners and destroys the chooser and camera forms, so a later click would
		// create fresh ones.
		regEvent(false);
		_body = null;
		if(_formview != null){
			_formview.OnDestroy();
			_formview = null;
		}
		if(_filechooser != null){
			_filechooser.OnDestroy();
			_filechooser = null;
		}
	}
	
	/**
	 * One thumbnail cell: an image filling the cell, with a delete icon centred on top that starts
	 * hidden, plus the path it was loaded from.
	 */
	class itemView extends RelativeLayout{

		private Context _context = null;
		private ImageView _iv	 = null;
		private ImageView _btn	 = null;
		private String _path	 = null;
		private Bitmap _bm		 = null;
		
		public itemView(Context c,String path){
			super(c);
			_context = c;
			_path = path;
			init();
		}
		
		private void init(){
			try{
				if(_iv == null){
					_iv = new ImageView(_context);
					if(_iv != null){
						// The inner image is not clickable, so taps and long presses go to the
						// itemView, whose listeners are the outer LImageView.
						_iv.setClickable(false);
						addView(_iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
					}
					_btn = new ImageView(_context);
					if(_btn != null){
						LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						_btn.setLayoutParams(lp);
						_btn.setImageResource(R.drawable.quarador_delete);
						_btn.setVisibility(View.GONE);
						addView(_btn);
					}
				}
			}catch(Exception e){				
			}finally{				
			}
		}
		
		public String getPath(){
			return _path;
		}
		
		public void setImageBitmap(final Bitmap bm){
			if(bm == null){
				return;
			}
			try{
				_bm = bm;
				if(_iv == null){
					return;
				}
				_iv.setImageBitmap(bm);
			}catch(Exception e){				
			}finally{				
			}
		}
		
		public void setDeleteVisibility(int v){
			if(_btn != null){
				_btn.setVisibility(v);
			}
		}
		
		public int getDeleteVisibility(){
			if(_btn != null){
				return _btn.getVisibility();
			}
			// -1 when there is no button, which matches neither branch in the outer onClick.
			return -1;
		}
		
		public void OnDestroy(){
			if(_bm != null){
				_bm.recycle();
				_bm = null;
			}
			_context = null;
			_iv	= null;
			_btn = null;
			_path = null;
		}
	}
	
	/**
	 * Full-screen viewer form with a dark background and a close button at the top right. Ids 1
	 * and 2 locate the image and the button inside _view.
	 */
	class ImageWindow extends LFView implements View.OnClickListener{

		private Context _context 		= null;
		private RelativeLayout _view 	= null;
		private Bitmap _bm			 	= null;
		
		public ImageWindow(Context c) {
			super(c);
			_context = c;
		}
		
		private void regEvent(boolean b){
			try{
				if(_view != null){
					// The close button is found by id 2, which init assigns.
					View btn = _view.findViewById(2);
					if(btn != null){
						btn.setOnClickListener(true == b ? this : null);
					}
				}
			}catch(Exception e){				
			}finally{				
			}
		}

		public int getFLevel() {
			return getFormLevel();
		}
		
		public void setData(final Bitmap bm){
			// The previously shown bitmap is recycled before the new one replaces it.
			if(_bm != null){
				_bm.recycle();
			}
			_bm = bm;
		}
		
		@Override
		public void OnDestroy() {
			regEvent(false);
			if(_bm != null){
				_bm.recycle();
				_bm = null;
			}
			_view = null;
			super.OnDestroy();
		}

		@Override
		public void init() {
			try{
				// The layout is built only once; later calls reuse it and keep the close listener.
				if(_view == null){
					_view = new RelativeLayout(_context);
					if(_view != null){
						ImageView imgView = new ImageView(_context);
						imgView.setId(1);
						_view.addView(imgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
						_view.setBackgroundColor(Color.parseColor("#191919"));
						
						LinearLayout btnView = new LinearLayout(_context);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(50 * getDensity()),(int)(50 * getDensity()));
						lp.setMargins(10,10,10,10);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						btnView.setLayoutParams(lp);
						btnView.setId(2);
						btnView.setGravity(Gravity.CENTER);
						ImageView btnimg = new ImageView(_context);
						btnimg.setImageResource(R.drawable.quarador_delete);
						btnView.addView(btnimg);
						
						_view.addView(btnView);
					}
					regEvent(true);
				}
			}catch(Exception e){				
			}finally{				
			}
		}

		@Override
		public void refresh() {
			try{
				// Does nothing until both the layout and a bitmap exist; then the stored bitmap is
				// placed into the id 1 image.
				if(_view == null || _bm == null){
					return;
				}
				View v = _view.findViewById(1);
				if(v == null || !(v instanceof ImageView)){
					return;
				}
				((ImageView)v).setImageBitmap(_bm);
			}catch(Exception e){				
			}finally{				
			}
		}

		@Override
		public void refreshByTime() {
			
		}

		@Override
		public View getView() {
			return _view;
		}

		@Override
		public FormParameter getFormParameter() {
			// The viewer fills the parent in both directions.
			FormParameter fp = new FormParameter();
			fp.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			fp.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			return fp;
		}

		@Override
		public void onClick(View v) {
			try{
				if(v == null){
					return;
				}
				switch (v.getId()) {
				// Id 2 is the close button container, so tapping it closes this form.
				case 2:
					closeForm();
					break;
				default:
					break;
				}
			}catch(Exception e){				
			}finally{				
			}
		}
		
	}

	@Override
	public void onLTitleViewGroupButtonClick(View v) {
		try{
			if(_type == 0){
				if(_context != null){
					// The chooser is built once, limited to .jpeg, .jpg and .png names, and given
					// the same picture settings and cap as the camera.
					if(_filechooser == null){
						_filechooser = new LFileChooser(_context);
						if(_filechooser != null){
							_filechooser.addFileSuffixName(".jpeg");
							_filechooser.addFileSuffixName(".jpg");
							_filechooser.addFileSuffixName(".png");
							_filechooser.setPictureSize(_pictureWidth, _pictureHeight);
							_filechooser.setPictureQuality(_pictureQuality);
							_filechooser.setToFile(_tofile, _autoremove);
							_filechooser.setMaxSeleteNumber(_maxLength);
							_filechooser.setOnLFileChooserFinishListener(this);
						}
					}
					if(_filechooser != null){
						if(-1 == _formlevel){
							_formlevel = FrameworkManager.getInstance().showNewForm(_context, _filechooser);
						}else{
							FrameworkManager.getInstance().showForm(_context, _filechooser, _formlevel);
						}
					}
				}
			}else{
				loadCamera();
			}
		}catch(Exception e){			
		}finally{			
		}
	}

	@Override
	public void onLFileChooserFinish(List<String> list) {
		if(list == null){
			return;
		}
		try{
			List<String> data = getData();
			if(data != null){
				// Paths already shown are dropped from the caller's list, iterating backward so
				// removals don't skip entries. For example, shown [a] and chosen [a, b] adds only
				// b.
				for(int i=list.size() - 1;i>=0;i--){
					if(data.contains(list.get(i))){
						list.remove(i);
					}
				}
			}
			// Each path goes through addImages separately, so the cap and decode checks apply to
			// each one.
			for(int i=0;i<list.size();i++){
				addImages(list.get(i));
			}
		}catch(Exception e){			
		}finally{			
		}
	}
	

	@Override
	public boolean onLongClick(View v) {
		showDeleteBtn(v,true);
		// Returning true consumes the long press, so the same gesture does not also trigger
		// onClick.
		return true;
	}

	@Override
	public void onClick(View v) {
		try{
			if(v == null){
				return;
			}
			if(v instanceof itemView){
				itemView view = (itemView)v;
				if(view != null){
					// When the icon is hidden, a tap hides every icon and opens the viewer. When
					// the icon is showing, a tap removes the item but keeps its file.
					if(view.getDeleteVisibility() == View.GONE){
						showDeleteBtn(null,false);
						showItem(view);
					}else if(view.getDeleteVisibility() == View.VISIBLE){
						deleteItem(view,false);		
					}
				}
			}else{
				// A tap on the control itself rather than on a thumbnail hides all delete icons.
				showDeleteBtn(null,false);
			}
		}catch(Exception e){			
		}finally{			
		}
	}

	
	
	@Override
	public void onLCameraFormViewFinish(Bitmap bitmap, String path) {
		try{
			cameraFinish(path);
		}catch(Exception e){			
		}finally{
			// The bitmap passed back by the camera is always recycled here, even after a failure,
			// because only the path is kept.
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}
	
	public static interface OnLImageViewCameraFinishListener{
		public void onLImageViewCameraFinish(String path);
	}
}
