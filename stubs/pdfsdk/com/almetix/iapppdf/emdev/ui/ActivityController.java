// Stand-in for the PDF SDK: what an action activity forwards to its controller.
package com.almetix.iapppdf.emdev.ui;

import android.os.Bundle;

public interface ActivityController {

    void onPostCreate(Bundle savedInstanceState);

    void onResume();

    void onPause(boolean finishing);

    void onDestroy(boolean finishing);

    void onLowMemory();
}
