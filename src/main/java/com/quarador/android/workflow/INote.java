/*
 * Single-method contract for objects that supply a note string.
 */
package com.quarador.android.workflow;

public interface INote {
    String getNote();
}
