/*
 * Extends the base leapcodevalue of the same simple name with one showvalue string, null until
 * set.
 */
package com.quarador.LEAP.BO.Extend;

import java.io.Serializable;

public class leapcodevalue extends com.quarador.LEAP.BO.leapcodevalue implements Serializable
{
	private String showvalue;

	public String getshowvalue()
	{
		return this.showvalue;
	}

	public void setshowvalue(String value)
	{
		this.showvalue = value;
	}
}
