/*
 * Serves solar flow data by parsing fromTime and toTime as integers and returning
 * buildSolarHourlyFlow's JSON as text. A toTime of 0 or less makes the series run up to the
 * present.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class SolarFlowRoute implements Route {

    final GraphDataGenerator handler;

    SolarFlowRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildSolarHourlyFlow(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request))
        ).toString();
    }
}
