/*
 * Volley error listener used for JSON array requests. It ends the caller's loading indicator for
 * the tag, then wraps the VolleyError in a ServiceError and passes it to the result callback.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * ServiceErrorListener for array requests: ends the loading state, then shows the error and
 * finishes the callback.
 */
class ErrorListenerForJsonCallback implements Response.ErrorListener {

    final LoadingCallback loadingCallback;
    final String tag;
    final JsonArrayCallback resultCallback;
    final Context context;
    final BaseApiService service;

    ErrorListenerForJsonCallback(
        final BaseApiService service, final LoadingCallback loadingCallback, final String tag,
        final JsonArrayCallback resultCallback, final Context context) {
        this.service = service;
        this.loadingCallback = loadingCallback;
        this.tag = tag;
        this.resultCallback = resultCallback;
        this.context = context;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // The loading state is only ended when both a loading callback and a tag were given; a
        // request started without a tag has nothing to end.
        if( loadingCallback != null && tag != null )
            loadingCallback.onRequestEnd(tag);

        // showError runs before onFinish, so work done in onFinish sees the error already
        // reported; with no result callback the error reaches nobody.
        if( resultCallback != null ) {
            resultCallback.showError(new ServiceError(error), context);
            resultCallback.onFinish();
        }
    }
}
