/*
 * Abstract layout base for the person-selection panels of the send screen. It holds the list type,
 * device type, tree parameters and listeners set from outside. Subclasses supply the selection
 * itself: removing one node, reporting the current selection and clearing it. A lazily built,
 * non-cancellable loading dialog and a Handler bound to the constructing thread are shared with
 * subclasses.
 */
package com.quarador.android.workflow.send;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;

import java.util.List;

public abstract class SendViewFather extends LinearLayout {
	protected Context mContext;
	protected Handler handler;
	private LProgressDialog progressDialog;

	protected LTreeParam treeParam;
	protected ListType type;
	protected PhoneType phoneType;
	protected SelectPersonTreeFather.OnSendListViewScrollListener onSendListViewScrollListener;
	protected SelectPersonTreeFather.OnSelectOneOrMorePersonListener onSelectOneOrMorePersonListener;

	public SendViewFather(Context context,PhoneType type) {
		super(context);
		
		this.phoneType = type;
		this.mContext = context;
		// Bound to the constructing thread's Looper, so the view must be built on the main thread
		// for posts to update views.
		handler = new Handler();
	}
	
	public void setType(ListType type){
		this.type = type;
	}

	public void setOnSendListViewScrollListener(
			SelectPersonTreeFather.OnSendListViewScrollListener onSendListViewScrollListener) {
		this.onSendListViewScrollListener = onSendListViewScrollListener;
	}

	public void setOnSelectOneOrMorePersonListener(
			SelectPersonTreeFather.OnSelectOneOrMorePersonListener onSelectOneOrMorePersonListener) {
		this.onSelectOneOrMorePersonListener = onSelectOneOrMorePersonListener;
	}

	public void setTreeParam(LTreeParam treeParam) {
		this.treeParam = treeParam;
	}

	public void showLoadingNotice() {
		// One dialog per view, created on first use and reused afterwards.
		if (progressDialog == null) {
			progressDialog = new LProgressDialog(mContext);
			progressDialog.setText("数据加载中");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public void cancelLoadingNotice() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public abstract void unSelectPerson(LTreeNode node);

	public abstract List<LTreeNode> getSelectList();

	public abstract void delAll();
}
