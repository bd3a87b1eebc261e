/*
 * Finds an action in a flow by comparing action IDs in a linear scan.
 */
package com.quarador.LWFP.BLL;

import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpflow;

/**
 * 
 * 流程定义的查找工具
 */
public class WFUtil {

	/**
	 * 按动作ID取流程中的动作,找不到返回null
	 * 
	 * @param flow
	 * @param actionid
	 * @return
	 */
	public static lwfpaction getAction(lwfpflow flow, String actionid) {
		// A null flow, a null ID or a flow without an action array all return null instead of
		// throwing.
		if (flow == null || actionid == null || flow.getActions() == null) {
			return null;
		}
		lwfpaction[] actions = flow.getActions();
		for (int i = 0; i < actions.length; i++) {
			// Null array slots are skipped. If IDs repeat, the first match wins.
			if (actions[i] != null && actionid.equals(actions[i].getactionid())) {
				return actions[i];
			}
		}
		return null;
	}
}
