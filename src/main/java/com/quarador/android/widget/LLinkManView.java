/*
 * Shows a contact picker. The picker has three parts: a horizontal strip of chips for the selected
 * contacts, a sortable list backed by LLinkManAdapter, and a status line at the bottom. Contacts
 * come from local ORMLite tables, and the view switches between the full address book and a capped
 * "often used" list when the list's switch icon is toggled. Database reads and server syncs run
 * through FrameworkManager.doTask. They report back by posting LConstant message codes to a
 * Handler whose callback is this view, so handleMessage does all adapter notification and tip
 * display. A sync is started by requestData, or automatically when a load finds no usable data. It
 * walks the remote organisation tree recursively in dotask, upserts address and head-icon rows,
 * posts partial reloads as it goes, and then deletes rows it did not touch. Clicking a contact
 * updates the chip strip, records it as often used, and in show type 0 offers message, phone or
 * SMS actions through a form.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.addressHeadIconTable;
import com.quarador.android.database.table.addressOftenUseTable;
import com.quarador.android.database.table.addressTable;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Implements Handler.Callback so that work on background tasks can post message codes back to the
 * thread that built the view. Also receives list clicks, switch-icon toggles and framework
 * messages.
 */
public class LLinkManView extends LinearLayout implements IModule, Handler.Callback, LSortListView.ILSortListViewListener, ILSMsgListener, LSortListSwitchIcon.ILSortListSwitchIconListener
{
	/**
	 * Scrollable container for the chip strip. Hidden in single-check and show-type-0 modes.
	 */
	private HorizontalScrollView				_hsview						= null;
	/**
	 * The chips in this layout are the selection state: getSelected, getSelItem and setChecked all
	 * read its children.
	 */
	private LinearLayout						_selectedbody				= null;
	private LSortListView						_list						= null;
	private TextView							_tipsview					= null;
	private LLinkManAdapter						_adapter					= null;
	/**
	 * Built with this view as callback, so every message code ends up in handleMessage.
	 */
	private Handler								_handler					= null;
	/**
	 * Shared by two readers: the staleness check in loadAllDatas and the sync start time in
	 * requestBackThread.
	 */
	private Calendar							_calendar					= null;
	private float								_density					= 1.0F;
	/**
	 * True while requestBackThread is running. requestData and the long-press prompt do nothing
	 * while it is set.
	 */
	private boolean								_locked						= false;
	/**
	 * Offset in days applied to the current date. With -30, cached address rows created more than
	 * 30 days ago count as stale, and loadAllDatas skips them.
	 */
	private int									_timeout					= -30;
	/**
	 * Number of person records (recordtype not 0) written during the current sync. INITDATA uses
	 * it to decide whether to reload.
	 */
	private int									_count						= 0;
	/**
	 * The _count value at which the next partial reload is posted. It starts at 20 and grows by
	 * REFRESH each time it fires.
	 */
	private int									_refreshcount				= 0;
	/**
	 * Form level passed to FrameworkManager when the call form is shown or closed. Set by
	 * setFormLevel or setParameter.
	 */
	private int									_formlevel					= 0;
	/**
	 * Only the value 0 changes behaviour: item clicks then go to showCall, and setShowType forces
	 * single check.
	 */
	private int									_showType					= 1;													// 0显示拨打电话模块，1上面别选中显示，功能可多选
	private ILLinkManViewListener				_listener					= null;
	private LAlert								_alert						= null;
	private LLinkManCallForm					_form						= null;
	private List<String>						_useridFilter				= null;													// 按useriid过滤
	private List<String>						_nameFilter					= null;													// 按name过滤
	private boolean								_filterUonLoginUser			= false;												// 过滤非登录用户
	/**
	 * Fallback avatar returned by getIcon. It is also handed to the adapter and to every new chip.
	 */
	private Bitmap								_defaulticon				= null;
	/**
	 * The three enable flags decide which rows the filters keep and which actions showCall and the
	 * call form offer.
	 */
	private boolean								_msgEnable					= true;
	private boolean								_smsEnable					= true;
	private boolean								_telEnable					= true;
	/**
	 * True while the switch icon is selected. It picks the data source and the wording of the
	 * long-press prompt.
	 */
	private boolean								_oftenUse					= false;
	/**
	 * Row limit for the often-used query, and the count requested from the server in
	 * requestOftenUse.
	 */
	private long								_ofenmaxnum					= 20l;
	/**
	 * Makes refresh run tryloadOftenUse only the first time it is called.
	 */
	private boolean								_dorefresh					= true;

	private static final class LConstant
	{
		/**
		 * Page size used by loadAllDatas when it reads the address table in chunks.
		 */
		private static final int				INSERSET					= 20;
		/**
		 * Step added to _refreshcount after each partial reload during a sync.
		 */
		private static final int				REFRESH						= 100;
		/**
		 * Codes 0 to 5 are Handler message codes dispatched in handleMessage.
		 */
		private static final int				NOTIFYITEM					= 0;
		private static final int				TIPSHIDDEN					= 1;
		private static final int				TIPSSHOW					= 2;
		private static final int				RELOADDATA					= 3;
		private static final int				NOTIFYDATA					= 4;
		private static final int				INITDATA					= 5;
		/**
		 * Size in bytes above which a downloaded icon is passed through zipIcon.
		 */
		private static final int				MAXBITMAP					= 65536;
		/**
		 * Passed to setSortBarVisibleByNum on the list.
		 */
		private static final int				MAXCHECKED					= 10;
		/**
		 * Separator used to join the department path, so department "A" and name "B" become "A-B".
		 */
		private static final String				PACKBR						= "-";
	}

	/**
	 * Column names for ORMLite where clauses. dotask stores the owning user flag in other0 and the
	 * short pinyin of the name in other1.
	 */
	private static final class LDataBaseConstant
	{
		public static final String				TABLE_OTHER0				= "other0";
		public static final String				TABLE_OTHER1				= "other1";
		public static final String				TABLE_OWNER					= "owner";
		public static final String				TABLE_NAME					= "name";
		public static final String				TABLE_USERID				= "userid";
		public static final String				TABLE_TYPE					= "type";
		public static final String				TABLE_ADDRESSBOOKID			= "addressbookid";
		public static final String				TABLE_CREATTIME				= "creattime";
		public static final String				TABLE_FATHERID				= "fatherid";
		public static final String				TABLE_ORDER					= "order";
		public static final String				TABLE_USETIMES				= "usetimes";
		public static final String				TABLE_USETIME				= "usetime";
	}

	public static interface ILLinkManViewListener
	{
		/**
		 * data is null when the adapter's removeSel returns nothing for the address id.
		 */
		public void onLLinkManViewSelectChanged(View view, boolean checked, LLinkManData data);

		/**
		 * Type 0 comes from msgCall with a null number. The view handles phone and SMS itself and
		 * does not report them here.
		 */
		public void onLLinkManViewCall(View view, int type, String callnumber, LLinkManData data);
	}

	/**
	 * Creates the handler before anything can post to it, builds the child views, then makes sure
	 * all three tables exist. The framework listener registration is also done on attach.
	 */
	public LLinkManView(Context context)
	{
		super(context);
		_handler = new Handler(this);
		_calendar = Calendar.getInstance(Locale.getDefault());
		FrameworkManager.getInstance().addILSMsgListener(this);
		init();
		createTables();
	}

	/**
	 * Registers again on attach so HeadIconChange messages arrive while the view is on screen.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		FrameworkManager.getInstance().addILSMsgListener(this);
	}

	/**
	 * Unregisters before the detach completes, so no framework message reaches a detached view.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		FrameworkManager.getInstance().removeILSMsgListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Adds three children in a fixed order: the chip strip on top, the list, then the tips line.
	 * Any exception leaves the view partly built without reporting an error.
	 */
	private void init()
	{
		try
		{
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(Color.WHITE);
			_density = FrameworkManager.getInstance().getDensity();
			_hsview = new HorizontalScrollView(getContext());
			if (_hsview != null)
			{
				LinearLayout.LayoutParams body = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				_hsview.setLayoutParams(body);
				_hsview.setHorizontalScrollBarEnabled(false);
				addView(_hsview);
				_selectedbody = new LinearLayout(getContext());
				if (_selectedbody != null)
				{
					_selectedbody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					_selectedbody.setPadding((int) (2 * _density), (int) (2 * _density), (int) (2 * _density), (int) (2 * _density));
					_hsview.addView(_selectedbody);
				}
			}
			_list = new LSortListView(getContext());
			if (_list != null)
			{
				// Zero height with weight 1 lets the list take whatever height the strip and tips
				// line leave.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				params.weight    = 1f;
				_list.setLayoutParams(params);
				_adapter = new LLinkManAdapter(getContext());
				if (_adapter != null)
				{
					// _defaulticon is still null when called from the constructor.
					// setDefaultHeadIcon pushes the real icon to the adapter later.
					_adapter.setDefaultHeadIcon(_defaulticon);
					_list.setAdapter(_adapter);
				}
				addView(_list);
				_list.setSortBarVisibleByNum(LConstant.MAXCHECKED);
				_list.setListener(this);
				_list.setSwitchIconListener(this);
				_list.setSwitchButtonVisibility(View.VISIBLE);
			}
			_tipsview = new TextView(getContext());
			if (_tipsview != null)
			{
				_tipsview.setTextSize(UIManager.getInstance().FontSize12);
				_tipsview.setTextColor(Color.GRAY);
				_tipsview.setVisibility(View.GONE);
				addView(_tipsview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Cancels the shared alert only if it is on screen. Used before the update or clear action
	 * runs.
	 */
	private void hiddenAlert()
	{
		try
		{
			if (_alert != null && _alert.isShowing())
			{
				_alert.cancel();
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Builds the body of the shared _alert for the long-press prompt. The same LAlert object is
	 * reused by createCall, so the body is cleared and rebuilt here every time. The wording is
	 * fixed when the body is built. The button reads _oftenUse again when clicked and either
	 * clears the often-used data or starts a full sync.
	 */
	private void createUpdate()
	{
		try
		{
			if (_alert == null)
			{
				_alert = new LAlert(getContext());
				if (_alert != null)
				{
					_alert.setFilletRadius(4);
					_alert.setHeight(0);
				}
			}
			if (_alert != null)
			{
				// The alert's own title bar is hidden. The title row added to the body below is
				// what the user sees.
				_alert.setTitleVisibility(View.GONE);
				_alert.setTitleBackgroundColor(Color.parseColor("#239ee9"));
				_alert.setTitleGravity(Gravity.CENTER);
				_alert.setTitle(_oftenUse?"数据清除":"数据更新");
				LinearLayout body = _alert.getBodyView();
				if (body != null)
				{
					body.setOrientation(LinearLayout.VERTICAL);
					body.setPadding((int) (20 * _density), (int) (5 * _density), (int) (20 * _density), (int) (20 * _density));
					body.removeAllViews();

					LBorderLinearLayout title = new LBorderLinearLayout(getContext());
					title.setBorderVisibility(false, false, false, true);
					title.setBorderColor(Color.parseColor("#c7c7c7"));
					title.setGravity(Gravity.CENTER_VERTICAL);
					body.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * _density)));

					TextView titletxt = new TextView(getContext());
					titletxt.setTextSize(UIManager.getInstance().FontSize16);
					titletxt.setTextColor(Color.BLACK);
					titletxt.setText(_oftenUse?"数据清除":"数据更新");
					title.addView(titletxt);

					TextView tips = new TextView(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (90 * _density));
					params.weight = 1f;
					tips.setLayoutParams(params);
					tips.setTextSize(UIManager.getInstance().FontSize15);
					tips.setTextColor(Color.BLACK);
					tips.setGravity(Gravity.CENTER);
					tips.setText(_oftenUse?"是否清除常用联系人":"预计需要2-3分钟");
					body.addView(tips);

					LBorderLinearLayout btn = new LBorderLinearLayout(getContext());
					btn.setFilletRadius(2f);
					btn.setBackgroundColor(Color.parseColor("#239ff4"));
					btn.setBorderColor(Color.parseColor("#239ff4"));
					btn.setGravity(Gravity.CENTER);

					TextView btntxt = new TextView(getContext());
					btntxt.setTextSize(UIManager.getInstance().FontSize16);
					btntxt.setTextColor(Color.WHITE);
					btntxt.setText(_oftenUse?"立即清除":"立即更新");
					btn.addView(btntxt);
					body.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * _density)));

					btn.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							// Dismisses the prompt before starting work, so the status tips shown
							// by the chosen action are not hidden behind it.
							hiddenAlert();
							if(_oftenUse)
								removeAllOftenUse();
							else
								requestData();
						}
					});
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Rebuilds the prompt first, so it always matches the current mode.
	 */
	private void showUpdate()
	{
		try
		{
			createUpdate();
			if (_alert != null)
			{
				_alert.show();
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Linear scan of the chips. Returns the first chip whose address id equals the argument, or
	 * null for an empty id or no match.
	 */
	private LLinkManSelItem getSelItem(String addressid)
	{
		try
		{
			if (_selectedbody != null && !TextUtils.isEmpty(addressid))
			{
				for (int i = 0; i < _selectedbody.getChildCount(); i++)
				{
					if (_selectedbody.getChildAt(i) != null && _selectedbody.getChildAt(i) instanceof LLinkManSelItem)
					{
						LLinkManSelItem item = (LLinkManSelItem) _selectedbody.getChildAt(i);
						if (item != null && addressid.equals(item.getAddressid()))
						{
							return item;
						}
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return null;
	}

	/**
	 * Removes the chip from the strip before calling OnDestroy on it. Unknown ids are ignored.
	 */
	private void delSelItem(String addressid)
	{
		try
		{
			if (_selectedbody != null && !TextUtils.isEmpty(addressid))
			{
				LLinkManSelItem item = getSelItem(addressid);
				if(item != null)
				{
					_selectedbody.removeView(item);
					item.OnDestroy();
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Hands messaging to the listener with type 0 and no number. The finally block dismisses the
	 * alert even if the listener throws.
	 */
	private void msgCall(LLinkManData data)
	{
		try
		{
			if (_listener != null)
			{
				_listener.onLLinkManViewCall(LLinkManView.this, 0, null, data);
			}
		}
		catch (Exception e)
		{}
		finally
		{
			if (_alert != null && _alert.isShowing())
			{
				_alert.cancel();
			}
		}
	}

	/**
	 * ACTION_VIEW with a tel: URI opens the dialler with the number filled in rather than placing
	 * the call. An empty number starts nothing but still dismisses the alert.
	 */
	private void telCall(String data)
	{
		try
		{
			if (!TextUtils.isEmpty(data))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + data));
				getContext().startActivity(intent);
			}
		}
		catch (Exception e)
		{}
		finally
		{
			if (_alert != null && _alert.isShowing())
			{
				_alert.cancel();
			}
		}
	}

	/**
	 * Same pattern as telCall, using an smsto: URI to open a new message to the number.
	 */
	private void smsCall(String data)
	{
		try
		{
			if (!TextUtils.isEmpty(data))
			{
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + data));
				getContext().startActivity(intent2);
			}
		}
		catch (Exception e)
		{}
		finally
		{
			if (_alert != null && _alert.isShowing())
			{
				_alert.cancel();
			}
		}
	}

	/**
	 * The form is created once and keeps one listener that maps type 0, 1 and 2 to msgCall,
	 * telCall and smsCall. The enable flags and the contact are pushed in before every show, so
	 * flag changes made between shows take effect.
	 */
	private void showForm(LLinkManData data)
	{
		if (data != null)
		{
			try
			{
				if (_form == null)
				{
					_form = new LLinkManCallForm(getContext());
					if (_form != null)
					{
						_form.setListener(new LLinkManCallForm.ILLinkManCallFormListener()
						{
							@Override
							public void onLLinkManCallFormFinish(int type, String callnumber, LLinkManData data)
							{
								if (type == 0)
								{
									msgCall(data);
								}
								else if (1 == type)
								{
									telCall(callnumber);
								}
								else if (2 == type)
								{
									smsCall(callnumber);
								}
							}
						});
					}
				}
				if (_form != null)
				{
					_form.setMsgEnable(_msgEnable);
					_form.setTelEnable(_telEnable);
					_form.setSmsEnable(_smsEnable);
					_form.setData(data);
					FrameworkManager.getInstance().showForm(getContext(), _form, _formlevel);
				}
			}
			catch (Exception e)
			{}
			finally
			{}
		}
	}

	/**
	 * Closes the form only if it has been created at least once.
	 */
	private void closeForm()
	{
		try
		{
			if (_form != null)
			{
				FrameworkManager.getInstance().closeForm(_formlevel, false);
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Fills the shared alert with one button per available action for the contact. Each button
	 * carries its payload in its tag: the LLinkManData for messaging, or the number for phone and
	 * SMS. The phone and mobile numbers are merged without duplicates. For example, tel "123" and
	 * mobile "123" give one phone button, and that mobile still gets its own SMS button.
	 */
	private void createCall(LLinkManData data)
	{
		if (data != null)
		{
			try
			{
				if (_alert == null)
				{
					_alert = new LAlert(getContext());
					if (_alert != null)
					{
						_alert.setFilletRadius(4);
						_alert.setHeight(0);
					}
				}
				if (_alert != null)
				{
					_alert.setTitleVisibility(View.VISIBLE);
					_alert.setTitleBackgroundColor(Color.parseColor("#239ee9"));
					_alert.setTitleGravity(Gravity.CENTER);
					_alert.setTitle(data.getName());
					LinearLayout body = _alert.getBodyView();
					if (body != null)
					{
						body.setOrientation(LinearLayout.VERTICAL);
						body.setPadding(0, 0, 0, (int) (5 * _density));
						body.removeAllViews();

						if (_msgEnable)
						{
							LBorderLinearLayout msgbtn = new LBorderLinearLayout(getContext());
							msgbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * _density)));
							msgbtn.setOrientation(LinearLayout.HORIZONTAL);
							msgbtn.setGravity(Gravity.CENTER);
							msgbtn.setBorderVisibility(false, false, false, true);
							msgbtn.setBorderColor(Color.parseColor("#EBEBEB"));
							// The click handler reads the contact back from the tag, so one
							// handler class serves any contact.
							msgbtn.setTag(data);
							body.addView(msgbtn);
							TextView msgbtntitle = new TextView(getContext());
							msgbtntitle.setTextSize(UIManager.getInstance().FontSize17);
							msgbtntitle.setTextColor(Color.parseColor("#2296E7"));
							msgbtntitle.setText("发消息");
							msgbtn.addView(msgbtntitle);
							msgbtn.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									if (v != null && v.getTag() != null && v.getTag() instanceof LLinkManData)
									{
										msgCall((LLinkManData) v.getTag());
									}
								}
							});
						}
						// Phone buttons are built only when the phone action is enabled and at
						// least one of the two numbers is present.
						if (_telEnable && (!TextUtils.isEmpty(data.getTel()) || !TextUtils.isEmpty(data.getMobile())))
						{
							List<String> tels = new ArrayList<String>();
							if (!TextUtils.isEmpty(data.getTel()))
							{
								tels.add(data.getTel());
							}
							if (!TextUtils.isEmpty(data.getMobile()))
							{
								// Skips the mobile number when it equals the office number, so the
								// same number does not get two phone buttons.
								if (!tels.contains(data.getMobile()))
								{
									tels.add(data.getMobile());
								}
							}
							for (int i = 0; i < tels.size(); i++)
							{
								LBorderLinearLayout telbtn = new LBorderLinearLayout(getContext());
								telbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * _density)));
								telbtn.setGravity(Gravity.CENTER);
								telbtn.setBorderVisibility(false, false, false, true);
								telbtn.setBorderColor(Color.parseColor("#EBEBEB"));
								telbtn.setOrientation(LinearLayout.HORIZONTAL);
								telbtn.setTag(tels.get(i));
								body.addView(telbtn);
								TextView teltitle = new TextView(getContext());
								teltitle.setTextSize(UIManager.getInstance().FontSize17);
								teltitle.setTextColor(Color.parseColor("#2296E7"));
								teltitle.setText("打电话 ");
								telbtn.addView(teltitle);

								TextView teldata = new TextView(getContext());
								teldata.setTextSize(UIManager.getInstance().FontSize17);
								teldata.setTextColor(Color.parseColor("#2296E7"));
								teldata.setText(tels.get(i));
								telbtn.addView(teldata);

								telbtn.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										if (v != null && v.getTag() != null && v.getTag() instanceof String)
										{
											telCall(v.getTag().toString());
										}
									}
								});
							}
						}
						// SMS is offered only for the mobile number, never for the office line.
						if (_smsEnable && !TextUtils.isEmpty(data.getMobile()))
						{
							LBorderLinearLayout smsbtn = new LBorderLinearLayout(getContext());
							smsbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * _density)));
							smsbtn.setGravity(Gravity.CENTER);
							smsbtn.setBorderVisibility(false, false, false, true);
							smsbtn.setBorderColor(Color.parseColor("#EBEBEB"));
							smsbtn.setOrientation(LinearLayout.HORIZONTAL);
							smsbtn.setTag(data.getMobile());
							body.addView(smsbtn);

							TextView smstitle = new TextView(getContext());
							smstitle.setTextSize(UIManager.getInstance().FontSize17);
							smstitle.setTextColor(Color.parseColor("#2296E7"));
							smstitle.setText("发短信 ");
							smsbtn.addView(smstitle);

							TextView smsdata = new TextView(getContext());
							smsdata.setTextSize(UIManager.getInstance().FontSize17);
							smsdata.setTextColor(Color.parseColor("#2296E7"));
							smsdata.setText(data.getMobile());
							smsbtn.addView(smsdata);

							smsbtn.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									if (v != null && v.getTag() != null && v.getTag() instanceof String)
									{
										smsCall(v.getTag().toString());
									}
								}
							});
						}
						// Removes the bottom border from whichever button ended up last, so no
						// divider is drawn under the final entry.
						if (body.getChildCount() > 0)
						{
							View view = body.getChildAt(body.getChildCount() - 1);
							if (view != null && view instanceof LBorderLinearLayout)
							{
								((LBorderLinearLayout) view).setBorderVisibility(false, false, false, false);
							}
						}
					}
				}
			}
			catch (Exception e)
			{}
			finally
			{}
		}
	}

	/**
	 * Counts the actions available for the contact. Messaging counts when enabled, the office
	 * number adds one when phone is enabled, and a mobile number adds one each for SMS and phone.
	 * Two or more actions open the call form. Exactly one runs directly. For example, with
	 * messaging and SMS off, phone on, and only a mobile number, the count is 1 and the mobile is
	 * dialled straight away.
	 */
	private void showCall(LLinkManData data)
	{
		if (data != null)
		{
			try
			{
				int enable = 0;
				if (_msgEnable)
				{
					enable += 1;
				}
				// The first condition only reads _msgEnable, so the whole test passes when any of
				// the three actions is enabled.
				if (enable > 0 || _smsEnable || _telEnable)
				{
					int num = 0;
					if (_msgEnable)
					{
						num++;
					}
					if (_telEnable && !TextUtils.isEmpty(data.getTel()))
					{
						num++;
					}
					if (!TextUtils.isEmpty(data.getMobile()))
					{
						if (_smsEnable)
						{
							num++;
						}
						if (_telEnable)
						{
							num++;
						}
					}
					if (num <= 0)
					{
						return;
					}
					// With a single action, the first matching branch below runs, checked in
					// order: message, office phone, mobile phone, SMS.
					if (1 == num)
					{
						// Closes any form left open from an earlier contact before acting
						// directly.
						closeForm();
						if (_msgEnable && !TextUtils.isEmpty(data.getUserid()))
						{
							msgCall(data);
						}
						else if (_telEnable && !TextUtils.isEmpty(data.getTel()))
						{
							telCall(data.getTel());
						}
						else if (_telEnable && !TextUtils.isEmpty(data.getMobile()))
						{
							telCall(data.getMobile());
						}
						else if (_smsEnable && !TextUtils.isEmpty(data.getMobile()))
						{
							smsCall(data.getMobile());
						}
					}
					else
					{
						showForm(data);
					}
				}
			}
			catch (Exception e)
			{}
			finally
			{}
		}
	}

	/**
	 * Rebuilds the alert body for this contact and shows it.
	 */
	private void showDialog(LLinkManData data)
	{
		if (data != null)
		{
			try
			{
				createCall(data);
				if (_alert != null)
				{
					_alert.show();
				}
			}
			catch (Exception e)
			{}
			finally
			{}
		}
	}

	/**
	 * Calls OnDestroy on every chip before removing them all in one step.
	 */
	private void delSelBody()
	{
		try
		{
			if (_selectedbody != null && _selectedbody.getChildCount() > 0)
			{
				for (int i = 0; i < _selectedbody.getChildCount(); i++)
				{
					if (_selectedbody.getChildAt(i) != null && _selectedbody.getChildAt(i) instanceof LLinkManSelItem)
					{
						((LLinkManSelItem) _selectedbody.getChildAt(i)).OnDestroy();
					}
				}
				_selectedbody.removeAllViews();
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Adds a 48dp chip for the contact unless a chip with the same address id already exists. In
	 * single-check mode the strip is cleared first, so it holds at most one chip. Clicking a chip
	 * deselects that contact through removeSel.
	 */
	private void addSelItem(LLinkManData data)
	{
		try
		{
			if (_selectedbody != null && data != null)
			{
				if (_list != null && _list.getSingleCheck())
				{
					delSelBody();
				}
				LLinkManSelItem item = getSelItem(data.getAddressid());
				if (item == null)
				{
					item = new LLinkManSelItem(getContext());
					if (item != null)
					{
						item.setLayoutParams(new LinearLayout.LayoutParams((int) (48 * _density), LinearLayout.LayoutParams.WRAP_CONTENT));
						item.setDefaultHeadIcon(_defaulticon);
						item.setData(data);
						_selectedbody.addView(item);
						item.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (v != null && v instanceof LLinkManSelItem)
								{
									removeSel(((LLinkManSelItem) v).getAddressid());
								}
							}
						});
						if (_hsview != null)
						{
							// Moves focus toward the right end of the strip, where the new chip
							// was appended.
							_hsview.arrowScroll(View.FOCUS_RIGHT);
						}
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Deselects a contact in three places: its chip, the adapter's checked state, and the listener
	 * (told checked is false, with the data the adapter returned).
	 */
	private void removeSel(String addressid)
	{
		try
		{
			if (!TextUtils.isEmpty(addressid))
			{
				delSelItem(addressid);
				LLinkManData data = null;
				if (_adapter != null)
				{
					data = _adapter.removeSel(addressid);
				}
				if (_listener != null)
				{
					_listener.onLLinkManViewSelectChanged(this, false, data);
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Ensures the address, head-icon and often-used tables exist. Failures are ignored.
	 */
	private void createTables()
	{
		try
		{
			LDBHelper.createTable(getContext(), addressTable.class);
			LDBHelper.createTable(getContext(), addressHeadIconTable.class);
			LDBHelper.createTable(getContext(), addressOftenUseTable.class);
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Crops a bitmap to the ellipse inscribed in its bounds. It first draws an opaque oval onto a
	 * transparent bitmap of the same size. Then it draws the source with SRC_IN, which keeps
	 * source pixels only where the oval already is, so the corners stay transparent. Returns null
	 * for null input or on failure.
	 */
	private Bitmap getOvalBitmap(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			try
			{
				Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Bitmap ovalbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				if (ovalbitmap != null)
				{

					RectF rectf = new RectF(rect);
					Canvas canvas = new Canvas(ovalbitmap);
					canvas.drawARGB(0, 0, 0, 0);
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					canvas.drawOval(rectf, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bitmap, rect, rect, paint);
					return ovalbitmap;
				}
			}
			catch (Exception e)
			{}
			finally
			{}
		}
		return null;
	}

	/**
	 * Looks up the stored icon by user id, decodes it and crops it to an oval. Any miss or decode
	 * failure returns _defaulticon.
	 */
	private Bitmap getIcon(String userid)
	{
		try
		{
			if (!TextUtils.isEmpty(userid))
			{
				addressHeadIconTable table = getHeadIconByUserId(userid);
				if (table != null && table.getIcon() != null)
				{
					Bitmap bitmap = BitmapFactory.decodeByteArray(table.getIcon(), 0, table.getIcon().length);
					if (bitmap != null)
					{
						return getOvalBitmap(bitmap);
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return _defaulticon;
	}

	private void hiddenTips()
	{
		try
		{
			if (_tipsview != null)
			{
				_tipsview.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * An empty tip is ignored and leaves the tips line as it was.
	 */
	private void showTips(int gravity, String tips)
	{
		try
		{
			if (_tipsview != null && !TextUtils.isEmpty(tips))
			{
				_tipsview.setGravity(gravity);
				_tipsview.setText(tips);
				_tipsview.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Returns true when an address row must be left out of the list. The checks run in order:
	 * missing row, non-login user, name filter, userid filter, then the action count. The action
	 * count is only checked when some action is enabled. A row with no usable action is dropped.
	 * For example, with messaging and phone on and SMS off, a row without a user id or office
	 * number but with a mobile scores 1 and is kept. With all three flags off, the count check is
	 * skipped and the row is kept.
	 */
	private boolean filter(addressTable table)
	{
		if(table == null)
			return true;
		try
		{
			if(_filterUonLoginUser && TextUtils.isEmpty(table.getUserid()))
				return true;
			if(_nameFilter != null && _nameFilter.size() > 0)
			{
				for(int i=0;i<_nameFilter.size();i++)
				{
					if(table.getName().equals(_nameFilter.get(i)))
					{
						return true;
					}
				}
			}
			if(_useridFilter != null && _useridFilter.size() > 0)
			{
				for(int i=0;i<_useridFilter.size();i++)
				{
					if(table.getUserid().equals(_useridFilter.get(i)))
					{
						return true;
					}
				}
			}
			if(_msgEnable || _telEnable || _smsEnable)
			{
				int num = 0;
				if(_msgEnable && !TextUtils.isEmpty(table.getUserid()))
				{
					num+=1;
				}
				if(_telEnable && !TextUtils.isEmpty(table.getTel()))
				{
					num+=1;
				}
				if (!TextUtils.isEmpty(table.getMobile()))
				{
					if (_smsEnable)
						num+=1;
					if (_telEnable)
						num+=1;
				}
				if(num <= 0)
					return true;
			}
		}
		catch(Exception e){}
		finally{}
		return false;
	}
	
	/**
	 * Same checks as the address-table filter, but the action count is not guarded by the enable
	 * flags. With all three flags off, every often-used row scores 0 and is left out.
	 */
	private boolean filter(addressOftenUseTable table)
	{
		if(table == null)
			return true;
		try
		{
			if(_filterUonLoginUser && TextUtils.isEmpty(table.getUserid()))
				return true;
			if(_nameFilter != null && _nameFilter.size() > 0)
			{
				for(int i=0;i<_nameFilter.size();i++)
				{
					if(table.getName().equals(_nameFilter.get(i)))
					{
						return true;
					}
				}
			}
			if(_useridFilter != null && _useridFilter.size() > 0)
			{
				for(int i=0;i<_useridFilter.size();i++)
				{
					if(table.getUserid().equals(_useridFilter.get(i)))
					{
						return true;
					}
				}
			}
			int num = 0;
			if(_msgEnable && !TextUtils.isEmpty(table.getUserid()))
			{
				num+=1;
			}
			if(_telEnable && !TextUtils.isEmpty(table.getTel()))
			{
				num+=1;
			}
			if (!TextUtils.isEmpty(table.getMobile()))
			{
				if (_smsEnable)
					num+=1;
				if (_telEnable)
					num+=1;
			}
			if(num <= 0)
				return true;
		}
		catch(Exception e){}
		finally{}
		return false;
	}
	
	/**
	 * Runs when the logged-in user's head icon changes. On a background task it loads the icon row
	 * whose name equals the current user flag, crops it, updates the matching adapter entries, and
	 * posts NOTIFYDATA. Does nothing while the adapter is empty.
	 */
	private void reloadMeIcon()
	{
		if(_handler != null)
		{
			if(_adapter != null)
			{
				if(_adapter.getDataCount() > 0)
				{
					FrameworkManager.getInstance().doTask(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if(!TextUtils.isEmpty(Global.getInstance().getUserflag()))
								{
									addressHeadIconTable table = getHeadIconByName(Global.getInstance().getUserflag());
									if(table != null && table.getIcon() != null)
									{
										Bitmap bitmap = BitmapFactory.decodeByteArray(table.getIcon(), 0, table.getIcon().length);
										if(bitmap != null)
										{
											_adapter.updateIconByName(Global.getInstance().getUserflag(), getOvalBitmap(bitmap));
											_handler.sendEmptyMessage(LConstant.NOTIFYDATA);
										}
									}	
								}
							}
							catch(Exception e){}
							finally{}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Posted as RELOADDATA during a sync. It appends the type 1 rows owned by the current user
	 * flag to the adapter, ordered by order column then pinyin, and re-sorts. The adapter is not
	 * cleared first. NOTIFYDATA is posted even if the query fails.
	 */
	private void reloadDatas()
	{
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressTable.class);
					if (builder != null)
					{
						builder.where().eq(LDataBaseConstant.TABLE_TYPE, 1).and().eq(LDataBaseConstant.TABLE_OTHER0, Global.getInstance().getUserflag());
						builder.orderBy(LDataBaseConstant.TABLE_ORDER, true).orderBy(LDataBaseConstant.TABLE_OTHER1, true);
						List<addressTable> tables = LDBHelper.query(getContext(), addressTable.class, builder.prepare());
						if (_adapter != null && tables != null && tables.size() > 0)
						{
							for (int i = 0; i < tables.size(); i++)
							{
								if(!filter(tables.get(i)))
									_adapter.addData(tables.get(i).getId(), tables.get(i).getUserid(), tables.get(i).getAddressbookid(), tables.get(i).getName(), tables.get(i).getMobile(), tables.get(i).getTel());
							}
							_adapter.sort();
						}
					}
				}
				catch (Exception e)
				{}
				finally
				{
					if(_handler != null)
						_handler.sendEmptyMessage(LConstant.NOTIFYDATA);
				}
			}
		});
	}

	/**
	 * Deletes every row in the often-used table, not only the current owner's, and empties the
	 * adapter. NOTIFYITEM then shows the resulting count.
	 */
	private void removeAllOftenUse()
	{
		showTips(Gravity.CENTER, "正在清除数据");
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					LDBHelper.deleteAll(getContext(), addressOftenUseTable.class);
					if(_adapter != null)
						_adapter.removeAll();
				}
				catch(Exception e){}
				finally
				{
					if(_handler != null)
						_handler.sendEmptyMessage(LConstant.NOTIFYITEM);
				}
			}
		});
	}
	
	/**
	 * Reports the contact name to the server on a background task. The Integer result is not used.
	 */
	private void uploadOfenUse(final String name)
	{
		if(!TextUtils.isEmpty(name))
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				@SuppressWarnings("unchecked")
				@Override
				public void run()
				{
					Global.getInstance().call("WfAddFrequentContact", Integer.class, name);
				}
			});	
		}
	}
	
	/**
	 * Upserts the often-used record for this owner and contact name on the calling thread. A new
	 * record gets a random 32-character hex id (a UUID without dashes) and a creation time. An
	 * existing one has its use count raised by one. In both cases the contact fields and last-use
	 * time are overwritten.
	 */
	private void addOfenUse(LLinkManData data)
	{
		if(data != null)
		{
			try
			{
				QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressOftenUseTable.class);
				if (builder != null)
				{
					builder.where().eq(LDataBaseConstant.TABLE_OWNER, Global.getInstance().getUserflag()).and().eq(LDataBaseConstant.TABLE_NAME, data.getName());
					addressOftenUseTable table = LDBHelper.queryForFirst(getContext(), addressOftenUseTable.class, builder.prepare());
					if(table == null)
					{
						table = new addressOftenUseTable();
						table.setId(UUID.randomUUID().toString().replaceAll("-", ""));
						table.setCreattime(new Date());
					}
					else{
						// Stops at Integer.MAX_VALUE so the count cannot wrap to a negative
						// number.
						if(table.getUsetimes() < Integer.MAX_VALUE)
							table.setUsetimes(table.getUsetimes() + 1);
					}
					if(table != null)
					{
						table.setUserid(data.getUserid());
						table.setAddressbookid(data.getAddressid());
						table.setName(data.getName());
						table.setMobile(data.getMobile());
						table.setTel(data.getTel());
						table.setOwner(Global.getInstance().getUserflag());
						table.setUsetime(new Date());
						LDBHelper.createOrUpdate(getContext(), addressOftenUseTable.class, table);
					}	
				}
			}
			catch(Exception e){}
			finally{};
		}
	}
	
	/**
	 * Replaces the adapter contents with the owner's top _ofenmaxnum often-used records. They are
	 * ordered by use count, then last use, both descending. There is no sort call here, and
	 * loadDatas turns off list sorting in this mode, so this order is what is shown.
	 */
	private void loadOfenUseDatas()
	{
		showTips(Gravity.CENTER, "正在加载数据");
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if(_adapter != null)
					{
						_adapter.removeAll();
						QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressOftenUseTable.class);
						if(builder != null)
						{
							builder.where().eq(LDataBaseConstant.TABLE_OWNER, Global.getInstance().getUserflag());
							builder.limit(_ofenmaxnum);
							builder.orderBy(LDataBaseConstant.TABLE_USETIMES, false);
							builder.orderBy(LDataBaseConstant.TABLE_USETIME, false);
							List<addressOftenUseTable> tables = LDBHelper.query(getContext(), addressOftenUseTable.class, builder.prepare());
							if(tables != null && tables != null && tables.size() > 0)
							{
								for (int i = 0; i < tables.size(); i++)
								{
									if(!filter(tables.get(i)))
										_adapter.addData(tables.get(i).getId(), tables.get(i).getUserid(), tables.get(i).getAddressbookid(), tables.get(i).getName(), tables.get(i).getMobile(), tables.get(i).getTel());
								}
							}
						}
					}
				}
				catch(Exception e){}
				finally
				{
					if(_handler != null)
						_handler.sendEmptyMessage(LConstant.NOTIFYITEM);
				}
			}
		});	
	}
	
	/**
	 * Loads the full address list for the current user flag in pages of INSERSET rows. For
	 * example, 45 matching rows give 45/20 = 2 plus 1 for the remainder, so 3 pages at offsets 0,
	 * 20 and 40. NOTIFYDATA is posted after the first page so the list appears early. The finally
	 * block always posts NOTIFYITEM. If nothing was loaded, that message starts a server sync.
	 */
	private void loadAllDatas()
	{
		showTips(Gravity.CENTER, "正在加载数据");
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (_adapter != null)
					{	
						_adapter.removeAll();
						QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressTable.class);
						if (builder != null)
						{	
							builder.where().eq(LDataBaseConstant.TABLE_TYPE, 1).and().eq(LDataBaseConstant.TABLE_OTHER0, Global.getInstance().getUserflag());
							builder.orderBy(LDataBaseConstant.TABLE_ORDER, true).orderBy(LDataBaseConstant.TABLE_OTHER1, true);
							// The same builder is switched into count mode for the total and back
							// out, so the row queries below share its where clause and ordering.
							builder.setCountOf(true);
							long total = builder.countOf();
							builder.setCountOf(false);
							long itotal = 0;
							if (0 < total)
							{	
								// The first row in list order represents the cache's age. If it
								// was created before now plus _timeout days, the method returns
								// with the adapter empty, and the NOTIFYITEM from finally triggers
								// a fresh sync.
								addressTable table = LDBHelper.queryForFirst(getContext(), addressTable.class, builder.prepare());
								if (_calendar != null && table != null && table.getCreattime() != null)
								{	
									_calendar.setTime(new Date());
									_calendar.add(Calendar.DAY_OF_YEAR, _timeout);
									if (_calendar.getTimeInMillis() > table.getCreattime().getTime())
									{
										return;
									}
								}
								itotal = total / LConstant.INSERSET;
								if (0 < (total % (long) LConstant.INSERSET))
								{
									itotal++;
								}
								if (itotal > 0)
								{
									List<addressTable> tables = null;
									long offset = 0;
									for (int i = 0; i < itotal; i++)
									{
										builder.limit((long) LConstant.INSERSET);
										builder.offset(offset = ((long) LConstant.INSERSET * i));
										tables = LDBHelper.query(getContext(), addressTable.class, builder.prepare());
										if (tables != null && tables.size() > 0)
										{
											for(int k=0;k<tables.size();k++)
											{
												if(!filter(tables.get(k)))
													_adapter.addData(tables.get(k).getId(), tables.get(k).getUserid(), tables.get(k).getAddressbookid(), tables.get(k).getName(), tables.get(k).getMobile(), tables.get(k).getTel());
											}
											if (i == 0 && _handler != null)
											{
												_handler.sendEmptyMessage(LConstant.NOTIFYDATA);
											}
										}
									}
									_adapter.sort();
								}
							}
						}
					}
				}
				catch (Exception e)
				{}
				finally
				{
					if(_handler != null)
						_handler.sendEmptyMessage(LConstant.NOTIFYITEM);
				}
			}
		});
	}

	/**
	 * Finds an address row by display name among rows owned by the current user flag. Returns null
	 * for an empty name or no match.
	 */
	private addressTable getAddressTableByName(String name)
	{
		try
		{
			if (!TextUtils.isEmpty(name))
			{
				QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressTable.class);
				if (builder != null)
				{
					builder.where().eq(LDataBaseConstant.TABLE_NAME, name).and().eq(LDataBaseConstant.TABLE_OTHER0, Global.getInstance().getUserflag());
					return LDBHelper.queryForFirst(getContext(), addressTable.class, builder.prepare());
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return null;
	}
	
	/**
	 * Finds the cached row for a server address-book id under the given owner. dotask uses it to
	 * update existing rows instead of inserting duplicates.
	 */
	private addressTable getAddressTableById(String username, String addressbookid)
	{
		try
		{
			if (addressbookid != null && !"".equals(addressbookid) && (username != null && !"".equals(username)))
			{
				QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressTable.class);
				if (builder != null)
				{
					builder.where().eq(LDataBaseConstant.TABLE_ADDRESSBOOKID, addressbookid).and().eq(LDataBaseConstant.TABLE_OTHER0, username);
					return LDBHelper.queryForFirst(getContext(), addressTable.class, builder.prepare());
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return null;
	}

	/**
	 * Looks up a head-icon row by name. reloadMeIcon passes the current user flag here.
	 */
	private addressHeadIconTable getHeadIconByName(String name)
	{
		try
		{
			if (name != null && !"".equals(name))
			{	
				QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressHeadIconTable.class);
				if (builder != null)
				{
					builder.where().eq(LDataBaseConstant.TABLE_NAME, name);
					return LDBHelper.queryForFirst(getContext(), addressHeadIconTable.class, builder.prepare());
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return null;
	}
	
	/**
	 * Looks up a head-icon row by user id. It is both the dotask upsert key and the getIcon
	 * source.
	 */
	private addressHeadIconTable getHeadIconByUserId(String userid)
	{
		try
		{
			if (userid != null && !"".equals(userid))
			{	
				QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressHeadIconTable.class);
				if (builder != null)
				{
					builder.where().eq(LDataBaseConstant.TABLE_USERID, userid);
					return LDBHelper.queryForFirst(getContext(), addressHeadIconTable.class, builder.prepare());
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return null;
	}
	
	/**
	 * Deletes the given owner's children of one parent. A null parent is matched as "", the same
	 * value dotask stores for top-level rows.
	 */
	private void removeByFatherid(String username, String fatherid)
	{
		try
		{
			if (username != null && !"".equals(username))
			{	
				DeleteBuilder builder = LDBHelper.getDeleteBuilder(getContext(), addressTable.class);
				if (builder != null)
				{
					builder.where().eq(LDataBaseConstant.TABLE_FATHERID, fatherid == null ? "" : fatherid).and().eq(LDataBaseConstant.TABLE_OTHER0, username);
					LDBHelper.delete(getContext(), addressTable.class, builder.prepare());
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Turns a local row id back into the server address-book id for the next level of the tree
	 * walk. A null or empty id, or no matching row, returns "", which is what the top-level call
	 * sends.
	 */
	private String getAddressbookid(String id)
	{
		try
		{
			if (id != null && !"".equals(id))
			{
				addressTable table = LDBHelper.queryForId(getContext(), addressTable.class, id);
				if (table != null)
					return table.getAddressbookid();
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return "";
	}

	/**
	 * Runs one full sync on a background task. It resets the counters, takes the lock, records the
	 * start time and walks the tree from the top. If at least one person was stored, it deletes
	 * every icon and address row created before the start time. Every row written during the walk
	 * gets a newer creation time, so only rows the server no longer returned are removed. If no
	 * person was stored, the old cache is kept. INITDATA is posted in every case.
	 */
	private void requestBackThread()
	{
		try
		{
			_count = 0;
			// First partial reload at 20 stored persons. dotask raises the threshold after each
			// reload.
			_refreshcount = 20;
			if (_locked)
			{
				return;
			}
			_locked = true;
			if (_calendar != null)
				_calendar.setTime(new Date());
			dotask(Global.getInstance().getUserflag(), null, null);
			if (_count > 0)
			{
				DeleteBuilder builder = LDBHelper.getDeleteBuilder(getContext(), addressHeadIconTable.class);
				if (builder != null)
				{
					builder.where().lt(LDataBaseConstant.TABLE_CREATTIME, _calendar.getTime());
					LDBHelper.delete(getContext(), addressHeadIconTable.class, builder.prepare());
				}
				DeleteBuilder dbuilder = LDBHelper.getDeleteBuilder(getContext(), addressTable.class);
				if (dbuilder != null)
				{
					dbuilder.where().lt(LDataBaseConstant.TABLE_CREATTIME, _calendar.getTime());
					LDBHelper.delete(getContext(), addressTable.class, dbuilder.prepare());
				}
			}
			_locked = false;
		}
		catch (Exception e)
		{}
		finally
		{
			if (_handler != null)
				_handler.sendEmptyMessage(LConstant.INITDATA);
		}
	}

	/**
	 * Picks a decode sample size that brings the image near the requested box. Downsampling
	 * happens only when both sides exceed the box. For example, 1024x768 against 256x256 gives
	 * ratios 4 and 3, so 4. A 600x200 image gives 1 because its height already fits.
	 */
	private int calculateInSampleSize(Options options, int reqWidth, int reqHeigth)
	{
		try
		{
			if (options != null)
			{
				final int w = options.outWidth;
				final int h = options.outHeight;
				int inSampleSize = 1;
				if (w > reqWidth && h > reqHeigth)
				{
					float width = ((float) w) / ((float) reqWidth);
					float heigth = ((float) h) / ((float) reqHeigth);
					return Math.max(Math.round(width), Math.round(heigth));
				}
				return inSampleSize;
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return 1;
	}

	/**
	 * Shrinks an oversized icon. It reads the bounds only, picks a sample size, and returns the
	 * original bytes when no downsampling is needed. Otherwise it decodes at the reduced size and
	 * re-encodes as PNG at quality 100. Any failure returns the input unchanged.
	 */
	private byte[] zipIcon(byte[] icon)
	{
		if (icon != null)
		{
			ByteArrayOutputStream baos = null;
			try
			{
				Options options = new Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(icon, 0, icon.length, options);
				options.inSampleSize = calculateInSampleSize(options, 256, 256);
				if (1 == options.inSampleSize)
					return icon;
				options.inJustDecodeBounds = false;
				options.inScaled = true;
				Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length, options);
				if (bitmap == null)
					return icon;
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				bitmap.recycle();
				return baos.toByteArray();
			}
			catch (Exception e)
			{}
			finally
			{
				if (baos != null)
				{
					try
					{
						baos.close();
					}
					catch (Exception e)
					{}
				}
			}
		}
		return icon;
	}

	/**
	 * Fetches the children of one organisation node from the server and stores each as an address
	 * row keyed by owner and server id. Records with recordtype 0 are organisations: their name is
	 * enname or else cnname, and the method recurses into them with the department path extended.
	 * Other records are persons: their head-icon row is upserted, and each person counts toward
	 * _count. Every named record posts TIPSSHOW so the tips line shows the path being synced.
	 */
	@SuppressWarnings("unchecked")
	private void dotask(String username, String fatherid, String department)
	{
		try
		{
			if (username != null && !"".equals(username))
			{
				EntityBean[] result = (EntityBean[])Global.getInstance().call("studio_searchChildOrgAndAddr", EntityBean[].class, getAddressbookid(fatherid));
				if (result != null && result.length > 0)
				{
					String name = "";
					for (int i = 0; i < result.length; i++)
					{
						// Records without an id are skipped, because the id is the upsert key.
						if (result[i] != null && !"".equals(result[i].getString("id", "")))
						{
							if (result[i].getInt("recordtype") == 0)
							{
								name = result[i].getString("enname");
								if (name == null || "".equals(name))
								{
									name = result[i].getString("cnname");
								}
							}
							else
							{
								name = result[i].getString("name");
							}
							if (!TextUtils.isEmpty(name))
							{
								if (_handler != null)
								{
									Message msg = _handler.obtainMessage();
									if (msg != null)
									{
										msg.what = LConstant.TIPSSHOW;
										// Builds the displayed path. Department "A" and name "B"
										// give "A-B". With no department, only "B" is shown.
										msg.obj = (department != null && !"".equals(department) ? (department + LConstant.PACKBR) : (""))+name;
										_handler.sendMessage(msg);
									}
								}
								addressTable table = getAddressTableById(username, result[i].getString("id", ""));
								if (table == null)
								{
									table = new addressTable();
									table.setId(UUID.randomUUID().toString().replace("-", ""));
									table.setAddressbookid(result[i].getString("id", ""));
								}
								if (table != null)
								{
									// Top-level rows store "" as parent, which is what
									// removeByFatherid matches for a null parent.
									table.setFatherid(fatherid == null ? "" : fatherid);
									table.setUserid(result[i].getString("userid", ""));
									table.setType(result[i].getInt("recordtype"));
									table.setMobile(result[i].getString("mobilephone", ""));
									table.setOrder(result[i].getInt("orderid"));
									table.setTel(result[i].getString("officephone", ""));
									table.setEmail(result[i].getString("email", ""));
									table.setOther0(username);
									table.setName(name);
									// Short pinyin of the name goes into other1, the secondary
									// ordering column in list queries.
									table.setOther1(PinyinHelper.getShortPinyin(name));
									if (result[i].getInt("recordtype") != 0)
									{
										table.setDepartmentid(result[i].getString("orgid", ""));
										table.setDepartment(department == null ? "" : department);
										table.setRootorgid(result[i].getString("rootorgid", ""));
										table.setAreaid(result[i].getString("areaid", ""));
									}
									// A fresh creation time marks the row as seen in this sync, so
									// requestBackThread's cleanup keeps it.
									table.setCreattime(new Date());
									LDBHelper.createOrUpdate(getContext(), addressTable.class, table);
									if (result[i].getInt("recordtype") == 0)
									{
										// Passes the local row id as the parent. getAddressbookid
										// maps it back to the server id at the next level.
										dotask(username, table.getId(), (TextUtils.isEmpty(department) ? "" : department + LConstant.PACKBR)+name);
									}
									else
									{
										addressHeadIconTable htable = null;
										htable = getHeadIconByUserId(table.getUserid());
										if (htable == null)
										{
											htable = new addressHeadIconTable();
											htable.setId(UUID.randomUUID().toString().replaceAll("-", ""));
										}
										if (htable != null)
										{
											htable.setAddressbookid(table.getAddressbookid());
											htable.setUserid(table.getUserid());
											htable.setName(table.getName());
											htable.setCreattime(new Date());
											if (!TextUtils.isEmpty(result[i].getString("photo")))
											{
												String iconurl = FrameworkManager.getInstance().getServerUrl() + "/" + result[i].getString("photo");
												// Downloads only when no icon is stored yet or the
												// photo URL has changed, so unchanged avatars are
												// not fetched again.
												if (htable.getIcon() == null || (TextUtils.isEmpty(htable.getIconurl()) || !iconurl.equals(htable.getIconurl())))
												{
													htable.setIconurl(iconurl);
													byte[] icon = Global.getInstance().download(htable.getIconurl());
													// Only icons larger than MAXBITMAP bytes are passed
													// through zipIcon. Smaller ones are stored as
													// downloaded.
													if (icon != null && LConstant.MAXBITMAP < icon.length)
													{
														icon = zipIcon(icon);
													}
													if (icon != null)
													{
														htable.setIcon(icon);
													}
												}
											}
											LDBHelper.createOrUpdate(getContext(), addressHeadIconTable.class, htable);
										}
										// Posts a partial reload at 20, 120, 220 and so on. For
										// example, at _count 20 the threshold becomes 120, and 120
										// is the next count divisible by it, after which it
										// becomes 220.
										if ((++_count) % _refreshcount == 0)
										{
											_refreshcount += LConstant.REFRESH;
											if (_handler != null)
												_handler.sendEmptyMessage(LConstant.RELOADDATA);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Unchecks every list row, then checks again each one that still has a chip, so after a reload
	 * the list's checks match the strip.
	 */
	private void setChecked()
	{
		try
		{
			if (_list != null)
			{
				_list.setCheckedAll(false);
				List<LLinkManData> sels = getSelected();
				if(sels != null && sels.size() > 0)
				{
					for(int i=0;i<sels.size();i++)
					{
						_list.setCheckedById(sels.get(i).getAddressid(), true);
					}
				}	
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}
	
	/**
	 * Seeds the often-used table from the server's frequent-contact list on a background task.
	 * Entries whose user flag is empty, is the current user, or already has a record for this
	 * owner are skipped. Each remaining entry is resolved to its cached address row by name and
	 * stored. The list is walked from the end, so the server's first entry is written last and
	 * gets the latest use time.
	 */
	@SuppressWarnings("unchecked")
	private void requestOftenUse()
	{
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				boolean update = false;
				try
				{
					EntityBean[] result = (EntityBean[])Global.getInstance().call("WfGetFrequentContactUsers", EntityBean[].class, (int) _ofenmaxnum);
					if(result != null && result.length > 0)
					{
						QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressOftenUseTable.class);
						if(builder != null)
						{
							// "userflag": 用户标识
							for(int i=result.length-1;i>=0;i--)
							{
								// Clears the where clause and count mode left by the previous
								// entry before building this entry's query.
								builder.reset();
								if(!TextUtils.isEmpty(result[i].getString("userflag")) && !result[i].getString("userflag").equals(Global.getInstance().getUserflag()))
								{
									builder.where().eq(LDataBaseConstant.TABLE_OWNER, Global.getInstance().getUserflag()).and().eq(LDataBaseConstant.TABLE_NAME, result[i].getString("userflag"));
									builder.setCountOf(true);
									if(0l < builder.countOf())
									{
										continue;
									}
									addressTable table = getAddressTableByName(result[i].getString("userflag"));
									if(table != null)
									{
										addressOftenUseTable db = new addressOftenUseTable();
										db.setId(UUID.randomUUID().toString().replaceAll("-", ""));
										db.setCreattime(new Date());
										db.setUserid(table.getUserid());
										db.setAddressbookid(table.getAddressbookid());
										db.setName(table.getName());
										db.setMobile(table.getMobile());
										db.setTel(table.getTel());
										db.setOwner(Global.getInstance().getUserflag());
										db.setUsetime(new Date());
										LDBHelper.create(getContext(), addressOftenUseTable.class, db);
										update = true;
									}
								}
							}
						}
					}
				}
				catch(Exception e){}
				finally
				{
					// Refreshes the list only when a record was added and the often-used list is
					// what is on screen.
					if(update && _oftenUse && _handler != null)
						_handler.sendEmptyMessage(LConstant.NOTIFYDATA);
				}
			}
		});
	}
	
	/**
	 * First load. Starts in full address-book mode. If this owner has no often-used records, their
	 * server seeding is started in the background before the full list loads.
	 */
	private void tryloadOftenUse()
	{
		try
		{
			_oftenUse = false;
			QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), addressOftenUseTable.class);
			if(builder != null)
			{
				builder.where().eq(LDataBaseConstant.TABLE_OWNER, Global.getInstance().getUserflag());
				builder.setCountOf(true);
				if(0l >= builder.countOf())
				{
					requestOftenUse();
				}
			}
			loadDatas();
		}
		catch(Exception e){}
		finally{}
	}
	
	/**
	 * In often-used mode the list's sorting, letter index and sort bar are turned off, so the
	 * stored usage order is kept. Then the matching loader runs.
	 */
	private void loadDatas()
	{
		try
		{
			if(_list != null)
			{
				_list.setDoSort(!_oftenUse);
				_list.setLettersVisibility(_oftenUse?View.GONE:View.VISIBLE);
				_list.setSortBarVisible(_oftenUse?View.GONE:View.VISIBLE);
			}
			if(_oftenUse)
				loadOfenUseDatas();
			else
				loadAllDatas();	
		}
		catch(Exception e){}
		finally{}
	}

	public void setFormLevel(int level)
	{
		_formlevel = level;
	}
	
	/**
	 * The enable setters only store the flag. Filters use it on the next load, and the call form
	 * gets it on its next show.
	 */
	public void setMsgCallEnable(boolean enable)
	{
		_msgEnable = enable;
	}
	
	public void setSmsCallEnable(boolean enable)
	{
		_smsEnable = enable;
	}
	
	public void setTelCallEnable(boolean enable)
	{
		_telEnable = enable;
	}

	/**
	 * A byte array that does not decode sets the default icon to null.
	 */
	public void setDefaultHeadIcon(byte[] icon)
	{
		if (icon != null)
		{
			Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			_defaulticon = bitmap;
			if (_adapter != null)
				_adapter.setDefaultHeadIcon(bitmap);
		}
	}

	public void setDefaultHeadIcon(Bitmap defaulticon)
	{
		_defaulticon = defaulticon;
		if (_adapter != null)
			_adapter.setDefaultHeadIcon(defaulticon);
	}
	
	/**
	 * Emptied filters take effect on the next load. Rows already in the adapter stay.
	 */
	public void cleanFilter()
	{
		try
		{
			if(_nameFilter != null)
				_nameFilter.clear();
			if(_useridFilter != null)
				_useridFilter.clear();
		}
		catch(Exception e){}
		finally{}
	}
	
	public void setFilterNonLoginUser(boolean enable)
	{
		_filterUonLoginUser = enable;
	}
	
	/**
	 * Creates the list on first use and ignores duplicate ids.
	 */
	public void addFilterByUserid(String userid)
	{
		try
		{
			if (_useridFilter == null)
			{
				_useridFilter = new ArrayList<String>();
			}
			if (_useridFilter != null && !_useridFilter.contains(userid))
			{
				_useridFilter.add(userid);
			}	
		}
		catch(Exception e){}
		finally{}
	}
	
	public void addFilterByName(String name)
	{
		try
		{
			if (_nameFilter == null)
			{
				_nameFilter = new ArrayList<String>();
			}
			if (_nameFilter != null && !_nameFilter.contains(name))
			{
				_nameFilter.add(name);
			}	
		}
		catch(Exception e){}
		finally{}
	}
	
	public void setMaxChecked(int max)
	{
		if (_list != null)
		{
			_list.setMaxChecked(max);
		}
	}

	/**
	 * Only type 0 has an effect here: it forces single check and hides the chip strip. Other
	 * values are stored but do not undo an earlier single-check setting.
	 */
	public void setShowType(int type)
	{
		try
		{
			_showType = type;
			if (0 == _showType)
			{
				if (_list != null)
					_list.setSingleCheck(true);
				if (_hsview != null)
					_hsview.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Applies only in show type 1. Single check hides the chip strip and multi check shows it.
	 */
	public void setSingleCheck(boolean single)
	{
		try
		{
			if (1 == _showType)
			{
				if (_list != null)
					_list.setSingleCheck(single);
				if (_hsview != null)
					_hsview.setVisibility(single ? View.GONE : View.VISIBLE);
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	public boolean getSingleCheck()
	{
		if (_list != null)
		{
			return _list.getSingleCheck();
		}
		return false;
	}

	public void setListener(ILLinkManViewListener listener)
	{
		_listener = listener;
	}

	/**
	 * Clears the chips and every adapter check without notifying the listener.
	 */
	public void cleanSelected()
	{
		try
		{
			delSelBody();
			if(_adapter != null)
				_adapter.setCheckedAll(false);
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Builds the list from the chips in strip order. Returns null, not an empty list, when nothing
	 * is selected.
	 */
	public List<LLinkManData> getSelected()
	{
		try
		{
			if (_selectedbody != null && _selectedbody.getChildCount() > 0)
			{
				List<LLinkManData> lst = new ArrayList<LLinkManData>();
				for (int i = 0; i < _selectedbody.getChildCount(); i++)
				{
					if (_selectedbody.getChildAt(i) != null && _selectedbody.getChildAt(i) instanceof LLinkManSelItem)
					{
						lst.add(((LLinkManSelItem) _selectedbody.getChildAt(i)).getData());
					}
				}
				return lst;
			}
		}
		catch (Exception e)
		{}
		finally
		{}
		return null;
	}

	/**
	 * Does nothing while a sync holds the lock. Otherwise it empties the list at once and runs
	 * requestBackThread on a background task.
	 */
	public void requestData()
	{
		try
		{
			if(_locked)
				return;
			if(_adapter != null)
			{
				_adapter.removeAll();
				_adapter.notifyDataSetChanged();
			}
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				@Override
				public void run()
				{
					requestBackThread();
				}
			});
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	@Override
	public void OnDestroy()
	{
	}

	@Override
	public void invokeMethod(String methodName, Object... args)
	{
	}

	@Override
	public void setListener(IListener listener)
	{
	}

	/**
	 * Runs every posted code on the handler's thread. Always returns true, marking the message as
	 * handled.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg != null)
		{
			try
			{
				if (msg.what == LConstant.NOTIFYITEM)
				{
					// initdatas stays true only when the adapter holds no entry belonging to
					// someone other than the current user, checked by user id and by name. An
					// empty adapter qualifies, so a load that found nothing starts a server sync
					// in full mode.
					boolean initdatas = false;
					if(_adapter != null)
					{	
						initdatas = true;
						if(_adapter.getDataCount() > 0)
						{	
							for(int i=0;i<_adapter.getDataCount();i++)
							{
								LLinkManData data = (LLinkManData)_adapter.getItemData(i);
								if(data != null && ((!TextUtils.isEmpty(data.getUserid()) && Global.getInstance().getUserInfo() != null && !data.getUserid().equals(Global.getInstance().getUserInfo().getUserid())) || (!TextUtils.isEmpty(data.getName()) && !data.getName().equals(Global.getInstance().getUserflag()))))
								{
									initdatas = false;
									break;
								}
							}	
						}
					}
					if(!_oftenUse && initdatas)
					{	
						showTips(Gravity.CENTER, "开始请求数据");
						requestData();
					}	
					else
					{
						// Otherwise it shows the row count, refreshes the list, re-applies checks
						// from the chips, and hides the tip after four seconds.
						showTips(Gravity.CENTER, "共 ["+_adapter.getDataCount()+"]条数据");
						_adapter.notifyDataSetChanged();
						setChecked();
						_handler.sendEmptyMessageDelayed(LConstant.TIPSHIDDEN, 4000);
					}
				}
				else if (LConstant.TIPSHIDDEN == msg.what)
				{
					hiddenTips();
				}
				else if (LConstant.TIPSSHOW == msg.what && msg.obj != null)
				{
					// Sync progress tips are start-aligned, so long department paths read from the
					// beginning.
					showTips(Gravity.START, msg.obj.toString());
				}
				else if (LConstant.RELOADDATA == msg.what)
				{
					reloadDatas();
				}
				else if(LConstant.NOTIFYDATA == msg.what)
				{
					if(_adapter != null)
						_adapter.notifyDataSetChanged();
				}
				else if(LConstant.INITDATA == msg.what)
				{
					// After a sync, reloads from the database if any person was stored. Otherwise
					// it shows a no-data tip for four seconds.
					if(_count > 0)
					{	
						loadAllDatas();
					}	
					else
					{
						showTips(Gravity.CENTER, "未获取到数据");
						_handler.sendEmptyMessageDelayed(LConstant.TIPSHIDDEN, 4000);
					}
				}
			}
			catch (Exception e)
			{}
			finally
			{}
		}
		return true;
	}

	/**
	 * Handles a list click. In full mode the contact is recorded as often used, both locally and
	 * on the server, unless it is the current user. The chip strip then follows the click: it is
	 * replaced in single-check mode, or added to or removed from according to checked. In show
	 * type 0 the action flow starts. The listener is told last.
	 */
	@Override
	public void onLSortListViewItemClick(AdapterView<?> parent, View view, int position, long id, boolean checked, Object data)
	{
		try
		{
			if (data != null && data instanceof LLinkManData)
			{
				if(!_oftenUse)
				{
					String name = ((LLinkManData) data).getName();
					if(!TextUtils.isEmpty(name) && !name.equals(Global.getInstance().getUserflag()))
					{
						addOfenUse((LLinkManData) data);
						uploadOfenUse(name);	
					}	
				}
				if (_list.getSingleCheck())
				{
					delSelBody();
					addSelItem((LLinkManData) data);
				}
				else
				{
					if(checked)
						addSelItem((LLinkManData) data);
					else
						delSelItem(((LLinkManData)data).getAddressid());
				}
				if(_showType == 0)
					showCall((LLinkManData) data);
				if (_listener != null)
				{
					_listener.onLLinkManViewSelectChanged(LLinkManView.this, checked, (LLinkManData) data);
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * A long press offers the sync prompt, or the clear prompt in often-used mode, unless a sync
	 * is already running.
	 */
	@Override
	public void onLSortListViewItemLongClick(AdapterView<?> parent, View view, int position, long id, boolean checked, Object data)
	{
		try
		{
			if(!_locked)
				showUpdate();
		}
		catch (Exception e)
		{}
		finally
		{}
	}

	/**
	 * Toggling the switch icon sets the mode and reloads the list from the matching table.
	 */
	@Override
	public void onLSortListSwitchIconSelecteChanged(View icon, boolean isSelected)
	{
		try
		{
			_oftenUse = isSelected;
			loadDatas();
		}
		catch(Exception e){}
		finally{}
	}

	/**
	 * Only HeadIconChange is handled. Always returns null.
	 */
	@Override
	public Object onLSMsg(int type, Object... params)
	{
		if(type == GlobalEventCode.HeadIconChange)
		{
			try
			{
				reloadMeIcon();
			}
			catch(Exception e){}
			finally{}
		}
		return null;
	}

	/**
	 * Runs the first load once. Later calls do nothing because the flag is cleared first.
	 */
	@Override
	public void refresh()
	{
		if(_dorefresh)
		{
			_dorefresh = false;
			tryloadOftenUse();
		}
	}

	/**
	 * Reads FormLevel from the bean, with 0 as the default when it is missing.
	 */
	@Override
	public void setParameter(EntityBean bean)
	{
		if(bean != null)
		{
			try
			{
				_formlevel = bean.getInt("FormLevel",0);
			}
			catch(Exception e){}
			finally{}
		}
	}
}
