/*
 * Wraps a camera view as a full-screen form. Setters store capture options and forward each one to
 * the camera view once it exists, and init() creates that view and replays the stored options into
 * it. refresh() starts the camera with the chosen lens, and the form-close message stops it.
 * Callbacks from the view pass captured bitmaps to the form listener, and the form closes when the
 * view finishes or asks to close.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;

import java.util.List;

public class LCamera2Form extends LFView implements ILCamera2ViewListener, ILFMsgListener {

    private LCamera2View _cameraview = null; // 摄像头显示
    private LCamera2IMask _maskview = null; // 摄像头遮罩
    private ILCamera2FormListener _listener = null; // 界面交互监听器
    /**
     * The lens is read only when refresh() starts the camera, so a change takes effect at the next
     * refresh.
     */
    private int _lensFacing = CameraCharacteristics.LENS_FACING_BACK; // 摄像头配置
    private int _maxnumber = 4; // 最大数量
    private int _quality = 100; // 图片质量
    /**
     * Stays null until setFormat receives a non-null value, and init forwards it to the view even
     * while it is null.
     */
    private Bitmap.CompressFormat _format = null; // 图片格式
    private double _imageSize = 0;
    private boolean _faceenable = false;
    /**
     * Delay in seconds, forwarded to the view as given.
     */
    private int _takePictureLater = 0;

    public LCamera2Form(Context context) {
        super(context);

        // Registers itself so that onLFMsg receives form messages, including the close message
        // that stops the preview.
        addILFMsgListener(this);
    }

    public void setListener(ILCamera2FormListener listener) {
        _listener = listener;
    }

    public void setCamera(int lensFacing) {
        _lensFacing = lensFacing;
    }

    public void setMask(LCamera2IMask view) {
        _maskview = view;
    }

    public void setMaxNumber(int number) {
        // A zero or negative count is ignored and the previous value is kept, which starts at 4.
        if (0 < number) {
            _maxnumber = number;

            // Before init() the view is null, so the value is only stored here and applied when
            // init creates the view.
            if (null != _cameraview) {
                _cameraview.setMaxNumber(_maxnumber);
            }
        }
    }

    public void setQuality(int quality) {
        _quality = quality;

        if (null != _cameraview) {
            _cameraview.setQuality(_quality);
        }
    }

    public void setFormat(Bitmap.CompressFormat format) {
        if (null != format) {
            _format = format;

            if (null != _cameraview) {
                _cameraview.setFormat(_format);
            }
        }
    }

    public void setImageSize(double size) {
        _imageSize = size;

        if (null != _cameraview) {
            _cameraview.setImageSize(_imageSize);
        }
    }

    public void setFaceEnable(boolean enable) {
        _faceenable = enable;

        if (null != _cameraview) {
            _cameraview.setFaceEnable(_faceenable);
        }
    }

    public void setTakePictureLater(int second) {
        _takePictureLater = second;

        if (null != _cameraview) {
            _cameraview.setTakePictureLater(_takePictureLater);
        }
    }

    @Override
    public FormParameter getFormParameter() {
        try {
            FormParameter formParameter = new FormParameter();
            formParameter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            formParameter.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            return formParameter;
        } catch (Exception e) {

        } finally {

        }
        return null;
    }

    @Override
    public View getView() {
        // Null until init() has run.
        return _cameraview;
    }

    @Override
    public void init() {
        try {
            _cameraview = new LCamera2View(getContext());
            if (null != _cameraview) {
                if (null != _maskview) {
                    _cameraview.setMask(_maskview);
                }

                // Options set before init are replayed here, so setters and init can be called in
                // either order.
                _cameraview.setTakePictureLater(_takePictureLater);
                _cameraview.setMaxNumber(_maxnumber);
                _cameraview.setFormat(_format);
                _cameraview.setQuality(_quality);
                _cameraview.setImageSize(_imageSize);
                _cameraview.setFaceEnable(_faceenable);

                _cameraview.setListener(this);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void OnDestroy() {
        if (null != _cameraview) {
            // The listener is detached first so that no callback reaches this form while the view
            // is torn down.
            _cameraview.setListener(null);
            _cameraview.OnDestroy();
        }
        super.OnDestroy();
    }

    @Override
    public void refresh() {
        try {
            if (null != _cameraview) {
                // Places the camera view one level above this form.
                _cameraview.setFormLevel(getFormLevel() + 1);
                // Does nothing before init(), because the view is still null then.
                _cameraview.start(_lensFacing);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public void onLCamera2ViewFinish(View view, List<Bitmap> bps) {
        try {
            if (null != _listener) {
                // The listener receives the bitmaps before the form closes, and if it throws, the
                // exception is caught and closeForm is skipped.
                _listener.onLCamera2FormFinish(bps);
            }

            closeForm(false);
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void onLCamera2ViewClose(View view) {
        try {
            // Closes the form without notifying the listener.
            closeForm(false);
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public Object onLFMsg(int msg, Object... args) {
        // message -10 stops the camera preview
        if (GlobalEventCode.FormClose == msg) {
            if (null != _cameraview) {
                _cameraview.stop();
            }
        }
        // Returns null for every message, whether handled or not.
        return null;
    }

    @Override
    public void onLCamera2ViewTakePicture(View view, Bitmap bp) {
        // Fires once per picture and, unlike the finish callback, leaves the form open.
        if (null != _listener) {
            _listener.onLCamera2FormTakePicture(bp);
        }
    }
}
