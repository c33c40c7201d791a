/*
 * Turns a graph-data response into a sorted list of typed values. GraphDataService.fetchGraph sets
 * scope to the requested period before sending, and onSuccess uses it to pick the matching
 * sub-object under graphData. That object is converted into instances of dataClass, sorted with
 * DateComparator and passed to onGraphLoaded. On error the message is logged and onGraphDone is
 * called instead.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

import nl.seldavan.toon.android.FlavorUtils;
import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.chart.DateComparator;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GraphDataCallback <T extends TimedValue> extends JsonObjectCallback {

  /** The time period of the requested values */
  TimePeriod scope;
  /**
   * Concrete value type to parse into; GraphDataService also reads it to choose the request URL.
   */
  private final Class<T> dataClass;

  protected GraphDataCallback(Class<T> dataClass) {
    super();
    this.dataClass = dataClass;
  }

  /**
   * {@link #scope} must be set before onSuccess is called.
   */
  @Override
  protected void onSuccess(JSONObject jsonObject) {
    // Fails fast when scope is unset, because extractScopeData needs it to choose the right
    // sub-object.
    Assert.assertNotNull("Scope has to be set prior to onSuccess!", scope);

    JSONObject data = extractScopeData(jsonObject, scope);
    List<T> timeValues = TimedValue.arrayFromJsonObject(data, dataClass);

    // Sorted in place, so onGraphLoaded receives values in DateComparator order.
    Collections.sort(timeValues, new DateComparator());

    onGraphLoaded(timeValues);
  }

  @Override
  public void showError(ServiceError error, Context activity) {
    AppLogger.logError(GraphDataService.TAG, "Get graph data response: " + (error.message != null ? error.message : ""));
    FlavorUtils.logMessage("Get graph data response: " + (error.message != null ? error.message : ""));

    // Within this class onGraphDone is called only on this error path, not after onGraphLoaded.
    onGraphDone();
  }

  /**
   * Maps the period to a key under graphData; for example, DAYS reads graphData.days.
   */
  private JSONObject extractScopeData(JSONObject obj, TimePeriod period)
  {
    JSONObject res = null;
    try {
      JSONObject graphData = obj.getJSONObject("graphData");

      switch (period) {
        case HOURS:
          res = graphData.getJSONObject("hours");
          break;
        case DAYS:
          res = graphData.getJSONObject("days");
          break;
        case WEEKS:
          res = graphData.getJSONObject("weeks");
          break;
        case MONTHS:
          res = graphData.getJSONObject("months");
          break;
        case YEARS:
          res = graphData.getJSONObject("years");
          break;
      }
    } catch (JSONException e) {
      // ignore parsing errors
    }

    // Null when graphData or the period's key is missing, or for a period not listed in the
    // switch.
    return res;
  }

  public Class<T> getDataClass() {
    return dataClass;
  }

  public abstract void onGraphLoaded(List<T> values);

  public abstract void onGraphDone();
}
