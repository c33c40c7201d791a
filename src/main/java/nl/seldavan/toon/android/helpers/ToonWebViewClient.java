package nl.seldavan.toon.android.helpers;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class ToonWebViewClient extends WebViewClient {

	private WebViewActionListener callback;

	public ToonWebViewClient(WebViewActionListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("ToonWebViewClient", "shouldOverrideUrlLoading: " + url);
		boolean showOverlay = !url.toLowerCase().contains("tooncoach://");

		try {
			if (showOverlay) {
				// Returning false lets the WebView load the URL itself.
				return false;
			}

			// Parse our URL
			Uri uri = Uri.parse(url);

			url = url.toLowerCase();
			if (url.contains("tooncoach://close")) {
				callback.close();
			} else if (url.contains("tooncoach://share")) {
				String message = uri.getQueryParameter("message");
				String image = uri.getQueryParameter("image");
				if (message == null || image == null) {
					// Thrown only to reach the catch block, which passes this text to showError.
					throw new Exception("Message or image url parameter is missing!");
				}
				callback.share(message, image);
			} else if (url.contains("tooncoach://redirect")) {
				String view_ = uri.getQueryParameter("view");
				String message = uri.getQueryParameter("message");
				Map<String, String> params = new HashMap<>();

				String data = uri.getQueryParameter("data");
				if (data != null) {
					params.put("data", data);
				}
				String period = uri.getQueryParameter("period");
				if (period != null) {
					params.put("period", period);
				}
				String unit = uri.getQueryParameter("unit");
				if (unit != null) {
					params.put("unit", unit);
				}
				String compare = uri.getQueryParameter("compare");
				if (compare != null) {
					params.put("compare", compare);
				}

				if (view_ == null) {
					throw new Exception("View name parameter is missing!");
				}
				callback.redirect(view_, message, params);
			} else if (url.contains("tooncoach://remind-me")) {
				String hours = uri.getQueryParameter("hours");
				String message = uri.getQueryParameter("message") != null ? uri.getQueryParameter("message") : "";
				if (hours == null) {
					throw new Exception("Hours parameter is missing!");
				}
				// A non-numeric value such as "hours=two" makes parseInt throw
				// NumberFormatException, which the catch block reports through showError.
				callback.scheduleReminder(Integer.parseInt(hours), message);
			}
		} catch (Exception e) {
			callback.showError(e.getMessage());
		}

		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		String format = String.format("%s failed to load. Error code: %s Description: %s", failingUrl, errorCode, description);
		Log.e("ToonWebViewClient", format);
		callback.showError("Received while loading url: " + description);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.callback.onPageLoaded();
	}

	public static void configureSettings(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		// A wide viewport with overview mode scales the page to the screen width, and with zoom
		// turned off the user cannot rescale it.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
	}
}
