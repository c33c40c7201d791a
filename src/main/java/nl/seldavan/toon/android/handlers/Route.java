package nl.seldavan.toon.android.handlers;

import org.json.JSONException;

/**
 * One endpoint handler that returns the complete response body as text.
 */
public interface Route {
    String handle(fi.iki.elonen.NanoHTTPD.IHTTPSession request) throws JSONException;
}
