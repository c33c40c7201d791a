/*
 * Stand-in for the Pushwoosh SDK's PushManagerImpl (push service; not on Maven Central): the push
 * payload is the intent's extras, and bundleToJSON turns them into JSON, parsing values that hold
 * JSON objects (such as "userdata").
 */
package com.pushwoosh.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagerImpl {
    public static Bundle preHandlePush(Context context, Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    public static JSONObject bundleToJSON(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && ((String) value).trim().startsWith("{")) {
                    value = new JSONObject((String) value);
                }
                json.put(key, value);
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
