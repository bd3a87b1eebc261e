// Stand-in for the PDF SDK: scrolls the view to the top of a page.
package com.almetix.iapppdf.core;

public class EventScrollTo extends AbstractEvent {

    private final int page;

    EventScrollTo(AbstractViewController ctrl, int page) {
        super(ctrl);
        this.page = page;
    }

    @Override
    public ViewState process() {
        ctrl.post(new Runnable() {
            @Override
            public void run() {
                ctrl.goToPage(page, 0, 0);
            }
        });
        return ViewState.get(ctrl);
    }
}
