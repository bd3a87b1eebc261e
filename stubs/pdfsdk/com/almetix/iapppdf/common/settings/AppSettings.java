// Stand-in for the PDF SDK: viewer-wide settings, read from shared preferences with the viewer's defaults.
package com.almetix.iapppdf.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.almetix.iapppdf.common.settings.types.ToastPosition;

public class AppSettings {

    static final String PREFS = "iapppdf_app";

    private final boolean pageInTitle;
    private final ToastPosition pageNumberToastPosition;
    private final ToastPosition zoomToastPosition;

    private AppSettings(SharedPreferences p) {
        pageInTitle = p == null || p.getBoolean("pageInTitle", true);
        pageNumberToastPosition = ToastPosition.valueOf(p == null ? "Bottom" : p.getString("pageNumberToastPosition", "Bottom"));
        zoomToastPosition = ToastPosition.valueOf(p == null ? "Bottom" : p.getString("zoomToastPosition", "Bottom"));
    }

    public static AppSettings current() {
        Context c = SettingsManager.context();
        return new AppSettings(c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public boolean isPageInTitle() {
        return pageInTitle;
    }

    public ToastPosition getPageNumberToastPosition() {
        return pageNumberToastPosition;
    }

    public ToastPosition getZoomToastPosition() {
        return zoomToastPosition;
    }
}
