/*
 * Holds two TextView references for one item, each null until its setter is called; the getters
 * return whatever was last stored.
 */
package com.quarador.android.widget.lviewpage;

import android.widget.TextView;

public class ItemChildView
{
	private TextView textView = null;
	private TextView imageView = null;

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public TextView getImageView() {
		return imageView;
	}

	public void setImageView(TextView imageView) {
		this.imageView = imageView;
	}
}
