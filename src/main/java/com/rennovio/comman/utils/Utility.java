package com.rennovio.comman.utils;

import android.content.Context;
import android.util.Log;

import org.unbescape.html.HtmlEscape;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Debug logging, price formatting in the currency the user picked, and the password's hash that
 * the login is kept under.
 */
public class Utility {

    private static final String TAG = "Rennovio";

    public static void debugger(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * The amount converted with the currency rate (a rate of 0 or less leaves it as it is),
     * formatted with the pattern and preceded by the selected currency symbol.
     */
    public static String getDecimalFormateForCheckout(Context context, double amount, double rate,
                                                      String pattern) {
        return currencySymbol(context) + getDecimalFormateForCheckoutWithoutCurrency(context, amount,
                rate, pattern);
    }

    /**
     * The amount converted with the currency rate (a rate of 0 or less leaves it as it is) and
     * formatted with the pattern, without a currency symbol.
     */
    public static String getDecimalFormateForCheckoutWithoutCurrency(Context context, double amount,
                                                                     double rate, String pattern) {
        double converted = rate > 0 ? amount * rate : amount;
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(converted);
    }

    /** The password's SHA-256 digest in hex, which the preferences keep instead of the password. */
    public static String passwordHash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String currencySymbol(Context context) {
        String symbol = context.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SYMBOL", 0)
                .getString("", "");
        if (symbol == null || symbol.equalsIgnoreCase("") || symbol.equalsIgnoreCase("null")) {
            return Tags.LABEL_DOLLAR_SIGN;
        }
        return HtmlEscape.unescapeHtml(symbol);
    }
}
