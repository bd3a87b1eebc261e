package com.quarador.standard.phone.module.zyzk.bean;

import com.google.gson.JsonObject;
import com.quarador.android.Global;

/**
 * Shared server paths and session state, held in static fields for the whole process.
 */
public class GlobalConfig {

    /**
     * Endpoint paths below are relative and joined to this base address, read at each request so a
     * changed server address is used from then on.
     */
    public static String url() {
        return Global.getInstance().getServerUrl();
    }

    public static final String getUserUrl = "api/example-auth/auth/getUser";

    public static final String loginUrl = "api/example-auth/auth/login";
    /**
     * Written at runtime and read from anywhere; no synchronisation is applied.
     */
    public static String token;
    public static boolean LoginFlag;
    public static JsonObject userInfo;
    public static String appId = "YOUR_APP_ID";
    public static boolean isEncrypt;
    public static final String notificationReception = "api/example-instation-message/informmessage/notificationReception/";
    public static final String receptionDetails = "api/example-instation-message/informmessage/receptionDetails";
}
