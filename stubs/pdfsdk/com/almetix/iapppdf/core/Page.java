// Stand-in for the PDF SDK: a page's place in the laid out document, at zoom 1.
package com.almetix.iapppdf.core;

import android.graphics.RectF;

public class Page {

    public final PageIndex index;
    final RectF bounds = new RectF();
    private final float aspectRatio;

    public Page(PageIndex index, float aspectRatio) {
        this.index = index;
        this.aspectRatio = aspectRatio;
    }

    /** Width over height of the page as shown (after its rotation). */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /** The page's rectangle in view content coordinates at the given zoom. */
    public RectF getBounds(float zoom) {
        return new RectF(bounds.left * zoom, bounds.top * zoom, bounds.right * zoom, bounds.bottom * zoom);
    }
}
