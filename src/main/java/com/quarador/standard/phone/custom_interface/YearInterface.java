/*
 * Read and write access to a starting year and a selected year.
 */
package com.quarador.standard.phone.custom_interface;

public interface YearInterface {
    void setSelectedYear(int selectedYear);
    int getInitYear();
    int getSelectedYear();
    void setInitYear(int initYear);
}
