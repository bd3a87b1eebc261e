/*
 * Two layouts for a person list: flat List or Tree.
 */
package com.quarador.android.workflow.send;

public enum ListType {
	List, Tree
}
