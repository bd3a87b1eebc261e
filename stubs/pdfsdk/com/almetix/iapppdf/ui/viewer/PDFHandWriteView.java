// Stand-in for the PDF SDK: the handwriting canvas; it takes strokes only once the licence key is accepted, which the stand-in licence server never does.
package com.almetix.iapppdf.ui.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.almetix.commonrequestauthority.AppRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PDFHandWriteView extends View {

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE};
    private static final String[] COLOR_NAMES = {"黑色", "红色", "蓝色"};

    private static final class Stroke {
        final List<float[]> points = new ArrayList<float[]>();
        final Path path = new Path();
        int color;
        float width;
    }

    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private final List<Stroke> undone = new ArrayList<Stroke>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private boolean licensed;
    private boolean locked;
    private int acceptable;
    private int penColor = Color.BLACK;
    private float penWidth = 5f;
    private int penType;
    private String typeKey;
    private String sizeKey;
    private String colorKey;

    public PDFHandWriteView(Context context) {
        this(context, null);
    }

    public PDFHandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Hands the licence key to the canvas; writing is allowed only when the key is accepted. */
    public void setCopyRight(Activity activity, String copyRight) {
        licensed = AppRegister.check(copyRight);
    }

    /** The T7 pen mode changes nothing here: which input is taken is set by setAcceptableParam. */
    public void setSupportEbenT7Mode(boolean support) {
    }

    /** Which input is taken: 2 pen only (T7 devices), otherwise any touch. */
    public void setAcceptableParam(int param) {
        acceptable = param;
    }

    public int getPenColor() {
        return penColor;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public int getPenType() {
        return penType;
    }

    public void setPenColor(int color) {
        penColor = color;
        store(colorKey, color);
    }

    public void setPenSize(float size) {
        penWidth = size;
        store(sizeKey, (int) size);
    }

    public void setPenType(int type) {
        penType = type;
        store(typeKey, type);
    }

    private void store(String key, int value) {
        if (key != null) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(key, value).commit();
        }
    }

    /** Names the preference keys the pen settings are kept under, and reads them. */
    public void setPenSettingInfoName(String typeKey, String sizeKey, String colorKey) {
        this.typeKey = typeKey;
        this.sizeKey = sizeKey;
        this.colorKey = colorKey;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
        penType = p.getInt(typeKey, penType);
        penWidth = p.getInt(sizeKey, (int) penWidth);
        penColor = p.getInt(colorKey, penColor);
    }

    /** Lets the user pick the pen colour. */
    public void doSettingHandwriteInfo() {
        int checked = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == penColor) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getContext()).setTitle("笔的颜色")
                .setSingleChoiceItems(COLOR_NAMES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPenColor(COLORS[which]);
                        dialog.dismiss();
                    }
                }).show();
    }

    public void lockView() {
        locked = true;
    }

    public void unLockView() {
        locked = false;
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    public boolean canSave() {
        return licensed && !strokes.isEmpty();
    }

    public void doUndoHandwriteInfo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void doRedoHandwriteInfo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void doClearHandwriteInfo() {
        strokes.clear();
        undone.clear();
        current = null;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!licensed || locked) {
            return false;
        }
        if (acceptable == 2 && e.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.color = penColor;
                current.width = penWidth;
                current.path.moveTo(e.getX(), e.getY());
                current.points.add(new float[]{e.getX(), e.getY()});
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(e.getX(), e.getY());
                    current.points.add(new float[]{e.getX(), e.getY()});
                }
                break;
            default:
                current = null;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke s : strokes) {
            paint.setColor(s.color);
            paint.setStrokeWidth(s.width);
            canvas.drawPath(s.path, paint);
        }
    }

    /** The box round all strokes, widened by the pen width and the given margin. */
    public RectF getAdjustiveCoordinatesRect(int margin) {
        RectF r = null;
        for (Stroke s : strokes) {
            for (float[] p : s.points) {
                float pad = s.width / 2 + margin;
                RectF pr = new RectF(p[0] - pad, p[1] - pad, p[0] + pad, p[1] + pad);
                if (r == null) {
                    r = pr;
                } else {
                    r.union(pr);
                }
            }
        }
        return r == null ? new RectF() : r;
    }

    /** The strokes inside the area, on a transparent bitmap of the area's size. */
    public Bitmap exportToBitmapArea(RectF area) {
        int w = Math.max(1, (int) Math.ceil(area.width()));
        int h = Math.max(1, (int) Math.ceil(area.height()));
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.translate(-area.left, -area.top);
        for (Stroke s : strokes) {
            paint.setColor(s.color);
            paint.setStrokeWidth(s.width);
            c.drawPath(s.path, paint);
        }
        return bmp;
    }

    /**
     * The strokes as PDF path data ("x y m", "x y l", one "q ... Q" block per stroke), in page
     * units measured from the given left and bottom of the view, y upward. View pixels become
     * page units through pageWidth / (viewWidth * zoom) and are divided by scale.
     */
    public String getVertorInfo(int viewWidth, float density, float zoom, float pageWidth, float left, float bottom,
                                float right, float top, float scale, int rotate) {
        float k = pageWidth / (viewWidth * (zoom == 0 ? 1 : zoom)) / (scale == 0 ? 1 : scale);
        StringBuilder sb = new StringBuilder();
        for (Stroke s : strokes) {
            sb.append("q\n");
            sb.append(fmt(s.width * k)).append(" w\n");
            sb.append(fmt(Color.red(s.color) / 255f)).append(' ').append(fmt(Color.green(s.color) / 255f)).append(' ')
                    .append(fmt(Color.blue(s.color) / 255f)).append(" RG\n");
            for (int i = 0; i < s.points.size(); i++) {
                float[] p = s.points.get(i);
                sb.append(fmt((p[0] - left) * k)).append(' ').append(fmt((bottom - p[1]) * k)).append(i == 0 ? " m\n" : " l\n");
            }
            sb.append("S\nQ \n");
        }
        return sb.toString();
    }

    private static String fmt(float v) {
        return String.format(Locale.US, "%.3f", v);
    }
}
