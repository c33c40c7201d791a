/*
 * Stand-in for the app's usage-analytics SDK (an obfuscated name; most likely Countly). No network:
 * it only keeps what the app sets and counts the activities that are started and stopped.
 */
package c.a.a.a;

import android.app.Activity;
import android.content.Context;

public class f {
    private static final f instance = new f();
    private String serverUrl;
    private int activeActivities;

    public static f a() {
        return instance;
    }

    /** Init with the server URL and app key. */
    public void a(Context context, String serverUrl, String appKey) {
        this.serverUrl = serverUrl;
    }

    /** Logging on or off. */
    public void b(boolean enabled) {
    }

    /** Crash reporting on. */
    public void f() {
    }

    /** View tracking on or off. */
    public void a(boolean enabled) {
    }

    /** An activity started. */
    public void a(Activity activity) {
        activeActivities++;
    }

    /** An activity stopped. */
    public void d() {
        activeActivities--;
    }
}
