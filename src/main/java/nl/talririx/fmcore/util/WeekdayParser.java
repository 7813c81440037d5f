/*
 * Turns an English weekday name, short or full, into the capitalized name in the configured
 * service locale, returning an empty string on any failure.
 */
package nl.talririx.fmcore.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nl.talririx.fmcore.config.ConfigHolder;
import org.apache.commons.lang3.StringUtils;

/**
 * Code is thread save. No state.
 */
public final class WeekdayParser {
  public static String toLocalWeekday(String weekday) {
    try {
      String[] weekdays = new DateFormatSymbols(ConfigHolder.getServiceConfig().locale).getWeekdays();
      Calendar instance = Calendar.getInstance();
      // Pattern "E" in Locale.US parses both "Mon" and "Monday"; a Dutch locale would then yield
      // "Maandag".
      instance.setTime(new SimpleDateFormat("E", Locale.US).parse(weekday));
      // DAY_OF_WEEK is 1 for Sunday, which matches getWeekdays() indexing.
      return StringUtils.capitalize(weekdays[instance.get(Calendar.DAY_OF_WEEK)]);
    } catch (Exception e) {
      return "";
    }
  }
}
