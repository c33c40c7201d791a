/*
 * Handles login: collects a username and password, rejects blank input, and sends them through
 * SessionService. It uses the token call when the open API feature is on and the plain login call
 * otherwise. The same click handler can instead open the forgot-password or registration page in a
 * browser, open the support screen, or start demo mode with BackendSimulatorService. onCreate sets
 * every view field, so it must run before any click, key or focus callback uses them.
 */
package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.enums.ToonNetworkError;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.services.BackendSimulatorService;
import nl.seldavan.toon.android.utils.DeviceUtils;
import nl.seldavan.toon.android.utils.ToonFeatures;
import nl.seldavan.toon.android.views.CheckableTextView;
import nl.seldavan.toon.android.views.EditTextBackEvent;

public class LoginActivity extends Activity implements View.OnClickListener {


    boolean layoutHandled = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        TextView textView = (TextView) findViewById(R.id.login_text_top_small);
        // The string resource is parsed as HTML, so markup in it is rendered as styled text.
        textView.setText(Html.fromHtml(getResources().getString(R.string.login_text_top_small)));
        // The small top text is shown only when the flavor string equals "seldavan".
        textView.setVisibility(getString(R.string.flavor_seldavan).equals("seldavan") ? View.VISIBLE : View.GONE);

        stayLoggedIn = (CheckableTextView) findViewById(R.id.login_checkbox_stay_logged_in);

        loginButton = findViewById(R.id.login_button_log_in);
        username = (EditTextBackEvent) findViewById(R.id.login_edittext_username);
        // Prefilled with the stored username, so a returning user only has to type the password.
        username.setText(ToonSettings.getUsername());
        username.setOnFocusChangeListener(new UsernameFocusListener(this));
        username.setBackPressedListener(new LoginBackEventListener(this));

        password = (EditTextBackEvent) findViewById(R.id.login_edittext_password);
        password.setOnEditorActionListener(new LoginEditorActionListener(this));
        password.setBackPressedListener(new LoginEditTextBackListener(this));
        password.setOnFocusChangeListener(new PasswordFocusListener(this));

        forgotPasswordButton = findViewById(R.id.login_button_forgot_password);
        noAccountButton = findViewById(R.id.login_button_no_account_yet);
        demoButton = findViewById(R.id.login_button_demo);
        // The demo and support buttons are shown only when their feature flags are on. Hidden
        // buttons keep their click listener but cannot be tapped.
        demoButton.setVisibility(ToonFeatures.isDemo() ? View.VISIBLE : View.GONE);

        supportButton = findViewById(R.id.login_button_support);
        supportButton.setOnClickListener(this);
        supportButton.setVisibility(ToonFeatures.isSupportEnabled() ? View.VISIBLE : View.GONE);


        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        noAccountButton.setOnClickListener(this);
        demoButton.setOnClickListener(this);

        // An endpoint chooser filled from BaseApiService.getEnvironments() and preselected at the
        // index from getEndPoint(). INVISIBLE hides it but keeps its space in the layout, and its
        // selection listener stays attached.
        final Spinner spinner = (Spinner) findViewById(R.id.login_dialog_endpoints);
        final List<String> endpoints = BaseApiService.getEnvironments();
        ArrayAdapter<String> adapter = new LoginDropDownAdapter(this, this, R.layout.buildtype_spinner, endpoints);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(ToonApplication.getInstance().getEndPoint());
        spinner.setVisibility(View.INVISIBLE);

        spinner.setOnItemSelectedListener(new LoginSpinnerListener(this));

        mainLayout = (FrameLayout) findViewById(R.id.login_mainlayout);

        // FOCUS_BEFORE_DESCENDANTS and focusability let the root layout take focus ahead of the
        // text fields. onPause relies on this to pull focus off them.
        mainLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);

            // This listener is called on every layout pass of the view tree, not just once.
            mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LoginKeyboardLayoutListener(this));

    }


    @Override
    protected void onPause() {
        super.onPause();
        mainLayout.requestFocus();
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
    public void onBackPressed() {
        // RESULT_CANCELED is set before super, so a caller that started this screen for a result
        // gets a cancel when the user backs out.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }


    /**
     * Both fields are trimmed only for the check. Input "  " trims to "", which shows the
     * invalid-credentials dialog and sends no request. " bob " passes and is sent untrimmed.
     */
    final void attemptLogin() {
        String uiUsername = username.getText().toString();
        String uiPassword = password.getText().toString();

        if (TextUtils.isEmpty(uiUsername.trim()) || TextUtils.isEmpty(uiPassword.trim())) {
            NetworkErrorDialog.showNetworkError(this, ToonNetworkError.INVALID_CREDENTIALS);
            return;
        }
        // The button is disabled before the request, so a second tap cannot start another login
        // while this one runs.
        loginButton.setEnabled(false);
        login(uiUsername, uiPassword);
    }

    /**
     * Both paths give their callback the username u; the plain login also passes false as its
     * fourth argument.
     */
    final void login(String u, String p) {
        if (ToonFeatures.isOpenApiEnabled()) {
            SessionService.fetchToken(this, u, p, new LoginUserCallback(this, u));
        } else {
            SessionService.login(this, u, p, false, new LoginModelCallback(this, u));
        }
    }

    @Override
    public void onClick(View v) {
        if (loginButton == v) {
            // A real login first stops BackendSimulatorService, which the demo branch starts.
            ToonApplication.getInstance().stopService(new Intent(ToonApplication.getInstance(), BackendSimulatorService.class));
            attemptLogin();

        } else if (forgotPasswordButton == v) {
            // The URL resource is formatted with the API path prefix and the device's language
            // code, for example "nl". The register URL below is built the same way.
            String URL_FORGOT_PASSWORD = getResources().getString(R.string.url_forgot_password, BaseApiService.getPathPrefix(), Locale.getDefault().getLanguage());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_FORGOT_PASSWORD));
            startActivity(intent);
            DeviceUtils.applySlideRightTransition(this);
        } else if (noAccountButton == v) {

            String URL_REGISTER = getResources().getString(R.string.url_register, BaseApiService.getPathPrefix(), Locale.getDefault().getLanguage());
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_REGISTER));
            startActivity(intent2);
            DeviceUtils.applySlideRightTransition(this);
        } else if (supportButton == v) {
            Intent supportIntent = new Intent(this, EmptyActivity.class);
            supportIntent.putExtra("fragment_name", "fragment_support");
            startActivity(supportIntent);
            DeviceUtils.applySlideRightTransition(this);
        } else if (demoButton == v) {
            // The simulator service is started and the demo flag is set before LoginDemoTimer
            // runs. The timer gets 100 both as its long argument and as its int argument.
            startService(new Intent(this, BackendSimulatorService.class));
            BaseApiService.setDemoMode(true);
            int delay = 100;
            long fakeDelay = 100;

            new LoginDemoTimer(this, fakeDelay, delay).start();

        }
    }


    /**
     * These fields are package-private rather than private, so other classes in this package can
     * read and change them.
     */
    EditTextBackEvent username;
    EditTextBackEvent password;
    CheckableTextView stayLoggedIn;

    View loginButton;
    private View forgotPasswordButton;
    private View noAccountButton;
    private View demoButton;
    private View supportButton;
    FrameLayout mainLayout;

    int focusState;
    boolean backPressedFlag = false;

    final Runnable hideKeyboardRunnable = new LoginRetryRunnable(this);

    final Runnable showKeyboardRunnable = new LoginNoopRunnable(this);
}
