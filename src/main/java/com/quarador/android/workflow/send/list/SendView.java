/*
 * Wraps a single SendOneListView that fills this vertical layout and passes the SendViewFather
 * operations on to it: tree parameters, the scroll listener, reading the selection, removing one
 * node and clearing all. setTreeParam also routes selection callbacks from the inner list to this
 * view's own onSelectOneOrMorePersonListener. It then reports the parameter's preset selection
 * with a null fragment. Each forwarding method checks the inner list for null and otherwise does
 * nothing.
 */
package com.quarador.android.workflow.send.list;

import android.content.Context;
import android.widget.LinearLayout;

import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonFragment;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.SendViewFather;

import java.util.List;

public class SendView extends SendViewFather
{
    private SendOneListView sendOneListView;

    public SendView(Context context, PhoneType type)
    {
        super(context, type);
        
        // The inner list is built after the parent constructor has run, using the inherited
        // phoneType.
        initUI(context);
    }

    private void initUI(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);

        sendOneListView = new SendOneListView(context, phoneType);
        addView(sendOneListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setTreeParam(LTreeParam tp)
    {
        // The parent is updated first, even for a null parameter; only after that does a null tp
        // stop the forwarding.
        super.setTreeParam(tp);

        if(tp == null) return;

        if(sendOneListView != null)
        {
            sendOneListView.setTreeParam(tp);

            // The listener is registered again on every call and reads
            // onSelectOneOrMorePersonListener only when a selection happens, so a listener set on
            // this view later still receives inner selections.
            sendOneListView.setOnSelectOneOrMorePersonListener(new SelectPersonTreeFather.OnSelectOneOrMorePersonListener()
            {
                @Override
                public void onSelectPerson(SelectPersonFragment fragment, List<LTreeNode> selectList)
                {
                    if(onSelectOneOrMorePersonListener != null)
                    {
                        onSelectOneOrMorePersonListener.onSelectPerson(fragment, selectList);
                    }
                }
            });
        }

        // Reports the preset selection once, with a null fragment, so the listener learns the
        // starting selection before any user action.
        if(onSelectOneOrMorePersonListener != null)
        {
            onSelectOneOrMorePersonListener.onSelectPerson(null, tp.getSelectData());
        }
    }

    @Override
    public void setOnSendListViewScrollListener(SelectPersonTreeFather.OnSendListViewScrollListener scrollListener)
    {
        super.setOnSendListViewScrollListener(scrollListener);

        if(sendOneListView != null)
        {
            sendOneListView.setOnSendListViewScrollListener(scrollListener);
        }
    }

    @Override
    public List<LTreeNode> getSelectList()
    {
        if(sendOneListView != null)
        {
            return sendOneListView.getSelectList();
        }

        // Returns null rather than an empty list when the inner list is absent.
        return null;
    }

    @Override
    public void unSelectPerson(LTreeNode node)
    {
        // A null node is ignored; any other node is removed through the inner list's
        // removeBeanById.
        if(node == null) return;

        if(sendOneListView != null)
        {
            sendOneListView.removeBeanById(node);
        }
    }

    @Override
    public void delAll()
    {
        if(sendOneListView != null)
        {
            sendOneListView.delAll();
        }
    }
}
