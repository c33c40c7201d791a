/*
 * Carries out a confirmed access-code reset: the stored code is cleared and turned off, the user
 * is logged out, the access-code screen is closed and the app restarts from its launch intent.
 */
package nl.seldavan.toon.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

import nl.seldavan.toon.android.ToonSettings;

class AccessCodeResetConfirmListener implements DialogInterface.OnClickListener {

    final AccessCodeResetListener resetListener;

    AccessCodeResetConfirmListener(AccessCodeResetListener resetListener) {this.resetListener = resetListener;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToonSettings.setSecurityCode("");
        ToonSettings.setSecurityCodeActive(false);
        ToonSettings.logout(resetListener.activity);
        resetListener.activity.finish();
        Intent i = resetListener.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(resetListener.activity.getBaseContext().getPackageName());
        // CLEAR_TOP closes any activities above an existing instance of the launch activity in
        // this task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resetListener.activity.startActivityWithTransition(i);

    }
}
