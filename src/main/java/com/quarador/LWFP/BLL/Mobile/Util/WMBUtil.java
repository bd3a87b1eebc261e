/*
 * Builds the objects sent to the mobile client for a workflow: the actions available next, the
 * modules attached to steps and actions, and step objects made from history or current steps. A
 * module holds a mobile path, a data module and optional record data. Module definitions are
 * looked up by numeric module type through WFUtil. Type 9 supplies the mobile path, and a second
 * type (2 from the array overloads) supplies the module name, which is resolved through the
 * resource table or the authority service. Record data is loaded from the WFProcess with the
 * caller's transaction only when the caller asks for it. The file also maps owner lists between
 * WFOwner and plain EntityBean arrays and selects child beans by an update-type marker; failures
 * are logged through Global and rethrown.
 */
package com.quarador.LWFP.BLL.Mobile.Util;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BLL.Cache.Extend.leapresourcetable;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.ServiceLayer.Authority.OperationParam;
import com.quarador.LEAP.Base.ServiceLayer.ServiceFactory;
import com.quarador.LEAP.Base.Session.LEAPContext;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Record.WFBean;
import com.quarador.LWFP.BLL.Util.DALUtil;
import com.quarador.LWFP.BLL.WFOwner;
import com.quarador.LWFP.BLL.WFProcess;
import com.quarador.LWFP.BLL.WFUtil;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpcurrentstep;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfphistorystep;
import com.quarador.LWFP.BO.Extend.lwfpstep;
import com.quarador.LWFP.BO.Extend.lwfpstepmodule;
import com.quarador.LWFP.BO.lwfpactionmodule;

import java.util.ArrayList;
import java.util.List;

public class WMBUtil
{
    /**
     * Returns one WMBAction per input action, in the same order, or null for a null or empty list.
     */
    public static WMBAction[] constructNextWMBAction(List<lwfpaction> actions, lwfpflow flow, LEAPContext context)
            throws Exception
    {
        if (!(actions != null && !actions.isEmpty()))
        {
            return null;
        }
        try
        {
            List<WMBAction> list = new ArrayList<WMBAction>();
            for (int i = 0; i < actions.size(); i++)
            {
                lwfpaction a = actions.get(i);
                WMBAction wma = new WMBAction();
                wma.setActionId(a.getactionid());
                wma.setActionName(a.getactionname());
                wma.setAliasName(a.getaliasname());
                wma.setToFinish(a.getToFinish());
                wma.setToJoin(a.getToJoin());
                wma.setAllowcc(a.getallowcc());
                wma.setRunahead(a.getrunahead());
                wma.setToSplit(a.isToSplit());
                wma.setAllowolnycc(a.getallowolnycc());

                // Only actions that have a type 9 module for this flow get a module; the others
                // are sent with their flags only.
                lwfpactionmodule am = WFUtil.getActionModule(flow.getflowid(), a, 9);
                if (am != null)
                {
                    WMBModule m = null;
                    // Once a type 9 module exists, the action must name a module that resolves to
                    // a resource table; either gap aborts the whole build with an exception
                    // instead of skipping that action.
                    if (a.getModuleName() == null || a.getModuleName().equals(""))
                        throw new Exception("动作模型未定义：" + a.getactionname());
                    leapresourcetable rt = DALUtil.getResourceTableByName(a.getModuleName());
                    if (rt == null)
                        throw new Exception("未能获取动作模型对应的资源，动作：" + a.getactionname() + " 模型名："
                                + a.getModuleName());
                    m = new WMBModule();
                    // The mobile path comes from the type 9 action module, while the data module
                    // comes from the resource table found by the action's module name.
                    m.setModulePath(am.getmobilepath());
                    m.setDataModule(rt.getDatamodule());
                    wma.setModule(m);
                }
                list.add(wma);
            }
            return list.toArray(new WMBAction[list.size()]);
        }
        catch (Exception e)
        {
            // The error is logged here and rethrown unchanged, so callers still receive it.
            Global.getInstance().LogError(e);
            throw e;
        }
    }

    /**
     * searchModule supplies the module name, which is looked up as a resource, and the module
     * options; m supplies the mobile path. If either is null, null is returned before any lookup,
     * and step is used only in the error text.
     */
    public static WMBModule constructWMBModule(lwfpstep step, lwfpstepmodule searchModule, lwfpstepmodule m, WFBean bean,
            LEAPContext context) throws Exception
    {
        if (!(m != null && searchModule != null))
        {
            return null;
        }
        try
        {
            // Resolves the resource through the authority service's "res_mod_name" query by module
            // name; its "datamodule" string becomes the module's data module.
            EntityBean resBean = ServiceFactory.getInstance().getAuthorityService()
                    .searchFirst(OperationParam.build("res_mod_name").par("name", searchModule.getmodulename()));
            if (resBean == null)
                throw new Exception("未能获取环节模型对应的资源，环节：" + (step == null ? "" : step.getstepname()) + " 模型名："
                        + searchModule.getmodulename());
            String dataModule = resBean.getString("datamodule");
            WMBModule wmb = new WMBModule();
            wmb.setModulePath(m.getmobilepath());
            wmb.setModuleOptions(searchModule.getmoduleoptions());
            wmb.setDataModule(dataModule);
            // Without a record bean the module carries only its definition; with one it also
            // carries the primary bean and the child beans.
            if (bean != null)
            {
                wmb.setData(bean.getPrimaryBean());
                wmb.setChildData(bean.getChildBeans());
            }
            return wmb;
        }
        catch (Exception e)
        {
            // When called from constructWMBStep, the error is logged here and again by that
            // method's handler, since both rethrow.
            Global.getInstance().LogError(new WFUtil(), e);
            throw e;
        }
    }

    /**
     * The action counterpart of the step overload, but without its null guard: am's module name is
     * resolved as a resource and m gives the mobile path, so both am and m must be non-null.
     */
    public static WMBModule constructWMBModule(lwfpaction a, lwfpactionmodule am, lwfpactionmodule m, WFBean bean,
            LEAPContext context) throws Exception
    {
        try
        {
            EntityBean resBean = ServiceFactory.getInstance().getAuthorityService()
                    .searchFirst(OperationParam.build("res_mod_name").par("name", am.getmodulename()));
            if (resBean == null)
                throw new Exception("未能获取动作模型对应的资源，动作：" + a.getactionname() + " 模型名：" + am.getmodulename());
            String dataModule = resBean.getString("datamodule");

            WMBModule wmb = new WMBModule();
            wmb.setModulePath(m.getmobilepath());
            wmb.setDataModule(dataModule);
            if (bean != null)
            {
                wmb.setData(bean.getPrimaryBean());
                wmb.setChildData(bean.getChildBeans());
            }
            return wmb;
        }
        catch (Exception e)
        {
            Global.getInstance().LogError(new WFUtil(), e);
            throw e;
        }
    }

    private static WMBStep constructWMBStep(LEAPContext context, WFProcess p, lwfphistorystep his, boolean moduleOnly,
            boolean hasRecord, Integer moduleType, Transaction trans) throws Exception
    {
        // The step header is copied from the history row first, so it is returned even when no
        // step definition is found.
        WMBStep wmstep = new WMBStep().clone(his);
        lwfpstep step = WFUtil.getStepByID(his.getstepid(), p.getFlow());
        if (step != null)
        {
            wmstep.setWordButtons(step.getwordbuttons());
            wmstep.setAttachmentreadonly(step.getattachmentreadonly());
        }
        // Without a definition, or when moduleOnly is false, only the header is returned (plus
        // word buttons and the attachment flag if a definition exists), and no module or record
        // lookups happen.
        if (step == null)
            return wmstep;
        if (!moduleOnly)
            return wmstep;
        try
        {
            lwfpstepmodule mm = WFUtil.getStepModule(p.getFlow(), step, 9);
            WFBean bean = null;

            lwfpstepmodule sm = null;
            // A step with a type 9 module must also have a module of the requested type; otherwise
            // the definition is treated as broken and an exception is thrown.
            if (mm != null)
            {
                sm = WFUtil.getStepModule(p.getFlow(), step, moduleType);
                if (sm == null)
                    throw new Exception("环节【" + step.getstepname() + "】：错误的模型定义！");

                // The record is read through the process with the caller's transaction only when
                // hasRecord is true and the history row has a record id; otherwise the module is
                // sent without data.
                wmstep.setStepData(constructWMBModule(step, sm, mm,
                        (hasRecord && his.getrecid() != null) ? p.getRecordBean(his.getrecid(), trans) : null, context));
            }

            if (moduleOnly && his.getoutactionid() != null)
            {
                lwfpaction a = WFUtil.getAction(p.getFlow(), his.getoutactionid());
                if (a != null)
                {
                    lwfpaction ac = a;
                    // An outgoing action gets action data only when it has both a type 2 module,
                    // which gives the name and resource, and a type 9 module, which gives the
                    // mobile path.
                    lwfpactionmodule sam = WFUtil.getActionModule(p.getFlow().getflowid(), a, 2);
                    lwfpactionmodule am = WFUtil.getActionModule(p.getFlow().getflowid(), a, 9);
                    if (!(sam == null || am == null))
                    {
                        // bean is still null here, so the action module carries data only when
                        // hasRecord is set and the row has an action record id.
                        bean = (hasRecord && his.getactrecid() != null) ? p.getRecordBean(his.getactrecid(), trans)
                                : bean;
                        wmstep.setactionData(constructWMBModule(ac, sam, am, bean, context));
                    }
                    else if (his.getactrecid() != null)
                    {
                        throw new Exception("动作【" + ac.getactionname() + "】：错误的模型定义！");
                    }
                }
            }
            return wmstep;
        }
        catch (Exception e)
        {
            Global.getInstance().LogError(new WFUtil(), e);
            throw e;
        }
    }

    /**
     * A current step is converted to history form and built with moduleOnly false, so the result
     * holds header data only, with no modules, records or transaction.
     */
    public static WMBStep constructWMBStep(LEAPContext context, WFProcess process, lwfpcurrentstep s) throws Exception
    {
        if (s == null)
        {
            return null;
        }
        lwfphistorystep hs = new lwfphistorystep().clone2(s);
        return constructWMBStep(context, process, hs, false, false, null, null);
    }

    /**
     * Produces one entry per history step at the same index, using module type 2 for step modules;
     * an exception from any step aborts the whole array.
     */
    public static WMBStep[] constructWMBStep(LEAPContext context, WFProcess process, lwfphistorystep[] historySteps,
            boolean moduleOnly, boolean hasRecord, Transaction trans) throws Exception
    {
        if (historySteps != null && historySteps.length != 0)
        {
            WMBStep[] s = new WMBStep[historySteps.length];
            for (int i = 0; i < historySteps.length; i++)
            {
                s[i] = constructWMBStep(context, process, historySteps[i], moduleOnly, hasRecord,
                        Integer.valueOf(2), trans);
            }
            return s;
        }
        return null;
    }

    /**
     * Works like the history overload after converting each current step to a history step with
     * clone2.
     */
    public static WMBStep[] constructWMBStep(LEAPContext context, WFProcess process,
            lwfpcurrentstep[] currentsteps, boolean moduleOnly, boolean hasRecord, Transaction trans) throws Exception
    {
        if (currentsteps != null && currentsteps.length != 0)
        {
            WMBStep[] s = new WMBStep[currentsteps.length];
            for (int i = 0; i < currentsteps.length; i++)
            {
                lwfpcurrentstep cs = currentsteps[i];
                lwfphistorystep hs = new lwfphistorystep().clone2(cs);
                s[i] = constructWMBStep(context, process, hs, moduleOnly, hasRecord, Integer.valueOf(2), trans);
            }
            return s;
        }
        return null;
    }

    /**
     * Flattens the owner list into beans tagged with the owner kind; null input and an empty list
     * both give null.
     */
    public static EntityBean[] convertOwner(WFOwner<?> owners)
    {
        if (owners == null)
        {
            return null;
        }
        List<EntityBean> os = new ArrayList<EntityBean>();
        List<?> l = owners.getList();
        for (int i = 0; i < l.size(); i++)
        {
            Object o = l.get(i);
            EntityBean eb = new EntityBean();
            // Users carry id, userflag, fullname and the id of their appointed position under
            // "positionId"; positions carry id and cnname; organizations send cnname under "name".
            // An element of any other type still adds a bean with no name or fields.
            if (o instanceof leapusertable)
            {
                leapusertable user = (leapusertable) o;
                eb.setbeanname("leapusertable");
                eb.set("id", user.getid());
                eb.set("userflag", user.getuserflag());
                eb.set("fullname", user.getfullname());
                eb.set("positionId", user.getAppointposition().getid());
            }
            else if (o instanceof leapposition)
            {
                leapposition position = (leapposition) o;
                eb.setbeanname("leapposition");
                eb.set("id", position.getid());
                eb.set("cnname", position.getcnname());
            }
            else if (o instanceof leaporganization)
            {
                leaporganization org = (leaporganization) o;
                eb.setbeanname("leaporganization");
                eb.set("id", org.getid());
                eb.set("name", org.getcnname());
            }
            os.add(eb);
        }
        return os.isEmpty() ? null : os.toArray(new EntityBean[os.size()]);
    }

    /**
     * The reverse mapping: each bean is read by its bean name and turned into an owner filter
     * bean, and WFOwner.constructOwner then resolves the list with the context.
     */
    @SuppressWarnings(
    { "rawtypes", "unchecked" })
    public static WFOwner<?> convert2Owner(EntityBean[] owners, LEAPContext context)
    {
        if (!(owners != null && owners.length != 0))
        {
            return null;
        }
        List<EntityBean> os = new ArrayList<>();
        for (int i = 0; i < owners.length; i++)
        {
            EntityBean o = owners[i];
            EntityBean eb = new EntityBean();
            // Beans are matched on their exact bean name, and a bean with an unknown name adds an
            // empty entry.
            if (o.getbeanname().equals("leapusertable"))
            {
                eb.set("userid", o.getString("id"));
                // The optional positionid and exflaga keys are copied only when present, so an
                // absent key is not set on the filter bean.
                if (o.getString("positionid") != null)
                    eb.set("positionid", o.getString("positionid"));
                if (o.getString("exflaga") != null)
                    eb.set("exflaga", o.getString("exflaga"));
            }
            else if (o.getbeanname().equals("leapposition"))
            {
                eb.set("positionid", o.getString("id"));
            }
            else if (o.getbeanname().equals("leaporganization"))
            {
                eb.set("organizationid", o.getString("id"));
            }
            os.add(eb);
        }
        return WFOwner.constructOwner(os, context);
    }

    /**
     * Keeps the children whose "_wf_childbean_update_type" equals updateType and strips that
     * marker from the kept beans. For example, markers [1, 2, 1] with updateType 1 return the
     * first and third beans without the marker, while the second bean keeps its marker.
     */
    public static EntityBean[] filterChildBeans(EntityBean[] childs, int updateType)
    {
        if (childs == null)
            return null;
        List<EntityBean> list = new ArrayList<EntityBean>();
        for (int i = 0; i < childs.length; i++)
        {
            EntityBean b = childs[i];
            Integer t = b.getInteger("_wf_childbean_update_type");
            if (t != null && t.intValue() == updateType)
            {
                // The removal changes the caller's own bean, so filtering the same array again
                // with the same type returns null.
                b.remove("_wf_childbean_update_type");
                list.add(b);
            }
        }
        // Null input and no match both give null rather than an empty array.
        return list.isEmpty() ? null : list.toArray(new EntityBean[list.size()]);
    }
}
