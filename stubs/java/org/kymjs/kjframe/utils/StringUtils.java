package org.kymjs.kjframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for KJFrame's StringUtils.
 */
public class StringUtils {
    private static final long EIGHT_HOURS = 8 * 60 * 60 * 1000L;

    /**
     * True for null and for text of whitespace only.
     */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.toString().trim().isEmpty();
    }

    /**
     * Whether the device zone is now at UTC+8.
     */
    public static boolean isInEasternEightZones() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) == EIGHT_HOURS;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" in the device zone; null when the text does not parse.
     */
    public static Date toDate(String sdate) {
        if (sdate == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Takes a wall-clock time of oldZone and returns the same instant as a wall-clock time of
     * newZone; null stays null.
     */
    public static Date transformTime(Date date, TimeZone oldZone, TimeZone newZone) {
        if (date == null) return null;
        long time = date.getTime();
        return new Date(time - oldZone.getOffset(time) + newZone.getOffset(time));
    }
}
