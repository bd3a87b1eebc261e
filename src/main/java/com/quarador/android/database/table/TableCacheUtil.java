/*
 * Keeps the text typed into workflow opinion boxes in a local TableDB row keyed by the process
 * flag, together with the current user flag. Each view's position in the list picks the column:
 * index 0 maps to nbyjText and index 1 maps to ldpsText, and any later index is ignored. The add
 * path attaches a TextWatcher to each view, and every non-empty change rewrites the row through
 * addCache. The load path reads that row back into the same views, so both calls must be given
 * views in the same order. The single-view overloads wrap the view in a one-element list, so it
 * always maps to nbyjText.
 */
package com.quarador.android.database.table;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.workflow.LWFlowEditView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程意见输入框的本地缓存
 */
public class TableCacheUtil
{
	/**
	 * 读取当前Activity指定的EditText缓存内容
	 *
	 * @param context
	 * @param nbyjEditView 内部用户意见控件
	 * @param flag         当前流程的唯一标记
	 */
	public static void loadEditTextCache(Context context, LWFlowEditView nbyjEditView, String flag)
	{
		// A null or empty flag returns at once and leaves the view untouched, since the flag is
		// the row id.
		if (context == null
				|| nbyjEditView == null
				|| flag == null
				|| "".equals(flag))
		{
			return;
		}
		// Wrapping the view as the only element gives it index 0, which selects the nbyjText
		// column.
		List<LWFlowEditView> editviews = new ArrayList<>();
		editviews.clear();
		editviews.add(nbyjEditView);
		loadEditTextCache(context, editviews, flag);
	}

	/**
	 * 读取当前Activity指定的EditText缓存内容
	 *
	 * @param context
	 * @param editviews 内部和联审控件列表
	 * @param flag      当前流程的唯一标记
	 */
	public static void loadEditTextCache(Context context, List<LWFlowEditView> editviews, String flag)
	{
		if (context == null
				|| editviews == null
				|| editviews.size() <= 0
				|| flag == null
				|| "".equals(flag))
		{
			return;
		}

		// Example: for a list [a, b], view a gets nbyjText and view b gets ldpsText. A third view
		// keeps str null and is never filled.
		for (int i = 0; i < editviews.size(); i++)
		{
			LWFlowEditView editView = editviews.get(i);
			if (editView != null)
			{
				EditText editText = editView.getEditTextView();
				if (editText != null)
				{
					try
					{
						QueryBuilder qb = LDBHelper.getQueryBuilder(context, TableDB.class);
						String str = null;
						String userName = Global.getInstance().getUserflag();
						// With no user flag the builder has no where clause, so every TableDB row
						// is read. Each row with non-empty text then overwrites the box in turn,
						// and the last one wins.
						if (userName != null && !"".equals(userName))
						{
							qb.where().eq("userName", userName).and().eq("id", flag);
						}
						List tableDBs = LDBHelper.query(context, TableDB.class, qb.prepare());
						for (Object object : tableDBs)
						{
							TableDB tableDB = (TableDB) object;
							if (i == 0)
							{
								str = tableDB.getNbyjText();

							}
							else if (i == 1)
							{
								str = tableDB.getLdpsText();
							}
							// Stored text that is null or empty leaves whatever the box already
							// shows.
							if (str != null && !"".equals(str))
							{
								editText.setText(str);
							}
						}
					}
					catch (Exception e)
					{

					}
				}
			}
		}
	}

	/**
	 * 给当前Activity指定的EditText添加缓存
	 *
	 * @param context
	 * @param nbyjEditView 内部用户意见控件
	 * @param flag         当前流程的唯一标记
	 */
	public static void addEditTextCache(Context context, LWFlowEditView nbyjEditView, final String flag)
	{
		if (context == null
				|| nbyjEditView == null
				|| flag == null
				|| "".equals(flag))
		{
			return;
		}
		List<LWFlowEditView> editviews = new ArrayList<>();
		editviews.clear();
		editviews.add(nbyjEditView);
		addEditTextCache(context, editviews, flag);
	}

	/**
	 * 给当前Activity指定的EditText添加缓存
	 *
	 * @param context
	 * @param editviews 内部和联审控件列表
	 * @param flag      当前流程的唯一标记
	 */
	public static void addEditTextCache(final Context context,
	                                    List<LWFlowEditView> editviews,
	                                    final String flag)
	{
		if (context == null
				|| editviews == null
				|| editviews.size() <= 0
				|| flag == null
				|| "".equals(flag))
		{
			return;
		}
		for (int i = 0; i < editviews.size(); i++)
		{
			LWFlowEditView editView = editviews.get(i);
			if (editView != null)
			{
				EditText editText = editView.getEditTextView();
				if (editText != null)
				{
					// Copies the loop index into a final local so the anonymous watcher can pass
					// it on as the column selector.
					final int j = i;
					editText.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{

						}

						@Override
						public void afterTextChanged(Editable s)
						{
							// Empty text is not written, so clearing a box keeps the last
							// non-empty text in the cache.
							if (s != null && !"".equals(s.toString()))
							{
								addCache(context, flag, s.toString(), j);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Rebuilds the row for flag with value placed in the column chosen by i, keeping the other
	 * view's text. Example: the row F holds nbyj "agree", and typing "ok" in view 1 copies
	 * "agree", deletes row F, then creates F with nbyj "agree" and ldps "ok".
	 */
	private static void addCache(Context context, String flag, String value, int i)
	{
		try
		{
			String userName = Global.getInstance().getUserflag();

			QueryBuilder qb = LDBHelper.getQueryBuilder(context, TableDB.class);
			TableDB tableDB = new TableDB();
			// When no builder is available the table is created instead, and the new row carries
			// only this view's text.
			if (qb == null)
			{
				LDBHelper.createTable(context, TableDB.class);
			}
			else
			{
				// both views share one row per flag, keep the other view's text
				qb.where().eq("id", flag);
				List oldDBs = LDBHelper.query(context, TableDB.class, qb.prepare());
				if (oldDBs != null && oldDBs.size() > 0)
				{
					TableDB oldDB = (TableDB) oldDBs.get(0);
					tableDB.setNbyjText(oldDB.getNbyjText());
					tableDB.setLdpsText(oldDB.getLdpsText());
				}
			}
			// The old row is removed before create because id is the primary key, so a second
			// insert with the same flag would clash.
			removeEditTextCache(context, flag);
			tableDB.setId(flag);
			if (userName != null && !"".equals(userName))
			{
				tableDB.setUserName(userName);
			}

			// Any i other than 0 or 1 recreates the row with only the copied texts.
			if (i == 0)
			{
				tableDB.setNbyjText(value);
			}
			else if (i == 1)
			{
				tableDB.setLdpsText(value);
			}
			LDBHelper.create(context, TableDB.class, tableDB);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Deletes the rows for id that belong to the current user. With a null user flag the query has
	 * no filter, so every TableDB row is deleted. An empty user flag is still used as a filter.
	 */
	public static void removeEditTextCache(Context context, String id)
	{
		if (context == null || id == null || "".equals(id))
		{
			return;
		}
		try
		{
			QueryBuilder qb = LDBHelper.getQueryBuilder(context, TableDB.class);
			// A null builder means nothing is queried or deleted.
			if (qb != null)
			{
				String userName = Global.getInstance().getUserflag();
				if (userName != null)
				{
					qb.where().eq("userName", userName).and().eq("id", id);
				}
				List tableDBs = LDBHelper.query(context, TableDB.class, qb.prepare());
				LDBHelper.delete(context, TableDB.class, tableDBs);
			}
		}
		catch (Exception e)
		{

		}
	}
}
