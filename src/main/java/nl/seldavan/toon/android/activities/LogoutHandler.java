/*
 * When onAppForeground is called, demo mode is logged out, the open-API agreement list and
 * selection are cleared, and an active security code opens CheckAccessCodeActivity with request
 * 1121. ActivityBase.onActivityResult restarts from the start screen if that check is cancelled.
 */
package nl.seldavan.toon.android.activities;

import android.content.Intent;

import java.util.ArrayList;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.lifecycle.ForegroundListener;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.utils.ToonFeatures;

class LogoutHandler implements ForegroundListener {

    final ActivityBase activity;

    LogoutHandler (ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onAppForeground() {
        if (BaseApiService.isDemoMode()) {
            ToonSettings.logoutDemo(activity);
        }
        if (ToonFeatures.isOpenApiEnabled()) {
            SessionService.setAgreements(new ArrayList<Agreement>());
            SessionService.setSelectedAgreementId((String)null);
        }
        if (ToonSettings.getSecurityCodeActive()) {
            Intent intent = new Intent(activity, CheckAccessCodeActivity.class);
            activity.startActivityForResultWithTransition(intent, 1121);
        }

    }
}
