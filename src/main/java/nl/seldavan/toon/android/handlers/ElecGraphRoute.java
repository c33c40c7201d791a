/*
 * Serves electricity graph data. It parses fromTime and toTime as integers and forwards them with
 * the raw interval to buildElecGraph, which writes pk and op pairs per interval step under the
 * interval's name.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class ElecGraphRoute implements Route {

    final GraphDataGenerator handler;

    ElecGraphRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildElecGraph(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request)),
                handler.getParam("interval", request)
        ).toString();
    }
}
