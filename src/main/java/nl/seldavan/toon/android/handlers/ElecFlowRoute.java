/*
 * Serves electricity flow data. It parses fromTime and toTime with Integer.valueOf, so a
 * non-numeric value throws NumberFormatException, and it returns buildElecHourlyFlow's JSON as
 * text.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class ElecFlowRoute implements Route {

    final GraphDataGenerator handler;

    ElecFlowRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return handler.buildElecHourlyFlow(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request))
        ).toString();
    }
}
