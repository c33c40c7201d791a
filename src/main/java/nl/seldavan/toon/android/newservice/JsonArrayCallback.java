package nl.seldavan.toon.android.newservice;

import android.content.Context;

import org.json.JSONArray;

import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;

/**
 * Subclass this callback and implement the {@link #onSuccess(JSONArray)} method. Optionally
 * override {@link #showError(ServiceError, Context)} to handle service errors; by default a
 * network error dialog is shown.
 */
public abstract class JsonArrayCallback {

    public void showError(final ServiceError err, final Context context) {
        NetworkErrorDialog.show(context, err.title, err.message, null, null);
    }


    /**
     * Receives null when the response body was empty.
     */
    protected abstract void onSuccess(JSONArray result);


    /**
     * JsonArrayRequest calls this after onSuccess, even when onSuccess throws.
     */
    public void onFinish() {
        // either override or do nothing.
    }

}
