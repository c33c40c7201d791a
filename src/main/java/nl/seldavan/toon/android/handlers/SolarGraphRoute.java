/*
 * Serves solar graph data. It parses fromTime and toTime as integers and passes them with the raw
 * interval, which names the graphData key; a null or empty interval yields the hours series.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class SolarGraphRoute implements Route {

    final GraphDataGenerator handler;

    SolarGraphRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildSolarGraph(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request)),
                handler.getParam("interval", request)
        ).toString();
    }

}
