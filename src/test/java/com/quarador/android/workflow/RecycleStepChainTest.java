/*
 * Checks how LWFlowUtil turns a flow's running data into the take-back tree, and then into the
 * chains sent for the steps picked in it. It also checks how a StepChain built from persisted
 * steps carries a pending step's prevId. The builders make one history step h1 and a pullback
 * chain from h1 to one child chain per current step. Each current step points back to h1 and
 * leaves through action a1, which flow() defines with its only-cc flag. Each test calls
 * getRecycleData first, which also fills the cc map, and then passes that map and chosen tree
 * nodes to getSelectStepChain.
 */
package com.quarador.android.workflow;

import static org.junit.Assert.assertEquals;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.StepChain;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpcurrentstep;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfphistorystep;
import com.quarador.android.Global;
import com.quarador.android.workflow.selectperson.LTreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Take back (取回): the tree built from the pull-back chains and the chains sent back for the picked steps. */
@RunWith(RobolectricTestRunner.class)
public class RecycleStepChainTest {

    /**
     * Every step built here comes from history step h1 through action a1, matching the single
     * action flow() defines.
     */
    private static WMBStep step(String id, String stepid, String owner, int status) {
        WMBStep s = new WMBStep();
        s.setId(id);
        s.setStepid(stepid);
        s.setOwner(owner);
        s.setStatus(status);
        s.setPrevId("h1");
        s.setOutActionId("a1");
        return s;
    }

    private static StepChain chain(String hsid, StepChain... next) {
        StepChain c = new StepChain();
        c.setHSID(hsid);
        c.setNextSteps(next);
        return c;
    }

    private static lwfpflow flow(int onlycc) {
        lwfpaction a = new lwfpaction();
        a.setactionid("a1");
        a.setonlycc(onlycc);
        lwfpflow f = new lwfpflow();
        f.setActions(new lwfpaction[]{a});
        return f;
    }

    /**
     * History step h1 is owned by "me". Its pullback chain gets one child chain per current step,
     * keyed by that step's id and kept in the same order.
     */
    private static WMBRunningData data(WMBStep... current) {
        WMBRunningData d = new WMBRunningData();
        WMBStep past = step("h1", "s1", "me", 3);
        // h1 is the first step of the flow, so it has no previous step.
        past.setPrevId(null);
        d.setHistorySteps(new WMBStep[]{past});
        d.setCurrentSteps(current);
        StepChain[] next = new StepChain[current.length];
        for (int i = 0; i < current.length; i++) next[i] = chain(current[i].getId());
        d.setPullbackSteps(new StepChain[]{chain("h1", next)});
        return d;
    }

    @Test
    public void pickedNextStepIsPulledBackUnderItsHistoryStep() {
        // Two steps owned by bob and tom. c2 has status 2, which the sent chain must carry.
        WMBRunningData d = data(step("c1", "s2", "bob", 0), step("c2", "s2", "tom", 2));
        Map<String, WMBStep> cc = new HashMap<>();
        List<LTreeNode> tree = LWFlowUtil.getRecycleData(d, flow(0), cc);

        // Three nodes result. The asserts check that node 1 hangs under id "0001" and that node 2
        // holds c2.
        assertEquals(3, tree.size());
        assertEquals("0001", tree.get(1).getParentId());
        assertEquals("c2", tree.get(2).getValue());

        // Picking nodes 0 and 2 yields a single chain for h1 that holds only c2, with c2's status
        // copied into stepstatus.
        List<StepChain> sent = LWFlowUtil.getSelectStepChain(Arrays.asList(tree.get(0), tree.get(2)), cc, d);
        assertEquals(1, sent.size());
        assertEquals("h1", sent.get(0).getHSID());
        assertEquals(1, sent.get(0).getNextSteps().length);
        assertEquals("c2", sent.get(0).getNextSteps()[0].getHSID());
        assertEquals(Integer.valueOf(2), sent.get(0).getNextSteps()[0].getStepstatus());
    }

    @Test
    public void ownOnlyCcCopyIsHiddenAndPulledBackWithTheRest() {
        // Makes "me" the current user, so c3, owned by "me" and sent through an only-cc action, is
        // the user's own copy.
        Global.getInstance().setUserflag("me");
        WMBRunningData d = data(step("c1", "s2", "bob", 0), step("c3", "s1", "me", 1));
        Map<String, WMBStep> cc = new HashMap<>();
        List<LTreeNode> tree = LWFlowUtil.getRecycleData(d, flow(1), cc);

        // c3 is left out of the tree and kept in cc under its history step h1 instead.
        assertEquals(2, tree.size());
        assertEquals("c3", cc.get("h1").getId());

        // Picking only the remaining step still sends the hidden copy, so the chain holds c1 and
        // then c3.
        List<StepChain> sent = LWFlowUtil.getSelectStepChain(Arrays.asList(tree.get(1)), cc, d);
        StepChain[] next = sent.get(0).getNextSteps();
        assertEquals(2, next.length);
        assertEquals("c3", next[1].getHSID());
    }

    @Test
    public void pendingStepKeepsItsPrevIdThroughTheChain() {
        lwfphistorystep past = new lwfphistorystep();
        past.sethsid("h1");
        past.setsteptype(1);
        lwfpcurrentstep now = new lwfpcurrentstep();
        now.setcsid("c1");
        now.setsteptype(0);
        now.setPrevId("h1");
        // Built directly from a history step and one pending current step whose prevId is h1.
        StepChain c = new StepChain(past, new lwfphistorystep[0], new lwfpcurrentstep[]{now}, 1);

        // prevId must survive both on the wrapped next step and in the list of next current steps.
        assertEquals("h1", c.getNextSteps()[0].getStep().getPrevId());
        assertEquals("h1", c._getNextCurrentSteps().get(0).getPrevId());
    }
}
