/*
 * Shows ChooseDialogView in a rounded white dialog window 260 units wide. onCreate builds the
 * view, styles the window and wires the confirm button. A tap on the button starts a background
 * thread. That thread waits RIPPLE_ANIM_TIME milliseconds, posts a ChooseYearDialogEvent with the
 * selected year on the default EventBus, and then dismisses the dialog. Tapping outside the dialog
 * cancels it without posting any event.
 */
package com.quarador.standard.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.util.Util;
import com.quarador.standard.phone.event.ChooseYearDialogEvent;

import org.greenrobot.eventbus.EventBus;

public class ChooseYearDialog extends Dialog {
    private final Context context;
    private final int initYear, dip;

    /**
     * Delay in milliseconds between the tap and posting the event, so the button's ripple can play
     * before the dialog closes.
     */
    private final int RIPPLE_ANIM_TIME = 225;

    public ChooseYearDialog(Context context, int themeResId, int initYear) {
        super(context, themeResId);
        this.context = context;
        this.initYear = initYear;
        dip = Util.dip2px(context, 1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ChooseDialogView view = new ChooseDialogView(context, initYear);
        this.setContentView(view);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dip * 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The window styling is skipped when there is no window or the API level is below 16,
            // and the default size and background then stay.
            if (this.getWindow() != null) {
                this.getWindow().getDecorView().setBackground(drawable);
                this.getWindow().setLayout(dip * 260, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        this.setCanceledOnTouchOutside(true);

        view.button_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sleeping on a separate thread keeps the UI thread free to draw the ripple during
                // the wait. The event is posted before dismiss, so subscribers receive the year
                // while the dialog is still showing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(RIPPLE_ANIM_TIME);
                        EventBus.getDefault().post(new ChooseYearDialogEvent(view.getSelectedYear()));
                        ChooseYearDialog.this.dismiss();
                    }
                }).start();
            }
        });
    }
}
