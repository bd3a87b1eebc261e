/*
 * Full-screen form for choosing people for one send target: a title bar with back and confirm
 * buttons above either a load-failure tip or a send view built for the mark. Callers set the mark,
 * list type, organization tree and an optional preset selection, then call init to build the shell
 * and refresh to build the send view. On confirm, the send view's current selection goes to
 * OnSendSplitSelectFinshListener.onSelectFinish before the form closes, while back closes without
 * reporting. While building, the form also tells the listener whether a person must be chosen,
 * based on whether the tree has any nodes.
 */
package com.quarador.android.workflow.send.split;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTipsView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.selectperson.bean.OperationParam;
import com.quarador.android.workflow.send.LSendUtil;
import com.quarador.android.workflow.send.ListType;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.SendViewFather;
import com.quarador.android.workflow.send.ui.LSendCommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class SendSplitSelectView extends LFView
{
    private Context mContext;
    private FormTipsView formTipsView;
    /**
     * 0 means not configured; refresh then changes the tip instead of building a send view.
     */
    private int mark = 0;
    private OrganizationTree organizationTree;
    private SendViewFather sendFather = null;
    private String clientName;
    private LinearLayout panelView;
    private OnSendSplitSelectFinshListener onSendSplitSelectFinshListener;
    /**
     * Set by any call to setExtendSelectList, even with null, so setViewByMark then uses
     * extendSelectNodes instead of the tree's extend nodes.
     */
    private boolean haveExtendData = false;
    private List<LTreeNode> extendSelectNodes;
    private ListType type;
    private PhoneType phoneType;

    public SendSplitSelectView(Context context, PhoneType type)
    {
        super(context);
        phoneType = type;
        mContext = context;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public void setOnSendSplitSelectFinshListener(OnSendSplitSelectFinshListener onSendSplitSelectFinshListener)
    {
        this.onSendSplitSelectFinshListener = onSendSplitSelectFinshListener;
    }

    public void setMark(int mark)
    {
        this.mark = mark;
    }

    public void setType(ListType type)
    {
        this.type = type;
    }

    public void setExtendSelectList(List<LTreeNode> nodes)
    {
        this.extendSelectNodes = nodes;

        this.haveExtendData = true;
    }

    public void setOrganizationTree(OrganizationTree tree)
    {
        this.organizationTree = tree;
    }

    @Override
    public void init()
    {
        // init only builds the shell; setViewByMark adds to and removes from panelView, so init
        // must run before refresh.
        panelView = new LinearLayout(mContext);
        panelView.setOrientation(LinearLayout.VERTICAL);

        LSendCommonTitleView titleView = new LSendCommonTitleView(mContext);
        titleView.titleView.setText("选人");
        titleView.otherBtn.setText("确定");
        titleView.backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeForm();
            }
        });
        titleView.otherBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a built send view nothing is reported, but the form still closes.
                if(onSendSplitSelectFinshListener != null && sendFather != null)
                {
                    onSendSplitSelectFinshListener.onSelectFinish(sendFather.getSelectList());
                }
                closeForm();
            }
        });

        panelView.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 44));

        //没有数据加载的提示
        formTipsView = new FormTipsView(mContext);
        // Type 1 is set here and again on retry; setViewByMark switches it to 0 when the mark or
        // tree is missing, and hides the tip once a send view is built.
        formTipsView.setType(1);
        formTipsView.setNoDataText("加载失败，点击重试");
        formTipsView.setOnFormTipsViewIconClickListener(new FormTipsView.OnFormTipsViewIconClickListener()
        {
            @Override
            public void onFormTipsViewIconClick(View prossview, View eventview)
            {
                formTipsView.setType(1);
                refresh();
            }
        });
        panelView.addView(formTipsView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View getView()
    {
        return panelView;
    }

    @Override
    public FormParameter getFormParameter()
    {
        return null;
    }

    @Override
    public void refresh()
    {
        setViewByMark();
    }

    @Override
    public void refreshByTime()
    {

    }

    private void setViewByMark()
    {
        // A non-zero mark and a tree are both required; otherwise only the tip type changes.
        if(mark != 0 && organizationTree != null)
        {
            if(sendFather != null)
            {
                panelView.removeView(sendFather);
            }
            // A new send view is created on every refresh, chosen by LSendUtil from the mark, list
            // type and phone type.
            sendFather = LSendUtil.getSendView(mark, type, mContext, phoneType);
            //树权限
            LTreeParam tp = new LTreeParam();
            tp.setType(2);
            // isList is passed only when converting the main nodes; extend nodes below are always
            // converted with false.
            boolean isList = this.type == ListType.List;
            //操作权限
            OperationParam op = new OperationParam();
            tp.setOperationParam(op);
            List<LTreeNode> dataList = null;
            List<LTreeNode> selectList = null;
            // The default of 1 is always overwritten from the tree, because the outer check
            // already requires a tree.
            int singleCheck = 1;
            if(organizationTree != null)
            {
                singleCheck = organizationTree.getSingleCheck();
                dataList = SelectPersonUtil.nodeArrayToList(organizationTree.getNodes(), isList);
            }
            // Mark 2 uses the preset list or the tree's extend nodes and also passes the tree as
            // the parameter object; marks other than 2, 3 and 4 leave the selection null.
            if(mark == 2)
            {
                if(haveExtendData)
                {
                    selectList = extendSelectNodes;
                }
                else
                {
                    List<LTreeNode> nodeArrayToList = SelectPersonUtil.nodeArrayToList(organizationTree.getExtendNodes(), false);
                    selectList = nodeArrayToList;
                }
                tp.setObject(organizationTree);
            }
            else if(mark == 3 || mark == 4)
            {
                if(haveExtendData)
                {
                    selectList = extendSelectNodes;
                }
                else
                {
                    // Without a preset list, a single node returned by LSendUtil.isOnePerson
                    // becomes the whole selection; otherwise the tree's extend nodes are used.
                    LTreeNode isOnePerson = LSendUtil.isOnePerson(dataList);
                    if(isOnePerson != null)
                    {
                        selectList = new ArrayList<>();
                        selectList.add(isOnePerson);
                    }
                    else
                    {
                        List<LTreeNode> nodeArrayToList = SelectPersonUtil.nodeArrayToList(organizationTree.getExtendNodes(), false);
                        selectList = nodeArrayToList;
                    }
                }
            }
            // An empty or missing node list tells the listener that choosing a person is optional.
            if(dataList != null && dataList.size() > 0)
            {
                onSendSplitSelectFinshListener.mustSelectPerson(true);
            }
            else
            {
                onSendSplitSelectFinshListener.mustSelectPerson(false);
            }
            tp.setData(dataList);

            tp.setSelectData(selectList);

            op.setLazy(false);// 是否延迟加载
            // Single or multiple checking comes from the tree, not from a fixed value.
            op.setTreeSingleCheck(singleCheck);
            op.setTreeStyle(1);
            op.setTreeLevels(3); // 人员3级
            op.setAutoCheckChilds(true); // 连动
            op.setAllowMutiLevelCheck(true); // 多级选人

            sendFather.setTreeParam(tp);
            // Each refresh, including a retry, replaces the previous send view.
            panelView.addView(sendFather, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // The tip is hidden only after the send view has been added.
            if(formTipsView != null)
            {
                formTipsView.setVisibility(View.GONE);
            }
        }
        else
        {
            if(formTipsView != null)
            {
                formTipsView.setType(0);
            }
        }
    }
}
