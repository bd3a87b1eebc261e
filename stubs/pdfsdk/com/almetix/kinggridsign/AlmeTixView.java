// Stand-in for the PDF SDK: a pen drawing view's pen settings.
package com.almetix.kinggridsign;

import android.content.Context;
import android.view.View;

public class AlmeTixView extends View {

    private int penColor;
    private float penSize;
    private int penType;

    public AlmeTixView(Context context) {
        super(context);
    }

    public void setPenColor(int color) {
        penColor = color;
        invalidate();
    }

    public void setPenSize(float size) {
        penSize = size;
        invalidate();
    }

    public void setPenType(int type) {
        penType = type;
        invalidate();
    }
}
