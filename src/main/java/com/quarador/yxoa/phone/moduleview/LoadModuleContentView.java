/*
 * Shows a module's form through FrameworkManager. The first callModule asks an LModuleView to load
 * the module. When that view reports it has finished with an LFView, the form is cached and shown.
 * Every later callModule skips loading and shows the cached form again. Exceptions from either
 * path are swallowed.
 */
package com.quarador.yxoa.phone.moduleview;

import android.content.Context;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.widget.LModuleView;

public class LoadModuleContentView implements LModuleView.OnLModuleViewFinishListener {
    private LModuleView mLModuleView = null;
    private LFView mFormView = null;
    private Context mContext = null;

    public LoadModuleContentView(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mLModuleView = new LModuleView(mContext);
        //注册事件
        regEvent(true);
    }

    private void regEvent(boolean isreg) {
        if (mLModuleView != null)
            mLModuleView.setOnLModuleViewFinishListener(isreg ? this : null);
    }

    //作为内容添加
    public void callModule(String m_xmlname, String m_guid, String m_customparams) {
        try {
            // Once onLModuleViewFinish has cached a form, the xml name, guid and params passed
            // here are ignored.
            if (mFormView == null) {
                if (mLModuleView != null)
                    mLModuleView.loadModule(m_xmlname, m_guid, m_customparams);
            } else {
                FrameworkManager.getInstance().showForm(mContext, mFormView, 0);
            }
        } catch (Exception e) {

        }
    }

    //展示
    @Override
    public void onLModuleViewFinish(View sender, Object value) {
        try {
            // A null or non-LFView result leaves the cache empty, so the next callModule loads
            // again.
            if (value != null && value instanceof LFView) {
                mFormView = (LFView) value;
                if (mFormView != null)
                    FrameworkManager.getInstance().showForm(mContext, mFormView, 0);
            }
        } catch (Exception e) {

        }
    }
}
