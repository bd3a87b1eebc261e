// Stand-in for the PDF SDK: lays the document out again (or redraws one page) and reports the pages loaded.
package com.almetix.iapppdf.core;

public class EventReset extends AbstractEvent {

    private final boolean clearPages;

    EventReset(AbstractViewController ctrl, boolean clearPages) {
        super(ctrl);
        this.clearPages = clearPages;
    }

    @Override
    public ViewState process() {
        ctrl.post(new Runnable() {
            @Override
            public void run() {
                ctrl.relayout(clearPages);
                ctrl.pagesLoaded();
            }
        });
        return ViewState.get(ctrl);
    }

    public ViewState processPage(final int index) {
        ctrl.post(new Runnable() {
            @Override
            public void run() {
                ctrl.redrawPage(index);
                ctrl.pagesLoaded();
            }
        });
        return ViewState.get(ctrl);
    }
}
