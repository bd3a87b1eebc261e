package com.quarador.yxoa.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.LFActivity;
import com.quarador.android.widget.LModuleView;
import com.quarador.standard.phone.module.mainpage.MainpageView;
import com.quarador.yxoa.phone.helper.netHelper;

/**
 * 登录后的主界面：承载首页(MainpageView)，负责服务重连及重启
 */
public class MainActivity extends LFActivity implements ILSMsgListener, LModuleView.OnLModuleViewFinishListener {
    private MainpageView mMainpageView = null;
    private netHelper mNetHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            //断线重连使用登录时的用户名和密码
            mNetHelper = new netHelper(this, intent.getStringExtra("leapUsername"), intent.getStringExtra("leapPassword"));
            addILSMsgListener(this);

            //首页及智库读取的图片包作为基础模块，先装好再构建首页
            LModuleView moduleView = new LModuleView(this);
            moduleView.setOnLModuleViewFinishListener(this);
            moduleView.loadModule("Standard.Gov.Phone.module.zyzk", "Standard.Gov.Phone.module.common.images|Standard.Gov.Phone.module.zyzk.images", MainpageView.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLModuleViewFinish(View sender, Object value) {
        if (value instanceof MainpageView && getBodyView() != null) {
            mMainpageView = (MainpageView) value;
            getBodyView().addView(mMainpageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mMainpageView.refresh();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //回到前台时检查会话，失效则重新登录
        if (mNetHelper != null) {
            mNetHelper.requestNetStatus();
        }
    }

    @Override
    public Object onLSMsg(int msgId, Object... args) {
        if (GlobalEventCode.AppFinish == msgId && args != null && 1 == args.length && "restart".equals(args[0])) {
            restart();
            return true;
        }
        //重新登录成功后刷新首页
        if (GlobalEventCode.NetChange == msgId && args != null && 1 == args.length && Integer.valueOf(-21).equals(args[0]) && mMainpageView != null) {
            mMainpageView.refresh();
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //会话过期：不显示服务升级界面，由 netHelper 用登录时的用户重新登录
        if (msg != null && 0 == msg.what) {
            LSMsgCall(GlobalEventCode.NetChange, -20);
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * 重新打开登录界面，并带上启动时的参数
     */
    private void restart() {
        try {
            Intent intent = new Intent(this, LoginActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
                //上次登录的用户名和密码不带给下次登录
                intent.removeExtra("leapUsername");
                intent.removeExtra("leapPassword");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        removeILSMsgListener(this);
        if (mNetHelper != null) {
            mNetHelper.onDestroy();
            mNetHelper = null;
        }
        if (mMainpageView != null) {
            mMainpageView.OnDestroy();
            mMainpageView = null;
        }
        super.onDestroy();
    }
}
