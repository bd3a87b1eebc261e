/*
 * Callbacks from LCalendarView, which passes 1-based months and ignores every returned object.
 */
package com.quarador.android.widget.calendar;

public interface OnLCalendarClickLintener
{
    public Object onLCalendarClick(int year , int month , int day ,String subscript);
    public Object onLCalendarLongClick(int year , int month , int day ,String subscript);
    
    public Object onLCalendarChangeMonth(int year , int month);
}
