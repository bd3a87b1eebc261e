/*
 * Holds one code entry as five strings: an id, a code type id, a code id, a code value and
 * remarks. Any field not given to a constructor stays null until its setter is called.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public class LEAPCodeValue implements Serializable 
{
	private String id;
	private String codeTypeId;
	private String codeId;
	private String codeValue;
	private String remarks;
	
	public LEAPCodeValue()
	{
		
	}
	
	/**
	 * Sets only the id; the other four fields stay null.
	 */
	public LEAPCodeValue(String id)
	{
		this.id = id;
	}
	
	/**
	 * Fills all five fields in the order the parameters are declared.
	 */
	public LEAPCodeValue(String id, String codeTypeId, String codeId, String codeValue, String remarks)
	{
		this.id = id;
		this.codeTypeId = codeTypeId;
		this.codeId = codeId;
		this.codeValue = codeValue;
		this.remarks = remarks;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCodeTypeId() {
		return codeTypeId;
	}

	public void setCodeTypeId(String codeTypeId) {
		this.codeTypeId = codeTypeId;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
