/*
 * Otto bus subscriber that reacts to NetworkErrorEvent for an ActivityBase. It logs the cause, or
 * "no exception" when the event or its exception is null, and shows the no-connection state. It
 * then cancels and restarts the activity's polling timer so that polling begins anew.
 */
package nl.seldavan.toon.android.activities;

import android.util.Log;

import com.squareup.otto.Subscribe;

import nl.seldavan.toon.android.FlavorUtils;
import nl.seldavan.toon.android.events.NetworkErrorEvent;

final public class NetworkErrorSubscriber {
    final ActivityBase activity;

    public NetworkErrorSubscriber(final ActivityBase activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onNetworkErrorEvent(final NetworkErrorEvent event) {
        final String message = "Offline since " + (event != null && event.exception != null ? event.exception.toString() : "no exception");

        Log.d("ActivityBase", message);
        FlavorUtils.logMessage(message);
        activity.showNoConnection();

        // Reset timer
        activity.pollingTimer.cancel();
        activity.pollingTimer.start();
    }
}
