package nl.seldavan.toon.android.newservice;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET or form POST whose response is a JSON object. The params travel as the form body of a
 * POST (a GET has them in its URL already); the delivery is that of JsonObjectRequest.
 */
class ToonJsonRequest extends Request<JSONObject> {

    final Map<String, String> params;
    final Map<String, String> headers;
    final JsonObjectRequest delivery;

    ToonJsonRequest(final BaseApiService service, final int method, final String url,
            final Response.ErrorListener errorListener, final Map<String, String> params,
            final Map<String, String> headers, final LoadingCallback loadingCallback, final String tag,
            final JsonObjectCallback callback, final Context context) {
        super(method, url, errorListener);
        this.params = params;
        this.headers = headers;
        this.delivery = new JsonObjectRequest(service, method, url, null, null, errorListener, null,
                loadingCallback, tag, callback, context);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
        try {
            final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (final UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (final JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(final JSONObject response) {
        delivery.deliverObject(response);
    }
}
