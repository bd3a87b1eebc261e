/*
 * Extends the base leapcodetype of the same simple name with an array of this package's
 * leapcodevalue entries.
 */
package com.quarador.LEAP.BO.Extend;

import java.io.Serializable;

public class leapcodetype extends com.quarador.LEAP.BO.leapcodetype  implements Serializable
{
	/**
	 * The setter keeps the array passed in, not a copy, and it is null until set.
	 */
	private leapcodevalue[] codevalues;

	public leapcodevalue[] getcodevalues()
	{
		return this.codevalues;
	}

	public void setcodevalues(leapcodevalue[] value)
	{
		this.codevalues = value;
	}
}
