/*
 * Static helpers that pass a tagged error or warning message, and for errors optionally a
 * throwable, straight to Android's Log.e and Log.w.
 */
package nl.seldavan.toon.android.utils;

import android.util.Log;

public class AppLogger {

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}

	public static void logWarning(String tag, String message) {
		Log.w(tag, message);
	}

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }
}
