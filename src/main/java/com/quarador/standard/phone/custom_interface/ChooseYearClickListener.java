/*
 * Callback that takes a chosen year as a plain int.
 */
package com.quarador.standard.phone.custom_interface;

public interface ChooseYearClickListener {
    void onChooseYearClick(int year);
}
