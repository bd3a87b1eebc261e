/*
 * Process-wide singleton that asks the server whether the current user's password needs attention
 * and, if so, opens a LPasswordDialog. check stores the context, closes the gate and hands the
 * object to FrameworkManager.doTask. run makes the call and posts the result to the handler.
 * handleMessage passes it to showPasswordDialog, which opens the dialog when "check" is 1 and
 * always reopens the gate.
 */
package com.quarador.android.password;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;

import java.util.concurrent.atomic.AtomicInteger;

public class LPasswordHelper implements Runnable, Handler.Callback
{

    /**
     * Created lazily by getInstance. Its Handler binds to the looper of the thread that makes the
     * first call.
     */
    private static LPasswordHelper instance;

    /**
     * Context from the latest accepted check call, used to build the dialog.
     */
    private Context                 _context;

    private AtomicInteger           _lock;

    private Handler                 _handler;

    public LPasswordHelper()
    {
        _context = null;
        _lock = null;
        _handler = null;

        _lock = new AtomicInteger(0);
        _handler = new Handler(this);
    }

    /**
     * While a check is pending, further calls return at once and their context is dropped.
     */
    public synchronized void check(Context context)
    {
        if (_lock != null)
        {
            if (_lock.get() > 0)
            {
                return;
            }

            _lock.incrementAndGet();
        }

        this._context = context;

        FrameworkManager.getInstance().doTask(this);
    }

    private void showPasswordDialog(EntityBean result)
    {
        try
        {
            if (result != null)
            {
                if (_context != null)
                {
                    if (1 == result.getInt("check"))
                    {
                        LPasswordDialog dialog = new LPasswordDialog(_context);
                        // The dialog cannot be dismissed by an outside touch or the back key, so
                        // the user must complete the change.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        // The server's "error" text is shown as a tip; show clears only the
                        // fields, so the tip stays visible.
                        dialog.showTips(result.getString("error"));
                        dialog.show();
                    }
                }
            }

        }
        catch (Exception e)
        {
        }
        finally
        {
            // The gate is released in every case, including a null result, a "check" other than 1
            // or an exception.
            if (_lock != null)
            {
                _lock.set(0);
            }
        }
    }

    public static synchronized LPasswordHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LPasswordHelper();
        }
        return instance;
    }

    @Override
    public void run()
    {
        EntityBean result = null;
        try
        {
            // Called with no parameters; a throw leaves result null.
            result = (EntityBean) Global.getInstance().call("studiov2_app_passwordCheck", EntityBean.class);

        }
        catch (Exception e)
        {
        }
        finally
        {
            if (_handler != null)
            {
                Message msg = _handler.obtainMessage();
                if (msg != null)
                {
                    msg.what = 0;
                    msg.obj = result;

                    _handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        try
        {
            if (msg != null)
            {
                if (msg.what == 0)
                {
                    // A null result is let through so that showPasswordDialog still releases the
                    // lock.
                    if (msg.obj == null || msg.obj instanceof EntityBean)
                    {
                        showPasswordDialog((EntityBean) msg.obj);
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

}
