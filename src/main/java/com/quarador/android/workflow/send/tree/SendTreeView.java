/*
 * Wraps a person-selection tree view, stretched to fill this view, and forwards tree parameters,
 * the scroll listener, selection reads, single deselection and clear-all to it. setTreeParam
 * connects the inner view's selection callback to this view's own listener, then reports the
 * parameter's preset selection once. Methods other than the constructor do nothing, or return
 * null, when there is no inner view.
 */
package com.quarador.android.workflow.send.tree;

import android.content.Context;

import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonFragment;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather;
import com.quarador.android.workflow.selectperson.SelectPersonTreeView;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.SendViewFather;

import java.util.List;

public class SendTreeView extends SendViewFather {
	private SelectPersonTreeView selectPersonTreeView;

	public SendTreeView(Context context, PhoneType phoneType) {
		super(context, phoneType);
		initUI(context);
	}

	private void initUI(Context context) {
		selectPersonTreeView = new SelectPersonTreeView(context, phoneType);
		addView(selectPersonTreeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void setTreeParam(LTreeParam treeParam) {
		// The parent call runs before the null check, so it also receives a null parameter.
		super.setTreeParam(treeParam);
		if (treeParam == null) {
			return;
		}
		if (selectPersonTreeView != null) {
			selectPersonTreeView.setTreeParam(treeParam);
			selectPersonTreeView.setOnSelectOneOrMorePersonListener(new SelectPersonTreeFather.OnSelectOneOrMorePersonListener() {

				@Override
				public void onSelectPerson(SelectPersonFragment fragment, List<LTreeNode> selectPerson) {
					// The listener field is read when each selection happens, not when this relay
					// is installed, so a listener set after setTreeParam still receives events.
					if (SendTreeView.this.onSelectOneOrMorePersonListener != null) {
						SendTreeView.this.onSelectOneOrMorePersonListener.onSelectPerson(fragment, selectPerson);
					}
				}
			});
		}
		// Reports the preset selection right away with a null fragment, so receivers must handle a
		// null fragment; without a listener this first report is dropped.
		if (onSelectOneOrMorePersonListener != null) {
			onSelectOneOrMorePersonListener.onSelectPerson(null, treeParam.getSelectData());
		}
	}

	@Override
	public void setOnSendListViewScrollListener(SelectPersonTreeFather.OnSendListViewScrollListener onSendListViewScrollListener) {
		super.setOnSendListViewScrollListener(onSendListViewScrollListener);
		if (selectPersonTreeView != null) {
			selectPersonTreeView.setOnSendListViewScrollListener(onSendListViewScrollListener);
		}
	}

	@Override
	public List<LTreeNode> getSelectList() {
		if (selectPersonTreeView != null) {
			return selectPersonTreeView.getSelectList();
		}
		// Null rather than an empty list, so callers must check it.
		return null;
	}

	@Override
	public void unSelectPerson(LTreeNode treeNode) {
		// A null node is ignored and never reaches the inner view.
		if (treeNode == null) {
			return;
		}
		if (selectPersonTreeView != null) {
			this.selectPersonTreeView.removeBeanById(treeNode);
		}
	}

	@Override
	public void delAll() {
		if (selectPersonTreeView != null) {
			selectPersonTreeView.delAll();
		}
	}
}
