/*
 * Holds the starting year and the currently selected year for the year picker; both begin at 2021
 * until a caller sets them through the setters.
 */
package com.quarador.standard.phone.callback;

import com.quarador.standard.phone.custom_interface.YearInterface;

public class YearCallBack implements YearInterface {
    private int initYear = 2021;
    /**
     * Starts equal to initYear; it changes only through setSelectedYear.
     */
    private int selectedYear = 2021;

    @Override
    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    @Override
    public int getInitYear() {
        return initYear;
    }

    @Override
    public int getSelectedYear() {
        return selectedYear;
    }

    @Override
    public void setInitYear(int initYear) {
        this.initYear = initYear;
    }
}
