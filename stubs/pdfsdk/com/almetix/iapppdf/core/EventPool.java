// Stand-in for the PDF SDK: makes the view events.
package com.almetix.iapppdf.core;

public class EventPool {

    public static EventReset newEventReset(AbstractViewController ctrl, Object reason, boolean clearPages) {
        return new EventReset(ctrl, clearPages);
    }

    public static EventScrollTo newEventScrollTo(AbstractViewController ctrl, int page) {
        return new EventScrollTo(ctrl, page);
    }
}
