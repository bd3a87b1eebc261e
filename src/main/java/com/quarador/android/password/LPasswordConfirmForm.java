/*
 * Modal form that asks the user to re-enter the password and compares it with the password saved
 * for the logged-in user's work number. init builds the layout that getView returns, and the
 * confirm button sends clicks to onClick. onClick runs check and, on a match, closes the form and
 * then notifies the listener with 1. Failed checks post delayed messages to a Handler bound to
 * this object: what 0 clears the error line and what 1 closes the form. A failed-attempt counter,
 * reset by refresh, closes the form on the third counted failure.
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

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;

public class LPasswordConfirmForm extends LFView implements View.OnClickListener, Handler.Callback
{

    /**
     * Root of the form's view tree. It stays null until init runs, and getView returns it as is.
     */
    private LinearLayout _view;

    private LInputView   _pwdview;

    private TextView     _errortext;

    private Handler      _handler;

    /**
     * Counted failed attempts. It is incremented only in check and set back to 0 only in refresh.
     */
    private int          _times;

    private IPasswordConfirmListener _listener;

    /**
     * The constructor builds no views; init must be called before getView returns anything.
     */
    public LPasswordConfirmForm(Context context)
    {
        super(context);
        _view = null;
        _pwdview = null;
        _errortext = null;
        _handler = null;
        _times = 0;
        _listener = null;

        this.setModalFrom(true);
        this.setCloseFormOnOutsideClick(true);

        // Handler(Callback) binds to the looper of the constructing thread, so the form must be
        // created on a thread that has a looper. Its messages are delivered to handleMessage
        // below.
        _handler = new Handler(this);
    }

    @Override
    public void init()
    {
        // Any exception during building is swallowed. Views already added stay in place, and
        // fields not yet assigned stay null, which the null checks elsewhere tolerate.
        try
        {
            _view = new LinearLayout(getContext());
            if (_view != null)
            {
                _view.setOrientation(LinearLayout.VERTICAL);

                // Side padding that centres a 280 dp wide card. Example: window width 1080 px at
                // density 3 gives (1080 - 840) / 2 = 120 px on each side.
                int padding_h = (int) ((FrameworkManager.getInstance().getWinwidth() - 280 * getDensity()) / 2);
                int padding_v = (int) (10 * this.getDensity());

                _view.setPadding(padding_h, padding_v, padding_h, padding_v);

                LBorderLinearLayout main_layout = new LBorderLinearLayout(getContext());
                main_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                main_layout.setOrientation(LinearLayout.VERTICAL);
                main_layout.setGravity(Gravity.CENTER);
                main_layout.setFilletRadius(2.0f);
                main_layout.setBorderColor(Color.parseColor("#EFEFEF"));
                main_layout.setPadding((int) (10 * this.getDensity()), (int) (10 * this.getDensity()), (int) (10 * this.getDensity()), (int) (10 * this.getDensity()));

                _view.addView(main_layout);

                LBorderLinearLayout caption_layout = new LBorderLinearLayout(getContext());
                caption_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * this.getDensity())));
                caption_layout.setGravity(Gravity.CENTER_VERTICAL);
                caption_layout.setBorderVisibility(false, false, false, true);
                caption_layout.setBorderColor(Color.parseColor("#EFEFEF"));

                main_layout.addView(caption_layout);

                TextView caption = new TextView(getContext());
                caption.setTextSize(UIManager.getInstance().FontSize18);
                caption.setTextColor(Color.parseColor("#333333"));
                caption.setText("密码确认");

                caption_layout.addView(caption);

                LinearLayout client_layout = new LinearLayout(getContext());
                client_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                client_layout.setPadding((int) (20 * this.getDensity()), (int) (10 * this.getDensity()), (int) (20 * this.getDensity()), 0);
                client_layout.setOrientation(LinearLayout.VERTICAL);
                client_layout.setGravity(Gravity.CENTER);

                main_layout.addView(client_layout);

                _pwdview = new LInputView(getContext());
                if (_pwdview != null)
                {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * this.getDensity()));
                    lp.setMargins(0, (int) (20 * this.getDensity()), 0, 0);
                    _pwdview.setLayoutParams(lp);
                    // The password variation masks the typed characters.
                    _pwdview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _pwdview.setBorderVisibility(false, false, false, true);
                    _pwdview.setStrokeWidth(0.8f);
                    _pwdview.setBorderColor(Color.rgb(0xe9, 0xe9, 0xe9));
                    _pwdview.setTextSize(UIManager.getInstance().FontSize13);
                    _pwdview.setTitleTextColor(Color.parseColor("#666666"));
                    _pwdview.setHint("请输入密码");
                    client_layout.addView(_pwdview);
                }

                _errortext = new TextView(getContext());
                if (_errortext != null)
                {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, (int) (20 * this.getDensity()), 0, 0);
                    _errortext.setLayoutParams(lp);
                    _errortext.setTextSize(UIManager.getInstance().FontSize15);
                    _errortext.setTextColor(Color.RED);
                    _errortext.setGravity(Gravity.CENTER);

                    client_layout.addView(_errortext);
                }

                LBorderLinearLayout btnview = new LBorderLinearLayout(getContext());
                if (btnview != null)
                {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * this.getDensity()));
                    lp.setMargins(0, (int) (20 * this.getDensity()), 0, 0);

                    btnview.setLayoutParams(lp);
                    btnview.setFilletRadius(2.0f);
                    btnview.setGravity(Gravity.CENTER);
                    btnview.setBorderColor(Color.parseColor("#2296e7"));
                    btnview.setBackgroundColor(Color.parseColor("#2296e7"));
                    // The listener is on the whole blue bar, not only on its label, so a tap
                    // anywhere on the bar reaches onClick.
                    btnview.setOnClickListener(this);

                    client_layout.addView(btnview);

                    TextView text = new TextView(getContext());
                    text.setText("确定");
                    text.setTextSize(UIManager.getInstance().FontSize16);
                    text.setTextColor(Color.WHITE);

                    btnview.addView(text);
                }
            }

        }
        catch (Exception e)
        {
        }
        finally
        {
        }
    }

    @Override
    public FormParameter getFormParameter()
    {
        try
        {
            // Fills the parent in both directions. The null below is returned only if building
            // this object throws.
            FormParameter p = new FormParameter();
            p.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            p.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

            return p;

        }
        catch (Exception e)
        {
        }
        finally
        {
        }
        return null;
    }

    @Override
    public View getView()
    {
        return _view;
    }

    /**
     * Passing null clears the line; handleMessage uses this for message 0.
     */
    private void showTips(String text)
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

    @Override
    public void refresh()
    {
        // Lets a reopened form start again with three attempts.
        _times = 0;
    }

    @Override
    public void refreshByTime()
    {
    }

    /**
     * Returns true only when the typed text equals the saved password. Every other path returns
     * false, possibly after showing a tip and scheduling a clear or a close.
     */
    private boolean check()
    {
        try
        {
            if (_pwdview != null)
            {
                // An empty field returns before the counter, so it never counts as an attempt.
                if (_pwdview.getText().length() <= 0)
                {
                    showTips("请输入密码");
                    return false;
                }

                // With no user flag, no comparison is made. The code falls through to the counter,
                // so the attempt still counts, but no tip is shown.
                if (!TextUtils.isEmpty(Global.getInstance().getUserflag()))
                {
                    // The saved password is looked up by the "workno" entry of the user's detail
                    // record.
                    String password = FrameworkManager.getInstance().getPassword(getContext(), Global.getInstance().getUserInfo().getDetail().getString("workno"));
                    if (!TextUtils.isEmpty(password))
                    {
                        // Exact, case-sensitive comparison with the untrimmed input. A match
                        // returns before the counter, so success leaves _times unchanged.
                        if (password.equals(_pwdview.getText().toString()))
                        {
                            return true;
                        }
                        else
                        {
                            showTips("密码错误");
                            if (_handler != null)
                            {
                                // After 2000 ms, message 0 clears this tip.
                                _handler.sendEmptyMessageDelayed(0, 2000);
                            }
                        }
                    }
                    else
                    {
                        // An empty saved password means nothing can be compared; the form closes
                        // after 2000 ms.
                        showTips("无法确认密码，请重新登录");
                        if (_handler != null)
                        {
                            _handler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }
                }
            }

            // after three failed attempts the form is closed
            _times++;
            // Trace: wrong entries raise _times to 1, 2 and then 3. At 3 a close is posted after
            // 500 ms, which lands before the 2000 ms clear posted by the same attempt.
            if (3 <= _times)
            {
                // Replaces whatever tip the branch above set.
                showTips("密码错误");
                if (_handler != null)
                {
                    _handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
        }
        return false;
    }

    /**
     * Only one listener is held; a later call replaces it. With none set, a successful
     * confirmation only closes the form.
     */
    public void setListener(IPasswordConfirmListener listener)
    {
        this._listener = listener;
    }

    /**
     * Returning false lets Handler also call its own handleMessage. The default one does nothing.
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
                    // TextView treats null as empty text, so this blanks the error line.
                    showTips(null);
                }
                else if (1 == msg.what)
                {
                    // Closes the form after a missing saved password or a third counted failure.
                    this.closeForm();
                }
            }

        }
        catch (Exception e)
        {

        }
        finally
        {
        }
        return false;
    }

    /**
     * The listener hears only about success; failures and closes from the counter report nothing.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            if (check())
            {
                // The form is closed before the listener runs, so the callback can safely open
                // another form.
                this.closeForm();
                if (_listener != null)
                {
                    _listener.onPasswordConfirmFinish(1);
                }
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
