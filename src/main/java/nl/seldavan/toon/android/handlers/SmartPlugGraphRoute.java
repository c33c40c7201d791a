/*
 * Serves smart-plug graph data from fromTime, toTime and the raw interval. It passes the count of
 * devUuid values as factor, or 1 when there are none; for example, three devUuid values give a
 * factor of 3.0.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class SmartPlugGraphRoute implements Route {

    final GraphDataGenerator handler;

    SmartPlugGraphRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildSmartPlugGraph(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request)),
                handler.getParam("interval", request),
                handler.getParamList("devUuid", request).size() > 0 ? handler.getParamList("devUuid", request).size()
                        : 1
        ).toString();
    }
}
