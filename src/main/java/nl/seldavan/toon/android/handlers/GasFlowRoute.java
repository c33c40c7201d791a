/*
 * Serves gas flow data. It parses fromTime and toTime as integers and passes them to
 * buildGasHourlyFlow, whose 300-second points form a walk that moves 0.1 per point.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class GasFlowRoute implements Route {

    final GraphDataGenerator handler;

    GasFlowRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildGasHourlyFlow(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request))
        ).toString();
    }

}
