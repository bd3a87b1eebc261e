// Stand-in for the PDF SDK: the view in place before the page view exists; it shows nothing.
package com.almetix.iapppdf.ui.viewer.stubs;

import android.graphics.Rect;
import android.view.View;

import com.almetix.iapppdf.ui.viewer.IView;

public class ViewStub implements IView {

    public static final ViewStub STUB = new ViewStub();

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void redrawView() {
    }

    @Override
    public void startFling(float velocityX, float velocityY, Rect limits) {
    }

    @Override
    public void startPageScroll(int dx, int dy) {
    }

    @Override
    public boolean isScrollFinished() {
        return true;
    }

    @Override
    public void forceFinishScroll() {
    }
}
