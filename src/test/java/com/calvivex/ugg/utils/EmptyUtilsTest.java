/*
 * Pins EmptyUtils' display rules: transform shows a BigDecimal with one decimal rounded half-even
 * and shows "--" for null or an empty string, and reset turns an empty string into "0".
 */
package com.calvivex.ugg.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The display rules that the temperature and battery rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class EmptyUtilsTest {

    @Test
    public void valuesShowWithOneDecimalRoundedHalfEvenAndMissingOnesAsDashes() {
        // With half-even rounding a tie goes to the even digit: 2.25 gives 2.2 where half-up would
        // give 2.3, and 2.35 gives 2.4.
        assertEquals("2.2", EmptyUtils.transform(new BigDecimal("2.25")));
        assertEquals("2.4", EmptyUtils.transform(new BigDecimal("2.35")));
        assertEquals("--", EmptyUtils.transform((BigDecimal) null));
        assertEquals("--", EmptyUtils.transform(""));
        assertEquals("0", EmptyUtils.reset(""));
    }
}
