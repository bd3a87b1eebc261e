// Stand-in for the PDF SDK: a handler on the main thread bound to the viewer activity.
package com.almetix.iapppdf.ui.viewer;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class IAppPDFMessageHandler extends Handler {

    final WeakReference<IAppPDFActivity> activity;

    public IAppPDFMessageHandler(IAppPDFActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<IAppPDFActivity>(activity);
    }
}
