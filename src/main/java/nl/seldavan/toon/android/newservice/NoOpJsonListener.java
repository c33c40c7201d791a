package nl.seldavan.toon.android.newservice;

import org.json.JSONObject;

/**
 * Listener that ignores every successful JSONObject response.
 */
class NoOpJsonListener implements com.a.a.aa<JSONObject> {

    NoOpJsonListener(final BaseApiService service) {
        super();
        this.service = service;
    }

    final BaseApiService service;


    @Override
    public void a(final JSONObject response) {
        // do nothing.
    }
}
