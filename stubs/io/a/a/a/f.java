/*
 * Stand-in for the app's crash-reporting framework (an obfuscated name; most likely Fabric). No
 * network: with just keeps the kits it is given.
 */
package io.a.a.a;

import android.content.Context;

public class f {
    private static Object[] kits;

    public static void a(Context context, Object... kits) {
        f.kits = kits;
    }
}
