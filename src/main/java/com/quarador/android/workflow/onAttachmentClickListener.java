/*
 * Callback interface reporting a click on an attachment view together with its position.
 */
package com.quarador.android.workflow;

import android.view.View;

public interface onAttachmentClickListener
{
	void onAttachmentClick(View view, int postion);
}
