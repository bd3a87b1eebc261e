/*
 * Builds the default menu row: an icon and a grey label laid side by side in the base class's
 * body. setTable saves the record through the base class, puts its show name in the label and
 * passes its icon bytes to the icon view. Any exception during setup or update is swallowed, which
 * leaves the row partly built or unchanged.
 */
package com.quarador.android.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.database.table.moduleInstallTable;

public class LMenuItemDefaultView extends LMenuItemView {

    private LMenuItemIcon _iconview = null;
    private TextView _nameview = null;

    public LMenuItemDefaultView(Context context) {
        super(context);
        init();
    }

    private void init() {
        try {
            LinearLayout body = getBody();
            if (body != null) {
                // Padding is given in dp and scaled by density: 10 on the left, 12 on top and
                // bottom, none on the right. At density 2 this is 20px, 24px, 0 and 24px.
                body.setPadding((int) (getDensity() * 10), (int) (getDensity() * 12), 0, (int) (getDensity() * 12));
                body.setOrientation(HORIZONTAL);
                body.setGravity(Gravity.CENTER_VERTICAL);
                _iconview = new LMenuItemIcon(getContext());
                if (_iconview != null) {
                    // A fixed 22dp square, so a decoded bitmap of any size is stretched to fit it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getDensity() * 22), (int) (getDensity() * 22));
                    _iconview.setLayoutParams(params);
                    body.addView(_iconview);
                }
                _nameview = new TextView(getContext());
                if (_nameview != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Puts an 8dp gap between the icon and the label.
                    params.setMargins((int) (getDensity() * 8), 0, 0, 0);
                    _nameview.setLayoutParams(params);
                    _nameview.setTextSize(UIManager.getInstance().FontSize16);
                    _nameview.setTextColor(Color.parseColor("#333333"));
                    body.addView(_nameview);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setSelectedIcon(byte[] bytes) {

    }

    @Override
    public void setDefaultIcon(byte[] bytes) {
        try {
            if (_iconview != null) {
                _iconview.setIcon(bytes);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setTable(moduleInstallTable table) {
        try {
            // The base class has to hold the table, because a later click loads the module from
            // that stored record.
            super.setTable(table);
            if (table != null) {
                if (_nameview != null) {
                    _nameview.setText(table.getShowname());
                }
                // The icon view decodes these bytes. If they are null, the previous icon stays.
                setDefaultIcon(table.getIconfir());
            }
        } catch (Exception e) {

        }
    }
}
