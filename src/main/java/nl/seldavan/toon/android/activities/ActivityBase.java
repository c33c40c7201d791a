/*
 * Base activity that keeps a login session alive while a screen is in the foreground. On resume it
 * checks the session through SessionService, using the open-API check or the older validation
 * depending on a feature flag. A callback then binds the state polling service, logs in again,
 * reapplies the contract or restarts at the start screen. Pause and stop undo these registrations
 * and the bind. It also hosts a sliding web view overlay, a no-connection view that shows the last
 * update time, and the coach flow: a push or local notification stores a dialog message and asks
 * the user before opening it.
 */
package nl.seldavan.toon.android.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pushwoosh.fragment.PushEventListener;
import com.pushwoosh.fragment.PushFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.helpers.ToonWebViewClient;
import nl.seldavan.toon.android.helpers.WebViewActionListener;
import nl.seldavan.toon.android.lifecycle.ActivityLifecycleTracker;
import nl.seldavan.toon.android.lifecycle.ForegroundListener;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.pojos.net.PushNotification;
import nl.seldavan.toon.android.services.ToonStatePollingService;
import nl.seldavan.toon.android.utils.AmsterdamCalendar;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.DeviceUtils;
import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for Activities. All activities that should support a login session, should extend this one.
 */
public class ActivityBase extends AppCompatActivity implements PushEventListener, WebViewActionListener {

	/**
	 * Set by PollingServiceConnection once the service binds; read it only while serviceBound is
	 * true, as NoConnectionClickListener and PollingTimer do.
	 */
	public ToonStatePollingService pollingService;

	View overlayView;
	WebView webView;
	private View progressBar;

	/**
	 * True from when ShowOverlayRunnable shows the overlay until hideOverlay runs; hideOverlay
	 * only animates out while it is true.
	 */
	boolean overlayVisible = false;

	private NetworkErrorSubscriber eventListener;

	private View noConnectionView;

	/**
	 * True between onServiceConnected and a disconnect or the unbind in onStop; every use of
	 * pollingService checks it first.
	 */
	public boolean serviceBound = false;

	/**
	 * Added to ActivityLifecycleTracker in onResume and removed in onStop, so only a started
	 * screen reacts when the app returns to the foreground.
	 */
	ForegroundListener logoutListener = new LogoutHandler(this);

	final Runnable restoreSessionTask = new AgreementRefreshTask(this);

	final Runnable exitTask = new ActivityRefreshTask(this);

	BroadcastReceiver pushRegisterReceiver = new RegisterReceiver(this);

	/**
	 * Local copy of the last message given to showDialogMessage, reused when the coach intro
	 * returns RESULT_OK.
	 */
	private String dialogMessage;
	private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

	private TextView noConnectionTimestamp;

	/**
	 * Builds the no-connection label from a millisecond timestamp, using the calendar from
	 * AmsterdamCalendar. Anything more than 86400 seconds (one day) ago shows as day and month,
	 * and anything newer shows as hours and minutes. For example, 2 hours back gives secondsAgo
	 * 7200 and the hours string. With millis 0 the calendar keeps the current time, but secondsAgo
	 * is counted from 0, so the date format is chosen and today's date is shown.
	 */
	public String formatTimestamp(long millis) {
		Calendar cal = AmsterdamCalendar.getCalendar();
		long millisNow = cal.getTime().getTime();
		if (millis != 0) cal.setTimeInMillis(millis);
		Date time = cal.getTime();
		long secondsAgo = (millisNow - millis) / 1000;
		String noConnectionTimestampStr = "";
		if (secondsAgo > 86400) {
			SimpleDateFormat formatter = new SimpleDateFormat("d MMM");
			noConnectionTimestampStr = String.format(ToonApplication.getInstance().getString(R.string.toon_app_noconnection_since), formatter.format(time));
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			noConnectionTimestampStr = String.format(ToonApplication.getInstance().getString(R.string.toon_app_noconnection_since_hours), formatter.format(time));
		}
		return noConnectionTimestampStr;
	}


	private ServiceConnection pollingConnection = new PollingServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventListener = new NetworkErrorSubscriber(this);

		// Inflated without a parent as a default; findNoConnectionViews replaces both fields with
		// views from the activity's own layout.
		noConnectionView = getLayoutInflater().inflate(R.layout.noconnection_overlay_layout, null);
		noConnectionTimestamp = (TextView) noConnectionView.findViewById(R.id.noconnection_overlay_timestamp_textview);

		if (ToonFeatures.isToonCoachEnabled()) {
			PushFragment.init(this);
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		PushFragment.onNewIntent(this, intent);

	}

	/**
	 * revoke the login authorisation, by finishing and starting the startup splash.
	 */
	void restartFromStart() {
		// CLEAR_TASK together with NEW_TASK drops the whole back stack, so login starts over from
		// StartActivity.
		finish();
		Intent intent = new Intent(this, StartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivityWithTransition(intent);
	}


	@Override
	public void onPause() {
		super.onPause();

		unregisterReceivers();

		// An IllegalArgumentException from unregister is only logged, so the pause always
		// completes.
		try {
			ToonApplication.getInstance().getAppLifecycleListener().unregister(eventListener);
		} catch (IllegalArgumentException e) {
			AppLogger.logErrorWithThrowable("ActivityBase", "Tried to unregister unregistered class", e);
		}
	}

	@Override
	public void onStop() {

		super.onStop();

		c.a.a.a.f.a().d();
		// Unbinds only after a reported bind, and clears the flag so a later onStop does not
		// unbind again.
		if (serviceBound) {
			unbindService(pollingConnection);
			serviceBound = false;
		}
		ActivityLifecycleTracker.getInstance(getApplication()).removeListener(logoutListener);
	}


	@Override
	protected void onStart() {
		super.onStart();
		c.a.a.a.f.a().a(this);
	}

	/**
	 * The check runs in SessionService and its answer goes to ActivitySessionCallback for the open
	 * API or to ValidateSessionCallback otherwise. ignoreBackground is passed through unchanged;
	 * onResume and both retry runnables pass false. Any exception thrown while starting the check
	 * is logged and swallowed.
	 */
	void validateSession(boolean ignoreBackground) {

	  try {

		  if (ToonFeatures.isOpenApiEnabled()) {

			  SessionService.checkSession(this,ignoreBackground,new ActivitySessionCallback(this));

		  } else {

			  SessionService.validateSession(this, ignoreBackground, new ValidateSessionCallback(this));
		  }


	  } catch (Exception ex) {
		 AppLogger.logErrorWithThrowable("ActivityBase", "Unable restore login state.", ex);
	  }
	}



	@Override
	public void onResume() {

		ActivityLifecycleTracker.getInstance(getApplication()).addListener(logoutListener);
		super.onResume();
		validateSession(false);

		try {
			ToonApplication.getInstance().getAppLifecycleListener().register(eventListener);
		} catch (IllegalArgumentException e) {
			AppLogger.logErrorWithThrowable("ActivityBase", "Tried to register registered class", e);
		}
		registerReceivers();
	}

	/**
	 * Logs in again with the stored username and hashed password.
	 */
	void reLogin() {
		String password = ToonSettings.getHashedPassword();

		SessionService.login(this,
						     ToonSettings.getUsername(),
							 password, true,
							 new ReLoginCallback(this));


	}

	/**
	 * The agreement must not be null, since its id, checksum and display name are read directly.
	 */
	void loginWithAgreement(Agreement agreement)  {


		SessionService.setAgreement(this,
								   agreement.agreementId,
								   agreement.agreementIdChecksum,
								   agreement.displayCommonName,
								   new ReLoginAgreementCallback(this), true);

	}


	/**
	 * The quit action of the network error dialog: leaves this screen.
	 */
	void findLocations() {
		finish();
	}

	void reapplyContract() {
		SessionService.reapplyContract(this,new StartEmptyCallback(this));

	}


	/**
	 * Every activity start in these files goes through this or the for-result variant, so the
	 * slide-right transition follows each one.
	 */
	public void startActivityWithTransition(Intent intent) {

	  startActivity(intent);
	  DeviceUtils.applySlideRightTransition(this);
	}

	public void startActivityForResultWithTransition(Intent intent, int requestCode) {
	  startActivityForResult(intent, requestCode);
	  DeviceUtils.applySlideRightTransition(this);
	}


	// *** Overlay stuff ***

	protected void initOverlayViews() {
		// Looks up optional overlay views in the current layout, so call it after setContentView;
		// each view may be absent, and the overlay starts hidden.
		overlayView = findViewById(R.id.overlay_layout);
		if (overlayView != null)
			overlayView.setVisibility(View.GONE);

		progressBar = findViewById(R.id.activity_webviewdialog_progressbar);
		webView = (WebView) findViewById(R.id.activity_webviewdialog_webview);

		if (webView != null) {
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);

			webView.setOnTouchListener(new MoveTouchListener(this));

			ToonWebViewClient.configureSettings(webView.getSettings());
			webView.setWebViewClient(new ToonWebViewClient(this));
			webView.clearCache(true);
		}
	}

	/**
	 * Puts url, or an empty string for null, into the message query of the dialog page built on
	 * ServerConfig.sslKey. The page is shown 200 ms later on a Handler of the calling thread,
	 * which therefore needs a looper. Without an overlay view nothing is shown.
	 */
	protected void showOverlay(String url) {

		String overlayUrl = String.format("%sdialog/small.html?message=%s", ServerConfig.sslKey, url == null ? "" : url);
		Log.d("ActivityBase", "Overlay url: " + overlayUrl);
		if (overlayView != null) {

			new Handler().postDelayed(new ShowOverlayRunnable(this,overlayUrl),200);
		}
	}

	/**
	 * Slides the overlay out only while it is shown, and OverlayHideListener sets it to GONE when
	 * the animation ends. The flag and the showScreenKey extra of the launching intent are cleared
	 * in every case.
	 */
	protected void hideOverlay() {
		if (overlayView != null && overlayVisible) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.overlay_slide_out);
			overlayView.startAnimation(animation);

			animation.setAnimationListener(new OverlayHideListener(this));
		}
		overlayVisible = false;
		getIntent().removeExtra("showScreenKey");
	}

	@Override
	public void close() {
		Log.d("ActivityBase", "Close webview overlay.");
		hideOverlay();
	}

	@Override
	public void onPageLoaded() {
		Log.d("ActivityBase", "Page loaded.");
		if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void redirect(String uri, String growlMessage, Map<String, String> data) {
	}

	@Override
	public void share(String title, String content) {
	}

	@Override
	public void scheduleReminder(int reminderDay, String dialogMessage) {
	}


	@Override
	public void showError(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		close();
	}


	//ToonCoach

	private void registerReceivers() {
		// Register Push Notifications receiver
		if (ToonFeatures.isToonCoachEnabled()) {
			// The action string is the package name plus the push library's registration suffix,
			// and this receiver is registered only with the coach feature on.
			registerReceiver(pushRegisterReceiver, new IntentFilter(getPackageName() + "." + "com.pushwoosh" + "." + "REGISTER_BROAD_CAST_ACTION"));
		}

		registerReceiver(notificationReceiver, new IntentFilter("ToonCoachLocalNotification"));
	}


	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
	 * happens to the push receiver when the coach feature is off, so each call is wrapped
	 * separately.
	 */
	private void unregisterReceivers() {
		try {
			unregisterReceiver(pushRegisterReceiver);
		}catch (Exception e){
			// receiver was not registered
		}
		try {
			unregisterReceiver(notificationReceiver);
		}catch (Exception e){
			// receiver was not registered
		}
	}


	protected void saveDialogMessage(String message){
		ToonApplication.getInstance().setDialogMessage(message);
	}

	public String getStoredDialogMessage(){
		return ToonApplication.getInstance().getDialogMessage();
	}

	/**
	 * Once the coach intro has been viewed, this opens WebViewDialogActivity with the message.
	 * Otherwise it opens CoachIntroActivity for request 1120 and keeps the message in
	 * dialogMessage, so that onActivityResult calls this again on RESULT_OK.
	 */
	public void showDialogMessage(String message){

		dialogMessage = message; // this is a local cache

		if(ToonSettings.isCoachIntroViewed()) {
			Intent intent = new Intent(this, WebViewDialogActivity.class);
			intent.putExtra("dialogMessage", dialogMessage);
			startActivityWithTransition(intent);
		}
		else{
			//show intro
			Intent intent = new Intent(this,CoachIntroActivity.class);
			startActivityForResultWithTransition(intent,1120);

		}

	}


	/**
	 * The title is the question; the negative button (tip_okview) opens the stored message via
	 * CoachOkListener, and the positive one (tip_nothanks) only closes. Save the dialog message
	 * before calling this.
	 */
	final void showPushDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(message);

		builder.setNegativeButton(getString(R.string.tip_okview), new CoachOkListener(this));

		builder.setPositiveButton(getString(R.string.tip_nothanks), new CoachNoThanksListener());
		AlertDialog dialog = builder.create();
		dialog.show();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// 1120 is the coach intro started by showDialogMessage. 1121 is the access code check
		// started by LogoutHandler; if it is cancelled, this screen finishes and StartActivity
		// opens with a cleared task, as in restartFromStart. Other codes and results are ignored.
		switch(requestCode){
			case 1120:
				switch(resultCode){
					case RESULT_OK:
						showDialogMessage(dialogMessage);
						break;
					case RESULT_CANCELED:
						break;
				}
				break;
			case 1121:
				switch(resultCode){
					case RESULT_CANCELED:
						finish();
						Intent intent = new Intent(this, StartActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivityWithTransition(intent);
						break;
				}
				break;
		}
	}

	@Override
	public void doOnRegistered(String token) {
		NotificationService.setDeviceToken(token);
	}

	@Override
	public void doOnUnregisteredError(String s) {
		Log.d("ActivityBase", "Unregister pushwoosh error: " + s);
	}

	@Override
	public void doOnRegisteredError(String s) {
		Log.d("ActivityBase", "Register push token error: " + s);
	}

	/**
	 * Expects JSON whose userdata field holds a PushNotification as JSON text. Only a tooncoach
	 * target with a non-empty dialog_id stores that id and asks the user with the title. Malformed
	 * JSON or a missing userdata or title key ends in the logged JSONException.
	 */
	@Override
	public void doOnMessageReceive(String message) {
		Log.d("ActivityBase", "Pushwoosh Message received: " + message);

		try {
			JSONObject json = new JSONObject(message);
			Gson gson = new Gson();
			PushNotification result = gson.fromJson(json.get("userdata").toString(), PushNotification.class);
			if (("tooncoach".equals(result.notification_target) && (result.dialog_id != null && result.dialog_id.length() > 0))) {
				ToonApplication.getInstance().setDialogMessage(result.dialog_id);
				String title = json.getString("title");
				showPushDialog(title);
			}
		} catch (JSONException e) {
			Log.e("ActivityBase", "Push parsing error: " + e.getMessage());
		}
	}

	@Override
	public void doOnUnregistered(String s) {
		Log.d("ActivityBase", "Unregister pushwoosh: " + s);
		Log.d("ActivityBase", "Unregister pushwoosh: " + s);
	}



	/**
	 * Call after setContentView and before showNoConnection, so both fields point at views inside
	 * the shown layout.
	 */
	protected void findNoConnectionViews() {
		noConnectionView = findViewById(R.id.noconnection_overlay_view);
		noConnectionTimestamp = (TextView) findViewById(R.id.noconnection_overlay_timestamp_textview);
	}

	protected void hideNoConnection() {
		try {
			noConnectionView.setVisibility(View.GONE);
		} catch (Exception e) {
			//noop
		}
	}

	/**
	 * Its length and its interval are both 15000 ms, so onFinish restarts polling 15 seconds after
	 * each start; NoConnectionClickListener cancels it.
	 */
	CountDownTimer pollingTimer = new PollingTimer(this, 15000, 15000);


	/**
	 * A tap retries polling through NoConnectionClickListener. The label shows the time of the
	 * last known state, and with no state it keeps its previous text.
	 */
	protected void showNoConnection() {
		noConnectionView.setVisibility(View.VISIBLE);

		noConnectionView.setOnClickListener(new NoConnectionClickListener(this));
		if (ToonStateManager.getToonState() != null) noConnectionTimestamp.setText(formatTimestamp(ToonStateManager.getToonState().timestamp));

	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed; PollingServiceConnection then starts polling
	 * and sets serviceBound.
	 */
	final void bindPollingService() {
		Intent intent = new Intent(this, ToonStatePollingService.class);
		bindService(intent, pollingConnection, Context.BIND_AUTO_CREATE);
	}

}
