package com.evnorix.daihuobao.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number formatting.
 */
public class DecimalUtil {

    /** The number rounded half up to at most two decimals, without trailing zeros: "2.5", "0.35", "3". */
    public static String decimalFloatDouble(String number) {
        try {
            DecimalFormat format = new DecimalFormat("0.##");
            format.setRoundingMode(RoundingMode.HALF_UP);
            // BigDecimal keeps the string's exact value, so "0.345" rounds to "0.35" without
            // double error.
            return format.format(new BigDecimal(number));
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric input comes back unchanged.
            return number;
        }
    }
}
