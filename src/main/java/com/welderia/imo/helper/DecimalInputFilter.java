/*
 * Limits how many digits can follow a decimal separator in edited text, treating '.' and ','
 * alike. Input is blocked by returning an empty string and kept as typed by returning null.
 */
package com.welderia.imo.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private final int maxDecimalDigits;

    public DecimalInputFilter(int maxDecimalDigits) {
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dotPosition = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPosition = i;
                break;
            }
        }
        if (dotPosition >= 0) {
            // protects against many dots
            if (source.equals(".") || source.equals(",")) return "";
            // if the text is entered before the dot
            if (dend <= dotPosition) return null;
            // len - dotPosition counts the separator plus the decimals already present: with a
            // limit of 2, "1.2" gives 3 - 1 = 2 and allows one more digit, while "1.25" gives 4 -
            // 1 = 3 and blocks the next one.
            if (len - dotPosition > maxDecimalDigits) return "";
            return null;
        }
        return null;
    }
}
