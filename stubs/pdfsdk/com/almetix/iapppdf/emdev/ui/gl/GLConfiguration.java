// Stand-in for the PDF SDK: checks that the page view can be made; this view draws with a plain Canvas, so there is no GL setup to check.
package com.almetix.iapppdf.emdev.ui.gl;

public class GLConfiguration {

    public static void checkConfiguration() {
    }
}
