/*
 * Serves gas graph data. It parses fromTime and toTime as integers and forwards them with the raw
 * interval to buildGasGraph, whose points are bounded by 700 to 800 times the interval's day
 * count.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class GasGraphRoute implements Route {

    final GraphDataGenerator handler;

    GasGraphRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildGasGraph(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request)),
                handler.getParam("interval", request)
        ).toString();
    }
}
