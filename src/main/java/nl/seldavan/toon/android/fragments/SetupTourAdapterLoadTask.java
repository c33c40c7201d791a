/*
 * Builds SetupTourFragment's page adapter on a background thread. Then, on the UI thread, it
 * attaches the adapter to the view pager and links the page indicator to that pager.
 */
package nl.seldavan.toon.android.fragments;

import android.os.AsyncTask;

class SetupTourAdapterLoadTask extends AsyncTask {
	final SetupTourFragment fragment;

	SetupTourAdapterLoadTask(final SetupTourFragment fragment) {
		this.fragment = fragment;
	}

	protected Object doInBackground(Object[] params) {
		return this.loadAdapter(params);
	}

	protected void onPostExecute(Object result) {
		this.applyAdapter((Void) result);
	}

	protected Void loadAdapter(Object... params) {
		fragment.adapter = fragment.createAdapter();
		return null;
	}

	protected void applyAdapter(Void result) {
		fragment.viewPager.setAdapter(fragment.adapter);
		fragment.pageIndicator.setViewPager(fragment.viewPager);
	}
}
