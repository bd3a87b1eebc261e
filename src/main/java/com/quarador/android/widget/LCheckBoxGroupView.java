/*
 * Builds a horizontal group of LCheckBox items, each added with an id, a label and a data object,
 * and lets callers read or set checked state by id or by label and collect the data of checked
 * items. Icon, icon size and cancel settings are stored on the group and copied into each box when
 * addItem runs, so they must be set before items are added to affect them. The group registers
 * itself as the change listener of each box it adds. In single-check mode it unchecks the others
 * when one is checked, and it then forwards every change to the group listener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

import java.util.ArrayList;
import java.util.List;

public class LCheckBoxGroupView extends LTitleViewGroup implements
		LCheckBox.OnLCheckBoxCheckedChangeListener {
	public LCheckBoxGroupView(Context context) {
		super(context);
		// Kept so addItem can build child boxes; OnDestroy clears it, after which addItem returns
		// without adding anything.
		_context = context;
		this.init();
	}

	private Context _context = null;

	private boolean _singleCheck = false;
	private boolean _cancle = true;
	/**
	 * Icon size handed to each new box; changing it later does not reach boxes already added.
	 */
	private int _szie = 24;
	/**
	 * Screen density used to turn the dp margins in addItem into pixels.
	 */
	private float _density = 1.0f;
	private int _checkedResource = 0;
	private int _uncheckResource = 0;
	private OnLCheckBoxGroupViewCheckedChangeListener _checkchangeListener = null;

	private void init() {
		_density = FrameworkManager.getInstance().getDensity();
		this.setOrientation(HORIZONTAL);
	}

	/**
	 * 事件注册
	 */
	public void setOnLCheckBoxGroupViewCheckedChangeListener(
			OnLCheckBoxGroupViewCheckedChangeListener listener) {
		_checkchangeListener = listener;
	}

	public void setReadOnly(boolean readOnly) {
		try {
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				if (view != null && view instanceof LCheckBox) {
					((LCheckBox) view).setReadOnly(readOnly);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 设置图标大小
	 */
	public void setIconSize(int size) {
		_szie = size;
	}

	/**
	 * 设置是否单选
	 */
	public void setSingleCheck(boolean isSingleCheck) {
		this._singleCheck = isSingleCheck;
	}

	/**
	 * 设置选项时的图标
	 * 
	 * @param checkedResource
	 *            checked图标ID
	 * @param unCheckResource
	 *            unchecked图标ID
	 */
	public void setIcon(int checkedResource, int unCheckResource) {
		_checkedResource = checkedResource;
		_uncheckResource = unCheckResource;
	}

	/**
	 * 添加单个选项
	 * 
	 * @param id
	 *            唯一ID
	 * @param text
	 *            显示的内容
	 * @param obj
	 *            此选项关联的对象
	 */
	public void addItem(int id, String text, Object obj) {
		try {
			if (text == null || "".equals(text)) {
				return;
			}
			if (_context == null) {
				return;
			}
			// An id already present in this view's hierarchy is ignored, so adding the same id
			// twice keeps the first box with its text and data.
			if (this.findViewById(id) == null) {
				LCheckBox checkBox = new LCheckBox(_context);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Margins of 2dp left, 4dp top, none right and 2dp bottom; at density 2.0 that
				// gives 4, 8, 0 and 4 pixels.
				param.setMargins((int) (2.0f * _density),
						(int) (4.0f * _density), 0, (int) (2.0f * _density));
				checkBox.setLayoutParams(param);

				// Custom icons are applied only when both resources are nonzero; otherwise the box
				// keeps its own icons.
				if (_checkedResource != 0 && _uncheckResource != 0) {
					checkBox.setIcon(_checkedResource, _uncheckResource);
				}
				checkBox.setId(id);
				checkBox.setText(text);
				checkBox.setData(obj);
				checkBox.setIconSize(_szie);
				checkBox.setCancle(_cancle);
				// Routes this box's changes to onLCheckBoxCheckedChange below, which applies
				// single-check and then notifies the group listener.
				checkBox.setOnLCheckBoxCheckedChangeListener(this);
				this.addView(checkBox);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 通过每个checkbox的ID获取data
	 */
	public Object getDataById(int id) {
		try {
			View view = this.findViewById(id);
			if (view != null && view instanceof LCheckBox) {
				return ((LCheckBox) view).getData();
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 获取本组中所有选中项
	 * 
	 * @return 返回本组中所有选中项
	 */
	public List<Object> getCheckedData() {
		// Stays null until a checked item is found, so the method returns null rather than an
		// empty list when nothing is checked or an exception occurs.
		List<Object> checkedData = null;
		try {
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				if (view != null && view instanceof LCheckBox) {
					if (((LCheckBox) view).getChecked()) {
						if (checkedData == null) {
							checkedData = new ArrayList<Object>();
						}
						if (checkedData != null) {
							checkedData.add(((LCheckBox) view).getData());
						}
					}
				}
			}
		} catch (Exception ex) {
			return null;
		}
		return checkedData;
	}

	/**
	 * 全部选中或取消选中
	 */
	public void setChecked(boolean isChecked) {
		try {
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				if (view != null && view instanceof LCheckBox) {
					// Only boxes whose state differs from isChecked are changed.
					if (((LCheckBox) view).getChecked() != isChecked) {
						((LCheckBox) view).setChecked(isChecked);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 通过View的ID设置是否选中
	 */
	public void setCheckedById(int id, boolean isChecked) {
		try {
			View view = this.findViewById(id);
			if (view != null && view instanceof LCheckBox) {
				if (((LCheckBox) view).getChecked() != isChecked) {
					((LCheckBox) view).setChecked(isChecked);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 通过View的显示内容设置是否选择
	 */
	public void setCheckedByText(String text, boolean isChecked) {
		try {
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				if (view != null && view instanceof LCheckBox) {
					// Only the first box whose label equals text is changed; the loop stops there.
					if (((LCheckBox) view).getText().equals(text)) {
						if (((LCheckBox) view).getChecked() != isChecked) {
							((LCheckBox) view).setChecked(isChecked);
						}
						break;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 通过ID获取是否选中
	 */
	public boolean getCheckedById(int id) {
		try {
			View view = this.findViewById(id);
			if (view != null && view instanceof LCheckBox) {
				return ((LCheckBox) view).getChecked();
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * 通过显示内容获取是否选中
	 */
	public boolean getCheckedByText(String text) {
		try {
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				if (view != null && view instanceof LCheckBox) {
					// Returns the state of the first box with a matching label; false when no
					// label matches.
					if (((LCheckBox) view).getText().equals(text)) {
						return ((LCheckBox) view).getChecked();
					}
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * 设置每项是否允许取消选中
	 */
	public void setAllowCancle(boolean cancle) {
		_cancle = cancle;
	}

	@Override
	public void OnDestroy() {
		// Detaches this group from every child box before clearing its own listener and context,
		// so boxes no longer call back into the group.
		for (int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildAt(i) != null
					&& this.getChildAt(i) instanceof LCheckBox) {
				((LCheckBox) this.getChildAt(i))
						.setOnLCheckBoxCheckedChangeListener(null);
			}
		}

		_checkchangeListener = null;
		_context = null;
		super.OnDestroy();
	}

	@Override
	public void onLCheckBoxCheckedChange(View view, boolean isChecked,
			Object obj) {
		if (view != null) {
			try {
				/**
				 * 单选时，如果当前选择的是单选，则把其它的全部取消选中
				 */
				if (_singleCheck) {
					if (isChecked) {
						// The box is read again by id to confirm it is still checked; then all
						// boxes are cleared and this one is checked again, leaving only it
						// checked.
						if (this.getCheckedById(view.getId())) {
							this.setChecked(false);
							this.setCheckedById(view.getId(), true);
						}
					}
				}
				// The group listener hears about every change in either mode, with the box's id
				// and its data object.
				if (_checkchangeListener != null) {
					_checkchangeListener.onLCheckBoxGroupViewCheckedChange(
							LCheckBoxGroupView.this, view.getId(), isChecked,
							obj);
				}
			} catch (Exception ex) {
			}
		}
	}

	public interface OnLCheckBoxGroupViewCheckedChangeListener {
		public void onLCheckBoxGroupViewCheckedChange(View group, int id,
				boolean isChecked, Object obj);
	}
}
