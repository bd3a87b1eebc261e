/*
 * Shows notifications in a pull-to-refresh list whose pages come from a server endpoint. Each
 * request runs on a new thread and returns nothing; the list changes only in onEvent, which gets
 * NotificationUnDealEvent on the main thread from the default EventBus. The view registers on the
 * bus in its constructor and unregisters in onDestroyView. pageNum is shared by the pull handlers
 * and onEvent and decides whether a result replaces the list or extends it. Tapping a row opens a
 * NotificationForm for that row one level above this view.
 */
package com.quarador.standard.phone.module.zyzk.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarador.android.FrameworkManager;
import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshListView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.lviewpage.FragmentView;
import com.quarador.standard.phone.module.zyzk.adapter.NotificationAdapter;
import com.quarador.standard.phone.module.zyzk.bean.GlobalConfig;
import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionBean;
import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionInfo;
import com.quarador.standard.phone.module.zyzk.event.NotificationUnDealEvent;
import com.quarador.standard.phone.module.zyzk.http_util.HttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnDealView extends FragmentView implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private final int formLevel;

    private PullToRefreshListView mListView;

    private LinearLayout rootLayout;

    private NotificationAdapter mAdapter;

    private final EventBus mBus;

    private   final int dip = Util.dip2px(getContext(),1);

    /**
     * Last page asked for by the pull handlers; onEvent appends results while it is above 1 and
     * replaces the list otherwise.
     */
    private int pageNum = 1;

    public UnDealView(Context context,int formLevel) {
        super(context);
        this.formLevel = formLevel;
        mBus = EventBus.getDefault();
        mBus.register(this);
    }

    @Override
    public void onCreate() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        mListView = new PullToRefreshListView(getContext());
        mAdapter = new NotificationAdapter();
        mListView.setAdapter(mAdapter);
        // BOTH allows pulling down at the top and pulling up at the bottom, which reach the two
        // OnRefreshListener2 methods below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getFooterLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        mListView.getFooterLayout().setTextColor(Color.parseColor("#AA000000"));
        mListView.getFooterLayout().setPullLabel("上拉加载");
        mListView.getFooterLayout().setReleaseLabel("松开加载更多数据");
        mListView.getHeaderLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        mListView.getHeaderLayout().setTextColor(Color.parseColor("#AA000000"));
        mListView.getHeaderLayout().setPullLabel("下拉刷新");
        mListView.getHeaderLayout().setReleaseLabel("松开刷新数据");
        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载");
        mListView.getLoadingLayoutProxy().setRefreshingTextColor(Color.parseColor("#AA000000"));
        if(getContext().getResources() != null){
            Drawable drawable = FrameworkManager.getInstance().getDrawable(getContext(),"module_common_loop_icon.png",0,0);
            mListView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
        }
        ColorDrawable drawable1 = new ColorDrawable(Color.parseColor("#ebebeb"));
        // Light grey dividers 1 dp tall, inset 8 dp from each side.
        InsetDrawable insetDrawable = new InsetDrawable(drawable1,dip * 8 ,0,dip * 8,0);
        mListView.setDivider(insetDrawable);
        mListView.setDividerHeight(dip);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mListView,lp);
    }

    @Override
    public void onStart() {
        // Each start requests page 1.
        requestData(1);
    }

    @Override
    public void onStop() {

    }

    @Override
    public View onCreateView(Context context) {
        return rootLayout;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDestroyView() {
        // Matches the register call in the constructor, so the bus stops delivering events to this
        // view.
        mBus.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one before indexing the adapter data, so row position 1 opens
        // the first item; the cast expects NotificationReceptionInfo entries.
        NotificationReceptionInfo receptionInfo = (NotificationReceptionInfo) mAdapter.getData().get(position - 1);
        NotificationForm form = new NotificationForm(getContext(),receptionInfo);
        FrameworkManager.getInstance().showForm(getContext(),form,(formLevel + 1));
    }

    private void requestData(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                try {
                    // The page number and 10 are added after the configured base URL, so page 2
                    // ends in notificationReception/2/10; a malformed URL is only logged here.
                    url = new URL(GlobalConfig.url() + "api/instation-message/informmessage/notificationReception/" + pageNum + "/10");
                    HttpClient.getInstance().postNotificationUnDeal("2","1",url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //刷新，加载第一页数据
        pageNum = 1;
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Increments before requesting, so starting from page 1 the first pull-up asks for page 2,
        // which onEvent then appends.
        requestData(++pageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationUnDealEvent event){
        // Ends the refresh animation whether or not the request succeeded.
        mListView.onRefreshComplete();
        if(event.isSuccess()){
            Gson gson = new Gson();
            // The payload's data is turned back into a string and parsed with Gson into the page
            // object that holds the list.
            NotificationReceptionBean.DataBean dataBean = gson.fromJson(event.getModel().getData().toString(), NotificationReceptionBean.DataBean.class);
            List<NotificationReceptionInfo> infoList = dataBean.getList();
            if(pageNum > 1){
                mAdapter.addData(infoList);
            }else{
                mAdapter.setData(infoList);
            }
            mAdapter.notifyDataSetChanged();
        }else{
            // On failure the error message is shown in a short toast and the list keeps its
            // current rows.
            Toast.makeText(getContext(),event.getErrorMsg(),Toast.LENGTH_SHORT).show();
        }
    }
}
