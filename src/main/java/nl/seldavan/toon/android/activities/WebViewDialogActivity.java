/*
 * Shows a server-hosted dialog page in a WebView for the logged-in user and acts on what the page
 * asks for. onCreate builds the dialog URL from the selected agreement, device and client data,
 * and the dialog id taken from the dialogMessage extra. ToonWebViewClient gets this activity as
 * its WebViewActionListener, so the listener methods below are its callbacks. The dialog id ties
 * them together: close marks it as seen, and its hashCode is the request code of the reminder
 * alarm that scheduleReminder sets and close cancels.
 */
package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.helpers.ToonWebViewClient;
import nl.seldavan.toon.android.helpers.WebViewActionListener;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.services.NotificationService;
import nl.seldavan.toon.android.utils.DeviceUtils;

public class WebViewDialogActivity extends Activity implements
		WebViewActionListener {
	private WebView webView;
	private View progressBar;
	private String dialogMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// If requireUser throws NotAuthenticatedException, the activity finishes without
			// setting a layout or loading anything.
			final UserModel user = SessionService.requireUser();
			setContentView(R.layout.activity_webview_dialog);
			dialogMessage = getIntent().getStringExtra("dialogMessage");
			progressBar = findViewById(R.id.activity_webviewdialog_progressbar);
			webView = (WebView) findViewById(R.id.activity_webviewdialog_webview);
			ToonWebViewClient.configureSettings(webView.getSettings());
			webView.setWebViewClient(new ToonWebViewClient(this));

			final ToonApplication app = ToonApplication.getInstance();
			final String tempAppVersion = app.getVersionName();
			String appVersion = tempAppVersion;
			// The version sent is cut at the first space, so "3.2.1 beta" becomes "3.2.1"; a
			// version without a space is sent unchanged.
			if (tempAppVersion.contains(" "))
				appVersion = tempAppVersion.substring(0,
						tempAppVersion.indexOf(" "));
			// Nine placeholders are filled in order: the ServerConfig.sslKey prefix, agreement id,
			// device UUID, client id, its checksum, application id, dialog id, the dialog screen
			// (0 here) and the trimmed app version.
			final String tempUrl = "%sdialog/?"
					+ "agreementId=%s&deviceUuid=%s&clientId=%s"
					+ "&clientIdChecksum=%s&applicationId=%s&dialogid=%s&dialogscreen=%s&pagetype=mobile&app_version=%s";
			final String url = String.format(tempUrl, ServerConfig.sslKey, ToonSettings
					.getSelectedAgreementId(), app.getDeviceUuid(),
					user.clientId, user.clientIdChecksum, app.getPushwooshAppId(),
					dialogMessage, 0, appVersion);
			Log.d("WebViewDialogActivity", "WebViewUrl: "
					+ url);
			webView.clearCache(true);
			webView.loadUrl(url);
		} catch (NotAuthenticatedException e) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the exit animation to slide down, with no enter animation for the screen below.
		this.overridePendingTransition(0, R.anim.slide_out_down);
	}

	@Override
	protected void onStart() {
		super.onStart();
		c.a.a.a.f.a().a(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		c.a.a.a.f.a().d();
	}

	@Override
	public void close() {
		// Marks the dialog as seen and cancels its reminder alarm. The PendingIntent is rebuilt
		// with the same request code (the dialog id's hashCode) and target service as in
		// scheduleReminder, so it matches the one set there.
		ToonApplication.getInstance().markDialogIdAsSeen(dialogMessage);
		final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		final Intent serviceIntent = new Intent(this, NotificationService.class);
		alarmManager
				.cancel(PendingIntent.getService(this, dialogMessage.hashCode(),
						serviceIntent, 0));
		finish();
	}

	@Override
	public void onPageLoaded() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void redirect(String screen, String messageKey,
			Map<String, String> params) {
		// Only detailed_graph and, on non-tablets, main_screen map to a screen. Any other value,
		// or main_screen on a tablet, just closes the dialog; otherwise close runs first and then
		// the target starts with messageKey attached.
		Intent redirectToAppIntent = null;
		if (screen.equals("detailed_graph")) {
			redirectToAppIntent = new Intent(this, GraphActivity.class);
			if (params != null && params.size() > 0) {
				redirectToAppIntent = addGraphParams(redirectToAppIntent,
						params);
			}
		} else if (screen.equals("main_screen")
				&& !ToonApplication.getInstance().isTablet()) {
			redirectToAppIntent = new Intent(this, MainActivity.class);
			ToonApplication.getInstance().setNotificationId(messageKey);
		}

		close();
		if (redirectToAppIntent != null) {
			redirectToAppIntent.putExtra("messageKey", messageKey);
			startActivity(redirectToAppIntent);
			DeviceUtils.applySlideRightTransition(this);
		}
	}

	@Override
	public void share(String messageKey, String message) {

	}

	@Override
	public void scheduleReminder(final int reminderValueInHours,
			final String remindMeMessage) {
		Log.d("WebViewDialogActivity",
				String.format("Remind me in %s hours", reminderValueInHours));
		// Unlike close, this does not mark the dialog as seen; it records it as a remind-me dialog
		// and sets an alarm that starts NotificationService with the dialog id and reminder text.
		ToonApplication.getInstance().addRemindMeDialogId(dialogMessage);
		// The delay is 1000 times ServerConfig.scaleTimeout of the hour count, added to the
		// current wall-clock time; AlarmManager.RTC does not wake the device.
		final long milliseconds = 1000L * ServerConfig
				.scaleTimeout((long) reminderValueInHours);
		final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		final Intent serviceIntent = new Intent(this, NotificationService.class);
		serviceIntent.putExtra("dialogMessage", dialogMessage);
		serviceIntent.putExtra("remindMeMessage", remindMeMessage);
		final PendingIntent pendingIntent = PendingIntent.getService(this,
				dialogMessage.hashCode(), serviceIntent, 0);
		alarmManager.set(
				AlarmManager.RTC,
				milliseconds + System.currentTimeMillis(),
				pendingIntent);
		finish();
	}

	@Override
	public void showError(String errorMessage) {
		// Errors are shown as a long toast, and the dialog is then closed, which also marks it as
		// seen.
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		close();
	}

	/**
	 * Translates the page's numeric ids into GraphActivity extras. Later puts overwrite
	 * param_graph_display, so the last matching rule wins: data=3, unit=1, period=2 gives
	 * Electricity, display Watt (replacing kWh, then Currency) and period HOURS. Missing or
	 * unknown ids add nothing for their key.
	 */
	private Intent addGraphParams(Intent redirectToAppIntent,
			Map<String, String> params) {
		String dataId = params.get("data");
		String periodId = params.get("period");
		String unitId = params.get("unit");

		if (dataId != null) {
			if (dataId.equals("1") || dataId.equals("2") || dataId.equals("5")
					|| dataId.equals("6")) {
				redirectToAppIntent.putExtra("param_graph_type",
						GraphSource.Gas.toString());
				redirectToAppIntent.putExtra("param_graph_display",
						Unit.M3.toString());
			} else if (dataId.equals("3") || dataId.equals("4")) {
				redirectToAppIntent.putExtra("param_graph_type",
						GraphSource.Electricity.toString());
				redirectToAppIntent.putExtra("param_graph_display",
						Unit.kWh.toString());
			}
		}

		if (unitId != null) {
			if (unitId.equals("1")) {
				redirectToAppIntent.putExtra("param_graph_display",
						Unit.Currency.toString());
			}
		}

		if (periodId != null) {
			// Periods 1 to 3 map to HOURS and force the Watt display; periods 4 to 7 map to DAYS,
			// WEEKS, MONTHS and YEARS.
			if (periodId.equals("1") || periodId.equals("2")
					|| periodId.equals("3")) {
				redirectToAppIntent.putExtra("param_graph_period",
						TimePeriod.HOURS.toString());
				redirectToAppIntent.putExtra("param_graph_display",
						Unit.Watt.toString());
			} else if (periodId.equals("4")) {
				redirectToAppIntent.putExtra("param_graph_period",
						TimePeriod.DAYS.toString());
			} else if (periodId.equals("5")) {
				redirectToAppIntent.putExtra("param_graph_period",
						TimePeriod.WEEKS.toString());
			} else if (periodId.equals("6")) {
				redirectToAppIntent.putExtra("param_graph_period",
						TimePeriod.MONTHS.toString());
			} else if (periodId.equals("7")) {
				redirectToAppIntent.putExtra("param_graph_period",
						TimePeriod.YEARS.toString());
			}
		}

		// Display all chart lines by default
		ArrayList<String> defaultDataOptions = new ArrayList<String>();
		defaultDataOptions.add(ChartSeriesType.Consumption.toString());
		defaultDataOptions.add(ChartSeriesType.Solar.toString());
		defaultDataOptions.add(ChartSeriesType.EstimatedUsage.toString());
		redirectToAppIntent.putExtra("param_graph_dataoptions",
				defaultDataOptions);

		// Compare if that was requested
		String compare = params.get("compare");
		// Compare is passed only when it equals "1", and the extra then holds that string.
		if (compare != null && compare.equals("1")) {
			redirectToAppIntent.putExtra("param_graph_compare",
					params.get("compare"));
		}

		return redirectToAppIntent;
	}
}
