/*
 * Shows a full-screen, undimmed PIN pad and checks a four-digit access code against the stored
 * one. Ten digit buttons and a delete button share one PinButtonClickListener. It edits the shared
 * `code` field and calls updateAsterisks after every press. On the fourth digit it compares the
 * code with the stored one and, after 250 ms, either reports onChanged and dismisses or clears the
 * code. The hosting activity must implement AccessCodeListener. Acceptance, the back key and a
 * confirmed reset each notify it, while cancelling finishes the activity.
 */
package nl.seldavan.toon.android.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import nl.seldavan.apps.toonopafstand.R;

/**
 * Access code dialog
 * 
 */
public class AccessCodeDialog extends DialogFragment {

    // Entered code, default empty
    String code = "";
    // Listener notified of the dialog's outcome
    AccessCodeListener listener;

    // Four asterisks reflecting the length of the entered code
    private ImageView asteriskOne;
    private ImageView asteriskTwo;
    private ImageView asteriskThree;
    private ImageView asteriskFour;

    /**
     * Opens a confirmation dialog that wipes the stored code when the user confirms.
     */
    private View.OnClickListener resetClickListener = new ResetClickListener(this);
    /**
     * One instance serves all ten digits and delete. It tells delete apart by comparing the
     * clicked view with deleteButton.
     */
    private View.OnClickListener pinClickListener = new PinButtonClickListener(this);
    /**
     * Kept as a field so the shared click listener can recognise delete by reference. Digit views
     * are cast to Button to read their text.
     */
    View deleteButton;

    public static AccessCodeDialog newInstance() {
        AccessCodeDialog dialog = new AccessCodeDialog();
        // STYLE_NO_FRAME drops the dialog frame so the inflated layout fills the window by itself.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Zero dimming works together with clearing FLAG_DIM_BEHIND in onCreateView, so the screen
        // behind stays undarkened.
        getDialog().getWindow().setDimAmount(0.0f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside cannot close the PIN pad. Closing goes through the back-key listener, a
        // reset, or acceptance.
        getDialog().setCanceledOnTouchOutside(false);

        // Inflated without a parent; the DialogFragment installs the returned view as the dialog
        // content.
        View view = inflater.inflate(R.layout.dialog_access_code, null);

        // Handle the back key
        getDialog().setOnKeyListener(new AccessCodeKeyListener(this));

        // Get the buttons
        Button pinOne = (Button) view.findViewById(R.id.pin_button_one);
        Button pinTwo = (Button) view.findViewById(R.id.pin_button_two);
        Button pinThree = (Button) view.findViewById(R.id.pin_button_three);
        Button pinFour = (Button) view.findViewById(R.id.pin_button_four);
        Button pinFive = (Button) view.findViewById(R.id.pin_button_five);
        Button pinSix = (Button) view.findViewById(R.id.pin_button_six);
        Button pinSeven = (Button) view.findViewById(R.id.pin_button_seven);
        Button pinEight = (Button) view.findViewById(R.id.pin_button_eight);
        Button pinNine = (Button) view.findViewById(R.id.pin_button_nine);
        Button pinZero = (Button) view.findViewById(R.id.pin_button_zero);
        // Fetched as a plain View because only its identity matters. The PIN listener never reads
        // text from it.
        deleteButton = view.findViewById(R.id.pin_button_delete);

        // Get the number buttons and hook up the click listener
        pinOne.setOnClickListener(pinClickListener);
        pinTwo.setOnClickListener(pinClickListener);
        pinThree.setOnClickListener(pinClickListener);
        pinFour.setOnClickListener(pinClickListener);
        pinFive.setOnClickListener(pinClickListener);
        pinSix.setOnClickListener(pinClickListener);
        pinSeven.setOnClickListener(pinClickListener);
        pinEight.setOnClickListener(pinClickListener);
        pinNine.setOnClickListener(pinClickListener);
        pinZero.setOnClickListener(pinClickListener);
        // Delete shares the digit listener, which removes the last character instead of appending
        // one.
        deleteButton.setOnClickListener(pinClickListener);

        // Init asterisks
        asteriskOne = (ImageView) view.findViewById(R.id.pin_asterisk_one);
        asteriskTwo = (ImageView) view.findViewById(R.id.pin_asterisk_two);
        asteriskThree = (ImageView) view.findViewById(R.id.pin_asterisk_three);
        asteriskFour = (ImageView) view.findViewById(R.id.pin_asterisk_four);
        // Must follow the four lookups above because updateAsterisks dereferences all four views.
        // This first call shows the empty code with the first slot highlighted.
        updateAsterisks();

        // Set the retrieve access code button listener
        View retrieve = view.findViewById(R.id.accesscode_retrieve);
        // The retrieve view opens the reset confirmation instead of entering a digit.
        retrieve.setOnClickListener(resetClickListener);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if the given activity implements the correct interface, if not,
        // throw exception
        try {
            // The activity becomes the only receiver of onChanged, onCodeReset and
            // onDialogDismissed. An activity that does not implement AccessCodeListener makes
            // attachment fail with a ClassCastException naming it.
            this.listener = (AccessCodeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDialogFinishedListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling leaves the user without a verified code, so the hosting activity is closed as
        // well.
        getActivity().finish();
    }

    /**
     * Update which asterisks are colored, to reflect the length of the entered
     * code
     */
    final void updateAsterisks() {
        // Reset the asterisks
        asteriskOne.setImageResource(0);
        // Every call blanks all four slots first, so shrinking the code after a delete clears
        // stars that are no longer needed.
        asteriskTwo.setImageResource(0);
        asteriskThree.setImageResource(0);
        asteriskFour.setImageResource(0);
        setBackgroundKeepPadding(asteriskOne, R.drawable.asterisk_background);
        setBackgroundKeepPadding(asteriskTwo, R.drawable.asterisk_background);
        setBackgroundKeepPadding(asteriskThree, R.drawable.asterisk_background);
        setBackgroundKeepPadding(asteriskFour, R.drawable.asterisk_background);

        // Color the ones that need coloring
        switch (code.length()) {
        // Cases fall through on purpose: a length of 3 enters at case 3 and stars slots three, two
        // and one. A length of 0 or more than 4 stars nothing.
        case 4:
            asteriskFour.setImageResource(R.drawable.icon_star);
            //$FALL-THROUGH$
        case 3:
            asteriskThree.setImageResource(R.drawable.icon_star);
            //$FALL-THROUGH$
        case 2:
            asteriskTwo.setImageResource(R.drawable.icon_star);
            //$FALL-THROUGH$
        case 1:
            asteriskOne.setImageResource(R.drawable.icon_star);
        }

        // Highlight the position of the next digit
        switch (code.length()) {
        // Marks the slot the next digit will fill. At length 4 no slot is highlighted because no
        // digit can be added.
        case 0:
            setBackgroundKeepPadding(asteriskOne, R.drawable.asterisk_background_selected);
            break;
        case 1:
            setBackgroundKeepPadding(asteriskTwo, R.drawable.asterisk_background_selected);
            break;
        case 2:
            setBackgroundKeepPadding(asteriskThree, R.drawable.asterisk_background_selected);
            break;
        case 3:
            setBackgroundKeepPadding(asteriskFour, R.drawable.asterisk_background_selected);
            break;
        }
    }

    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding. The
     * four paddings are read first and restored afterwards so the star keeps its position.
     */
    private static void setBackgroundKeepPadding(final View v, final int background) {
        final int paddingTop = v.getPaddingTop();
        final int paddingLeft = v.getPaddingLeft();
        final int paddingRight = v.getPaddingRight();
        final int paddingBottom = v.getPaddingBottom();
        v.setBackgroundResource(background);
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
