package nl.seldavan.toon.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.ToonApplication;

/**
 * Tells listeners when the app comes to the foreground, based on a count of activities.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	private static ActivityLifecycleTracker instance = null;

	private List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();

	private int startedActivities;
	/**
	 * Set when an activity starts while none was started, and cleared on the next resume.
	 */
	private boolean cameToForeground;

	private ActivityLifecycleTracker(Application context) {
		context.registerActivityLifecycleCallbacks(this);
	}

	/**
	 * The first call registers the lifecycle callbacks. Later calls return the same instance and
	 * ignore their argument.
	 */
	public static ActivityLifecycleTracker getInstance(Application context) {
		if (instance == null)
			instance = new ActivityLifecycleTracker(context);
		return instance;
	}

	public void addListener(ForegroundListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ForegroundListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	/**
	 * Foreground is reported on the first resume after an activity started while none was counted,
	 * and only when lifecycleTracked is false. The flag is cleared after every resume, so it
	 * suppresses one notification at most.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		if (cameToForeground
				&& !ToonApplication.getInstance().lifecycleTracked)
			notifyAppForeground();
		cameToForeground = false;
		ToonApplication.getInstance().lifecycleTracked = false;
	}

	private void notifyAppForeground() {
		for (ForegroundListener listener : listeners) {
			// A listener that throws is skipped so the remaining listeners are still notified.
			try {
				listener.onAppForeground();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Counted on start and uncounted on stop, so a pause and resume without a stop keeps the
		// count.
		cameToForeground = startedActivities == 0;
		startedActivities++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedActivities--;
	}
}
