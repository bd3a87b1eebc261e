/*
 * Registers as a view click listener but takes no action on a click.
 */
package com.almetix.signature;

import android.view.View;

public class AlmeTixSignatureDuplex implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
