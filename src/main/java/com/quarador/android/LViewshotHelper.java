/*
 * Renders a View into a bitmap, saves it as a JPEG, then either previews the saved picture in a
 * bordered full-screen form or shows a toast, and finally passes the file path to an optional
 * listener. shot stores the Context and form id in fields that onShotFinished and the Handler read
 * later, and the Handler closes the preview when its delayed message 0 arrives. The setters change
 * options for later shots, and getInstance returns one lazily created shared instance.
 */
package com.quarador.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.android.widget.LBorderLinearLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class LViewshotHelper {

    private static LViewshotHelper instance = null;

    private Context context = null;
    private Handler handler = null;
    private float density = 1;
    private boolean previewPicture = true;
    private int formId = 0;
    /**
     * Preview display time in milliseconds, 2 seconds by default; a zero or negative value leaves
     * the preview open with no automatic close.
     */
    private long previewDurationTime = 2 * 1000;
    private String dirPath = null;
    /**
     * Zero means not set, and in that case PreviewForm keeps its own default border colour.
     */
    private int previewBorderColor = 0;
    private ILViewshotListener listener = null;

    public LViewshotHelper() {
        this.initialize();
    }

    private void initialize() {
        try {
            // The default output directory is the external storage root, then the app directory
            // from FrameworkManager, then a viewshot folder; setDirPath replaces it only with a
            // non-empty path.
            this.dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + FrameworkManager.getInstance().getAppdir() + File.separator + "viewshot";
            this.density = FrameworkManager.getInstance().getDensity();
            // Handler(Callback) binds to the calling thread's Looper, so the helper must first be
            // created on a thread that has one. Otherwise the constructor throws, the exception is
            // swallowed, handler stays null, and previews never close automatically.
            this.handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        if (msg != null) {
                            // formId is read when the message is handled, so the form that gets
                            // closed is the one stored by the latest shot call.
                            switch (msg.what) {
                                case 0:
                                    // closes the preview form after the preview time has elapsed
                                    FrameworkManager.getInstance().closeForm(formId, false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The border colour must be set before init, because init copies it into the layout once.
     */
    private class PreviewForm extends LFView {

        private LBorderLinearLayout borderLayout = null;
        private int borderColor = Color.rgb(10, 129, 255);
        private String picturePath = null;

        public PreviewForm(Context context) {
            super(context);
        }

        public void setBorderColor(int color) {
            this.borderColor = color;
        }

        public void setPicturePath(String path) {
            this.picturePath = path;
        }

        @Override
        public FormParameter getFormParameter() {
            FormParameter para = null;

            try {
                para = new FormParameter();
                para.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                para.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                para = null;
            }
            return para;
        }

        @Override
        public View getView() {
            return this.borderLayout;
        }

        @Override
        public void init() {
            try {
                this.borderLayout = new LBorderLinearLayout(getContext());
                if (this.borderLayout != null) {
                    this.borderLayout.setStrokeWidth(5);
                    this.borderLayout.setBorderColor(this.borderColor);
                    this.borderLayout.setOrientation(LinearLayout.VERTICAL);
                    this.borderLayout.setPadding((int) (5 * getDensity()), (int) (5 * getDensity()), (int) (5 * getDensity()), (int) (5 * getDensity()));
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void refresh() {
            try {
                // The picture is loaded only in refresh, after init has created the layout, and
                // each such call adds another ImageView. CENTER shows the bitmap unscaled and
                // centred, so a picture larger than the form is cropped.
                if (!TextUtils.isEmpty(this.picturePath)) {
                    if (this.borderLayout != null) {
                        ImageView imgView = new ImageView(getContext());

                        imgView.setScaleType(ImageView.ScaleType.CENTER);
                        imgView.setAdjustViewBounds(true);
                        imgView.setImageBitmap(BitmapFactory.decodeFile(this.picturePath));

                        this.borderLayout.addView(imgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void refreshByTime() {
        }
    }

    private void onShotFinished(String filePath) {
        try {
            // A null or empty path means nothing was saved, so there is no preview, no toast and
            // no listener call.
            if (!TextUtils.isEmpty(filePath)) {
                if (this.previewPicture && this.context != null) {
                    PreviewForm previewForm = new PreviewForm(this.context);

                    if (this.previewBorderColor != 0) {
                        previewForm.setBorderColor(this.previewBorderColor);
                    }

                    previewForm.setPicturePath(filePath);
                    FrameworkManager.getInstance().showForm(this.context, previewForm, this.formId);

                    if (0 < this.previewDurationTime && this.handler != null) {
                        this.handler.sendEmptyMessageDelayed(0, this.previewDurationTime);
                    }
                } else if (this.context != null) {
                    Toast.makeText(this.context, "截图成功", Toast.LENGTH_SHORT).show();
                }

                if (this.listener != null) {
                    this.listener.onLViewshotFinish(filePath);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setListener(ILViewshotListener listener) {
        this.listener = listener;
    }

    public void setDirPath(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            this.dirPath = dirPath;
        }
    }

    public void setPreviewPicture(boolean previewPicture) {
        this.previewPicture = previewPicture;
    }

    public void setPreviewPictureDurationTime(long previewDurationTime) {
        this.previewDurationTime = previewDurationTime;
    }

    public void setPreviewFormBorderColor(int previewBorderColor) {
        this.previewBorderColor = previewBorderColor;
    }

    public void shot(Context context, int formId, View view) {
        try {
            this.context = context;
            this.formId = formId;

            Bitmap bitmap = null;
            String outPath = null;

            // The view must already be laid out with a positive width and height. An ARGB_8888
            // bitmap takes 4 bytes per pixel, so 1080 by 1920 needs about 8.3 MB.
            if (view != null && 0 < view.getWidth() && 0 < view.getHeight() && (bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) != null) {
                view.draw(new Canvas(bitmap));

                File dir = new File(this.dirPath);

                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }

                // The name is a random UUID with its dashes removed, giving 32 hex characters plus
                // .jpg, so an existing file with the same name is very unlikely.
                File file = new File(this.dirPath, UUID.randomUUID().toString().replace("-", "") + ".jpg");

                if (file.exists() && file.isFile()) {
                    file.delete();
                }

                file.createNewFile();

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

                // The stream is flushed and closed before the file is handed on, so the JPEG is
                // fully written by then.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                if (this.context != null) {
                    new SingleMediaScanner(this.context, file);
                }

                outPath = file.getAbsolutePath();
                // Any exception before this point skips onShotFinished entirely, so a failed write
                // produces no preview, no toast and no listener call.
                bitmap.recycle();
            }

            onShotFinished(outPath);
        } catch (Exception e) {
        }
    }

    /**
     * The constructor is public, so separate instances with their own settings can exist alongside
     * the shared one.
     */
    public static synchronized LViewshotHelper getInstance() {
        if (instance == null) {
            instance = new LViewshotHelper();
        }
        return instance;
    }

    public static interface ILViewshotListener {

        /**
         * Called only after a successful save, with the absolute path of the JPEG file.
         */
        void onLViewshotFinish(String imgPath);
    }
}
