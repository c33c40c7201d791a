/*
 * A Volley request that turns a response body into a JSONArray and passes it to a
 * JsonArrayCallback. parseNetworkResponse runs first and decodes the bytes with the charset named
 * in the headers; an empty body becomes a successful null result, not a parse error. Volley then
 * calls deliverResponse, which casts the result to JSONArray and hands it to deliverArray.
 * deliverArray ends the loading state for the tag, calls onSuccess and then calls onFinish.
 */
package nl.seldavan.toon.android.newservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request for retrieving a {@link JSONArray} response from a JSON array.
 */
class JsonArrayRequest extends Request {

    final LoadingCallback loadingCallback;
    final Map headers;
    final Map params;
    final BaseApiService service;
    final String tag;
    final JsonArrayCallback resultCallback;


    JsonArrayRequest(final BaseApiService service, final int method, final String url,
            final Response.ErrorListener listener, final Map headers, final Map params,
            final LoadingCallback resultCallbackRef, final String tag,
            final JsonArrayCallback jsonArrayCallback) {
        super(method, url, listener);
        this.service = service;
        this.headers = headers;
        this.params = params;
        this.loadingCallback = resultCallbackRef;
        this.tag = tag;
        this.resultCallback = jsonArrayCallback;
    }


    @Override
    protected void deliverResponse(final Object response) {
        deliverArray((JSONArray) response);
    }


    @Override
    protected Map<String, String> getParams() {
        return headers;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params != null ? params : super.getHeaders();
    }


    @Override
    protected Response<JSONArray> parseNetworkResponse(final NetworkResponse response) {
        Response<JSONArray> r;
        try {
            final String jsonString =
                new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // An empty body yields success(null), so callbacks receive null instead of a
            // ParseError; AgreementsCallback checks for that null.
            if( jsonString != null && !jsonString.isEmpty() )
                r =
                    Response.success(new JSONArray(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            else
                r =
                    Response.success(null,
                        HttpHeaderParser.parseCacheHeaders(response));
        }
        catch( final UnsupportedEncodingException e ) {
            // Each decoding failure becomes a Volley ParseError, which Volley sends to the error
            // listener given to the constructor instead of to deliverResponse.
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
     * Delivers the JSONArray with additional treatment, such as invoking the result callback and
     * callbacks for deliverResponse.
     *
     * @param response
     *            the response to be delivered.
     */
    protected void deliverArray(final JSONArray response) {

        // Both a callback and a tag are needed, because the tag names the request that
        // onRequestEnd closes.
        if( loadingCallback != null && tag != null )
            loadingCallback.onRequestEnd(tag);

        if( resultCallback != null )
            try {
                if( response == null )
                    resultCallback.onSuccess(null);
                else
                    resultCallback.onSuccess(response);
            }
            finally {
                // This sits in finally, so onFinish runs even when onSuccess throws.
                resultCallback.onFinish();
            }
    }
}
