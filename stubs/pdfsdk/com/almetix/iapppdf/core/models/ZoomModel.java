// Stand-in for the PDF SDK: the document zoom (1 = page fitted to the view, up to 8); a new value takes effect on commit.
package com.almetix.iapppdf.core.models;

import com.almetix.iapppdf.ui.viewer.ViewerActivityController;

public class ZoomModel {

    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 8f;

    private final ViewerActivityController base;
    private float zoom = 1f;
    private float pending = 1f;

    public ZoomModel(ViewerActivityController base) {
        this.base = base;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        pending = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public void commit() {
        if (pending == zoom) {
            return;
        }
        float old = zoom;
        zoom = pending;
        base.zoomCommitted(old, zoom);
    }
}
