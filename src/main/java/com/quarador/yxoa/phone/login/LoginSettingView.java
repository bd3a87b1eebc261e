/*
 * Builds the server settings screen: a header area, a row with an editable server address, rows
 * showing the app version and the device id, and a confirm button. The constructor lays out the
 * views in init and only then fills them in initData. initData prefers the address from the newest
 * saved LoginSettingInfo row over the one held in Global. Confirm runs submit, which validates the
 * address, writes it back into that same row, pushes it into Global, hides the keyboard and
 * finally notifies the ILoginSettingListener. Keeping the loaded row in _table lets repeated saves
 * update one record instead of inserting new ones.
 */
package com.quarador.yxoa.phone.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginSettingInfo;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.Date;
import java.util.UUID;

public class LoginSettingView extends LinearLayout {

    /**
     * Owning activity, used to show validation tips and to reach the input method service.
     */
    private CustomLLoginActivity _activity = null;

    private LInputView _urlview = null;
    private TextView _versionview = null;
    private TextView _noview = null;

    private float _density = 1.0f;
    private float _width = 0;
    private float _itemheight = 0;

    /**
     * Newest saved settings row, or null when none exists; submit reuses it so its id is kept.
     */
    private LoginSettingInfo _table = null;

    public LoginSettingView(CustomLLoginActivity activity) {
        super(activity);
        _activity = activity;
        _density = FrameworkManager.getInstance().getDensity();
        // Rows are 300dp wide and 36dp tall, which at density 2 is 600px by 72px.
        _width = 300 * _density;
        _itemheight = 36 * _density;
        // init must run before initData, which writes into the views created there; if init fails
        // part way, initData skips the views left null.
        init();
        initData();
    }

    private void init() {
        try {
            setOrientation(VERTICAL);

            LinearLayout vbackgroud = new LinearLayout(getContext());
            vbackgroud.setOrientation(VERTICAL);
            // The top block takes a third of the window height and holds the 48dp title bar.
            addView(vbackgroud, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FrameworkManager.getInstance().getWinheight() / 3));

            LBorderLinearLayout titleview = new LBorderLinearLayout(getContext());
            titleview.setPadding((int) (10 * _density), 0, 0, 0);
            titleview.setGravity(Gravity.CENTER_VERTICAL);
            // Only the last of the four border flags is set, so one side of the title bar gets a
            // border, coloured blue.
            titleview.setBorderVisibility(false, false, false, true);
            titleview.setBorderColor(Color.rgb(10, 129, 255));
            vbackgroud.addView(titleview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * _density)));
            {
                TextView titletextview = new TextView(getContext());
                titletextview.setTextSize(UIManager.getInstance().FontSize18);
                titletextview.setTextColor(Color.rgb(112, 116, 117));
                titletextview.setText("设置");
                titleview.addView(titletextview);
            }

            LinearLayout innerview = new LinearLayout(getContext());
            // Height 0 with weight 1 makes this container fill the space left below the top block.
            LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            innerparams.weight = 1.0f;
            innerview.setLayoutParams(innerparams);
            innerview.setPadding((int) (5 * _density), (int) (40 * _density), (int) (5 * _density), 0);
            innerview.setOrientation(VERTICAL);
            innerview.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(innerview);

            LBorderLinearLayout urlitemview = new LBorderLinearLayout(getContext());
            // Rows are 300dp wide unless the window is narrower, in which case they match the
            // parent. At density 2 with a 540px window, 540 < 600 picks MATCH_PARENT. The version,
            // device and button rows below repeat this rule.
            innerview.addView(urlitemview, ((FrameworkManager.getInstance().getWinwidth() < _width) ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) _itemheight) : new LinearLayout.LayoutParams((int) _width, (int) _itemheight)));
            urlitemview.setPadding((int) (10 * _density), 0, 0, 0);
            urlitemview.setBorderVisibility(false, false, false, true);
            urlitemview.setBorderColor(Color.rgb(247, 247, 247));
            urlitemview.setGravity(Gravity.CENTER_VERTICAL);
            urlitemview.setOrientation(HORIZONTAL);
            {
                TextView urltextview = new TextView(getContext());
                urltextview.setTextSize(UIManager.getInstance().FontSize15);
                urltextview.setTextColor(Color.rgb(112, 116, 117));
                urltextview.setText("支撑平台：");
                urlitemview.addView(urltextview);

                _urlview = new LInputView(getContext());
                if (_urlview != null) {
                    // Width 0 with weight 1 lets the input take all the width left after its
                    // label.
                    LinearLayout.LayoutParams participlayparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    participlayparams.weight = 1.0f;
                    _urlview.setLayoutParams(participlayparams);
                    _urlview.setSingleLine();
                    _urlview.setTextSize(UIManager.getInstance().FontSize15);
                    _urlview.setTextColor(Color.parseColor("#333333"));
                    // The hint shows the expected scheme while the field is empty; check rejects
                    // an address that is empty after trimming.
                    _urlview.setHint("http://");
                    _urlview.setHintTextColor(Color.parseColor("#bfbfbf"));
                    urlitemview.addView(_urlview);
                }
            }

            LBorderLinearLayout version = new LBorderLinearLayout(getContext());
            LinearLayout.LayoutParams versionparams = (FrameworkManager.getInstance().getWinwidth() < _width) ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) _itemheight) : new LinearLayout.LayoutParams((int) _width, (int) _itemheight);
            if (versionparams != null) {
                // Each information row sits 8dp below the one before it.
                versionparams.setMargins(0, (int) (8 * _density), 0, 0);
                version.setLayoutParams(versionparams);
            }
            version.setPadding((int) (10 * _density), 0, 0, 0);
            version.setBorderVisibility(false, false, false, true);
            version.setBorderColor(Color.rgb(247, 247, 247));
            version.setGravity(Gravity.CENTER_VERTICAL);
            version.setOrientation(HORIZONTAL);
            innerview.addView(version);
            {
                TextView versiontextview = new TextView(getContext());
                versiontextview.setTextSize(UIManager.getInstance().FontSize15);
                versiontextview.setTextColor(Color.rgb(112, 116, 117));
                versiontextview.setText("当前版本：");
                version.addView(versiontextview);

                // Filled with the version name from Global in initData.
                _versionview = new TextView(getContext());
                if (_versionview != null) {
                    LinearLayout.LayoutParams participlayparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    participlayparams.weight = 1.0f;
                    _versionview.setLayoutParams(participlayparams);
                    _versionview.setSingleLine();
                    _versionview.setTextSize(UIManager.getInstance().FontSize15);
                    _versionview.setTextColor(Color.parseColor("#333333"));
                    version.addView(_versionview);
                }
            }

            LBorderLinearLayout no = new LBorderLinearLayout(getContext());
            LinearLayout.LayoutParams noparams = (FrameworkManager.getInstance().getWinwidth() < _width) ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) _itemheight) : new LinearLayout.LayoutParams((int) _width, (int) _itemheight);
            if (noparams != null) {
                noparams.setMargins(0, (int) (8 * _density), 0, 0);
                no.setLayoutParams(noparams);
            }
            no.setPadding((int) (10 * _density), 0, 0, 0);
            no.setBorderVisibility(false, false, false, true);
            no.setBorderColor(Color.rgb(247, 247, 247));
            no.setGravity(Gravity.CENTER_VERTICAL);
            no.setOrientation(HORIZONTAL);
            innerview.addView(no);
            {
                TextView notextview = new TextView(getContext());
                notextview.setTextSize(UIManager.getInstance().FontSize15);
                notextview.setTextColor(Color.rgb(112, 116, 117));
                notextview.setText("设备号  ：");
                no.addView(notextview);

                // Filled with the device id from FrameworkManager in initData.
                _noview = new TextView(getContext());
                if (_noview != null) {
                    LinearLayout.LayoutParams noparams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    noparams2.weight = 1.0f;
                    _noview.setLayoutParams(noparams2);
                    _noview.setSingleLine();
                    _noview.setTextSize(UIManager.getInstance().FontSize15);
                    _noview.setTextColor(Color.parseColor("#333333"));
                    no.addView(_noview);
                }
            }

            LBorderLinearLayout submitbottom = new LBorderLinearLayout(getContext());
            LinearLayout.LayoutParams submitparams = (FrameworkManager.getInstance().getWinwidth() < _width) ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) _itemheight) : new LinearLayout.LayoutParams((int) _width, (int) _itemheight);
            if (submitparams != null) {
                // The confirm button sits 40dp below the last information row.
                submitparams.setMargins(0, (int) (40 * _density), 0, 0);
                submitbottom.setLayoutParams(submitparams);
            }
            submitbottom.setGravity(Gravity.CENTER);
            submitbottom.setBackgroundColor(Color.parseColor("#249fea"));
            submitbottom.setFilletRadius(2);
            submitbottom.setBorderColor(Color.parseColor("#249fea"));
            innerview.addView(submitbottom);
            {
                // A tap anywhere on the button area runs submit.
                submitbottom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });


                TextView textview = new TextView(getContext());
                textview.setTextColor(Color.parseColor("#FFFFFF"));
                textview.setTextSize(UIManager.getInstance().FontSize18);
                textview.setText("确 定");
                submitbottom.addView(textview);
            }
        } catch (Exception ex) {
            ex = null;
        } finally {
        }
    }

    private void initData() {
        try {
            if (_urlview != null) {
                // Global's address is shown first, then replaced by the newest saved row's address
                // if such a row exists.
                _urlview.setText(Global.getInstance().getServerUrl());
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(getContext(), LoginSettingInfo.class);
                if (queryBuilder != null) {
                    // Descending creattime makes queryForFirst return the most recently saved row,
                    // which is then kept in _table for submit.
                    queryBuilder.orderBy("creattime", false);
                    _table = LDBHelper.queryForFirst(getContext(), LoginSettingInfo.class, queryBuilder.prepare());
                    if (_table != null)
                        _urlview.setText(_table.getServerUrl());
                }
            }

            if (_versionview != null)
                _versionview.setText(Global.getInstance().getVersionName());
            if (_noview != null)
                _noview.setText(FrameworkManager.getInstance().getDeviceId_2());
        } catch (Exception ex) {
            ex = null;
        } finally {
        }
    }

    /**
     * Returns false only when the trimmed address is empty, after showing a tip with 2000 passed
     * to setTips. When the input view is absent the check passes.
     */
    private boolean check() {
        try {
            if (_urlview != null) {
                // Trimming makes an address of only spaces count as empty.
                String strurl = _urlview.getText().toString().trim();
                if (TextUtils.isEmpty(strurl)) {
                    if (_activity != null)
                        _activity.setTips("请输入支撑平台地址", 2000);
                    return false;
                }
            }
        } catch (Exception ex) {
            ex = null;
        } finally {
        }
        return true;
    }

    private void submit() {
        try {
            if (check()) {
                if (_urlview != null) {
                    // On the first save a new row gets a random UUID with its dashes stripped,
                    // leaving 32 hex characters.
                    if (_table == null) {
                        _table = new LoginSettingInfo();
                        if (_table != null)
                            _table.setId(UUID.randomUUID().toString().replace("-", ""));
                    }
                    if (_table != null) {
                        // Stores the trimmed address and the current time; the fresh creattime
                        // keeps this row first in initData's descending query next time.
                        _table.setServerUrl(_urlview.getText().toString().trim());
                        _table.setCreattime(new Date());
                        // createOrUpdate updates the row when its id already exists and inserts it
                        // otherwise.
                        LDBHelper.createOrUpdate(getContext(), LoginSettingInfo.class, _table);
                    }

                    //保存了
                    Global.getInstance().clean();
                    // Runs after Global.clean() above, so the new address is put into Global once
                    // it has been cleaned.
                    Global.getInstance().setServerUrl(_urlview.getText().toString().trim());

                    if (_activity != null) {
                        // Hides the soft keyboard opened for the address input, but only when the
                        // input method reports itself active.
                        InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive())
                            imm.hideSoftInputFromWindow(_urlview.getWindowToken(), 0);
                    }
                    // The listener is told last, when the database and Global already hold the new
                    // address.
                    if (_listener != null)
                        _listener.onSettingFinish();
                }
            }
        } catch (Exception ex) {
            ex = null;
        } finally {
        }
    }

    /**
     * Receives onSettingFinish after a successful save; while null, no one is notified.
     */
    private ILoginSettingListener _listener = null;

    public void setListener(ILoginSettingListener l) {
        _listener = l;
    }
}
