/*
 * Static helpers that turn null or empty values into display text: "--" for missing text or
 * numbers, "0" or "" as other defaults, and decimals rounded to one place.
 */
package com.calvivex.ugg.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Date;

public class EmptyUtils {

    public static String transform(CharSequence val) {
        if (TextUtils.isEmpty(val)) {
            return "--";
        }
        return val.toString();
    }

    public static String transform(BigDecimal val) {
        // Rounds to one decimal with half-even rounding, so 2.25 gives 2.2 and 2.35 gives 2.4.
        return val == null ? "--" : val.setScale(1, BigDecimal.ROUND_HALF_EVEN).toString();
    }

    public static String transform2Str(BigDecimal val) {
        return val == null ? "--" : val.setScale(1, BigDecimal.ROUND_HALF_EVEN).toString();
    }

    public static BigDecimal transform2Big(BigDecimal val) {
        // A null input becomes a zero of scale 0, which prints as "0", not "0.0".
        return val == null ? new BigDecimal(0) : val.setScale(1, BigDecimal.ROUND_HALF_EVEN);
    }

    public static String trim(CharSequence val) {
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        return val.toString();
    }

    public static String reset(CharSequence val) {
        if (TextUtils.isEmpty(val)) {
            // Null or empty text defaults to "0" instead of the "--" placeholder.
            return "0";
        }
        return val.toString();
    }

    public static String reset(Date val) {
        if (val == null) {
            return "";
        }
        return TimeUtils.formatDate(val);
    }
}
