/*
 * Builds a fixed-size, centred year label that can be checked. Its background is a blue oval when
 * the view is selected and transparent otherwise. The checked flag is separate from selection.
 * Each change to the flag refreshes the drawable state, so onCreateDrawableState can add
 * state_checked. The constructor sets the background, text colour and size once, and the view then
 * keeps that look.
 */
package com.quarador.standard.phone.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

public class YearTextView extends TextView implements Checkable {
    private boolean mChecked = false;
    private final int squareWidth;
    private final static int[] CheckedStateSet = {
            android.R.attr.state_checked
    };


    public YearTextView(Context context, int squareWidth) {
        super(context);
        this.squareWidth = squareWidth;

        StateListDrawable bgDrawable = new StateListDrawable();
        ShapeDrawable selectedDrawable = new ShapeDrawable(new OvalShape());
        selectedDrawable.getPaint().setColor(0xff2295e6);
        // The oval depends on state_selected, not on the checked flag kept below.
        bgDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        bgDrawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(Color.TRANSPARENT));

        // Below API 16 no background is set, so the selection oval never appears there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(bgDrawable);
        }

        this.setGravity(Gravity.CENTER);
        this.setTextColor(0xff454545);
        this.setTextSize(18f);
    }


    @Override
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        this.mChecked = !this.mChecked;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked. Without it
        // the merge could run past the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so the view is always squareWidth by squareWidth pixels,
        // whatever its layout params or text length.
        setMeasuredDimension(squareWidth, squareWidth);
    }
}
