/*
 * Orders strings that start with an English three-letter weekday abbreviation so that Monday comes
 * first and Sunday last, breaking ties on the text after the first space.
 */
package nl.talririx.fmcore.comparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class WeekdayComparator implements Comparator {

    private static int compareWeekdays(String s1, String s2) {
        int day1 = 0;
        int day2 = 0;
        try {
            // The US locale lets names like Mon and Tue parse whatever the device language is; a
            // string that cannot be parsed ends as a RuntimeException.
            SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
            Date date1 = format.parse(s1);
            Date date2 = format.parse(s2);

            if (date1.equals(date2)) {
                // Without a space, indexOf gives -1, so the whole strings are compared.
                int indexS1 = s1.indexOf(' ');
                int indexS2 = s2.indexOf(' ');

                String subS1 = s1.substring(indexS1 + 1);
                String subS2 = s2.substring(indexS2 + 1);

                return subS1.compareTo(subS2);
            }

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            // Sunday is sorted after Saturday
            day1 = cal1.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday is remapped; for Sun
            // against Sat the result is 8 - 7 = 1.
            if (day1 == 1) {
                day1 = 8;
            }
            day2 = cal2.get(Calendar.DAY_OF_WEEK);
            if (day2 == 1) {
                day2 = 8;
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return day1 - day2;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Arguments that are not Strings fail with ClassCastException.
        return compareWeekdays((String)o1, (String)o2);
    }
}
