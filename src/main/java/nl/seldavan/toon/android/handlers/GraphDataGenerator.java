/*
 * Builds generated JSON graph data for the electricity, gas, solar and smart-plug routes; each
 * builder wraps one series under graphData next to success true. Flow builders call buildSeries,
 * which walks epoch-second timestamps in 300-second steps. Graph builders call buildGraphSeries,
 * which steps by the calendar unit that interval names. In both, an integer selector picks a
 * per-point writer that stores one value, keyed by the timestamp as a string, in one shared
 * JSONObject. The instance initializer registers the eight routes, which read request parameters
 * through this instance and take their data from the static builders.
 */
package nl.seldavan.toon.android.handlers;

import nl.seldavan.toon.android.ServerConfig;

import java.util.Calendar;
import java.util.Date;

import nl.seldavan.toon.android.newservice.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphDataGenerator extends SimulatorBase {

  /**
   * Selector 1 makes every 300-second point come from putRandomValue's two-band bounds.
   */
  static JSONObject buildElecHourlyFlow(int start, int end) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    root.put("graphData", new JSONObject().put("hours", buildSeries(1, start, end, 300, 1.0f)));
    return root;
  }

  /**
   * The interval is both the graphData key and the stepping unit. A null or empty interval is
   * replaced by "hours" before buildGraphSeries runs, because a switch on a null String throws
   * NullPointerException.
   */
  static JSONObject buildElecGraph(int start, int end, String interval) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    if (interval == null || interval.isEmpty()) {
      // Without an interval the request is for the hour graph.
      root.put("graphData", new JSONObject().put("hours", buildGraphSeries(1, start, end, "hours", 1.0f)));
    } else {
      // Any other string becomes the key verbatim, and buildGraphSeries scales and steps it like
      // days.
      root.put("graphData", new JSONObject().put(interval, (buildGraphSeries(1, start, end, interval, 1.0f))));
    }
    return root;
  }

  /**
   * Selector 4 hands the whole range to putWalkSeries, so the points drift as one walk instead of
   * being drawn independently.
   */
  static JSONObject buildGasHourlyFlow(int start, int end) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    root.put("graphData", new JSONObject().put("hours", buildSeries(4, start, end, 300, 1.0f)));
    return root;
  }

  /**
   * Same shape as buildElecGraph, but selector 4 makes each point come from putGasValue, scaled by
   * the interval's timeFactor.
   */
  static JSONObject buildGasGraph(int start, int end, String interval) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    if (interval == null || interval.isEmpty()) {
      // Without an interval the request is for the hour graph.
      root.put("graphData", new JSONObject().put("hours", buildGraphSeries(4, start, end, "hours", 1.0f)));
    } else {
      root.put("graphData", new JSONObject().put(interval, (buildGraphSeries(4, start, end, interval, 1.0f))));
    }
    return root;
  }

  /**
   * Selector 3 samples putHourlyPrice's hour-of-day curve every 300 seconds.
   */
  static JSONObject buildSmartPlugFlow(int start, int end, float factor) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    root.put("graphData", new JSONObject().put("hours", buildSeries(3, start, end, 300, factor)));
    return root;
  }

  /**
   * Selector 3 gives putMeterValue points whose bounds scale with the interval's timeFactor; for
   * example, "weeks" gives 35000 to 70000.
   */
  static JSONObject buildSmartPlugGraph(int start, int end, String interval, float factor)
      throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    if (interval == null || interval.isEmpty()) {
      // Without an interval the request is for the hour graph.
      root.put("graphData", new JSONObject().put("hours", buildGraphSeries(3, start, end, "hours", factor)));
    } else {
      root.put("graphData", new JSONObject().put(interval, (buildGraphSeries(3, start, end, interval, factor))));
    }
    return root;
  }

  /**
   * Selector 3 makes the values follow putHourlyPrice: 0.0 outside the local hours 07 to 18, and a
   * rising-then-falling range inside them.
   */
  static JSONObject buildSolarHourlyFlow(int start, int end) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    root.put("graphData", new JSONObject().put("hours", buildSeries(3, start, end, 300, 1.0f)));
    return root;
  }

  /**
   * Selector 3 with "months" gives putMeterValue bounds of 150000 and 300000, with one point per
   * month step.
   */
  static JSONObject buildSolarGraph(int start, int end, String interval) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("success", true);
    if (interval == null || interval.isEmpty()) {
      // Without an interval the request is for the hour graph.
      root.put("graphData", new JSONObject().put("hours", buildGraphSeries(3, start, end, "hours", 1.0f)));
    } else {
      root.put("graphData", new JSONObject().put(interval, (buildGraphSeries(3, start, end, interval, 1.0f))));
    }
    return root;
  }

  /**
   * A first draw between 0 and 1 picks the band: above 0.9 the value is drawn between 600 and
   * 1200, otherwise between 500 and 600. For example, a draw of 0.95 selects the higher band.
   */
  private static JSONObject putRandomValue(JSONObject target, int timestamp) throws JSONException {
    double range = randomHundredths(0.0f, 1.0f);
    double value = range > 0.9 ? randomHundredths(600.0f, 1200.0f) : randomHundredths(500.0f, 600.0f);
    return target.put(String.valueOf(timestamp), value);
  }

  /**
   * Stores an object with pk and op for one timestamp, and factor multiplies both ranges. With
   * factor 1, pk lies between 8000 and 13000 and op between 3000 and 8000; with 7 they become
   * 56000–91000 and 21000–56000.
   */
  private static JSONObject putPowerRange(JSONObject target, int timestamp, float factor)
      throws JSONException {
    JSONObject value = new JSONObject();
    value.put("pk", randomHundredths(8000 * factor, 13000 * factor));
    value.put("op", randomHundredths(3000 * factor, 8000 * factor));
    return target.put(String.valueOf(timestamp), value);
  }

  /**
   * Runs the whole loop for selector 4. It starts from a value between 28 and 35, moves 0.1 per
   * point in one direction for a run length taken from randomInt(50, 130), then writes one
   * unchanged point and reverses direction.
   */
  private static JSONObject putWalkSeries(JSONObject target, int start, int end, int step)
      throws JSONException {
    float value = (float) randomHundredths(28.0f, 35.0f);
    boolean walkUp = false;
    int left = 0;
    do {
      // left is 0 on the first pass, so the first point flips walkUp to true and keeps the
      // starting value. A run of 50 then adds 0.1 at each of the next 50 points, +5.0 in total,
      // before the next flip.
      if (left == 0) {
        walkUp = !walkUp;
        left = randomInt(50, 130);
      } else {
        --left;
        float range = walkUp ? 1 : -1;
        value += left < 10 ? range * 0.1f : range * 0.1f;
      }
      // Each timestamp is written before the end check, and an overshoot is clamped to end, so end
      // receives a point and the loop stops right after it.
      target.put(String.valueOf(start), value);
      if (start == end) {
        return target;
      }
      start += step;
      if (start > end) {
        start = end;
      }
    } while (start <= end);
    return target;
  }

  /**
   * Gas bounds are 700 and 800 times factor; for example, weeks give 4900 to 5600.
   */
  private static JSONObject putGasValue(JSONObject target, int timestamp, float factor)
      throws JSONException {
    return target.put(String.valueOf(timestamp), randomHundredths(700 * factor, 800 * factor));
  }

  /**
   * Uses the same two-band scheme as putRandomValue with bounds scaled by factor: 100 to 200 after
   * a draw above 0.9, otherwise 30 to 100.
   */
  private static JSONObject putSolarValue(JSONObject target, int timestamp, float factor)
      throws JSONException {
    double range = randomHundredths(0.0f, 1.0f);
    double value = range > 0.9 ? randomHundredths(100 * factor, 200 * factor)
            : randomHundredths(30 * factor, 100 * factor);
    return target.put(String.valueOf(timestamp), value);
  }

  /**
   * Uses one band, between 4000 and 7000 times factor.
   */
  private static JSONObject putHeatValue(JSONObject target, int timestamp, float factor)
      throws JSONException {
    return target.put(String.valueOf(timestamp), randomHundredths(4000 * factor, 7000 * factor));
  }

  /**
   * Shapes the value by hour of day in the default time zone. From hour 7 to 13 the bounds are
   * (hour - 7) and hour, from 14 to 18 they are (18 - hour) and (23 - hour), and both are
   * multiplied by 35.
   */
  private static JSONObject putHourlyPrice(JSONObject target, int timestamp) throws JSONException {
    String value = String.valueOf(timestamp);
    float min = 0;
    float max = 0;
    Calendar c = Calendar.getInstance();
    c.setTime(new Date(timestamp * 1000L));
    int hour = c.get(Calendar.HOUR_OF_DAY);
    if (hour >= 7 && hour <= 13) {
      min = hour - 7;
      max = hour;
    } else if (hour > 13 && hour <= 18) {
      min = 18 - hour;
      max = 23 - hour;
    }
    // For example, hour 10 gives bounds 105 and 350 and hour 16 gives 70 and 245. max stays 0 only
    // outside hours 7 to 18, and those hours write 0.0.
    return target.put(value, max > 0 ? randomHundredths(min * 35, max * 35) : 0.0);
  }

  /**
   * Meter bounds are 5000 and 10000 times factor.
   */
  private static JSONObject putMeterValue(JSONObject target, int timestamp, float factor)
      throws JSONException {
    return target.put(String.valueOf(timestamp), randomHundredths(5000 * factor, 10000 * factor));
  }

  /**
   * Normalizes start and end, then writes one point per step via the writer that sel chooses.
   * Selector 4 returns putWalkSeries's result directly, and an unmatched sel writes nothing but
   * still loops.
   */
  private static JSONObject buildSeries(int sel, int start, int end, int step,
                                        float factor) throws JSONException {
    JSONObject root = new JSONObject();
    Date now_dt = new Date();
    Calendar date_series_start_cal = Calendar.getInstance();
    Date date_series_start_dt = DateUtils.addField(now_dt, -24 * 3600, Calendar.SECOND);
    date_series_start_dt = DateUtils.ceilHour(date_series_start_dt);
    date_series_start_cal.setTime(date_series_start_dt);
    // The fallback start is 24 hours before now, passed through DateUtils.ceilHour, then floored
    // to a 5-minute mark with seconds and milliseconds cleared.
    date_series_start_cal.set(Calendar.MINUTE, 5 * (date_series_start_cal.get(Calendar.MINUTE) / 5));
    date_series_start_cal.set(Calendar.SECOND, 0);
    date_series_start_cal.set(Calendar.MILLISECOND, 0);
    Calendar today_start_cal = Calendar.getInstance();
    today_start_cal.setTime(new Date(start * 1000L));
    // The requested start is floored the same way, so 10:07:30 becomes 10:05:00 and 300-second
    // steps land on 5-minute marks.
    today_start_cal.set(Calendar.MINUTE, 5 * (today_start_cal.get(Calendar.MINUTE) / 5));
    today_start_cal.set(Calendar.SECOND, 0);
    today_start_cal.set(Calendar.MILLISECOND, 0);
    // A floored start that is not positive, such as 0, is replaced by the fallback start.
    if ((int) (today_start_cal.getTimeInMillis() / 1000L) > 0) {
      start = (int) (today_start_cal.getTimeInMillis() / 1000L);
    } else {
      start = (int) (date_series_start_cal.getTimeInMillis() / 1000L);
    }
    // An end of 0 or less is replaced by the present time passed through DateUtils.ceilHour.
    if (end > 0) {
    } else {
      end = (int) (DateUtils.ceilHour(now_dt).getTime() / 1000);
    }
    do {
      switch (sel) {
        case 1:
          root = putRandomValue(root, start);
          break;
        case 2:
          root = putSolarValue(root, start, factor);
          break;
        case 3:
          root = putHourlyPrice(root, start);
          break;
        case 4:
          return putWalkSeries(root, start, end, step);
      }
      // If start begins beyond end, the first step clamps to end, so the series has exactly two
      // points.
      if (start == end) {
        return root;
      }
      // For example, with start 10:05 and end 10:17 the points are 10:05, 10:10, 10:15 and then
      // the clamped 10:17, because end is never floored.
      start += step;
      if (start > end) {
        start = end;
      }
    } while (start <= end);
    return root;
  }

  /**
   * Writes one point per interval step from start to end. Selectors 1, 3 and 4 are scaled by a day
   * count derived from interval, and selector 2 by factor. interval must not be null because it is
   * switched on.
   */
  private static JSONObject buildGraphSeries(int sel, int start, int end, String interval,
                                             float factor) throws JSONException {
    JSONObject root = new JSONObject();
    float timeFactor = 0;
    // The day counts stand for each unit's length: weeks 7, months 30, years 365. Unrecognised
    // strings count as 1, like days.
    switch (interval) {
      case "days":
        timeFactor = 1;
        break;
      case "weeks":
        timeFactor = 7;
        break;
      case "months":
        timeFactor = 30;
        break;
      case "years":
        timeFactor = 365;
        break;
      case "hours":
        // A factor of 0 for hours makes both scaled bounds 0 for selectors 1, 3 and 4.
        timeFactor = 0;
        break;
      default:
        timeFactor = 1;
    }
    do {
      switch (sel) {
        case 1:
          root = putPowerRange(root, start, timeFactor);
          break;
        case 2:
          root = putHeatValue(root, start, factor);
          break;
        case 3:
          root = putMeterValue(root, start, timeFactor);
          break;
        case 4:
          root = putGasValue(root, start, timeFactor);
          break;
      }
      if (start == end) {
        return root;
      }
      // Each step adds one unit of the matching Calendar field through DateUtils.addFieldEpoch,
      // separately from timeFactor. Unknown intervals step by DAY_OF_MONTH, as days do.
      switch (interval) {
        case "hours":
          start = (int) DateUtils.addFieldEpoch(start, 1, Calendar.HOUR);
          break;
        case "days":
          start = (int) DateUtils.addFieldEpoch(start, 1, Calendar.DAY_OF_MONTH);
          break;
        case "weeks":
          start = (int) DateUtils.addFieldEpoch(start, 1, Calendar.WEEK_OF_MONTH);
          break;
        case "months":
          start = (int) DateUtils.addFieldEpoch(start, 1, Calendar.MONTH);
          break;
        case "years":
          start = (int) DateUtils.addFieldEpoch(start, 1, Calendar.YEAR);
          break;
        default:
          start = (int) DateUtils.addFieldEpoch(start, 1, Calendar.DAY_OF_MONTH);
          break;
      }
      // When a step passes end, the clamp adds a final point exactly at end, even if end lies
      // partway through a unit.
      if (start > end) {
        start = end;
      }
    } while (start <= end);
    return root;
  }

  {
    // Each route is keyed by ServerConfig.basePath plus its endpoint, so basePath must be
    // set before this class is constructed.
    handlers.put(ServerConfig.basePath + "client/auth/getElecFlowData", new ElecFlowRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/getElecGraphData", new ElecGraphRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/getGasFlowData", new GasFlowRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/getGasGraphData", new GasGraphRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/getSolarFlowData", new SolarFlowRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/getSolarGraphData", new SolarGraphRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/smartplug/getFlowData", new SmartPlugFlowRoute(this));
    handlers.put(ServerConfig.basePath + "client/auth/smartplug/getGraphData", new SmartPlugGraphRoute(this));
  }
}
