/*
 * Shows the login-method chooser as a modal, full-screen form that closes on an outside tap, and
 * passes the user's choice to one listener. init builds the view tree once: a bordered box that
 * holds a LoginSettingView. refresh reloads that view's checked row from the database, so init
 * must run before refresh or getView can do anything useful. When the inner view reports a pick,
 * the form closes itself first and then passes the login type on.
 */
package com.quarador.android.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.widget.LBorderLinearLayout;

public class LoginSettingForm extends LFView implements LoginSettingView.ILoginSettingViewListener {
    private LinearLayout _view=null;
    private LoginSettingView _settingview=null;
    private ILoginSettingFormListener _listener=null;
    public LoginSettingForm(Context context) {
        super(context);
        setModalFrom(true);
        setCloseFormOnOutsideClick(true);
    }

    public void setListener(ILoginSettingFormListener _listener) {
        this._listener = _listener;
    }

    @Override
    public FormParameter getFormParameter() {
        try{
            FormParameter par=new FormParameter();
            par.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            par.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            return par;
        }
        catch(Exception e){

        }
        return null;
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void init() {
        try{
            _view=new LinearLayout(getContext());
            if(_view!=null){
                _view.setOrientation(LinearLayout.VERTICAL);
                // Side padding centers a 280dp-wide column in the window: with a window width of
                // 1080 px and density 3, (1080 - 840) / 2 gives 120 px on each side.
                int leftRight=(int)((FrameworkManager.getInstance().getWinwidth()-getDensity()*(280))/2f);
                _view.setPadding(leftRight,(int)(10*getDensity()),leftRight,(int)(10*getDensity()));
                LBorderLinearLayout borderview=new LBorderLinearLayout(getContext());
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                borderview.setLayoutParams(lp);
                borderview.setOrientation(LinearLayout.VERTICAL);
                borderview.setGravity(Gravity.CENTER);
                borderview.setFilletRadius(2);
                borderview.setBorderColor(Color.parseColor("#EFEFEF"));
                borderview.setPadding((int)(10*getDensity()), (int)(10*getDensity()), (int)(10*getDensity()), (int)(10*getDensity()));
                _view.addView(borderview);
                _settingview=new LoginSettingView(getContext());
                if(_settingview!=null){
                    lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    _settingview.setLayoutParams(lp);
                    _settingview.setPadding((int)(20*getDensity()), (int)(10*getDensity()), (int)(20*getDensity()), (int)(10*getDensity()));
                    borderview.addView(_settingview);
                    // Registering the form as listener is what lets a row tap reach
                    // onLoginSettingViewFinish below.
                    _settingview.setListener(this);
                }
            }
        }
        catch(Exception e){

        }
    }

    @Override
    public void refresh() {
        // If init has not run, or it failed, there is no inner view and refresh does nothing.
        if(_settingview!=null){
            _settingview.load();
        }
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public void onLoginSettingViewFinish(View view, int loginType) {
        // The form is closed before the listener is told, so the listener runs after this form has
        // already been asked to close.
        closeForm();
        if(_listener!=null){
            _listener.onLoginSettingFormFinish(loginType);
        }
    }

    public interface ILoginSettingFormListener{
        public void onLoginSettingFormFinish(int loginType);
    }
}
