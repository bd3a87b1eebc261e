/*
 * Holds one cell's string value together with a modify marker and a modify value; the last two are
 * public fields and are also reachable through getters and setters.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public class RecordCell implements Serializable
{
	private String value;
	public Boolean IsModify;
	public String ModifyValue;
	
	public String getValue()
	{
		return this.value;
	}
	
	public Boolean getIsModify()
	{
		return IsModify;
	}
	
	public void setIsModify(Boolean IsModify)
	{
		this.IsModify = IsModify;
	}
	
	public String getModifyValue()
	{
		return ModifyValue;
	}
	
	public void setModifyValue(String ModifyValue)
	{
		this.ModifyValue = ModifyValue;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
