package nl.seldavan.toon.android.newservice;

import android.content.Context;

import org.json.JSONObject;

import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;

/**
 * Subclass this callback and implement the {@link #onSuccess(JSONObject)} method. Optionally
 * override {@link #showError(ServiceError, Context)} to handle service errors; by default a
 * network error dialog is shown.
 */
public abstract class JsonObjectCallback {

    public void showError(final ServiceError err, final Context context) {
        NetworkErrorDialog.show(context, err.title, err.message, null, null);
    }


    /**
     * With the open API disabled, only bodies whose "success" field is true reach this method.
     */
    protected abstract void onSuccess(JSONObject result);


    /**
     * Called last, both after a delivered response and after ServiceErrorListener shows an error.
     */
    public void onFinish() {
        // either override or do nothing.
    }

}
