/*
 * Start screen that routes the user onward: it checks storage, optionally asks for the access
 * code, then opens the tour, tries to restore the stored session, or opens LoginActivity for
 * request code 0. A successful login returns through onActivityResult, and an agreement is picked
 * directly or with SelectAgreementDialog and checked by checkDisplaySoftwareVersion.
 * connectSelectedAgreement then hands it to SessionService.setAgreement, whose
 * StartAgreementCallback opens MainActivity. startTime from onCreate keeps the screen up at least
 * 1500 ms for intents sent through startActivityDelayed, and loginPending tells onCancelled
 * whether StartLoginCallback started the current login.
 */
package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.AccessCodeDialog;
import nl.seldavan.toon.android.dialogs.AccessCodeListener;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.dialogs.OnAgreementSelectedListener;
import nl.seldavan.toon.android.dialogs.OnSelectionCancelledListener;
import nl.seldavan.toon.android.dialogs.SelectAgreementDialog;
import nl.seldavan.toon.android.helpers.AlarmHelper;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.storage.EncryptedDataManager;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.DeviceUtils;
import nl.seldavan.toon.android.utils.ToonFeatures;

public class StartActivity extends Activity implements AccessCodeListener,
	OnSelectionCancelledListener, OnAgreementSelectedListener {
	
	final Runnable delayedStartRunnable = new StartCheckRunnable(this);
	final Runnable delayedLoginRunnable = new StartLogoutRunnable(this);
	
	private long startTime;
	/**
	 * Written by StartLoginCallback (true) and proceedToNextScreen (false), hence package-private;
	 * read only in onCancelled.
	 */
	boolean loginPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		startTime = System.currentTimeMillis();

		// Without an external files path, startup stops at an alert whose OK button
		// StartFinishListener handles.
		if (ToonApplication.getInstance().getExternalFilesPath() != null) {
			// Check if user must enter access code
			if (ToonSettings.getSecurityCodeActive()) {
				// The dialog reports back through the AccessCodeListener methods below: onChanged
				// and onCodeReset continue with proceedToNextScreen, while onDialogDismissed goes
				// to login.
				AccessCodeDialog.newInstance().show(getFragmentManager(),
						"dialog_access_code");
			} else
				proceedToNextScreen();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.startup_no_storage));
			builder.setMessage(getString(R.string.startup_no_storage_message));
			builder.setNeutralButton(R.string.general_button_ok,
					new StartFinishListener(this));
			builder.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!TextUtils.isEmpty(ToonSettings.getUsername())) {
			LoginKpiService.logSampleKpi(this, SessionService.getUser(),
					"start");
		}
	}
	
	@Override
	public void onPause() {
	  SessionService.cancelAll();
	  super.onPause();
	}
	
	@Override
	public void onChanged() {
		proceedToNextScreen();
	}

	@Override
	public void onDialogDismissed() {
		startActivityDelayed((Intent) null);
	}

	@Override
	public void onCodeReset() {
		proceedToNextScreen();
	}

	/**
	 * Session restore without a password prompt: the open API path checks the session through
	 * StartSessionCallback, and the other path validates it through StartSessionCheckCallback.
	 */
	final void connectToService(final Context applicationContext,
			final String username, final String password, final boolean rememberMe) {
	  if(ToonFeatures.isOpenApiEnabled()){
	    SessionService.checkSession(applicationContext, rememberMe, new StartSessionCallback(this, applicationContext, username, password));
	  } else {
      SessionService.validateSession(applicationContext, rememberMe, new StartSessionCheckCallback(this, username, password, applicationContext));
	  }
	}

	final void proceedToNextScreen() {
		// Reached with the access code entered, or when none is asked for.
		SessionService.setPinVerified(true);
		// Users who did not choose to stay logged in are logged out before the stored credentials
		// are read below.
		if (!ToonSettings.remember())
			StartActivity.logoutUser(this);

		if (!ToonSettings.isTourDone()) {
			final Intent intent = new Intent(StartActivity.this,
					EmptyActivity.class);
			intent.putExtra("start_main_when_done", true);
			intent.putExtra("fragment_name", "fragment_tour");
			startActivityDelayed(intent);
		} else {
			final String password = ToonSettings.getHashedPassword();
			final String username = ToonSettings.getUsername();
			// This remember flag is the notification setting, not stay-logged-in; when it is on,
			// the daily alarm is rescheduled at the stored notification time.
			final Boolean remember = ToonSettings.getNotificationIsOn();

			if (remember) {
				AlarmHelper.scheduleDailyAlarm(this, ToonSettings.getNotificationTime());
			}

			loginPending = false;
			// A stored username leads to a session restore with rememberMe false; without one, the
			// login screen opens.
			if (!TextUtils.isEmpty(username)) {
				connectToService(this, username, password, false);
			} else
				launchLogin();
		}
	}

	final void launchLogin() {
		startActivityForResult(new Intent(this, LoginActivity.class), 0);
		DeviceUtils.applySlideRightTransition(this);
	}

	/**
	 * With the open API on, the password is not sent: the session path runs with an empty password
	 * and rememberMe true. Otherwise SessionService.login runs and StartLoginCallback continues.
	 */
	void loginWithPassword(final String username, final String password) {
	  if(ToonFeatures.isOpenApiEnabled()){
      connectToService(this, username, "", true);
	  } else {
	    final Context applicationContext = this;
	    SessionService.login(applicationContext, username, password, true, new StartLoginCallback(this));
	  }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the custom login activity returns, show the agreement selector
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// Reset the agreement which was loaded
				final UserModel user = SessionService.getUser();
				NotificationService.setUserModel(user);
				LoginKpiService.logLoginKpi(user, this);

				ToonStateManager.eraseToonState();
				final EncryptedDataManager manager = EncryptedDataManager
						.getInstance(this);
				manager.clearAllData();

				// Show agreement selector if we got some agreements
				if (user.agreements == null) {
					finish();
					return;
				}
				// The agreement count picks the path: 0 only logs an error and the screen stays, 1
				// is selected directly with remember true, and 2 or more opens
				// SelectAgreementDialog, which answers through onAgreementSelected or onCancelled.
				if (user.agreements.size() == 0) {
					AppLogger.logError("StartActivity", "No agreements returned from server!");
				} else if (user.agreements.size() == 1) {
					onAgreementSelected(user.agreements.get(0), true);
				} else {
					SelectAgreementDialog.newInstance(user.agreements, "", true)
							.show(getFragmentManager(), "dialog_select_agreement");
				}
			}

			if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
	}

	@Override
	public void onAgreementSelected(Agreement agreement, boolean remember) {
		final DialogInterface.OnClickListener dismissListener = new StartDismissListener(
				this);

		// Must have the correct display version to continue
		if (checkDisplaySoftwareVersion(this,
				agreement.displaySoftwareVersion, dismissListener)) {
			// The id is saved before connecting because connectSelectedAgreement reads the
			// selection back from ToonSettings.
			ToonSettings.setSelectedAgreementId(agreement.agreementId, remember);
			connectSelectedAgreement();
		}
	}

	@Override
	public void onCancelled() {
		// Both branches open LoginActivity for request 0; after a StartLoginCallback login, it
		// goes through startActivityDelayed(null).
		if (!loginPending) {
			startActivityForResult(new Intent(StartActivity.this,
					LoginActivity.class), 0);
			DeviceUtils.applySlideRightTransition(StartActivity.this);
		} else
			startActivityDelayed((Intent) null);
	}

	final void connectSelectedAgreement() {
		// These runnables become the retry and cancel actions of the error dialog, both in the
		// catch below and in StartAgreementCallback.
		final Runnable continueRunnable = new StartContinueRunnable(this);
		final Runnable launchRunnable = new StartLaunchRunnable(this);

		AppLogger.logDebug("StartActivity", "Start call, StartActivity");
		try {
			final UserModel model = SessionService.requireUser();
			final Agreement agreement = model.getAgreementByID(ToonSettings
					.getSelectedAgreementId());

			if (agreement != null) {
				SessionService.setAgreement(this, agreement.agreementId,
						agreement.agreementIdChecksum,
						agreement.displayCommonName, 
						new StartAgreementCallback(this, agreement, continueRunnable, launchRunnable),
						false);
			}
		} catch (NotAuthenticatedException e) {
			AppLogger.logError("StartActivity", "Unable to start: " + e.getMessage());
			if (!isFinishing()) {
				NetworkErrorDialog.show(this, e.getMessage(), e.getMessage(), continueRunnable, launchRunnable);
			}
		}
	}

	/**
	 * A null intent opens LoginActivity at once. Any other intent waits until 1500 ms after
	 * onCreate: called 400 ms in, timeoutDiff is 1100 and a StartIntentRunnable is posted on the
	 * main looper with that delay. Called at 1500 ms or later, it starts the intent now, applies
	 * the slide transition and finishes this activity.
	 */
	public void startActivityDelayed(Intent intent) {
		if (intent == null) {
			startActivityForResult(new Intent(StartActivity.this,
					LoginActivity.class), 0);
			DeviceUtils.applySlideRightTransition(StartActivity.this);
		} else {
			final long timeoutDiff = startTime + 1500 - System.currentTimeMillis();
			if (timeoutDiff > 0)
				new Handler(Looper.getMainLooper()).postDelayed(new StartIntentRunnable(StartActivity.this,
						intent), timeoutDiff);
			else {
				startActivity(intent);
				DeviceUtils.applySlideRightTransition(StartActivity.this);
				finish();
			}
		}
	}

	public static void logoutUser(final Context context) {
		ToonSettings.logout(context);
	}

	/**
	 * Only the brand whose app_name resource matches the literal below is checked; every other
	 * build returns true. The text after the last slash is split on dots and scored major*1000 +
	 * minor*100, and 2700 or more passes. For example, 'fw/2.9.3' scores 2900 and passes, while
	 * '2.6' scores 2600 and gets the error dialog and false.
	 */
	public static boolean checkDisplaySoftwareVersion(Context context,
			String displaySoftwareVersion,
			DialogInterface.OnClickListener dismissListener) {
		final boolean result;
		if (!"Brightgrid".equals(context.getString(R.string.app_name))) {
			// Skip this version check for other brands
			result = true;
		} else {
			// Check the version of the display
			int slash = displaySoftwareVersion.lastIndexOf('/');
			if (slash != -1) {
				displaySoftwareVersion = displaySoftwareVersion
						.substring(slash + 1);
			}

			// Parse the display software version
			String[] versionParts = displaySoftwareVersion.split("\\.");

			// Parse version parts, if they are set
			int version = 0;
			// A part that fails to parse is only logged and the score stays as reached: '3.x'
			// scores 3000 and passes, while 'x.9' stays at 0 and fails.
			try {
				if (versionParts.length > 0)
					version += Integer.parseInt(versionParts[0]) * 1000;
				if (versionParts.length > 1)
					version += Integer.parseInt(versionParts[1]) * 100;
			} catch (Exception e) {
				AppLogger.logError("StartActivity", 
						"Unable to parse software version of display.");
			}

			if (version >= 2700) {
				result = true;
			} else {
				// Show an error message and prevent logging in
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle(R.string.error_wrong_display_software_title);
				builder.setMessage(R.string.error_wrong_display_software_message);
				builder.setNeutralButton(R.string.general_button_ok,
						dismissListener);
				builder.show();

				result = false;
			}
		}

		return result;
	}
}
