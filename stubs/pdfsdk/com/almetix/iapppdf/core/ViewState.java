// Stand-in for the PDF SDK: a snapshot of the view (zoom, scroll position, size) taken for one piece of work.
package com.almetix.iapppdf.core;

public class ViewState {

    public final float zoom;
    public final int scrollX;
    public final int scrollY;
    public final int width;
    public final int height;
    private boolean released;

    ViewState(AbstractViewController ctrl) {
        zoom = ctrl.zoom();
        scrollX = ctrl.scrollX();
        scrollY = ctrl.scrollY();
        width = ctrl.viewWidth();
        height = ctrl.viewHeight();
    }

    public static ViewState get(AbstractViewController ctrl) {
        return new ViewState(ctrl);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
