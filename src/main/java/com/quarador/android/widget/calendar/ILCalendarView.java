/*
 * Contract for a month calendar: load a month's data, step between months, release resources.
 */
package com.quarador.android.widget.calendar;

import com.quarador.LEAP.Base.Objects.EntityBean;

public interface ILCalendarView {

	public void setMonthData(int year, int month, EntityBean rs);

	public void NextMonth();

	public void PreMonth();

	public void CurrentMonth();

	public void OnDestroy();
}
