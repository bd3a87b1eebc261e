/*
 * Dialog that changes the logged-in user's password. It has masked fields for the old password,
 * the new one and a repeat of the new one, plus an error line and a confirm button. A button click
 * validates the fields, then submit hands this Runnable to FrameworkManager.doTask. run makes the
 * remote change-password call and posts the result to a Handler bound to this object.
 * handleMessage then either stores the new password in Global and the password cache and closes
 * with a toast, or shows the server's error. An AtomicInteger gate blocks a second submit until a
 * reply has been handled.
 */
package com.quarador.android.password;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Encrypt.DESService;
import com.quarador.LEAP.Base.Encrypt.EncryptService;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * As a Runnable the object does the remote call, and as a Handler.Callback it applies the reply on
 * the handler's thread.
 */
public class LPasswordDialog extends LAlert implements View.OnClickListener, Runnable, Handler.Callback
{

    private LInputView             _oldview;

    private LInputView             _newview;

    private LInputView             _againview;

    private TextView               _errortext;

    /**
     * Kept as a field so that regEvent can attach the listener and onClick can tell button clicks
     * from other clicks.
     */
    private LBorderLinearLayout    _btnview;

    /**
     * Pixels per dp, read once in the constructor. Every size in init is multiplied by it, e.g. 46
     * dp at density 3 gives 138 px.
     */
    private float                  _density;

    /**
     * 0 means idle and greater than 0 means a change request is in flight. submit raises it, and
     * handleMessage sets it back to 0.
     */
    private AtomicInteger          _lock;

    /**
     * Bound to the looper of the constructing thread; run's results arrive here through
     * handleMessage.
     */
    private Handler                _handler;

    public LPasswordDialog(Context context)
    {
        super(context);

        _oldview = null;
        _newview = null;
        _againview = null;
        _errortext = null;
        _btnview = null;
        _density = 1;
        _lock = null;
        _handler = null;

        _lock = new AtomicInteger(0);
        _handler = new Handler(this);

        // Must be read before init, because init scales every size with it.
        _density = FrameworkManager.getInstance().getDensity();

        // GONE is passed to the title and bottom visibility setters because init builds its own
        // caption and button inside the body view.
        this.setTitleVisibility(View.GONE);
        this.setBottomVisibility(View.GONE);
        this.setFilletRadius(2.0f);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // init must come before regEvent, because regEvent does nothing while _btnview is still
        // null.
        this.init();

        this.regEvent(true);
    }

    private void init()
    {
        try
        {
            LBorderLinearLayout main_layout = new LBorderLinearLayout(getContext());
            main_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            main_layout.setOrientation(LinearLayout.VERTICAL);
            main_layout.setGravity(Gravity.CENTER);
            main_layout.setFilletRadius(2.0f);
            main_layout.setBorderColor(Color.parseColor("#EFEFEF"));
            main_layout.setPadding((int) (10 * _density), (int) (10 * _density), (int) (10 * _density), (int) (10 * _density));

            // Everything is placed inside the LAlert body view, not as the dialog's own content.
            this.getBodyView().addView(main_layout);

            LBorderLinearLayout caption_layout = new LBorderLinearLayout(getContext());
            caption_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * _density)));
            caption_layout.setGravity(Gravity.CENTER_VERTICAL);
            caption_layout.setBorderVisibility(false, false, false, true);
            caption_layout.setBorderColor(Color.parseColor("#EFEFEF"));

            main_layout.addView(caption_layout);

            TextView caption = new TextView(getContext());
            caption.setTextSize(UIManager.getInstance().FontSize18);
            caption.setTextColor(Color.parseColor("#333333"));
            caption.setText("修改密码");

            caption_layout.addView(caption);

            LinearLayout client_layout = new LinearLayout(getContext());
            client_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            client_layout.setPadding((int) (20 * _density), (int) (10 * _density), (int) (20 * _density), 0);
            client_layout.setOrientation(LinearLayout.VERTICAL);
            client_layout.setGravity(Gravity.CENTER);

            main_layout.addView(client_layout);

            _oldview = new LInputView(getContext());
            if (_oldview != null)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * _density));
                _oldview.setLayoutParams(lp);
                _oldview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _oldview.setBorderVisibility(false, false, false, true);
                _oldview.setStrokeWidth(0.8f);
                _oldview.setBorderColor(Color.rgb(0xe9, 0xe9, 0xe9));
                // The old-password field uses font size 14, while the two new-password fields use
                // 16.
                _oldview.setTextSize(UIManager.getInstance().FontSize14);
                _oldview.setTitleTextColor(Color.parseColor("#666666"));
                _oldview.setHint("请输入原密码");
                client_layout.addView(_oldview);
            }

            _newview = new LInputView(getContext());
            if (_newview != null)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * _density));
                _newview.setLayoutParams(lp);
                _newview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _newview.setBorderVisibility(false, false, false, true);
                _newview.setStrokeWidth(0.8f);
                _newview.setBorderColor(Color.rgb(0xe9, 0xe9, 0xe9));
                _newview.setTextSize(UIManager.getInstance().FontSize16);
                _newview.setTitleTextColor(Color.parseColor("#666666"));
                _newview.setHint("请输入新密码");
                client_layout.addView(_newview);
            }

            _againview = new LInputView(getContext());
            if (_againview != null)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * _density));
                _againview.setLayoutParams(lp);
                _againview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _againview.setBorderVisibility(false, false, false, true);
                _againview.setStrokeWidth(0.8f);
                _againview.setBorderColor(Color.rgb(0xe9, 0xe9, 0xe9));
                _againview.setTextSize(UIManager.getInstance().FontSize16);
                _againview.setTitleTextColor(Color.parseColor("#666666"));
                _againview.setHint("请确认新密码");
                client_layout.addView(_againview);
            }

            _errortext = new TextView(getContext());
            if (_errortext != null)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, (int) (20 * _density), 0, 0);
                _errortext.setLayoutParams(lp);
                _errortext.setTextSize(UIManager.getInstance().FontSize15);
                _errortext.setTextColor(Color.RED);
                _errortext.setGravity(Gravity.CENTER);

                client_layout.addView(_errortext);
            }

            // If building fails before this point, _btnview stays null, no click listener is
            // attached and the dialog cannot submit.
            _btnview = new LBorderLinearLayout(getContext());
            if (_btnview != null)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * _density));
                lp.setMargins(0, (int) (20 * _density), 0, 0);

                _btnview.setLayoutParams(lp);
                _btnview.setFilletRadius(2.0f);
                _btnview.setGravity(Gravity.CENTER);
                _btnview.setBorderColor(Color.parseColor("#2296e7"));
                _btnview.setBackgroundColor(Color.parseColor("#2296e7"));

                client_layout.addView(_btnview);

                TextView text = new TextView(getContext());
                text.setText("确定");
                text.setTextSize(UIManager.getInstance().FontSize16);
                text.setTextColor(Color.WHITE);

                _btnview.addView(text);
            }

        }
        catch (Exception e)
        {
        }
        finally
        {
        }
    }

    /**
     * true makes this dialog the button's click listener; false removes any listener.
     */
    private void regEvent(boolean flag)
    {
        if (_btnview != null)
        {
            _btnview.setOnClickListener(flag ? this : null);
        }
    }

    /**
     * Fields are cleared on every show, so reopening never shows earlier input.
     */
    @Override
    public void show()
    {
        initData();

        super.show();
    }

    /**
     * Only the three fields are emptied. The error line is left alone, so a tip set before show
     * stays visible.
     */
    private void initData()
    {
        if (_oldview != null)
        {
            _oldview.setText("");
            _oldview.requestFocus();
        }

        if (_newview != null)
        {
            _newview.setText("");
        }

        if (_againview != null)
        {
            _againview.setText("");
        }
    }

    /**
     * Public so that LPasswordHelper can put a server message in the dialog before showing it.
     */
    public void showTips(String text)
    {
        try
        {
            if (_errortext != null)
            {
                _errortext.setText(text);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
        }
    }

    /**
     * Checks run in order: old, new, repeat, then equality of new and repeat. The first failure
     * shows its tip and, for an empty field, moves focus to it. Input is trimmed, so "abc " and
     * "abc" count as equal. The old and new passwords are never compared with each other.
     */
    private boolean check()
    {
        try
        {
            if (_oldview != null && _newview != null && _againview != null)
            {
                if (TextUtils.isEmpty(_oldview.getText().toString().trim()))
                {
                    showTips("请输入原密码");
                    _oldview.requestFocus();
                    return false;
                }

                if (TextUtils.isEmpty(_newview.getText().toString().trim()))
                {
                    showTips("请输入新密码");
                    _newview.requestFocus();
                    return false;
                }

                if (TextUtils.isEmpty(_againview.getText().toString().trim()))
                {
                    showTips("请输入确认密码");
                    _againview.requestFocus();
                    return false;
                }

                // A mismatch keeps focus where it is and leaves both fields filled in.
                if (!_newview.getText().toString().trim().equals(_againview.getText().toString().trim()))
                {
                    showTips("两次新密码不一至，请重新输入新密码");
                    return false;
                }

                return true;
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
        }
        // Also returned when any field is null or reading the text throws.
        return false;
    }

    /**
     * Returns early while a request is pending; the gate opens again only in handleMessage.
     */
    private void submit()
    {
        try
        {
            if (_lock != null)
            {
                if (_lock.get() > 0)
                {
                    return;
                }

                _lock.incrementAndGet();
            }

            // Hands this object to FrameworkManager.doTask. run then performs the call and reports
            // back through _handler.
            FrameworkManager.getInstance().doTask(this);

        }
        catch (Exception e)
        {

        }
        finally
        {
        }
    }

    /**
     * The old password is sent as an MD5 digest under "password", and the new one is DES-encrypted
     * under "newpassword", both trimmed first. If anything throws, result stays null.
     */
    @Override
    public void run()
    {
        EntityBean result = null;
        try
        {
            EntityBean parameter = new EntityBean();
            parameter.set("password", EncryptService.getInstance().MD5Encrypt(_oldview.getText().toString().trim()));
            parameter.set("newpassword", DESService.getInstance().encrypt(_newview.getText().toString().trim()));

            result = (EntityBean) Global.getInstance().call("studiov2_app_changePassWord", EntityBean.class, parameter);

        }
        catch (Exception e)
        {

        }
        finally
        {
            // A message is posted in finally, even after a failure, so that handleMessage always
            // runs and releases _lock. Without it the button would stay blocked.
            if (_handler != null)
            {
                Message msg = _handler.obtainMessage();
                if (msg != null)
                {
                    msg.what = 0;
                    // obj can be null when the call threw or returned nothing.
                    msg.obj = result;

                    _handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Returns true, so Handler's own handleMessage is never called.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        try
        {
            if (msg != null)
            {
                if (msg.what == 0)
                {
                    // With a null or foreign result, no tip is shown, but the lock below is still
                    // released.
                    if (msg.obj != null && msg.obj instanceof EntityBean)
                    {
                        EntityBean result = (EntityBean) msg.obj;
                        if (result != null)
                        {
                            // A status of 1 means success; any other value is treated as a
                            // failure.
                            if (1 == result.getInt("status"))
                            {
                                // Stores the new password with the same MD5 digest that run uses
                                // for the "password" parameter.
                                Global.getInstance().setPwd(EncryptService.getInstance().MD5Encrypt(_newview.getText().toString().trim()));

                                // 修改密码需要更新 密码缓存
                                FrameworkManager.getInstance().updatePassword(getContext(), Global.getInstance().getUserflag(),
                                        _newview.getText().toString().trim());

                                // The new password has already been read from _newview above, so
                                // closing the dialog here loses nothing.
                                this.cancel();
                                Toast.makeText(getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // Shows the server's "error" text, or a default failure message
                                // when the result has none.
                                showTips(result.getString("error", "密码修改失败"));
                            }
                        }
                    }

                    // Reset after every message 0, whether the change succeeded or failed, so the
                    // user can submit again.
                    if (_lock != null)
                    {
                        _lock.set(0);
                    }
                }
            }

        }
        catch (Exception e)
        {

        }
        finally
        {
        }
        return true;
    }

    /**
     * Only the confirm button triggers validation and submit; clicks on any other view go to
     * LAlert's handling.
     */
    @Override
    public void onClick(View v)
    {

        try
        {
            if (v != null)
            {
                if (v == _btnview)
                {
                    if (check())
                    {
                        submit();
                    }
                    // The return keeps button clicks from also reaching super.onClick.
                    return;
                }

                super.onClick(v);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
        }
    }

}
