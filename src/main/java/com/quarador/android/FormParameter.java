/*
 * Holds the margins, size, docking offsets and flags that Form.applyParameter turns into the
 * container's layout. The constructor takes the density and the four margins from
 * FrameworkManager. The setters multiply their arguments by that density and truncate to int; the
 * starting margins and the docking defaults are kept unscaled.
 */
package com.quarador.android;

import android.widget.LinearLayout;

public class FormParameter {// Form参数
    private float density = 1.0F;
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Defaults used unless setDocLeft or setDocSpacing replace them; they are not multiplied by
     * density.
     */
    private int docLeft = 100;
    private int docSpacing = 60;
    private boolean canMove = false;
    private boolean indentEnable = true;

    public FormParameter() {
        density = FrameworkManager.getInstance().getDensity();
        left = FrameworkManager.getInstance().getFormLeft();
        top = FrameworkManager.getInstance().getFormTop();
        right = FrameworkManager.getInstance().getFormRight();
        bottom = FrameworkManager.getInstance().getFormBottom();
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public boolean getCanMove() {
        return canMove;
    }

    public int getLeft() {
        return left;
    }

    /**
     * Zero or negative values are ignored and the framework margin is kept, unlike the top, right
     * and bottom setters, which accept any value. Example: density 2.0 and 15 give 30.
     */
    public void setLeft(int left) {
        if (left <= 0) {
            return;
        }
        this.left = (int) (left * density);
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = (int) (top * density);
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = (int) (right * density);
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = (int) (bottom * density);
    }

    public int getWidth() {
        return width;
    }

    /**
     * A negative value means MATCH_PARENT, which Form turns into the window width minus the
     * framework indents. Zero means fill whatever width the margins leave. A positive value is
     * scaled; for example, 100 at density 1.5 gives 150.
     */
    public void setWidth(int width) {
        this.width = 0;
        if (width < 0) {
            this.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else if (width > 0) {
            this.width = (int) (width * density);
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = 0;
        if (height < 0) {
            this.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else if (height > 0) {
            this.height = (int) (height * density);
        }
    }

    public int getDocLeft() {
        return docLeft;
    }

    /**
     * Zero or negative values are ignored, as in setDocSpacing.
     */
    public void setDocLeft(int value) {
        if (value <= 0) {
            return;
        }
        this.docLeft = (int) (value * density);
    }

    public int getDocSpacing() {
        return docSpacing;
    }

    public void setDocSpacing(int value) {
        if (value <= 0) {
            return;
        }
        this.docSpacing = (int) (value * density);
    }

    @Deprecated
    public void setShowtitle(boolean value) {

    }

    /**
     * When true, Form adds the framework's form indents to these margins.
     */
    public boolean getIndentEnable() {
        return indentEnable;
    }

    public void setIndentEnable(boolean value) {
        indentEnable = value;
    }
}
