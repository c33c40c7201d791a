/*
 * Runs a four-digit keypad through STEP_CURRENT, STEP_NEW and STEP_CONFIRM. The digit, delete and
 * reset buttons get listener objects that hold this activity. The toolbar next action is enabled
 * only with exactly four digits, and onOptionsItemSelected checks the entry for the current step,
 * moves the step on and clears the entry. Only a confirmation that matches the code entered in
 * STEP_NEW is stored.
 */
package nl.seldavan.toon.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;

/**
 * Sets or changes the access code. Step 1 (extra access_code_step) first asks for the current
 * code; step 2 asks for the new code, then for it once more to confirm. A confirmed code is
 * stored, switched on, and the screen answers RESULT_OK.
 */
public class AccessCodeActivity extends ActivityBase {

    private static final int STEP_CURRENT = 1;
    private static final int STEP_NEW = 2;
    /**
     * Reached only from STEP_NEW, where newCode has just been set.
     */
    private static final int STEP_CONFIRM = 3;

    /**
     * The digits typed so far in the current step; it is emptied after each handled next action.
     */
    String enteredCode = "";
    View deleteButton;
    private int step;
    /**
     * Set in STEP_NEW and compared with the entry in STEP_CONFIRM.
     */
    private String newCode;
    private TextView titleView;
    private ImageView[] asterisks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_code);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_access_code_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new AccessCodeBackClickListener(this));

        titleView = (TextView) findViewById(R.id.activity_access_code_title);
        asterisks = new ImageView[]{(ImageView) findViewById(R.id.pin_asterisk_one), (ImageView) findViewById(R.id.pin_asterisk_two),
                (ImageView) findViewById(R.id.pin_asterisk_three), (ImageView) findViewById(R.id.pin_asterisk_four)};

        View.OnClickListener digitListener = new AccessCodeDigitListener(this);
        for (int id : new int[]{R.id.pin_button_zero, R.id.pin_button_one, R.id.pin_button_two, R.id.pin_button_three,
                R.id.pin_button_four, R.id.pin_button_five, R.id.pin_button_six, R.id.pin_button_seven,
                R.id.pin_button_eight, R.id.pin_button_nine}) {
            findViewById(id).setOnClickListener(digitListener);
        }
        deleteButton = findViewById(R.id.pin_button_delete);
        deleteButton.setOnClickListener(new AccessCodeBackspaceListener(this));
        findViewById(R.id.accesscode_retrieve).setOnClickListener(new AccessCodeResetListener(this));

        // Without the extra, the screen starts at STEP_NEW and skips the check of the current
        // code.
        step = getIntent().getIntExtra("access_code_step", STEP_NEW);
        refreshAsterisks();
    }

    /**
     * Static and package-visible so a listener that holds the activity can add a digit. It does
     * not refresh the asterisks and does not check the length; an entry longer than four keeps
     * next disabled.
     */
    static void appendDigit(AccessCodeActivity activity, String digit) {
        activity.enteredCode += digit;
    }

    /**
     * Shows as many asterisks as digits entered, and the question of the current step.
     */
    void refreshAsterisks() {
        for (int i = 0; i < asterisks.length; i++) {
            // Example: with two digits entered, asterisks 0 and 1 show the selected image and 2
            // and 3 the plain one.
            asterisks[i].setImageResource(i < enteredCode.length() ? R.drawable.asterisk_background_selected : R.drawable.asterisk_background);
        }
        titleView.setText(step == STEP_CURRENT ? R.string.accesscode_step_current
                : step == STEP_NEW ? R.string.accesscode_step_new : R.string.accesscode_step_confirm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.access_code_actions, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-run after invalidateOptionsMenu, so next turns on only at exactly four digits.
        menu.findItem(R.id.action_access_code_next).setEnabled(enteredCode.length() == 4);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, and next with any length other than four, go to the default handling.
        if (item.getItemId() != R.id.action_access_code_next || enteredCode.length() != 4) {
            return super.onOptionsItemSelected(item);
        }
        if (step == STEP_CURRENT) {
            if (enteredCode.equals(ToonSettings.getSecurityCode())) {
                step = STEP_NEW;
            } else {
                Toast.makeText(this, R.string.accesscode_error_incorrect, Toast.LENGTH_SHORT).show();
            }
        } else if (step == STEP_NEW) {
            newCode = enteredCode;
            step = STEP_CONFIRM;
        } else if (enteredCode.equals(newCode)) {
            ToonSettings.setSecurityCode(newCode);
            ToonSettings.setSecurityCodeActive(true);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.accesscode_error_mismatch, Toast.LENGTH_SHORT).show();
            // A mismatch goes back to STEP_NEW, so both the new code and its confirmation must be
            // entered again.
            step = STEP_NEW;
        }
        // Runs after every handled next, the finishing case included, so each step starts from an
        // empty entry and the menu re-checks the length.
        enteredCode = "";
        refreshAsterisks();
        invalidateOptionsMenu();
        return true;
    }
}
