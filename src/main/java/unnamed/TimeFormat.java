package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers for text on screen: times and dates, lists, centring and sorting.
 */
public final class TimeFormat
{
    /** Orders texts alphabetically, ignoring case. */
    public static final ActionListener collator = new ActionListener() {
        public int compare(Object first, Object second) {
            return String.valueOf(first).toLowerCase().compareTo(String.valueOf(second).toLowerCase());
        }
    };

    private TimeFormat() {
    }

    /** The offset that centres something inner wide in outer. */
    public static int center(int outer, int inner) {
        return (outer - inner) / 2;
    }

    private static void twoDigits(StringBuffer out, int value) {
        if (value < 10) {
            out.append('0');
        }
        out.append(value);
    }

    /** The time as dd.mm.yyyy hh:mm. */
    public static String format(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        StringBuffer out = new StringBuffer();
        twoDigits(out, calendar.get(Calendar.DAY_OF_MONTH));
        out.append('.');
        twoDigits(out, calendar.get(Calendar.MONTH) + 1);
        out.append('.').append(calendar.get(Calendar.YEAR)).append(' ');
        twoDigits(out, calendar.get(Calendar.HOUR_OF_DAY));
        out.append(':');
        twoDigits(out, calendar.get(Calendar.MINUTE));
        return out.toString();
    }

    /** The numbers separated by commas. */
    public static String formatPeriods(int[] periods) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; periods != null && i < periods.length; i++) {
            out.append(i > 0 ? ", " : "").append(periods[i]);
        }
        return out.toString();
    }

    /** The texts separated by commas. */
    public static String join(String[] texts) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; texts != null && i < texts.length; i++) {
            out.append(i > 0 ? ", " : "").append(texts[i]);
        }
        return out.toString();
    }

    /** Sorts the items in place in the comparator's order (stable). */
    public static void sort(Object[] items, ActionListener comparator) {
        for (int i = 1; i < items.length; i++) {
            Object item = items[i];
            int j = i - 1;
            while (j >= 0 && comparator.compare(items[j], item) > 0) {
                items[j + 1] = items[j];
                j--;
            }
            items[j + 1] = item;
        }
    }
}
