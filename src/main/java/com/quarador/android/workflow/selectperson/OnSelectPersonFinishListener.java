/*
 * Callback that hands over the finished selection as a list of lists of LTreeNode.
 */
package com.quarador.android.workflow.selectperson;

import java.util.List;

public interface OnSelectPersonFinishListener {
    public void OnSelectPerson(List<List<LTreeNode>> selects);
}
