/*
 * Contract for turning an HTTP session into a response body string.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;

public interface Route {
    String handle(IHTTPSession request) throws JSONException;
}
