package nl.seldavan.toon.android.newservice;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.pojos.net.Agreement;

import org.json.JSONArray;

public abstract class AgreementsCallback extends JsonArrayCallback {
    /**
     * Starts empty, so a null first response still stores an empty list.
     */
    private List<Agreement> agreements = new ArrayList<Agreement>();


    @Override
    protected final void onSuccess(final JSONArray result) {
        // The result is null when the response body is empty.
        if( result != null )
            try {
                // On a parse failure the previous list is kept and the error is only printed.
                agreements = JsonModel.mGson.fromJson(
                    result.toString(),
                    new AgreementListType(this).getType());
            }
            catch( final Exception e ) {
                e.printStackTrace();
            }

        // currentUser must be non-null. Its agreements are replaced before onAgreementsLoaded
        // runs.
        SessionService.currentUser.agreements = agreements;
        onAgreementsLoaded();
    }


    /**
     * Called after the agreements of the current user have been updated.
     */
    public abstract void onAgreementsLoaded();
}
