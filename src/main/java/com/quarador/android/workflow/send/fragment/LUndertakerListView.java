/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.quarador.android.workflow.send.fragment;

public class LUndertakerListView {
}
