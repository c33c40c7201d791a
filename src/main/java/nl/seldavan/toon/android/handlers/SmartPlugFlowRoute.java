/*
 * Serves smart-plug flow data. It parses fromTime and toTime as integers and passes the number of
 * devUuid values as the float factor, using 1 when the list is empty. The JSON comes back as a
 * string.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

class SmartPlugFlowRoute implements Route {

    final GraphDataGenerator handler;

    SmartPlugFlowRoute(GraphDataGenerator handler) {
        this.handler = handler;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException {
        return GraphDataGenerator.buildSmartPlugFlow(
                Integer.valueOf(handler.getParam("fromTime", request)),
                Integer.valueOf(handler.getParam("toTime", request)),
                handler.getParamList("devUuid", request).size() > 0 ? handler.getParamList("devUuid", request).size()
                        : 1

        ).toString();
    }
}
