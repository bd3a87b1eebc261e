// Stand-in for the PDF SDK: the viewer's constants (its working folder on external storage).
package com.almetix.iapppdf.company.common;

import android.os.Environment;

public interface AlmetixConstant {

    String FILEDIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/kgpdffiles";
}
