package com.quarador.yxoa.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** The privacy dialog's link on the first start opens a policy page the server has. */
public class PrivacyPolicyPageTest extends AppTestBase {

    @Test
    public void readThePolicyOpensAPageTheServerAnswers() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.userArgTv).performClick();
        String url = shadowOf(a).getNextStartedActivity().getData().toString();
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
