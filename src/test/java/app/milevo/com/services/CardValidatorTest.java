/*
 * Checks that CardValidator accepts only all-digit numbers that pass the Luhn checksum, and only
 * two-digit expiries whose month is 01 to 12 and not before the current month.
 */
package app.milevo.com.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class CardValidatorTest {

    /**
     * Keeps the last two digits, zero-padded: month 3 gives "03", and a year ending in 07 gives
     * "07".
     */
    private static String twoDigits(int n) {
        return String.format("%02d", n % 100);
    }

    @Test
    public void numbersPassLuhnAndExpiriesAreARealMonthNotInThePast() {
        assertTrue(CardValidator.isValidCardNumber("4242424242424242"));
        assertTrue(CardValidator.isValidCardNumber("5555555555554444"));
        assertFalse(CardValidator.isValidCardNumber("4242424242424241"));
        assertFalse(CardValidator.isValidCardNumber("4242-4242-4242-4242"));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1.
        String thisMonth = twoDigits(now.get(Calendar.MONTH) + 1);
        String thisYear = twoDigits(now.get(Calendar.YEAR));
        assertTrue(CardValidator.isValidExpiry(thisMonth, thisYear));
        assertTrue(CardValidator.isValidExpiry("01", twoDigits(now.get(Calendar.YEAR) + 1)));
        assertFalse(CardValidator.isValidExpiry("12", twoDigits(now.get(Calendar.YEAR) - 1)));
        Calendar lastMonth = Calendar.getInstance();
        // Adding -1 month lets Calendar roll January back to December of the previous year.
        lastMonth.add(Calendar.MONTH, -1);
        assertFalse(CardValidator.isValidExpiry(twoDigits(lastMonth.get(Calendar.MONTH) + 1), twoDigits(lastMonth.get(Calendar.YEAR))));
        assertFalse(CardValidator.isValidExpiry("00", "40"));
        assertFalse(CardValidator.isValidExpiry("13", "40"));
    }
}
