/*
 * Seeds the local database as an older install would leave it: the saved-login table in its
 * version-1 shape, and a version row saying 1. It then starts the login screen and checks that the
 * start records version 2. A login must still store the account, which shows as the user name
 * prefilled at the next start.
 */
package com.quarador.android.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.database.table.sysUserTableInfo;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local database's table upgrade, as the app's start runs it. */
public class LDBHelperTest extends AppTestBase {

    /** The saved-account table an earlier version left (version 1, no fingerprinLogin) is upgraded at the start to version 2, so a login saves its account again. */
    @Test
    public void startUpgradesTheLoginTableOfVersionOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The table name is spelled as the app's table uses it, and the column list has no
        // fingerprint-login column.
        LDBHelper.getDatabase(app).execSQL("CREATE TABLE LonginUserInfo (id VARCHAR PRIMARY KEY, userName VARCHAR,"
                + " passWord VARCHAR, autoLogin INTEGER, lockPassword INTEGER, loginType INTEGER, creattime VARCHAR)");
        LDBHelper.createTable(app, sysUserTableInfo.class);
        sysUserTableInfo v = new sysUserTableInfo();
        v.setTableName(LoginUserInfo.class.getName());
        v.setTableVersion(1);
        // The version row is keyed by the full class name of LoginUserInfo.
        LDBHelper.create(app, sysUserTableInfo.class, v);

        LoginActivity a = start();
        assertEquals(2, LDBHelper.getTableVision(app, LoginUserInfo.class));
        submit(a, "zhangsan", "123456");
        started(a);
        // A fresh start shows the saved name only if the upgraded table accepted the row written
        // at login.
        assertEquals("zhangsan", input(start(), "请输入用户名").getText().toString());
    }
}
