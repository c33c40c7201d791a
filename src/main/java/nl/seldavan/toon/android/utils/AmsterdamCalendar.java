package nl.seldavan.toon.android.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendars fixed to the Europe/Amsterdam zone, with a Dutch locale when one is available.
 */
public class AmsterdamCalendar {
    public static final TimeZone AMSTERDAM_TIME_ZONE = TimeZone.getTimeZone("Europe/Amsterdam");

    private static Locale cachedLocale;
    public static Locale getDutchLocale() {
        // A Dutch default is cached. Otherwise the first NL locale is returned uncached, so the
        // scan repeats on each call. German or the default is cached only when no NL locale
        // exists.
        if (cachedLocale == null) {
            Locale found = null;
            // look for a Dutch locale only when the default locale is not Dutch
            if (!Locale.getDefault().getCountry().equals("NL")) {
                for (final Locale locale : Locale.getAvailableLocales()) {
                    // German is remembered as a fallback, a Dutch locale is
                    // returned at once
                    if (locale.equals(Locale.GERMAN)) {
                        found = locale;
                    } else if (locale.getCountry().equals("NL")) {
                        return locale;
                    }
                }
            }
            cachedLocale = found != null ? found : Locale.getDefault();
        }

        return cachedLocale;
    }
    
    public static Calendar getCalendar() {
        return Calendar.getInstance(AMSTERDAM_TIME_ZONE, getDutchLocale());
    }

}
