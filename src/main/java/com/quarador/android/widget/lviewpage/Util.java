/*
 * Converts dp to pixels using the given resources' display metrics; the int cast truncates, so
 * 22.5 becomes 22.
 */
package com.quarador.android.widget.lviewpage;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 *
 * 工具
 */
public class Util {
	
	
			public static int dpToPx(Resources res,int dp){ 
				return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()); 
			}


}
