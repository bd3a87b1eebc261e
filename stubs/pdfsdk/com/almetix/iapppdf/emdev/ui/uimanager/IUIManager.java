// Stand-in for the PDF SDK: window handling of the viewer screen (keeps the screen on while reading).
package com.almetix.iapppdf.emdev.ui.uimanager;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public interface IUIManager {

    IUIManager instance = new IUIManager() {
        @Override
        public void onResume(Activity activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onPause(Activity activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public boolean isTitleVisible(Activity activity) {
            return !activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE);
        }
    };

    void onResume(Activity activity);

    void onPause(Activity activity);

    boolean isTitleVisible(Activity activity);
}
