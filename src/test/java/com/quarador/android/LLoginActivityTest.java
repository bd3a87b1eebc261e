package com.quarador.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginSettingInfo;
import com.quarador.android.database.table.LoginUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The login screen's start: its tables, and the server address saved in the settings over the manifest's. */
@RunWith(RobolectricTestRunner.class)
public class LLoginActivityTest {

    public static class Login extends LLoginActivity {
        public void onLoginUI(LinearLayout body, int result, String user, String pwd, boolean lock, boolean lg) { }
        public void onLoginFinish() { }
    }

    @Test
    public void savedServerAddressOutlivesResume() {
        Context app = RuntimeEnvironment.getApplication();
        OpenHelperManager.setHelper(null);
        ActivityInfo ai = new ActivityInfo();
        ai.name = Login.class.getName();
        ai.packageName = app.getPackageName();
        ai.applicationInfo = app.getApplicationInfo();
        ai.metaData = new Bundle();
        ai.metaData.putString("ServerUrl", "http://127.0.0.1:18080/");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
        LDBHelper.createTable(app, LoginSettingInfo.class);
        LoginSettingInfo setting = new LoginSettingInfo();
        setting.setId("1");
        setting.setServerUrl("http://127.0.0.1:18081/");
        setting.setCreattime(new Date());
        LDBHelper.create(app, LoginSettingInfo.class, setting);

        Robolectric.buildActivity(Login.class).setup();
        assertEquals("http://127.0.0.1:18081/", Global.getInstance().getServerUrl());
        assertEquals("http://127.0.0.1:18081/", Global.getInstance().getClient().getServerUrl());
        assertEquals(2, LDBHelper.getTableVision(app, LoginUserInfo.class));
    }
}
