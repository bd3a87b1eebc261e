package com.quarador.android;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.ErrorLog;
import com.quarador.android.database.table.moduleTable;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.LoginActivity;
import com.quarador.yxoa.phone.MainActivity;

import leapserver.LeapServer;

import org.junit.Test;

import java.io.File;

/** The framework pieces the app hands on, against the stand-in server. */
public class FrameworkJobsTest extends AppTestBase {

    /** Whether the server's log holds an entry whose field has the text. */
    static boolean logged(String log, String field, String text) {
        SearchParameters sp = new SearchParameters();
        sp.setName(log);
        EntityBeanSet set = Global.getInstance().call("beanSearch", EntityBeanSet.class, sp);
        for (int i = 0; set != null && i < set.getSize(); i++) {
            if (String.valueOf(set.get(i).getString(field)).contains(text)) return true;
        }
        return false;
    }

    /** A call that fails while the server is away is logged; the next login sends the log to the server's error log, with a login log. */
    @Test
    public void failedCallIsLoggedAndUploadedAtTheNextLogin() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        View card = find(main.getWindow().getDecorView(), v -> v instanceof GwclCardView);
        waitFor(() -> row(list(card), "关于开展安全生产检查的通知") >= 0);
        LeapServer.stop();
        click(text(card, "待办公文"));
        waitFor(() -> {
            for (ErrorLog e : LDBHelper.queryForAll(main, ErrorLog.class)) {
                if (e.getLog().startsWith("leap call error")) return true;
            }
            return false;
        });
        LeapServer.start("stubs/server");

        LoginActivity a = start();
        click(text(a.getWindow().getDecorView(), "登 录"));
        started(a);
        waitFor(() -> logged("studiov2_app_errorlog", "loginfo", "leap call error") && logged("studiov2_app_loginlog", "resname", "YuxiOASysPhone"));
    }

    /** The modules installed at login are kept in the app's own storage, from where they load on later starts. */
    @Test
    public void installedModulesAreKeptInTheAppsOwnStorage() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        String own = new File(main.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
        int kept = 0;
        for (moduleTable t : LDBHelper.queryForAll(main, moduleTable.class)) {
            if (t.getFilepath() == null) continue;
            assertTrue(t.getFilepath(), new File(t.getFilepath()).isFile() && new File(t.getFilepath()).getCanonicalPath().startsWith(own));
            kept++;
        }
        assertTrue(kept > 0);
    }
}
