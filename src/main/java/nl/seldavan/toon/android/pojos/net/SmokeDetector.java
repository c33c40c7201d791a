/*
 * Derives a problem flag, an error kind and a display string from a smoke detector's fields. A
 * detector is offline when isConnected is 0 and low on battery at 10 or less; offline wins when
 * both hold.
 */
package nl.seldavan.toon.android.pojos.net;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nl.seldavan.toon.android.utils.AmsterdamCalendar;

public class SmokeDetector {
  private static int LOW_BATTERY_TRESHOLD = 10;

  public String devUuid;
  public String type;
  public String name;
  /**
   * Gson reads the JSON key "connected" into this int.
   */
  @SerializedName("connected")
  public int isConnected;
  public int batteryLevel;
  public long lastConnectedChange;

  public enum Error {
    NONE,
    OFFLINE,
    LOW_BATTERY
  }

  public boolean hasProblem() {
    return isConnected == 0 || batteryLevel <= LOW_BATTERY_TRESHOLD;
  }

  public Error error() {
    return isConnected == 0 ? Error.OFFLINE :
        batteryLevel <= LOW_BATTERY_TRESHOLD ? Error.LOW_BATTERY : Error.NONE;
  }

  public String lastConnectedChange() {
    Calendar calendar = AmsterdamCalendar.getCalendar();

    // Both now and lastConnectedChange are in seconds, so the stored value is scaled by 1000 for
    // setTimeInMillis.
    long now = calendar.getTime().getTime()/1000;

    calendar.setTimeInMillis(lastConnectedChange*1000);
    Date lastChange = calendar.getTime();

    // Older than a day: show the date, otherwise the time
    String dateFormat = (int) (now - lastConnectedChange) > 60*60*24 ? "d MMM" : "HH:mm";

    return new SimpleDateFormat(dateFormat).format(lastChange);
  }
}
