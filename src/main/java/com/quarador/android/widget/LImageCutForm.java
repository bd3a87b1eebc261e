/*
 * Shows a form with a title bar above an image-cropping view, and on confirm hands the cropped
 * bitmap to a listener before closing. Path, quality, format and size are copied into the crop
 * view only inside init, so the setters must be called before init to take effect. init makes this
 * form the title bar's listener, and OnDestroy removes it and drops every view reference. The back
 * button only closes the form.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

public class LImageCutForm extends LFView implements LFormTitleView.ILFormTitleViewListener {

    public interface LImageCutFormListener {
        public void onLImageCutFormFinish(Bitmap bitmap);
    }

    private LinearLayout _view = null;

    private LFormTitleView _title = null;
    private LImageCutView _cutview = null;

    private String _filepath = null;

    private LImageCutFormListener _listener = null;

    /**
     * The defaults of quality 100 and PNG are what the crop view gets when the setters are not
     * called before init.
     */
    private int _quality = 100;
    private Bitmap.CompressFormat _format = Bitmap.CompressFormat.PNG;

    private double _imageSize = 0;

    public LImageCutForm(Context context) {
        super(context);
    }

    /**
     * Passing true makes this form receive the title bar's clicks and false detaches it; any
     * exception is swallowed.
     */
    private void regEvent(boolean isreg) {
        try {
            if (_title != null) {
                _title.setListener(isreg ? this : null);
            }
        } catch (Exception e) {

        } finally {
        }
    }

    public void setListener(LImageCutFormListener listener) {
        _listener = listener;
    }

    /**
     * This only records the path, and the crop view receives it in init.
     */
    public void setBitmap(String filepath) {
        _filepath = filepath;
    }

    public void setQuality(int quality) {
        _quality = quality;
    }

    public void setFormat(Bitmap.CompressFormat format) {
        _format = format;
    }

    public void setImageSize(double size) {
        _imageSize = size;
    }

    @Override
    public void init() {
        try {
            _view = new LinearLayout(getContext());
            if (_view != null) {
                _view.setOrientation(LinearLayout.VERTICAL);
            }

            {
                _title = new LFormTitleView(getContext());
                if (_title != null) {
                    _title.setTitle("图片裁剪");
                    _title.setTitleGravity(Gravity.CENTER);
                    _title.addButton("confirm", "确定");
                }
                _view.addView(_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            _cutview = new LImageCutView(getContext());
            if (_cutview != null) {
                // A height of 0 with weight 1 makes the crop view fill whatever height the title
                // bar leaves free.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.weight = 1f;
                _cutview.setLayoutParams(params);
                _cutview.setFormat(_format);
                _cutview.setQuality(_quality);
                _cutview.setImageSize(_imageSize);
                _cutview.setBitmap(_filepath);
                _view.addView(_cutview);
            }

            // Registration comes last, so if any earlier step throws, the catch skips it and title
            // clicks never reach this form.
            regEvent(true);
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void OnDestroy() {
        // The form unregisters before clearing _title, so the title view keeps no reference to the
        // destroyed form.
        regEvent(false);
        if (_cutview != null) {
            _cutview.OnDestroy();
            _cutview = null;
        }
        _title = null;
        _filepath = null;
        _listener = null;
        _view = null;
        super.OnDestroy();
    }

    @Override
    public FormParameter getFormParameter() {
        // This returns null if building the parameter throws.
        FormParameter parameter = null;
        try {
            parameter = new FormParameter();
            parameter.setWidth(-1);
            parameter.setHeight(-1);
        } catch (Exception e) {
            parameter = null;
        } finally {
        }
        return parameter;
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public void onLFormTitleViewBackClick(View v) {
        closeForm();
    }

    @Override
    public void onLFormTitleViewButtonClick(View v, String tab) {
        try {
            if (!TextUtils.isEmpty(tab)) {
                // Only the "confirm" tab acts, and the form closes even when no listener is set,
                // in which case the bitmap is never fetched.
                if ("confirm".equals(tab)) {
                    if (_listener != null) {
                        if (_cutview != null) {
                            _listener.onLImageCutFormFinish(_cutview.getBitmap());
                        }
                    }
                    closeForm();
                }
            }
        } catch (Exception e) {

        } finally {
        }
    }
}
