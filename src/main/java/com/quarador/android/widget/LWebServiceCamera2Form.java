/*
 * Camera form opened from a WebView. initParams reads lens, count, format, quality, size and
 * callback options from the page's parameters and forwards them to LCamera2Form, keeping format
 * and quality itself for saving. When capture finishes, toFile writes each bitmap to a file under
 * external storage and the bitmap is recycled. If callbacks were requested, the file paths go back
 * to the page through handleMNEvent.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class LWebServiceCamera2Form extends LCamera2Form implements ILCamera2FormListener
{

    private WebView _webview = null;

    /**
     * Kept alongside the values passed to the base class, because toFile needs them. When null,
     * toFile writes PNG with a .png extension.
     */
    private Bitmap.CompressFormat _format = null;
    /**
     * Stays 100 unless the page passes a quality from 1 to 99.
     */
    private int                   _quality = 100;
    /**
     * Results reach the page only when this is true and a WebView was set. Otherwise
     * onLCamera2FormFinish does nothing with the bitmaps.
     */
    private boolean _docallback=false;


    public LWebServiceCamera2Form(Context context)
    {
        super(context);
        // Registers itself so the base class reports captures to the two callbacks below.
        setListener(this);
    }



    public void setWebView(WebView webview)
    {
        this._webview = webview;
    }



    @Override
    public void setParameter(EntityBean args)
    {
        this.initParams(args);
    }


    @Override
    public void onLCamera2FormTakePicture(Bitmap bitmap)
    {


    }

    @Override
    public void onLCamera2FormFinish(List<Bitmap> bitmaps)
    {
        try
        {
            if(this._docallback && this._webview != null)
            {
                if(bitmaps != null && bitmaps.size() > 0)
                {
                    EntityBean entity = new EntityBean();



                    entity.put("sponsor","lweb");
                    entity.put("module","sys");
                    entity.put("service","callCamera2");

                    // Sized to match bitmaps, so a null bitmap leaves a null slot at its index.
                    EntityBean[] entities = new EntityBean[bitmaps.size()];

                    for (int i = 0; i < bitmaps.size(); i++)
                    {
                        if(bitmaps.get(i) != null)
                        {
                            entities[i] = new EntityBean();

                            if(entities[i] != null)
                                entities[i].put("file",this.toFile(bitmaps.get(i)));

                            // Recycled once compressed to disk, since the pixels are no longer
                            // needed.
                            if(!bitmaps.get(i).isRecycled())
                                bitmaps.get(i).recycle();
                        }
                    }


                    // The array is serialized to a JSON string and stored as "result". The page
                    // therefore receives it as a string inside the outer JSON object.
                    entity.put("result",JSONSerializer.getInstance().Serialize(entities));

                    String json = JSONSerializer.getInstance().Serialize(entity);


                    // The JSON object is inserted as a literal argument to handleMNEvent. The
                    // script's return value is ignored.
                    this._webview.evaluateJavascript("javascript:handleMNEvent(" + json + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s)
                        {
                        }
                    });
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




    private void initParams(EntityBean entity)
    {
        try
        {
            if(entity != null)
            {
                if(entity.containsKey("lensfacing"))
                {
                    // A value of 0 selects camera 0, and any other value selects camera 1.
                    if(entity.getInt("lensfacing") == 0)
                    {
                        this.setCamera(0);
                    }
                    else
                    {
                        this.setCamera(1);
                    }
                }

                if(entity.containsKey("max"))
                {
                    this.setMaxNumber(entity.getInt("max"));
                }


                if(entity.containsKey("format"))
                {
                    // Matched case-insensitively. Any other value leaves both the base format and
                    // _format unchanged.
                    if("jpeg".equals(entity.getString("format").toLowerCase(Locale.getDefault())))
                    {
                        this.setFormat(Bitmap.CompressFormat.JPEG);
                        this._format = Bitmap.CompressFormat.JPEG;
                    }
                    else if("png".equals(entity.getString("format").toLowerCase(Locale.getDefault())))
                    {
                        this.setFormat(Bitmap.CompressFormat.PNG);
                        this._format = Bitmap.CompressFormat.PNG;
                    }
                }

                if(entity.containsKey("quality"))
                {
                    // Both bounds are exclusive. So 1 to 99 is applied, while 0 or 100 and above
                    // leave the quality unchanged.
                    if(entity.getInt("quality") > 0 && 100 > entity.getInt("quality"))
                    {
                        this.setQuality(entity.getInt("quality"));
                        this._quality = entity.getInt("quality");
                    }
                }

                if(entity.containsKey("imagesize"))
                {
                    // Only positive sizes are applied.
                    if(0.0 < entity.getDouble("imagesize"))
                    {
                        this.setImageSize(entity.getDouble("imagesize"));
                    }
                }

                if(entity.containsKey("docallback"))
                {
                    this._docallback= entity.getBoolean("docallback", false);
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


    private String toFile(Bitmap bmp)
    {
        try
        {
            if(bmp != null)
            {
                // The Camera folder inside the app directory under external storage, created with
                // its parents on first use.
                final File file     = new File(Environment.getExternalStorageDirectory().getPath(),FrameworkManager.getInstance().getAppdir() + File.separator + "Camera" + File.separator);

                if(!file.exists())
                    file.mkdirs();

                // 32 hex characters from a random UUID, so file names do not collide in practice.
                final String fileId = UUID.randomUUID().toString().replace("-","");
                final String fileNm = fileId + ((this._format != null && Bitmap.CompressFormat.JPEG == this._format)?".jpg":".png");
                File         saved  = new File(file,fileNm);

                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(saved));

                bmp.compress((this._format == null)? Bitmap.CompressFormat.PNG : this._format, this._quality,stream);
                stream.flush();
                stream.close();

                // Returns the absolute path. Any exception while writing gives null instead.
                return saved.getAbsolutePath();
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }

        return  null;
    }


}
