/*
 * Displays a user's head icon, name and department, fills them first from the local cache and then
 * from the server, and lets a click replace the icon. load(String) stores the login name, shows
 * it, and starts a background task. That task reads the cached address row and icon, then fetches
 * the address-book entry by login name, rewrites the cached rows, and downloads the photo when its
 * URL changed. A click opens a file chooser: a camera shot is uploaded at once, while a picked
 * image first goes through a crop form. upload sends the bitmap, records its path on the server,
 * stores the bytes in every cached icon row for the name and posts the bitmap back. Every view
 * change is routed through handleMessage on the thread that created the view, keyed by msg.what.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.addressHeadIconTable;
import com.quarador.android.database.table.addressTable;
import com.j256.ormlite.stmt.QueryBuilder;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own click listener, chooser listener and crop listener, and as the callback of its
 * own Handler, so results from worker tasks come back here.
 */
public class LHeadView extends LinearLayout implements Handler.Callback, View.OnClickListener, LFileChooser.OnLFileChooserListener, LImageCutForm.LImageCutFormListener
{
	private LHeadIconView _imageview = null;
	private TextView _nameview = null;
	private TextView _depview = null;
	private float _density = 1.0f;
	private Handler _handler = null;
	/**
	 * Login name given to load(String); it is the key for cached address rows (other0) and icon
	 * rows (name).
	 */
	private String _username = null;
	/**
	 * Filled from the server entry by the background load and used by upload when it must create a
	 * new icon row; null until that load finishes.
	 */
	private String _userid = null;
	private String _addressid = null;
	/**
	 * Passed to showForm for both the chooser and the crop form.
	 */
	private int _formlevel = 0;
	/**
	 * Default 100; it and the two fields below are handed to the chooser and crop form on the next
	 * click only.
	 */
	private int _quality = 100;
	private Bitmap.CompressFormat _format = null;
	private double _imageSize = 0;
	
	public LHeadView(Context context)
	{
		super(context);
		// The handler must exist before load is called on the next lines, because the background
		// task posts its results to it.
		_handler = new Handler(this);
        init();
        // Tables are created before load queries them; any failure here is swallowed.
        createTables();
        // Loads the header for the value Global reports as the user flag.
        load(Global.getInstance().getUserflag());
	}
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity() ;
			setOrientation(LinearLayout.VERTICAL) ;
			setGravity(Gravity.CENTER) ;
			_imageview = new LHeadIconView(this.getContext()) ;
			if(_imageview != null)
			{
				// The icon is a 90 dp square with an 8 dp gap below it, scaled by the framework
				// density (for example 270 px at density 3.0).
				LayoutParams params = new LayoutParams((int)(90.0f * _density), (int)(90.0f * _density)) ;
				params.setMargins(0, 0, 0, (int)(8.0f * _density)) ;
				_imageview.setLayoutParams(params) ;
				this.addView(_imageview) ;
			}
			_nameview = new TextView(this.getContext()) ;
			if(_nameview != null)
			{
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
				_nameview.setLayoutParams(lp) ;
				_nameview.setTextSize(UIManager.getInstance().FontSize16) ;
				_nameview.setTextColor(Color.WHITE) ;
				// Name and department stay hidden until non-empty text arrives through setName or
				// setDepartmentName.
				_nameview.setVisibility(View.GONE) ;
				this.addView(_nameview) ;
			}
			_depview = new TextView(this.getContext()) ;
			if(_depview != null)
			{
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
				_depview.setLayoutParams(lp) ;
				_depview.setTextSize(UIManager.getInstance().FontSize16) ;
				_depview.setTextColor(Color.WHITE) ;
				_depview.setVisibility(View.GONE) ;
				this.addView(_depview) ;
			}
			regEvent(true) ;
		}
		catch(Exception ex){}
		finally
		{
		}
	}
	
	private void regEvent(boolean bln)
	{
		// Passing false would detach the click listener, so the header would no longer open the
		// chooser.
		this.setOnClickListener(bln ? this : null) ;
	}
	
	private void createTables()
	{
		try
		{
			LDBHelper.createTable(this.getContext(), addressTable.class) ;
			LDBHelper.createTable(this.getContext(), addressHeadIconTable.class) ;
		}
		catch(Exception ex){}
		finally 
		{
		}	
	}
	
	/**
	 * Returns the first row whose addressbookid matches and whose other0 column equals the first
	 * argument; load passes the login name here. Returns null when either argument is empty or the
	 * query fails.
	 */
	private addressTable getAddressTableById(String userid,String addreddbookid)
	{
		addressTable t = null ;
		try 
		{
			if(TextUtils.isEmpty(userid) == false && TextUtils.isEmpty(addreddbookid) == false)
			{
				QueryBuilder<addressTable, String> query = LDBHelper.getQueryBuilder(this.getContext(), addressTable.class) ;
				if(query != null)
				{
					query.where().eq("addressbookid", addreddbookid).and().eq("other0", userid) ;
					t = LDBHelper.queryForFirst(this.getContext(), addressTable.class, query.prepare()) ;
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
		return t ;
	}
	
	/**
	 * Finds the cached row for the current login name, matching type 1 with other0 (the login
	 * name) equal to _username and the signed-in user's id. Returns null when _username is empty.
	 */
	private addressTable getTable()
	{
		addressTable t = null ;
		try 
		{
			if(!TextUtils.isEmpty(_username))
			{
				QueryBuilder<addressTable, String> query = LDBHelper.getQueryBuilder(this.getContext(), addressTable.class) ;
				if(query != null)
				{
					query.where().eq("type", 1).and().eq("other0", _username).and().eq("userid", Global.getInstance().getUserInfo().getUserid()) ;
					t = LDBHelper.queryForFirst(this.getContext(), addressTable.class, query.prepare()) ;
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
		return t ;
	}
	
	/**
	 * First icon row for the given userid, or null when the id is empty or the query fails.
	 */
	private addressHeadIconTable getHeadIconByUserId(String userid)
	{
		addressHeadIconTable t = null ;
		try 
		{
			if(!TextUtils.isEmpty(userid))
			{
				QueryBuilder<addressHeadIconTable, String> query = LDBHelper.getQueryBuilder(this.getContext(), addressHeadIconTable.class) ;
				if(query != null)
				{
					query.where().eq("userid", userid) ;
					t = LDBHelper.queryForFirst(this.getContext(), addressHeadIconTable.class, query.prepare()) ;
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
		return t ;
	}
	
	/**
	 * Sorting by creattime descending makes queryForFirst return the newest row for the name.
	 */
	private addressHeadIconTable getHeadIconTableByName(String name)
	{
		addressHeadIconTable t = null ;
		try 
		{
			if(!TextUtils.isEmpty(name))
			{
				QueryBuilder<addressHeadIconTable, String> query = LDBHelper.getQueryBuilder(this.getContext(), addressHeadIconTable.class) ;
				if(query != null)
				{
					query.where().eq("name", name) ;
					query.orderBy("creattime", false) ;
					t = LDBHelper.queryForFirst(this.getContext(), addressHeadIconTable.class, query.prepare()) ;
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
		return t ;
	}
	
	/**
	 * Returns every icon row for the name, newest first, or null rather than an empty list when
	 * the name is empty or the query fails.
	 */
	private List<addressHeadIconTable> getHeadIconTablesByName(String name)
	{
		List<addressHeadIconTable> t = null ;
		try 
		{
			if(!TextUtils.isEmpty(name))
			{
				QueryBuilder<addressHeadIconTable, String> query = LDBHelper.getQueryBuilder(this.getContext(), addressHeadIconTable.class) ;
				if(query != null)
				{
					query.where().eq("name", name) ;
					query.orderBy("creattime", false) ;
					t = LDBHelper.query(this.getContext(), addressHeadIconTable.class, query.prepare()) ;
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
		return t ;
	}
	
	/**
	 * Runs on a framework worker and never touches views directly; each result is sent to _handler
	 * as what 1 (department text) or 2 (icon bytes).
	 */
	private void load()
	{
		FrameworkManager.getInstance().doTask(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					if(!TextUtils.isEmpty(_username))
					{
						// Cached values are posted before the network call, so the header fills
						// even when the server is slow or unreachable.
						addressTable table = getTable() ;
						if(table != null)
						{
							if(!TextUtils.isEmpty(table.getDepartment()))
							{
								Message msg = _handler.obtainMessage() ;
								if(msg != null)
								{
									msg.what = 1 ;
									msg.obj = table.getDepartment() ;
									_handler.sendMessage(msg) ;
								}
							}
							// The cached icon is found by the cached display name, not by the
							// login name.
							addressHeadIconTable iconTable = getHeadIconTableByName(table.getName()) ;
							if(iconTable != null && iconTable.getIcon() != null)
							{
								Message msg = _handler.obtainMessage() ;
								if(msg != null)
								{
									msg.what = 2 ;
									msg.obj = iconTable.getIcon() ;
									_handler.sendMessage(msg) ;
								}
							}
						}
						EntityBean bean = Global.getInstance().call("studio_searchAddressbookByLoginName", EntityBean.class, new Object[]{_username}) ;
						if(bean != null)
						{
							// Stored for upload, which needs these ids when no icon row exists
							// yet.
							_addressid = bean.getString("id") ;
							_userid = bean.getString("userid", "") ;
							if(table != null)
							{
								if(TextUtils.isEmpty(table.getAddressbookid())) 
								{
									LDBHelper.delete(getContext(), addressTable.class, table) ;
								}
								else 
								{
									if(!TextUtils.isEmpty(bean.getString("id")))
									{
										if(!table.getAddressbookid().equals(bean.getString("id")))
										{
											LDBHelper.delete(getContext(), addressTable.class, table) ;
										}
									}
								}
							}
							if(!TextUtils.isEmpty(bean.getString("id")))
							{
								// When the server returns no id, the row from getTable is kept and
								// rewritten below.
								table = getAddressTableById(_username, bean.getString("id")) ;
							}
							if(table == null)
							{
								// A new row gets a UUID with its dashes removed, a 32-character
								// hex id.
								table = new addressTable() ;
								table.setId(UUID.randomUUID().toString().replace("-", "")) ;
							}
							if(table != null)
							{
								table.setAddressbookid(bean.getString("id", "")) ;
								table.setUserid(bean.getString("userid", "")) ;
								table.setName(bean.getString("name")) ;
								table.setType(1) ;
								table.setMobile(bean.getString("mobilephone", "")) ;
								table.setTel(bean.getString("officephone", "")) ;
								table.setEmail(bean.getString("email", "")) ;
								table.setOther0(_username) ;
								// other1 holds the short pinyin of the server name, built with the
								// jpinyin library.
								table.setOther1(PinyinHelper.getShortPinyin(bean.getString("name"))) ;
								table.setDepartmentid(bean.getString("orgid", "")) ;
								// creattime is reset on every refresh, which also moves this row
								// to the front of the name-ordered icon queries.
								table.setCreattime(new Date()) ;
								LDBHelper.createOrUpdate(getContext(), addressTable.class, table) ;
							}
							addressHeadIconTable iconTable = null ;
							// Icon work is done only when the entry has both a user id and a photo
							// path.
							if(!TextUtils.isEmpty(table.getUserid()) && !TextUtils.isEmpty(bean.getString("photo")))
							{
								List<addressHeadIconTable> list = getHeadIconTablesByName(table.getName()) ;
								if(list != null && list.size() > 0)  
								{
									// Rows without a userid are deleted, and a row whose userid
									// matches is reused; if several match, the last one in the
									// list wins.
									for (int i = 0; i < list.size(); i++) 
									{
										if(TextUtils.isEmpty(list.get(i).getUserid()))
										{
											LDBHelper.delete(getContext(), addressHeadIconTable.class, list.get(i)) ;
										}  
										else 
										{
											if(table.getUserid().equals(list.get(i).getUserid()))
											{
												iconTable = list.get(i) ;
											}
										}
									}
								}
								if(iconTable == null)
								{
									iconTable = new addressHeadIconTable() ;
									iconTable.setId(UUID.randomUUID().toString().replaceAll("-", "")) ;
								}
								if(iconTable != null)
								{
									iconTable.setAddressbookid(table.getAddressbookid()) ;
									iconTable.setUserid(table.getUserid()) ;
									iconTable.setName(table.getName()) ;
									iconTable.setCreattime(new Date()) ;
									if(!TextUtils.isEmpty(bean.getString("photo")))
									{
										// Builds the photo URL by joining the server URL, a slash
										// and the photo path, for example "<server>/p/a.png" for
										// photo "p/a.png".
										String url = FrameworkManager.getInstance().getServerUrl() + "/" + bean.getString("photo") ;
										// Downloads only when the row has no bytes, no stored URL,
										// or a different URL, so an unchanged photo is not fetched
										// again.
										if(iconTable.getIcon() == null || TextUtils.isEmpty(iconTable.getIconurl()) || !url.equals(iconTable.getIconurl()))
										{
											iconTable.setIconurl(url) ;
											iconTable.setIcon(Global.getInstance().download(iconTable.getIconurl())) ;
											if(iconTable.getIcon() != null)
											{
												// The list is queried again and the new bytes are
												// copied into every other row with the same name, so
												// all of them show the same icon.
												list = getHeadIconTablesByName(table.getName()) ;
												if(list != null && list.size() > 0)  
												{
													for (int i = 0; i < list.size(); i++) 
													{
														if(!list.get(i).getId().equals(iconTable.getId()))
														{
															list.get(i).setIcon(iconTable.getIcon()) ;
															LDBHelper.update(getContext(), addressHeadIconTable.class, list.get(i)) ;
														}
													}
												}
												if(_handler != null)
												{
													Message msg = _handler.obtainMessage() ;
													if(msg != null)
													{
														msg.what = 2 ;
														msg.obj = iconTable.getIcon() ;
														_handler.sendMessage(msg) ;
													}
												}
											}
										}
									}
									// The row is saved even when no download happened, which
									// refreshes its ids, name and creattime.
									LDBHelper.createOrUpdate(getContext(), addressHeadIconTable.class, iconTable) ;
								}
							}
						}
					}
				}
				catch(Exception ex){}
				finally 
				{
				}
			}
		}) ;
	}
	
	/**
	 * Runs on a worker, and nothing happens for a null bitmap; on full success it posts what 3
	 * with the bitmap, and on any exception it posts what -1.
	 */
	private void upload(final Bitmap bitmap)
	{
		if(bitmap != null)
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						LEAPServiceClient client = Global.getInstance().getClient() ;
						if(client != null)
						{
							// Random PNG file name for the upload, built from a dash-free UUID.
							String asn =  UUID.randomUUID().toString().replace("-", "") + ".png";
							if(!TextUtils.isEmpty(asn))
							{
								// The bitmap is sent as PNG at quality 100 with the fixed query
								// string; an empty returned path stops the flow silently.
								String valPath = client.uploadBitmap(bitmap, asn, Bitmap.CompressFormat.PNG, 100, "rt=o&path=AddressBookPhoto") ;
								if(!TextUtils.isEmpty(valPath))
								{
									// The server records the uploaded path for the signed-in user
									// id; only an exact TRUE reply continues to the cache update.
									Boolean bln = Global.getInstance().call("app_updatePhoneBook", Boolean.class, new Object[]{Global.getInstance().getUserInfo().getUserid(),valPath}) ;
									if(bln != null && true == bln)
									{
										// The same bitmap is re-encoded to PNG bytes for the local
										// icon rows.
										ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos) ;
										byte[] b = baos.toByteArray() ;
										baos.close() ;
										if(b != null)
										{
											// Rows are looked up by login name here, while load
											// looks them up by display name; all matching rows
											// receive the new bytes.
											List<addressHeadIconTable> list = getHeadIconTablesByName(_username) ;
											if(list != null && list.size() != 0)  
											{
												for (int i = 0; i < list.size(); i++) 
												{
													list.get(i).setIcon(b) ;
													LDBHelper.update(getContext(), addressHeadIconTable.class, list.get(i)) ;
												}
											}
											else 
											{
												// With no existing row, a new one is built from the
												// ids the last load stored, which are null if that
												// load has not finished.
												addressHeadIconTable t = new addressHeadIconTable() ;
												t.setId(UUID.randomUUID().toString().replaceAll("-","")) ;
												t.setAddressbookid(_addressid) ;
												t.setUserid(_userid) ;
												t.setName(_username) ;
												t.setCreattime(new Date()) ;
												t.setIcon(b) ;
												LDBHelper.createOrUpdate(getContext(), addressHeadIconTable.class, t) ;
											}	 
										}
										if(_handler != null)
										{
											Message msg = _handler.obtainMessage() ;
											if(msg != null)
											{
												msg.what = 3 ;
												msg.obj = bitmap ;
												_handler.sendMessage(msg) ;
											}
										}
									}
								}
							}
						}
					}
					catch(Exception ex)
					{
						// Only an exception triggers the failure toast; an empty path or a
						// non-TRUE reply ends without any message.
						if(_handler != null)
						{
							_handler.sendEmptyMessage(-1) ;
						}
					} 
					finally
					{
					}
				}
			}) ;
		}
	}
	
	private void setIcon(byte[] b)
	{
		if(b != null)
		{
			try 
			{
				// Bytes that do not decode give a null bitmap, and the current icon is left
				// unchanged.
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length) ;
				if(bitmap != null)
				{
					setIcon(bitmap) ;
				}
			} 
			catch (Exception ex) 
			{
			} 
			finally
			{
			}
		}
	}
	
	/**
	 * Null bitmaps are ignored here, unlike setDefaultHeadIcon, which passes its argument through
	 * as is.
	 */
	private void setIcon(Bitmap bitmap)
	{
		try 
		{
			if(_imageview != null && bitmap != null)
			{
				_imageview.setBitmap(bitmap);
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
	}
	
	/**
	 * Shows only the last dash-separated segment, for example "Head Office-Sales-East" becomes
	 * "East". Java's split drops trailing empty strings, so "-" alone gives an empty array and the
	 * full text "-" is shown.
	 */
	public void setDepartmentName(String depFullName)
	{
		try 
		{
			if(!TextUtils.isEmpty(depFullName))
			{
				if(_depview != null)
				{
					_depview.setVisibility(View.VISIBLE) ;
					if(depFullName.indexOf("-") >= 0)
					{
						String[] arr = depFullName.split("-");
						if(arr != null && arr.length > 0)
						{
							_depview.setText(arr[arr.length - 1]) ;
							return ;
						}
					}
					_depview.setText(depFullName) ;
				} 
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
	}
	
	/**
	 * Empty names are ignored, so the previous text and visibility stay.
	 */
	public void setName(String name)
	{
		try 
		{
			if(!TextUtils.isEmpty(name))
			{
				if(_nameview != null)
				{
					_nameview.setVisibility(View.VISIBLE) ;
					_nameview.setText(name) ;
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
	}
	
	public void setDefaultHeadIcon(Bitmap bmp)
	{
		if(_imageview != null)
		{
			_imageview.setBitmap(bmp);
		}
	}
	
	public void setBorderColor(int color)
	{
		if(_imageview != null)
		{
			_imageview.setBorderColor(color) ;	
		}
	}
	
	public void setBorderWidth(float width)
	{
		if(_imageview != null)
		{
			_imageview.setBorderWidth(width) ;	
		}
	}
	
	/**
	 * An empty name is ignored and the previous login name is kept; each valid call starts a new
	 * background load without cancelling earlier ones.
	 */
	public void load(String username)
	{
		try 
		{
			if(!TextUtils.isEmpty(username))
			{
				_username = username ;
				setName(username) ;
				load() ;
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
	}
	
	public void setNameColor(int color)
	{
		if(_nameview != null)
		{
			_nameview.setTextColor(color);	
		}
	}
	
	public void setNameTextSize(float size)
	{
		if(_nameview != null)
		{
			_nameview.setTextSize(size) ;	
		}
	}
	
	public void setDepartmentNameColor(int color)
	{
		if(_depview != null)
		{
			_depview.setTextColor(color);	
		}
	}
	
	public void setDepartmentNameTextSize(float size)
	{
		if(_depview != null)
		{
			_depview.setTextSize(size) ;	
		}
	}
	
	/**
	 * These four setters take effect on the next click, when the chooser or crop form is built.
	 */
	public void setFormLevel(int level)
	{
		_formlevel = level ;
	}
	
	public void setQuality(int quality)
	{
		_quality = quality ;
	}
	
	public void setFormat(Bitmap.CompressFormat format)
	{
		_format = format ;
	}
	
	public void setMaxSize(double maxSize)
	{
		_imageSize = maxSize ;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if(msg != null)
		{
			try 
			{
				if(-1 == msg.what)
				{
					Toast.makeText(getContext(), "头像修改失败", Toast.LENGTH_SHORT).show() ;
				}
				else if(msg.what == 0)
				{
					if(msg.obj != null)
					{
						setName(msg.obj.toString()) ;
					}
				}
				else if(1 == msg.what)
				{
					if(msg.obj != null)
					{
						setDepartmentName(msg.obj.toString()) ;
					}
				}
				else if(2 == msg.what)
				{
					if(msg.obj != null && msg.obj instanceof byte[])
					{
						setIcon((byte[])msg.obj) ;
					}
				}
				else if(3 == msg.what)
				{
					if(msg.obj != null && msg.obj instanceof Bitmap)
					{
						setIcon((Bitmap)msg.obj);
						// After the uploaded icon is shown, the framework is told the head icon
						// changed.
						FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.HeadIconChange);
					}
				}
			} 
			catch (Exception e) 
			{
			} 
			finally
			{
			}
		}
		return true ;
	}

	@Override
	public void onClick(View v)
	{
		try 
		{
			final LFileChooser chooser = new LFileChooser(this.getContext()) ;
			chooser.setToFile(true, true) ;
			chooser.setCameraVersions(2) ;
			chooser.setMaxSeleteNumber(1) ;
			chooser.setFileBarVisible(false) ;
			chooser.setFormat(_format) ;
			chooser.setQuality(_quality) ;
			chooser.setImageSize(_imageSize) ;
			chooser.setFaceEnable(true) ;
			chooser.setCamera(0) ;
			chooser.setMask(new LCamera2HeadMask(this.getContext())) ;
			chooser.setListener(this) ;
			FrameworkManager.getInstance().showForm(getContext(), chooser, _formlevel) ;
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
		}
	}

	@Override
	public void onLFileChooserFileFinish(List<String> filepaths)
	{
	}

	@Override
	public void onLFileChooserCameraFinish(List<Bitmap> bitmaps, List<String> msg)
	{
		try 
		{
			if(bitmaps != null && bitmaps.size() > 0)
			{
				upload(bitmaps.get(0)) ;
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
	public void onLFileChooserImageFinish(List<String> images)
	{
		try 
		{
			if(images != null && images.size() > 0)
			{
				LImageCutForm form = new LImageCutForm(this.getContext()) ;
				form.setFormat(_format) ;
				form.setQuality(_quality) ;
				form.setImageSize(_imageSize) ;
				form.setBitmap(images.get(0)) ;
				form.setListener(this) ;
				FrameworkManager.getInstance().showForm(getContext(), form, _formlevel);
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
	public void onLImageCutFormFinish(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			try
			{
				upload(bitmap) ;
			} 
			catch (Exception e)
			{
			} 
			finally
			{
			}
		}
	}
}
