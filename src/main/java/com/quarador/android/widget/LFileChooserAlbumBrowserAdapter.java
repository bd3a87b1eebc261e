/*
 * Shows one image per page in a ViewPager, from a list of file paths. instantiateItem takes a
 * LinearLayout holding one ImageView from _ciewCache, or builds a new one. It adds that view to
 * the pager's container and hands the path to the shared ImageLoader. destroyItem removes the page
 * and pushes it back onto _ciewCache for reuse. Every ImageView reports clicks to this adapter,
 * which uses a timer thread to tell single clicks from double clicks; a double click stretches the
 * image to fill its page. setData supplies the list, and OnDestroy drops both the pool and that
 * list.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class LFileChooserAlbumBrowserAdapter extends PagerAdapter implements View.OnClickListener
{
	/**
	 * Double-click window in milliseconds: a second tap within 350 ms of the first is a double
	 * click; otherwise the single-click path runs once the wait ends.
	 */
	private static final int DOUBLE_CLICK_TIME = 350;
	
	private Context _context = null;
	/**
	 * Pool of page views released by destroyItem and taken from the front by instantiateItem. It
	 * is null after OnDestroy, and instantiateItem then returns null.
	 */
	private LinkedList<LinearLayout> _ciewCache = null;
	
	private List<String> _list = null;
	/**
	 * True while no first tap is pending; onClick sets it false on a first tap, and it returns to
	 * true on the second tap or when the timer thread wakes.
	 */
	private boolean _waitDouble = true;
	
	public LFileChooserAlbumBrowserAdapter(Context context)
	{
		_context = context;
		initTools();
	}
	
	/**
	 * Example: a 4000x3000 image with a 1000x750 request gives halves of 2000x1500. At 1 both
	 * exceed the request, so the size doubles to 2; at 2, 2000/2 = 1000 is not above 1000, so the
	 * result is 2 and the decode is 2000x1500. An image already within the request gets 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) 
	    {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) 
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
	
	/**
	 * Decodes in two passes, first only the bounds and then the pixels at the reduced sample size;
	 * any exception yields null.
	 */
	private Bitmap getScaleBitmap(String filePath, int w, int h)
	{
	    BitmapFactory.Options options = null;
	    try 
	    {
	    	options = new BitmapFactory.Options();
            // return bitmap null, only return bitmap width and height
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(filePath, options);
	    	// Calculate inSampleSize
	    	options.inSampleSize = calculateInSampleSize(options, w, h);
	    	// Decode bitmap with inSampleSize set
	    	options.inJustDecodeBounds = false;
	    	return BitmapFactory.decodeFile(filePath, options);
	    } catch (Exception e){}
	    return null;
	}
	
	private void initTools()
	{
		try 
		{
			_ciewCache = new LinkedList<LinearLayout>();
		} 
		catch (Exception e){}
		finally{}
	}
	
	public void setData(List<String> data)
	{
		_list = data;
	}
	
	/**
	 * Clears the very list object given to setData, so the caller's list is emptied too; getCount
	 * then reports 0.
	 */
	public void OnDestroy()
	{
		if(_ciewCache != null)
		{
			_ciewCache.clear();
			_ciewCache = null;
		}
		if(_list != null)
		{
			_list.clear();
			_list = null;
		}
	}
	
	@Override
	public int getCount() 
	{
		return _list != null ? _list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		// Pages are keyed by their own view, because instantiateItem returns the LinearLayout it
		// added to the container.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
	    LinearLayout view = null;
	    try
	    {
	        ImageView img = null;
	        if(container != null && _context != null && _ciewCache != null)
	        {
	            // When the pool is empty, a new page is built and the adapter is registered as its
	            // click listener; a reused page keeps the listener it got when built.
	            if(_ciewCache.size() == 0)
	            {
                    view = new LinearLayout(_context);
                    view.setGravity(Gravity.CENTER);
                    img = new ImageView(_context);
                    img.setOnClickListener(this);
                    view.addView(img);
	            }
	            else
	            {
	                view = _ciewCache.removeFirst();
	                if(view != null)
                    {
                        // A pooled page holds its ImageView at child 0, since the branch above is
                        // the only place pages are built.
                        img = (ImageView)view.getChildAt(0);
                    }
	            }
	        }
	        if(view != null && img != null)
	        {
	            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	            // Resets wrap-content size and FIT_CENTER on every use, undoing a stretch that a
	            // double click may have left on a reused page.
	            view.updateViewLayout(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            // If the position is past the list or the path is null, the page is still added
	            // and returned, just with no image requested.
	            if(_list != null && position < _list.size() && img != null && _list.get(position) != null)
	            {
	            	ImageLoader imgloader = ImageLoader.getInstance();
	            	if(imgloader != null)
	            	{
	            		imgloader.displayImage("file://" + _list.get(position), img);
	            	}
	            }
	            return view;
	        }
	    } 
	    catch (Exception e){}
	    finally{}
	    // Reached after OnDestroy, with no context or container, or after an exception.
	    return null;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
	    try
	    {
	        if(container != null && object != null && object instanceof LinearLayout)
	        {
	            LinearLayout view = (LinearLayout)object;
	            if(view != null)
	            {
	                container.removeView(view);
	                // Parked for reuse by the next instantiateItem.
	                _ciewCache.add(view);
	            }
	        }
	    }
	    catch (Exception e){}
	    finally{}
	}

	@Override
	public void onClick(final View v)
	{
		// On a first tap the flag goes false, and a thread sleeps 350 ms; if the flag is still
		// false when it wakes, it restores the flag and calls singleClick on that thread. A second
		// tap inside the window sets the flag back to true first, so the sleeping thread does
		// nothing and doubleClick runs on the tapping thread.
		if(_waitDouble)
		{
			_waitDouble = false;
			new Thread()
			{
				public void run()
				{
					try 
					{
						sleep(DOUBLE_CLICK_TIME);
						if(_waitDouble == false)
				    	{
				    		_waitDouble = true;
				    		singleClick(v);
				    	}
					}
					catch (InterruptedException e){}
					finally{}
				}
			}.start();
		}
		else
		{
			_waitDouble = true;
			doubleClick(v);
		}
	}
	
	private void doubleClick(View view)
	{
		try 
		{
			if(view != null)
			{
				ViewGroup.LayoutParams lp;
				// The cast holds for pages built by instantiateItem, whose ImageView sits in a
				// LinearLayout; a failing cast is swallowed by the catch.
				LinearLayout parent = (LinearLayout)view.getParent();
				if(parent != null) 
				{
					lp = view.getLayoutParams();
					if(lp != null)
					{
						lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
						parent.updateViewLayout(view, lp);
					}
				}
				if(view instanceof ImageView) 
				{
					((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		} 
		catch (Exception e){} 
		finally{}
	}
	
	private void singleClick(View v)
	{
		
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// Reports every page as unchanged, so notifyDataSetChanged keeps the pages already built.
		return PagerAdapter.POSITION_UNCHANGED;
	}
}
