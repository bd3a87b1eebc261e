/*
 * Presents three on/off rows for password, fingerprint and face login, and keeps one of them
 * checked to match the login type stored for the current user in the LoginUserInfo table. The
 * fingerprint and face rows are shown only when the fingerprint helper or the framework reports
 * support, and load uses that visibility to decide which row may be checked. A tap that turns a
 * row on unchecks the others, writes the matching type through updata and then tells the listener.
 * Inside this class, updata is reached only from that callback.
 */
package com.quarador.android.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFingerprintHelper;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.widget.LOnoffView;
import com.j256.ormlite.stmt.QueryBuilder;

public class LoginSettingView extends LinearLayout implements LOnoffView.ILOnoffViewListener{
    private LOnoffView _facelogin=null;
    private LOnoffView _finglogin=null;
    private LOnoffView _upwdlogin=null;
    /**
     * Screen density, read once in init and used to turn the dp sizes below into pixels.
     */
    private float          _density=1f;
    private ILoginSettingViewListener _listener=null;
    public LoginSettingView(Context context) {
        super(context);
        init();
    }

    private void init(){
        try{
            _density=FrameworkManager.getInstance().getDensity();
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            _upwdlogin=new LOnoffView(getContext());
            if(_upwdlogin!=null){
                // Each row is 38dp tall, which is 76 px at density 2. The rows after the first
                // also get a 4dp top margin.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(38*_density));
                _upwdlogin.setLayoutParams(lp);
                _upwdlogin.setBorderVisible(false,false,false,true);
                _upwdlogin.setText("密码登录");
                _upwdlogin.setCancle(false);
                addView(_upwdlogin);
                _upwdlogin.setListener(this);
            }
            _finglogin=new LOnoffView(getContext());
            if(_finglogin!=null){
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(38*_density));
                lp.setMargins(0,(int)(4*_density),0,0);
                _finglogin.setLayoutParams(lp);
                _finglogin.setBorderVisible(false,false,false,true);
                _finglogin.setText("指纹登录");
                // Hidden rows use GONE, so they take no space and load never checks them.
                _finglogin.setVisibility(LFingerprintHelper.getInstance().isFingerprint(getContext())?View.VISIBLE:View.GONE);
                _finglogin.setCancle(false);
                addView(_finglogin);
                _finglogin.setListener(this);
            }
            _facelogin=new LOnoffView(getContext());
            if(_facelogin!=null){
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(38*_density));
                lp.setMargins(0,(int)(4*_density),0,0);
                _facelogin.setLayoutParams(lp);
                _facelogin.setBorderVisible(false,false,false,true);
                _facelogin.setText("扫脸登录");
                _facelogin.setVisibility(FrameworkManager.getInstance().getFaceLoginEnable()?View.VISIBLE:View.GONE);
                _facelogin.setCancle(false);
                addView(_facelogin);
                _facelogin.setListener(this);
            }
        }
        catch(Exception e){

        }
    }

    /**
     * Writes the chosen type onto the current user's row. If no row matches the user flag, nothing
     * is saved and no row is created.
     */
    private void updata(int logtype){
        try{
            LoginUserInfo user=getLoginUserInfo(Global.getInstance().getUserflag());
            if(user!=null){
                user.setLoginType(logtype);
                LDBHelper.update(getContext(),LoginUserInfo.class,user);
            }
        }
        catch(Exception e){

        }
    }

    private LoginUserInfo getLoginUserInfo(String userflag){
        try{
            // An empty or null user flag skips the query and yields null, and so does any
            // exception while the query is built or run.
            if(!TextUtils.isEmpty(userflag)){
                QueryBuilder qb= LDBHelper.getQueryBuilder(getContext(), LoginUserInfo.class);
                if(qb!=null){
                    // Matches the user flag against the userName column and takes the first row
                    // found.
                    qb.where().eq("userName",userflag);
                    return LDBHelper.queryForFirst(getContext(), LoginUserInfo.class,qb.prepare());
                }
            }
        }
        catch(Exception e){

        }
        return null;
    }

    private void cleanSelected(){
        try{
            if(_facelogin!=null){
                _facelogin.setChecked(false);
            }
            if(_finglogin!=null){
                _finglogin.setChecked(false);
            }
            if(_upwdlogin!=null){
                _upwdlogin.setChecked(false);
            }
        }
        catch(Exception e){

        }
    }

    public void load(){
        try{
            // Every row is unchecked first, so a user with no row, or with a stored type outside 0
            // to 3, ends with nothing checked.
            cleanSelected();
            if(!TextUtils.isEmpty(Global.getInstance().getUserflag())){
                LoginUserInfo user=getLoginUserInfo(Global.getInstance().getUserflag());
                if(user!=null){
                    // 登录方式：0 未设置，1 密码，2 指纹，3 扫脸
                    if(user.getLoginType()==0){
                        if(_facelogin!=null && _facelogin.getVisibility()==View.VISIBLE){
                            _facelogin.setChecked(true);
                        }
                        else if(_finglogin!=null && _finglogin.getVisibility()==View.VISIBLE){
                            _finglogin.setChecked(true);
                        }
                        else if(_upwdlogin!=null && _upwdlogin.getVisibility()==View.VISIBLE){
                            _upwdlogin.setChecked(true);
                        }
                    }
                    else if(3==user.getLoginType()){
                        if(_facelogin!=null && _facelogin.getVisibility()==View.VISIBLE){
                            _facelogin.setChecked(true);
                        }
                    }
                    else if(2==user.getLoginType()){
                        if(_finglogin!=null && _finglogin.getVisibility()==View.VISIBLE){
                            _finglogin.setChecked(true);
                        }
                    }
                    else if(1==user.getLoginType()){
                        if(_upwdlogin!=null && _upwdlogin.getVisibility()==View.VISIBLE){
                            _upwdlogin.setChecked(true);
                        }
                    }
                }
            }
        }
        catch(Exception e){

        }
    }

    public void setListener(ILoginSettingViewListener listener){
        this._listener=listener;
    }

    @Override
    public void onLOnoffViewCheckChanged(View v, int newflag) {
        // Only a switch to the on state (flag 1) is handled; turning a row off is ignored here.
        if(v!=null && 1==newflag){
            try{
                int ty=0;
                // Clearing all rows first and then checking the tapped one leaves just the tapped
                // row checked.
                cleanSelected();
                if(v==_facelogin){
                    _facelogin.setChecked(true);
                    ty=3;
                }
                else if(v==_finglogin){
                    _finglogin.setChecked(true);
                    ty=2;
                }
                else if(v==_upwdlogin){
                    _upwdlogin.setChecked(true);
                    ty=1;
                }

                // If the callback comes from a view that is not one of the three rows, ty stays 0
                // and 0 is what gets stored.
                updata(ty);     //数据库处理

                if(_listener!=null){
                    _listener.onLoginSettingViewFinish(this,ty);
                }

            }
            catch(Exception e){

            }
        }
    }

    public interface ILoginSettingViewListener{
        public void onLoginSettingViewFinish(View settingview,int logintype);
    }
}
