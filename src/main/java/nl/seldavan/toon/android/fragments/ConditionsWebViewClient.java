package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The terms page stays in the web view; a link out of it opens in the browser.
 */
class ConditionsWebViewClient extends WebViewClient {
    final AboutConditionsFragment fragment;

    ConditionsWebViewClient(AboutConditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("file:")) {
            return false;
        }
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
