/*
 * Formats and parses date strings with the default locale and counts whole days between dates.
 * daysSinceFirstDate chains the others: it reads a stored first date, cuts it and the current time
 * to day precision with toDateOnlyString, parses both back with parseDate and measures the gap
 * with daysBetween. Each helper reports failure as null or 0 instead of throwing, so callers must
 * check for those values.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date utility functions
 */
public class DateUtils {
    /**
     * Used by now() and matching the input pattern of toDateOnlyString; a stored first date in any
     * other layout becomes null there and leads to 0.
     */
    public static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Turns a 24-hour "HH:mm" string into "h:mm a", so "14:05" becomes "2:05 PM" with the marker
     * taken from the default locale; input that does not parse returns null.
     */
    public static String convertTo12Hour(String time) {
        String hourTime = null;
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a",
                Locale.getDefault());
        try {
            Date date = hourFormat.parse(time);
            hourTime = timeFormat.format(date);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return hourTime;
    }

    public static String now() {
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Truncates to whole days and drops the sign, so 47 hours in either order gives 1; a null date
     * ends in the catch and yields 0.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        try {
            long diff = endDate.getTime() - startDate.getTime();
            return Math.abs(TimeUnit.MILLISECONDS.toDays(diff));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    public static long daysSinceFirstDate(int action) {
        String pastDate = PurchaseManager.getInstance().getFirstDate();
        String currentDate = now();

        if (pastDate == null || pastDate.equals("")) {
            return 0;
        }

        // Dropping the time makes this count calendar days: 23:00 three days back to 01:00 now
        // gives 3 instead of the 2 the full timestamps would give.
        pastDate = DateUtils.toDateOnlyString(pastDate);
        currentDate = DateUtils.toDateOnlyString(currentDate);

        String pattern = "MM.dd.yyyy";
        Date dateA = DateUtils.parseDate(pastDate, pattern);
        Date dateB = DateUtils.parseDate(currentDate, pattern);

        if (dateA == null || dateB == null) {
            return 0;
        }

        long days = daysBetween(dateA, dateB);

        // only for action 333, and only once 3 or more days have passed
        if (action == 333 && days >= 3) {
            // Any other action, or fewer than 3 days, returns 0 just as a missing or unparseable
            // date does, so callers cannot tell those cases apart.
            return days;
        }
        return 0;
    }

    public static String toDateOnlyString(String inDateString) {
        SimpleDateFormat entryDateFmt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outDateFmt = new SimpleDateFormat("MM.dd.yyyy",
                Locale.getDefault());
        String sFmtDate = null;
        try {
            Date oDate = entryDateFmt.parse(inDateString);

            sFmtDate = outDateFmt.format(oDate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sFmtDate;
    }

    public static Date parseDate(String input, String format) {
        if (input == null)
            return null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(format,
                    Locale.getDefault());
            Date date = df.parse(input);
            return date;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
