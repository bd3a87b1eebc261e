/*
 * Shows notifications in a pull-to-refresh list that loads pages of ten from a server endpoint and
 * opens a NotificationForm for the tapped row. requestData sends the request on a new background
 * thread through HttpClient. Results come back as a NotificationReceptionEvent subscribed on the
 * main thread. onEvent stops the refresh indicator and then either replaces or appends the adapter
 * data, depending on pageNum. onCreate must build the list before onStart sends the first request.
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
import com.quarador.standard.phone.module.zyzk.event.NotificationReceptionEvent;
import com.quarador.standard.phone.module.zyzk.http_util.HttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HaveDealView extends FragmentView implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private LinearLayout                rootLayout;
    private PullToRefreshListView mListView;
    private NotificationAdapter         mAdapter;
    private final int                   formLevel;
    private final int                   dip;
    /**
     * 1-based page counter: pull-down resets it and pull-up increments it, and onEvent reads it to
     * choose between replacing and appending.
     */
    private int                         pageNum = 1;
    private final EventBus              mBus;

    public HaveDealView(Context context,int formLevel){
        super(context);
        // Pixels per dp, used to scale the divider inset and height.
        this.dip = Util.dip2px(getContext(),1);
        this.formLevel = formLevel;
        this.mBus = EventBus.getDefault();
        // Registered at construction so onEvent receives replies; this is balanced by the
        // unregister in onDestroyView.
        mBus.register(this);
    }

    @Override
    public void onCreate(){

        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params;
        mListView = new PullToRefreshListView(getContext());
        mAdapter = new NotificationAdapter();
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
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
            Drawable loadingDrawable = FrameworkManager.getInstance().getDrawable(getContext(),
                    "module_common_loop_icon.png",0,0);
            mListView.getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);
        }
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ebebeb"));
        // Each side is inset by 8dp and the divider is 1dp tall; for example, with dip = 2 the
        // insets are 16px and the line is 2px.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 8 * dip, 0, 8 * dip, 0);
        mListView.setDivider(insetDrawable);
        mListView.setDividerHeight(dip);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams
                .MATCH_PARENT);
        rootLayout.addView(mListView,params);
    }

    @Override
    public void onStart(){
        requestData(1);
    }

    @Override
    public View onCreateView(Context context){
        return rootLayout;
    }

    @Override
    public void onStop(){

    }

    @Override
    public void onDestroyView(){
        mBus.unregister(this);
    }

    @Override
    public void onDestroy(){

    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
        // Subtracting one turns the list position into an adapter index, so position 1 opens the
        // first data item.
        NotificationReceptionInfo mInfo = (NotificationReceptionInfo) mAdapter.getData().get(position - 1);
        NotificationForm form = new NotificationForm(getContext(),mInfo);
        // The form opens one level above this view's own form level.
        FrameworkManager.getInstance().showForm(getContext(),form,formLevel + 1);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView){
        // The counter is reset before the request so that onEvent replaces the list instead of
        // appending to it.
        pageNum = 1;
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView){
        // Pre-increment asks for page 2 on the first pull-up, and the counter advances even if
        // that request later fails.
        requestData(++pageNum);
    }

    /**
     * The parameter shadows the field, so the URL uses the page passed in while onEvent reads the
     * field.
     */
    private void requestData(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run(){
                URL url = null;
                try {
                    // For example, page 3 requests ".../notificationReception/3/10", which is ten
                    // items per page.
                    url = new URL(GlobalConfig.url() + "api/instation-message/informmessage/notificationReception/" + pageNum + "/10");
                    HttpClient.getInstance().postNotificationHaveDeal("1", "2", url);
                }catch (MalformedURLException e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationReceptionEvent event){
        // The refresh indicator is stopped before the success check, so it ends on failures too.
        mListView.onRefreshComplete();
        if(event.isSuccess()) {
            // The payload is turned into a string and parsed again with Gson as a DataBean.
            String dateStr = event.getModel().getData().toString();
            Gson mGson = new Gson();
            NotificationReceptionBean.DataBean mData = mGson.fromJson(dateStr, NotificationReceptionBean.DataBean.class);
            List<NotificationReceptionInfo> mList = mData.getList();
            // The field, not the page that was requested, decides whether to append or replace.
            if(pageNum > 1) {
                mAdapter.addData(mList);
            }else {
                mAdapter.setData(mList);
            }
            mAdapter.notifyDataSetChanged();
        }else {
            Toast.makeText(getContext(),event.getErrorMsg(),Toast.LENGTH_SHORT).show();
        }
    }
}
