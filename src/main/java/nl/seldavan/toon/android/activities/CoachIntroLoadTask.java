/*
 * Builds the coach intro pager adapter off the UI thread, then attaches it. doInBackground stores
 * the result of createPagerAdapter in the activity's pagerAdapter field. onPostExecute runs on the
 * UI thread, where it sets that adapter on viewPager and hooks pageIndicator to the pager.
 */
package nl.seldavan.toon.android.activities;

import android.os.AsyncTask;

class CoachIntroLoadTask extends AsyncTask<Object, Void, Void> {
    final CoachIntroActivity activity;

    CoachIntroLoadTask(final CoachIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return loadAdapter(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        bindAdapter(result);
    }

    protected Void loadAdapter(Object... params) {
        // Prepare the page adapter
        activity.pagerAdapter = activity.createPagerAdapter();
        return null;
    }

    protected void bindAdapter(Void arg) {
        // Bind slides to ui
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.pageIndicator.setViewPager(activity.viewPager);
    }
}
