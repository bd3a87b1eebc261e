/*
 * Opens a document from the circulation tile as the second user and presses save-and-send at its
 * last step. Its only action finishes the document, so the send toast follows with no person
 * picker, and the server must then report no current steps for entry e7.
 */
package com.quarador.android.workflow.send;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;
import com.quarador.standard.phone.module.cygw.CygwMain;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Test;

/** Finishing (办结) a document at its last step, as 李四. */
public class DocumentFinishTest extends AppTestBase {

    /** At the filing step 保存流转 takes the step's only action, 办结, without a person to pick: the document has no step left on the server. */
    @Test
    public void finishEndsTheDocument() throws Exception {
        CygwMain cygw = tile(logIn("lisi", "123456"), "传阅公文", CygwMain.class);
        tapRow(list(cygw.getView()), "关于做好档案移交工作的通知");
        View doc = form(GWTableLWFlowView.class).getView();
        click(shown(doc, "保存流转"));
        toast("发送成功");
        assertEquals(0, running("e7").getCurrentSteps().length);
    }
}
