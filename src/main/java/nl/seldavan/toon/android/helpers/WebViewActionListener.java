/*
 * Actions a page can trigger through ToonWebViewClient links, along with error reports and a
 * page-loaded signal.
 */
package nl.seldavan.toon.android.helpers;

import java.util.Map;

public interface WebViewActionListener {
	void scheduleReminder(int hours, String message);

	void share(String message, String image);

	void redirect(String view, String message, Map<String, String> params);

	void showError(String localizedMessage);

	void close();

	void onPageLoaded();
}
