// Stand-in for the PDF SDK: the view's state handed to page rendering; pages are drawn plain here, so it carries nothing.
package com.almetix.iapppdf.core;

public class ViewState {

    public static ViewState get(AbstractViewController ctrl) {
        return new ViewState();
    }

    /** The state holds nothing that needs freeing. */
    public void release() {
    }
}
