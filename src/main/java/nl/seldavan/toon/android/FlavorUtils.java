package nl.seldavan.toon.android;

import android.util.Log;

/**
 * Build flavour helpers: the analytics app key (not shipped, so empty) and a log breadcrumb.
 */
public class FlavorUtils {

    public static String getFlavorHash() {
        return "";
    }

    public static void logMessage(String message) {
        Log.i("Toon", message);
    }
}
