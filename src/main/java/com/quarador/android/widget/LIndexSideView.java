/*
 * Draws a vertical strip of index labels, A to Z and "#" by default, and reports which label a
 * finger is over. createUI adds one TextView per label with equal weight, and onLayout divides the
 * measured height by the label count. onTouchEvent uses that row height to map the touch y to an
 * index. It calls the listener only when the label under the finger changes, and once more with
 * null and -1 when the finger lifts. It also swaps the background color between touch down and
 * touch up.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.Global;
import com.quarador.android.UIManager;

public class LIndexSideView extends LinearLayout 
{
	private Context _context = null;
	/**
	 * Label last reported to the listener; it suppresses repeat callbacks while the finger stays
	 * on one label and is cleared on touch up.
	 */
	private String _key = null;
	/**
	 * Pixel height of one label row, set in onLayout and used to turn a touch y into an index.
	 */
	private int _typeFaceHeight;
	/**
	 * -1 means the background color is left unchanged on that touch event.
	 */
	private int _touchDownBackgroundColor = -1;
	private int _touchUpBackgroundColor = -1;
	private OnLIndexSideViewSelectChangeListener _listener = null;
	private String[] _indexStr = new String[]{ "A" , "B" , "C" , "D" , "E" , "F" , "G" , "H" , "I" , "J" , "K" ,
											   "L" , "M" , "N" , "O" , "P" , "Q" , "R" , "S" , "T" , "U" , "V" ,
											   "W" , "X" , "Y" , "Z" , "#" };
	
	private float _textSize = UIManager.getInstance().FontSize16;
	private int _textColor = Color.parseColor("#6f7474");
	
	public LIndexSideView( Context context ) 
	{
		super(context);
		_context = context;
		init();
	}
	
	public LIndexSideView( Context context , AttributeSet attrs ) 
	{
		super(context, attrs);
		_context = context;
		init();
	}
	
	public LIndexSideView( Context context , AttributeSet attrs , int defStyle ) 
	{
		super(context, attrs, defStyle);
		_context = context;
		init();
	}

	public void OnDestroy()
	{
		_context = null;
		_indexStr = null;
		_key = null;
		_listener = null;
	}
	
	public void setOnLIndexSideViewSelectChangeListener( OnLIndexSideViewSelectChangeListener listener )
	{
		_listener = listener;
	}
	
	public void setTouchDownBackgroundColor( int color )
	{
		_touchDownBackgroundColor = color;
	}
	
	public void setTouchUpBackgroundColor( int color )
	{
		_touchUpBackgroundColor = color;
	}
	
	/**
	 * Null or empty arrays are ignored; otherwise the labels are rebuilt from the new strings.
	 */
	public void setIndexStrings( String[] strs )
	{
		if( strs != null && strs.length > 0 )
		{
			_indexStr = strs;
			removeAllViewsInLayout();
			createUI();
		}
	}
	
	/**
	 * The size is stored for labels built later by createUI and also applied to the existing ones;
	 * TextView.setTextSize(float) takes scaled sp units.
	 */
	public void setTextSize( float textSize )
	{
		try
		{
			_textSize = textSize;
			for( int i = 0 ; i < getChildCount() ; i ++ )
			{
				View view = getChildAt(i);
				if( view != null && view instanceof TextView )
				{
					TextView tv = (TextView)view;
					if( tv != null )
						tv.setTextSize(textSize);
				}
			}
		}
		catch( Exception e ){}
	}
	
	public void setTextColor( int color )
	{
		try
		{
			_textColor = color;
			for( int i = 0 ; i < getChildCount() ; i ++ )
			{
				View view = getChildAt(i);
				if( view != null && view instanceof TextView )
				{
					TextView tv = (TextView)view;
					if( tv != null )
						tv.setTextColor( color );
				}
			}
		}
		catch( Exception e ){}
	}
	
	/**
	 * Matching ignores case: with the default list, "c" gives 2. It returns 9999 for a null, empty
	 * or unmatched key, and -1 when there are no labels or an exception is thrown.
	 */
	public int getIndex( String key )
	{
		try
		{
			if( _indexStr != null && _indexStr.length > 0 )
			{
				if( key == null || "".equals(key) )
					return 9999;
				for( int i = 0 ; i < _indexStr.length ; i ++ )
					if( key.toLowerCase().equals(_indexStr[i].toLowerCase()) )
						return i;
			}
			else return -1;
		}
		catch( Exception e ){return -1;}
		return 9999;
	}
	
	private void init()
	{
		try
		{
			if( _touchUpBackgroundColor > 0 )
				setBackgroundColor( _touchUpBackgroundColor );
			setOrientation( LinearLayout.VERTICAL );
			setGravity( Gravity.CENTER_HORIZONTAL );
			createUI();
		}
		catch( Exception e ){}
	}
	
	private void createUI()
	{
		try
		{
			if( _indexStr != null && _indexStr.length > 0 )
			{
				// Height 0 with weight 1 splits the strip evenly among labels, which the division
				// in onLayout and onTouchEvent depends on.
				LayoutParams textLayout = new LayoutParams( LayoutParams.WRAP_CONTENT , 0 );
				textLayout.weight = 1;
				for( int i = 0 ; i < _indexStr.length ; i ++ )
				{
					TextView tv = new TextView( _context );
					tv.setText( _indexStr[i] );
					
					tv.setTextSize( _textSize );
	
					tv.setTextColor( _textColor );
					
					addView( tv , textLayout );
				}
			}
		}
		catch( Exception e ) 
		{
			if( Global.getInstance().isDebugger() )
				Log.e( "quaradorError" , getClass().getName() + " createUI" );
		}
	}
	
	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		// Example: a measured height of 540 with 27 labels gives rows of 20 pixels.
		_typeFaceHeight = getMeasuredHeight() / _indexStr.length;
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) 
	{
		try
		{
			// Example: with 20-pixel rows, y = 45 gives index 2, "C" in the default list. A y
			// outside the strip gives an index out of range and no tag.
			int index = (int)event.getY() / _typeFaceHeight;
			String tag = null;
			if( index >= 0 && index < _indexStr.length ) 
				tag = _indexStr[index];
			if( tag != null && !tag.equals(_key) ) 
			{
				_key =  tag;
				if( _listener != null ) 
					_listener.OnLIndexSideViewSelectChange(tag,index);
			}
		    switch ( event.getAction() ) 
		    {
				case MotionEvent.ACTION_DOWN:
				{
					if( _touchDownBackgroundColor != -1 )
						setBackgroundColor( _touchDownBackgroundColor );
				}
				break;
				// Lifting the finger clears _key, so touching the same label again reports it
				// again, and sends null with -1 to signal the end of the gesture.
				case MotionEvent.ACTION_UP:
				{
					_key =  null;
					if( _touchUpBackgroundColor != -1 )
						setBackgroundColor( _touchUpBackgroundColor );
					if( _listener != null ) 
						_listener.OnLIndexSideViewSelectChange(null, -1);
				}
				break;
			}
		}
		catch( Exception e ){}
		// Always consuming the event keeps the later move and up events of the gesture coming to
		// this view.
		return true;
	}
}
