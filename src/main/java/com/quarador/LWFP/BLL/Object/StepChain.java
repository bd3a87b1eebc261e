/*
 * Builds a tree that links a finished workflow step to the steps that followed it, so that pending
 * and finished work read as one chain. Each node wraps a lwfphistorystep, and pending
 * lwfpcurrentstep records are first copied into that type with clone2. A steptype of 0 marks a
 * pending leaf and 1 a finished step. The layered constructor makes a step a child when its prevId
 * equals the parent's HSID, and recurses into finished children until the layer count runs out.
 * The underscore methods then read or prune only the direct children.
 */
package com.quarador.LWFP.BLL.Object;

import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;
import com.quarador.LWFP.BLL.WFUtil;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpcurrentstep;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfphistorystep;

import java.util.ArrayList;
import java.util.List;

// 待办和办结，通过这个关联起来

@SuppressWarnings("unused")
public class StepChain {
	/**
	 * Holds the csid for a node built from a pending step and the hsid for one built from a
	 * finished step; renderNextSteps compares each candidate's prevId against it.
	 */
	private String HSID = null;
	private Integer stepstatus; // 主要用于获取待办的状态
	private lwfphistorystep step = null;
	/**
	 * Stays null, never an empty array, when there are no children; every builder and
	 * _excludeCCToOwenNext keep to that.
	 */
	private StepChain[] nextSteps = null;

	public StepChain() {

	}

	// 获取待办
	private StepChain(lwfpcurrentstep step)
	{
		// 主要是获取'待办'的
		HSID = step.getcsid();
		this.stepstatus = step.getstatus();
		// Converting to lwfphistorystep lets pending and finished children share one node type,
		// while the status comes from the original pending record.
		this.step = new lwfphistorystep().clone2(step);
	}

	// 获取办结
	private StepChain(lwfphistorystep step)
	{
		HSID = step.gethsid();
		this.stepstatus = step.getstatus(); // 主要用于获取待办的状态
		this.step = step;
	}

	/**
	 * Makes every given step a direct child without checking prevId, pending ones first and then
	 * finished ones in list order; children built this way get no children of their own.
	 */
	public StepChain(lwfphistorystep step, List<lwfphistorystep> historySteps, List<lwfpcurrentstep> currentSteps) {
		HSID = step.gethsid();
		this.stepstatus = step.getstatus(); // 主要用于获取待办的状态
		this.step = step;

		List<StepChain> lstChain = new ArrayList<StepChain>();
		if (currentSteps != null && !currentSteps.isEmpty()) {
			for (int i = 0; i < currentSteps.size(); i++) {
				lstChain.add(new StepChain(currentSteps.get(i)));
			}
		}
		if (historySteps != null && !historySteps.isEmpty()) {
			for (int i = 0; i < historySteps.size(); i++) {
				lstChain.add(new StepChain(historySteps.get(i)));
			}
		}
		if (!lstChain.isEmpty()) {
			nextSteps = lstChain.toArray(new StepChain[lstChain.size()]);
		}
	}

	public StepChain(lwfphistorystep step, lwfphistorystep[] historySteps, lwfpcurrentstep[] currentSteps,
			Integer layer) {
		HSID = step.gethsid();
		this.stepstatus = step.getstatus(); // 主要用于获取待办的状态
		this.step = step;
		// Layer counts the levels below this node. With 2, the root renders children passing 1,
		// each finished child renders with 0, and the grandchildren stay leaves. Null or 0 gives a
		// childless node.
		if (layer != null && layer > 0) {
			renderNextSteps(historySteps, currentSteps, layer - 1);
		}
	}

	/**
	 * 获得所有下一步待办，不进行递归.
	 * 
	 * @return
	 */
	public List<lwfpcurrentstep> _getNextCurrentSteps()
	{
		// Returns null rather than an empty list, both when there are no children and when none of
		// them is pending.
		if (nextSteps == null) {
			return null;
		}
		List<lwfpcurrentstep> steps = new ArrayList<lwfpcurrentstep>();
		for (int i = 0; i < nextSteps.length; i++) {
			lwfphistorystep step2 = nextSteps[i].getStep();
			if ((step2.getsteptype().intValue() == 0)) // 待办的，放入currentstep中
			{
				// Copies the child's stored step into a new lwfpcurrentstep and leaves the tree
				// unchanged.
				lwfpcurrentstep currentstep = new lwfpcurrentstep().clone2(step2);
				steps.add(currentstep);
			}
		}
		if (steps.isEmpty()) {
			return null;
		}
		return steps;
	}

	/**
	 * 排除当前办理人的唯一抄送.
	 * 
	 * @param flow
	 * @param owener
	 */
	public void _excludeCCToOwenNext(lwfpflow flow, String owener)
	{
		// Drops a pending child when its owner equals both this step's owner and the given owner
		// and its entering action, looked up in flow, has onlycc equal to 1. Finished children and
		// other pending ones are kept in their order.
		if (nextSteps == null) {
			return;
		}
		List<StepChain> nexSteps2 = new ArrayList<StepChain>();
		for (int i = 0; i < nextSteps.length; i++) {
			StepChain chain = nextSteps[i];
			lwfphistorystep step = chain.getStep();
			if ((step.getsteptype().intValue() == 0)) // 待办的
			{
				String t_owner = step.getowner();
				String c_owner = this.step.getowner();
				if (t_owner != null && c_owner != null && t_owner.equals(c_owner) && t_owner.equals(owener)) {
					lwfpaction action = WFUtil.getAction(flow, step.getenteractionid());
					// An onlycc of null or any value but 1 keeps the child.
					if (action.getonlycc() == null || action.getonlycc().intValue() != 1) {
						nexSteps2.add(chain);
					}
				} else {
					nexSteps2.add(chain);
				}
			} else {
				nexSteps2.add(chain);
			}
		}
		// Restores the null-for-no-children rule when every child was removed.
		if (nexSteps2.isEmpty()) {
			nextSteps = null;
		} else {
			nextSteps = nexSteps2.toArray(new StepChain[nexSteps2.size()]);
		}
	}

	/**
	 * 获得所有的下一步办结，不进行递归.
	 * 
	 * @return
	 */
	public List<lwfphistorystep> _getNextHistorySteps()
	{
		if (nextSteps == null) {
			return null;
		}
		List<lwfphistorystep> steps = new ArrayList<lwfphistorystep>();
		for (int i = 0; i < nextSteps.length; i++) {
			lwfphistorystep step2 = nextSteps[i].getStep();
			// Only steptype 1 counts here, so 0 and any other value are left out, and an empty
			// result again becomes null.
			if (step2.getsteptype() == 1) {
				steps.add(step2);
			}
		}
		if (steps.isEmpty()) {
			return null;
		}
		return steps;
	}

	private void renderNextSteps(lwfphistorystep[] historySteps, lwfpcurrentstep[] currentSteps, Integer layer)
	{
		// A pending node is a leaf, so the arrays are not scanned.
		if ((this.step.getsteptype().intValue() == 0)) // 待办的，没有下一步
		{
			return;
		}
		List<StepChain> nexSteps = new ArrayList<StepChain>();
		if (currentSteps != null && currentSteps.length > 0) {
			for (int i = 0; i < currentSteps.length; i++) {
				lwfpcurrentstep step = currentSteps[i];
				String prevID = step.getPrevId();
				// A step without a prevId can never attach to any node.
				if (prevID == null) {
					continue;
				}
				if ((prevID.equals(this.HSID))) {
					nexSteps.add(new StepChain(step));
				}
			}
		}
		if (historySteps != null && historySteps.length > 0) {
			for (int i = 0; i < historySteps.length; i++) {
				lwfphistorystep step = historySteps[i];
				String prevID = step.getPrevId();
				if (prevID == null) {
					continue;
				}
				if ((prevID.equals(this.HSID))) {
					// The full arrays go down to each level and are rescanned there; the layer,
					// already reduced by the caller, bounds the depth even if prevId links loop.
					nexSteps.add(new StepChain(step, historySteps, currentSteps, layer));
				}

			}
		}
		if (nexSteps.isEmpty()) {
			nextSteps = null;
		} else {
			nextSteps = nexSteps.toArray(new StepChain[nexSteps.size()]);
		}
	}

	public String getHSID() {
		return HSID;
	}

	public void setHSID(String hSID) {
		HSID = hSID;
	}

	public Integer getStepstatus() {
		return stepstatus;
	}

	public void setStepstatus(Integer stepstatus) {
		this.stepstatus = stepstatus;
	}

	@IGnoreJSONSerialize
	public lwfphistorystep getStep() {
		return step;
	}

	public void setStep(lwfphistorystep step) {
		this.step = step;
	}

	public StepChain[] getNextSteps() {
		return nextSteps;
	}

	public void setNextSteps(StepChain[] nextSteps) {
		this.nextSteps = nextSteps;
	}
}
