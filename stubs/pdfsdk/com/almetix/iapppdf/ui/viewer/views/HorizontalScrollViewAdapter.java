// Stand-in for the PDF SDK: the thumbnail strip's items, one page image with its page number each.
package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;

public class HorizontalScrollViewAdapter {

    private final Context context;
    private SparseArray<ByteBufferBitmap> pages;
    private int textSize = 12;
    private int selected = -1;

    public HorizontalScrollViewAdapter(Context context, SparseArray<ByteBufferBitmap> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public synchronized void updateData(SparseArray<ByteBufferBitmap> pages) {
        this.pages = pages;
    }

    /** One past the highest page that has an image. */
    public synchronized int getCount() {
        return pages == null || pages.size() == 0 ? 0 : pages.keyAt(pages.size() - 1) + 1;
    }

    /** Marks the page as selected and gives back the one selected before. */
    public int setSelectPos(int pos) {
        int old = selected;
        selected = pos;
        return old;
    }

    /** Fills the given item (a LinearLayout) or a new one for the page. */
    public View getView(int pos, View convertView) {
        LinearLayout item;
        ImageView image;
        TextView label;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
            item = (LinearLayout) convertView;
            image = (ImageView) item.getChildAt(0);
            label = (TextView) item.getChildAt(1);
        } else {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            image = new ImageView(context);
            item.addView(image);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            item.addView(label);
        }
        ByteBufferBitmap page;
        synchronized (this) {
            page = pages == null ? null : pages.get(pos);
        }
        if (page != null) {
            image.setImageBitmap(page.toBitmap().getBitmap());
        } else {
            image.setImageDrawable(null);
        }
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        label.setText(String.valueOf(pos + 1));
        item.setBackgroundColor(pos == selected ? Color.argb(0x60, 0, 0x80, 0xff) : Color.TRANSPARENT);
        return item;
    }
}
