/*
 * Drives the phone screen that sends a workflow item on to its next step. The user picks one of
 * the running data's next actions, chooses handlers and copy recipients, optionally fills an
 * action form and a note, picks reminder channels, and submits. The host calls setData, then init
 * to build the title bar, chip strip and body, then refresh to choose an action or list the
 * actions. Tab pages start as placeholder labels and initData fills each one the first time it is
 * opened; server lookups run on worker threads and return to the UI thread through the handler or
 * a posted runnable. The send path packs the selections into entity beans, calls wmb_DoAction off
 * the UI thread and reports the outcome through the result listener.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LWorkFlowViewNoteCache;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.widget.LSortListView;
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.LViewPager;
import com.quarador.android.widget.charts.LAngleView;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, handler messages, list checks, tab and pager changes and
 * form messages, so every callback works on the shared fields below. Tabs are identified by the
 * data bound to each one ("承办", "抄送", "表单", "小纸条"), not by position. The one exception is the
 * handler tab, which is always added first at index 0.
 */
public class LWorkFlowPhoneView extends LFView implements View.OnClickListener, Handler.Callback,
        LSortListView.OnLSortListViewItemClickListener, LTabTitleView.OnLTabTitleViewSelectedListener,
        LViewPager.OnLViewPagerSelectedListener, ILFMsgListener, INote
{
    private Context _context = null;
    /**
     * Root of the screen built in init. The back arrow (id 1), the title (id 2) and the send label
     * (id 3) are looked up from it by findViewById.
     */
    private LinearLayout _view = null;
    private LinearLayout _title = null;
    /**
     * Horizontal strip of SelTextView chips, one per chosen handler, kept in step with _fs_seleted
     * by addSel and removeSel.
     */
    private LinearLayout _selbody = null;
    /**
     * Content area below the chip strip. It holds either the action list or the tab bar and pager.
     */
    private LinearLayout _body = null;
    /**
     * Reminder channel popup in the tab bar. Each initSendtoView creates a new one, and it stays
     * hidden until initRemind adds at least one check box.
     */
    private LPopButtonGroupView _popView = null;
    /**
     * Created on first use by showDialog and reused for every later send.
     */
    private LProgressDialog _pdig = null;
    // 调转过来的流程数据
    private WMBRunningData _runData = null;
    /**
     * Action the item is sent with; null until refresh or an action row click chooses one.
     */
    private WMBAction _action = null;
    /**
     * Action name passed to setData; refresh uses it to select the matching next action without
     * showing the action list.
     */
    private String _actionName = null;
    // 抄送人数据
    private OrganizationTree _csData = null;
    /**
     * Reply of wmb_GetNextOwner2 for the current action. Null means not fetched yet, so initData
     * fetches it when the handler tab is shown.
     */
    private WMBRunningData _fsData = null;
    // 进度框提示
    private String _progressDialogTips = "数据处理中，请稍候....";
    // 小纸条数据
    private String _noteData = null;
    // 小纸条是否做缓存
    private boolean _isNoteCache = true;
    // 流程ID
    private String _workFlowId = null;
    // 系统提醒
    private String _remindContent = "系统提醒您:有新的事务等待您处理！";
    /**
     * True while the action list is showing or the action was chosen automatically, so back closes
     * the form. It becomes false after an action row click, so back and FormClose return to the
     * action list instead.
     */
    private boolean _iscloseform = true;
    /**
     * Whether only one handler may be chosen. initSendto reads it from the running data, and
     * buildFS overwrites it from the owner reply.
     */
    private boolean _isSingleOwner = false;
    /**
     * Sort bar visibility for the handler list, read only when buildFS creates the list.
     */
    private int _fsSortBarVisible = View.VISIBLE;
    /**
     * Sort bar visibility for the copy list, read only when buildCS creates the list.
     */
    private int _csSortBarVisible = View.VISIBLE;
    /**
     * Id of the current step, taken from the running data. send stops without it, and wmb_DoAction
     * and wmb_GetNextOwner2 both take it.
     */
    private String _csid = null;
    private LTabTitleView _ltab = null;
    private LViewPager _lviewpager = null;
    /**
     * Action form created by reflection in initData. initSendto resets it so each action builds
     * its own form, and send reads its error and data.
     */
    private ILWorkFlowTable _iaf = null;
    // 消息变量
    private Handler _handler = null;
    // 和后台交互相关
    private String _clientName = null;// 配置客户端配置表名称
    // 和后台交互
    private String _serviceName = "leap";
    // 标题颜色
    private int _titlebackgroundcolor = Color.parseColor("#18b4ed");
    // 流程监听事件
    private OnLWorkFlowPhoneViewNoteSaveBackgroundThreadLinstener _noteSaveListener = null;
    private OnLWorkFlowPhoneViewResultListener _resultLinstener = null;
    // 已选中的承办人
    private List<Object> _fs_seleted = null;
    /**
     * Told which action was chosen by refresh and by action row clicks, just before _action is
     * set.
     */
    private LSendHelperFather.OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener;

    /**
     * The handler is bound to the thread that creates the view, so messages sent from worker
     * threads are handled by handleMessage on that thread.
     */
    public LWorkFlowPhoneView(Context context)
    {
        super(context);
        _context = context;
        _handler = new Handler(this);
    }

    public void setOnLWorkFlowHelpSelectActionListener(LSendHelperFather.OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener){
        this.onLWorkFlowHelpSelectActionListener = onLWorkFlowHelpSelectActionListener;
    }

    /**
     * Removes every chip but leaves _fs_seleted untouched. Callers that reset the selection clear
     * the list themselves.
     */
    private void cleanSel()
    {
        if(_selbody != null)
        {
            _selbody.removeAllViews();
        }
    }

    /**
     * Scans the chips from the end for the one holding this exact node object (reference
     * comparison) and removes only that first match. The selection list, the send label and the
     * selected tab label are updated only when the list was non-empty. For example, two chosen
     * handlers become one and the tab reads 承办人(1).
     */
    private void removeSel(OrganTreeNode node)
    {
        try
        {
            if(node != null)
            {
                if(_selbody != null)
                {
                    int cct = _selbody.getChildCount();
                    int i = 0;
                    for(i = cct - 1; i >= 0; i--)
                    {
                        if(((SelTextView)_selbody.getChildAt(i)).getData() == node)
                        {
                            _selbody.removeViewAt(i);
                            if(_fs_seleted != null)
                            {
                                if(_fs_seleted.size() > 0)
                                {
                                    _fs_seleted.remove(node);
                                    setSendToBtnEnabled(_fs_seleted.size() > 0);
                                    Object data = null;
                                    if(_ltab != null)
                                    {
                                        // The tab's bound data is read first and passed back to
                                        // updateItem, so only the label changes while the data the
                                        // tab is found by stays as it was.
                                        data = _ltab.getData(_ltab.getSelected());
                                    }
                                    if(_ltab != null)
                                    {
                                        _ltab.updateItem(_ltab.getSelected(),
                                                _fs_seleted.size() > 0 ? "承办人(" + _fs_seleted.size() + ")" : "承办人",
                                                data);
                                    }
                                }
                            }
                            return;
                        }
                    }
                }
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Adds a chip for the node unless a chip already holds the same node object or a node with the
     * same ID, so preset and clicked entries never produce two chips. In single-owner mode the
     * strip is emptied first, leaving only the new chip. Each chip's click listener is this view,
     * and onClick treats a chip click as removing that handler.
     */
    private void addSel(OrganTreeNode node)
    {
        try
        {
            if(node != null)
            {
                if(_selbody != null)
                {
                    int i = 0;
                    for(i = 0; i < _selbody.getChildCount(); i++)
                    {
                        if(((SelTextView)_selbody.getChildAt(i)).getData() == node)
                        {
                            return;
                        } else if(((SelTextView)_selbody.getChildAt(i)).getData().getID().equals(node.getID()))
                        {
                            return;
                        }
                    }
                    if(_isSingleOwner)
                    {
                        _selbody.removeAllViews();
                        _selbody.removeAllViewsInLayout();
                    }
                }
                SelTextView stv = new SelTextView(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 5 dp gap, scaled by display density, separates chips.
                param.setMargins((int)(5 * this.getDensity()), 0, 0, 0);
                stv.setLayoutParams(param);
                stv.setData(node);
                _selbody.addView(stv);
                stv.setOnClickListener(this);
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Builds the beans sent as next owners. Each chosen handler becomes a bean named after its
     * organization, position or user type, carrying its id. Then each checked entry on the copy
     * tab is appended with exflaga set to 1. Nodes whose object is none of the three types are
     * skipped. For example, two handlers and one copy recipient give three beans, and only the
     * last is marked exflaga 1. Returns null when the tab bar or pager is missing or an exception
     * occurs.
     */
    private EntityBean[] getNextOwners()
    {
        try
        {
            if(_ltab != null)
            {
                if(_lviewpager != null)
                {
                    List<EntityBean> list = new ArrayList<EntityBean>();
                    if(_fs_seleted != null && _fs_seleted.size() > 0)
                    {
                        for(int i = 0; i < _fs_seleted.size(); i++)
                        {
                            if(_fs_seleted.get(i) instanceof OrganTreeNode)
                            {
                                OrganTreeNode node = (OrganTreeNode)_fs_seleted.get(i);
                                if(node != null)
                                {
                                    if(node.getOrgObject() != null)
                                    {
                                        EntityBean eb = new EntityBean();
                                        if(node.getOrgObject() instanceof leaporganization)
                                        {
                                            eb.setbeanname("leaporganization");
                                            eb.set("id", ((leaporganization)node.getOrgObject()).getid());
                                            list.add(eb);
                                        } else if(node.getOrgObject() instanceof leapposition)
                                        {
                                            eb.setbeanname("leapposition");
                                            eb.set("id", ((leapposition)node.getOrgObject()).getid());
                                            list.add(eb);
                                        } else if(node.getOrgObject() instanceof leapusertable)
                                        {
                                            eb.setbeanname("leapusertable");
                                            eb.set("id", ((leapusertable)node.getOrgObject()).getid());
                                            list.add(eb);
                                        }
                                        eb = null;
                                    }
                                }
                            }
                        }
                    }

                    // At least one handler bean is required before copies are gathered; otherwise
                    // the user is prompted and null is returned.
                    if(list == null || list.size() <= 0)
                    { // 正常情况下list不可能为空
                        Toast.makeText(_context, "请选择 承办人", Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    List<?> clist = null;
                    // The copy tab is found by its bound data. If its page is still the
                    // placeholder label rather than a list, no copies are added.
                    for(int i = 0; i < _ltab.getCount(); i++)
                    {
                        Object cdata = _ltab.getData(i);
                        if("抄送".equals(cdata))
                        {
                            View vt = _lviewpager.getItem(i);
                            if(vt != null && vt instanceof LSortListView)
                            {
                                clist = ((LSortListView)vt).getCheckedData();
                                vt = null;
                            }
                            break;
                        }
                    }
                    if(clist != null && clist.size() > 0)
                    {
                        for(int i = 0; i < clist.size(); i++)
                        {
                            if(clist.get(i) instanceof OrganTreeNode)
                            {
                                OrganTreeNode node = (OrganTreeNode)clist.get(i);
                                if(node.getOrgObject() != null)
                                {
                                    EntityBean eb = new EntityBean();
                                    if(node.getOrgObject() instanceof leaporganization)
                                    {
                                        eb.setbeanname("leaporganization");
                                        eb.set("id", ((leaporganization)node.getOrgObject()).getid());
                                        eb.set("exflaga", 1);
                                        list.add(eb);
                                    } else if(node.getOrgObject() instanceof leapposition)
                                    {
                                        eb.setbeanname("leapposition");
                                        eb.set("id", ((leapposition)node.getOrgObject()).getid());
                                        eb.set("exflaga", 1);
                                        list.add(eb);
                                    } else if(node.getOrgObject() instanceof leapusertable)
                                    {
                                        eb.setbeanname("leapusertable");
                                        eb.set("id", ((leapusertable)node.getOrgObject()).getid());
                                        eb.set("exflaga", 1);
                                        list.add(eb);
                                    }
                                    eb = null;
                                }
                                node = null;
                            }
                        }
                        clist = null;
                    }

                    if(list != null && list.size() > 0)
                    {
                        EntityBean[] data = new EntityBean[list.size()];
                        for(int i = 0; i < list.size(); i++)
                        {
                            data[i] = list.get(i);
                        }
                        list = null;
                        return data;
                    }
                }
            }

        } catch(Exception ex)
        {

        } finally
        {

        }
        return null;
    }

    /**
     * True when a form tab exists, which initSendto adds only when the action names a module path.
     */
    private boolean hasActionForm()
    {
        try
        {
            if(_ltab != null)
            {
                Object data = null;
                for(int i = 0; i < _ltab.getCount(); i++)
                {
                    data = _ltab.getData(i);
                    if("表单".equals(data))
                    {
                        return true;
                    }
                }
                data = null;
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
        return false;
    }

    /**
     * Switches both the tab bar and the pager to the form tab and runs initData for it, which
     * builds the form if its page is still a placeholder. send uses this to make the user fill in
     * the form before sending.
     */
    private void movetoActionForm()
    {
        try
        {
            if(_ltab != null && _lviewpager != null)
            {

                for(int i = 0; i < _ltab.getCount(); i++)
                {
                    Object data = _ltab.getData(i);
                    if("表单".equals(data))
                    {
                        _ltab.setSelected(i);
                        _lviewpager.setSelected(i);
                        initData(i);
                        break;
                    }
                }
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Reads the three reminder check boxes by id (1 mail, 2 instant message, 3 SMS) and packs them
     * into a three-bit type with mail as the high bit. Returns null when the popup is absent, no
     * box is checked, or an exception occurs.
     */
    private Remind getRemind()
    {
        try
        {
            if(_popView == null)
                return null;
            String password = null;
            View v = null;
            boolean isMailTip = false, isIMTip = false, isSMSTip = false;
            for(int i = 0; i < _popView.getPopChildCount(); i++)
            {
                v = _popView.getPopViewAt(i);
                if(v == null)
                    continue;
                if(v instanceof LCheckBox)
                {
                    if(1 == v.getId())
                    {
                        if(((LCheckBox)v).isChecked())
                        {
                            isMailTip = true;
                        }
                    } else if(2 == v.getId())
                    {
                        if(((LCheckBox)v).isChecked())
                        {
                            isIMTip = true;
                        }
                    } else if(3 == v.getId())
                    {
                        if(((LCheckBox)v).isChecked())
                        {
                            isSMSTip = true;
                        }
                    }
                }
                v = null;
            }
            // For example, mail and SMS checked with instant message unchecked give the string
            // 101, which parsed in base 2 is type 5. All three unchecked give 0 and no reminder.
            password = "";
            password += isMailTip ? "1" : "0";
            password += isIMTip ? "1" : "0";
            password += isSMSTip ? "1" : "0";
            if(password != null && !"".equals(password))
            {
                Integer type = Integer.valueOf(password, 2);
                if(type != null)
                {
                    if(type == 0)
                    {
                        type = null;
                        return null;
                    }
                    Remind remind = new Remind();
                    remind.setRemindType(type);
                    remind.setRemindContent(_remindContent);
                    return remind;
                }
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
        return null;
    }

    /**
     * Returns the text typed on the note tab once that tab's page has become an EditText.
     * Otherwise, including when the note tab exists but is still a placeholder, it falls back to
     * _noteData. An exception yields null.
     */
    private String getNodeString()
    {
        try
        {
            if(_ltab != null)
            {
                if(_lviewpager != null)
                {
                    Object data = null;
                    for(int i = 0; i < _ltab.getCount(); i++)
                    {
                        data = _ltab.getData(i);
                        if("小纸条".equals(data))
                        {
                            data = null;
                            View v = _lviewpager.getItem(i);
                            if(v != null && v instanceof EditText)
                            {
                                String text = ((EditText)v).getText().toString();
                                v = null;
                                return text;
                            }
                            break;
                        }
                    }
                }
            }
            return _noteData; // 没有小纸条输入框时使用外部传进来的小纸条
        } catch(Exception ex)
        {
            return null;
        } finally
        {

        }
    }

    /**
     * Shows a progress dialog that back and outside touches cannot cancel, so the user waits for
     * the send reply; handleMessage cancels it when the reply arrives. Null or empty tips mean no
     * dialog is shown at all.
     */
    private void showDialog()
    {
        if(_progressDialogTips != null && !"".equals(_progressDialogTips))
        {
            if(_pdig == null)
            {
                _pdig = new LProgressDialog(_context);
                if(_pdig != null)
                {
                    _pdig.setText(_progressDialogTips);
                    _pdig.setCancelable(false);
                    _pdig.setCanceledOnTouchOutside(false);
                }
            }
            if(_pdig != null)
            {
                _pdig.show();
            }
        }
    }

    /**
     * Removes the locally cached note rows for the current workflow id by querying them and
     * deleting the result. It runs after a successful send, so initNote does not load the sent
     * note again for this workflow.
     */
    private void deleteNoteByWFID()
    {
        try
        {
            QueryBuilder qb = LDBHelper.getQueryBuilder(_context, LWorkFlowViewNoteCache.class);
            if(qb != null)
            {
                qb.where().eq("workFlowId", _workFlowId);
                LDBHelper.delete(_context, LWorkFlowViewNoteCache.class, LDBHelper.query(_context, LWorkFlowViewNoteCache.class, qb.prepare()));
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Checks that an action name and step id are set. For an ordinary action it then collects next
     * owners, form data, note and reminder; for actions that finish, split or join none of these
     * are collected and null is sent for each. It stops early when no handler is chosen or the
     * form is missing or reports an error. The wmb_DoAction call runs on a worker thread, and its
     * result comes back as message 2.
     */
    private void send()
    {
        try
        {
            if(_action == null || _action.getActionName() == null && "".equals(_action.getActionName()))
            {
                if(_context != null)
                    Toast.makeText(_context, "流程数据错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if(_action.getActionName() == null || "".equals(_action.getActionName()))
            {
                Toast.makeText(_context, "流程数据错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // _csid comes from the current step in initSendto; without it there is no step to act
            // on, so the send stops here.
            if(_csid == null || "".equals(_csid))
            {
                Toast.makeText(_context, "流程数据错误", Toast.LENGTH_SHORT).show();
                return;
            }
            EntityBean data = null;
            EntityBean[] owner = null;
            String note = null;
            Remind remind = null;
            if(!_action.isToFinish() && (_action.getToSplit() == null || !_action.getToSplit())
                    && !_action.isToJoin())
            {
                owner = getNextOwners();
                if(owner == null)
                    return;
                // When the form tab exists but the form was never opened, the user is taken to it
                // and must press send again.
                if(hasActionForm())
                {
                    if(_iaf == null)
                    {
                        movetoActionForm();
                        return;
                    }
                    // A non-empty error from the form is shown and the form tab reopened instead
                    // of sending.
                    if(_iaf.getError() != null && !"".equals(_iaf.getError()))
                    {
                        Toast.makeText(_context, _iaf.getError(), Toast.LENGTH_SHORT).show();
                        movetoActionForm();
                        return;
                    }
                    data = _iaf.getData();
                }
                note = getNodeString();
                remind = getRemind();
            }
            showDialog();
            // Final copies let the worker thread read values gathered on the UI thread.
            final EntityBean fdata = data;
            final EntityBean[] fowner = owner;
            final Remind fremind = remind;
            final String fnote = note;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WMBRunningData result = null;
                    try
                    {
                        // A non-empty client name routes the call through callExternal; otherwise
                        // it goes to the service name, leap by default. The note travels with the
                        // action only when no note save listener is set; with a listener, the
                        // listener saves the note after success instead.
                        if(_clientName != null && !"".equals(_clientName))
                        {
                            result = (WMBRunningData)Global.getInstance().callExternal(_clientName, "wmb_DoAction"
                                    , WMBRunningData.class, null, _csid, _action.getActionName()
                                    , fdata, fowner, fremind, _noteSaveListener == null ? fnote : null, _runData.getAttachments());
                        } else
                        {
                            result = (WMBRunningData)Global.getInstance().call(_serviceName, "wmb_DoAction", WMBRunningData.class
                                    , null, _csid, _action.getActionName(), fdata, fowner, fremind, _noteSaveListener == null ? fnote
                                    :null
                                    , _runData.getAttachments());
                        }
                        // 如果有后台保存小纸条标记
                        if(result != null && _noteSaveListener != null && fnote != null && !"".equals(fnote))
                        {
                            _noteSaveListener.onLWorkFlowPhoneViewNoteSave(fnote);
                        }
                    } catch(Exception ex)
                    {

                    } finally
                    {
                        // Always reached, so the dialog is closed and a result reported even when
                        // the call throws. In that case msg.obj stays null and handleMessage
                        // reports status -1.
                        if(_handler != null)
                        {
                            Message msg = _handler.obtainMessage();
                            if(msg != null)
                            {
                                msg.what = 2;
                                msg.obj = result;
                                _handler.sendMessage(msg);
                                msg = null;
                            }
                        }
                    }
                }
            }, "LWFSendToView_wmb_DoAction").start();
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Enables or disables the send label (id 3). It is shown white when enabled and white at 0x80
     * alpha, about half opacity, when disabled.
     */
    private void setSendToBtnEnabled(boolean enabled)
    {
        try
        {
            if(_view != null)
            {
                View v = _view.findViewById(3);
                if(v != null && v instanceof TextView)
                {
                    if(enabled)
                    {
                        ((TextView)v).setTextColor(Color.WHITE);
                    } else
                    {
                        ((TextView)v).setTextColor(0x80FFFFFF);
                    }
                    v.setEnabled(enabled);
                }
                v = null;
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Writes into the centred title label, view id 2.
     */
    private void setTitle(String title)
    {
        try
        {
            if(_view != null)
            {
                View v = _view.findViewById(2);
                if(v != null && v instanceof TextView)
                {
                    ((TextView)v).setText(title);
                }
                v = null;
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Shows or hides the send label, id 3. INVISIBLE keeps its 50 dp slot in the title bar, so the
     * title keeps its position.
     */
    private void setSendToVisibility(int visibility)
    {
        try
        {
            if(_view != null)
            {
                View v = _view.findViewById(3);
                if(v != null)
                {
                    v.setVisibility(visibility);
                }
                v = null;
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Builds one row of the action list. A grey outer layout, tagged with the action name, holds a
     * white inner row with an 8 dp bottom margin so the grey shows as a separator. The row shows
     * the alias (or the name when the alias is empty) and an arrow. onClick finds the action again
     * from the tag. An empty or null name gives no row.
     */
    private View getActionItemView(String id, String name)
    {
        try
        {
            if(_context != null)
            {
                if(id != null && !"".equals(id))
                {
                    LinearLayout layout = new LinearLayout(_context);
                    layout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    layout.setTag(id);

                    LinearLayout layout_item = new LinearLayout(_context);
                    LinearLayout.LayoutParams layout_item_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layout_item_param.setMargins(0, 0, 0, (int)(8 * this.getDensity()));
                    layout_item.setLayoutParams(layout_item_param);
                    layout_item.setBackgroundColor(Color.WHITE);
                    layout_item.setGravity(Gravity.CENTER_VERTICAL);

                    TextView tv = new TextView(_context);
                    LinearLayout.LayoutParams layout_tv = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layout_tv.weight = 1;
                    layout_tv.setMargins((int)(10 * this.getDensity()), 0, 0, 0);
                    tv.setLayoutParams(layout_tv);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextSize(UIManager.getInstance().FontSize16);
                    tv.setTextColor(Color.parseColor("#5a5a5a"));
                    tv.setText(name != null && !"".equals(name) ? name : id);
                    layout_item.addView(tv);

                    LAngleView iv = new LAngleView(_context);
                    // Turned 180 degrees relative to the unrotated angle used as the title bar's
                    // back arrow.
                    iv.setDegrees(180);
                    iv.setColor(Color.rgb(150, 150, 150));
                    layout_item.addView(iv, new ViewGroup.LayoutParams((int)(8 * this.getDensity()), (int)(16 * this.getDensity())));
                    layout.addView(layout_item);
                    return layout;
                }
            }

        } catch(Exception ex)
        {

        } finally
        {

        }
        return null;
    }

    /**
     * Shows the next actions as a list, one 60 dp row each, skipping null entries and actions
     * without a name. It clears the chips, hides the send label and sets _iscloseform so back
     * closes the form from this list.
     */
    private void initActions()
    {
        try
        {
            _iscloseform = true;
            setTitle("选择步骤");
            cleanSel();
            if(_body != null && _runData != null)
            {
                _body.removeAllViews();
                _body.setOrientation(LinearLayout.VERTICAL);
                for(int i = 0; i < _runData.getNextActions().length; i++)
                {
                    if(_runData.getNextActions()[i] == null)
                    {
                        continue;
                    }
                    View view = getActionItemView(_runData.getNextActions()[i].getActionName(), _runData.getNextActions()[i].getAliasName());
                    if(view != null)
                    {
                        view.setOnClickListener(this);

                        _body.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(60 * this.getDensity())));
                    }
                    view = null;
                }
                _body.invalidate();
            }
            setSendToVisibility(View.INVISIBLE);
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Replaces the body with a 45 dp tab bar row, holding the tab titles and a 30 dp reminder
     * popup button, above a pager that takes the remaining height by weight. New tab bar, popup
     * and pager objects are created on each call, so tabs and reminder boxes from an earlier
     * action are dropped. Both widgets report selection changes back to this view, and the send
     * label is shown.
     */
    private void initSendtoView()
    {
        try
        {
            if(_context != null)
            {
                if(_body == null)
                    return;
                _body.removeAllViews();
                LinearLayout l_tab = new LinearLayout(_context);
                LinearLayout.LayoutParams l_tab_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(45 * this.getDensity()));
                l_tab.setLayoutParams(l_tab_p);
                l_tab.setOrientation(LinearLayout.HORIZONTAL);
                _ltab = new LTabTitleView(_context);
                if(_ltab != null)
                {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    param.weight = 1f;
                    _ltab.setLayoutParams(param);
                    _ltab.setTextGravity(Gravity.CENTER);
                    _ltab.setSelectedlineHeight(2);
                    _ltab.setTextSize(UIManager.getInstance().FontSize16);
                    _ltab.setBackgroundColor(Color.parseColor("#f8f9fa"));
                    _ltab.setTextColor(Color.parseColor("#000000"));
                    _ltab.setSeletedTextColor(Color.parseColor("#00afef"));
                    _ltab.setBaselineColor(Color.parseColor("#dedede"));
                    _ltab.setSelectedlineColor(Color.parseColor("#00afef"));
                    _ltab.setItemGravity(Gravity.CENTER);
                    l_tab.addView(_ltab);
                }
                _popView = new LPopButtonGroupView(_context);
                if(_popView != null)
                {
                    _popView.setBackgroundColor(Color.parseColor("#f8f9fa"));
                    _popView.setBorderVisibility(false, false, false, true);
                    _popView.setBorderColor(Color.parseColor("#dedede"));
                    _popView.setPopButtonVisibility(LinearLayout.VISIBLE);
                    _popView.setPopShowType(1);
                    _popView.setVisibility(View.GONE);
                    _popView.setPopBodyBackgroundColor(Color.parseColor("#303030"));
                    _popView.setPopBtnTextColor(Color.WHITE);
                    l_tab.addView(_popView, new ViewGroup.LayoutParams((int)(30 * this.getDensity()), ViewGroup.LayoutParams.MATCH_PARENT));
                }
                _body.addView(l_tab);
                _lviewpager = new LViewPager(_context);
                if(_lviewpager != null)
                {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    param.weight = 1f;
                    _lviewpager.setLayoutParams(param);
                    _body.addView(_lviewpager);
                }
                _body.invalidate();
                if(_ltab != null)
                {
                    _ltab.setOnLTabTitleViewSelectedListener(this);
                }
                if(_lviewpager != null)
                {
                    _lviewpager.setOnLViewPagerSelectedListener(this);
                }
                l_tab_p = null;
                l_tab = null;
                setSendToVisibility(View.VISIBLE);
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Placeholder page shown until a tab is loaded. Its tag is the load state read by initData: 0
     * means not loaded or failed and may load; 1 means loading or loaded.
     */
    private View getLViewPagerDefaultView(String title)
    {
        try
        {
            TextView other = new TextView(_context);
            other.setGravity(Gravity.CENTER);
            other.setTextSize(UIManager.getInstance().FontSize16);
            other.setTextColor(Color.parseColor("#969696"));
            other.setText(title);
            other.setTag("0");
            return other;
        } catch(Exception ex)
        {

        } finally
        {

        }
        return null;
    }

    /**
     * Resets the selection and rebuilds the tab area for the chosen _action. Tabs are then added
     * in a fixed order: handlers always first at index 0, copy recipients when allowcc is 1, the
     * form when the action has a module path, and the note when a note save listener is set or the
     * running data asks for one. Each tab carries a data string that other methods search for.
     */
    private void initSendto()
    {
        try
        {
            _fsData = null;
            _csData = null;
            if(_fs_seleted != null)
            {
                _fs_seleted.clear();
            }
            cleanSel();
            setSendToBtnEnabled(false);
            initSendtoView();
            if(_body == null || _runData == null || _action == null)
                return;
            // The reminder text names the event title when present, otherwise its code, and
            // otherwise keeps the generic text.
            if(_runData.getEntry() != null)
            {
                _workFlowId = _runData.getEntry().getEntryId();
                if(_runData.getEntry().getEventName() != null && !"".equals(_runData.getEntry().getEventName()))
                    _remindContent = "系统提醒您:有标题为【" + _runData.getEntry().getEventName() + "】的事务等待您处理！";
                else if(_runData.getEntry().getEventCode() != null && !"".equals(_runData.getEntry().getEventCode()))
                    _remindContent = "系统提醒您:有编号为【" + _runData.getEntry().getEventCode() + "】的事务等待您处理！";
            }

            // Must follow the workflow id assignment above, because the cached note is looked up
            // by that id.
            initNote();
            // Runs after initSendtoView, since the boxes go into the popup that call just created.
            initRemind(_runData.getRemindType(), _runData.getRemindDefaultType());
            // A null flag in the running data means more than one handler may be chosen.
            _isSingleOwner = _runData.getSingleOwner() == null ? false : _runData.getSingleOwner();
            if(_runData.getCurrentStep() != null)
            {
                _csid = _runData.getCurrentStep().getId();
            }
            if(_ltab != null)
            {
                _ltab.addItem("承办人", 0, "承办");
            }
            if(_lviewpager != null)
            {
                _lviewpager.addItem(getLViewPagerDefaultView("承办人员"));
            }

            if(_action.getAllowcc() != null && 1 == _action.getAllowcc())
            {
                if(_ltab != null)
                {
                    _ltab.addItem("抄送人", 0, "抄送");
                }
                if(_lviewpager != null)
                {
                    _lviewpager.addItem(getLViewPagerDefaultView("抄送人员"));
                }
            }
            // Dropped so send never reads a form built for an earlier action; initData creates the
            // new one.
            _iaf = null;
            if(_action.getModule() != null && _action.getModule().getModulePath() != null && !"".equals(_action.getModule().getModulePath()))
            {
                if(_ltab != null)
                {
                    _ltab.addItem("表单项", 0, "表单");
                }
                if(_lviewpager != null)
                {
                    _lviewpager.addItem(getLViewPagerDefaultView("表单项"));
                }
            }
            if(_noteSaveListener != null || _runData != null && _runData.getSendsmallnote() != null && _runData.getSendsmallnote())
            {
                if(_ltab != null)
                {
                    _ltab.addItem("小纸条", 0, "小纸条");
                }
                if(_lviewpager != null)
                {
                    _lviewpager.addItem(getLViewPagerDefaultView("小纸条"));
                }
            }
            // Loads the handler tab first; for finish, split or join actions this sends at once.
            initData(0);
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Keeps only non-null nodes whose getIsTip is true, in their original order. Returns null,
     * never an empty list, when the input is empty or no node qualifies, and callers treat null as
     * an error.
     */
    private List<OrganTreeNode> getUserData(OrganTreeNode[] nodes)
    {
        List<OrganTreeNode> list = null;
        if(nodes == null || nodes.length <= 0)
            return list;
        try
        {
            for(int i = 0; i < nodes.length; i++)
            {
                if(nodes[i] == null)
                    continue;
                if(!nodes[i].getIsTip())
                    continue;
                if(list == null)
                {
                    list = new ArrayList<OrganTreeNode>();
                }
                if(list != null)
                {
                    list.add(nodes[i]);
                }
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
        return list;
    }

    /**
     * Turns the owner reply into the handler list on page 0. Candidates are the extend nodes when
     * present, else the nodes, filtered by getUserData. No tree or no candidates puts an error on
     * the placeholder with tag 0, so reopening the tab retries. When both extend nodes and nodes
     * exist, the nodes are the preset choices. For example, ten extend nodes listed and two nodes
     * given means those two are checked, chosen and shown as chips.
     */
    private void buildFS()
    {
        try
        {
            if(_fsData == null || _fsData.getOrganizationTree() == null)
            {
                if(_lviewpager != null)
                {
                    // Tag 0 lets initData fetch again the next time the handler tab is opened.
                    if(_lviewpager.getItem(0) instanceof TextView)
                    {
                        TextView other = (TextView)_lviewpager.getItem(0);
                        if(other != null)
                        {
                            other.setTag("0");
                            other.setText("流程数据错误！");
                            other = null;
                        }
                    }
                }
                return;
            }
            OrganizationTree onwer = _fsData.getOrganizationTree();
            if(onwer != null)
            {
                List<OrganTreeNode> list = null;
                int i = 0;
                OrganTreeNode node = null;
                if(onwer.getExtendNodes() != null)
                {
                    list = getUserData(onwer.getExtendNodes());
                } else
                {
                    list = getUserData(onwer.getNodes());
                }
                if(list == null)
                {
                    if(_lviewpager != null)
                    {
                        if(_lviewpager.getItem(0) instanceof TextView)
                        {
                            TextView other = (TextView)_lviewpager.getItem(0);
                            if(other != null)
                            {
                                other.setTag("0");
                                other.setText("流程数据错误！");
                                other = null;
                            }
                        }
                    }
                    return;
                }
                // The reply's own flag overrides the one from the running data and also sets
                // single or multiple checking on the list.
                _isSingleOwner = _fsData.getSingleOwner() == null ? false : _fsData.getSingleOwner();
                LSortListView listView_fs = new LSortListView(_context);
                listView_fs.setSearchBarBackgroundColor(Color.parseColor("#ebeded"));
                listView_fs.setSortBarVisible(_fsSortBarVisible);
                listView_fs.setLettersTextSize(16);
                listView_fs.setOnLSortListViewItemClickListener(this);
                listView_fs.setSingleCheck(_isSingleOwner);
                // A tree marked as disabled gives a list whose entries cannot be clicked, leaving
                // only the preset choices.
                listView_fs.setCanClick(!onwer.getDisableOrganTree());
                // Index 0 holds the handler page because initSendto always adds that tab first.
                _lviewpager.updateItem(listView_fs, 0);
                LWorkFlowPhoneViewAdapter fs_adapter = new LWorkFlowPhoneViewAdapter(_context);
                listView_fs.setAdapter(fs_adapter);
                fs_adapter.setData(list);
                fs_adapter.notifyDataSetChanged();
                // A lone candidate is checked and chosen at once, so the user can send without
                // picking.
                if(1 == list.size())
                {
                    node = list.get(0);
                    if(node != null)
                    {
                        listView_fs.setCheckedById(node.getID(), true);
                        setSendToBtnEnabled(true);
                        if(_fs_seleted == null)
                        {
                            _fs_seleted = new ArrayList<Object>();
                        }
                        if(_fs_seleted != null)
                        {
                            _fs_seleted.add(node);
                        }
                        addSel(node);
                    }
                }
                if(onwer.getExtendNodes() != null && onwer.getNodes() != null)
                {
                    list = getUserData(onwer.getNodes());
                    if(list != null)
                    {
                        for(i = 0; i < list.size(); i++)
                        {
                            if(list.get(i) == null)
                                continue;
                            listView_fs.setCheckedById(list.get(i).getID(), true);
                            setSendToBtnEnabled(true);
                            if(_fs_seleted == null)
                            {
                                _fs_seleted = new ArrayList<Object>();
                            }
                            if(_fs_seleted != null)
                            {
                                _fs_seleted.add(list.get(i));
                            }
                            addSel(list.get(i));
                        }
                    }
                }
                onwer = null;
                list = null;
                node = null;
                listView_fs = null;
                fs_adapter = null;
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Fills the copy tab with a multi-check list of the nodes in _csData that pass getUserData. A
     * missing tree or node array puts an error on the placeholder with tag 0, so the tab can
     * retry. getNextOwners later reads the checked entries.
     */
    private void buildCS()
    {
        try
        {
            // Stays -1 when the action allows no copies, and then nothing is built.
            int index = -1;
            if(_ltab != null)
            {
                for(int i = 0; i < _ltab.getCount(); i++)
                {
                    if("抄送".equals(_ltab.getData(i)))
                    {
                        index = i;
                        break;
                    }
                }
            }
            // The copy list is placed on the copy tab, found by its bound data, whichever tab is
            // selected when the reply arrives.
            if(index < 0)
                return;
            if(_csData == null || _csData.getNodes() == null)
            {
                if(_lviewpager != null)
                {
                    if(_lviewpager.getItem(index) instanceof TextView)
                    {
                        TextView other = (TextView)_lviewpager.getItem(index);
                        if(other != null)
                        {
                            other.setTag("0");
                            other.setText("流程数据错误！");
                            other = null;
                        }
                    }
                }
                return;
            }
            LSortListView listView_cs = new LSortListView(_context);
            listView_cs.setSearchBarBackgroundColor(Color.parseColor("#ebeded"));
            listView_cs.setSortBarVisible(_csSortBarVisible);
            listView_cs.setLettersTextSize(16);
            listView_cs.setOnLSortListViewItemClickListener(this);
            listView_cs.setSingleCheck(false);
            _lviewpager.updateItem(listView_cs, index);
            LWorkFlowPhoneViewAdapter cs_adapter = new LWorkFlowPhoneViewAdapter(_context);
            listView_cs.setAdapter(cs_adapter);
            cs_adapter.setData(getUserData(_csData.getNodes()));
            cs_adapter.notifyDataSetChanged();
            listView_cs = null;
            cs_adapter = null;
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Loads the page at index on its first view, choosing the work by the tab's bound data. A
     * placeholder tagged 0 is marked 1 and given a loading text; one tagged otherwise is left as
     * it is. Before any tab other than the note tab is handled, the typed note text is saved in
     * _noteData. The handler and copy tabs fetch from the server on worker threads, the form tab
     * builds the form by reflection, and the note tab shows an editor.
     */
    private void initData(final int index)
    {
        try
        {
            // EditText is a TextView but carries no tag, so the note editor is excluded before its
            // tag is read.
            if(_lviewpager.getItem(index) instanceof TextView && !(_lviewpager.getItem(index) instanceof EditText))
            {
                TextView other = (TextView)_lviewpager.getItem(index);
                if(other != null)
                {
                    // Tag 1 means the page is loading or loaded, so revisiting the tab starts no
                    // second fetch.
                    if(!other.getTag().equals("0"))
                    {
                        other = null;
                        return;
                    }
                    other.setTag("1");
                    other.setText("数据加载中，请稍候....");
                    other = null;
                }
            }
            if(_ltab == null)
                return;
            Object data = _ltab.getData(index);
            if(data == null)
                return;
            // Saving here keeps the typed text when the note editor is rebuilt on the next visit;
            // an empty editor leaves _noteData unchanged.
            if(!"小纸条".equals(data))
            {
                String text = getNodeString();
                if(text != null && !"".equals(text))
                {
                    _noteData = text;
                }
                text = null;
            }
            if("承办".equals(data))
            {
                setTitle("选择承办人");
                if(_action == null)
                {
                    if(_lviewpager.getItem(index) instanceof TextView)
                    {
                        TextView other = (TextView)_lviewpager.getItem(index);
                        if(other != null)
                        {
                            other.setTag("0");
                            other.setText("流程数据错误！");
                            other = null;
                        }
                    }
                    return;
                }
                // Finish, split and join actions need no handlers, so opening this tab sends
                // straight away.
                if(_action.isToFinish() || _action.getToSplit() != null && _action.getToSplit() || _action.isToJoin())
                {
                    send();
                } else
                {
                    // A reply already loaded is not fetched again, because the page already holds
                    // the list built from it.
                    if(_fsData == null)
                    {
                        // The action is captured so the posted runnable can tell whether the reply
                        // belongs to the action still chosen.
                        final WMBAction fetchAction = _action;
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                WMBRunningData fsData = null;
                                try
                                {
                                    if(_clientName != null && !"".equals(_clientName))
                                    {
                                        fsData = (WMBRunningData)Global.getInstance().callExternal(_clientName, "wmb_GetNextOwner2"
                                                , WMBRunningData.class, fetchAction.getActionName(), _csid);
                                    } else
                                    {
                                        fsData = (WMBRunningData)Global.getInstance().call(_serviceName, "wmb_GetNextOwner2", WMBRunningData.class
                                                , fetchAction.getActionName(), _csid);
                                    }
                                    if(fsData != null)
                                    {
                                        OrganizationTree ot = fsData.getOrganizationTree();
                                        if(ot != null)
                                        {
                                            // Frequent contacts from the reply are saved on this
                                            // worker thread before the result goes to the UI
                                            // thread.
                                            LWFlowUtil.saveFrequentContactsData(ot.getFrequentContacts(), _context);
                                            ot = null;
                                        }
                                    }
                                } catch(Exception ex)
                                {

                                } finally
                                {
                                    if(_handler != null)
                                    {
                                        // The result is applied on the UI thread even when the call
                                        // failed, so buildFS runs and can show the error text in the
                                        // tab; a result for an action no longer chosen is dropped.
                                        final WMBRunningData result = fsData;
                                        _handler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if(fetchAction == _action && _fsData == null)
                                                {
                                                    _fsData = result;
                                                    buildFS();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }, "wmb_GetNextOwner2_call").start();
                    }
                }
            } else if("抄送".equals(data))
            {
                setTitle("选择抄送人");
                // Unlike the handler fetch, the tree is written to _csData from the worker thread,
                // and message 1 makes buildCS read it on the UI thread. The message is sent even
                // when the call fails, so buildCS can show the error.
                if(_csData == null)
                {
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if(_clientName != null && !"".equals(_clientName))
                                {
                                    _csData = (OrganizationTree)Global.getInstance().callExternal(_clientName, "WFConstructOrganTree"
                                            , OrganizationTree.class, null, null, true, 2
                                            , 3
                                            , 0
                                            , 0, null, true
                                            , 0, null
                                            , false
                                    );
                                } else
                                {
                                    _csData = (OrganizationTree)Global.getInstance().call(_serviceName, "WFConstructOrganTree"
                                            , OrganizationTree.class, null, null, true, 2
                                            , 3
                                            , 0
                                            , 0, null, true
                                            , 0, null
                                            , false);
                                }
                            } catch(Exception ex)
                            {

                            } finally
                            {
                                if(_handler != null)
                                {
                                    _handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }, "WFConstructOrganTree_Call").start();
                }
            } else if("表单".equals(data))
            {
                setTitle("填写表单");
                // The form is built only while the page is still a label, so a form already in
                // place keeps what the user entered.
                if(_lviewpager.getItem(index) instanceof TextView)
                {
                    if(_context != null && _action.getModule() != null && _action.getModule().getModulePath() != null && !"".equals(_action.getModule().getModulePath()))
                    {
                        Class<?> iafClass = null;
                        Constructor<?> construct = null;
                        // The module path must name a class that implements ILWorkFlowTable and
                        // has a public constructor taking a Context. A missing class or wrong type
                        // throws, the catch swallows it, and the page stays on its loading text.
                        iafClass = Class.forName(_action.getModule().getModulePath());
                        if(iafClass != null)
                        {
                            construct = iafClass.getConstructor(new Class[] { Context.class });
                            if(construct != null)
                            {
                                _iaf = (ILWorkFlowTable)construct.newInstance(_context);
                                construct = null;
                            }
                            iafClass = null;
                        }
                    }
                    if(_iaf != null)
                    {
                        // Running data and action are set before init and refresh, so the form can
                        // use them from the start.
                        _iaf.runningData = _runData;
                        _iaf.currentAction = _action;
                        _iaf.init();
                        _iaf.refresh();
                        _lviewpager.updateItem(_iaf.getView(), index);
                    }
                }
            } else if("小纸条".equals(data))
            {
                setTitle("输入小纸条");
                // An EditText is itself a TextView, so each visit rebuilds the editor, refilled
                // from _noteData.
                if(_lviewpager.getItem(index) instanceof TextView)
                {
                    EditText editText = new EditText(_context);
                    if(_noteData != null && !"".equals(_noteData))
                    {
                        editText.setText(_noteData);
                    } else
                    {
                        editText.setHint("请在此输入信息");
                    }
                    editText.setGravity(Gravity.TOP);
                    editText.setPadding(5, 10, 5, 10);
                    editText.setHintTextColor(Color.parseColor("#FF0000"));
                    editText.setTextSize(UIManager.getInstance().FontSize18);
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    _lviewpager.updateItem(editText, index);
                    editText = null;
                }
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Loads a cached note for the current workflow id from the local database. It runs only when
     * setData gave no note and a workflow id is known, and the first column of the first row is
     * used.
     */
    private void initNote()
    {
        try
        {
            if((_noteData == null || "".equals(_noteData)) && (_workFlowId != null && !"".equals(_workFlowId)))
            {
                // 单引号转义，防止流程ID破坏SQL语句
                String sql = "SELECT MarkCache.caches FROM LWorkFlowViewNoteCache INNER JOIN MarkCache ON LWorkFlowViewNoteCache.markCacheId=MarkCache.id WHERE LWorkFlowViewNoteCache.workFlowId='" + _workFlowId.replace("'", "''") + "'";
                if(sql != null)
                {
                    GenericRawResults<String[]> result = LDBHelper.queryRaw(_context, LWorkFlowViewNoteCache.class, sql);
                    if(result != null)
                    {
                        for(String[] resultArray : result)
                        {
                            _noteData = resultArray[0];
                            break;
                        }
                    }
                    result = null;
                }
            }

        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Adds a check box to the popup for each channel whose bit is set in type, then checks the
     * boxes whose bit is set in def. Both values are written in binary, padded with five zeros and
     * cut to their last three digits: the first digit is mail (id 1), the second instant message
     * (id 2), the third SMS (id 3). For example, type 6 gives 110 and adds mail and instant
     * message. Type 9 gives 1001, padded to 000001001, whose last three digits 001 add only SMS.
     * Adding any box makes the popup visible.
     */
    private void initRemind(Integer type, Integer def)
    {
        try
        {
            if(type == null || _popView == null)
            {
                return;
            }
            String password = null;
            password = Integer.toBinaryString(type);
            if(password == null || "".equals(password))
            {
                return;
            }
            password = "00000" + password;
            if(password != null)
            {
                password = password.substring(password.length() - 3);
                // Byte 0x31 is the ASCII digit 1.
                byte[] bt = password.getBytes();
                password = null;
                if(bt != null)
                {
                    if(bt[0] == 0x31)
                    {
                        _popView.addPopCheckBoxView(1, "邮件提醒");
                        _popView.setVisibility(View.VISIBLE);
                    }
                    if(bt[1] == 0x31)
                    {
                        _popView.addPopCheckBoxView(2, "即时通讯提醒");
                        _popView.setVisibility(View.VISIBLE);
                    }
                    if(bt[2] == 0x31)
                    {
                        _popView.addPopCheckBoxView(3, "短信提醒");
                        _popView.setVisibility(View.VISIBLE);
                    }
                    bt = null;
                }
                // Each def bit checks its box only when getPopViewById returns an LCheckBox for
                // that id.
                if(def != null)
                {
                    password = Integer.toBinaryString(def);
                    if(password == null || "".equals(password))
                    {
                        return;
                    }
                    password = "00000" + password;
                    if(password != null)
                    {
                        password = password.substring(password.length() - 3);
                        bt = password.getBytes();
                        password = null;
                        if(bt != null)
                        {
                            if(bt[0] == 0x31)
                            {
                                View v = _popView.getPopViewById(1);
                                if(v != null && v instanceof LCheckBox)
                                {
                                    ((LCheckBox)v).setChecked(true);
                                }
                                v = null;
                            }
                            if(bt[1] == 0x31)
                            {
                                View v = _popView.getPopViewById(2);
                                if(v != null && v instanceof LCheckBox)
                                {
                                    ((LCheckBox)v).setChecked(true);
                                }
                                v = null;
                            }
                            if(bt[2] == 0x31)
                            {
                                View v = _popView.getPopViewById(3);
                                if(v != null && v instanceof LCheckBox)
                                {
                                    ((LCheckBox)v).setChecked(true);
                                }
                                v = null;
                            }
                        }
                    }
                }
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Attaches (true) or detaches (false) this view as the click listener of the back and send
     * labels and as a listener for form messages. init attaches and OnDestroy detaches.
     */
    private void regEvent(boolean flag)
    {
        try
        {
            if(_view != null)
            {
                View v = _view.findViewById(1);
                if(v != null)
                {
                    v.setOnClickListener(flag ? this : null);
                }
                v = _view.findViewById(3);
                if(v != null)
                {
                    v.setOnClickListener(flag ? this : null);
                }
                v = null;
            }
            if(flag)
            {
                this.addILFMsgListener(this);
            } else
            {
                this.removeILFMsgListener(this);
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Stored so a later init uses it, and applied at once when the title bar already exists.
     */
    public void setTitleBackgroundColor(int color)
    {
        _titlebackgroundcolor = color;
        if(_title != null)
        {
            _title.setBackgroundColor(_titlebackgroundcolor);
        }
    }

    /**
     * A non-empty name sends every server call through callExternal under this name instead of the
     * service name.
     */
    public void setClientName(String clientName)
    {
        _clientName = clientName;
    }

    public void setServiceName(String serviceName)
    {
        _serviceName = serviceName;
    }

    /**
     * Null or empty tips turn the progress dialog off. Text set after the first send does not
     * change the dialog already created.
     */
    public void setProgressDialogTips(String tips)
    {
        _progressDialogTips = tips;
    }

    /**
     * Affects only handler lists built after this call.
     */
    public void setFsSortBarVisible(int visible)
    {
        _fsSortBarVisible = visible;
    }

    public void setCsSortBarVisible(int visible)
    {
        _csSortBarVisible = visible;
    }

    /**
     * The listener receives status 1 with the reply after a successful send, -1 with null after a
     * failed one, and 0 with null when the form closes without sending.
     */
    public void setOnLWorkFlowPhoneViewResultListener(OnLWorkFlowPhoneViewResultListener _resultLinstener)
    {
        this._resultLinstener = _resultLinstener;
    }

    /**
     * When set, the note is kept out of the send call and handed to this listener on the worker
     * thread after a non-null reply. It also makes initSendto add the note tab.
     */
    public void setOnLWorkFlowPhoneViewNoteSaveBackgroundThreadLinstener(OnLWorkFlowPhoneViewNoteSaveBackgroundThreadLinstener _noteSaveListener)
    {
        this._noteSaveListener = _noteSaveListener;
    }

    public void setNoteCache(boolean isopen)
    {
        this._isNoteCache = isopen;
    }

    /**
     * Gives the note editor's text, or the stored note when there is no editor yet.
     */
    @Override
    public String getNote()
    {
        return getNodeString();
    }

    /**
     * Must be called before refresh, which reads the next actions from this data.
     */
    public void setData(WMBRunningData data)
    {
        _runData = data;
    }

    /**
     * The action name lets refresh skip the action list. The note fills the note tab and stops
     * initNote from loading a cached one.
     */
    public void setData(WMBRunningData runData, String actionName, String note)
    {
        this._runData = runData;
        this._actionName = actionName;
        this._noteData = note;
    }

    /**
     * A non-empty note stops initNote from loading the cached one.
     */
    public void setData(WMBRunningData data, String note)
    {
        _runData = data;
        _noteData = note;
    }

    /**
     * Cancels a showing progress dialog, detaches the listeners added by regEvent and drops the
     * view and data references before the base cleanup.
     */
    @Override
    public void OnDestroy()
    {
        if(_pdig != null)
        {
            if(_pdig.isShowing())
            {
                _pdig.cancel();
            }
            _pdig = null;
        }
        regEvent(false);
        _popView = null;
        _fsData = null;
        _csData = null;
        _noteSaveListener = null;
        _runData = null;
        _body = null;
        _view = null;
        _context = null;
        super.OnDestroy();
    }

    /**
     * Builds the screen: a 50 dp title bar holding the back arrow (id 1), the title (id 2) and the
     * send label (id 3, invisible until a send page is shown); a horizontally scrolling strip for
     * handler chips; and a body that fills the rest by weight. Must run before refresh, which
     * writes into _body.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void init()
    {
        try
        {
            if(_context != null)
            {
                _view = new LinearLayout(_context);
                if(_view != null)
                {
                    _view.setOrientation(LinearLayout.VERTICAL);
                    _view.setBackgroundColor(Color.WHITE);
                    _title = new LinearLayout(_context);
                    if(_title != null)
                    {
                        _title.setOrientation(LinearLayout.HORIZONTAL);
                        _title.setBackgroundColor(_titlebackgroundcolor);
                        _title.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout shape = new LinearLayout(_context);
                        // The ids 1, 2 and 3 are what regEvent, setTitle, setSendToBtnEnabled,
                        // setSendToVisibility and onClick look up; changing one means changing
                        // them all.
                        shape.setId(1);
                        shape.setGravity(Gravity.CENTER_VERTICAL);
                        shape.setPadding(Util.dip2px(_context, 5), 0, 0, 0);
                        LAngleView back = new LAngleView(_context);
                        back.setStrokeWidth(1.2f);
                        back.setColor(Color.WHITE);
                        shape.addView(back, new ViewGroup.LayoutParams((int)(10 * this.getDensity()), (int)(20 * this.getDensity())));
                        _title.addView(shape, new ViewGroup.LayoutParams(Util.dip2px(_context, 50), LinearLayout.LayoutParams.MATCH_PARENT));
                        shape = null;
                        back = null;
                        TextView title = new TextView(_context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = 1;
                        title.setLayoutParams(params);
                        title.setId(2);
                        title.setTextSize(UIManager.getInstance().FontSize16);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.WHITE);
                        _title.addView(title);
                        title = null;
                        params = null;
                        TextView tips = new TextView(_context);
                        tips.setId(3);
                        tips.setTextSize(UIManager.getInstance().FontSize15);
                        tips.setGravity(Gravity.CENTER);
                        tips.setTextColor(Color.WHITE);
                        tips.setVisibility(View.INVISIBLE);
                        tips.setText("发送");
                        _title.addView(tips, new ViewGroup.LayoutParams(Util.dip2px(_context, 50), LinearLayout.LayoutParams.MATCH_PARENT));
                        tips = null;
                        _view.addView(_title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(_context, 50)));
                    }


                    // 将已经选择的人整成一行的模式
                    HorizontalScrollView sv = new HorizontalScrollView(getContext());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    sv.setLayoutParams(param);
                    sv.setHorizontalScrollBarEnabled(false);
                    _view.addView(sv);
                    param = null;
                    if((_selbody = new LinearLayout(getContext())) != null)
                    {
                        LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        _selbody.setLayoutParams(layout_param);
                        layout_param = null;
                        _selbody.setOrientation(LinearLayout.HORIZONTAL);
                        sv.addView(_selbody);
                    }
                    sv = null;

                    _body = new LinearLayout(_context);
                    if(_body != null)
                    {
                        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        param2.weight = 1;
                        _body.setLayoutParams(param2);
                        param2 = null;
                        _view.addView(_body);
                    }
                }
            }
            regEvent(true);
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Chooses the action to send with: the one named by setData's action name when it is among the
     * next actions, else the only action when there is exactly one, else the action list. In the
     * first two cases _iscloseform stays true, so back closes the form.
     */
    @Override
    public void refresh()
    {
        try
        {
            if(_runData != null)
            {
                WMBAction[] actions = _runData.getNextActions();
                if(actions != null && actions.length > 0)
                {
                    if(_actionName != null && !"".equals(_actionName) && actions != null && actions.length > 0)
                    {
                        for(int i = 0; i < actions.length; i++)
                        {
                            if(_actionName.equals(actions[i].getActionName()))
                            {
                                if (null != this.onLWorkFlowHelpSelectActionListener) {
                                    this.onLWorkFlowHelpSelectActionListener.onSelectAction(actions[i]);
                                }
                                _action = actions[i];
                                _body.removeAllViews();
                                _body.setOrientation(LinearLayout.VERTICAL);
                                initSendto();
                                _body.invalidate();
                                actions = null;
                                return;
                            }
                        }
                    }
                    // Also reached when an action name was given but matched none of the next
                    // actions.
                    if(1 == actions.length)
                    {
                        if (null != this.onLWorkFlowHelpSelectActionListener) {
                            this.onLWorkFlowHelpSelectActionListener.onSelectAction(actions[0]);
                        }
                        _action = actions[0];
                        _body.removeAllViews();
                        _body.setOrientation(LinearLayout.VERTICAL);
                        initSendto();
                        _body.invalidate();
                        actions = null;
                        return;
                    }
                    initActions();
                    actions = null;
                    return;
                }
                actions = null;
            }
            // Reached when there is no running data or it has no next actions; an error label then
            // fills the body.
            setSendToVisibility(View.INVISIBLE);
            if(_body != null)
            {
                TextView tips = new TextView(_context);
                tips.setGravity(Gravity.CENTER);
                tips.setTextColor(Color.BLACK);
                tips.setTextSize(UIManager.getInstance().FontSize20);
                tips.setText("流程数据错误");
                _body.addView(tips, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tips = null;
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    @Override
    public View getView()
    {
        return _view;
    }

    @Override
    public FormParameter getFormParameter()
    {
        FormParameter fp = new FormParameter();
        fp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return fp;
    }

    /**
     * Handles four kinds of clicks. A chip removes that handler and unchecks it in the handler
     * list. The back label (id 1) closes the form or returns to the action list. The send label
     * (id 3) sends. Any other view with a String tag is an action row, and its tag selects the
     * action by name before the send page is built.
     */
    @Override
    public void onClick(final View v)
    {
        try
        {
            if(v != null)
            {
                if(v instanceof SelTextView)
                {
                    OrganTreeNode node = ((SelTextView)v).getData();
                    if(node != null)
                    {
                        removeSel(node);
                        View views = null;
                        // The handler tab is found by its bound data so the entry can be unchecked
                        // by ID in its list.
                        for(int i = 0; i < _ltab.getCount(); i++)
                        {
                            Object binds = _ltab.getData(i);
                            if("承办".equals(binds))
                            {
                                views = _lviewpager.getItem(i);
                                if(views != null && views instanceof LSortListView)
                                {
                                    ((LSortListView)views).setCheckedById(node.getID(), false);
                                }
                                views = null;
                                binds = null;
                                return;
                            }
                            binds = null;
                        }
                    }
                } else
                {
                    if(1 == v.getId())
                    {
                        if(_iscloseform)
                            closeForm();
                        else
                            initActions();
                    } else if(3 == v.getId())
                    {
                        send();
                    } else
                    {
                        if(v.getTag() != null && v.getTag() instanceof String)
                        {
                            // Back now returns to the action list rather than closing the form.
                            _iscloseform = false;
                            // Cleared first, so no earlier action stays chosen when no name
                            // matches the tag.
                            _action = null;
                            if(_runData != null)
                            {
                                for(int i = 0; i < _runData.getNextActions().length; i++)
                                {
                                    if(_runData.getNextActions()[i].getActionName().equals(v.getTag()))
                                    {
                                        if (null != this.onLWorkFlowHelpSelectActionListener) {
                                            this.onLWorkFlowHelpSelectActionListener.onSelectAction(_runData.getNextActions()[i]);
                                        }
                                        _action = _runData.getNextActions()[i];
                                        break;
                                    }
                                }
                            }
                            if(_action != null)
                            {
                                initSendto();
                            }
                        }
                    }
                }
            }
        } catch(Exception ex)
        {

        } finally
        {

        }
    }

    /**
     * Runs on the handler's thread. Message 0 builds the handler list and 1 the copy list. Message
     * 2 carries the send reply: the dialog is cancelled, then a WMBRunningData reply deletes the
     * cached note, closes the form and reports status 1, while anything else reports -1. Returns
     * false in every case.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        if(msg != null)
        {
            try
            {
                if(msg.what == 0)
                { // 这里是在处理 承办人
                    buildFS();
                } else if(1 == msg.what)
                { // 在处理抄送
                    buildCS();
                } else if(2 == msg.what)
                {
                    if(_pdig != null)
                    {
                        if(_pdig.isShowing())
                        {
                            _pdig.cancel();
                        }
                    }
                    if(msg.obj != null)
                    {
                        if(msg.obj instanceof WMBRunningData)
                        {
                            deleteNoteByWFID();
                            closeForm(false);
                            if(_resultLinstener != null)
                                _resultLinstener.onLWorkFlowPhoneViewResult((WMBRunningData)msg.obj, 1);
                        } else
                        {
                            if(_resultLinstener != null)
                                _resultLinstener.onLWorkFlowPhoneViewResult(null, -1);
                        }
                    } else
                    {
                        if(_resultLinstener != null)
                            _resultLinstener.onLWorkFlowPhoneViewResult(null, -1);
                    }
                }
            } catch(Exception ex)
            {

            } finally
            {
            }
        }
        return false;
    }

    @Override
    public void refreshByTime()
    {

    }

    /**
     * Chip for one chosen handler. It shows the node's remark on a single line and keeps the node
     * so removeSel and onClick can match it by reference.
     */
    private class SelTextView extends TextView
    {
        private OrganTreeNode _node = null;

        public SelTextView(Context context)
        {
            super(context);
            this.setPadding((int)(5 * getDensity()), (int)(8 * getDensity()), (int)(5 * getDensity()), (int)(8 * getDensity()));
            this.setTextSize(UIManager.getInstance().FontSize15);
            this.setTextColor(Color.BLACK);
            this.setSingleLine();
        }

        public void setData(OrganTreeNode node)
        {
            _node = node;
            if(_node != null)
            {
                this.setText(_node.getRemark());
            }
        }

        public OrganTreeNode getData()
        {
            return _node;
        }
    }

    /**
     * Handles a check change in either list; the tab selected at that moment decides which. The
     * count comes from the list's checked data, not from _fs_seleted. On the handler tab, the
     * clicked node is added to or removed from _fs_seleted and the chips, the send label is
     * enabled when anything is checked, and the tab reads like 承办人(2). On the copy tab only the
     * label changes, for example to 抄送人(3).
     */
    @Override
    public void onLSortListViewItemClick(View parent, View view, boolean selected, Object data)
    {
        try
        {
            if(parent != null && parent instanceof LSortListView)
            {
                int size = 0;
                List<?> list = ((LSortListView)parent).getCheckedData();
                if(list != null && list.size() > 0)
                {
                    size = list.size();
                }
                Object tabData = null;
                if(_ltab != null)
                {
                    tabData = _ltab.getData(_ltab.getSelected());
                }
                if(tabData != null)
                {
                    if("承办".equals(tabData))
                    {
                        if(data != null)
                        {
                            if(_fs_seleted == null)
                            {
                                _fs_seleted = new ArrayList<Object>();
                            }
                            if(_fs_seleted != null)
                            {
                                if(selected)
                                {
                                    // Single-owner mode keeps only the new choice, matching
                                    // addSel, which clears the chips in the same mode.
                                    if(_isSingleOwner)
                                    {
                                        _fs_seleted.clear();
                                    }
                                    _fs_seleted.add(data);
                                    if(data instanceof OrganTreeNode)
                                    {
                                        addSel((OrganTreeNode)data);
                                    }
                                } else
                                {
                                    _fs_seleted.remove(data);
                                    if(data instanceof OrganTreeNode)
                                    {
                                        removeSel((OrganTreeNode)data);
                                    }
                                }
                            }
                        }
                        setSendToBtnEnabled(size > 0);
                        if(_ltab != null)
                        {
                            _ltab.updateItem(_ltab.getSelected(), size > 0 ? "承办人(" + size + ")" : "承办人", tabData);
                        }
                    } else if("抄送".equals(tabData))
                    {
                        if(_ltab != null)
                        {
                            _ltab.updateItem(_ltab.getSelected(), size > 0 ? "抄送人(" + size + ")" : "抄送人", tabData);
                        }
                    }
                }
            }

        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Keeps the pager on the same page as the tab bar and loads that page. The index comparison
     * skips the work when the pager is already there, so a change echoed back from the pager's
     * listener does not load the page twice.
     */
    @Override
    public void onLTabTitleViewSelected(View v, int index, String text, Object data)
    {
        try
        {
            if(_lviewpager != null)
            {
                if(_lviewpager.getSelected() != index)
                {
                    _lviewpager.setSelected(index);
                    initData(index);
                }
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * Mirror of onLTabTitleViewSelected for changes that start in the pager, keeping the tab bar
     * in step.
     */
    @Override
    public void onLViewPagerSelected(View v, int selected)
    {
        try
        {
            if(_ltab != null)
            {
                if(_ltab.getSelected() != selected)
                {
                    _ltab.setSelected(selected);
                    initData(selected);
                }
            }
        } catch(Exception ex)
        {

        } finally
        {
        }
    }

    /**
     * On a form close message the reminder popup is dismissed. When the send page was reached from
     * the action list, the screen returns to that list and false is returned; otherwise the result
     * listener gets status 0. Other messages are ignored and null is returned.
     */
    @Override
    public Object onLFMsg(int msg, Object... objects)
    {
        if(GlobalEventCode.FormClose == msg)
        {
            try
            {
                if(_popView != null)
                {
                    _popView.dismiss();
                }
                if(!_iscloseform)
                {
                    initActions();
                    return false;
                }
                if(_resultLinstener != null)
                {
                    _resultLinstener.onLWorkFlowPhoneViewResult(null, 0);
                }
            } catch(Exception ex)
            {

            } finally
            {
            }
        }
        return null;
    }

    /**
     * Status values: 1 sent, with the server's reply; -1 send failed; 0 closed without sending.
     */
    public static interface OnLWorkFlowPhoneViewResultListener
    {
        public void onLWorkFlowPhoneViewResult(WMBRunningData data, int status);
    }

    /**
     * Called on the send worker thread, not the UI thread, with a non-empty note after a non-null
     * reply.
     */
    public static interface OnLWorkFlowPhoneViewNoteSaveBackgroundThreadLinstener
    {
        public boolean onLWorkFlowPhoneViewNoteSave(String note);
    }

}
