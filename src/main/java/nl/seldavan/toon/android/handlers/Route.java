package nl.seldavan.toon.android.handlers;

import org.json.JSONException;

/**
 * One endpoint handler that returns the complete response body as text.
 */
public interface Route {
    String handle(b.a.a.m request) throws JSONException;
}
