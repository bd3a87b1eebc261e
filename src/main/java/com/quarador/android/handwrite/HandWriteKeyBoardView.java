/*
 * Builds and runs an on-screen handwriting pad: a drawing surface beside a column holding a close
 * key and four punctuation keys, above a row of new-line, space, clear and undo keys. Each key
 * press and each finished drawing becomes a call on the OnHandWriteListener, which is left to act
 * on it. A finished gesture is rendered into a square bitmap of wordWidth pixels and passed on
 * wrapped in a new ImgBean. The constructor supplies the context, setPaintColor and setPaintWidth
 * must run before init, and OnDestroy detaches the key listeners and drops every view reference.
 */
package com.quarador.android.handwrite;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for every key and as gesture listener for the pad; of the gesture
 * callbacks only onGesturePerformed does any work.
 */
public class HandWriteKeyBoardView extends LFView implements View.OnClickListener,
        Handler.Callback, GestureOverlayView.OnGesturePerformedListener, GestureOverlayView.OnGestureListener {

    private Context context = null;
    private LinearLayout view = null;
    private List<ImgBean> imgBeans = null;
    private GestureOverlayView gestureOverlayView = null;
    private LLinearLayoutView closeLayout = null;
    private LTextViewBg delBtn = null;
    private LTextViewBg blankBtn = null;
    private LTextViewBg delAllBtn = null;
    private LTextViewBg returnBtn = null;
    private LTextViewBg questionMarkBtn = null;
    private LTextViewBg exclamatoryMarkBtn = null;
    private LTextViewBg periodMarkBtn = null;
    private LTextViewBg douMarkBtn = null;
    /**
     * The constructor passes this default through Util.dip2px, but a value given later to
     * setPaintWidth is used as it stands.
     */
    private float paintWidth = 5f;
    /**
     * Semi-transparent stroke colour on the pad, read only when initView builds the pad.
     */
    private int paintColor = Color.parseColor("#660000FF");
    private int inset = 2;
    /**
     * Side of the square bitmap made from each gesture; stays 0 until setWordWidth is called, so
     * callers set it before the first drawing is finished.
     */
    private int wordWidth = 0;
    /**
     * Colour of the strokes inside the produced bitmap, separate from the colour shown on the pad
     * while drawing.
     */
    private int wordColor = Color.parseColor("#FF000000");
    private OnHandWriteListener onHandWriteListener = null;

    public void setWordColor(int wordColor) {
        this.wordColor = wordColor;
    }

    public void setWordWidth(int wordWidth) {
        this.wordWidth = wordWidth;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setOnHandWriteListener(OnHandWriteListener onHandWriteListener) {
        this.onHandWriteListener = onHandWriteListener;
    }

    @Override
    public void init() {
        // An existing list is kept; only a null one is replaced.
        if (imgBeans == null) {
            imgBeans = new ArrayList<ImgBean>();
        }
        // Views must exist before regEvent runs, since it skips any key that is still null.
        initView();
        regEvent(true);
    }

    //初始化视图
    private void initView() {
        // Without a context nothing is built; getView then returns null and regEvent attaches no
        // listeners.
        if (context == null) {
            return;
        }
        //创建根视图
        view = new LinearLayout(context);
        view.setBackgroundColor(Color.parseColor("#D9DCDF"));
        view.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dip2px(context, 5);
        view.setPadding(padding, padding, padding, padding);

        //创建用于存放下面所有视图的父视图
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = Util.dip2px(context, 5);
        // Weight 1 lets the upper row take the height the bottom key row leaves over.
        layoutParams.weight = 1;
        view.addView(linearLayout, layoutParams);

        //创建手写板
        gestureOverlayView = new GestureOverlayView(context);
        gestureOverlayView.setBackgroundResource(R.drawable.handwrite_panel_bg);
        gestureOverlayView.setGestureColor(paintColor);
        gestureOverlayView.setGestureStrokeWidth(paintWidth);
        // Zero thresholds make the pad accept every stroke, including dots and short or straight
        // marks, that default gesture filtering would discard.
        gestureOverlayView.setGestureStrokeAngleThreshold(0);
        gestureOverlayView.setGestureStrokeLengthThreshold(0);
        gestureOverlayView.setGestureStrokeSquarenessTreshold(0);
        // Multiple-stroke mode gathers several strokes into one gesture, so a character drawn with
        // many strokes arrives as a single onGesturePerformed call.
        gestureOverlayView.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With weight 1 the pad takes all the width the fixed-width key column beside it leaves.
        layoutParams.weight = 1;
        linearLayout.addView(gestureOverlayView, layoutParams);

        //创建竖直方向的父容器，里面的控件有：关闭按钮、标点符号按钮
        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = Util.dip2px(context, 5);
        linearLayout.addView(verticalLayout, layoutParams);

        padding = Util.dip2px(context, 5);
        int borderPress = Color.parseColor("#C3C6CA");
        int backgroundPress = Color.parseColor("#F4F4F6");
        // Common side for the close key and the four punctuation keys, all of which are square.
        int containWidth = Util.dip2px(context, 40);
        //关闭按钮的容器
        closeLayout = new LLinearLayoutView(context);
        closeLayout.setGravity(Gravity.CENTER);
        closeLayout.setBackgroundColor(borderPress, borderPress,
                borderPress, borderPress, borderPress, padding, 0, backgroundPress);
        layoutParams = new LinearLayout.LayoutParams(containWidth, containWidth);
        verticalLayout.addView(closeLayout, layoutParams);
        ImageView imageView = new ImageView(context);
        layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 20), Util.dip2px(context, 20));
        imageView.setBackgroundResource(R.drawable.handwrite_close_icon);
        closeLayout.addView(imageView, layoutParams);

        //问号按钮
        questionMarkBtn = new LTextViewBg(context);
        questionMarkBtn.setBackgroundColor(backgroundPress,
                backgroundPress, backgroundPress, backgroundPress, backgroundPress, padding, 0, backgroundPress);
        layoutParams = new LinearLayout.LayoutParams(containWidth, containWidth);
        layoutParams.topMargin = Util.dip2px(context, 5);
        questionMarkBtn.setText("?");
        questionMarkBtn.setTextColor(Color.parseColor("#606065"));
        questionMarkBtn.setTextSize(UIManager.getInstance().FontSize14);
        questionMarkBtn.setGravity(Gravity.CENTER);
        verticalLayout.addView(questionMarkBtn, layoutParams);

        //感叹号按钮
        exclamatoryMarkBtn = new LTextViewBg(context);
        exclamatoryMarkBtn.setBackgroundColor(backgroundPress,
                backgroundPress, backgroundPress, backgroundPress, backgroundPress, padding, 0, backgroundPress);
        layoutParams = new LinearLayout.LayoutParams(containWidth, containWidth);
        layoutParams.topMargin = Util.dip2px(context, 5);
        exclamatoryMarkBtn.setText("！");
        exclamatoryMarkBtn.setTextColor(Color.parseColor("#606065"));
        exclamatoryMarkBtn.setTextSize(UIManager.getInstance().FontSize14);
        exclamatoryMarkBtn.setGravity(Gravity.CENTER);
        verticalLayout.addView(exclamatoryMarkBtn, layoutParams);

        //逗号按钮
        douMarkBtn = new LTextViewBg(context);
        douMarkBtn.setBackgroundColor(backgroundPress,
                backgroundPress, backgroundPress, backgroundPress, backgroundPress, padding, 0, backgroundPress);
        layoutParams = new LinearLayout.LayoutParams(containWidth, containWidth);
        layoutParams.topMargin = Util.dip2px(context, 5);
        douMarkBtn.setText("，");
        douMarkBtn.setTextColor(Color.parseColor("#606065"));
        douMarkBtn.setTextSize(UIManager.getInstance().FontSize14);
        douMarkBtn.setGravity(Gravity.CENTER);
        verticalLayout.addView(douMarkBtn, layoutParams);

        //句号按钮
        periodMarkBtn = new LTextViewBg(context);
        periodMarkBtn.setBackgroundColor(backgroundPress,
                backgroundPress, backgroundPress, backgroundPress, backgroundPress, padding, 0, backgroundPress);
        layoutParams = new LinearLayout.LayoutParams(containWidth, containWidth);
        layoutParams.topMargin = Util.dip2px(context, 5);
        periodMarkBtn.setText("。");
        periodMarkBtn.setTextColor(Color.parseColor("#606065"));
        periodMarkBtn.setTextSize(UIManager.getInstance().FontSize14);
        periodMarkBtn.setGravity(Gravity.CENTER);
        verticalLayout.addView(periodMarkBtn, layoutParams);

        //水平方向父容器
        LinearLayout linearLayoutH = new LinearLayout(context);
        linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.addView(linearLayoutH, layoutParams);

        //换行按钮
        returnBtn = new LTextViewBg(context);
        returnBtn.setBackgroundColor(borderPress,
                borderPress, borderPress, borderPress, borderPress, padding, 0, borderPress);
        returnBtn.setText("换行");
        returnBtn.setTextColor(Color.parseColor("#606065"));
        returnBtn.setGravity(Gravity.CENTER);
        returnBtn.setTextSize(UIManager.getInstance().FontSize14);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                Util.dip2px(context, 30));
        // Each of the four bottom keys has weight 1, so they split the row's spare width equally.
        layoutParams.weight = 1;
        linearLayoutH.addView(returnBtn, layoutParams);

        //空格按钮
        blankBtn = new LTextViewBg(context);
        blankBtn.setBackgroundColor(borderPress,
                borderPress, borderPress, borderPress, borderPress, padding, 0, borderPress);
        blankBtn.setText("空格");
        blankBtn.setTextColor(Color.parseColor("#606065"));
        blankBtn.setGravity(Gravity.CENTER);
        blankBtn.setTextSize(UIManager.getInstance().FontSize14);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                Util.dip2px(context, 30));
        layoutParams.weight = 1;
        layoutParams.leftMargin = Util.dip2px(context, 8);
        linearLayoutH.addView(blankBtn, layoutParams);

        //清空按钮
        delAllBtn = new LTextViewBg(context);
        delAllBtn.setBackgroundColor(borderPress,
                borderPress, borderPress, borderPress, borderPress, padding, 0, borderPress);
        delAllBtn.setText("清空");
        delAllBtn.setTextColor(Color.parseColor("#606065"));
        delAllBtn.setGravity(Gravity.CENTER);
        delAllBtn.setTextSize(UIManager.getInstance().FontSize14);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                Util.dip2px(context, 30));
        layoutParams.weight = 1;
        layoutParams.leftMargin = Util.dip2px(context, 8);
        linearLayoutH.addView(delAllBtn, layoutParams);

        //删除按钮
        delBtn = new LTextViewBg(context);
        delBtn.setBackgroundColor(borderPress,
                borderPress, borderPress, borderPress, borderPress, padding, 0, borderPress);
        delBtn.setText("撤销");
        delBtn.setTextColor(Color.parseColor("#606065"));
        delBtn.setGravity(Gravity.CENTER);
        delBtn.setTextSize(UIManager.getInstance().FontSize14);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                Util.dip2px(context, 30));
        layoutParams.weight = 1;
        layoutParams.leftMargin = Util.dip2px(context, 8);
        linearLayoutH.addView(delBtn, layoutParams);
    }

    //注册事件
    private void regEvent(boolean isReg) {
        if (isReg) {
            if (delBtn != null) {
                delBtn.setOnClickListener(this);
            }
            if (closeLayout != null) {
                closeLayout.setOnClickListener(this);
            }
            if (delAllBtn != null) {
                delAllBtn.setOnClickListener(this);
            }
            if (blankBtn != null) {
                blankBtn.setOnClickListener(this);
            }
            if (returnBtn != null) {
                returnBtn.setOnClickListener(this);
            }
            if (questionMarkBtn != null) {
                questionMarkBtn.setOnClickListener(this);
            }
            if (exclamatoryMarkBtn != null) {
                exclamatoryMarkBtn.setOnClickListener(this);
            }
            if (periodMarkBtn != null) {
                periodMarkBtn.setOnClickListener(this);
            }
            if (douMarkBtn != null) {
                douMarkBtn.setOnClickListener(this);
            }
            // The performed callback delivers the finished drawing; the other gesture callbacks
            // are empty.
            if (gestureOverlayView != null) {
                gestureOverlayView.addOnGesturePerformedListener(this);
                gestureOverlayView.addOnGestureListener(this);
            }
        } else {
            if (delBtn != null) {
                delBtn.setOnClickListener(null);
            }
            if (closeLayout != null) {
                closeLayout.setOnClickListener(null);
            }
            if (delAllBtn != null) {
                delAllBtn.setOnClickListener(null);
            }
            if (blankBtn != null) {
                blankBtn.setOnClickListener(null);
            }
            if (returnBtn != null) {
                returnBtn.setOnClickListener(null);
            }
            if (questionMarkBtn != null) {
                questionMarkBtn.setOnClickListener(null);
            }
            if (exclamatoryMarkBtn != null) {
                exclamatoryMarkBtn.setOnClickListener(null);
            }
            if (periodMarkBtn != null) {
                periodMarkBtn.setOnClickListener(null);
            }
            if (douMarkBtn != null) {
                douMarkBtn.setOnClickListener(null);
            }
        }
    }

    //关闭键盘
    public void closeHandBoard() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClose();
        }
        closeForm();
    }

    /**
     * Matches the clicked view against each stored key by identity; a view matching none does
     * nothing. Symbol ids sent are 1 question mark, 2 exclamation mark, 3 full stop, 4 comma, 5
     * space. The listener is optional and checked before each call.
     */
    @Override
    public void onClick(View view) {
        if (view == delBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onDelete();
            }
        } else if (view == closeLayout) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onClose();
            }
            closeForm();
        } else if (view == delAllBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onDeleteAll();
            }
        } else if (view == questionMarkBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onClickSymbol(1);
            }
        } else if (view == exclamatoryMarkBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onClickSymbol(2);
            }
        } else if (view == periodMarkBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onClickSymbol(3);
            }
        } else if (view == douMarkBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onClickSymbol(4);
            }
        } else if (view == blankBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onClickSymbol(5);
            }
        } else if (view == returnBtn) {
            if (onHandWriteListener != null) {
                onHandWriteListener.onNewLine();
            }
        }
    }

    /**
     * Returning false leaves every message unhandled here.
     */
    @Override
    public boolean handleMessage(Message message) {
        int action = message.what;
        return false;
    }

    @Override
    public void OnDestroy() {
        // Listeners come off first, while the key fields still hold the views.
        regEvent(false);
        // With the context cleared, a later init builds nothing, because initView returns early on
        // a null context.
        context = null;
        gestureOverlayView = null;
        view = null;
        imgBeans = null;
        closeLayout = null;
        delBtn = null;
        blankBtn = null;
        delAllBtn = null;
        returnBtn = null;
        questionMarkBtn = null;
        exclamatoryMarkBtn = null;
        periodMarkBtn = null;
        douMarkBtn = null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // Scales the gesture into a wordWidth by wordWidth bitmap with inset pixels of margin,
        // stroked in wordColor.
        Bitmap bitmap = gesture.toBitmap(wordWidth, wordWidth, inset, wordColor);
        if (bitmap != null) {
            // A fresh ImgBean per gesture, so showCursor, isMark and isSpaceImg keep their
            // defaults; the listener decides what to do with it.
            ImgBean imgBean = new ImgBean();
            imgBean.setBitmap(bitmap);
            if (onHandWriteListener != null) {
                onHandWriteListener.onAddBitmapClick(imgBean);
            }
        }
    }

    public HandWriteKeyBoardView(Context context) {
        super(context);
        this.context = context;
        // inset is multiplied by the density twice and the cast drops any fraction: density 2
        // gives (int)(2 * 2 * 2) = 8, density 1.5 gives 4.5, kept as 4.
        inset = (int) (inset * FrameworkManager.getInstance().getDensity() *
                FrameworkManager.getInstance().getDensity());
        // Converts the default stroke width once; init runs later, so the pad sees this converted
        // value unless setPaintWidth replaces it first.
        paintWidth = Util.dip2px(context, paintWidth);
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter parameter = new FormParameter();
        parameter.setWidth(-1);
        // Window height divided by getDensity(), e.g. 1920 / 3 = 640.
        int height = (int) (FrameworkManager.getInstance().getWinheight() / getDensity());
        // The top sits 265 (215 + 50) below that figure's start, e.g. 640 - 265 = 375.
        parameter.setTop(height - 215 - 50);
        return parameter;
    }

    @Override
    public View getView() {
        // Null until init has built the views with a context, and null again after OnDestroy.
        return view;
    }
}
