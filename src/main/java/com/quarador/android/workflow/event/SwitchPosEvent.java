/*
 * Event object carrying only a flag code for the switch request.
 */
package com.quarador.android.workflow.event;

/**事件说明：切换组织架构岗位列表**/
public class SwitchPosEvent {

	public String flag; //标志码

	public SwitchPosEvent(String flag) {
		this.flag = flag;
	}

}
