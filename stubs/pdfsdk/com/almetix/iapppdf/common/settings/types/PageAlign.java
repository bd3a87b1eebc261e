// Stand-in for the PDF SDK: how a page is fitted into the view.
package com.almetix.iapppdf.common.settings.types;

public enum PageAlign {
    WIDTH, HEIGHT
}
