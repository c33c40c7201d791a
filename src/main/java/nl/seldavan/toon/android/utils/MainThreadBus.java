package nl.seldavan.toon.android.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadBus extends com.d.a.b_2 {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void c(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.c(event);
		} else {
			// Posted events re-enter c on the main thread and take the branch above.
			mainHandler.post(new PostEventRunnable(this, event));
		}
	}

}
