/*
 * Acknowledges each KPI log request with {"success":true}, without reading the request or using
 * the stored KpiService.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class KpiLogRoute implements Route {

    final KpiService service;

    KpiLogRoute(KpiService service) {
        this.service = service;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("success", true);
        return json.toString();
    }
}
