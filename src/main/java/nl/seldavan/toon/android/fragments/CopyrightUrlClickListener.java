/*
 * Click handler that builds an ACTION_VIEW intent from the url_copyright string resource and
 * starts it from the fragment.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;

/**
 * Opens the licence page in the browser.
 */
class CopyrightUrlClickListener implements View.OnClickListener {
    final CopyrightFragment fragment;

    CopyrightUrlClickListener(CopyrightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The URL is read from resources on each click, not at construction.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.url_copyright))));
    }
}
