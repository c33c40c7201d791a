package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.os.Bundle;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.AccessCodeDialog;
import nl.seldavan.toon.android.dialogs.AccessCodeListener;

/**
 * Asks for the access code when the app comes back to the foreground. The right code answers
 * RESULT_OK; back or a reset answers RESULT_CANCELED, and the caller starts the app again.
 */
public class CheckAccessCodeActivity extends Activity implements AccessCodeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (savedInstanceState == null) {
            AccessCodeDialog.newInstance().show(getFragmentManager(), "dialog_access_code");
        }
    }

    @Override
    public void onChanged() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCodeReset() {
        ToonSettings.logout(this);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDialogDismissed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        onDialogDismissed();
    }
}
