/*
 * Holds one history row's text views and the container that receives an expanded table's view.
 */
package com.quarador.android.workflow.historytable;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	TextView stepName = null;
	TextView operatorName = null;
	TextView operationTime = null;
	TextView tableState = null;
	LinearLayout tableLayout = null;
}
