package app.milevo.com.services;

import java.util.Calendar;

/**
 * Checks the card details typed on the add-money screen before they go to Stripe.
 */
public class CardValidator {

    /**
     * True when the digits pass the Luhn checksum.
     */
    public static boolean isValidCardNumber(String digits) {
        if (digits == null || digits.isEmpty()) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            char c = digits.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
            int digit = c - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * True when MM is a month 01-12 and MM/YY is the current month or later.
     */
    public static boolean isValidExpiry(String month, String year) {
        int expiryMonth;
        int expiryYear;
        try {
            expiryMonth = Integer.parseInt(month);
            expiryYear = 2000 + Integer.parseInt(year);
        } catch (NumberFormatException e) {
            return false;
        }
        if (expiryMonth < 1 || expiryMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return expiryYear > currentYear || (expiryYear == currentYear && expiryMonth >= currentMonth);
    }

}
