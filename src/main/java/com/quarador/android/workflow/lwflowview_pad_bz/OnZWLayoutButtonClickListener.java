/*
 * Callback that ZWLayout invokes with its close button whenever that button is clicked.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.view.View;

public interface OnZWLayoutButtonClickListener {

        void onZWLayoutButtonClick(View sender);
}
