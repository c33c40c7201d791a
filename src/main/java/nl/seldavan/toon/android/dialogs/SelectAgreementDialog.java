/*
 * Lets the user pick one of several agreements in a full-screen dialog and optionally remember the
 * choice. newInstance stores the list as Gson JSON together with the preselected ID in the
 * arguments bundle. onCreateView rebuilds the list from there, feeds it to an AgreementAdapter and
 * wires AgreementSelectListener to report the pick. The hosting activity must implement
 * OnAgreementSelectedListener; it may also implement OnSelectionCancelledListener to hear about
 * the back key.
 */
package nl.seldavan.toon.android.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.smokedetectors.AgreementAdapter;

/**
 * Selects an agreement when multiple agreements exist for one user
 * 
 */
public class SelectAgreementDialog extends DialogFragment {

    /**
     * Required receiver of the chosen agreement, set in onAttach. Without it the selection only
     * dismisses the dialog.
     */
    OnAgreementSelectedListener selectListener;
    /**
     * Optional, and stays null unless the activity also implements the cancel interface.
     */
    OnSelectionCancelledListener dismissListener;
    /**
     * Keys shared by newInstance, which writes the arguments, and onCreateView, which reads them.
     */
    private static String argAgreements = "arg_agreements";
    private static String argSelectedAgreementId = "arg_selected_agreement_id";
    private static String argShowBackButton = "arg_show_back_button";

    public static SelectAgreementDialog newInstance(final List<Agreement> agreements, final String selectedAgreementId, final boolean showBackButton) {
        final SelectAgreementDialog fragment = new SelectAgreementDialog();
        final Bundle args = new Bundle();
        // The list is stored as a JSON string because the arguments bundle holds it, and a
        // fragment's arguments outlive recreation of the fragment.
        args.putString(argAgreements, new Gson().toJson(agreements));
        args.putString(argSelectedAgreementId, selectedAgreementId);
        args.putBoolean(argShowBackButton, showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setDimAmount(0.0f);

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Check if the given activity implements the correct interface, or throw
        // exception
        try {
            this.selectListener = (OnAgreementSelectedListener) activity;
        } catch (ClassCastException e) {
            // Attaching to an activity that lacks the selection interface fails at once instead of
            // at the first pick.
            throw new ClassCastException(activity.toString() + " must implement OnDialogFinishedListener");
        }

        // Checked separately because implementing the cancel interface is optional.
        if (activity instanceof OnSelectionCancelledListener) {
            this.dismissListener = (OnSelectionCancelledListener) getActivity();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FEATURE_NO_TITLE is requested before the content is installed, which a window requires.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_select_agreement, null);

        // The TypeToken subclass keeps the List<Agreement> element type that Gson needs; a plain
        // List class would lose it.
        final Type type = new AgreementListType(this).getType();
        // Arguments exist only when the fragment was made through newInstance.
        final List<Agreement> agreements = new Gson().fromJson(getArguments().getString(argAgreements), type);
        final String selectedAgreementId = getArguments().getString(argSelectedAgreementId);

        // The adapter takes an array, so the list is copied into one sized to match. The saved ID
        // tells the adapter which row starts selected.
        final AgreementAdapter adapter = new AgreementAdapter(getActivity(), agreements.toArray(new Agreement[agreements.size()]), selectedAgreementId);

        final ListView agreementList = (ListView) view.findViewById(R.id.dialog_select_agreement_listview);
        agreementList.setAdapter(adapter);
        // The view is handed over so the select listener can read the remember checkbox at
        // selection time.
        adapter.setListener(new AgreementSelectListener(this, adapter, view));

        // Back is handled by a key listener; touches outside the dialog are already ignored.
        getDialog().setOnKeyListener(new SelectAgreementKeyListener(this));

        return view;

    }
}
