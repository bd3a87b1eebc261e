/*
 * Builds an Android view that lists workflow files in two labelled sections, main text (正文) and
 * attachments (附件), and records a download entry for each file shown. The caller passes the array
 * with setAttachments and then calls init, which builds the two-row skeleton in initView and fills
 * it in refreshView; getView returns the root only after init. Each listed file is an underlined
 * TextView tagged with its array index, and a tap goes through onClick to the registered listener
 * with that index. For each file, setDateToList adds a WJdata with a download URL to zwList or
 * fjList, which getZWList and getFJList return.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.Global;
import com.quarador.android.workflow.fj.WJdata;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LPhoneAttachment_BZ implements IAttachment, OnClickListener
{
	private Context							_context		= null;
	/**
	 * Holds the array from setAttachments; its indices are the tags set on file rows and the
	 * values passed to the listener.
	 */
	private lwfpattachment[]				_ments			= null;
	private onAttachmentClickListener		_listener		= null;
	/**
	 * Holds the entry being rendered; setDateToList reads it, so it must be set before that call.
	 */
	private lwfpattachment					ment			= null;
	private LinearLayout					_view			= null;
	private LinearLayout					_zw_ll			= null;															// 正文布局
	private TextView						_zw_title		= null;															// 正文标题
	private LinearLayout					_zw_value		= null;															// 正文布局
	private LinearLayout					_zw_value_right	= null;															// 正文值布局
	private TextView						_zw_tv			= null;															// 正文名称添加文字(例如:正文.doc)
	private LinearLayout					_fj_ll			= null;															// 附件布局
	private TextView						_fj_title		= null;															// 附件标题
	private LinearLayout					_fj_value		= null;															// 附件布局
	private LinearLayout					_fj_value_right	= null;															// 附件值布局
	private TextView						_fj_tv			= null;															// 附件名称添加文字(例如:附件.doc)
	/**
	 * Scratch params reused for each addView call and set back to null after each use.
	 */
	private LinearLayout.LayoutParams		lp				= null;
	/**
	 * Set once any entry lands in the section; showNoDataView adds a 无 placeholder to each section
	 * whose flag is still false.
	 */
	private boolean							_zw_IsHaveData	= false;															// 是否有正文数据
	private boolean							_fj_IsHaveData	= false;															// 是否有附件数据
	private Typeface						_typeface		= null;
	/**
	 * Increased once for each entry routed to its section, titled or not, so an untitled first
	 * entry still uses number 1 and the next titled one shows 2.
	 */
	private int	fz_num = 0;	// 附件-用于附件前边编号
	private int	zw_num = 0;	// 正文-用于正文前边编号
	/**
	 * Filled in display order, so a list position can differ from the _ments index in a row's tag,
	 * for example when null slots or entries of the other section come first.
	 */
	private List<WJdata>			zwList = null;	// 正文-文件列表信息
	private List<WJdata>			fjList = null;	// 附件-文件列表信息

	public LPhoneAttachment_BZ(Context context)
	{
		_context = context;
	}

	@Override
	public void OnDestroy()
	{
		// Drops every held reference, including the context, so any later getWJView call returns
		// null; both flags are reset too.
		if(_view != null)
			_view = null;
		if(_listener != null)
			_listener = null;
		if(_context != null)
			_context = null;
		if(_ments != null)
			_ments = null;
		if(ment != null)
			ment = null;
		if(zwList!=null)
			zwList = null;
		if(fjList!=null)
			fjList = null;
		if (_zw_title != null)
			_zw_title = null;
		if (_zw_tv != null)
			_zw_tv = null;
		if (_zw_value != null)
			_zw_value = null;
		if (_zw_value_right != null)
			_zw_value_right = null;
		if (_zw_ll != null)
			_zw_ll = null;
		if (_fj_title != null)
			_fj_title = null;
		if (_fj_tv != null)
			_fj_tv = null;
		if (_fj_value != null)
			_fj_value = null;
		if (_fj_value_right != null)
			_fj_value_right = null;
		if (_fj_ll != null)
			_fj_ll = null;
		if (lp != null)
			lp = null;
		_zw_IsHaveData = false;
		_fj_IsHaveData = false;
	}

	@Override
	public void init()
	{
		// The lists are reused and cleared rather than replaced, so a list reference taken earlier
		// from getZWList or getFJList sees the new contents.
		if (zwList == null)
			zwList = new ArrayList<WJdata>();
		else
			zwList.clear();
		if (fjList == null)
			fjList = new ArrayList<WJdata>();
		else 
			fjList.clear();
		// initView must run first, because refreshView adds rows to _zw_value_right and
		// _fj_value_right, which initView creates.
		initView();
		refreshView();
	}

	/**
	 * 刷新附件显示信息
	 */
	private void refreshView()
	{
		// A null or empty array clears both flags, so both sections get a 无 placeholder.
		if (_ments == null || _ments.length == 0)
		{
			_zw_IsHaveData = false;
			_fj_IsHaveData = false;
			showNoDataView();
			return;
		}

		// A null slot is skipped but i still advances, so each tag keeps matching the entry's
		// position in _ments.
		for (int i = 0; i < _ments.length; i++)
		{
			ment = _ments[i];
			if (ment == null)
				continue;

			// Type -6 or -9 goes to the main-text row and every other type, including null, goes
			// to the attachment row. A null type is checked first so it is not unboxed in the
			// -6 == getatttype() comparison.
			if (ment.getatttype() != null && (-6 == ment.getatttype() || -9 == ment.getatttype()))
			{// 正文
				zw_num ++;
				_zw_IsHaveData = true;
				// 正文名称添加文字
				_zw_value = new LinearLayout(_context);
				if (_zw_value != null)
				{
					_zw_value.setOrientation(LinearLayout.HORIZONTAL);// 设置布局水平
					_zw_value.setGravity(Gravity.CENTER_VERTICAL);// 竖直方向，居中
					_zw_value.setPadding(20, 0, 0, 0);
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// Each file gets its own horizontal row, stacked inside the vertical
					// _zw_value_right column.
					_zw_value_right.addView(_zw_value, lp);
					lp = null;
				}
				// 添加正文名称
				_zw_tv = getWJView(_typeface, "", true);
				if (_zw_tv != null)
				{
					// The tag is the _ments index, which onClick parses back and passes to the
					// listener.
					_zw_tv.setTag(i);
					_zw_tv.setOnClickListener(this);
					// An untitled entry shows a bare 文件. A titled entry shows its number, title
					// and suffix: a second main-text entry titled 通知 shows 2、通知.pdf with type -6
					// and 2、通知.doc with type -9.
					String str = "文件";
					if (ment.gettitle() != null && !"".equals(ment.gettitle()))
						str = zw_num + "、" + ment.gettitle() + ((ment.getatttype()==null || -6 != ment.getatttype().intValue()) ? ".doc" : ".pdf");
					
					_zw_tv.setText(str);
					_zw_tv.setTextSize(19.0f);
					_zw_tv.setTextColor(Color.parseColor("#000000"));
					_zw_tv.setTextIsSelectable(true);
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.weight = 1.0f;// 充满布局
					_zw_value.addView(_zw_tv, lp);
					lp = null;
				}
				// Type 0 sends the WJdata to zwList.
				setDateToList(0);
			}
			else
			{// 附件

				fz_num ++;
				_fj_IsHaveData = true;
				// 附件名称添加文字
				_fj_value = new LinearLayout(_context);
				if (_fj_value != null)
				{
					_fj_value.setOrientation(LinearLayout.HORIZONTAL);// 设置布局水平
					_fj_value.setGravity(Gravity.CENTER_VERTICAL);// 竖直方向，居中
					_fj_value.setPadding(20, 0, 0, 0);
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					_fj_value_right.addView(_fj_value, lp);
					lp = null;
				}
				// 添加附件名称
				_fj_tv = getWJView(_typeface, "", true);
				if (_fj_tv != null)
				{
					_fj_tv.setTag(i);
					_fj_tv.setOnClickListener(this);
					// In this branch the type is never -6, so a titled attachment always ends in
					// .doc, for example 1、清单.doc.
					String str = "文件";
					if (ment.gettitle() != null && !"".equals(ment.gettitle()))
						str = fz_num + "、" + ment.gettitle() + ((ment.getatttype()==null || -6 != ment.getatttype().intValue()) ? ".doc" : ".pdf");

					_fj_tv.setText(str);
					_fj_tv.setTextSize(19.0f);
					_fj_tv.setPadding(0, 0, 0, 10);
					_fj_tv.setTextColor(Color.parseColor("#000000"));
					_fj_tv.setTextIsSelectable(true);
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.weight = 1.0f;// 充满布局
					_fj_value.addView(_fj_tv, lp);
					lp = null;
				}
				// Type 1 sends the WJdata to fjList.
				setDateToList(1);
			}
		}

		// 没有正文或者附件数据时显示提醒
		showNoDataView();
	}

	private void setDateToList(int type)
	{
		WJdata wj = new WJdata();
		wj.name = ment.getname();
		wj.namepath = ment.getnamedpath();
		wj.entryid = ment.getentryid();
		// cnname is set only for a non-empty title.
		if (ment.gettitle()!=null && !"".equals(ment.gettitle()))
			wj.cnname = ment.gettitle();
		try
		{
			// Only the file name is URL-encoded, not namepath; URLEncoder turns a space into +, so
			// a b.doc becomes a+b.doc. If encoding throws, url is not assigned here and the entry
			// is still added below.
			wj.url = Global.getInstance().getServerUrl() + "LEAP/Download/" + wj.namepath + "/" + URLEncoder.encode(wj.name, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Any type other than 0 or 1 builds the entry but stores it nowhere.
		switch (type)
		{
			case 0:
				if (zwList != null)
					zwList.add(wj);
				break;
			case 1:
				if (fjList != null)
					fjList.add(wj);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示提醒信息
	 */
	private void showNoDataView()
	{
		// Runs after the loop and on empty input. Only sections with no entry get the placeholder,
		// which is plain text with no underline, tag or click listener.
		if (!_zw_IsHaveData)
		{// 没有正文数据时
			_zw_value = new LinearLayout(_context);
			if (_zw_value != null)
			{
				_zw_value.setOrientation(LinearLayout.HORIZONTAL);// 设置布局水平
				_zw_value.setGravity(Gravity.CENTER_VERTICAL);// 竖直方向，居中
				_zw_value.setPadding(20, 0, 0, 0);
				// The placeholder row fills the width, while file rows wrap their content.
				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				_zw_value_right.addView(_zw_value, lp);
				lp = null;
			}
			_zw_tv = getWJView(_typeface, "", false);
			if (_zw_tv != null)
			{
				_zw_tv.setText("无");
				_zw_tv.setTextSize(19.0f);
				_zw_tv.setTextColor(Color.parseColor("#000000"));
				_zw_tv.setTextIsSelectable(true);
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.weight = 1.0f;// 充满布局
				_zw_value.addView(_zw_tv, lp);
				lp = null;
			}
		}

		if (!_fj_IsHaveData)
		{// 没有附件数据时
			_fj_value = new LinearLayout(_context);
			if (_fj_value != null)
			{
				_fj_value.setOrientation(LinearLayout.HORIZONTAL);// 设置布局水平
				_fj_value.setGravity(Gravity.CENTER_VERTICAL);// 竖直方向，居中
				_fj_value.setPadding(20, 0, 0, 0);
				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				_fj_value_right.addView(_fj_value, lp);
				lp = null;
			}
			_fj_tv = getWJView(_typeface, "", false);
			if (_fj_tv != null)
			{
				_fj_tv.setText("无");
				_fj_tv.setTextSize(19.0f);
				_fj_tv.setTextColor(Color.parseColor("#000000"));
				_fj_tv.setTextIsSelectable(true);
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.weight = 1.0f;// 充满布局
				_fj_value.addView(_fj_tv, lp);
				lp = null;
			}
		}
	}

	private void initView()
	{
		if (_typeface == null)
			_typeface = null;
		// The root is a vertical column with two horizontal rows, each holding a red title on the
		// left and a vertical value column on the right.
		_view = new LinearLayout(_context);
		if (_view != null)
		{
			_view.setOrientation(LinearLayout.VERTICAL);
			int padding = LWFlowUtil.dip2px(_context, 3.0f);
			// Side padding comes from LWFlowUtil.dip2px with 3.0f, while the top and bottom values
			// are the fixed numbers 30 and 40.
			_view.setPadding(padding, 30, padding, 40);
		}
		/** 正文 */
		_zw_ll = new LinearLayout(_context);// 创建正文布局
		if (_zw_ll != null)
		{
			_zw_ll.setOrientation(LinearLayout.HORIZONTAL);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 10;
			// The main-text row has a bottom margin of 60, and the attachment row below it has 40.
			lp.bottomMargin = 60;
			_view.addView(_zw_ll, lp);
			lp = null;
		}
		// 正文标题
		_zw_title = getWJView(_typeface, "", false);
		if (_zw_title != null)
		{
			_zw_title.setText("正文:");
			_zw_title.setTextColor(Color.parseColor("#B01D16"));
			_zw_title.setTextSize(20.0f);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_zw_ll.addView(_zw_title, lp);
			lp = null;
		}
		// 正文
		_zw_value_right = new LinearLayout(_context);
		if (_zw_value_right != null)
		{
			_zw_value_right.setOrientation(LinearLayout.VERTICAL);
			_zw_value_right.setGravity(Gravity.CENTER_VERTICAL);
			_zw_value_right.setPadding(20, 0, 0, 0);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			_zw_ll.addView(_zw_value_right, lp);
			lp = null;
		}
		/** 附件 */
		_fj_ll = new LinearLayout(_context);// 创建附件布局
		if (_fj_ll != null)
		{
			_fj_ll.setOrientation(LinearLayout.HORIZONTAL);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 10;
			lp.bottomMargin = 40;
			_view.addView(_fj_ll, lp);
			lp = null;
		}
		// 附件标题
		_fj_title = getWJView(_typeface, "", false);
		if (_fj_title != null)
		{
			_fj_title.setText("附件:");
			_fj_title.setTextColor(Color.parseColor("#B01D16"));
			_fj_title.setTextSize(20.0f);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_fj_ll.addView(_fj_title, lp);
			lp = null;
		}
		// 附件
		_fj_value_right = new LinearLayout(_context);
		if (_fj_value_right != null)
		{
			_fj_value_right.setOrientation(LinearLayout.VERTICAL);
			_fj_value_right.setGravity(Gravity.CENTER_VERTICAL);
			_fj_value_right.setPadding(20, 0, 0, 0);
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			_fj_ll.addView(_fj_value_right, lp);
			lp = null;
		}

	}

	@Override
	public View getView()
	{
		return _view;
	}

	@Override
	public void setAttachments(lwfpattachment[] ments)
	{
		_ments = ments;
	}

	@Override
	public void setOnAttachmentClick(onAttachmentClickListener listener)
	{
		_listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// Taps are ignored without a listener. Only file rows register this listener, and each
		// carries an Integer tag, so the parse yields the _ments index.
		if (_listener != null)
		{
			_listener.onAttachmentClick(v, Integer.valueOf(v.getTag().toString()));
		}
	}

	/**
	 * 
	 * @Title: getWJView
	 * @description 返回附件的TextView
	 * @param typeFace
	 *            设置字体样式 null则为系统默认样式
	 * @param fileStr
	 *            显示文字内容
	 * @param dline
	 *            TextView添加下划线
	 * @return 创建的TextView,失败时为null
	 */
	public TextView getWJView(Typeface typeFace, String fileStr, boolean dline)
	{
		try
		{
			// Returns null when there is no context, for example after OnDestroy, or if any step
			// throws; callers check for null before using the view.
			if (_context == null)
				return null;

			TextView textView = new TextView(_context);

			// 设置布局
			LinearLayout.LayoutParams layoutParams_hl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These params are replaced when callers add the view with their own lp.
			layoutParams_hl.setMargins(0, 0, 0, 5);
			textView.setLayoutParams(layoutParams_hl);
			// 设置文字
			textView.setText(Html.fromHtml(fileStr));
			// 设置文字类型
			textView.setTypeface(typeFace);
			// 设置文字颜色
			textView.setTextColor(Color.parseColor("#000000"));
			// 设置文字大小
			textView.setTextSize(20.0f);
			// setFlags replaces all paint flags with the underline flag, so anti-aliasing is
			// switched back on right after it.
			if (dline)
			{
				// 设置下划线
				textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				// 抗锯齿
				textView.getPaint().setAntiAlias(true);
			}
		
			return textView;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public List<WJdata> getFJList()
	{
		// Returns the list that init fills; it is null before the first init and after OnDestroy.
		return fjList;
	}

	public List<WJdata> getZWList()
	{
		return zwList;
	}

}
