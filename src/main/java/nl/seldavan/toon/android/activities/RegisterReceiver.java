/*
 * Receiver for the push library's registration broadcast, registered by ActivityBase only with the
 * coach feature on; it logs the intent extras, or "empty" when there are none.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pushwoosh.BaseRegistrationReceiver;

class RegisterReceiver extends BaseRegistrationReceiver {
    final ActivityBase activity;

    RegisterReceiver(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onRegisterActionReceive(Context context, Intent intent) {
        Log.d("mBR onReg", intent.getExtras() == null ? "empty" : intent.getExtras().toString());
    }
}
