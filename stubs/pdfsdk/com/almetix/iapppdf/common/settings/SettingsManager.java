// Stand-in for the PDF SDK: keeps each file's reading state in shared preferences and applies the book's orientation.
package com.almetix.iapppdf.common.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.core.PageIndex;

import java.lang.ref.WeakReference;

public class SettingsManager {

    static final String PREFS = "iapppdf_books";
    private static Context context;
    private static WeakReference<Activity> activity = new WeakReference<Activity>(null);

    /** Called by the viewer when it starts on a file. */
    public static void init(Activity current) {
        context = current.getApplicationContext();
        activity = new WeakReference<Activity>(current);
    }

    static Context context() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored state of the file, or a fresh one when nothing is stored. */
    public static BookSettings getBookSettings(String fileName) {
        BookSettings bs = new BookSettings(fileName);
        SharedPreferences p = prefs();
        if (p == null || !p.contains(fileName + ".page")) {
            return bs;
        }
        int page = p.getInt(fileName + ".page", 0);
        bs.currentPage = new PageIndex(page);
        bs.zoom = p.getFloat(fileName + ".zoom", 1f);
        bs.offsetX = p.getFloat(fileName + ".offsetX", 0);
        bs.offsetY = p.getFloat(fileName + ".offsetY", 0);
        bs.pageAlign = PageAlign.valueOf(p.getString(fileName + ".align", PageAlign.WIDTH.name()));
        bs.rotation = BookRotationType.valueOf(p.getString(fileName + ".rotation", BookRotationType.UNSPECIFIED.name()));
        return bs;
    }

    public static void storeBookSettings(BookSettings bs) {
        SharedPreferences p = prefs();
        if (p == null || bs == null) {
            return;
        }
        p.edit().putInt(bs.fileName + ".page", bs.currentPage.docIndex)
                .putFloat(bs.fileName + ".zoom", bs.zoom)
                .putFloat(bs.fileName + ".offsetX", bs.offsetX)
                .putFloat(bs.fileName + ".offsetY", bs.offsetY)
                .putString(bs.fileName + ".align", bs.pageAlign.name())
                .putString(bs.fileName + ".rotation", bs.rotation.name())
                .commit();
    }

    public static void deleteAllBookSettings() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().clear().commit();
        }
    }

    /** Sets the book's orientation and turns the screen to it. */
    public static void setBookRotation(BookSettings bs, BookRotationType rotation) {
        bs.rotation = rotation;
        final Activity a = activity.get();
        if (a != null) {
            final int orientation = rotation.orientation;
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    a.setRequestedOrientation(orientation);
                }
            });
        }
    }
}
