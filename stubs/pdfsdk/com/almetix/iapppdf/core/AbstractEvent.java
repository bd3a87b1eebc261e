// Stand-in for the PDF SDK: a view event that is handed to the UI thread when processed.
package com.almetix.iapppdf.core;

public abstract class AbstractEvent {

    protected final AbstractViewController ctrl;

    AbstractEvent(AbstractViewController ctrl) {
        this.ctrl = ctrl;
    }

    public abstract ViewState process();
}
