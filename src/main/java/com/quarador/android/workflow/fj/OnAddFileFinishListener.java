/*
 * Callback that receives the single attachment chosen once file selection finishes.
 */
package com.quarador.android.workflow.fj;

import com.quarador.LWFP.BO.lwfpattachment;

public interface OnAddFileFinishListener {
	void onSelectFinish(lwfpattachment att);
}
