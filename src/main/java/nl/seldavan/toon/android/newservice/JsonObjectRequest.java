/*
 * A Volley request that parses a response into a JSONObject and routes it to a JsonObjectCallback.
 * The superclass sends the optional jsonRequest body. parseNetworkResponse decodes the bytes with
 * the charset from the headers, and an empty or malformed body becomes a ParseError for the error
 * listener. deliverResponse forwards to deliverObject, which ends the loading state for the tag
 * and then picks onSuccess or showError. It always ends with onFinish.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response from a JSON object.
 */
class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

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
        final Response.Listener<JSONObject> listener,
        final Response.ErrorListener errorListener,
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
     * Hands the parsed result to deliverObject.
     */
    @Override
    protected void deliverResponse(final JSONObject response) {
        deliverObject(response);
    }


    @Override
    protected Map<String, String> getParams() {
        return headers;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
        Response<JSONObject> r;
        try {
            final String jsonString =
                new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Unlike the array request, an empty body is not treated specially: new JSONObject("")
            // throws JSONException, so it becomes a ParseError.
            r =
                Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch( final UnsupportedEncodingException e ) {
            r = Response.error(new ParseError(e));
        }
        catch( final JsonSyntaxException e ) {
            r = Response.error(new ParseError(e));
        }
        catch( final JSONException je ) {
            r = Response.error(new ParseError(je));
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

        if( loadingCallback != null && tag != null )
            loadingCallback.onRequestEnd(tag);

        if( resultCallback != null )
            try {
                // With the open API off, a body such as {"success": false, ...} is shown as a
                // ServiceError built from that response. With the open API on, the success flag is
                // never read and each parsed object goes to onSuccess.
                if( !ToonFeatures.isOpenApiEnabled() && !response.getBoolean("success") ) {
                    resultCallback
                        .showError(new ServiceError(response), context);
                }
                else {
                    resultCallback.onSuccess(response);
                }
            }
            catch( final JSONException e ) {
                // getBoolean throws when the success key is missing or is not a boolean, so such a
                // body is reported as an unexpected response carrying the JSON error message.
                resultCallback
                    .showError(
                        new ServiceError(
                            "Unexpected response received: " + e.getMessage()),
                        context);
            }
            finally {
                // Runs after every branch, including the JSON error path.
                resultCallback.onFinish();
            }
    }
}
