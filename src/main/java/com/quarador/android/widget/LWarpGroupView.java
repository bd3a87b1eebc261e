/*
 * Lays out child views left to right, wrapping onto a new row when the next child would pass the
 * available width. onMeasure measures every child, settles the width from the measure spec, packs
 * children into Row objects and sums the row heights. onLayout then reuses that rows list to place
 * each child, so a measure pass must come before layout. Spacing between children and between rows
 * is kept in pixels, scaled by the density that FrameworkManager supplies.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.FrameworkManager;

import java.util.ArrayList;
import java.util.List;

public class LWarpGroupView extends ViewGroup {
    public static final class Gravite {
        public static final int RIGHT = 0;
        public static final int LEFT = 1;
        public static final int CENTER = 2;
    }

    /**
     * Width starts at the horizontal padding and grows by each child's measured width plus
     * horizontalSpace between children; height tracks the tallest child.
     */
    private final class Row  {
        private List<View> views = new ArrayList<View>();
        private int width = getPaddingLeft() + getPaddingRight();
        private int height = 0;

        private void addView(View view) {
            if (views.size() != 0)
                width += horizontalSpace;

            height = height > view.getMeasuredHeight() ? height : view.getMeasuredHeight();
            width += view.getMeasuredWidth();
            views.add(view);
        }

    }

    private float density = 1F;
    private List<Row> rows;
    private int horizontalSpace = 0;
    private int verticalSpace = 0;
    /**
     * When true, onLayout widens each child so a row's leftover width is shared among its children
     * instead of left empty.
     */
    private boolean matchRowSpace = false;
    // Never assigned, so rows are always laid out from the left
    private int gravity = -1;


    public LWarpGroupView(Context context) {
        super(context);
        initDensity();
    }

    /**
     * Spacing defaults to 2 units scaled by density only when FrameworkManager returns an
     * instance; if it is null or throws, density stays 1 and both spaces stay 0.
     */
    private void initDensity() {
        try {
            FrameworkManager frameworkManager = FrameworkManager.getInstance();
            if (frameworkManager != null) {
                density = frameworkManager.getDensity();
                horizontalSpace = (int) (density * 2);
                verticalSpace = (int) (density * 2);
            }
        } catch (Exception ex) {
            // density unavailable; keep the defaults
        }
    }

    /**
     * The argument is in density-independent units, so at density 2 a space of 5 becomes 10
     * pixels.
     */
    public void setHorizontalSpace(int space) {
        horizontalSpace = (int)(space * density);
    }

    public void setVerticalSpace(int space) {
        verticalSpace = (int)(space * density);
    }

    public void setMatchRowSpace(boolean isMatchRowSpace) {
        matchRowSpace = isMatchRowSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec);

        int childCount = this.getChildCount();
        // Children are measured first because the width sums and the row packing below read their
        // measured sizes.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        // AT_MOST shrinks the width to the one-line content width when that is narrower; EXACTLY
        // leaves the spec size as is.
        if (width == MeasureSpec.AT_MOST) {
            int childWidth = 0;
            for (int i = 0; i < childCount; i++) {
                if (i != 0)
                    childWidth += horizontalSpace;

                View view = this.getChildAt(i);
                childWidth += view.getMeasuredWidth();
            }
            childWidth = childWidth + getPaddingLeft() + getPaddingRight();
            maxWidth = maxWidth > childWidth ? childWidth : maxWidth;
        } else if (width == MeasureSpec.UNSPECIFIED) {
            int childWidth = 0;
            for (int i = 0; i < childCount; i++) {
                if (i != 0)
                    childWidth += horizontalSpace;

                View view = this.getChildAt(i);
                childWidth += view.getMeasuredWidth();
            }
            childWidth = childWidth + getPaddingLeft() + getPaddingRight();
            maxWidth = childWidth;
        }

        Row row = new Row();
        this.rows = new ArrayList<Row>();
        for (int i = 0; i < childCount; i++) {
            // Example with no padding, maxWidth 100, horizontalSpace 4 and children 40 wide: the
            // first two fit (44 and 84 are within 100), the third gives 84 + 40 + 4 = 128, so the
            // row is committed and the third child starts a new one.
            if (row.width + this.getChildAt(i).getMeasuredWidth() + horizontalSpace > maxWidth) {
                // A child too wide even for an empty row still gets a row of its own, which is
                // committed at once.
                if (row.views.size() == 0) {
                    row.addView(this.getChildAt(i));
                    this.rows.add(row);
                    row = new Row();
                } else {
                    this.rows.add(row);
                    row = new Row();
                    row.addView(this.getChildAt(i));
                }
            } else {
                row.addView(this.getChildAt(i));
            }
        }

        // Commits the final partly filled row if it holds any child.
        if (row.views.size() > 0 && !this.rows.contains(row))
            this.rows.add(row);

        // Total height is vertical padding plus each row's tallest child, with verticalSpace only
        // between rows.
        int height = this.getPaddingTop() + this.getPaddingBottom();
        for (int i = 0; i < this.rows.size(); i++) {
            if (i != 0)
                height += verticalSpace;

            row = this.rows.get(i);
            height += row.height;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST caps the content height at the spec size, EXACTLY takes the spec size, and
        // UNSPECIFIED keeps the content height.
        if (heightMode == MeasureSpec.AT_MOST)
            height = heightSize >= height ? height : heightSize;
        else if (heightMode == MeasureSpec.EXACTLY)
            height = heightSize;

        this.setMeasuredDimension(maxWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are top-aligned within their row.
        int top = this.getPaddingTop();
        for (int i = 0; i < this.rows.size(); i++) {
            int left = this.getPaddingLeft();
            Row row = this.rows.get(i);
            // Free space is the measured width minus the row's width, which already includes
            // padding. Example with matchRowSpace: measured 300, row width 240 and three children,
            // so each child gets 20 extra pixels and each following child shifts right by the same
            // amount; any remainder from the division stays at the right edge.
            int nFreeSpace = this.getMeasuredWidth() - row.width;
            for (int j = 0; j < row.views.size(); j++) {
                View view = row.views.get(j);
                if (matchRowSpace) {
                    view.layout(left, top
                        , left + view.getMeasuredWidth() + nFreeSpace / row.views.size()
                        , top + view.getMeasuredHeight());

                    left += view.getMeasuredWidth() + horizontalSpace + nFreeSpace / row.views.size();
                } else {
                    if (gravity == Gravite.CENTER) {
                        // Shifting every child by half the free space centres the row as a block.
                        int viewLeft = left + nFreeSpace / 2;
                        view.layout(viewLeft, top
                            , viewLeft + view.getMeasuredWidth()
                            , top + view.getMeasuredHeight());

                        left += view.getMeasuredWidth() + horizontalSpace;
                    } else if (gravity == Gravite.RIGHT) {
                        int viewLeft = left + nFreeSpace;
                        view.layout(viewLeft, top
                            , viewLeft + view.getMeasuredWidth()
                            , top + view.getMeasuredHeight());

                        left += view.getMeasuredWidth() + horizontalSpace;
                    } else {
                        view.layout(left, top
                            , left + view.getMeasuredWidth()
                            , top + view.getMeasuredHeight());

                        left += view.getMeasuredWidth() + horizontalSpace;
                    }
                }
            }

            // The next row starts below this row's tallest child plus the vertical spacing.
            top += row.height + verticalSpace;
        }
    }
}
