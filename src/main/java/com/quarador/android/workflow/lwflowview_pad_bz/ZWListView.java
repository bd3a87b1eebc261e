/*
 * Wraps a ZWLayout panel that lists WJdata entries, as either the main-text list or the attachment
 * list, so it can be hosted as an LFView. Callers set the type and the list and then call init,
 * which builds the panel, titles it by type, binds a ZWAdapter and registers this class for the
 * panel's button and item clicks. Those clicks go on to an OnZWItemClickListener: the button as
 * onClose, and an item as onZWItemClick with its WJdata and the type. OnDestroy releases the
 * panel, the list and the adapter.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.workflow.fj.WJdata;

import java.util.List;

/**
 * Description:正文/附件列表视图
 */
public class ZWListView extends LFView implements OnZWLayoutButtonClickListener, OnZWLayoutListItemClickListener {

    private Context context = null;

    private ZWLayout view = null;
    private List<WJdata> zwList = null;
    private ZWAdapter zwAdapter = null;
    private OnZWItemClickListener onZWItemClickListener = null;

    private int type = 0;//0:正文,1:附件

    public ZWListView(Context context) {
        super(context);
        this.context = context;
    }

    public List<WJdata> getZwList() {
        return zwList;
    }

    public void setOnZWItemClickListener(OnZWItemClickListener onZWItemClickListener) {
        this.onZWItemClickListener = onZWItemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only stores the reference. The adapter sees a new list only when init or refresh runs.
     */
    public void setZwList(List<WJdata> zwList) {
        this.zwList = zwList;
    }

    /**
     * setType and setZwList must be called first, because initUI reads both to pick the title and
     * fill the adapter.
     */
    @Override
    public void init() {
        initUI();
        regEvent(true);
    }

    private void initUI() {
        if (context == null) {
            return;
        }
        // An existing panel is reused, so a second init keeps the same view, but a fresh adapter
        // is still created and bound each time.
        if (view == null) {
            view = new ZWLayout(context);
        }
        if (view == null) {
            return;
        }
        // Type 0 gives the title "正文"; any other value, not only 1, gives "附件".
        view.setTitle((type == 0 ? "正文" : "附件"));
        zwAdapter = new ZWAdapter(context);
        view.setListViewAdapter(zwAdapter);
        zwAdapter.setZwList(zwList);
    }

    private void regEvent(boolean b) {
        if (b) {
            if (view != null) {
                view.setOnZWLayoutButtonListener(this);
                view.setOnZWLayoutListItemListener(this);
            }
        } else {
            if (view != null) {
                view.setOnZWLayoutButtonListener(null);
                view.setOnZWLayoutListItemListener(null);
            }
        }
    }

    @Override
    public void refresh() {
        // Hands the current zwList to the adapter again. Before init zwAdapter is still null, so
        // nothing happens.
        if (zwAdapter != null) {
            zwAdapter.setZwList(zwList);
        }
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public FormParameter getFormParameter() {
        // Returns parameters with the title flag turned off; ZWLayout shows its own title set in
        // initUI.
        FormParameter formParameter = new FormParameter();
        formParameter.setShowtitle(false);
        return formParameter;
    }

    @Override
    public void onZWLayoutButtonClick(View v) {
        if (onZWItemClickListener != null) {
            onZWItemClickListener.onClose(v);
        }
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        if (view != null) {
            view.onDestory();
            view = null;
        }
        zwList = null;
        if (zwAdapter != null) {
            zwAdapter.onDestory();
            zwAdapter = null;
        }
        regEvent(false);
    }

    @Override
    public void onZWLayoutListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes zwList directly, so the adapter's rows are expected to follow
        // zwList's order one to one.
        if (onZWItemClickListener != null) {
            onZWItemClickListener.onZWItemClick(zwList.get(position), type);
        }
    }
}
