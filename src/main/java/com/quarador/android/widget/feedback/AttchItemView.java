/*
 * Renders one tile of an attachment grid, either an add-button tile showing a plus sign or a file
 * tile. A file tile shows a type icon or image slot, the file name, a readable size and a close
 * button at the top right. Callers construct the tile, call setFilePath to pick the mode and build
 * the children, and register an OnAttachItemViewListener. A tap on the close button reports
 * OnRemoveItemView and a tap on the body reports OnAttachItemViewClick. When the body gains focus
 * it goes through the click path, and when it loses focus the form one level above the one set by
 * setFormLevel is closed.
 */
package com.quarador.android.widget.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.charts.LPlusSignView;

import java.io.File;
import java.util.Locale;

public class AttchItemView extends LBorderLinearLayout implements View.OnClickListener,View.OnFocusChangeListener
{
	/**
	 * Both callbacks receive this AttchItemView itself, not the tapped child, so the receiver can
	 * identify which tile to remove or open.
	 */
	public static interface OnAttachItemViewListener{ 
		void OnRemoveItemView(View menuitemview);
		void OnAttachItemViewClick(View menuitemview);
	}
	
	private Context _context            = null;
	private float _density              = 1.0f;
	/**
	 * Form level used by onFocusChange; it stays -1 until setFormLevel is called, so losing focus
	 * before that closes level 0.
	 */
	private int _formlevel              = -1; 
	/**
	 * 1 for the add-button tile and 0 for a file tile, set in setFilePath.
	 */
	private int _type                   = 0;
	/**
	 * True only when the file's extension contains jpg, jpeg or png; it decides the layout and
	 * what getImageView returns.
	 */
	private boolean _isimg              = false;
	/**
	 * RelativeLayout that holds every child built here and receives the click and focus events.
	 */
	private RelativeLayout _body        = null;
	private ImageView _imageview        = null;
	private String _filepath            = null;
	private OnAttachItemViewListener _listener = null;
	
	public AttchItemView(Context context) {
		super(context);
		
		_context = context; 
		init();
	}
	
	private void close()
	{
		if(null != _listener){
			_listener.OnRemoveItemView(this);
		}
	}
	
	/**
	 * Picks the largest 1024-based unit the size reaches, and MB and KB values above 100 drop the
	 * decimal. For example, 1536 bytes gives 1.5 KB, 153600 bytes gives 150 KB and 512 bytes gives
	 * 512 B.
	 */
	private String convertFileSize(long s) { 
        if (s >= 1024*1024*1024) {
        	//GB
            return String.format(Locale.getDefault(),"%.1f GB",(float) s / (1024*1024*1024));
        } else if (s >= 1024*1024) {
        	//MB
        	float value = (float) s / (1024*1024);
            return String.format(Locale.getDefault(),value>100?"%.0f MB":"%.1f MB",value);
        } else if (s >= 1024) {
        	//KB
        	float value = (float) s / 1024;
            return String.format(Locale.getDefault(),value>100?"%.0f KB":"%.1f KB",value);
        } else {
        	//B
            return String.format(Locale.getDefault(),"%d B",s);
        } 
    }
	
	/**
	 * Builds the file tile inside _body and does nothing unless the path names an existing regular
	 * file. Children are linked by fixed ids: the icon has id 1, the title sits below it with id
	 * 2, and the size label sits below the title.
	 */
	private void initFileView(String filepath)
	{
		try {
			_isimg = false;
			if(null != _context && null != _body)
			{
				
				
				File file = new File(filepath);
				if(null != file && file.exists() && file.isFile()){
					
					_imageview = new ImageView(_context);
					if(null != _imageview){
						_imageview.setId(1);
						// The extension is everything after the last dot, and with no dot
						// lastIndexOf gives -1, so the whole name is used. Matching is by
						// substring, so docx gets the doc icon and xlsx the xls icon.
						String type = file.getName().substring(file.getName().lastIndexOf(".")+1,file.getName().length());
						
						Bitmap bitmap = null;
						
						//文档
						if(type.indexOf("doc") >=0){
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_doc.png", 0, 0);
						}else if(type.indexOf("apk") >=0){//apk安装文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_apk.png", 0, 0);	
						}else if(type.indexOf("htm") >=0){//网页文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_html.png", 0, 0);
						}else if(type.indexOf("pdf") >=0){//PDF文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_pdf.png", 0, 0);
						}else if(type.indexOf("ppt") >=0){//PPT文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_ppt.png", 0, 0);	
						}else if(type.indexOf("txt") >=0){//TXT文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_txt.png", 0, 0);
						}else if(type.indexOf("xls") >=0){//EXCEL文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_xls.png", 0, 0);	
						}else if(type.indexOf("zip") >=0 || type.indexOf("rar") >=0 || type.indexOf("7z") >=0){//压缩文件
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_zip.png", 0, 0);
						}else if(type.indexOf("jpg") >=0 || type.indexOf("jpeg") >=0 || type.indexOf("png") >=0){
							_isimg = true;
						}
						else{
							bitmap = FrameworkManager.getInstance().getBitmap(_context, "module_mail_unknown.png", 0, 0);	
						}
						
						RelativeLayout.LayoutParams params = null;
						if(_isimg){
							params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
						}else{
							// Other files get a 30dp icon with a 20dp top margin instead of a
							// full-tile image.
							params = new RelativeLayout.LayoutParams((int)(30*_density), (int)(30*_density));
							params.setMargins(0, (int)(20*_density), 0, 0);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
							params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
						}
						
						 
						if(null != params){
							_imageview.setLayoutParams(params);
						}
						if(null != bitmap){
							_imageview.setImageBitmap(bitmap);
						}
						
						_body.addView(_imageview);
				    }
					
					// Only non-image tiles show the file name, on two lines with an ellipsis at
					// the end.
					if(!_isimg)
					{
						TextView title = new TextView(_context);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, (int)(5*_density), 0, 0);
						params.addRule(RelativeLayout.BELOW,1);
						title.setLayoutParams(params);
						title.setId(2);
						title.setTextSize(UIManager.getInstance().FontSize14);
						title.setTextColor(Color.parseColor("#2f2f2f"));
						title.setGravity(Gravity.CENTER|Gravity.TOP);
						title.setLines(2);
						title.setEllipsize(TextUtils.TruncateAt.END);
						title.setText(file.getName());
						 
						_body.addView(title);
					}
					
					TextView size = new TextView(_context);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// In image mode there is no title to sit below, so the size label is pinned to
					// the bottom of the picture; otherwise it goes under the title with id 2.
					if(_isimg){
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						size.setGravity(Gravity.START);
						size.setPadding((int)(10*_density), 0, 0, 0);
					}else{
						params.setMargins(0, (int)(5*_density), 0, 0);
						params.addRule(RelativeLayout.BELOW,2);
						size.setGravity(Gravity.CENTER);		
					}
					
					size.setLayoutParams(params);
					size.setTextSize(UIManager.getInstance().FontSize10);
					size.setTextColor(Color.rgb(220, 224, 225));
					 
					size.setSingleLine();
					size.setText(convertFileSize(file.length()));
					 
					_body.addView(size);
				}
				 
			}	 
		} catch (Exception e) {
			
		}finally{
			
		}
	}
	
	/**
	 * The add-button tile has only a 30dp plus sign centred in _body and gets no close button.
	 */
	private void initAddButtonVeiw()
	{
		try {
			if(null != _context && null != _body)
			{
				LPlusSignView addbuttonview = new LPlusSignView(_context);
				RelativeLayout.LayoutParams addbuttonviewparams = new RelativeLayout.LayoutParams((int)(30*_density), (int)(30*_density));
				addbuttonviewparams.addRule(RelativeLayout.CENTER_IN_PARENT);
				addbuttonview.setLayoutParams(addbuttonviewparams);
				addbuttonview.setStrokeWidth(3.0f);
				addbuttonview.setColor(Color.rgb(203, 203, 203));
				_body.addView(addbuttonview);
			}	 
		} catch (Exception e) {
			
		}finally{
			
		} 
	}
	
	/**
	 * Adds an AttachItemCloseBtnView in the top-right corner and routes its clicks to onClick,
	 * which recognises it by type and calls close.
	 */
	private void initCloseVeiw()
	{
		try {
			if(null != _context && null != _body)
			{
				AttachItemCloseBtnView closeview = new AttachItemCloseBtnView(_context);
				
				RelativeLayout.LayoutParams closeviewparams = new RelativeLayout.LayoutParams((int)(30*_density), (int)(30*_density));
				closeviewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeview.setLayoutParams(closeviewparams);
				_body.addView(closeview);
				
				closeview.setOnClickListener(this);
			}	 
		} catch (Exception e) {
			
		}finally{
			
		} 
	}
	
	/**
	 * Styles the border and background, then creates _body to fill the tile. Listeners are set on
	 * _body rather than on this view, which is why onClick compares the source against _body.
	 */
	private void init()
	{
		try {
			_density = FrameworkManager.getInstance().getDensity();
			
			setFilletRadius(2.0f);
			setStrokeWidth(0.2f);
			this.setBorderColor(Color.rgb(237, 237, 237));
			setBackgroundColor(Color.rgb(245, 245, 245));
			
			if(null != _context)
			{
				_body = new RelativeLayout(_context);
				if(null != _body){
					// Being focusable in touch mode means a first tap gives _body focus rather
					// than a click; onFocusChange turns that gain of focus into performClick so
					// the first tap still opens the item.
					_body.setFocusableInTouchMode(true);
					addView(_body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}	 
			
			regEvent(true);
		} catch (Exception e) {
			
		}finally{
			
		} 
	}
	
	private void regEvent(boolean reg)
	{
		if(null != _body){
			_body.setOnClickListener(reg?AttchItemView.this:null);
			_body.setOnFocusChangeListener(reg?AttchItemView.this:null);
		}
	}
	
	/**
	 * Returns null for non-image files, for the add-button tile, and before setFilePath has run.
	 */
	public ImageView getImageView(){
		if(_isimg){
			return _imageview;
		}
		return null; 
	}
	
	public void setFormLevel(int formlevel){
		this._formlevel = formlevel;
	}
	
	public String getFilePath(){
		return _filepath;
	}
	
	public int getType(){
		return _type;
	}
	
	/**
	 * Null or empty paths are ignored and leave the tile empty, and the literal addButton selects
	 * the add-button tile instead of being treated as a file path.
	 */
	public void setFilePath(String filepath)
	{
		try {
			if(null != filepath && !"".equals(filepath))
			{
				_filepath = filepath;
				
				//按钮
				if("addButton".equals(filepath)){
					_type = 1;
					initAddButtonVeiw();
				}else{
					_type = 0;
					initFileView(filepath);
					initCloseVeiw();
				}
			}
			
		} catch (Exception e) {
			
		}finally{
			
		} 
	}
	
	
	public void setOnAttachItemViewListener(OnAttachItemViewListener listener){
		_listener = listener;
	}
	
	/**
	 * Detaches the listeners from _body first, because regEvent does nothing once _body has been
	 * set to null.
	 */
	@Override
	public void OnDestroy()
	{
		regEvent(false);
		
		_body = null;
		_imageview = null;
		_filepath = null;
		_listener = null;
	}
	
	@Override
	public void onClick(View v) {
		if(null != v)
		{
			try {
				
				// Close-button clicks arrive here through initCloseVeiw; any other source apart
				// from _body is ignored.
				if(v instanceof AttachItemCloseBtnView){
					close();	
				}else if(v == _body){
					if(null != _listener)
					{
						//点击打开事件
						_listener.OnAttachItemViewClick(AttchItemView.this);
					}
					
				}
				
			} catch (Exception e) {
				
			}finally{
				
			} 
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    try {
	    	if(hasFocus){
	    		v.performClick();
	    	}else{
	    		// Losing focus asks FrameworkManager to close the form one level above this tile's
	    		// _formlevel.
	    		FrameworkManager.getInstance().closeForm(_formlevel+1, false);
	    	}
			
		} catch (Exception e) {
			
		}finally{
			
		} 
	}
}
