/*
 * Requests energy and smart plug graph and flow data, and forwards cached graph reads to a
 * GraphDataRepository. fetchGraphData and fetchFlowData choose a server path from the callback's
 * value class and pass it to fetchGraph. fetchGraph fills in the auth and time parameters, sets
 * the callback's scope and sends a GET. The sync, store and refresh methods use the static
 * repository, so setService must run before any of them.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.cache.HighLowValue;
import nl.seldavan.toon.android.newservice.cache.PlainValue;
import nl.seldavan.toon.android.newservice.cache.ScalarValue;
import nl.seldavan.toon.android.newservice.cache.SimpleValue;
import nl.seldavan.toon.android.newservice.cache.SingleValue;
import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

/**
 * A service for all graph data
 *
 */
public final class GraphDataService extends BaseApiService {

  static final String TAG = GraphDataService.class.getSimpleName();

  /**
   * Static and null until setService is called; the repository methods below fail with a
   * NullPointerException while it is unset.
   */
  private static GraphDataRepository service;

  /**
   * Each path is ServerConfig.basePath plus an endpoint; GAS_GRAPH_URL, for instance, is the one
   * chosen for SimpleValue callbacks.
   */
  private static final String ELEC_GRAPH_URL = ServerConfig.basePath + "client/auth/getElecGraphData";
  private static final String ELEC_FLOW_URL = ServerConfig.basePath + "client/auth/getElecFlowData";
  private static final String GAS_GRAPH_URL = ServerConfig.basePath + "client/auth/getGasGraphData";
  private static final String GAS_FLOW_URL = ServerConfig.basePath + "client/auth/getGasFlowData";
  private static final String DISTRICT_HEAT_GRAPH_URL = ServerConfig.basePath + "client/auth/getDistrictHeatGraphData";
  private static final String SOLAR_GRAPH_URL = ServerConfig.basePath + "client/auth/getSolarGraphData";
  private static final String SOLAR_FLOW_URL = ServerConfig.basePath + "client/auth/getSolarFlowData";
  private static final String SMARTPLUG_GRAPH_URL = ServerConfig.basePath + "client/auth/smartplug/getGraphData";
  private static final String SMARTPLUG_FLOW_URL = ServerConfig.basePath + "client/auth/smartplug/getFlowData";

  private static GraphDataService getInstance() {
    return GraphDataServiceHolder.instance;
  }

  /** Singleton constructor */
  GraphDataService() {}

  /**
   * requestParams is changed in place when supplied, so the caller's map keeps the auth, time and
   * interval entries afterwards.
   */
  private static void fetchGraph(Context context, UserModel user,
      Date begin, Date end, TimePeriod period, String resource, Map<String, String> requestParams,
      GraphDataCallback callback) {
    if (requestParams == null) requestParams = new HashMap<String, String>();

    requestParams.putAll(user.getAuthRequestParameters());

    // Converts milliseconds to whole epoch seconds; a begin of 1,500,000,000,123 ms becomes
    // "1500000000".
    requestParams.put("fromTime", String.valueOf(begin.getTime() / 1000));
    requestParams.put("toTime", String.valueOf(end.getTime() / 1000));

    // smartMeter=true is added only for hourly data, and not for the smart plug flow path.
    if (period == TimePeriod.HOURS && !resource.equals(SMARTPLUG_FLOW_URL)) {
      requestParams.put("smartMeter", "true");
    }

    // Hourly requests send no interval; other periods send the period's toString() value.
    if (period != TimePeriod.HOURS) {
      requestParams.put("interval", period.toString());
    }

    // Set before the request so GraphDataCallback.onSuccess can find the right sub-object and pass
    // its scope assertion.
    callback.scope = period;

    getInstance().get(context, resource, requestParams,
                      user.getAuthHeaderParameters(), "",
                      callback, null, true);
  }

  /**
   * Get chart data for period
   */
  public static void fetchGraphData(Context context, UserModel user,
      Date begin, Date end, Map<String, String> requestParams,
      TimePeriod period, GraphDataCallback callback) {

    String resource = "";
    // The value class decides the endpoint: HighLowValue goes to electricity, SimpleValue to gas,
    // SingleValue to solar, ScalarValue to district heat and PlainValue to the smart plug. Any
    // other class leaves resource empty.
    if (callback.getDataClass().equals(HighLowValue.class)) {
      resource = ELEC_GRAPH_URL;
    } else if (callback.getDataClass().equals(SimpleValue.class)) {
      resource = GAS_GRAPH_URL;
    } else if (callback.getDataClass().equals(SingleValue.class)) {
      resource = SOLAR_GRAPH_URL;
    } else if (callback.getDataClass().equals(ScalarValue.class)) {
      resource = DISTRICT_HEAT_GRAPH_URL;
    } else if (callback.getDataClass().equals(PlainValue.class)) {
      resource = SMARTPLUG_GRAPH_URL;
    }

    GraphDataService.fetchGraph(context, user, begin, end, period, resource,
            requestParams, callback);
  }

  public static void fetchFlowData(Context context, UserModel user,
      Date begin, Date end, Map<String, String> requestParams,
      TimePeriod period, GraphDataCallback callback) {

    String resource = "";
    // Same mapping as for graph data, except that ScalarValue has no flow path, so like any
    // unmatched class it leaves resource empty.
    if (callback.getDataClass().equals(HighLowValue.class)) {
      resource = ELEC_FLOW_URL;
    } else if (callback.getDataClass().equals(SimpleValue.class)) {
      resource = GAS_FLOW_URL;
    } else if (callback.getDataClass().equals(SingleValue.class)) {
      resource = SOLAR_FLOW_URL;
    } else if (callback.getDataClass().equals(PlainValue.class)) {
      resource = SMARTPLUG_FLOW_URL;
    }

    fetchGraph(context, user, begin, end, period, resource, requestParams,
            callback);
  }

  /**
   * Delegates to the repository set with setService.
   */
  public static <T extends TimedValue> List<T> getGraphDataSync(Date begin,
      Date end, TimePeriod period,
      Map<String, String> requestParams,
      Class<T> dataClass) {
    // The static field is read through the instance expression; it is the same repository set by
    // setService.
    return getInstance().service.getGraphData(begin, end, period,
            requestParams, dataClass);
  }

  /**
   * begin, end and dataClass are used only for the repository fetch; the values are then stored
   * under period and requestParams.
   */
  public static <T extends TimedValue> void storeGraphData(List<T> values, Date begin,
      Date end, TimePeriod period,
      Map<String, String> requestParams,
      Class<T> dataClass) {
    // The repository's fetchGraphData runs before storeGraphData, and both receive the same
    // requestParams.
    getInstance().service.fetchGraphData(begin, end, period, requestParams, dataClass);
    getInstance().service.storeGraphData(values, period, requestParams);
  }

  public static void setService(GraphDataRepository graphDataService) {
    GraphDataService.service = graphDataService;
  }

  public static void refresh() {
    getInstance().service.refresh();
  }

}
