/*
 * Lists the signed-in user's agreements, read once in the constructor; without a signed-in user
 * the list is empty. Each row shows the street and house number above the postal code and city.
 * Clicking a row calls selectAgreement, which shows a progress dialog, stops the state manager and
 * cancels all pending API requests, then asks SessionService to set the agreement.
 * SetAgreementCallback finishes the switch, either notifying the change listener or offering a
 * retry.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.utils.ProgressDialogFactory;

/**
 * Agreement adapter.
 * Lists the agreements of the current user; clicking one selects it.
 */
public class UserAgreementAdapter extends BaseAdapter {

    /**
     * Package-private because SetAgreementCallback uses it for the error dialog and for encrypted
     * storage.
     */
    final Context context;
    /**
     * Captured once at construction, so later changes to the user's agreements are not picked up.
     * It stays null when no user is signed in.
     */
    private List<Agreement> agreements;
    /**
     * Called by SetAgreementCallback only after a successful switch.
     */
    final AgreementChangeListener changeListener;

    public UserAgreementAdapter(Context context, AgreementChangeListener listener) {
        this.context = context;

        try {
            // A NotAuthenticatedException leaves the list null.
            agreements = SessionService.requireUser().agreements;
        } catch (NotAuthenticatedException ignored) {
        }

        this.changeListener = listener;
    }

    @Override
    public int getCount() {
        // Without a signed-in user the list is empty.
        return agreements != null ? agreements.size() : 0;
    }

    public Agreement getAgreement(int i) {
        // Valid only for i below getCount, which means a user with agreements was found.
        return agreements.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getAgreement(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All rows share one layout, so any recycled view can be reused as is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.agreement_list_item, parent, false);
        }

        TextView street = (TextView) convertView.findViewById(R.id.item_agreement_street_details);
        TextView postal = (TextView) convertView.findViewById(R.id.item_agreement_postal_code_details);

        final Agreement agreement = getAgreement(position);

        street.setText(agreement.street + " " + agreement.houseNumber);
        postal.setText(agreement.postalCode + " " + agreement.city);

        // A fresh listener on each bind makes sure a recycled row selects the agreement now at its
        // position.
        convertView.setOnClickListener(new AgreementClickListener(this, agreement));

        return convertView;
    }

    void selectAgreement(final Agreement agreement) {
        // Show loading dialog
        final ProgressDialog dialog = ProgressDialogFactory.createProgressDialog(context, null);
        dialog.show();

        Runnable onSuccess = new SelectAgreementRunnable(this, agreement);
        Runnable onFailure = new NoOpRunnable(this);

        // Both are stopped before the new agreement is requested, so no state polling or earlier
        // request is still running when the switch is sent.
        ToonStateManager.stop();
        BaseApiService.cancelAll();

        SessionService.setAgreement(null, agreement.agreementId, agreement.agreementIdChecksum, agreement.displayCommonName,
                new SetAgreementCallback(this, agreement, dialog, onSuccess, onFailure), false);
    }
}
