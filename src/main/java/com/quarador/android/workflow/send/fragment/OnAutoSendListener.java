/*
 * Defines a callback interface with one no-argument, void method, onAutoSend.
 */
package com.quarador.android.workflow.send.fragment;

public interface OnAutoSendListener {

    void onAutoSend();
}
