/*
 * Abstracts the storage behind graph data. It offers synchronous reads for a date range, period
 * and request parameters, fetching, storing values under a period and parameters, and a refresh.
 * GraphDataService forwards its static calls to one implementation set through setService.
 */
package nl.seldavan.toon.android.newservice;

import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;

public interface GraphDataRepository {

  <T extends TimedValue> List<T> getGraphData(Date begin,
      Date end, TimePeriod period, Map<String, String> requestParams,
      Class<T> dataClass);
  <T extends TimedValue> void fetchGraphData(Date begin, Date end,
      TimePeriod period, Map<String, String> requestParams,
      Class<T> dataClass);
  <T extends TimedValue> void storeGraphData(List<T> values, TimePeriod period,
      Map<String, String> requestParams);
  /**
   * The shown code gives refresh no arguments; what it reloads is left to the implementation.
   */
  void refresh();

}
