/*
 * Holds a group name together with an array of lwfpbusinessmap entries, as a plain data holder
 * with no logic.
 */
package com.quarador.LWFP.BLL.Object;

import com.quarador.LWFP.BO.Extend.lwfpbusinessmap;

/**
 * 业务对象组
 * 
 */
public class BusinessGroup {
	private String groupname;
	/**
	 * The array is stored and returned as given, so callers share it, and it stays null until
	 * setItems is called.
	 */
	private lwfpbusinessmap[] items;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public lwfpbusinessmap[] getItems() {
		return items;
	}

	public void setItems(lwfpbusinessmap[] items) {
		this.items = items;
	}
}
