/*
 * Base panel for selection trees. It keeps the tree parameters, the selected nodes, the read-only
 * and lazy flags and the requested data type, while subclasses supply delAll and refreshAdapter.
 * The constructor creates an empty selectList, and setTreeParam appends any preselected nodes to
 * it. Once a scroll listener is registered, it watches the list view's touches and scroll state to
 * report the drag direction. A non-cancelable loading dialog is shared by showLoadingNotice and
 * cancelLoadingNotice.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.PhoneType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选人树界面父类
 */
public abstract class SelectPersonTreeFather extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener {
    protected Context mContext;//上下文对象
    protected LTreeParam treeParam;//树对象
    protected List<LTreeNode> selectList;//存储已经选择的数据
    protected List<LTreeNode> phoneOrganTreeNodes;
    protected String clientName = null;//请求客户端类型
    protected String serviceName = "leap";//请求服务名称
    protected int dataType = 0;//0表示请求组织架构，1表示请求人员
    protected boolean readOnly = false;//true表示只可用来显示，不可编辑，false表示可编辑
    protected List<LTreeNode> extendList;
    protected boolean lazy = false;
    protected OnSelectOneOrMorePersonListener onSelectOneOrMorePersonListener;
    private LProgressDialog progressDialog;
    protected Handler handler;
    protected ListView listView;
    protected OnSelectOrUnSelectPersonForOtherTabListener onSelectOrUnSelectPersonForOtherTabListener;
    protected OnSendListViewScrollListener onSendListViewScrollListener;//用于发送列表滚动监听之间传值
    protected int mFirstY;//滚动时Y方向上的位置
    protected int mTouchSlop;//滚动的距离
    //-1表示无滚动，0表示向下方向滚动，1表示向上方向滚动
    protected int direction = -1;
    /**
     * True while the list's first visible item is index 0; onTouch reports a downward drag only
     * then.
     */
    protected boolean isFirst = true;
    /**
     * True when the list is idle or flinging and false during a touch scroll; onTouch reports an
     * upward drag only when it is true.
     */
    protected boolean isFling = false;
    protected PhoneType phoneType;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            isFirst = true;
        } else {
            isFirst = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 空闲状态
                isFling = true;
                break;
            case SCROLL_STATE_FLING: // 惯性滑动
                isFling = true;
                break;
            default: // 触摸滚动
                isFling = false;
                break;
        }
    }

    public void setOnSelectOrUnSelectPersonForOtherTabListener(
            OnSelectOrUnSelectPersonForOtherTabListener onSelectOrUnSelectPersonForOtherTabListener) {
        this.onSelectOrUnSelectPersonForOtherTabListener = onSelectOrUnSelectPersonForOtherTabListener;
    }

    public void setOnSelectOneOrMorePersonListener(
            OnSelectOneOrMorePersonListener onSelectOneOrMorePersonListener) {
        this.onSelectOneOrMorePersonListener = onSelectOneOrMorePersonListener;
    }

    public void setOnSendListViewScrollListener(OnSendListViewScrollListener onSendListViewScrollListener) {
        this.onSendListViewScrollListener = onSendListViewScrollListener;
        // The slop is read only here, so mTouchSlop stays 0 until a scroll listener is registered.
        // The touch and scroll callbacks are attached only if listView is already set.
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        if (null != listView) {
            listView.setOnTouchListener(this);
            listView.setOnScrollListener(this);
        }
    }

    public List<LTreeNode> getSelectList() {
        return selectList;
    }

    /**
     * 根据选定的移除用户数据
     */
    public void removeBeanById(LTreeNode phoneOrganTreeNode) {
        removeSelectListByNode(phoneOrganTreeNode);
    }

    /**
     * 移除一个已选数据
     */
    public void removeSelectListByNode(LTreeNode phoneOrganTreeNode) {
        if (null != selectList) {
            Iterator<LTreeNode> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                LTreeNode node = iterator.next();
                // Matches by id rather than identity and removes only the first match. The loop
                // must break right after removing through the list rather than the iterator,
                // because advancing the iterator afterwards would throw
                // ConcurrentModificationException. The argument must be non-null.
                if (null != node && node.getId().equals(phoneOrganTreeNode.getId())) {
                    selectList.remove(node);
                    break;
                }
            }
        }
    }

    /**
     * 设置请求客户端类型参数
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * @param treeParam 树参数
     */
    public void setTreeParam(LTreeParam treeParam) {
        this.treeParam = treeParam;
        if (treeParam != null) {
            // Each call appends the preselected data again, so calling twice with the same
            // parameters duplicates those entries.
            extendList = treeParam.getSelectData();
            if (null != selectList && null != extendList)
                selectList.addAll(extendList);
            if (treeParam.getOperationParam() != null) {
                // Without an operation parameter, readOnly and lazy keep their current values.
                readOnly = treeParam.getOperationParam().isReadOnly();
                lazy = treeParam.getOperationParam().isLazy();
            }
            // dataType becomes 1 when there is no search bean or the type is 2 or 3, and 0
            // otherwise; for example, type 1 with a search bean gives 0.
            if (treeParam.getSearchBean() == null) {
                dataType = 1;
            } else {
                if (treeParam.getType() == 2 || treeParam.getType() == 3) {
                    dataType = 1;
                } else {
                    dataType = 0;
                }
            }
        }
    }

    public void showLoadingNotice() {
        // Built once and reused. Neither back nor an outside touch dismisses it, so
        // cancelLoadingNotice must be called to close it.
        if (progressDialog == null) {
            progressDialog = new LProgressDialog(mContext);
            progressDialog.setText("数据加载中");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void cancelLoadingNotice() {
        if (null != progressDialog) {
            progressDialog.cancel();
        }
    }

    public int getTreeSingleCheck() {
        if (null != treeParam && null != treeParam.getOperationParam()) {
            return treeParam.getOperationParam().getTreeSingleCheck();
        }
        // Defaults to 1 when no operation parameter is set.
        return 1;
    }

    /**
     * 删除所有已选数据
     */
    public abstract void delAll();

    /**
     * 当选中或取消选中前调用
     */
    public void onSelectPerson(LTreeNode phoneOrganTreeNode) {

    }

    /**
     * 选人界面Adapater刷新接口
     */
    public abstract void refreshAdapter();

    /**
     * 选人树父类构造器
     *
     * @param mContext  上下文对象
     * @param phoneType 界面类型
     */
    public SelectPersonTreeFather(Context mContext, final PhoneType phoneType) {
        super(mContext);
        this.mContext = mContext;
        this.phoneType = phoneType;
        // Created here so that setTreeParam's append has a list to add to.
        selectList = new ArrayList<>();
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下时的Y位置
                // Distances are measured from this press point for the whole gesture, since moves
                // do not update mFirstY.
                mFirstY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE: // 手指移动时的Y位置
                int mLastY = (int) event.getY();
                // With a slop of 24px, pressing at y=100 and moving to 130 sets direction 1, which
                // is reported only when isFirst. Moving to 70 instead sets direction 0, which is
                // reported only when isFling. Moves within the slop change nothing.
                if (mLastY > mFirstY) {
                    // 手指向下滑动，且滑动的距离大于最小滚动距离时
                    if (mLastY - mFirstY > mTouchSlop) {
                        direction = 1;
                        if (isFirst && null != onSendListViewScrollListener) {
                            onSendListViewScrollListener.onListViewScroll(1);
                        }
                    }
                } else if (mLastY < mFirstY) {
                    // 手指向上滑动，且滑动的距离大于最小滚动距离时
                    if (mFirstY - mLastY > mTouchSlop) {
                        direction = 0;
                        if (isFling && null != onSendListViewScrollListener) {
                            onSendListViewScrollListener.onListViewScroll(0);
                        }
                    }
                }
                break;
        }
        // Returning false leaves the event to the list view, so it still scrolls.
        return false;
    }

    /**
     * 已选择或单项选择树选中所有人回调
     */
    public interface OnSelectOneOrMorePersonListener {
        void onSelectPerson(SelectPersonFragment fragment, List<LTreeNode> selectList);
    }

    /**
     * 多项选择树联动选中接口回调
     */
    public interface OnSelectOrUnSelectPersonForOtherTabListener {
        void onSelectOrUnSelectPersons(SelectPersonFragment fragment, List<String> userIds, boolean isSelect);
    }

    /**
     * 滚动接口监听
     */
    public interface OnSendListViewScrollListener {
        /**
         * Receives 1 for a downward drag at the list top and 0 for an upward drag, as sent by
         * onTouch.
         */
        void onListViewScroll(int direction);//滚动监听
    }

}
