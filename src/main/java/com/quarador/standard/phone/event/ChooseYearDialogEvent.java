/*
 * Carries the year chosen in the dialog to EventBus subscribers.
 */
package com.quarador.standard.phone.event;

public class ChooseYearDialogEvent {
    public int selectedYear;

    public ChooseYearDialogEvent(int selectedYear) {
        this.selectedYear = selectedYear;
    }
}
