/*
 * Pending-manuscript tab page: tapping any row opens a FormMainView in UN_DEAL mode at formLevel +
 * 1, so when opened from MainView it lands two levels above that screen.
 */
package com.quarador.standard.phone.module.zyzk.examine_invite_manuscript;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quarador.android.FrameworkManager;

public class UnDealView extends BaseFragmentView implements AdapterView.OnItemClickListener{
    private final int formLevel;

    public UnDealView(Context context, int formLevel) {
        super(context);
        this.formLevel = formLevel;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate, which is where mListView is created.
        if (mListView!=null){
            mListView.setOnItemClickListener(this);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored, so each row opens the same UN_DEAL form.
        FormMainView formMainView = new FormMainView(getContext(), FormMainView.Type.UN_DEAL);
        FrameworkManager.getInstance().showForm(getContext(),formMainView,formLevel+1);
    }
    @Override
    public void onStart() {
        super.onStart();

    }
}
