package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response from a JSON object.
 */
class JsonObjectRequest extends com.a.a.a.w {

    final LoadingCallback loadingCallback;
    final Map headers;
    final Context context;
    final BaseApiService service;
    final String tag;
    final JsonObjectCallback resultCallback;


    JsonObjectRequest(
        final BaseApiService service, final int method,
        final String url,
        final JSONObject jsonRequest,
        final com.a.a.aa listener,
        final com.a.a.z errorListener,
        final Map headers,
        final LoadingCallback resultCallbackRef,
        final String tag,
        final JsonObjectCallback jsonObjectCallback,
        final Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.service = service;
        this.headers = headers;
        this.loadingCallback = resultCallbackRef;
        this.tag = tag;
        this.resultCallback = jsonObjectCallback;
        this.context = context;
    }


    /**
     * Casts the parsed result and hands it to deliverObject.
     */
    @Override
    protected void b(final Object response) {
        deliverObject((JSONObject) response);
    }


    /**
     * Returns the headers given at construction, which may be null.
     */
    @Override
    protected Map<String, String> p() {
        return headers;
    }


    /**
     * Charset and JSON failures are wrapped and returned as an error result instead of being
     * thrown.
     */
    @Override
    protected com.a.a.y<JSONObject> a(final com.a.a.n response) {
        com.a.a.y<JSONObject> r;
        try {
            final String jsonString =
                new String(response.b, com.a.a.a.j.a(response.c));
            // Unlike the array request, an empty body is not special-cased: parsing an empty
            // string throws JSONException and so yields an error result.
            r =
                com.a.a.y.a(new JSONObject(jsonString),
                    com.a.a.a.j.a(response));
        }
        catch( final UnsupportedEncodingException e ) {
            r = com.a.a.y.a(new com.a.a.p(e));
        }
        catch( final com.google.a.ae e ) {
            r = com.a.a.y.a(new com.a.a.p(e));
        }
        catch( final JSONException je ) {
            r = com.a.a.y.a(new com.a.a.p(je));
        }
        return r;
    }


    /**
     * Delivers the JSONObject with additional treatment, such as invoking the result callback and
     * callbacks for deliverResponse.
     *
     * @param response
     *            the response to be delivered.
     */
    protected void deliverObject(final JSONObject response) {

        // The loading end is reported before the result callback runs, and only when both the
        // loading callback and the tag are set.
        if( loadingCallback != null && tag != null )
            loadingCallback.onRequestEnd(tag);

        if( resultCallback != null )
            try {
                // With the open API disabled, the body must carry a boolean "success" field. A
                // false value is shown as an error, and a missing field goes to the JSONException
                // branch. With the open API enabled, any parsed object counts as success.
                if( !ToonFeatures.isOpenApiEnabled() && !response.getBoolean("success") ) {
                    resultCallback
                        .showError(new ServiceError(response), context);
                }
                else {
                    resultCallback.onSuccess(response);
                }
            }
            catch( final JSONException e ) {
                resultCallback
                    .showError(
                        new ServiceError(
                            "Unexpected response received: " + e.getMessage()),
                        context);
            }
            finally {
                // onFinish runs last, after either onSuccess or showError, even if they throw.
                resultCallback.onFinish();
            }
    }
}
