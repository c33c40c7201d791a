/*
 * Sends Volley requests for its subclasses and picks the server they go to. Each request joins the
 * base URL of the current environment, or the local demo URL when demo mode is on, with a relative
 * path. GET parameters become a query string, and the request goes onto the application's shared
 * queue with a tag that can be used to cancel it. When a context is given (and, for get and post,
 * when asked), a progress dialog is created, and it ends the previous dialog of the same instance.
 * The environment index, demo flag and URL map are static, so every subclass shares them.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseApiService {

    /**
     * Starts at 8521; each constructor reloads it from the demo_port integer resource.
     */
    public static int demoPort = 8521;

    /**
     * Simple class name of the concrete subclass, used as the log tag for request URLs.
     */
    private final String tag;
    private static boolean demoMode = false;
    /**
     * Order matters: environmentIndex indexes this array, and getEnvironments drops its last
     * entry, DEMO.
     */
    private static final String[] ENVIRONMENTS = {"TST", "ACC", "PRD", "DEMO"};
    /**
     * Static and filled by each constructor, so it stays empty until the first service object is
     * built, and until then getBaseUrl returns null.
     */
    private static final Map<String, String> baseUrls = new HashMap<>();
    /**
     * Defaults to 2, which selects PRD in ENVIRONMENTS.
     */
    private static int environmentIndex = 2;

    /**
     * Dialog of the latest request from this instance that showed one; it is ended when the next
     * such request starts.
     */
    private LoadingCallback currentDialog;

    /**
     * Puts the same four URLs into the shared map again on every construction of any subclass.
     */
    protected BaseApiService() {
        baseUrls.put("TST", "https://test.api.example/");
        baseUrls.put("ACC", "https://acc.api.example/");
        baseUrls.put("PRD", "https://api.example/");
        baseUrls.put("DEMO", "http://localhost:" + demoPort + "/");
        demoPort = ToonApplication.getInstance().getResources().getInteger(
                R.integer.demo_port);
        this.tag = getClass().getSimpleName();
    }

    /**
     * Returns TST, ACC and PRD as a new list; DEMO is left out because the loop stops one short of
     * the array end.
     */
    public static ArrayList<String> getEnvironments() {
        ArrayList<String> environments = new ArrayList<>();
        for (int i = 0; i < (ENVIRONMENTS.length - 1); i++) {
            environments.add(ENVIRONMENTS[i]);
        }
        return environments;
    }

    /**
     * Builds "?k=v&..." from params in map iteration order, URL-encoding each key and value as
     * UTF-8. Null params give an empty string with no '?', while an empty map gives just "?".
     */
    private String buildQueryString(Map<String, String> params) {
        if (params == null) return "";
        StringBuilder string = new StringBuilder();
        try {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.get(key);
                // A key such as "ids_ARRAY_2" is cut at its first "_ARRAY_" and becomes "ids[]",
                // sent encoded as "ids%5B%5D". Several such keys can therefore share one name.
                if (key.contains("_ARRAY_")) {
                    int postFixIndex = key.indexOf("_ARRAY_");
                    key = key.substring(0, postFixIndex);
                    key += "[]"; // add [] to indicate array for the server side
                }
                // In demo mode, entries with a null value are left out; otherwise they go with an
                // empty value.
                if(! isDemoMode() || value != null) {
                    string.append(URLEncoder.encode(key, "UTF-8"));
                    string.append("=").append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
                }
                if (it.hasNext()) string.append("&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "?" + string.toString();
    }

    /**
     * Shared body of get and post: optional dialog, URL building, request creation, then queueing.
     * The request and its error listener are both given the dialog, event key, callback and
     * context.
     */
    private void doRequest(Context context, String url,HttpMethod method, final Map<String, String> params, Map<String, String> header, String contentEventKey, JsonObjectCallback callback, Object requestTag, boolean showLoadingString){

        LoadingCallback loadingCallback = null;
        // A dialog is built only when a context is given and the caller asks for one; otherwise
        // currentDialog keeps its old value.
        if (showLoadingString && context != null) {
            loadingCallback = new GraphProgressDialog(context);
        }

        if (showLoadingString && context != null) {
            // Ending with a null key makes GraphProgressDialog cancel its show timer and dismiss
            // itself at once if it is showing.
            if (currentDialog != null) currentDialog.onRequestEnd(null);
            currentDialog = loadingCallback;
        }


        String fullUrl = getBaseUrl() + url;

        // logged without the query string, which carries the auth parameters
        Log.d(tag, fullUrl);

        // Only GET puts params in the URL; for other methods they reach only the request object.
        if (method == HttpMethod.GET) {
            fullUrl += buildQueryString(params);
        }

        Request<JSONObject> request = new ToonJsonRequest(this, method.getValue(),
                    fullUrl, new ServiceErrorListener(this, loadingCallback, contentEventKey, callback, context), params, header, loadingCallback, contentEventKey, callback,
                    context);

        // Callers in this package pass "", which still starts the dialog's 300 ms show timer; only
        // a null key skips it.
        if (loadingCallback != null && contentEventKey != null) {
            loadingCallback.onRequestStart(contentEventKey);
        }

        // Volley's DefaultRetryPolicy here means a 240000 ms (four minute) timeout and one retry.
        // The backoff multiplier is 0, so the retry keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(240000, 1, 0.0F));
        request.setShouldCache(false);
        // Allow cancelling requests using this class
        if (requestTag == null) {
            requestTag = ToonApplication.getInstance();
        }
        request.setTag(requestTag);
        ToonApplication.getInstance().getRequestQueue().add(request);
    }

    public void get(Context context, String url, final Map<String, String> params, Map<String, String> header, String contentEventKey, JsonObjectCallback callback, Object requestTag, boolean showLoadingString){
        doRequest(context, url, HttpMethod.GET, params, header, contentEventKey, callback, requestTag, showLoadingString);
    }


    public void post(Context context, String url, final Map<String, String> params, Map<String, String> header, String contentEventKey, JsonObjectCallback callback, Object requestTag, boolean showLoadingString){
        doRequest(context, url, HttpMethod.POST, params, header, contentEventKey, callback, requestTag, showLoadingString);
    }

    public void getArray(Context context, String url, final Map<String, String> params, Map<String, String> header, String contentEventKey, JsonArrayCallback callback, Object requestTag) {
        doArrayRequest(context, url, HttpMethod.GET, params, header, contentEventKey, callback, requestTag);
    }

    /**
     * Same steps as doRequest, but for a JSONArray response, and a dialog is made whenever a
     * context is given; there is no flag to turn it off.
     */
    private void doArrayRequest(Context context, String url,HttpMethod method, final Map<String, String> params, Map<String, String> header, String contentEventKey, JsonArrayCallback callback, Object requestTag){

        LoadingCallback loadingCallback = null;
        if (context != null) {
            loadingCallback = new GraphProgressDialog(context);
        }

        if (context != null) {
            if (currentDialog != null) currentDialog.onRequestEnd(null);
            currentDialog = loadingCallback;
        }


        String fullUrl = getBaseUrl() + url;

        // logged without the query string, which carries the auth parameters
        Log.d(tag, fullUrl);

        if (method == HttpMethod.GET) {
            fullUrl += buildQueryString(params);
        }

        Request<JSONArray> request = new JsonArrayRequest(this, method.getValue(),
                fullUrl, new ErrorListenerForJsonCallback(this, loadingCallback, contentEventKey, callback, context), params, header, loadingCallback, contentEventKey, callback);
        if (loadingCallback != null && contentEventKey != null) {
            loadingCallback.onRequestStart(contentEventKey);
        }

        request.setRetryPolicy(new DefaultRetryPolicy(240000, 1, 0.0F));
        request.setShouldCache(false);
        // Allow cancelling requests using this class
        request.setTag(requestTag == null ? ToonApplication.getInstance() : requestTag);
        ToonApplication.getInstance().getRequestQueue().add(request);
    }

    public void postJson(String url, final Map<String, String> params, Map<String, String> header, JSONObject body, String contentEventKey, JsonObjectCallback callback, Context context) {
        doJsonRequest(url, HttpMethod.POST, params, header, body, contentEventKey, callback, context);
    }

    /**
     * Sends body as the JSON request body. Unlike the other paths, it logs nothing, keeps Volley's
     * default retry policy and always tags the request with the application, so cancelAll covers
     * it. The success listener is NoOpJsonListener, while the callback is passed into the request
     * itself.
     */
    private void doJsonRequest(String url, HttpMethod method, final Map<String, String> params, Map<String, String> header, JSONObject body, String contentEventKey, JsonObjectCallback callback, Context context) {
        LoadingCallback loadingCallback = null;
        if (context != null) {
            loadingCallback = new GraphProgressDialog(context);
        }

        if (context != null) {
            if (currentDialog != null) currentDialog.onRequestEnd(null);
            currentDialog = loadingCallback;
        }


        String fullUrl = getBaseUrl() + url;

        // postJson always passes POST, so this branch does not run from there.
        if (method == HttpMethod.GET) {
            fullUrl += buildQueryString(params);
        }
        com.android.volley.toolbox.JsonObjectRequest request = new JsonObjectRequest(this, method.getValue(),
                fullUrl, body, new NoOpJsonListener(this), new ServiceErrorListener(this, loadingCallback, contentEventKey, callback, context), params, loadingCallback, contentEventKey, callback, context);

        if (loadingCallback != null && contentEventKey != null) {
            loadingCallback.onRequestStart(contentEventKey);
        }

        request.setShouldCache(false);

        request.setTag(ToonApplication.getInstance());
        ToonApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Cancels every queued request tagged with the application object: untagged get, post and
     * getArray calls, and every postJson call. Requests given their own tag are not affected.
     */
    public static void cancelAll() {
        ToonApplication.getInstance().getRequestQueue().cancelAll(ToonApplication.getInstance());
    }

    /**
     * Demo mode overrides the environment index entirely.
     */
    public static final String getBaseUrl() {
        String baseUrl;
        if (isDemoMode()) {
            baseUrl = baseUrls.get("DEMO");
        } else {
            baseUrl = baseUrls.get(ENVIRONMENTS[environmentIndex]);
        }
        return baseUrl;
    }

    /**
     * Takes an index into ENVIRONMENTS, including 3 for DEMO; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String getUrlForEnvironment(int index) {
        return baseUrls.get(ENVIRONMENTS[index]);
    }

    public static int getEnvironmentIndex() {
        return BaseApiService.environmentIndex;
    }

    /**
     * Values outside 0..3 are ignored and leave the index unchanged; 3 selects DEMO, which
     * getEnvironments does not list.
     */
    public static void setEnvironmentIndex(int environmentIndex) {
        if(environmentIndex >= 0 && environmentIndex < ENVIRONMENTS.length) {
            BaseApiService.environmentIndex = environmentIndex;
        }
    }

    public static void setDemoMode(boolean demoMode) {
        BaseApiService.demoMode = demoMode;
    }

    public static boolean isDemoMode() {
        return demoMode;
    }

    /**
     * Indexes 0 to 2 each give the empty string; 3 has no case and gives null.
     */
    public static String getPathPrefix() {
        String prefix = null;
        switch (environmentIndex) {
            case 0:
                prefix = "";
                break;
            case 1:
                prefix = "";
                break;
            case 2:
                prefix = "";
                break;
        }
        return prefix;
    }
}
