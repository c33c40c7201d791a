/*
 * Callback that ActivityLifecycleTracker calls when an activity resumes after none was started.
 */
package nl.seldavan.toon.android.lifecycle;

public interface ForegroundListener {
	void onAppForeground();
}
