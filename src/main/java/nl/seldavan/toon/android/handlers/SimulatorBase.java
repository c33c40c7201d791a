/*
 * Base for simulators that serve HTTP routes: a subclass fills the handlers map from request path
 * to Route, and the server side reads it through getHandlers. The class also provides request
 * parameter lookup, Android string resources via ToonApplication, and random numbers in inclusive
 * ranges.
 */
package nl.seldavan.toon.android.handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import nl.seldavan.toon.android.ToonApplication;

public abstract class SimulatorBase {

    private static Random random = new Random();

    public Map<String, Route> getHandlers() {
        return handlers;
    }

    protected Map<String, Route> handlers = new HashMap<String,Route>();

    public void reset() {
        // For overriding
    }

    protected static String getResourceString(int id) {
        return ToonApplication.getInstance().getString(id);
    }

    /**
     * Returns null when the key is absent, so callers that parse the result must handle null.
     */
    protected String getParam(String key, IHTTPSession request) {
        if (request.getParms().containsKey(key))
        {
            return request.getParms().get(key);
        }

        return null;
    }

    /**
     * The list holds at most one element, because getParms maps each key to a single string.
     */
    protected ArrayList<String> getParamList(String key, IHTTPSession request) {
        ArrayList<String> result = new ArrayList<>();

        if (request.getParms().containsKey(key))
        {
            Object value = request.getParms().get(key);

            result.add((String)value);
        }

        return result;
    }

    // Random numbers

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive: randomInt(1, 3) yields 1, 2 or 3.
        return (int) (Math.random() * (1 + max - min)) + min;
    }

    protected static double randomDouble(int min, int max) {
        // Returns only whole numbers in min..max inclusive, as a double.
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Bounds are truncated to hundredths, so (1.5f, 2.0f) draws 150..200 and returns 1.50..2.00 in
     * steps of 0.01.
     */
    protected static double randomHundredths(float min, float max) {
        int fmin = (int) (min * 100f);
        int fmax = (int) (max * 100f);

        int result = fmin + random.nextInt(fmax - fmin + 1);

        return (double) result / 100f;
    }
}
