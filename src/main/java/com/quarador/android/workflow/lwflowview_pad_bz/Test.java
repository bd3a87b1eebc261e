/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

public class Test {
}
