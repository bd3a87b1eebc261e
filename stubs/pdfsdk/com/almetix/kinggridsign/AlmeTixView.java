// Stand-in for the PDF SDK: a pen drawing view; it draws nothing here, so its pen settings change nothing.
package com.almetix.kinggridsign;

import android.content.Context;
import android.view.View;

public class AlmeTixView extends View {

    public AlmeTixView(Context context) {
        super(context);
    }

    public void setPenColor(int color) {
    }

    public void setPenSize(float size) {
    }

    public void setPenType(int type) {
    }
}
