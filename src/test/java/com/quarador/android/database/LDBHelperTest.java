package com.quarador.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.database.table.sysUserTableInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** The local database: module definitions saved and found by name, and the login table's version upgrade. */
@RunWith(RobolectricTestRunner.class)
public class LDBHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshHelper() {
        // each test has its own application and database file
        OpenHelperManager.setHelper(null);
    }

    static EntityBean definition(String name, int version) {
        EntityBean b = new EntityBean();
        b.set("name", name);
        b.set("resourceapptype", 0);
        b.set("appversion", version);
        b.set("downloadurl", "LEAP/Download/modules/" + name + ".jar");
        return b;
    }

    @Test
    public void moduleDefinitionsAreStoredAndFoundByName() {
        Global.getInstance().setServerUrl("http://127.0.0.1:18080/");
        Global.getInstance().getClient();
        FrameworkManager fm = FrameworkManager.getInstance();
        fm.initModuleDefinition(app, new EntityBean[]{definition("Quarador.a", 3), definition("Quarador.b", 1)});

        List<moduleTable> rows = LDBHelper.queryForEq(app, moduleTable.class, "name", "Quarador.a");
        assertEquals(1, rows.size());
        assertEquals("http://127.0.0.1:18080/LEAP/Download/modules/Quarador.a.jar", rows.get(0).getUrl());
        assertEquals(3, rows.get(0).getVersionnumber());
        assertEquals(1, rows.get(0).getRedownloadtype());

        // an older definition does not replace the stored one
        fm.initModuleDefinition(app, new EntityBean[]{definition("Quarador.a", 2)});
        assertEquals(3, LDBHelper.queryForEq(app, moduleTable.class, "name", "Quarador.a").get(0).getVersionnumber());
        assertEquals(2, LDBHelper.queryForAll(app, moduleTable.class).size());
    }

    @Test
    public void loginTableOfVersionOneIsUpgraded() {
        // the table as the first app version left it: no fingerprinLogin, no loginType
        LDBHelper.getDatabase(app).execSQL("CREATE TABLE LonginUserInfo (id VARCHAR PRIMARY KEY, userName VARCHAR,"
                + " passWord VARCHAR, autoLogin INTEGER, lockPassword INTEGER, creattime VARCHAR)");
        LDBHelper.createTable(app, sysUserTableInfo.class);
        sysUserTableInfo v = new sysUserTableInfo();
        v.setTableName(LoginUserInfo.class.getName());
        v.setTableVersion(1);
        LDBHelper.create(app, sysUserTableInfo.class, v);

        // what the login screen does on start
        LDBHelper.createTable(app, LoginUserInfo.class, 2);
        LDBHelper.addColumn(app, LoginUserInfo.class, 2, new String[]{"loginType"}, new String[]{"INTEGER"});
        assertEquals(3, LDBHelper.getTableVision(app, LoginUserInfo.class));

        LoginUserInfo u = new LoginUserInfo();
        u.setId("1");
        u.setUserName("zhang");
        u.setLoginType(2);
        u.setFingerprinLogin(1);
        u.setCreattime(new Date());
        assertEquals(1, LDBHelper.create(app, LoginUserInfo.class, u));
        LoginUserInfo read = FrameworkManager.getInstance().getLoginUserInfo(app, "zhang");
        assertNotNull(read);
        assertEquals(2, read.getLoginType());
        assertNull(FrameworkManager.getInstance().getLoginUserInfo(app, "li"));
    }

    @Test
    public void newLoginTableStartsAtItsVersion() {
        LDBHelper.createTable(app, LoginUserInfo.class, 2);
        LDBHelper.addColumn(app, LoginUserInfo.class, 2, new String[]{"loginType"}, new String[]{"INTEGER"});
        assertEquals(2, LDBHelper.getTableVision(app, LoginUserInfo.class));
    }
}
