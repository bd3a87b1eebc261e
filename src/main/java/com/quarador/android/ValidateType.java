/*
 * Bit flags for validation kinds, each a distinct power of two from 1 to 32, so they combine with
 * | (PHONE|EMAIL = 6) and test with &. NO_VALIDATE is 0.
 */
package com.quarador.android;

public class ValidateType {
	private static int baseFlag = 0x0001;
	public static int  NO_VALIDATE   = 0x0000;
	public static int  NOT_ENPTY     = baseFlag << 0;
	public static int  PHONE         = baseFlag << 1;
	public static int  EMAIL         = PHONE << 1;
	public static int  IDNUMBER      = EMAIL << 1;
	public static int  NUMERIC       = IDNUMBER << 1;
	public static int  DATE          = NUMERIC << 1;
}
