/*
 * Formats, shifts and compares dates as text. Each thread gets its own SimpleDateFormat from the
 * ThreadLocal fields, because one instance is not safe to share across threads. The positive
 * methods add the device zone's current UTC offset before formatting, and the negative methods
 * subtract it. The format methods apply the pattern as is. Every formatter returns the current
 * time when given null. The remaining helpers step a date back with Calendar or compare a seconds
 * count against a number of days.
 */
package com.calvivex.ugg.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.kymjs.kjframe.utils.StringUtils;

public class TimeUtils {
    /**
     * Minute precision, 16 characters; dateIsTody relies on its first 10 being the yyyy-MM-dd day.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };
    /**
     * Month, day and time only, without a year.
     */
    private static final ThreadLocal<SimpleDateFormat> TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };
    /**
     * Full precision down to seconds.
     */
    private static final ThreadLocal<SimpleDateFormat> ALL_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    public static boolean dateIsTody(String date) {
        Date timeSendDate = null;
        // When the device is not in UTC+8, the parsed date passes through transformTime with
        // GMT+08 as the source zone and the device zone as the target.
        if (StringUtils.isInEasternEightZones()) {
            timeSendDate = StringUtils.toDate(date);
        } else {
            Date timeDate = StringUtils.toDate(date);
            timeSendDate =  StringUtils.transformTime(timeDate, TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
        }

        // Text that toDate cannot parse, or null input, counts as not today.
        if (timeSendDate == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // Only the day part, yyyy-MM-dd, is compared.
        String todayFormat = DATE_FORMAT.get().format(today).substring(0, 10);
        String dateFormat = DATE_FORMAT.get().format(timeSendDate).substring(0, 10);

        return todayFormat.equals(dateFormat);
    }

    public static long getTimeOffset() {
        Date date = new Date();
        TimeZone tz = TimeZone.getDefault();
        // Offset in milliseconds at the current instant, daylight saving included; UTC+8 gives
        // 28,800,000.
        return tz.getOffset(date.getTime());
    }

    public static String positiveDate(Date date) {
        if (date == null) {
            return DATE_FORMAT.get().format(new Date());
        }
        // SimpleDateFormat also renders in the device zone, so with UTC+8 an instant at 00:00 UTC
        // formats as 08:00, and the added offset makes it 16:00.
        Date d = new Date(date.getTime() + getTimeOffset());
        return DATE_FORMAT.get().format(d);
    }

    public static String positiveTime(Date date) {
        if (date == null) {
            return TIME_FORMAT.get().format(new Date());
        }
        Date d = new Date(date.getTime() + getTimeOffset());
        return TIME_FORMAT.get().format(d);
    }

    public static String positiveAll(Date date) {
        if (date == null) {
            return ALL_FORMAT.get().format(new Date());
        }
        Date d = new Date(date.getTime() + getTimeOffset());
        return ALL_FORMAT.get().format(d);
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return DATE_FORMAT.get().format(new Date());
        }
        return DATE_FORMAT.get().format(date);
    }

    public static String formatTime(Date date) {
        if (date == null) {
            return TIME_FORMAT.get().format(new Date());
        }
        return TIME_FORMAT.get().format(date);
    }

    public static String formatAll(Date date) {
        if (date == null) {
            return ALL_FORMAT.get().format(new Date());
        }
        return ALL_FORMAT.get().format(date);
    }

    public static String negativeDate(Date date) {
        if (date == null) {
            return DATE_FORMAT.get().format(new Date());
        }
        // The reverse shift: with UTC+8, an instant that reads 08:00 locally formats as 00:00, the
        // UTC wall time.
        Date d = new Date(date.getTime() - getTimeOffset());
        return DATE_FORMAT.get().format(d);
    }

    public static String negativeTime(Date date) {
        if (date == null) {
            return TIME_FORMAT.get().format(new Date());
        }
        Date d = new Date(date.getTime() - getTimeOffset());
        return TIME_FORMAT.get().format(d);
    }

    public static String negativeAll(Date date) {
        if (date == null) {
            return ALL_FORMAT.get().format(new Date());
        }
        Date d = new Date(date.getTime() - getTimeOffset());
        return ALL_FORMAT.get().format(d);
    }

    public static Date getMonthAgo(Date endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        // Calendar.add clamps the day of month, so going back from a day that the earlier month
        // lacks lands on that month's last day.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static Date getThreeMonthAgo(Date endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        // Going back three months clamps the day of month the same way.
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime();
    }

    public static Date getDayAgo(Date endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        // Adding to DATE rolls the month and year over as needed.
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    public static Date getThreeDayAgo(Date endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        calendar.add(Calendar.DATE, -3);
        return calendar.getTime();
    }

    public static Date getWeekAgo(Date endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        // Adding to a week field shifts by whole weeks, here seven days back.
        calendar.add(Calendar.WEEK_OF_MONTH, -1);
        return calendar.getTime();
    }

    public static boolean limitDate(long surplusSeconds, int limitDate) {
        int hour = 24;
        int minuteBySecond = 60;
        // Days converted to seconds: limitDate 3 gives 3 × 24 × 60 × 60 = 259,200.
        int limitSeconds = limitDate * hour * minuteBySecond * minuteBySecond;
        // True only when strictly more seconds remain, so exactly 259,200 returns false.
        return surplusSeconds > limitSeconds;
    }
}
