/*
 * Builds a list dialog of contact actions on top of LAlert: a colored title bar above a vertical
 * list of rows, each with a title, an optional icon and a number. A row's type decides what a tap
 * does: type 0 places a phone call, type 1 opens a messaging app, and type -1 reports title and
 * value to the registered OnCallHelperItemClickListener. setPhone, setMsg and addCall update a
 * matching row when one exists and otherwise append one. A tap on an enabled row runs its action
 * and then closes the dialog.
 */
package com.quarador.android.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;

public class callHelper implements View.OnClickListener {
	/**
	 * 上下文环境
	 */
	private Context _context = null;
	/**
	 * 手机当前的像素密度
	 */
	private float _density = 1.0f;
	/**
	 * AlertDailog
	 */
	private LAlert _alert = null;
	/**
	 * 标题
	 */
	private TextView _title = null;
	/**
	 * 数据展示容器
	 */
	private LinearLayout _body = null;
	/**
	 * CallHelper回调事件监听
	 */
	private OnCallHelperItemClickListener _clickListener = null;

	/**
	 * All views are built here. A null context leaves _alert, _title and _body null, and then
	 * show, setName and the list methods do nothing.
	 */
	public callHelper(Context context) {
		this._context = context;
		this.init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		try {
			this._density = FrameworkManager.getInstance().getDensity();
			if (this._context != null) {
				this._alert = new LAlert(this._context);
				if (this._alert != null) {
					this._alert.setCancelable(true);
					this._alert.setCanceledOnTouchOutside(true);
					// This is the window width less a margin of 80 density units, divided by
					// density. For example, a 1080 px window at density 3.0 gives (1080 - 240) /
					// 3.0 = 280.
					this._alert.setWidth((int) ((FrameworkManager.getInstance().getWinwidth() - (int) (80 * this._density)) / this._density));
					this._alert.setAlpha(0.9f);
					this._alert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					this._alert.setDialogGravity(Gravity.CENTER);
					this._alert.setTitleVisibility(View.GONE);
					this._alert.setBottomVisibility(View.GONE);
					this._alert.setFilletRadius(4.0f);
					LinearLayout body = this._alert.getBodyView();
					if (body != null) {
						body.setPadding(0, 0, 0, (int) (this._density * 4));
						LBorderLinearLayout title = new LBorderLinearLayout(this._context);
						title.setFilletRadius(4.0f, 4.0f, 0f, 0f);
						title.setBackgroundColor(Color.parseColor("#7ecafe"));
						title.setBorderColor(Color.parseColor("#7ecafe"));
						this._title = new TextView(this._context);
						if (this._title != null) {
							this._title.setGravity(Gravity.CENTER);
							this._title.setTextSize(UIManager.getInstance().FontSize16);
							this._title.setTextColor(Color.WHITE);
							title.addView(this._title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						}
						// The title bar is 50 density units tall, e.g. 150 px at density 3.0, the
						// same height addItem gives each row.
						body.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * this._density)));
						// _body only ever receives rows from addItem, so getCount is the number of
						// rows.
						this._body = new LinearLayout(this._context);
						if (this._body != null) {
							this._body.setOrientation(LinearLayout.VERTICAL);
							body.addView(this._body, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 资源回收
	 */
	public void OnDestroy() {
		// After this, show() no longer displays anything, and callPhone and sendMsg return early
		// because _context is null.
		if (this._alert != null) {
			if (this._alert.isShowing())
                this._alert.cancel();
			this._alert = null;
		}
		this._clickListener = null;
		this._context = null;
	}

	/**
	 * 设置OnCallHelperItemClickListener监听
	 *
	 * @param _clickListener
	 */
	public void setOnCallHelperItemClickListener(OnCallHelperItemClickListener _clickListener) {
		this._clickListener = _clickListener;
	}

	/**
	 * 设置标题
	 *
	 * @param name
	 */
	public void setName(String name) {
		try {
			if (this._title != null)
                this._title.setText(name);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 移除所有以及添加的元素项
	 */
	public void removeAll() {
		if (this._body != null)
            this._body.removeAllViews();
	}

	/**
	 * 移除指定元素
	 *
	 * @param title
	 */
	public void removeItem(String title) {
		try {
			if (this._body == null || title == null || "".equals(title)) return;
			// Searches from the last row backwards and removes only the first match it meets,
			// which is the last row with that title; a null or empty title removes nothing.
			for (int i = this._body.getChildCount() - 1; i >= 0; i--) {
				if (this._body.getChildAt(i) == null) continue;
				if (this._body.getChildAt(i) instanceof itemView) {
					itemView item = (itemView) this._body.getChildAt(i);
					if (item == null) {
						continue;
					}
					if (title.equals(item.getTitle())) {
						this._body.removeViewAt(i);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 获取元素个数
	 *
	 * @return count
	 */
	public int getCount() {
		if (this._body != null)
			return this._body.getChildCount();
		return 0;
	}

	/**
	 * Type -1 rows are matched by title, so several callback rows can coexist. An existing row
	 * gets the new value and is disabled when that value is null or empty, which also detaches its
	 * click handling. The icon is used only when a new row is appended.
	 */
	public void addCall(String title, String phone, int imgID) {
		try {
			if (this._body != null) {
				for (int i = 0; i < this._body.getChildCount(); i++) {
					if (this._body.getChildAt(i) == null) continue;
					if (this._body.getChildAt(i) instanceof itemView) {
						itemView item = (itemView) this._body.getChildAt(i);
						if (item == null) {
							continue;
						}
						// addItem rejects null and empty titles, so getTitle() is never null here;
						// a null title argument matches nothing, and addItem then ignores it.
						if (-1 == item.getType() && item.getTitle().equals(title)) {
							item.setValue(phone);
							if (phone == null || "".equals(phone)) {
								item.setOnClickListener(null);
								item.setEnable(false);
							} else {
								item.setEnable(true);
								item.setOnClickListener(this);
							}
							return;
						}
					}
				}
			}
			this.addItem(-1, title, phone, imgID);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 添加指定项
	 *
	 * @param title
	 * @param phone
	 */
	public void setPhone(String title, String phone) {
		try {
			// Uses the bundled call_phone drawable as the icon.
			this.setPhone(title, phone, R.drawable.call_phone);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 添加或修改指定项
	 *
	 * @param title
	 * @param phone
	 */
	public void setPhone(String title, String phone, int imgID) {
		// Matches the first type 0 row whatever its title, and only this method appends one, so
		// there is at most one phone row. An update changes only its value and enabled state,
		// keeping its old title and icon.
		try {
			if (this._body != null) {
				for (int i = 0; i < this._body.getChildCount(); i++) {
					if (this._body.getChildAt(i) == null) continue;
					if (this._body.getChildAt(i) instanceof itemView) {
						itemView item = (itemView) this._body.getChildAt(i);
						if (item == null) {
							continue;
						}
						if (item.getType() == 0) {
							item.setValue(phone);
							if (phone == null || "".equals(phone)) {
								item.setOnClickListener(null);
								item.setEnable(false);
							} else {
								item.setEnable(true);
								item.setOnClickListener(this);
							}
							return;
						}
					}
				}
			}
			this.addItem(0, title, phone, imgID);
		} catch (Exception e) {
		} finally {
		}
	}

	public void setMsg(String title, String phone) {
		// Uses the bundled call_msg drawable as the icon.
		this.setMsg(title, phone, R.drawable.call_msg);
	}

	/**
	 * 添加或者修改指定项
	 *
	 * @param title
	 * @param phone
	 */
	public void setMsg(String title, String phone, int imgID) {
		// Same rule as setPhone for the single type 1 row: found whatever its title, updated in
		// place, or appended when none exists.
		try {
			if (this._body != null) {
				for (int i = 0; i < this._body.getChildCount(); i++) {
					if (this._body.getChildAt(i) == null) continue;
					if (this._body.getChildAt(i) instanceof itemView) {
						itemView item = (itemView) this._body.getChildAt(i);
						if (item == null) {
							continue;
						}
						if (1 == item.getType()) {
							item.setValue(phone);
							if (phone == null || "".equals(phone)) {
								item.setOnClickListener(null);
								item.setEnable(false);
							} else {
								item.setEnable(true);
								item.setOnClickListener(this);
							}
							return;
						}
					}
				}
			}
			this.addItem(1, title, phone, imgID);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 显示AlertDialog
	 */
	public void show() {
		if (this._alert != null)
			this._alert.show();
	}

	/**
	 * 启用图文软件发送信息
	 *
	 * @param number 手机号
	 */
	public void sendMsg(String number) {
		try {
			if (this._context == null) return;
			// Opens whichever app handles the smsto: URI with the number filled in; any failure,
			// such as no app handling it, is swallowed.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + number));
			this._context.startActivity(intent);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 启用拨打电话
	 *
	 * @param phoneNum 手机号
	 */
	public void callPhone(String phoneNum) {
		try {
			if (this._context == null) return;
			// ACTION_CALL dials at once instead of opening the dialer, and the platform requires
			// the CALL_PHONE permission for it; a refused start throws and is swallowed.
			// FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this._context.startActivity(intent);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 添加一项
	 *
	 * @param type  0以默认手机方式拨号;1以默认图文方式发送短信;-1回调事件
	 * @param title
	 * @param value 手机号
	 */
	private void addItem(int type, String title, String value, int imgID) {
		try {
			if (this._body == null || title == null || "".equals(title))
                return;
			itemView item = new itemView(this._context);
			item.setType(type);
			item.setTitle(title);
			item.setValue(value);
			item.setImageView(imgID);
			// A row with no number is shown greyed out and gets no click listener, so tapping it
			// neither acts nor closes the dialog.
			if (value == null || "".equals(value)) {
				item.setEnable(false);
			} else {
				item.setEnable(true);
				item.setOnClickListener(this);
			}
			this._body.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (this._density * 50)));
		} catch (Exception e) {
		} finally {
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Only rows with a non-empty value carry this listener, so getValue() here is a real
			// number or callback value.
			if (v != null && v instanceof itemView) {
				itemView item = (itemView) v;
				if (item != null) {
					if (item.getType() == 0)
						this.callPhone(item.getValue());
					else if (1 == item.getType())
						this.sendMsg(item.getValue());
					else if (this._clickListener != null)
						this._clickListener.onCallHelperItemClick(item.getTitle(), item.getValue());
				}
			}
			// The dialog is cancelled after every tap, even when the launch failed or no listener
			// is registered.
			if (this._alert != null)
				this._alert.cancel();
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * callHelper item
	 */
	private class itemView extends LBorderLinearLayout {

		private Context _context = null;
		/**
		 * 图标
		 */
		private ImageView _iv = null;
		/**
		 * 文本
		 */
		private TextView _tv = null;
		/**
		 * 手机当前像素密度
		 */
		private float _density = 1.0f;
		/**
		 * 类型:-1 回调点击事件;0 打电话;1 发短信
		 */
		private int _type = 0;
		/**
		 * 标题
		 */
		private String _title = null;
		/**
		 * 数据值:手机号
		 */
		private String _value = null;
		/**
		 * 启用状态
		 */
		private boolean _enable = true;

		public itemView(Context context) {
			super(context);
			this._context = context;
			this.init();
		}

		/**
		 * The icon starts hidden and appears only after setImageView receives an id other than -1;
		 * the text starts in the enabled color.
		 */
		private void init() {
			try {
				this._density = FrameworkManager.getInstance().getDensity();
				this.setOrientation(LinearLayout.HORIZONTAL);
				this.setGravity(Gravity.CENTER);
				this.setBorderVisibility(false, true, false, false);
				this.setBorderColor(Color.parseColor("#e4e4e4"));
				this.setBackgroundColor(Color.WHITE);
				this._iv = new ImageView(this._context);
				if (this._iv != null) {
					LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// The left margin is negative: -10 density units, e.g. -30 px at density 3.0.
					// The right margin of 8 units separates the icon from the text.
					LP.setMargins(-(int) (10 * this._density), 0, (int) (8 * this._density), 0);
					this._iv.setLayoutParams(LP);
					this._iv.setVisibility(View.GONE);
					this.addView(this._iv);
				}
				this._tv = new TextView(this._context);
				if (this._tv != null) {
					LinearLayout.LayoutParams Tv_LP = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					this._tv.setLayoutParams(Tv_LP);
					this._tv.setTextSize(UIManager.getInstance().FontSize16);
					this._tv.setTextColor(Color.parseColor("#16b5ed"));
					this.addView(this._tv);
				}
			} catch (Exception e) {
			} finally {
			}
		}

		public void setImageView(int imgID) {
			if (this._iv != null) {
				// -1 means no icon and hides the view; any other id is loaded and shown.
				if (-1 != imgID) {
					this._iv.setImageResource(imgID);
					this._iv.setVisibility(View.VISIBLE);
				} else
					this._iv.setVisibility(View.GONE);
			}
		}

		public boolean getEnable() {
			return this._enable;
		}

		/**
		 * Only records the flag and recolors the text. Whether taps act depends on the click
		 * listener that callHelper sets or clears alongside this call.
		 */
		public void setEnable(boolean enable) {
			this._enable = enable;
			if (this._tv != null) {
				if (this._enable)
					this._tv.setTextColor(Color.parseColor("#16b5ed"));
				else
					this._tv.setTextColor(Color.parseColor("#dedede"));
			}
		}

		public int getType() {
			return _type;
		}

		public void setType(int type) {
			this._type = type;
		}

		public String getTitle() {
			return _title;
		}

		public void setTitle(String title) {
			this._title = title;
			if (this._tv != null)
				this._tv.setText(title);
		}

		public String getValue() {
			return _value;
		}

		public void setValue(String value) {
			this._value = value;
		}

	}

	/**
	 * Receives taps on type -1 rows added through addCall, with the row's title and value.
	 */
	public interface OnCallHelperItemClickListener {
		void onCallHelperItemClick(String title, String value);
	}
}
