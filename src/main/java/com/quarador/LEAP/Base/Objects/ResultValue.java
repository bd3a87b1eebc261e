/*
 * Pairs a string value with a string source.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public class ResultValue implements Serializable 
{
	private String source;
	private String value;
	
	/**
	 * Takes value first and source second, the reverse of the order in which the fields are
	 * declared.
	 */
	public ResultValue(String value, String source)
	{
		this.source = source;
		this.value = value;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
