/*
 * Shows one contact as a vertical cell: a 32dp icon holder above a single-line name. setData
 * stores the LLinkManData and writes its name. It then looks up the contact's stored head icon by
 * user id through LDBHelper, decodes the bytes and masks them into an oval. When no row or no
 * bytes exist, the bitmap given to setDefaultHeadIcon is used instead. setIcon shows a non-null
 * bitmap in an ImageView and a null one as an LManIcon placeholder, reusing whichever child is
 * already there. Call setDefaultHeadIcon before setData for the fallback to apply, and OnDestroy
 * to recycle a decoded icon.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.addressHeadIconTable;
import com.quarador.android.icon.LManIcon;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 通讯录
 *
 */

public class LLinkManSelItem extends LinearLayout {
	
	/**
	 * Holds one child at a time, either an ImageView for a real bitmap or an LManIcon placeholder;
	 * setIcon and OnDestroy only look at child 0.
	 */
	private LinearLayout _iconbody = null;
	private TextView _nameview = null;
	
	/**
	 * Screen density from FrameworkManager, used to turn the dp sizes in init into pixels.
	 */
	private float _density = 1.0f;
	
	private LLinkManData _data = null;//用户的头像url路径和用户名
	
	/**
	 * getIcon returns this when no stored icon exists; OnDestroy compares by identity and skips
	 * recycling it.
	 */
	private Bitmap _defaulticon = null;
	
	public LLinkManSelItem(Context context) {
		super(context);
		
		this.init();
		
	}
	
	/**
	 * 根据userid查询地址表中的头像icon
	 * @param userid
	 * @return
	 */
	private addressHeadIconTable getHeadIconByUserId(String userid)
	{
		try {
			
			// Null or empty ids skip the database query and return null.
			if(userid == null || "".equals(userid))
			{
				return null;
			}
			
			// Filters on the userid column and takes the first match, so any further rows for the
			// same user id are ignored; any database exception is swallowed and yields null.
			QueryBuilder<addressHeadIconTable,Integer> builder = (QueryBuilder<addressHeadIconTable, Integer>) LDBHelper.getQueryBuilder(this.getContext(),addressHeadIconTable.class);
			
			if(builder != null)
			{
				Where<addressHeadIconTable,Integer> where = builder.where();
				where.eq("userid", userid);
				
				addressHeadIconTable item = LDBHelper.queryForFirst(this.getContext(),addressHeadIconTable.class, builder.prepare());
				
				return item;
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
		return null;
	}
	
	
	/**
	 * 把bitmap转成圆形的形式并返回
	 * @param bitmap
	 * @return
	 */
	private Bitmap getOvalBitmap(Bitmap bitmap)
	{
		try {
			
			if(bitmap != null)
			{
				// Source and destination share this rect, so the bitmap is copied 1:1. The oval is
				// inscribed in the full rect, so a 100x60 bitmap yields a 100x60 ellipse and only
				// a square one yields a circle.
				Rect _rect =new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// ARGB_8888 keeps an alpha channel, which the corners outside the oval need in
				// order to stay transparent.
				Bitmap outputBmp = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				
				if(outputBmp != null)
				{
					//产生一个同样大小的画布
					RectF _rectf = new RectF(_rect);
					Canvas canvas = new Canvas(outputBmp);

					//首先绘制圆形
					canvas.drawARGB(0, 0, 0, 0);
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					// The opaque oval becomes the mask: with SRC_IN the next draw keeps source
					// pixels only where the destination already has alpha.
					canvas.drawOval(_rectf,paint);

					//使用SRC_IN
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					//绘制图片
					canvas.drawBitmap(bitmap, _rect, _rect, paint);
					
					// A new bitmap is returned and the decoded input is not recycled here.
					return outputBmp;
				}
				
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
		return null;
	}
	
	
	/**
	 * 得到头像
	 * @return
	 */
	private Bitmap getIcon(String userid)
	{
		try {
			
			if(!TextUtils.isEmpty(userid))
			{
				// Outcomes: a row with bytes gives the oval bitmap, or null if masking fails; no
				// row or no bytes gives the default icon; bytes that BitmapFactory cannot decode
				// fall through to the default icon at the end.
				addressHeadIconTable item = this.getHeadIconByUserId(userid);
				
				if(item != null && item.getIcon() != null)
				{
					//把Bitmap改成圆形
					Bitmap bitmap = BitmapFactory.decodeByteArray(item.getIcon(), 0, item.getIcon().length);
					if(bitmap != null)
					{
						return this.getOvalBitmap(bitmap);
					}
				}else{
					return _defaulticon;
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
		// Also reached for an empty user id and when decodeByteArray returns null.
		return _defaulticon;
	}
	
	
	
	@SuppressWarnings("deprecation")
	private void init()
	{
		try {
			_density = FrameworkManager.getInstance().getDensity();
	
			this.setOrientation(LinearLayout.VERTICAL);
			this.setGravity(Gravity.CENTER);
			
			//-------------head icon
			_iconbody = new LinearLayout(this.getContext());
			if(_iconbody != null)
			{
				// 32dp square; at density 2.0 this is 64x64 pixels.
				LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams((int)(32*_density), (int)(32*_density));
				_iconbody.setLayoutParams(_lp);
				_iconbody.setGravity(Gravity.CENTER);
				
				this.addView(_iconbody);
			}
			
			//-------name
			_nameview = new TextView(this.getContext());
			if(_nameview != null)
			{
				LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				_nameview.setLayoutParams(_lp);
				_nameview.setTextSize(UIManager.getInstance().FontSize12);
				_nameview.setTextColor(Color.BLACK);
				_nameview.setSingleLine();
				// Long names stay on one line and end in an ellipsis.
				_nameview.setEllipsize(TextUtils.TruncateAt.END);
				
				this.addView(_nameview);
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	/**
	 * 设置头像
	 * @param icon
	 */
	public void setIcon(Bitmap icon)
	{
		try {
			
			LManIcon lmanicon = null;
			ImageView ivicon = null;
			
			if(_iconbody != null)
			{
				// Finds out which kind of child is already shown so it can be reused instead of
				// rebuilt.
				if(_iconbody.getChildCount() > 0 && _iconbody.getChildAt(0) != null)
				{
					if(_iconbody.getChildAt(0) instanceof ImageView)
					{
						ivicon = (ImageView) _iconbody.getChildAt(0);
					}else if(_iconbody.getChildAt(0) instanceof LManIcon)
					{
						lmanicon = (LManIcon) _iconbody.getChildAt(0);
					}
				}
				
				// A null icon, which happens when masking fails or no default is set, shows the
				// LManIcon placeholder at scale 0.26.
				if(icon == null)
				{
					if(lmanicon == null)
					{
						_iconbody.removeAllViews();
						lmanicon = new LManIcon(this.getContext());
						lmanicon.setScaleSize(0.26f);
						_iconbody.addView(lmanicon);
					}
				}else{
					//头像不为空
					if(ivicon == null)
					{
						// Replaces the placeholder; the old child is dropped without recycling
						// anything.
						_iconbody.removeAllViews();
						ivicon = new ImageView(this.getContext());
						_iconbody.addView(ivicon);
					}
					
					if(ivicon != null)
					{
						ivicon.setImageBitmap(icon);
					}
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	
	
	public String getAddressid()
	{
		if(_data != null)
		{
			return _data.getAddressid();
		}
		
		return null;
	}
	
	
	public String getName()
	{
		if(_data != null)
		{
			return _data.getName();
		}
		
		return null;
	}
	 
	
	
	/**
	 * @param userIcon the userIcon to set
	 */
	public void setDefaultHeadIcon(Bitmap userIcon) {
		this._defaulticon = userIcon;
	}
	
	
	public void setData(LLinkManData data)
	{
		_data = data;
		
		// Null data leaves the name and icon as they were.
		if(_data != null)
		{
			this.setName(_data.getName());
			// The database query, decode and masking run synchronously on the calling thread.
			this.setIcon(this.getIcon(_data.getUserid()));
		}
		
	}
	
	public LLinkManData getData()
	{
		return _data;
	}
	
	
	
	
	
	public void setName(String name)
	{
		// Null or empty names are ignored, so the previous text stays.
		if(_nameview != null && !TextUtils.isEmpty(name))
		{
			_nameview.setText(name);
		}
	}
	
	
	public void OnDestroy()
	{
		try {
			
			Bitmap _bitmap = null;
			BitmapDrawable bd = null;
			ImageView iv = null;
			
			if(_iconbody != null)
			{
				// Only a bitmap shown through an ImageView is recycled; the LManIcon placeholder
				// is left alone.
				if(_iconbody.getChildCount() > 0 && _iconbody.getChildAt(0) != null)
				{
					if(_iconbody.getChildAt(0) instanceof ImageView)
					{
						iv = (ImageView) _iconbody.getChildAt(0);
						
						if(iv != null)
						{
							bd = (BitmapDrawable) iv.getDrawable();
							
							if(bd != null)
							{
								_bitmap = bd.getBitmap();
								bd = null;
								
								if(_bitmap != null && !_bitmap.isRecycled())
								{
									// Identity check: the default icon is kept, any other bitmap
									// is recycled, so this item's icon cannot be drawn again
									// afterwards.
									if(_defaulticon == null || _bitmap != _defaulticon)
									{
										_bitmap.recycle();	
									}
								}
								
								_bitmap = null;
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	
	
}
