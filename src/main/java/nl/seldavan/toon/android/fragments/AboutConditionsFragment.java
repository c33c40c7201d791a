/*
 * Shows the bundled terms-and-conditions page in a WebView and records a KPI sample each time the
 * screen comes to the foreground.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

public class AboutConditionsFragment extends Fragment {

    private View rootView;

    public AboutConditionsFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about_conditions, container, false);
        WebView webview = (WebView) rootView.findViewById(R.id.activity_about_conditions_webview);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new ConditionsWebViewClient(this));
        webview.loadUrl("file:///android_asset/html/terms_mobile.html");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first display, so each return to this screen logs
        // another "conditions" sample.
        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser() ,"conditions");
    }
}
