/*
 * Callback for a chosen WJdata with its position, plus a close notice carrying the triggering
 * view.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.view.View;

import com.quarador.android.workflow.fj.WJdata;

/**
 * 文件：OnZWItemClickListener
 */
public interface OnZWItemClickListener {

    void onZWItemClick(WJdata data, int position);

    void onClose(View view);
}
