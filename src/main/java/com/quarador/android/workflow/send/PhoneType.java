/*
 * Device kind handed to the send view constructors: Phone or Pad.
 */
package com.quarador.android.workflow.send;

public enum PhoneType {
	Phone, Pad
}
