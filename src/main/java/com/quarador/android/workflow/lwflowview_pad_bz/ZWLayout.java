/*
 * A vertical panel with a header row holding a title and a close button, a one-pixel rule, and a
 * list below that fills the rest. Each constructor builds the views and then registers this object
 * as the button's click listener and the list's item-click listener. Both events are forwarded to
 * the listeners given to the two setters, and are dropped while none is set. The list content
 * comes from a ZWAdapter passed to setListViewAdapter. After onDestory, setTitle and
 * setListViewAdapter have no effect because their fields are null.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ZWLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context _context = null;
    private TextView _tv = null;
    private Button _bt = null;
    private ImageView _image = null;
    private ListView _listView = null;
    private OnZWLayoutButtonClickListener _buttonClickListener = null;
    private OnZWLayoutListItemClickListener _listItemClickListener = null;

    public ZWLayout(Context context) {
        super(context);
        _context = context;
        init();
    }

    public ZWLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    public ZWLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
        init();
    }

    /**
     * initView must run first so that regEvent finds the button and list it wires.
     */
    private void init() {
        initView();
        regEvent(true);
    }

    private void regEvent(boolean sw) {
        if (sw) {
            if (_bt != null)
                _bt.setOnClickListener(this);

            if (_listView != null)
                _listView.setOnItemClickListener(this);
        } else {
            if (_bt != null)
                _bt.setOnClickListener(null);

            if (_listView != null)
                _listView.setOnItemClickListener(null);
        }
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        LinearLayout ll = new LinearLayout(_context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(8, 8, 8, 8);
        this.addView(ll, params);

        // Each assignment inside a condition stores the child in its field. Because new never
        // yields null, every one of these blocks runs.
        if ((_tv = new TextView(_context)) != null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives the title the width left over beside the fixed-size close button.
            params.weight = 1;
            _tv.setTextColor(Color.parseColor("#33B5E5"));
            _tv.setTextSize(22);
            ll.addView(_tv, params);
        }

        if ((_bt = new Button(_context)) != null) {
            // The button is sized 50 by 45 in raw pixels, not dp.
            params = new LinearLayout.LayoutParams(50, 45);
            _bt.setText("关闭");
            _bt.setTextColor(Color.parseColor("#ffffff"));
            _bt.setTextSize(18);
            _bt.setGravity(Gravity.CENTER);
            ll.addView(_bt, params);
        }

        if ((_image = new ImageView(_context)) != null) {
            // A full-width image one pixel high, with a coloured background, serves as the rule
            // under the header.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            _image.setBackgroundColor(Color.parseColor("#33B5E5"));
            this.addView(_image, params);
        }

        if ((_listView = new ListView(_context)) != null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            _listView.setDivider(new ColorDrawable(Color.parseColor("#88000000")));
            _listView.setDividerHeight(1);
            _listView.setMinimumHeight(300);
            this.addView(_listView, params);
        }
    }

    /**
     * Listeners are removed first, while the button and list fields are still set, because
     * regEvent skips any field that is null.
     */
    public void onDestory() {
        regEvent(false);

        if (_tv != null) {
            _tv = null;
        }

        if (_bt != null) {
            _bt = null;
        }
        if (_image != null) {
            _image = null;
        }

        if (_listView != null) {
            _listView = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes all four arguments through unchanged to whichever listener is set at the moment
        // of the click.
        if (_listItemClickListener != null)
            _listItemClickListener.onZWLayoutListItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        // Fires only for the close button, the one view this object is registered on, and passes
        // that button along.
        if (_buttonClickListener != null)
            _buttonClickListener.onZWLayoutButtonClick(v);
    }

    public void setOnZWLayoutButtonListener(OnZWLayoutButtonClickListener listener) {
        _buttonClickListener = listener;
    }

    public void setOnZWLayoutListItemListener(OnZWLayoutListItemClickListener listener) {
        _listItemClickListener = listener;
    }

    /**
     * Has no effect after onDestory, when the list field is null.
     */
    public void setListViewAdapter(ZWAdapter adapter) {
        if (_listView != null)
            _listView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        if (_tv != null)
            _tv.setText(title);
    }


}
