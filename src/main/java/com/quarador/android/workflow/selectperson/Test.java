/*
 * Declares an empty public class Test, with no fields or methods.
 */
package com.quarador.android.workflow.selectperson;

public class Test
{
}
