package nl.seldavan.toon.android.newservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * A GET or form POST whose response is a JSON object. The params travel as the form body of a
 * POST (a GET has them in its URL already); parsing and delivery are those of JsonObjectRequest.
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
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
        return delivery.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(final JSONObject response) {
        delivery.deliverObject(response);
    }
}
