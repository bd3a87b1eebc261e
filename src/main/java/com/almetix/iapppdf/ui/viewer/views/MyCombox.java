/*
 * A Button that works as a drop-down picker. init styles the button, shows the first item as its
 * text, and builds a ListView popup from resources looked up by name in the app package. The first
 * click creates the PopupWindow and shows it below the button, and later clicks toggle it.
 * Choosing a row closes the popup, copies that item onto the button and passes its position to the
 * registered listener. The stored width and height set the sizes of the button, the rows, the
 * popup and the arrow, so setWidth and setHeight must come before init, and init needs the view's
 * tag set to the entry count.
 */
package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MyCombox extends Button implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View popupContent;
    private ListView listView;
    private ComboAdapter adapter;
    private ListViewItemClickListener itemClickListener;
    /**
     * Both start as WRAP_CONTENT and change only through the overridden setters below.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public MyCombox(Context context) {
        super(context);
    }

    public MyCombox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before the first click, since onClick shows the popupContent built here. The tag is
     * read with an int cast, so a missing or non-Integer tag throws.
     */
    public void init(Context context, String[] items) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        int editTextId = resources.getIdentifier("edit_text_bg", "xml", packageName);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        setTextColor(Color.BLACK);
        setBackgroundResource(editTextId);
        setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setOnClickListener(this);
        setInitialText(items);

        adapter = new ComboAdapter(context, items);

        int popuwindow_id = resources.getIdentifier("combobox", "layout", packageName);
        popupContent = LayoutInflater.from(context).inflate(popuwindow_id, null);

        int list_view_id = resources.getIdentifier("listview", "id", packageName);
        listView = (ListView) popupContent.findViewById(list_view_id);
        LinearLayout.LayoutParams params;

        // the tag holds the number of entries; at most five rows are shown
        int combox_value_count = (int) this.getTag();
        int list_view_height;
        // List height is rows times height plus 10, capped at five rows. With height 60, seven
        // entries give 60*5+10 = 310 and three give 60*3+10 = 190; entries past five scroll.
        if (combox_value_count > 5) {
            list_view_height = height * 5 + 10;
        } else {
            list_view_height = height * combox_value_count + 10;
        }
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, list_view_height);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                setText(items[position]);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        int arrowId = resources.getIdentifier("icon_dropdown", "drawable", packageName);
        Drawable end = resources.getDrawable(arrowId);
        // The arrow is sized from the stored size: width 300 and height 60 give a 100 by 30 icon.
        // setCompoundDrawables uses these explicit bounds.
        end.setBounds(0, 0, width / 3, height / 2);
        this.setCompoundDrawables(null, null, end, null);
    }

    /**
     * A null or empty array leaves the button text unchanged.
     */
    private void setInitialText(String[] items) {
        if (items != null && items.length > 0) {
            setText(items[0]);
            this.setSingleLine();
        }
    }

    public interface ListViewItemClickListener {

        void onItemClick(int position);
    }

    public void setListViewOnClickListener(ListViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Overrides without calling super, so the button's own width is not changed here. The value
     * only matters to init and to the popup created later.
     */
    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow == null) {
            // The popup is as wide as the stored width. A background drawable is set so that, with
            // outside touch enabled, a tap outside closes it.
            popupWindow = new PopupWindow(popupContent, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.showAsDropDown(this, 0, 0);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(this);
            }
        }
    }


    /**
     * Serves the items as centred single-line TextViews. getItem returns null, so the click
     * handler reads items[position] instead.
     */
    class ComboAdapter extends BaseAdapter {
        private Context context;
        private String[] items;

        public ComboAdapter(Context context, String[] items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView = null;
            if (null == convertView) {
                textView = new TextView(context);
                // Each row takes the outer combo's stored height and the button's pixel text size,
                // so rows match the button.
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setSingleLine();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
            } else {
                textView = (TextView) convertView;
            }

            textView.setText(items[position]);

            return textView;
        }

    }

}
