package com.mivorio.dev726867.app852413;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as stored: one text format, to the second, that sorts as it reads.
 */
public final class DateUtils {

    /**
     * Zero-padded fields, largest first, make text order equal time order; HH is the 24-hour
     * clock.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateString() {
        return formatDate(new Date());
    }

    public static String formatDate(Date date) {
        // A new formatter per call, since a SimpleDateFormat isn't safe to share across threads;
        // the default time zone applies.
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    /**
     * Null for text not in the stored format.
     */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(text);
        }
        catch (ParseException ex) {
            return null;
        }
    }
}
