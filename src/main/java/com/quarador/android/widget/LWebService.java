/*
 * Bridges JavaScript calls from a WebView to native actions. Each @JavascriptInterface method
 * checks or parses its string argument, packs it into a Message with a fixed what code, and posts
 * it to _handler. handleMessage then routes each code to a private do* method. Those methods dial
 * a number, open an SMS composer, or build a form, hand it the WebView and parsed parameters, and
 * show it through FrameworkManager at _formlevel. setWebView should come before any form is
 * opened, and onDestroy clears _context, _webview and _handler so later calls do nothing.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.IWebService;

/**
 * The what codes shared by the posting methods and handleMessage are 0 phone, 1 SMS, 2 SMS UI, 3
 * file download, 4 link man, 5 camera, 6 file chooser, 7 file upload and -10 close form. A new
 * call needs the same code on both sides.
 */
public class LWebService implements IWebService , Handler.Callback
{

    /**
     * Used to start activities and build forms. It is null after onDestroy, and every do* method
     * except doCloseForm checks it before acting.
     */
    private Context _context   = null;
    private WebView _webview   = null;
    /**
     * Built in the constructor with this as its callback, so handleMessage runs on the looper of
     * the thread that created this object. Once onDestroy sets it to null, the JavaScript methods
     * post nothing.
     */
    private Handler _handler   = null;

    /**
     * The level passed to FrameworkManager.showForm for every form opened here. closeForm also
     * falls back to it when the page gives no level. It stays 0 unless setParameter supplies
     * "FormLevel".
     */
    private int _formlevel = 0;


    /**
     * Must be constructed on a thread that has a Looper, because Handler(Callback) binds to the
     * current thread's looper. Forms and activities are then started on that thread.
     */
    public LWebService(Context context)
    {
        this._context  = context;
        this._handler = new Handler(this);
    }

    @Override
    public void setParameter(EntityBean args)
    {
        // If reading "FormLevel" throws, the exception is dropped and _formlevel keeps its
        // previous value.
        try
        {
            if(args != null)
            {
                this._formlevel = args.getInt("FormLevel");
            }
        }
        catch (Exception e) {}
        finally
        {

        }
    }

    @Override
    public void setWebView(WebView webview)
    {
        // Each form receives the WebView held at the moment the form is created. This must
        // therefore be set before the page can trigger a form, or the form cannot reply to the
        // page.
        this._webview = webview;
    }


    @JavascriptInterface
    public void callPhone(String phone)
    {
        try
        {
            // A null or empty number posts nothing. The string is posted unchanged and checked
            // again in doCallPhone.
            if (!TextUtils.isEmpty(phone))
            {
                if(this._handler != null)
                {
                    Message msg = this._handler.obtainMessage();
                    if(msg != null)
                    {
                        msg.what = 0;
                        msg.obj  = phone;
                        this._handler.sendMessage(msg);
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
    }


    @JavascriptInterface
    public void callSMS(String bean)
    {
        try
        {
            if (!TextUtils.isEmpty(bean))
            {
                // The JSON must decode to an EntityBean with a non-empty "phone". Otherwise, or if
                // decoding throws, the call is dropped and no message is posted.
                EntityBean entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);

                if (entity != null)
                {
                     if(this._handler != null)
                     {
                         if (!TextUtils.isEmpty(entity.getString("phone")))
                         {
                             Message msg = this._handler.obtainMessage();
                             if(msg != null)
                             {
                                 msg.what = 1;
                                 msg.obj  = entity;
                                 this._handler.sendMessage(msg);
                             }
                         }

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
    }

    @JavascriptInterface
    public void callSMSUI(String bean)
    {
        try
        {
            if (!TextUtils.isEmpty(bean))
            {
                // Uses the same checks as callSMS but posts code 2. Both codes end in doCallSMSUI,
                // because doCallSMS only repeats the phone check before delegating.
                EntityBean entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);

                if (entity != null)
                {
                    if(this._handler != null)
                    {
                        if (!TextUtils.isEmpty(entity.getString("phone")))
                        {
                            Message msg = this._handler.obtainMessage();
                            if(msg != null)
                            {
                                msg.what = 2;
                                msg.obj  = entity;
                                this._handler.sendMessage(msg);
                            }
                        }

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
    }


    @JavascriptInterface
    public void callFile(String bean)
    {
        try
        {
            if (!TextUtils.isEmpty(bean))
            {
                EntityBean entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);

                // Not JSON: treat the argument as a plain download URL
                if(entity == null)
                {
                    entity = new EntityBean();

                    entity.set("url",bean);
                    // Takes the text after the last slash, so "files/report.pdf" gives
                    // "report.pdf". With no slash, lastIndexOf returns -1, +1 makes it 0, and the
                    // whole string is used.
                    entity.set("name", bean.substring(bean.lastIndexOf("/") + 1));
                    entity.set("showname", bean.substring(bean.lastIndexOf("/") + 1));
                    // Defaults for the plain-URL case: remove and open after download, use the
                    // default opener, and send no callback to the page.
                    entity.set("autoremove",true);
                    entity.set("autoopen",true);
                    entity.set("opentype","Default");
                    entity.set("docallback",false);
                }

                if (entity != null)
                {
                    if(this._handler != null)
                    {
                        Message msg = this._handler.obtainMessage();
                        if(msg != null)
                        {
                            msg.what = 3;
                            msg.obj  = entity;
                            this._handler.sendMessage(msg);
                        }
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
    }


    @JavascriptInterface
    public void callFileUpload(String bean)
    {
        try
        {
            if (!TextUtils.isEmpty(bean))
            {
                EntityBean entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);

                // Unlike callFile, undecodable input becomes an empty bean, so the upload form
                // still opens with no parameters.
                if(entity == null)
                {
                    entity = new EntityBean();
                }

                if (entity != null)
                {
                    if(this._handler != null)
                    {
                        Message msg = this._handler.obtainMessage();
                        if(msg != null)
                        {
                            msg.what = 7;
                            msg.obj  = entity;
                            this._handler.sendMessage(msg);
                        }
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
    }

    @JavascriptInterface
    public void callFileChooser(String bean)
    {
        try
        {

            // Null or empty input is allowed here. The message then carries a null entity, and the
            // chooser form receives null parameters.
            EntityBean entity = null;

            if (!TextUtils.isEmpty(bean))
            {
                entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);
            }


            if(this._handler != null)
            {
                Message msg = this._handler.obtainMessage();
                if(msg != null)
                {
                    msg.what = 6;
                    msg.obj  = entity;

                    this._handler.sendMessage(msg);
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


    @JavascriptInterface
    public void callLinkMan(String bean)
    {
        try
        {
            EntityBean entity = null;

            if (!TextUtils.isEmpty(bean))
            {
                entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);
            }


            // Posted even when entity is null. handleMessage passes the null on to doCallLinkMan.
            if(this._handler != null)
            {
                Message msg = this._handler.obtainMessage();
                if(msg != null)
                {
                    msg.what = 4;
                    msg.obj  = entity;

                    this._handler.sendMessage(msg);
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


    @JavascriptInterface
    public void callCamera2(String bean)
    {
        try
        {
            EntityBean entity = null;

            if (!TextUtils.isEmpty(bean))
            {
                // A null entity reaches LWebServiceCamera2Form.setParameter, whose initParams
                // ignores null and keeps the camera's defaults.
                entity = (EntityBean) JSONSerializer.getInstance().DeSerialize(bean, EntityBean.class);
            }


            if(this._handler != null)
            {
                Message msg = this._handler.obtainMessage();
                if(msg != null)
                {
                    msg.what = 5;
                    msg.obj  = entity;

                    this._handler.sendMessage(msg);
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


    @JavascriptInterface
    public void closeForm(String formlevel)
    {
        try
        {
            int form = -1;

            // Empty input keeps -1, which doCloseForm reads as "use this service's own
            // _formlevel". So "" closes level _formlevel, and "2" closes level 2.
            if(!TextUtils.isEmpty(formlevel))
            {
                // Non-numeric text makes Integer.valueOf throw. The catch then drops the call, and
                // no form is closed.
                form = Integer.valueOf(formlevel);
            }


            if(this._handler != null)
            {
                Message msg = this._handler.obtainMessage();
                if(msg != null)
                {
                    msg.what = -10;
                    // The level travels in arg1 rather than obj, since it is a primitive int.
                    msg.arg1 = form;
                    this._handler.sendMessage(msg);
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




    // JavaScript calls arrive off the UI thread; they are posted here and handled on the handler's thread
    @Override
    public boolean handleMessage(Message msg)
    {
        try
        {
            if(msg != null)
            {
                EntityBean entity = null;

                // Cases 0 to 3 need a non-null object of the expected type and skip the call
                // otherwise. Cases 4 to 7 always call their method, passing null when the object
                // is missing or of the wrong type.
                switch (msg.what)
                {
                    case 0:
                        if(msg.obj != null && msg.obj instanceof String)
                        {
                            this.doCallPhone(msg.obj.toString());
                        }
                        break;
                    case 1:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            this.doCallSMS((EntityBean)msg.obj);
                        }
                        break;
                    case 2:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            this.doCallSMSUI((EntityBean)msg.obj);
                        }
                        break;
                    case 3:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            this.doCallFile((EntityBean)msg.obj);
                        }
                        break;
                    case 4:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            entity = (EntityBean)msg.obj;
                        }
                        this.doCallLinkMan(entity);
                        break;
                    case 5:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            entity = (EntityBean)msg.obj;
                        }
                        this.doCallCamera2(entity);
                        break;
                    case 6:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            entity = (EntityBean)msg.obj;
                        }
                        this.doCallFileChooser(entity);
                        break;
                    case 7:
                        if(msg.obj != null && msg.obj instanceof EntityBean)
                        {
                            entity = (EntityBean)msg.obj;
                        }
                        this.doCallFileUpload(entity);
                        break;
                    case -10:
                        this.doCloseForm(msg.arg1);
                        break;
                    default:
                        break;
                }
            }

        }
        catch (Exception e)
        {

        }
        finally
        {

        }

        // Returning true marks every message as handled, including unknown codes and ones whose
        // handling threw.
        return true;

    }







    @Override
    public void onDestroy()
    {
        // Messages already queued still reach handleMessage. The do* methods then see a null
        // _context and do nothing, except doCloseForm, which does not use the context.
        this._context = null;
        this._webview = null;
        this._handler = null;
    }


    private void doCallPhone(String phone)
    {
        try
        {
            if(!TextUtils.isEmpty(phone) && this._context != null)
            {
                FrameworkManager.getInstance().callPhone(this._context, phone);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }

    private void doCallSMS(EntityBean entity)
    {
        try
        {
            if(entity != null && this._context != null)
            {
                // Repeats the phone check and then delegates, so codes 1 and 2 share one path to
                // the composer.
                if(!TextUtils.isEmpty(entity.getString("phone")))
                    this.doCallSMSUI(entity);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }


    private void doCallSMSUI(EntityBean entity)
    {
        try
        {
            if(entity != null && this._context != null && !TextUtils.isEmpty(entity.getString("phone")))
            {
                // ACTION_SENDTO with an smsto: URI asks the system for an SMS activity addressed
                // to "phone". "sms_body" prefills the message only when "text" is non-empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + entity.getString("phone")));

                if(!TextUtils.isEmpty(entity.getString("text")))
                    intent.putExtra("sms_body",entity.getString("text"));

                // If no activity can take the intent or startActivity throws, the exception is
                // dropped.
                this._context.startActivity(intent);
            }

        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }


    private void doCallFile(EntityBean args)
    {
        try
        {
            if(args != null && this._context != null)
            {
                // Each call builds a new form. The WebView is passed before the parameters so the
                // form can reply to the page.
                LWebServiceDownloadFileForm form = new LWebServiceDownloadFileForm(this._context);

                form.setWebView(this._webview);

                form.setParameter(args);

                // The download form is modal and ignores taps outside it, so it stays until it
                // closes itself. The other forms keep their defaults.
                form.setModalFrom(true);
                form.setCloseFormOnOutsideClick(false);

                FrameworkManager.getInstance().showForm(this._context,form,this._formlevel);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }

    }




    private void doCallLinkMan(EntityBean args)
    {
        try
        {

            if(this._context != null)
            {
                LWebServiceLinkManForm form = new LWebServiceLinkManForm(this._context);

                form.setWebView(this._webview);

                form.setParameter(args);

                FrameworkManager.getInstance().showForm(this._context,form,this._formlevel);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }


    private void doCloseForm(int level)
    {
        try
        {
            // A negative level, such as the -1 that closeForm sends for empty input, closes this
            // service's _formlevel instead.
            FrameworkManager.getInstance().closeForm((level < 0 ? this._formlevel:level),true);
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }



    /**
     * The camera, file chooser and upload methods follow the link man pattern. Only a live
     * _context is required, and args may be null.
     */
    private void doCallCamera2(EntityBean args)
    {
        try
        {
            if(this._context != null)
            {
                LWebServiceCamera2Form form = new LWebServiceCamera2Form(this._context);

                form.setWebView(this._webview);

                form.setParameter(args);

                FrameworkManager.getInstance().showForm(this._context,form,this._formlevel);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }


    private void doCallFileChooser(EntityBean args)
    {
        try
        {
            if(this._context != null)
            {
                LWebServiceFileChooserForm form = new LWebServiceFileChooserForm(this._context);

                form.setWebView(this._webview);

                form.setParameter(args);

                FrameworkManager.getInstance().showForm(this._context,form,this._formlevel);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }

    private void doCallFileUpload(EntityBean args)
    {
        try
        {
            if(this._context != null)
            {
                LWebServiceUploadFileForm form = new LWebServiceUploadFileForm(this._context);

                form.setWebView(this._webview);

                form.setParameter(args);

                FrameworkManager.getInstance().showForm(this._context,form,this._formlevel);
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
