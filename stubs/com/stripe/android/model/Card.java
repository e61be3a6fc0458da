// Stand-in for the Stripe payment SDK, which would call out to the payment service: only the members this app calls.
package com.stripe.android.model;

import java.util.Calendar;

/** Card details to be tokenised, with the checks the payment service makes before it issues a token. */
public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? "" : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? "" : cvc.trim();
    }

    /** 12 to 19 digits whose Luhn checksum holds. */
    public boolean validateNumber() {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpMonth() {
        return expMonth != null && expMonth >= 1 && expMonth <= 12;
    }

    /** The card is still valid in the current month; a two-digit year counts from 2000. */
    public boolean validateExpYear() {
        if (expYear == null || !validateExpMonth()) return false;
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        return cvc.matches("\\d{3,4}");
    }

    public String getLast4() {
        return number.length() >= 4 ? number.substring(number.length() - 4) : number;
    }

    public String getBrand() {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("(5[1-5]|2[2-7]).*")) return "MasterCard";
        if (number.matches("3[47].*")) return "American Express";
        return "Unknown";
    }
}
