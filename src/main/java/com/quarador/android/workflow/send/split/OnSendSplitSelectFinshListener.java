/*
 * Callback for finishing a split person selection and for whether a person must be chosen.
 */
package com.quarador.android.workflow.send.split;

import com.quarador.android.workflow.selectperson.LTreeNode;

import java.util.List;

public interface OnSendSplitSelectFinshListener
{
    void onSelectFinish(List<LTreeNode> treeNodes);

    void mustSelectPerson(boolean isMust);
}
