package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.widget.LInputView;
import com.quarador.android.workflow.LWFlowTablePhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The step form named by the running data's module path, as LWFlowTablePhone builds it: edits are read back for the save. */
@RunWith(RobolectricTestRunner.class)
public class StepFormTest {

    private static LInputView input(View v, String text) {
        if (v instanceof LInputView && text.equals(((LInputView) v).getText().toString())) return (LInputView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            LInputView f = input(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static LWFlowTablePhone open(Activity act, boolean readOnly) {
        EntityBean record = new EntityBean();
        record.set("id", "d1");
        record.set("fwbt", "关于值班的通知");
        record.set("jjcd", 2);
        WMBModule module = new WMBModule();
        module.setModulePath("com.quarador.standard.phone.module.gwcl.GwclStepTable");
        module.setData(record);
        WMBRunningData running = new WMBRunningData();
        running.setModule(module);
        LWFlowTablePhone table = new LWFlowTablePhone(act);
        table.setWmbRunningData(running);
        table.setReadOnly(readOnly);
        table.init();
        table.refresh();
        return table;
    }

    @Test
    public void editedFieldsAreReadBackForTheSaveAndReadOnlyStepsCannotEdit() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LWFlowTablePhone table = open(act, false);
        assertTrue(table.isExist());
        input(table, "关于值班的通知").setText("关于春节值班的通知");
        EntityBean saved = table.getData();
        assertEquals("关于春节值班的通知", saved.getString("fwbt"));
        assertEquals(2, saved.get("jjcd"));
        assertEquals("d1", saved.getString("id"));

        LWFlowTablePhone readOnly = open(act, true);
        assertFalse(input(readOnly, "关于值班的通知").isFocusable());
    }
}
