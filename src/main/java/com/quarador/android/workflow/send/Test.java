/*
 * Empty class with no fields, methods or behaviour.
 */
package com.quarador.android.workflow.send;

public class Test {
}
