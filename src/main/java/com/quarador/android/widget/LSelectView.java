/*
 * Implements a read-only drop-down field. Tapping it shows a pop-up list of keys held in an
 * insertion-ordered map, and the chosen key becomes the field's text. Entries come from addItem or
 * from a local SQL query on the code tables by code type name. If the map is still empty after
 * that query, a background thread either runs the caller's load listener or fetches code values
 * through Global and stores them in the database. That thread reports success or failure to a
 * Handler, whose callback retries the local query and opens the list. Selection changes reach the
 * change listener together with the map value for the selected key.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LCodeType;
import com.quarador.android.database.table.LCodeValue;
import com.quarador.android.widget.charts.LAngleView;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LSelectView extends LInputView implements View.OnClickListener, LInputView.OnLInputViewPopSelectedChangeListener, Handler.Callback
{
	private Context _context				= null;
	private float _density					= 1.0f;
	/**
	 * Keys are the display texts and the pop-up entries, and values are the payloads returned by
	 * getData. Insertion order is what getKeyByIndex counts on, so index 0 is the first item added
	 * or the first row read.
	 */
	private LinkedHashMap<String, Object> _data = null;
	/**
	 * Built in init, so it posts to the looper of the thread that constructs the view. The
	 * background loaders send 1 for success and 0 for failure to it.
	 */
	private Handler _handler				= null;
	private String _codeTypeName			= null;
	/**
	 * Shown as the field text while a background load runs, until handleMessage replaces it.
	 */
	private String _tips					= "数据获取中，请稍候....";
	/**
	 * Shown when a background load reports failure; if this is null or empty, the text is cleared
	 * instead.
	 */
	private String _tipsError				= "数据获取失败";
	
	private OnLSelectViewGetDataBackGroundCallListener _getdataListener	= null;
	private OnLSelectViewChangeListener	_changeListener				= null;
	
	/**
	 * Called on a worker thread with the view id. Returning true makes handleMessage query the
	 * code tables again and open the list; returning false, or throwing, shows the error tip.
	 */
	public interface OnLSelectViewGetDataBackGroundCallListener//后台获取数据
	{
		boolean onLSelectViewGetDataBackGroundCall(int id);
	}
	
	/**
	 * Receives the previous and new text plus the map value stored under the new text, which is
	 * null when that text is not a key.
	 */
	public interface OnLSelectViewChangeListener
	{
		void onLSelectViewChange(View v, String oldvalue, String newvalue,Object data);
	}
	
	/**
	 * Passing false detaches both listeners, as OnDestroy does before clearing the data.
	 */
	private void regEvent(boolean isreg)
	{
		setOnClickListener(isreg ? this : null);
		setOnLInputViewPopSelectedChangeListener(isreg ? this : null);
	}
	
	/**
	 * Renders an LAngleView rotated 270 degrees into a bitmap by measuring and laying out an
	 * off-screen LinearLayout, then wraps its drawing cache. Here w and h are already in pixels.
	 * Returns null when there is no context, when the cache is null, or when any step throws.
	 */
	private Drawable getIcon(int color,float strokewidth,int w,int h)
	{
		Drawable d = null;
		try
		{
			if (_context != null)
			{
				LinearLayout lnlayout = new LinearLayout(_context);
				LAngleView tempView = new LAngleView(_context);
				LinearLayout.LayoutParams tempLP = new LinearLayout.LayoutParams(
				        w,
				        h);
				// This 2 dp left margin is counted in the layout's measured width, so the bitmap
				// is wider than w.
				tempLP.setMargins((int) (2 * _density), 0, 0, 0);
				tempView.setLayoutParams(tempLP);
				tempView.setDegrees(270);
				tempView.setColor(color);
				tempView.setStrokeWidth(strokewidth);
				lnlayout.addView(tempView);
				// UNSPECIFIED lets the layout take the child's own size. Measure and layout must
				// run before buildDrawingCache, or there is no size to draw into.
				lnlayout.measure(
				        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				lnlayout.layout(0, 0, lnlayout.getMeasuredWidth(),
				        lnlayout.getMeasuredHeight());
				
				lnlayout.buildDrawingCache();
				Bitmap bitmap = lnlayout.getDrawingCache();
				if (bitmap != null)
				{
					d = new BitmapDrawable(_context.getResources(), bitmap);
				}
			}
		}
		catch (Exception ex)
		{
		}
		return d;
	}
	
	/**
	 * Marks the field read-only, creates the handler, adds a grey 8 by 16 dp angle icon at the end
	 * and hooks the click and pop-selection events. Exceptions are swallowed, so a failing step
	 * leaves the later steps undone.
	 */
	private void init()
	{
		try
		{
			// Density must be read first because the icon sizes below are scaled by it; a density
			// of 2.0 gives a 16 by 32 pixel icon before the margin.
			_density = FrameworkManager.getInstance().getDensity();
			_handler = new Handler(this);
			setReadOnly(true);
			int color = Color.rgb(150, 150, 150);
			float strokewidth = 1.0f;
			setEndImage(getIcon(color,strokewidth,(int)(8 * _density),(int)(16 * _density)));
			setEndImageVisibility(View.VISIBLE);
			setTextSize(UIManager.getInstance().FontSize16);
			regEvent(true);
		}
		catch (Exception e)
		{
		}
	}

	public LSelectView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	/**
	 * Reloads _data from the local database by selecting each LCodeValue row joined to an
	 * LCodeType whose name equals _codeTypeName, keyed by code value. Does nothing without a type
	 * name. A null result leaves the map untouched; otherwise the map is cleared first, so items
	 * from addItem are dropped.
	 */
	private void initData()
	{
		try
		{
			if (_codeTypeName != null)
			{
				// Maps columns by name, so the SELECT's column order doesn't matter; columns other
				// than the four matched stay unset on the object.
				RawRowMapper<LCodeValue> rowMapper = new RawRowMapper<LCodeValue>()
				{
					@Override
					public LCodeValue mapRow(String[] columnNames,String[] resultColumns)
					{
						LCodeValue ob = null;
						if (columnNames != null && resultColumns != null)
						{
							try
							{
								ob = new LCodeValue();
								for (int num = 0; num < columnNames.length; num++)
								{
									if ("id".equals(columnNames[num]))
									{
										ob.setId(resultColumns[num]);
									}
									else if ("codeTypeId"
									        .equals(columnNames[num]))
									{
										ob.setCodeTypeId(resultColumns[num]);
									}
									else if ("codeValue"
									        .equals(columnNames[num]))
									{
										ob.setCodeValue(resultColumns[num]);
									}
									else if ("orderid"
									        .equals(columnNames[num]))
									{
										ob.setOrderid(resultColumns[num]);
									}

								}
							}
							catch (Exception ex)
							{
							}
						}
						return ob;
					}
				};
				
				// single quotes are doubled so the name stays inside the SQL literal
				String sql = "SELECT LCodeValue.* FROM LCodeValue INNER JOIN LCodeType ON LCodeValue.codeTypeId=LCodeType.id WHERE LCodeType.name='"
				        + _codeTypeName.replace("'", "''") + "'";
				GenericRawResults<LCodeValue> results = LDBHelper.queryRaw(
				        _context, LCodeValue.class, sql, rowMapper);
				if (results != null)
				{
					if (_data == null)
					{
						_data = new LinkedHashMap<String, Object>();
					}
					if (_data != null)
					{
						_data.clear();
						Iterator<LCodeValue> iterator = results.iterator();
						while (iterator.hasNext())
						{
							LCodeValue cv = iterator.next();
							if (cv != null)
							{
								// Rows with the same code value collapse into one key: the later
								// row's object is stored, but the key keeps its first position.
								_data.put(cv.getCodeValue(), cv);
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Here w and h are in dp and are scaled by density, unlike getIcon, which takes pixels.
	 */
	public void setEndImage(int color,float strokewidth,int w,int h)
	{
		setEndImage(getIcon(color, strokewidth,(int)(w * _density),(int)(h * _density)));
	}
	
	public void setOnLSelectViewChangeListener(
	        OnLSelectViewChangeListener listener)
	{
		_changeListener = listener;
	}
	
	public void setOnLSelectViewGetDataBackGroundCallListener(
	        OnLSelectViewGetDataBackGroundCallListener listener)
	{
		_getdataListener = listener;
	}
	
	public void setCodeTypeName(String codetypename)
	{
		_codeTypeName = codetypename;
	}
	
	/**
	 * Sets the text only when it matches an existing key, and fires no change event. An unknown
	 * text leaves the field unchanged, and a null text throws inside the try and is ignored.
	 */
	public void setSelectedByText(String text)
	{
		try
		{
			if (_data != null)
			{
				Set<Map.Entry<String, Object>> entrys = _data.entrySet();
				if (entrys != null)
				{
					for (Map.Entry<String, Object> entry : entrys)
					{
						String mkey = entry.getKey();
						if (text.equals(mkey))
						{
							setText(text);
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Walks the map in insertion order and returns the key at the given position. Returns null for
	 * a negative index or one past the end; for keys A, B, C, index 1 gives B.
	 */
	private String getKeyByIndex(int index)
	{
		String text = null;
		try
		{
			if (_data != null)
			{
				Set<Map.Entry<String, Object>> entrys = _data.entrySet();
				if (entrys != null)
				{
					int inumber = 0;
					Iterator<Map.Entry<String, Object>> it = entrys.iterator();
					while (it.hasNext())
					{
						Map.Entry<String, Object> entry = it
						        .next();
						if (entry != null)
						{
							if (inumber == index)
							{
								text = entry.getKey();
								break;
							}
						}
						inumber++;
					}
				}
			}
		}
		catch (Exception ex)
		{
			text = null;
		}
		return text;
	}
	
	/**
	 * 注意，此方法不会触发change事件
	 * @see #setSelected(int)
	 * @param index
	 */
	public void setSelectedAt(int index)
	{
		try
		{
			String key = getKeyByIndex(index);
			if (key != null)
			{
				setText(key);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Unlike setSelectedAt, this notifies the change listener. It does so even when the index is
	 * out of range and the text stays the same, passing equal old and new values.
	 */
	public void setSelected(int index)
	{
		try
		{
			String oldvalue = getText().toString();
			setSelectedAt(index);
			String newvalue = getText().toString();
			Object data = getData();
			if (_changeListener != null)
			{
				_changeListener.onLSelectViewChange(LSelectView.this, oldvalue,
				        newvalue, data);
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Notifies the listener even when the text is not a key and nothing changed; data is then the
	 * payload of the unchanged text.
	 */
	public void setSelected(String text)
	{
		try
		{
			String oldvalue = getText().toString();
			setSelectedByText(text);
			String newvalue = getText().toString();
			Object data = getData();
			if (_changeListener != null)
			{
				_changeListener.onLSelectViewChange(LSelectView.this, oldvalue,
				        newvalue, data);
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	public int getCount()
	{
		int count = 0;
		if (_data != null)
		{
			count = _data.size();
		}
		return count;
	}
	
	/**
	 * A key already present is ignored, so the first object stored under a key wins. A null key
	 * throws on the comparison and is swallowed once the map holds entries.
	 */
	public void addItem(String key, Object object)
	{
		try
		{
			if (_data == null)
			{
				_data = new LinkedHashMap<String, Object>();
			}
			if (_data != null)
			{
				boolean isexist = false;
				Set<Map.Entry<String, Object>> entrys = _data.entrySet();
				if (entrys != null)
				{
					for (Map.Entry<String, Object> entry : entrys)
					{
						String mkey = entry.getKey();
						if (mkey.equals(key))
						{
							isexist = true;
							break;
						}
					}
				}
				if (!isexist)
				{
					_data.put(key, object);
				}
			}
		}
		catch (Exception e)
		{

		}
	}
	
	public Object getDataByIndex(int index)
	{
		Object data = null;
		try
		{
			if (_data != null)
			{
				String key = getKeyByIndex(index);
				if (key != null)
				{
					data = _data.get(key);
				}
			}
		}
		catch (Exception e)
		{
			data = null;
		}
		return data;
	}
	
	/**
	 * Looks up the payload by the current text, so while the loading or error tip is shown it
	 * returns null unless that tip is also a key.
	 */
	public Object getData()
	{
		Object data = null;
		try
		{
			String key = getText().toString();
			if (key != null && !"".equals(key))
			{
				data = getDataByText(key);
			}
		}
		catch (Exception ex)
		{
			data = null;
		}
		return data;
	}

	public Object getDataByText(String key)
	{
		Object data = null;
		try
		{
			if (_data != null)
			{
				data = _data.get(key);
			}
		}
		catch (Exception e)
		{
			data = null;
		}
		return data;
	}

	/**
	 * Empties the items before calling the base dismiss, so the next click reloads from the
	 * database or the loaders.
	 */
	public void clean()
	{
		if (_data != null)
		{
			_data.clear();
		}
		super.dismiss();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	/**
	 * Passes only the keys, in map order, to the base pop-up; a null or empty map shows nothing.
	 */
	private void showPop(HashMap<String, Object> list)
	{
		try
		{
			if (list != null&&list.size()>0)
			{
				List<String> data = new ArrayList<String>();
				Set<Map.Entry<String, Object>> entrys = list.entrySet();
				if (entrys != null)
				{
					for (Map.Entry<String, Object> entry : entrys)
					{
						data.add(entry.getKey());
					}
				}
				super.showPop(data);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Listeners are detached before the data is cleared, so no click or pop event runs against the
	 * emptied map.
	 */
	@Override
	public void OnDestroy()
	{
		regEvent(false);
		clean();
		super.OnDestroy();
	}
	
	/**
	 * Tries three steps in order. First it shows cached items; otherwise it queries the local code
	 * tables and shows them. Failing both, it starts one background load, using the caller's
	 * listener if set, else the remote fetch when a type name is set. With neither, the click does
	 * nothing.
	 */
	@Override
	public void onClick(View v)
	{
		// Read on the calling thread and made final so the worker can pass it to the listener.
		final int myid = getId();
		
		if (v != null)
		{
			try
			{
				if (v instanceof LSelectView)
				{
					if (_data != null && _data.size() > 0)
					{
						showPop(_data);
					}
					else
					{
						initData();
						if (_data != null && _data.size() > 0)
						{
							showPop(_data);
						}
						else
						{
							if (_getdataListener != null)
							{
								if (_tips != null)
								{
									this.setText(_tips);
								}
								// The finally block sends a result to the handler even if the
								// listener throws, so the loading tip gets replaced.
								Thread thread = new Thread(new Runnable()
								{									
									@Override
									public void run()
									{
										boolean issuccess = false;
										try
										{
											issuccess = _getdataListener.onLSelectViewGetDataBackGroundCall(myid);
										}
										catch (Exception ex)
										{

										}
										finally
										{
											if (_handler != null)
											{
												_handler.sendEmptyMessage(issuccess == true
												        ? 1
												        : 0);
											}
										}
									}
								}, "LSelectView_getService");
								thread.start();
							}
							else
							{
								if (_codeTypeName != null
								        && !"".equals(_codeTypeName))
								{
									if (_tips != null)
									{
										this.setText(_tips);
									}
									// Fetches code values remotely, then stores them under a new
									// code type so that initData's join by name finds them once
									// the success message arrives.
									Thread thread = new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											boolean issuccess = false;
											try
											{
												Global global = Global
												        .getInstance();
												if (global != null)
												{
													leapcodevalue[] cvs = (leapcodevalue[]) global
													        .call(
													                "getCodeValues2",
													                leapcodevalue[].class,
													                _codeTypeName);
													if (cvs != null
													        && cvs.length > 0)
													{
														LDBHelper.createTable(
														        _context,
														        LCodeType.class);
														LDBHelper.createTable(
														        _context,
														        LCodeValue.class);

														// One new id, shared by every value row and the type
														// row, links them through codeTypeId.
														String codetypeid = UUID
														        .randomUUID()
														        .toString()
														        .replace("-", "");
														if (codetypeid != null)
														{
															for (int num = 0; num < cvs.length; num++)
															{
																LCodeValue leapcv = new LCodeValue();
																leapcv.setId(UUID
																        .randomUUID()
																        .toString()
																        .replace(
																                "-",
																                ""));
																leapcv.setCodeTypeId(codetypeid);
																leapcv.setLeapCodeValueId(cvs[num]
																        .getid());
																leapcv.setCodeId(cvs[num]
																        .getcodeid());
																leapcv.setCodeValue(cvs[num]
																        .getcodevalue());
																leapcv.setOrderid(cvs[num]
																        .getorderid());
																LDBHelper.create(
																        _context,
																        LCodeValue.class,
																        leapcv);
															}
															LCodeType leapct = new LCodeType();
															leapct.setId(codetypeid);
															leapct.setName(_codeTypeName);
															// Deletes any earlier type row with this name before
															// inserting the new one, so the join by name matches
															// only the new id.
															DeleteBuilder deletebuilder = LDBHelper
															        .getDeleteBuilder(
															                _context,
															                LCodeType.class);
															if (deletebuilder != null)
															{
																deletebuilder
																        .where()
																        .eq(
																                "name",
																                _codeTypeName);
																LDBHelper.delete(
																        _context,
																        LCodeType.class,
																        deletebuilder
																                .prepare());
															}
															LDBHelper.create(
															        _context,
															        LCodeType.class,
															        leapct);

															// Success is set only when at least one value came
															// back; a null or empty array sends 0 and shows the
															// error tip.
															issuccess = true;
														}
													}
												}
											}
											catch (Exception e)
											{
												issuccess = false;
											}
											finally
											{
												if (_handler != null)
												{
													_handler.sendEmptyMessage(issuccess == true
													        ? 1
													        : 0);
												}
											}
										}
									}, "LSelectView_GetDataByCodeTypeName");
									thread.start();
								}
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Forwards pop-up picks to the change listener, adding the map value stored under the new
	 * text.
	 */
	@Override
	public void onLInputViewPopSelectedChange(View v, String oldvalue,
	        String newvalue)
	{
		try
		{
			if (_changeListener != null)
			{
				Object data = null;
				if (_data != null)
				{
					data = _data.get(newvalue);
				}
				_changeListener.onLSelectViewChange(LSelectView.this, oldvalue,
				        newvalue, data);
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Runs on the handler's looper: 0 shows the error tip, and 1 clears the loading tip before
	 * showing the list. If _data is still empty, it first repeats initData, since the worker may
	 * have written to the database rather than to _data. Returning false marks the message as not
	 * consumed.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg != null)
		{
			if (0 == msg.what)//失败
			{
				if (_tipsError != null && !"".equals(_tipsError))
				{
					this.setText(_tipsError);
				}
				else
				{
					this.setText("");
				}
			}
			else if (1 == msg.what)//成功
			{
				this.setText("");
				if (_data != null && _data.size() > 0)
				{
					showPop(_data);
				}
				else
				{
					initData();
					if (_data != null && _data.size() > 0)
					{
						showPop(_data);
					}
				}
			}
		}
		return false;
	}
}
