package nl.seldavan.toon.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Test helper: a local server on the demo port that answers each path containing a key with its
 * text and records every request (path and parameters, form bodies included).
 */
public class RecordingServer extends NanoHTTPD {
    public final Map<String, String> answers = new LinkedHashMap<>();
    public final List<String> paths = new ArrayList<>();
    public final List<Map<String, String>> params = new ArrayList<>();

    public RecordingServer() throws IOException {
        super("127.0.0.1", 8521);
        start(5000, true);
    }

    public RecordingServer answer(String pathPart, String body) {
        answers.put(pathPart, body);
        return this;
    }

    /** The parameters of the last request whose path contains the text, or null. */
    public synchronized Map<String, String> last(String pathPart) {
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (paths.get(i).contains(pathPart)) {
                return params.get(i);
            }
        }
        return null;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> values = new HashMap<>();
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (Exception ignored) {
            // no body
        }
        values.putAll(session.getParms());
        paths.add(session.getUri());
        params.add(values);
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            if (session.getUri().contains(answer.getKey())) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", answer.getValue());
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
    }
}
