/*
 * Declares one callback, OnSelectFinish, that takes no arguments.
 */
package com.quarador.android.workflow.commonLanguage;

public interface OnSelectedFinishListener {
    public void OnSelectFinish();
}
