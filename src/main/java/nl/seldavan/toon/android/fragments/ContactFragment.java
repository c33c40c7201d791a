/*
 * Shows the support screen and turns its three buttons into outside actions: an email draft, the
 * support forum page and a phone dialer. onCreateView wires all three buttons to onClick and hides
 * the email section when there is no session user. For email, onClick builds the subject and the
 * body from the session user through buildMailBody, which calls getFullName and getPhoneNumbers,
 * and each of these reads the user again through requireUser. In demo mode, or when the forum or
 * call feature is off, a demo alert is shown instead of starting an activity.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.MessageDialogBuilder;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.utils.ToonFeatures;

/**
 * Fragment for displaying contact details.
 */
public class ContactFragment extends Fragment implements View.OnClickListener {

    /**
     * Button views are kept so that onClick can tell by identity which one was tapped; they are
     * set in onCreateView.
     */
    private View sendMessageButton;
    private View customersButton;
    private View callButton;
    private View rootView;

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        sendMessageButton = rootView.findViewById(R.id.contact_contact_send_message_button);
        customersButton = rootView.findViewById(R.id.contact_contact_customers_button);
        callButton = rootView.findViewById(R.id.contact_button_call);
        callButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        customersButton.setOnClickListener(this);

        final View emailSendVisibleView = rootView.findViewById(R.id.contact_contact_send_message_view);
        // The email section is only shown with a session user, since the subject and body are
        // built from that user's client data.
        emailSendVisibleView.setVisibility(SessionService.getUser() == null ? View.GONE : View.VISIBLE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a support KPI sample each time the screen comes to the front.
        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "support");
    }

    @Override
    public void onClick(View v) {
        if (v == sendMessageButton) {

            try {
                // If requireUser throws NotAuthenticatedException, no intent is started and only
                // the stack trace is printed.
                if (ToonStateManager.isDemoMode()) {
                    showDemoAlert();
                } else {
                    LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "support.contact.email");
                    // ACTION_SENDTO with a mailto: data URI is handled by mail apps; the subject
                    // ends with the client number in parentheses, for example "<subject> ( 12345
                    // )".
                    final Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setType("text/html");
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_mail_subject) +
                            " ( " + SessionService.requireUser().seldavanClientNumber + " )");
                    mailIntent.putExtra(Intent.EXTRA_TEXT, buildMailBody());
                    mailIntent.setData(Uri.parse("mailto:" + getResources().getString(R.string.contact_mail_receiver)));
                    startActivity(mailIntent);
                }

            } catch (NotAuthenticatedException e) {
                e.printStackTrace();
            }

        } else if (v == customersButton) {

            // With the forum feature off, the demo alert is shown as a refusal instead of opening
            // the browser.
            if (ToonFeatures.isSupportForumEnabled()) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("https://forum.example"));
                startActivity(myIntent);
            } else {
                showDemoAlert();
            }

        } else if (v == callButton) {

            if (ToonFeatures.isSupportCallEnabled()) {
                // ACTION_DIAL only fills in the number in the dialer; the user still has to start
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(R.string.contact_support_telephone_number)));
                startActivity(intent);
            } else {
                showDemoAlert();
            }

        }
    }


    /**
     * Fills the contact_mail_content format string with, in order, the agreement display name,
     * full name, street plus house number, postal code, city, email, phone numbers and client
     * number. The address fields come from the agreement selected in ToonSettings and stay empty
     * when the user has no agreement with that id. If requireUser throws, the body is the
     * exception message instead.
     */
    private String buildMailBody() {

        String bodyText = "";

        try {
            final UserModel user = SessionService.requireUser();
            final Agreement agreement = user.getAgreementByID(ToonSettings.getSelectedAgreementId());

            String street = "";
            String city = "";
            String zip = "";
            if (agreement != null) {
                street = agreement.street + " " + agreement.houseNumber;
                zip = agreement.postalCode;
                city = agreement.city;
            }

            bodyText = getResources().getString(
                    R.string.contact_mail_content,
                    agreement != null ? agreement.displayCommonName : "",
                    getFullName(),
                    street,
                    zip,
                    city,
                    user.seldavanClientEmailAddress,
                    getPhoneNumbers(),
                    user.seldavanClientNumber
            );

        } catch (NotAuthenticatedException e) {
            bodyText = e.getMessage();
        }

        return (bodyText);
    }

    /**
     * Joins the non-empty first, middle and last names with single spaces and skips null or empty
     * parts, so first "A", an empty middle and last "C" give "A C"; if requireUser throws it
     * returns an empty string.
     */
    @NonNull
    private String getFullName() {
        String fullName = "";

        try {
            final UserModel user = SessionService.requireUser();
            if (user.seldavanClientFirstName != null && !user.seldavanClientFirstName.isEmpty()) {
                fullName = user.seldavanClientFirstName;
            }

            if (user.seldavanClientMiddleName != null && !user.seldavanClientMiddleName.isEmpty()) {
                if (fullName.isEmpty()) {
                    fullName = user.seldavanClientMiddleName;
                } else {
                    fullName += " " + user.seldavanClientMiddleName;
                }
            }

            if (user.seldavanClientLastName != null && !user.seldavanClientLastName.isEmpty()) {
                if (fullName.isEmpty()) {
                    fullName = user.seldavanClientLastName;
                } else {
                    fullName += " " + user.seldavanClientLastName;
                }
            }

        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
        return (fullName);
    }

    /**
     * Returns the landline and mobile numbers joined by " / ", or only the one that is non-empty,
     * so "1" and "2" give "1 / 2"; it is empty when neither is set or when requireUser throws.
     */
    @NonNull
    private String getPhoneNumbers() {
        String phoneNumbers = "";

        try {
            final UserModel user = SessionService.requireUser();
            if (user.seldavanClientPhoneNumber != null && !user.seldavanClientPhoneNumber.isEmpty()) {
                phoneNumbers = user.seldavanClientPhoneNumber;
            } else {
                phoneNumbers = "";
            }

            if (user.seldavanClientMobileNumber != null && !user.seldavanClientMobileNumber.isEmpty()) {
                if (user.seldavanClientMobileNumber != null && !user.seldavanClientMobileNumber.isEmpty()) {
                    if (phoneNumbers.isEmpty()) {
                        phoneNumbers = user.seldavanClientMobileNumber;
                    } else {
                        phoneNumbers += " / " + user.seldavanClientMobileNumber;
                    }
                }
            }

        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }

        return (phoneNumbers);
    }

    /**
     * The home item is consumed here with no further action; all other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A single refusal dialog with one OK button, used for demo mode and for a disabled forum or
     * call feature.
     */
    public void showDemoAlert() {
        MessageDialogBuilder messageBoxBuilder = new MessageDialogBuilder(
                getActivity(),
                getString(R.string.demo_alert_title),
                getString(R.string.demo_support_alert_text),
                R.string.demo_alert_btn_ok);

        messageBoxBuilder.show();
    }
}
