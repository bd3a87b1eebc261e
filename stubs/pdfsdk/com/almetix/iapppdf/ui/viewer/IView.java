// Stand-in for the PDF SDK: the page view as the viewer sees it.
package com.almetix.iapppdf.ui.viewer;

import android.graphics.Rect;
import android.view.View;

public interface IView {

    View getView();

    int getWidth();

    int getHeight();

    void onDestroy();

    void redrawView();

    void startFling(float velocityX, float velocityY, Rect limits);

    void startPageScroll(int dx, int dy);

    boolean isScrollFinished();

    void forceFinishScroll();
}
