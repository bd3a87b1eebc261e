package com.quarador.android.widget;

import android.text.TextUtils;

import java.util.Comparator;

public class LLinkManSortComparator implements Comparator<LLinkManData> {

	@Override
	public int compare(LLinkManData leftData, LLinkManData rightData) {
		
		if(leftData != null && !TextUtils.isEmpty(leftData.getName()))
		{
			if(rightData != null && !TextUtils.isEmpty(rightData.getName()))
			{
				// Arguments are swapped, so names sort in descending order.
				return rightData.getName().compareTo(leftData.getName());//降序排列
			}
		}
		
		// Any null item or empty name on either side returns -1, so such pairs are not symmetric
		// under swapping.
		return -1;
	}

}
