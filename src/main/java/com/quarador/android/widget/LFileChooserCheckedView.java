/*
 * Builds a selection overlay: a centered horizontal layout with a semi-transparent teal fill that
 * holds one white checkmark drawn by LCheckmarkView. The constructor sets everything up once
 * through init. The checkmark's size scales with the framework density, so it keeps the same
 * physical size on every screen.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.widget.charts.LCheckmarkView;

//已选标记
public class LFileChooserCheckedView extends LinearLayout
{
    private Context _context = null;
    /**
     * Pixels per density-independent unit, read from FrameworkManager in init; it stays 1.0 if
     * that read throws.
     */
    private float _density = 1.0f;

    private LCheckmarkView _checkmarkview = null;

    public LFileChooserCheckedView(Context context)
    {
        super(context);
        this._context = context;
        init();
    }

    private void init()
    {
        try
        {
            this.setGravity(Gravity.CENTER);
            this._density = FrameworkManager.getInstance().getDensity();
            // Both gradient stops are the same color, so the fill is flat; an alpha of 100 out of
            // 255 makes it roughly 40% opaque.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#1ca8c0"), Color.parseColor("#1ca8c0")});
            gd.setAlpha(100);
            this.setBackground(gd);
            if (this._context != null)
            {
                this._checkmarkview = new LCheckmarkView(this._context);
                if (this._checkmarkview != null)
                {
                    this._checkmarkview.setAlpha(1.0f);
                    this._checkmarkview.setStrokeWidth(3.0f);
                    this._checkmarkview.setColor(Color.WHITE);
                    // The checkmark box is 36 by 30 dp; at density 2.0 that is 72 by 60 pixels,
                    // truncated to int.
                    this.addView(this._checkmarkview, new LayoutParams((int) (36.0f * this._density), (int) (30.0f * this._density)));
                }
            }
        } catch (Exception e)
        {

        } finally
        {

        }
    }
}
