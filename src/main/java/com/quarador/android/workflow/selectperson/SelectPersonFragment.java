/*
 * Pager page wrapping one person-selection view. Its setters store the list type, phone type,
 * client name, tree parameter and listeners, and onCreate builds either a tree view or a flat list
 * from them. The selection callbacks from the built view are forwarded with this fragment as their
 * source, so a container can tell which tab a selection came from. getSelectList returns the
 * view's selected nodes after cutting each display name at its first "(".
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.view.View;

import com.quarador.android.widget.lviewpage.FragmentView;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather.OnSelectOneOrMorePersonListener;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather.OnSelectOrUnSelectPersonForOtherTabListener;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather.OnSendListViewScrollListener;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.ListType;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.list.SendOneListView;

import java.util.List;

public class SelectPersonFragment extends FragmentView {

	private Context mContext = null;
	
	private LTreeParam treeParam;
	private String clientName;
	private PhoneType phoneType;

	private SelectPersonTreeFather treeView;

	private OnSelectOneOrMorePersonListener oneOrMorePersonListener;

	private OnSendListViewScrollListener onSendListViewScrollListener;
	private OnSelectOrUnSelectPersonForOtherTabListener onSelectOrUnSelectPersonForOtherTabListener;

	private ListType type;
	
	public SelectPersonFragment(Context context) 
	{
		super(context);
		mContext = context;
	}
	
	public void setOnSelectOneOrMorePersonListener(OnSelectOneOrMorePersonListener listener) {
		this.oneOrMorePersonListener = listener;
	}

	public void setOnSelectOrUnSelectPersonForOtherTabListener(OnSelectOrUnSelectPersonForOtherTabListener listener) {
		this.onSelectOrUnSelectPersonForOtherTabListener = listener;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setPhoneType(PhoneType phoneType) {
		this.phoneType = phoneType;
	}

	public void setTreeParam(LTreeParam treeParam) {
		this.treeParam = treeParam;
	}

	public void setType(ListType type) {
		this.type = type;
	}

	/**
	 * Must run before onCreateView and getSelectList, since treeView is null until initUI builds
	 * it.
	 */
	@Override
	public void onCreate() {
		initUI();
	}

	@Override
	public View onCreateView(Context context) {
		// Returns null if onCreate has not run yet or onDestroy has already cleared the view.
		return treeView;
	}

	@Override
	public void onDestroyView() {
		
	}
	
	/**
	 * After this, getTreeView returns null and getSelectList returns null.
	 */
	@Override
	public void onDestroy() {
		treeParam = null;
		treeView = null;
		mContext = null;
	}

	@Override
	public void onStart() 
	{
		
	}

	@Override
	public void onStop() 
	{
		
	}


	public SelectPersonTreeFather getTreeView() {
		return treeView;
	}

	public void setOnSendListViewScrollListener(OnSendListViewScrollListener scrollListener) {
		this.onSendListViewScrollListener = scrollListener;
	}

	private void initUI() {
		// Only ListType.Tree builds the tree view; every other value, including an unset null
		// type, builds SendOneListView.
		if (type == ListType.Tree) {
			treeView = new SelectPersonTreeView(mContext, phoneType);
		} else  {
			treeView = new SendOneListView(mContext, phoneType);
		}

		// The scroll listener is handed over as it stands now, so it must be set before onCreate;
		// setting it later does not reach the view.
		treeView.setOnSendListViewScrollListener(onSendListViewScrollListener);

		// These wrappers read the fragment's listener fields only when a callback fires, so
		// setters called after onCreate still take effect, and the fragment argument is always
		// replaced with this fragment.
		treeView.setOnSelectOneOrMorePersonListener(new OnSelectOneOrMorePersonListener() {
			@Override
			public void onSelectPerson(SelectPersonFragment fragment, List<LTreeNode> selectPerson) {
				if (oneOrMorePersonListener != null) {
					oneOrMorePersonListener.onSelectPerson(SelectPersonFragment.this, selectPerson);
				}
			}
		});

		treeView.setOnSelectOrUnSelectPersonForOtherTabListener(new OnSelectOrUnSelectPersonForOtherTabListener() {
			@Override
			public void onSelectOrUnSelectPersons(SelectPersonFragment selectPersonFragment, List<String> personCodes, boolean isSelect) {
				if (onSelectOrUnSelectPersonForOtherTabListener != null) {
					onSelectOrUnSelectPersonForOtherTabListener.onSelectOrUnSelectPersons(SelectPersonFragment.this, personCodes, isSelect);
				}
			}
		});

		// clientName and treeParam are copied only here, so changing them after onCreate does not
		// update the view.
		treeView.setClientName(clientName);
		treeView.setTreeParam(treeParam);
	}

	/**
	 * Edits the returned nodes' names in place: "Name (Dept)" becomes "Name " with its trailing
	 * space kept, and a name without "(" is left unchanged.
	 */
	public List<LTreeNode> getSelectList() {
		if (treeView != null) {
			List<LTreeNode> list = treeView.getSelectList();
			for (int i = 0; i < list.size(); i++) {
				String text = list.get(i).getShowName();
				if (text.contains("(")) {
					text = text.substring(0, text.indexOf("("));
					list.get(i).setShowName(text);
				}
			}
			return list;
		}
		return null;
	}
}
