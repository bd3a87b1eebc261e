/*
 * Full-screen contact picker made of a title bar above an LLinkManView. Each setter stores its
 * value in a field and also forwards it when the inner view already exists. init copies the stored
 * fields into the newly built views, so most settings work before or after init. Filters are also
 * kept locally and replayed into the view on each refresh, after the selection is cleared. The
 * form registers itself as listener on both children in init and unregisters in OnDestroy. It
 * forwards the confirmed selection and the call actions to its own listener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LLinkManForm extends LFView implements LFormTitleView.ILFormTitleViewListener, LLinkManView.ILLinkManViewListener
{
	public LLinkManForm(Context context)
	{
		super(context);
	}

	public interface ILLinkManFormListener
	{
		public void onLLinkManFormFinish(List<LLinkManData> selected);
		// 电话弹出框回调
		// type ： 0-发消息 1-打电话 2-发短信
		// info ： 号码
		// user ： 联系人数据
		public void onLLinkManFormCall(int type, String info, LLinkManData user);
	}
	
	private LinearLayout _view = null;
	private LFormTitleView _title = null;
	private LLinkManView _linkmanview = null;
	private int _backBtnVisibility = View.VISIBLE;
	private int _titleGravity = Gravity.START | Gravity.CENTER_VERTICAL;
	
	private ILLinkManFormListener _listener = null;
	
	/**
	 * Passed to the inner view only in init, so both setDefaultHeadIcon overloads must be called
	 * before init to take effect.
	 */
	private byte[] _defaulticon = null;
	
	public void setDefaultHeadIcon(byte[] icondata)
	{
		_defaulticon = icondata;
	}
	
	/**
	 * Stores the bitmap as PNG bytes at quality 100; a null bitmap or a failed compress keeps the
	 * previous icon.
	 */
	public void setDefaultHeadIcon(Bitmap iconbitmap)
	{
		if(iconbitmap != null)
		{
			ByteArrayOutputStream os = null;
			try
			{
				os = new ByteArrayOutputStream();
				iconbitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				_defaulticon = os.toByteArray();
			}
			catch (Exception e) {}
			finally { os = null; }
		}
	}
	
	public void setListener(ILLinkManFormListener listener)
	{
		_listener = listener;
	}
	
	private int _showtype = 0;
	private int _maxCheck = 0;
	
	/**
	 * Before init the title bar does not exist, so the text is dropped and init's default title is
	 * shown instead.
	 */
	public void setTitle(String text)
	{
		if(_title != null) { _title.setTitle(text); }
	}
	
	public void setMaxChecked(int maxckd) 
	{
		_maxCheck = maxckd;
		if(_linkmanview != null) { _linkmanview.setMaxChecked(_maxCheck); }
	}
	
	public void setShowType(int type)
	{
		_showtype = type;
		if(_linkmanview != null) { _linkmanview.setShowType(_showtype); }
	}

	private boolean _msgEnable = true;   // 是否显示发消息
	private boolean _smsEnable = true;   // 是否显示发短信 
	private boolean _telEnable = true;   // 是否显示电话 
	
	public void setMsgCallEnable(boolean val)
	{
		_msgEnable = val;
		if(_linkmanview != null) { _linkmanview.setMsgCallEnable(_msgEnable); }
	}
	
	public void setSmsCallEnable(boolean val)
	{
		_smsEnable = val;
		if(_linkmanview != null) { _linkmanview.setSmsCallEnable(_smsEnable); }
	}
	
	public void setTelCallEnable(boolean val)
	{
		_telEnable = val;
		if(_linkmanview != null) { _linkmanview.setTelCallEnable(_telEnable); }
	}
	
	private boolean _singlecheck = false;
	
	public void setSingleCheck(boolean singlecheck)
	{
		_singlecheck = singlecheck;
		if(_linkmanview != null) { _linkmanview.setSingleCheck(_singlecheck); }
	}

	public void setBackBtnVisibility(int visibility)
	{
		_backBtnVisibility = visibility;
		if(_title != null) { _title.setBackVisible(_backBtnVisibility == View.VISIBLE); }
	}
	
	/**
	 * Only stored; it reaches the title bar when init runs, so later calls have no visible effect.
	 */
	public void setTitleGravity(int gravity)
	{
		_titleGravity = gravity;
	}
	
	private List<String> _useridFilter = null;
	private List<String> _nameFilter = null;
	
	/**
	 * Clears the local lists as well, otherwise the next refresh would replay the removed filters.
	 */
	public void cleanFilter()
	{
		if(_nameFilter != null) { _nameFilter.clear(); }
		if(_useridFilter != null) { _useridFilter.clear(); }
		if(_linkmanview != null) { _linkmanview.cleanFilter(); }
	}
	
	/**
	 * Duplicates are kept out of the local list but still forwarded to the inner view.
	 */
	public void addFilterByUserid(String userid)
	{
		try 
		{ 
			if(_useridFilter == null) { _useridFilter = new ArrayList<String>(); }
			if(_useridFilter != null && !_useridFilter.contains(userid)) { _useridFilter.add(userid); }
			if(_linkmanview != null) { _linkmanview.addFilterByUserid(userid); }
		}
		catch (Exception e) { }
		finally {}
	}
	
	public void addFilterByName(String name)
	{
		try 
		{ 
			if(_nameFilter == null) { _nameFilter = new ArrayList<String>(); }
			if(_nameFilter != null && !_nameFilter.contains(name)) { _nameFilter.add(name); }
			if(_linkmanview != null) { _linkmanview.addFilterByName(name); }
		}
		catch (Exception e) {}
		finally {}
	}

	@Override
	public void refreshByTime() 
	{
		
	}

	@Override
	public FormParameter getFormParameter() 
	{
		// A new parameter is built on every call with both width and height set to -1.
		try 
		{
			FormParameter parameter = new FormParameter();
			parameter.setWidth(-1);
			parameter.setHeight(-1);
			return parameter;
		}
		catch (Exception e) {}
		finally {}
		return null;
	}

	@Override
	public View getView() 
	{
		return _view;
	}

	@Override
	public void init()  
	{
		try 
		{
			_view = new LinearLayout(getContext());
			if(_view != null)
			{
				_view.setOrientation(LinearLayout.VERTICAL);
				_title = new LFormTitleView(getContext());
				if(_title != null)
				{
					_title.setTitleGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					_title.setTitle("选择人员");
					// The stored gravity overrides the default set two lines above.
					_title.setTitleGravity(_titleGravity);
					_title.setBackVisible(_backBtnVisibility == View.VISIBLE);
					_view.addView(_title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				_linkmanview = new LLinkManView(getContext());
				if(_linkmanview != null)
				{
					_linkmanview.setMaxChecked(_maxCheck);
					_linkmanview.setShowType(_showtype);
					_linkmanview.setSingleCheck(_singlecheck);
					_linkmanview.setDefaultHeadIcon(_defaulticon);
					_linkmanview.setMsgCallEnable(_msgEnable);
					_linkmanview.setTelCallEnable(_telEnable);
					_linkmanview.setSmsCallEnable(_smsEnable);
					_linkmanview.setFormLevel(getFormLevel() + 1);
					_view.addView(_linkmanview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
			}
			// Runs after both children are built, since regEvent skips any child that is still
			// null.
			regEvent(true);
		}
		catch (Exception e) {}
		finally {}
	}
	
	private void regEvent(boolean val)
	{
		if(_title != null) { _title.setListener(val ? this : null); }
		if(_linkmanview != null) { _linkmanview.setListener(val ? this : null); }
	}
	
	/**
	 * Clears the selection and hides the confirm button first. It then replays every stored filter
	 * so the view has those added before init, and reloads the list.
	 */
	@Override
	public void refresh() 
	{
		try 
		{
			cleanSelected();
			if(_linkmanview != null)
			{
				if(_nameFilter != null)
				{
					for(int i = 0; i < _nameFilter.size(); i++) { _linkmanview.addFilterByName(_nameFilter.get(i)); }
				}
				if(_useridFilter != null)
				{
					for(int i = 0; i < _useridFilter.size(); i++) { _linkmanview.addFilterByUserid(_useridFilter.get(i)); }
				}
				_linkmanview.refresh(); 
			}
		}
		catch (Exception e) {}
		finally {}
	}

	private void cleanSelected()
	{
		try 
		{
			// The confirm button is shown again only by onLLinkManViewSelectChanged when something
			// is selected.
			if(_title != null) { _title.setButtonVisible("confirm", false); }
			if(_linkmanview != null) { _linkmanview.cleanSelected(); } 
		}
		catch (Exception e) {}
		finally {}
	}
	
	@Override 
	public void OnDestroy()
	{
		// Detaches from the children before the base teardown so they stop calling back into this
		// form.
		regEvent(false);
		super.OnDestroy();
	}
	
	@Override
	public void onLFormTitleViewBackClick(View view) 
	{
		closeForm(); // 关闭当前节点
	}

	/**
	 * Only the confirm button acts; with nothing selected the form stays open and no callback
	 * fires. The form is closed before the listener receives the selection.
	 */
	@Override
	public void onLFormTitleViewButtonClick(View view, String tag) 
	{
		try 
		{
			if(!TextUtils.isEmpty(tag) && tag.equals("confirm"))
			{
				List<LLinkManData> selected = _linkmanview.getSelected();
				if(selected != null && selected.size() > 0)
				{
					closeForm(); 
					if(_listener != null && _linkmanview != null) { _listener.onLLinkManFormFinish(selected); }
				}
			}
		}
		catch (Exception e) {}
		finally {}
	}

	@Override
	public void onLLinkManViewSelectChanged(View view, boolean ischeck, LLinkManData info) 
	{
		try 
		{
			if(_linkmanview != null && _title != null)
			{
				List<LLinkManData> selected = _linkmanview.getSelected();
				// The confirm button is managed only in show type 1; its label carries the count,
				// e.g. three picks show 3 in brackets.
				if(1 == _showtype)
				{
					if(selected == null || selected.size() == 0)
					{ _title.setButtonVisible("confirm", false); }
					else
					{
						_title.updateButton("confirm", "确定[" + selected.size() + "]");
						_title.setButtonVisible("confirm", true);
					}
				}
			}
		}
		catch (Exception e) {}
		finally {}
	}

	/**
	 * Call actions chosen inside the list are passed straight through with the same type, number
	 * and contact.
	 */
	@Override
	public void onLLinkManViewCall(View view, int type, String info, LLinkManData user) 
	{
		try 
		{
			if(_listener != null) { _listener.onLLinkManFormCall(type, info, user); }
		}
		catch (Exception e) {}
		finally {}
	}
}
