/*
 * Runs a local HTTP server on BaseApiService.demoPort that answers app requests with simulated
 * JSON. The constructor starts listening, then merges the route tables of seven simulator
 * endpoints into one map. serve picks a route by matching the request URI, runs it, and wraps the
 * returned string as a 200 JSON response or a 500 plain-text response. stopEndpoints resets every
 * endpoint but leaves the HTTP server running; its owner stops that separately.
 */
package nl.seldavan.toon.android.services;

import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.seldavan.toon.android.handlers.AuthService;
import nl.seldavan.toon.android.handlers.GraphDataGenerator;
import nl.seldavan.toon.android.handlers.KpiService;
import nl.seldavan.toon.android.handlers.Route;
import nl.seldavan.toon.android.handlers.SimulatorBase;
import nl.seldavan.toon.android.handlers.SmartPlugHandler;
import nl.seldavan.toon.android.handlers.ThermostatSimulator;
import nl.seldavan.toon.android.handlers.TipsDialogSimulator;
import nl.seldavan.toon.android.handlers.ToonSimulator;
import nl.seldavan.toon.android.newservice.BaseApiService;

class BackendSimulatorServer extends NanoHTTPD {

    final BackendSimulatorService service;
    /**
     * Kept so that stopEndpoints can reset the same instances whose handlers were registered.
     */
    private final ArrayList<SimulatorBase> endpoints = new ArrayList<SimulatorBase>();
    /**
     * Route keys from every endpoint; putAll lets an endpoint added later replace an earlier one's
     * route under the same key.
     */
    private final Map<String, Route> handlers = new HashMap<String, Route>();

    public BackendSimulatorServer(BackendSimulatorService service) throws IOException {
        super(BaseApiService.demoPort);
        this.service = service;
        // NanoHTTPD's start(timeout, daemon): sockets time out after 5000 ms, and the listener
        // thread is not a daemon thread.
        start(5000, false);

        Log.d(BackendSimulatorService.class.getSimpleName(), "\nRunning! Point your browers to http://localhost:" + BaseApiService.demoPort + "/ \n");

        endpoints.add(new AuthService());
        endpoints.add(new KpiService());
        endpoints.add(new ToonSimulator());
        endpoints.add(new TipsDialogSimulator());
        endpoints.add(new ThermostatSimulator());
        endpoints.add(new SmartPlugHandler());
        endpoints.add(new GraphDataGenerator());

        for (SimulatorBase endpoint : endpoints) {
            this.handlers.putAll(endpoint.getHandlers());
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response result;
        String response = null;
        String url = session.getUri();
        Route route = null;

        // A key matches if it appears anywhere in the URI, ignoring case; the first hit in HashMap
        // iteration order wins, so with overlapping keys insertion order does not decide which
        // route is used.
        for (Map.Entry<String, Route> handler : handlers.entrySet()) {
            if (url.toLowerCase().contains(handler.getKey().toLowerCase())) {
                route = handler.getValue();
                break;
            }
        }

        try {
            // When no key matched, route is still null, and the call throws; the catch then leaves
            // response null, so the request gets the 500 reply.
            response = route.handle(session);
        } catch (Exception ex) {
            Log.e(BackendSimulatorService.class.getSimpleName(), ex.getMessage(), ex);
        }

        // A null response covers both a failed handler and a handler that returned null.
        if (response != null) {
            result = newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", response);
        } else {
            result = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal error");
        }

        // Handlers read no POST body, so the connection is closed rather than kept alive.
        result.closeConnection(true);
        return result;
    }

    /**
     * Clears simulated state in each endpoint.
     */
    public void stopEndpoints() {
        for (SimulatorBase endpoint : endpoints) {
            endpoint.reset();
        }
    }
}
