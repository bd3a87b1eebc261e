/*
 * Shows a confirmation dialog built in code: a colored title bar above a grey panel that holds a
 * white message box and a row of buttons. The constructor stores the title, message and force flag
 * and then calls initView at once, so those fields must be assigned first. When force is true only
 * the confirm button is added; otherwise a cancel button that cancels the dialog sits to its left.
 * Confirm only calls the registered OnConfirmListener and does not close the dialog, and onDestroy
 * clears the stored fields.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LLinearLayoutView;

public class CommonDialog extends Dialog {


    private Context context;
    private String title;
    private String warningText;
    private boolean forceOK;

    /**
     * The confirm click reads the listener field when the click happens, so the listener can be
     * set before or after the dialog is shown.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public CommonDialog(Context context, String title, String warningText,boolean force) {
        super(context);
        this.context = context;
        this.title = title;
        this.warningText = warningText;
        this.forceOK = force;
        // A transparent window background lets the rounded custom layout show without the default
        // dialog background behind its corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must come after the field assignments, because initView reads title, warningText
        // and forceOK while it builds the views.
        initView();

    }

    public void initView() {
        int dp10 = Util.dip2px(context, 10);
        LLinearLayoutView mainLinearLayoutView = new LLinearLayoutView(context);
        mainLinearLayoutView.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayoutView.setBackgroundColor(Color.parseColor("#18B4ED"), Color.parseColor("#18B4ED"), Color.parseColor("#18B4ED"), Color.parseColor("#18B4ED"), Color.parseColor("#18B4ED"), dp10, 0, Color.parseColor("#18B4ED"));

        //标题Title
        int dp20 = Util.dip2px(context, 10);
        //自定义控件 ==> title
        TextView titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setText(title);
        titleTv.setTextSize(16);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setPadding(0, dp20, 0, dp20);
        mainLinearLayoutView.addView(titleTv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        //自定义二层布局  第二层内部布局，用来放 内容区
        final LLinearLayoutView contentLayout = new LLinearLayoutView(context);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The grey panel shows through the 1 px and 2 px top margins below and the 1 px left
        // margin of the confirm button, so it draws thin dividers between the white children.
        contentLayout.setBackgroundColor2(
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"),
                new float[]{0f, 0f, 0f, 0f, dp10, dp10, dp10, dp10},
                0,
                Color.parseColor("#55E0E0E0"));
        mainLinearLayoutView.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // The message box gets a fixed height from Util.dip2px(context, 65), so its height does
        // not depend on the length of warningText.
        int dp70 = Util.dip2px(context, 65);
        //文字布局
        LinearLayout textlayout = new LinearLayout(context);
        textlayout.setBackgroundColor(Color.WHITE);
        textlayout.setPadding(dp20, 0, dp20, 0);
        textlayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp70);
        params1.setMargins(0, 1, 0, 0);
        contentLayout.addView(textlayout, params1);


        //警告文字
        TextView textView1 = new TextView(context);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText(warningText);
        textView1.setTextSize(14);
        textView1.setTextColor(Color.parseColor("#AA000000"));
        textlayout.addView(textView1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        //制作 确定或者取消按钮
        //按钮布局
        LinearLayout buttonlayout = new LinearLayout(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 2, 0, 0);
        contentLayout.addView(buttonlayout, params2);


        // The cancel button calls Dialog.cancel(), which also triggers any OnCancelListener set on
        // the dialog.
        if(!forceOK){
            //取消按钮
            LButtonBg buttonBg = new LButtonBg(context);
            buttonBg.setBackgroundColor2(
                    Color.WHITE,
                    Color.parseColor("#AAffffff"),
                    Color.parseColor("#AAffffff"),
                    -0xa,
                    Color.parseColor("#AAffffff"),
                    new float[]{0f, 0f, 0f, 0f, 0f, 0f, dp10, dp10},
                    0,
                    Color.parseColor("#125B9C"));
            buttonBg.setText("取消");
            buttonBg.setTextColor(Color.parseColor("#AA000000"));
            buttonBg.setTextSize(14);
            int heigth = Util.dip2px(context,45);
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heigth);
            params5.setMargins(0, 0, 0, 0);
            // Weight 1 on each button splits the row evenly; with forceOK the single confirm
            // button takes the whole row.
            params5.weight = 1;
            buttonlayout.addView(buttonBg, params5);
            buttonBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        //确定按钮
        float fillet[] = null;
        // The radius array matches the panel's outline. With forceOK the confirm button rounds
        // both last pairs, like contentLayout. Otherwise it rounds only the third pair, and the
        // cancel button rounds the fourth, so the two buttons together form the rounded bottom
        // edge.
        if(forceOK){
            fillet = new float[]{0f, 0f, 0f, 0f, dp10, dp10, dp10, dp10};
        }else{
            fillet = new float[]{0f, 0f, 0f, 0f, dp10, dp10, 0, 0};
        }
        LButtonBg buttonBg2 = new LButtonBg(context);
        buttonBg2.setBackgroundColor2(
                Color.WHITE,
                Color.parseColor("#AAffffff"),
                Color.parseColor("#AAffffff"),
                -0xa,
                Color.parseColor("#AAffffff"),
                fillet,
                0,
                Color.parseColor("#125B9C"));
        buttonBg2.setText("确定");
        buttonBg2.setTextColor(Color.parseColor("#AA000000"));
        buttonBg2.setTextSize(14);
        int heigth2 = Util.dip2px(context,45);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heigth2);
        params6.setMargins(1, 0, 0, 0);
        params6.weight = 1;
        buttonlayout.addView(buttonBg2, params6);
        buttonBg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after confirm unless the listener dismisses it, and
                // nothing happens when no listener is set.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });

        // The width is 70 percent of Util.getScreenWidth, truncated to int; a value of 1080 gives
        // 756 px, and the height follows the content.
        setContentView(mainLinearLayoutView, new LinearLayout.LayoutParams((int) (Util.getScreenWidth(context) * 0.7d), LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Drops the context, texts and listener; the views built earlier keep their text, and later
     * confirm clicks do nothing because the listener is null.
     */
    public void onDestroy(){
        context = null;
        title = null;
        warningText = null;
        forceOK = false;
        onConfirmListener = null;
    }

}
