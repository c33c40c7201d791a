package nl.seldavan.toon.android.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadBus extends com.squareup.otto.Bus {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.post(event);
		} else {
			// Posted events re-enter post on the main thread and take the branch above.
			mainHandler.post(new PostEventRunnable(this, event));
		}
	}

}
