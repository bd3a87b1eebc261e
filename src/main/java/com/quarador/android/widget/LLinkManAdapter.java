/*
 * Adapts an in-memory list of contact entries (LLinkManData) to a sorted, checkable list through
 * the LSortListAdapter hooks. Callers fill it with addData, which skips entries with a blank id or
 * name and any id already present, and then call sort. The base class reads rows back by position
 * through getDataCount, getItemData, getItemDataId and getSortString. getView builds or reuses an
 * LLinkManItem for each row and loads its head icon from the addressHeadIconTable table by user
 * id, clipped to an oval, or falls back to the default icon.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.addressHeadIconTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LLinkManAdapter extends LSortListAdapter {
	private Context _context = null;

	private List<LLinkManData> _datas = null;
	/**
	 * Inverse of the last setSingleCheck value; it is read only when a new row view is built, so
	 * recycled views keep the mode they were created with.
	 */
	private boolean _multiSelection = true;

	/**
	 * Returned by getIcon when no stored icon is found, and handed to each newly built row, so it
	 * should be set before rows are first drawn.
	 */
	private Bitmap _defaulticon = null;

	public LLinkManAdapter(Context context) {
		super(context);
		_context = context;
		_datas = new ArrayList<LLinkManData>();
	}

	/**
	 * 从地址本数据表中获取头像信息
	 */
	private addressHeadIconTable getHeadIconByUserId(String userid) {
		// A null or empty id returns null without touching the database.
		if (null == userid || "".equals(userid))
			return null;

		try {
			// Fetches the first row whose "userid" column equals the id; a null builder or any
			// exception also yields null, so a missing icon and a query failure look the same to
			// getIcon.
			QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, addressHeadIconTable.class);
			if (queryBuilder != null) {
				queryBuilder.where().eq("userid", userid);
				return LDBHelper.queryForFirst(_context, addressHeadIconTable.class, queryBuilder.prepare());
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 得到椭圆形的图片
	 */
	private Bitmap getOvalBitmap(Bitmap tempBitmap) {
		try {
			if (tempBitmap != null) {
				final Rect rect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
				Bitmap bitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				if (bitmap != null) {
					final RectF rectF = new RectF(rect);
					Canvas canvas = new Canvas(bitmap);
					// Clears the new bitmap to fully transparent, so every pixel outside the oval
					// keeps alpha 0.
					canvas.drawARGB(0, 0, 0, 0);
					final Paint paint = new Paint();
					paint.setAntiAlias(true);
					canvas.drawOval(rectF, paint);
					// SRC_IN keeps source pixels only where the oval was painted; the oval fills
					// the whole bounds, so a 100x60 picture becomes a 100-wide, 60-high ellipse
					// rather than a circle.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(tempBitmap, rect, rect, paint);
					return bitmap;
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 获取头像信息
	 */
	private Bitmap getIcon(String userid) {
		try {
			if (!TextUtils.isEmpty(userid)) {
				addressHeadIconTable model = getHeadIconByUserId(userid);
				if (model != null && model.getIcon() != null) {
					// If the bytes cannot be decoded the result is null and the default icon is
					// returned; a null from getOvalBitmap is returned as is.
					Bitmap bitmap = BitmapFactory.decodeByteArray(model.getIcon(), 0, model.getIcon().length);
					if (bitmap != null) {
						return getOvalBitmap(bitmap);
					}
				}
			}
		} catch (Exception ex) {
		}
		return _defaulticon;
	}

	public void setDefaultHeadIcon(Bitmap value) {
		_defaulticon = value;
	}

	public LLinkManData removeSel(String addressid) {
		try {
			if (!TextUtils.isEmpty(addressid)) {
				if (_datas != null) {
					for (int i = 0; i < _datas.size(); i++) {
						// Matches by address id, clears that id's check state in the base class,
						// refreshes the list and returns the entry, which stays in the list.
						if (addressid.equals(_datas.get(i).getAddressid())) {
							setCheckedById(addressid, false);
							notifyDataSetInvalidated();
							return _datas.get(i);
						}
					}
				}
			}
		} catch (Exception ex) {

		}
		return null;
	}

	public void removeAll() {
		if (_datas != null) {
			// Clears entries without notifying the list of the change.
			_datas.clear();
		}
	}

	public void sort() {
		try {
			Collections.sort(_datas, new LLinkManSortComparator());
		} catch (Exception ex) {

		}
	}

	public synchronized void updateIconByName(String name, Bitmap bitmap) {
		try {
			if (!TextUtils.isEmpty(name) && bitmap != null) {
				if (_datas != null) {
					for (int i = 0; i < _datas.size(); i++) {
						if (name.equals(_datas.get(i).getName())) {
							break;
						}
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	public synchronized void addData(String id, String userid, String addressid, String name, String mobile, String tel) {
		try {
			if (_datas != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
				// Duplicates are detected by a linear scan on id, so adding n entries costs on the
				// order of n squared comparisons.
				for (int i = 0; i < _datas.size(); i++) {
					if (id.equals(_datas.get(i).getId())) {
						return;
					}
				}
				LLinkManData model = new LLinkManData();
				model.setId(id);
				model.setUserid(userid);
				model.setAddressid(addressid);
				model.setName(name);
				model.setMobile(mobile);
				model.setTel(tel);
				_datas.add(model);
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void setSingleCheck(boolean value) {
		// Kept as the inverse before the base class records single-check mode.
		_multiSelection = !value;
		super.setSingleCheck(value);
	}

	@Override
	public int getDataCount() {
		if (_datas != null) {
			return _datas.size();
		}
		return 0;
	}

	@Override
	public Object getItemData(int position) {
		// Positions at or past the end return null.
		if (_datas != null && position < _datas.size()) {
			return _datas.get(position);
		}
		return null;
	}

	@Override
	public String getItemDataId(int position) {
		if (_datas != null && position < _datas.size()) {
			return _datas.get(position).getAddressid();
		}
		return null;
	}

	@Override
	public String getItemDataText(int position) {
		if (_datas != null && position < _datas.size()) {
			return _datas.get(position).getName();
		}
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public String getSortString(int position) {
		if (_datas != null && position < _datas.size()) {
			return _datas.get(position).getName();
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Object data, boolean check) {
		try {
			if (data == null || !(data instanceof LLinkManData))
				return null;

			LLinkManData itemData = (LLinkManData) data;
			if (itemData == null)
				return null;

			// Default icon and selection mode are applied only when no recycled view is supplied.
			if (convertView == null) {
				convertView = new LLinkManItem(_context, _multiSelection);
				((LLinkManItem) convertView).setDefaultHeadIcon(_defaulticon);
			}
			if (convertView == null)
				return null;

			// The icon is looked up and decoded from the database on every bind, including
			// recycled rows.
			if (convertView instanceof LLinkManItem) {
				((LLinkManItem) convertView).setIcon(getIcon(itemData.getUserid()));
				((LLinkManItem) convertView).setName(itemData.getName());
				((LLinkManItem) convertView).setPhone(itemData.getMobile(), itemData.getTel());
				((LLinkManItem) convertView).setChecked(check);
			}
			return convertView;
		} catch (Exception ex) {

		}
		// Any exception while binding makes the row view null.
		return null;
	}
}
