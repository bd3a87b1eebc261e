package com.quarador.android.widget;

import java.util.Comparator;

/**
 * 排序比较器(按拼音)
 *
 */
public class LSortListViewPinyinComparator implements Comparator<LSortListViewSortData>
{
	/**
	 * "@" sorts before everything and "#" after everything; all other keys compare by their letter
	 * string.
	 */
	@Override
	public int compare(LSortListViewSortData o1, LSortListViewSortData o2)
	{
		// Equal keys are checked first, so two equal special keys compare as 0.
		if(o1.getSortLetters().equals(o2.getSortLetters()))
		{
			return 0;
		}
		else if(o1.getSortLetters().equals("@")||o2.getSortLetters().equals("#"))
		{
			return -1;
		}
		else if(o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@"))
		{
			return 1;
		}
		else
		{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
