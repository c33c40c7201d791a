/*
 * Stand-in for the Pushwoosh SDK's GeneralUtils (push service; not on Maven Central):
 * getDeviceUUID gives a random id made once per install and kept in the app's preferences.
 */
package com.pushwoosh.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GeneralUtils {
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushwoosh_stand_in", Context.MODE_PRIVATE);
        String uuid = prefs.getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", uuid).commit();
        }
        return uuid;
    }
}
