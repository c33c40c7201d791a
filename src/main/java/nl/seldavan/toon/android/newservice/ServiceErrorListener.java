/*
 * A Volley error listener for failed requests. It ends the loading state for the tag, wraps the
 * VolleyError in a ServiceError for the callback's showError, and then calls onFinish.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServiceErrorListener implements Response.ErrorListener {

    final LoadingCallback loadingCallback;
    final String tag;
    final JsonObjectCallback resultCallback;
    final Context context;
    final BaseApiService service;


    ServiceErrorListener(
        final BaseApiService service, final LoadingCallback loadingCallback, final String tag,
        final JsonObjectCallback resultCallback, final Context context) {
        this.service = service;
        this.loadingCallback = loadingCallback;
        this.tag = tag;
        this.resultCallback = resultCallback;
        this.context = context;
    }


    @Override
    public void onErrorResponse(final VolleyError error) {

        if( loadingCallback != null && tag != null )
            loadingCallback.onRequestEnd(tag);

        if( resultCallback != null ) {
            // If showError throws, onFinish is skipped, unlike in the finally blocks of the
            // request classes.
            resultCallback.showError(new ServiceError(error), context);
            resultCallback.onFinish();
        }
    }

}
