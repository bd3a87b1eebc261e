/*
 * Looks up a drawable resource id by its name in the calling app's own package through
 * Resources.getIdentifier.
 */
package com.quarador.android.util;

import android.content.Context;

/**
 * 按名称查找资源id，找不到时为0
 */
public class LResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
