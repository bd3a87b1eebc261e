/*
 * Supports a workflow screen by reading a module's option string into cached beans, and by
 * building and reading back a two-level tree of steps that can be pulled back. The instance side
 * parses the running data's module options once per instance and answers, for an option name,
 * whether its button shows and what mark it carries. getRecycleData turns pullback chains, history
 * steps and current steps into LTreeNode parents and children, and records hidden cc-only steps in
 * the caller's afterCCStepMap. getSelectStepChain later reads that same map to rebuild StepChain
 * objects from the nodes the user picked. The remaining statics convert px and dip, and store
 * frequent contacts as JSON in shared preferences.
 */
package com.quarador.android.workflow;

import android.content.Context;

import com.quarador.LEAP.Base.IO.JSONSerializer2;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.StepChain;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.android.Global;
import com.quarador.android.util.PreferenceUtils;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LWFlowUtil
{
	/**
	 * Both constants are used only by the frequent contacts save and load pair, so changing either
	 * loses previously stored contacts.
	 */
	private static final String FLOW_SP_NAME = "workFlowSPName";//保存流程相关的数据sp的名称
	private static final String FREQUENTCONTACTS_KEY = "frequentContactsKey";//常用联系人的存储的key
	/**
	 * Source of the module options; set in the constructor and cleared by onDestory.
	 */
	private WMBRunningData wmbRunningData = null;

	/**
	 * Lazy cache of parsed options; while null, the next isShow or isShow2 call parses again, so a
	 * null result from getModuleOptions is retried on every call.
	 */
	private EntityBean[] entityBeans = null;

	public LWFlowUtil( WMBRunningData wmbRunningData){
		this.wmbRunningData = wmbRunningData;
	}


	/**
	 * @param content：操作选项名称
	 * @return 该选项对应的 mark 属性值，如果没有找到，return 100
	 */
	public int isShow2(String content)
	{
		// 100 is returned for null content or no match, e.g. options "print:2,sign:5" give 5 for
		// "sign" and 100 for "copy".
		int mark = 100;
		if (content == null){
			return mark;
		}
		if (entityBeans == null)
		{
			entityBeans = getModuleOptions();
		}
		if (entityBeans != null){
			for (int i = 0; i < entityBeans.length; i++){
				EntityBean bean = entityBeans[i];
				if (bean == null){
					continue;
				}
				if (content.equals(bean.get("content", ""))){
					// The first matching bean wins when an option name appears twice; mark was
					// stored as text and is read back as an int here.
					mark = bean.getInt("mark", 100);
					break;
				}
			}
		}
		return mark;
	}
	/**
	 * 判断是否显示某一个选项按钮（模块扩展属性中配置了该选项就不显示，没有就显示）
	 * @param content：操作选项名称
	 * @return 是否显示
	 */
	public boolean isShow(String content){
		// Same matching as isShow2, but presence means hide; null content gives false here while
		// isShow2 gives 100.
		if(content == null){
			return false;
		}
		if (entityBeans == null)
		{
			entityBeans = getModuleOptions();
		}
		if (entityBeans != null){
			for (int i = 0; i < entityBeans.length; i++){
				EntityBean bean = entityBeans[i];
				if (bean == null){
					continue;
				}
				if (content.equals(bean.get("content", ""))){
					return false;
				}
			}
		}
		return true;
	}


/**
 @return 获取模块的扩展属性
 */
 public EntityBean[] getModuleOptions()
 {
	 if (wmbRunningData == null){
		 return null;
	 }

	 WMBModule module =wmbRunningData.getModule();

	 if (module == null){
		 return null;
	 }
	 // The expected format is comma-separated name:mark pairs, e.g. "print:2,sign:5" becomes two
	 // beans with content "print", mark "2" and content "sign", mark "5".
	 String moduleOptions = module.getModuleOptions();

	 if (moduleOptions == null || "".equals(moduleOptions)){
		 return null;
	 }

	 String[] spliteModerOptionStrs = moduleOptions.split(",");
	 EntityBean[] params = new EntityBean[spliteModerOptionStrs.length];
	 if (spliteModerOptionStrs != null){
		 for (int i = 0; i < spliteModerOptionStrs.length; i++){
			 EntityBean bean = new EntityBean();
			 if (spliteModerOptionStrs[i] == null){
				 params[i] = bean;
				 continue;
			 }
			 String spliteModerOptionStr = spliteModerOptionStrs[i];
			 String[] strs = spliteModerOptionStr.split(":");
			 // An entry without a colon still takes its slot as an empty bean, so the array length
			 // always equals the number of comma parts.
			 if (strs == null || strs.length < 2){
				 params[i] = bean;
				 continue;
			 }
			 String content = strs[0];
			 // Parts after a second colon are ignored, so "a:1:2" yields content "a" and mark "1".
			 String mark = strs[1];
			 bean.put("content", content);
			 bean.put("mark", mark);
			 params[i] = bean;
		 }
	 }
	 return params;
 }
	/**
	 * 销毁数据
	 */
	public void onDestory(){
		// After this, getModuleOptions returns null, so isShow then reports every option as shown
		// and isShow2 returns 100.
		this.wmbRunningData = null;
		this.entityBeans = null;
	}
	/**
	 * 像素转为 dip
	 */
	public static int px2dip(Context context , float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values, e.g. 75 px at density 2.0 gives
		// 37.5 + 0.5, so 38.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * dip转像素
	 */
	public static int dip2px(Context context , float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 10 dip at density 1.5 gives 15.5, truncated to 15.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 获取撤回类型的环节数据
	 * @param runningData
	 * @return
	 */
	public static List<LTreeNode> getRecycleData(WMBRunningData runningData, lwfpflow lwfpflow,  Map<String, WMBStep> afterCCStepMap) {
		if(runningData == null||lwfpflow == null) {
			return null;
		}
		StepChain[] stepChains = runningData.getPullbackSteps();

		if(stepChains == null || stepChains.length <= 0) {
			return null;
		}
		List<LTreeNode> mstList = new ArrayList<LTreeNode>();

		for(int i = 0;i<stepChains.length;i++){
			// Parent ids are not trimmed: i = 0 gives "0001", i = 9 gives "00010".
			String id = "000"+(i+1);
			StepChain stepChain = stepChains[i];
			if(stepChain == null) {
				continue;
			}
			// A chain whose HSID matches no history step is skipped entirely, with no parent node.
			WMBStep pastStep = getHistoryStepByHSID(runningData.getHistorySteps(), stepChain.getHSID());
			if(pastStep == null) {
				continue;
			}
			lwfpaction lwfpaction = getActionById(lwfpflow, pastStep.getOutActionId());//获取过去环节的行为实例（lwfpaction）
			LTreeNode stepNode = new LTreeNode();
			stepNode.setId(id);
			stepNode.setValue(pastStep.getId());
			stepNode.setNodeType(0);
			stepNode.setObject(stepChain);
			stepNode.setRealLevel(0);
			stepNode.setShowName(getShowName(pastStep));
			stepNode.setSyscode(id);
			// Value2 "0" marks a parent node; getSelectStepChain skips such nodes and uses only
			// children.
			stepNode.setValue2("0");
			mstList.add(stepNode);
			StepChain[] stepChains2 = stepChain.getNextSteps();
			List<WMBStep> onlyCCStepList = null;
			if(stepChains2 != null){
				// Collects every next step handled by this loop, hidden or shown, so that
				// getNextSteps below does not list them again.
				onlyCCStepList = new ArrayList<WMBStep>();
				for (int j = 0; j < stepChains2.length; j++) {
					String id2 = "000"+(j+1);
					// The child suffix keeps the last three digits, e.g. j = 11 gives "00012",
					// then "012", so the child of parent "0001" becomes "0001012".
					id2 = id2.substring(id2.length() - 3, id2.length());
					id2 = id + id2;
					StepChain stepChain2 = stepChains2[j];
					if(stepChain2 == null){
						continue;
					}
					// The next step is looked up first among current steps, then among history
					// steps.
					WMBStep afterStep = getCurrentStepByCSID(runningData.getCurrentSteps(), stepChain2.getHSID());
					if(afterStep == null){
						afterStep = getHistoryStepByHSID(runningData.getHistorySteps(), stepChain2.getHSID());
					}

					String username = Global.getInstance().getUserflag();

					String pasStepOwner = pastStep.getOwner();
					// afterStep is null when neither a current nor a history step has the chain's
					// HSID, and this line then throws.
					String afterStepOwner= afterStep.getOwner();

					// A next step is hidden as cc-only when it has the same step definition and
					// owner as the past step, that owner is the logged-in user, and the past
					// step's out action has onlycc set to 1.
					if(afterStep.getStepid().equals(pastStep.getStepid())&&
							pasStepOwner !=null&&afterStepOwner !=null&&
							pasStepOwner.equals(afterStepOwner)&&
							(username != null&&username.equals(afterStepOwner))&&
							lwfpaction !=null&&lwfpaction.getonlycc() == 1
							){
						onlyCCStepList.add(afterStep);
						if(afterCCStepMap != null){
							// Keyed by the past step id, so a later cc-only match for the same
							// past step replaces the earlier one.
							afterCCStepMap.put(pastStep.getId(), afterStep);
						}
						continue;
					}

					LTreeNode stepNode2 = new LTreeNode();
					stepNode2.setId(id2);
					stepNode2.setValue(afterStep.getId());
					stepNode2.setParentId(id);
					// Value4 holds the parent's history step id, which getSelectStepChain groups
					// by; value3 holds the status as text and is parsed back there.
					stepNode2.setValue4(pastStep.getId());
					stepNode2.setNodeType(2);
					stepNode2.setObject(stepChain2);
					stepNode2.setShowName(getShowName2(afterStep));
					stepNode2.setValue2("1");
					stepNode2.setValue3(afterStep.getStatus()+"");
					stepNode2.setSyscode(id2);
					mstList.add(stepNode2);
					onlyCCStepList.add(afterStep);
				}
			}

			// Adds steps whose prevId is this history step but which the chain does not list;
			// these appear as children that cannot be selected.
			List<WMBStep> list2 = getNextSteps(stepChain.getHSID(), runningData.getCurrentSteps(), runningData.getHistorySteps(), onlyCCStepList);

			if(list2 != null) {
				for(int k = 0;k<list2.size();k++){
					// Numbering continues after the chain's own children, counting skipped entries
					// too: with two chain entries, k = 0 gives suffix "003".
					String id3 = "000"+(k+1+(stepChains2 != null ? stepChains2.length : 0));
					id3 = id3.substring(id3.length() - 3, id3.length());
					id3 = id + id3;
					WMBStep afterStep = list2.get(k);
					LTreeNode stepNode3 = new LTreeNode();
					stepNode3.setId(id3);
					stepNode3.setValue(afterStep.getId());
					stepNode3.setParentId(id);
					stepNode3.setValue4(pastStep.getId());
					stepNode3.setNodeType(2);
					stepNode3.setObject(null);
					stepNode3.setCanSelect(false);
					stepNode3.setShowName(getShowName2(afterStep));
					stepNode3.setSyscode(id3);
					stepNode3.setValue2("1");
					stepNode3.setValue3(afterStep.getStatus()+"");
					mstList.add(stepNode3);
				}
			}

		}
		return mstList;

	}

	/**
	 * 根据历史环节id，获取后续环节（如历史环节发送给两个人，那么一定可以找到针对不同人的两个环节）<br/>
	 * 只要是发送出去的环节，其list中的值至少一个，如果是发送回自己，则可能没有<br/>
	 * @param historyStepID  历史环节id<br/>
	 * @param currents 当前环节数组<br/>
	 * @param histories 历史环节数组<br/>
	 * return <br/>
	 */
	public static List<WMBStep> getNextSteps(String historyStepID, WMBStep[] currents, WMBStep[] histories, List<WMBStep> filterList){
		// Current steps are scanned before history steps, each match is dropped if its id is
		// already in filterList, and an empty result comes back as null rather than an empty list.
		List<WMBStep> nextSteps= new ArrayList<WMBStep>();
		if(currents !=null&&currents.length>0){
			for(int i = 0;i<currents.length;i++){
				WMBStep step = currents[i];
				if(historyStepID.equals(step.getPrevId())){
					boolean isAdd = true;
					if(filterList !=null){
						for(int j = 0;j<filterList.size();j++){
							if(filterList.get(j)!=null&&filterList.get(j).getId().equals(step.getId())){
								isAdd = false;
								break;
							}
						}
					}
					if(isAdd){
						nextSteps.add(step);
					}
				}
			}
		}

		if(histories !=null&&histories.length>0){
			for(int i = 0;i<histories.length;i++){
				WMBStep step = histories[i];
				if(historyStepID.equals(step.getPrevId())){
					boolean isAdd = true;
					if(filterList !=null){
						for(int j = 0;j<filterList.size();j++){
							if(filterList.get(j)!=null&&filterList.get(j).getId().equals(step.getId())){
								isAdd = false;
								break;
							}
						}
					}
					if(isAdd){
						nextSteps.add(step);
					}
				}
			}
		}
		if(nextSteps.size() == 0){
			return null;
		}
		return nextSteps;
	}

	/**
	 * 获取当前环节<br/>
	 * @param currSteps
	 * @param csid
	 * @return
	 */
	public static WMBStep getCurrentStepByCSID(WMBStep[] currSteps,String csid){
		if(currSteps !=null&&currSteps.length>0){
			// A null or empty id returns null without scanning.
			if(csid !=null&&!csid.isEmpty()){
				for(int i=0;i<currSteps.length;i++){
					WMBStep step = currSteps[i];
					if(step == null){
						continue;
					}
					if(csid.equals(step.getId())){
						return step;
					}
				}
			}

		}
		return null;
	}

	private static String getShowName(WMBStep prevStep){
		if(prevStep == null){
			return "";
		}
		//【环节】【操作】
		return "【环节】"+prevStep.getStepAliasName()+"【操作】" +prevStep.getOutActionAliasName()+" 【发送时间】"+getFinishTime(prevStep.getFinishTime());
	}

	private static String getShowName2(WMBStep subStep){
		if(subStep == null){
			return "";
		}
		String orgnaName = subStep.getOwnerOrganName()+" ";
		String positionName = (subStep.getOwnerPositionName() !=null?subStep.getOwnerPositionName():"")+" ";
		String ownerName = (subStep.getOwnerName() !=null?subStep.getOwnerName():"");

		String t ="";
		// Statuses 0 to 3 map to labels; any other status leaves the brackets empty.
		int status = subStep.getStatus();
		if(status == 0){
			t = "未阅";
		}else if(status == 1){
			t = "已阅";
		}else if(status == 2){
			t = "在办";
		}else if(status == 3){
			t = "办结";
		}
		//  【状态】【环节】 部门 职位 姓名
		return "【"+t+"】【"+subStep.getStepAliasName()+"】 "+orgnaName+positionName+ownerName;
	}

	/*
	* 获取文件完成时间
	*/
	private static String getFinishTime(Date finishTime){
		if(finishTime== null){
			return "";
		}
		// A new formatter on each call, using the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(finishTime);
	}

	/**
	 * 根据环节的实例id，获取历史环节实例
	 * @param historySteps
	 * @param HSID
	 * @return
	 */
	public static WMBStep getHistoryStepByHSID(WMBStep[] historySteps,String HSID){
		// Linear search by step id; null array, empty array or null id gives null.
		if(historySteps != null && historySteps.length > 0 && HSID != null){
			for (int i = 0; i < historySteps.length; i++) {
				WMBStep step = historySteps[i];
				if(step == null){
					continue;
				}
				if(HSID.equals(step.getId())){
					return step;
				}
			}
		}
		return null;
	}

	/**
	 * 通过actionid获取行为实例
	 * @param outActionId
	 * @return
	 */
	public static lwfpaction getActionById(lwfpflow lwfpflow,String outActionId){
		if(lwfpflow == null||outActionId == null||outActionId.isEmpty()){
			return null;
		}

		// Returns the first action whose id matches; null or empty id gives null.
		lwfpaction[] actions = lwfpflow.getActions();
		if(actions != null && actions.length > 0){
			for (int i = 0; i < actions.length; i++) {
				lwfpaction e = actions[i];
				if(e == null){
					continue;
				}
				if(outActionId.equals(e.getactionid())){
					return e;
				}
			}
		}
		return null;
	}


	/**
	 * 处理跟踪或督办等跟人员选择有关的操作，获取选择的分支信息<br/>
	 * @param selectPersons <br/>
	 * @return 返回选择的值 <br/>
	 */
	public static List<StepChain> getSelectStepChain(List<LTreeNode> selectPersons,Map<String, WMBStep> afterCCStepMap,WMBRunningData wmbRunningData) {
		if(selectPersons == null){
			return null;
		}
		// Groups the selected child nodes by value4, so each parent history step gets one list of
		// chosen next steps holding each child's id and status.
		Map<String, List<StepChain>> selectStepChainHm = new HashMap<String, List<StepChain>>();
		for (int i = 0; i < selectPersons.size(); i++) {
			LTreeNode item = selectPersons.get(i);
			if(item == null){
				continue;
			}
			String value2 = item.getValue2();
			//value2 为0表示当前节点是开头，为1表示子节点
			if("0".equals(value2)){
				continue;
			}

			List<StepChain> nextSteps = selectStepChainHm.get(item.getValue4());
			if(nextSteps == null){
				nextSteps = new ArrayList<StepChain>();
			}
			StepChain stepChain = new StepChain();
			stepChain.setHSID(item.getValue());
			stepChain.setStepstatus(Integer.valueOf(item.getValue3()));
			nextSteps.add(stepChain);
			selectStepChainHm.put(item.getValue4(), nextSteps);
		}
		Set<String> history = selectStepChainHm.keySet();
		List<StepChain> selectStepChainList = new ArrayList<StepChain>();
		// Keys come from a HashMap, so the order of the returned chains does not follow the
		// selection order.
		for (String id :history) {
			if(id ==null||id.isEmpty()){
				continue;
			}
			List<StepChain> nextSteps = selectStepChainHm.get(id);
			if( afterCCStepMap.size()>0&&afterCCStepMap.containsKey(id)&&wmbRunningData!=null&&wmbRunningData.getPullbackSteps() != null){
				for (int i = 0; i < wmbRunningData.getPullbackSteps().length; i++) {
					StepChain stepChain = wmbRunningData.getPullbackSteps()[i];
					if(stepChain != null&&stepChain.getHSID().equals(id)){
						// The hidden cc-only step is added back only when the user picked every
						// other next step: a chain with three next steps, one hidden, needs two
						// picks, since 2 + 1 = 3.
						if(stepChain.getNextSteps().length == nextSteps.size()+1){
							StepChain ccStepChain = new StepChain();
							ccStepChain.setHSID(afterCCStepMap.get(id).getId());
							ccStepChain.setStepstatus(afterCCStepMap.get(id).getStatus());
							nextSteps.add(ccStepChain);
						}


					}
				}
			}
			// Copies each chosen next step into a fresh StepChain carrying only id and status.
			List<StepChain> nextStepsList= new ArrayList<StepChain>();
			for (int i = 0; i < nextSteps.size(); i++) {
				StepChain ste = new StepChain();
				ste.setHSID(nextSteps.get(i).getHSID());
				ste.setStepstatus(nextSteps.get(i).getStepstatus());
				nextStepsList.add(ste);
			}
			// Each result chain carries the parent history step id with its chosen next steps as
			// the array.
			StepChain sc = new StepChain();
			sc.setHSID(id);
			StepChain[] scs = new StepChain[nextStepsList.size()];
			nextStepsList.toArray(scs);
			sc.setNextSteps(scs);

			selectStepChainList.add(sc);
		}
		return selectStepChainList;
	}

	/**
	 * 保存联系人常用信息<br/>
	 * @param array
	 * @param context
	 */
	public static void saveFrequentContactsData(OrganTreeNode[] array, Context context) {
		// Null or empty input leaves the stored list untouched; otherwise the new JSON replaces
		// it.
		if(array == null||array.length<=0||context == null){
			return;
		}
		String json = JSONSerializer2.getInstance().Serialize(array);
		if(json == null||json.isEmpty()){
			return;
		}
		PreferenceUtils.setPrefString(FLOW_SP_NAME, Context.MODE_PRIVATE, context, FREQUENTCONTACTS_KEY, json);
	}

	/**
	 * 联系人常用信息 <br/>
	 * @param context <br/>
	 * @return <br/>
	 */
	public static List<LTreeNode> getFrequentContactsData(Context context) {
		if(context == null){
			return null;
		}
		String json = PreferenceUtils.getPrefString(FLOW_SP_NAME, Context.MODE_PRIVATE, context, FREQUENTCONTACTS_KEY, null);
		if(json == null||json.isEmpty()){
			return null;
		}
		// Reverses saveFrequentContactsData: the stored JSON is turned back into OrganTreeNode
		// objects, then into tree nodes for the selection list.
		OrganTreeNode[] array = (OrganTreeNode[]) JSONSerializer2.getInstance().DeSerialize(json, OrganTreeNode[].class);
		if(array == null||array.length <=0){
			return null;
		}

		return SelectPersonUtil.nodeArrayToList(array, false);
	}

}
