/*
 * Callbacks: refresh returns an Object for a page number, and setData takes one.
 */
package com.quarador.android.widget.refreshlayout;

public interface IRefreshListener {

	 public  Object refresh(int page);
	 
	 public void setData(Object data);
}
