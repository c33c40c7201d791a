/*
 * Stand-in for the Pushwoosh SDK's PushFragment (push service; not on Maven Central). There is no
 * push service here: init registers nothing, and onNewIntent hands a push message carried in the
 * intent extra PUSH_RECEIVE_EVENT to the activity's PushEventListener.
 */
package com.pushwoosh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class PushFragment {
    public static final String PUSH_RECEIVE_EVENT = "PUSH_RECEIVE_EVENT";

    public static void init(FragmentActivity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (activity instanceof PushEventListener && intent != null && intent.hasExtra(PUSH_RECEIVE_EVENT)) {
            ((PushEventListener) activity).doOnMessageReceive(intent.getStringExtra(PUSH_RECEIVE_EVENT));
        }
    }
}
