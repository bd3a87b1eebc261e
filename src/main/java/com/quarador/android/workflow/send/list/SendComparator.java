package com.quarador.android.workflow.send.list;

import com.quarador.android.workflow.selectperson.LTreeNode;

import java.util.Comparator;

/**
 * Orders nodes by their value, with "@" forced first and "#" forced last.
 */
public class SendComparator implements Comparator<LTreeNode> {
	@Override
	public int compare(LTreeNode obj1, LTreeNode obj2) {
		// Sorts "@" ahead and "#" behind everything; two equal values compare as 0. A null value throws.
		if (obj1.getValue().equals(obj2.getValue())) {
			return 0;
		}
		if (obj1.getValue().equals("@") || obj2.getValue().equals("#")) {
			return -1;
		}
		if (obj1.getValue().equals("#") || obj2.getValue().equals("@")) {
			return 1;

		}
		return obj1.getValue().compareTo(obj2.getValue());
	}

}
