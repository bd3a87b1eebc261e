package com.quarador.android.widget;

import android.text.TextUtils;

import java.util.Comparator;

public class LLinkManSortComparator implements Comparator<LLinkManData> {

	@Override
	public int compare(LLinkManData leftData, LLinkManData rightData) {
		
		boolean leftValid = leftData != null && !TextUtils.isEmpty(leftData.getName());
		boolean rightValid = rightData != null && !TextUtils.isEmpty(rightData.getName());
		if(leftValid)
		{
			if(rightValid)
			{
				// Arguments are swapped, so names sort in descending order.
				return rightData.getName().compareTo(leftData.getName());//降序排列
			}
		}
		
		// Null items and empty names sort after named items and are equal to each other.
		if(leftValid == rightValid)
		{
			return 0;
		}
		return leftValid ? -1 : 1;
	}

}
