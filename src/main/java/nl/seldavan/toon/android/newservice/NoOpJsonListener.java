/*
 * A Volley success listener that discards every response, for requests whose results reach their
 * callbacks by another route.
 */
package nl.seldavan.toon.android.newservice;

import com.android.volley.Response;

import org.json.JSONObject;

class NoOpJsonListener implements Response.Listener<JSONObject> {

    NoOpJsonListener(final BaseApiService service) {
        super();
        this.service = service;
    }

    final BaseApiService service;


    @Override
    public void onResponse(final JSONObject response) {
        // do nothing.
    }
}
