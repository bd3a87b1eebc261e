/*
 * Holds one private method with a Context parameter and an empty body.
 */
package com.quarador.android.workflow.lwfpflow;

import android.content.Context;

public class Test {
    private void test(Context context) {
    }
}
