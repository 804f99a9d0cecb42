/*
 * Checks two small rules: which user names count as phone numbers and how those are masked, and
 * whether a stored yyyy-MM-dd launch date lies more than a given number of days back.
 */
package com.tellenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellenix.text.NameValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void phoneNamesAreMaskedOthersAreNot() {
        // The shown user name: a phone number keeps its first three and last four digits.
        assertTrue(NameValidator.isPhoneNumber("13812345678"));
        // Positions 4 to 7 cover the digits "1234", giving 138XXXX5678.
        assertEquals("138XXXX5678", SpanUtil.mask("13812345678", 4, 7));
        // Each of these is rejected: a leading 12, letters, and twelve digits.
        assertFalse(NameValidator.isPhoneNumber("12812345678"));
        assertFalse(NameValidator.isPhoneNumber("guestZJKuaiJi"));
        assertFalse(NameValidator.isPhoneNumber("138123456789"));
    }

    @Test
    public void isOlderThanDaysCountsFromTheStoredLaunchDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // One day is 86,400,000 ms. Dates 0 and 4 days back are within 5 days; 6 days back is not.
        long day = 24L * 3600 * 1000;
        assertFalse(DateFormatUtil.isOlderThanDays(format.format(new Date()), 5));
        assertFalse(DateFormatUtil.isOlderThanDays(format.format(new Date(System.currentTimeMillis() - 4 * day)), 5));
        assertTrue(DateFormatUtil.isOlderThanDays(format.format(new Date(System.currentTimeMillis() - 6 * day)), 5));
        // The default written when no launch date is stored.
        assertTrue(DateFormatUtil.isOlderThanDays("2016-10-1", 5));
    }
}
