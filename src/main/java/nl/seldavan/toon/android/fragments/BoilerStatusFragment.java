/*
 * Shows the boiler's state: a connection or configuration problem, a detailed boiler error with
 * follow-up advice and code, a generic error when detailed data is not ready, or an OK message.
 * updateBoilerStatus rebuilds the same views on each resume and on every BoilerChangedEvent or
 * ThermostatInfoHolder received while registered on the app event bus, from onResume to onPause. A
 * one-time notice appears when the device language is not Dutch, remembered by a flag in the app
 * preferences.
 */
package nl.seldavan.toon.android.fragments;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.events.ThermostatInfoHolder;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.BoilerChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.BoilerErrorInfo;
import nl.seldavan.toon.android.newservice.pojos.ThermostatInfo;

public class BoilerStatusFragment extends Fragment {

    private TextView followUpTitleView;

    private TextView followUpTextView;

    private TextView errorTitleView;

    private TextView errorTextView;

    private TextView errorCodeView;

    private ImageView boilerStateImage;

    private ImageView priorityImage;

    private LinearLayout errorLayout;

    private View rootView;

    /**
     * Used only for its display language name, which is compared with the device language.
     */
    Locale dutchLocale = new Locale("nl");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the boiler view
        rootView = inflater.inflate(R.layout.fragment_boiler, container, false);

        // Find text view components
        followUpTitleView = (TextView) rootView.findViewById(R.id.textViewFollowUpTitle);
        followUpTextView = (TextView) rootView.findViewById(R.id.textViewFollowUpText);
        errorTitleView = (TextView) rootView.findViewById(R.id.textViewErrorTitle);
        errorTextView = (TextView) rootView.findViewById(R.id.textViewErrorText);
        errorCodeView = (TextView) rootView.findViewById(R.id.textViewErrorCode);
        boilerStateImage = (ImageView) rootView.findViewById(R.id.imageViewBoilerState);
        priorityImage = (ImageView) rootView.findViewById(R.id.imageViewBoilerErrorPriority);
        errorLayout = (LinearLayout) rootView.findViewById( R.id.linearLayoutError );

        // Show popup once if the language is not Dutch
        if(!Locale.getDefault().getDisplayLanguage().toLowerCase().equals(dutchLocale.getDisplayLanguage().toLowerCase()) && !
                                                                                                                                      hasSeenLanguagePopup()) {
            // Both language names are rendered in the default locale and lowercased before
            // comparing; the popup appears only if the preference flag is still false.
            showLanguagePopup();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is brought up to date before registering, so the screen is current even if no
        // event arrives.
        updateBoilerStatus();

        // Register for event bus
        ToonApplication.getInstance().getAppLifecycleListener().register(this);
    }

    @Override
    public void onPause() {
        // Unregister for event bus
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);

        super.onPause();
    }

    /**
     * Both subscribers ignore the event's content and re-run the full update while attached.
     */
    @com.squareup.otto.Subscribe
    public void onBoilerChangedEvent(BoilerChangedEvent boilerChangedEvent) {
        if(isAdded() && boilerChangedEvent != null) {
            updateBoilerStatus();
        }
    }

    @com.squareup.otto.Subscribe
    public void onThermostatInfoChangedEvent(ThermostatInfoHolder holder) {
        if(isAdded() && holder != null){
            updateBoilerStatus();
        }
    }


    /**
     * The thermostat checks run first and the first match returns early: no boiler module, then an
     * OpenTherm communication error flagged as the string "1", then no OpenTherm boiler. Null
     * thermostat info skips them all. If boilerErrorInfo is null too, no view changes.
     */
    private void updateBoilerStatus() {
        ThermostatInfo thermostatInfo = ToonStateManager.getToonState().thermostatInfo;
        if (thermostatInfo != null) {
            // When there is no boiler module, this is the reason
            if(thermostatInfo.boilerModuleConnected == 0) {
                showModuleConnectionError();
                return;
            }

            if(thermostatInfo.otCommError != null && "1".equals(thermostatInfo.otCommError)) {
                showConnectionError();
                return;
            }

            if(thermostatInfo.haveOTBoiler == 0) {
                showOpenThermOffError();
                return;
            }
        }
        // When there is a boiler, check if there is an error
        BoilerErrorInfo  boilerErrorInfo = ToonStateManager.getToonState().boilerErrorInfo;
		// The branches share views, so each one sets gravity, error code visibility and the error
		// layout itself; dropping one of these calls would leave the previous state's value on
		// screen.
		if ( boilerErrorInfo != null ) {

			// Detailed error: texts come from the error info and are left-aligned.
			if(boilerErrorInfo.hasError() && boilerErrorInfo.scDataReady) {
				boilerStateImage.setImageResource(R.drawable.boiler_err);
				errorLayout.setVisibility( View.VISIBLE );
				followUpTitleView.setText(boilerErrorInfo.followUpTitle);
				followUpTextView.setText(boilerErrorInfo.followUpText);
				errorTitleView.setText(boilerErrorInfo.errorTitle);
				errorTextView.setText(boilerErrorInfo.errorText);
				errorTitleView.setGravity(Gravity.LEFT);
				errorTextView.setGravity(Gravity.LEFT);


				priorityImage.setVisibility(View.VISIBLE);
				// URGENT and SERVICE share the headset image, INFO_USER gets the wrench, and any
				// other priority hides the image.
				switch (boilerErrorInfo.priority) {
					case URGENT:
					case SERVICE:
						priorityImage.setImageResource(R.drawable.boiler_headset);
						break;
					case INFO_USER:
						priorityImage.setImageResource(R.drawable.boiler_wrench);
						break;
					default:
						priorityImage.setVisibility(View.GONE);
						break;
				}
				// adding the error code
				errorCodeView.setText(getString(R.string.boiler_error_code_text) + " " + boilerErrorInfo.errorCode);
				errorCodeView.setVisibility(View.VISIBLE);
			} else if(boilerErrorInfo.hasError() && !boilerErrorInfo.scDataReady) {
				boilerStateImage.setImageResource(R.drawable.boiler_err);
				errorLayout.setVisibility( View.GONE );
				errorTitleView.setText(getString(R.string.boiler_no_scdata_error_title));
				errorTextView.setText(getString(R.string.boiler_no_scdata_error_text));
				errorTitleView.setGravity(Gravity.CENTER);
				errorTextView.setGravity(Gravity.CENTER);
				errorCodeView.setVisibility(View.GONE);
			} else {
				// No error: the OK image and centred OK texts.
				boilerStateImage.setImageResource(R.drawable.boiler_ok);
				errorLayout.setVisibility( View.GONE );
				errorTitleView.setText(getString(R.string.boiler_ok_text1));
				errorTextView.setText(getString(R.string.boiler_ok_text2));
				errorTitleView.setGravity(Gravity.CENTER);
				errorTextView.setGravity(Gravity.CENTER);
				errorCodeView.setVisibility(View.GONE);
			}
		}
    }

    /**
     * Like the other two show methods, it hides the error layout and code, sets the error image,
     * and centres a title and text taken from resources.
     */
    private void showConnectionError() {
        errorLayout.setVisibility( View.GONE );
        boilerStateImage.setImageResource(R.drawable.boiler_err);
        errorTitleView.setText(getString(R.string.boiler_connection_error_title));
        errorTextView.setText(getString(R.string.boiler_connection_error_text));
        errorTitleView.setGravity(Gravity.CENTER);
        errorTextView.setGravity(Gravity.CENTER);
        errorCodeView.setVisibility(View.GONE);

    }

    private void showModuleConnectionError() {
        errorLayout.setVisibility( View.GONE );
        boilerStateImage.setImageResource(R.drawable.boiler_err);
        errorTitleView.setText(getString(R.string.module_connection_error_title));
        errorTextView.setText(getString(R.string.module_connection_error_text));
        errorTitleView.setGravity(Gravity.CENTER);
        errorTextView.setGravity(Gravity.CENTER);
        errorCodeView.setVisibility(View.GONE);
    }

    private void showOpenThermOffError() {
        errorLayout.setVisibility( View.GONE );
        boilerStateImage.setImageResource(R.drawable.boiler_err);
        errorTitleView.setText(getString(R.string.boiler_opentherm_off_error_title));
        errorTextView.setText(getString(R.string.boiler_opentherm_off_error_text));
        errorTitleView.setGravity(Gravity.CENTER);
        errorTextView.setGravity(Gravity.CENTER);
        errorCodeView.setVisibility(View.GONE);
    }

    private void showLanguagePopup() {
        AlertDialog.Builder popUpDialog = new AlertDialog.Builder(getActivity());
        popUpDialog.setMessage(getString(R.string.boiler_popup_language));
        popUpDialog.setNeutralButton(R.string.general_button_ok, new LanguagePopupDismissListener(this));
        popUpDialog.show();
        // The flag is written right after show, before the user taps OK, so closing the dialog any
        // other way still counts as seen.
        markLanguagePopupShown();
    }

    private boolean hasSeenLanguagePopup() {
        // Defaults to false, so the popup stays due until markLanguagePopupShown stores true under
        // the same key.
        return ToonApplication.getInstance().getPreferences().getBoolean("language_popup_key", false);
    }

    private void markLanguagePopupShown() {
        SharedPreferences.Editor editor = ToonApplication.getInstance().getPreferences().edit();
        editor.putBoolean("language_popup_key", true);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

}
