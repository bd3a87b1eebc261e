// Stand-in for the PDF SDK: the viewer activity's handler on the main thread.
package com.almetix.iapppdf.ui.viewer;

import android.os.Handler;
import android.os.Looper;

public class IAppPDFMessageHandler extends Handler {

    public IAppPDFMessageHandler(IAppPDFActivity activity) {
        super(Looper.getMainLooper());
    }
}
