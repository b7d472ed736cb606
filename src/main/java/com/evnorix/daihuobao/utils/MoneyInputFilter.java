package com.evnorix.daihuobao.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets an amount field take only a number with at most decimalLength decimals, no leading zeros
 * and no more than maxValue; an edit that would break this is refused.
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        // Builds the whole text as it would read after the edit and tests that, not just the typed
        // characters.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        String decimals = decimalLength > 0 ? "(\\.\\d{0," + decimalLength + "})?" : "";
        // With 2 decimals, "0.5" and "12." pass, while "05", "." and "1.234" fail.
        boolean valid = Pattern.matches("(0|[1-9]\\d*)" + decimals, result);
        if (valid && Double.parseDouble(result) > maxValue) {
            valid = false;
        }
        // Returning the span being replaced keeps the old text, so the edit is refused.
        return valid ? null : dest.subSequence(dstart, dend);
    }
}
