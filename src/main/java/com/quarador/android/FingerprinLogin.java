/*
 * Offers fingerprint verification as a login step. A caller sets the user info, listener and body
 * view, checks getEnable, then calls showVerify, which registers this object with the shared
 * LFingerprintHelper and asks it for a scan. The result comes back through onFingerprinFinish,
 * which clears the body view and passes the outcome to the listener. Exceptions are caught and
 * dropped, so failures give false or no callback.
 */
package com.quarador.android;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginUserInfo;
import com.j256.ormlite.stmt.QueryBuilder;

public class FingerprinLogin implements ILoginVerify, LFingerprintHelper.IFingerprinListener {
    private LinearLayout _body = null;
    private Context _context = null;
    private String _username = null;
    private String _userpwd = null;
    private boolean _autologin = false;
    private boolean _lockpwd = false;
    private ILoginVerifyListener _listener = null;

    public FingerprinLogin(Context context) {
        _context = context;
    }

    @Override
    public void setUserInfo(String username, String pwd, boolean lockpwd, boolean autologin) {
        _username = username;
        _userpwd = pwd;
        _lockpwd = lockpwd;
        _autologin = autologin;
    }

    @Override
    public boolean getEnable() {
        try {
            if (null == _context)
                return false;
            // Fingerprint support is checked before the database lookup, so devices without it
            // never query the database.
            if (!LFingerprintHelper.getInstance().isFingerprint(_context))
                return false;
            if (TextUtils.isEmpty(_username))
                return false;

            // A null builder skips the lookup and the method returns false.
            QueryBuilder builder = LDBHelper.getQueryBuilder(_context, LoginUserInfo.class);
            if (null != builder) {
                builder.where().eq("userName", _username);
                // Only the first row whose userName matches is checked, even if more than one
                // matches.
                LoginUserInfo info = LDBHelper.queryForFirst(_context, LoginUserInfo.class, builder.prepare());
                if (null != info) {
                    // only login types 0 and 2 allow fingerprint verification
                    if (0 == info.getLoginType() ||
                            2 == info.getLoginType()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void setListener(ILoginVerifyListener listener) {
        _listener = listener;
    }

    @Override
    public void setBodyView(LinearLayout view) {
        _body = view;
    }

    @Override
    public void showVerify() {
        try {
            if (null != _context) {
                // The listener is set before the request so that the result callback reaches this
                // instance.
                LFingerprintHelper.getInstance().setListener(this);
                LFingerprintHelper.getInstance().requestFingerprint(_context);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFingerprinFinish(int state, int type, String msg) {
        try {
            if (null != _body) {
                // The body view is cleared before the listener is told, whatever the state.
                _body.removeAllViews();
            }
            if (null != _listener) {
                // state 1 is reported as finish state 1 without a message, everything else as 0 with the message
                if (1 == state) {
                    _listener.onLoginVerifyFinish(false, 1, null);
                } else {
                    _listener.onLoginVerifyFinish(false, 0, msg);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getName() {
        return "FingerprinLogin";
    }

    @Override
    public long getWaitTime() {
        // Zero means this step asks for no wait time.
        return 0;
    }
}
