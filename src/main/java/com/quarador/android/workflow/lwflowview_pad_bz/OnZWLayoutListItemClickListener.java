/*
 * Callback that receives the item-click arguments from ZWLayout's list, passed through unchanged.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.view.View;
import android.widget.AdapterView;

public interface OnZWLayoutListItemClickListener {

    void onZWLayoutListItemClick(AdapterView<?> parent,
            View view, int position, long id);
}
