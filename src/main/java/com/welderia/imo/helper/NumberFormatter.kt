/*
 * Turns doubles into fixed-decimal strings that cut off extra digits rather than round them,
 * always with a dot as separator.
 */
package com.welderia.imo.helper

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object NumberFormatter {
    fun formatTwoDecimals(value: Double): String {
        // Going through toString keeps the short decimal form, and ROUND_FLOOR rounds toward
        // negative infinity: 2.999 gives 2.99 and -1.231 gives -1.24; NaN or infinity throws
        // NumberFormatException.
        val bigDecimal = BigDecimal(value.toString() + "").setScale(2, BigDecimal.ROUND_FLOOR)
        // Locale.ENGLISH keeps the separator a dot whatever the device locale.
        val df = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern("0.00")
        return df.format(bigDecimal.toString().toDouble())
    }

    fun formatFourDecimals(value: Double): String {
        val bigDecimal = BigDecimal(value.toString() + "").setScale(4, BigDecimal.ROUND_FLOOR)
        val df = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern("0.0000")
        return df.format(bigDecimal.toString().toDouble())
    }

    fun formatEightDecimals(value: Double): String {
        val bigDecimal = BigDecimal(value.toString() + "").setScale(8, BigDecimal.ROUND_FLOOR)
        val df = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern("0.00000000")
        return df.format(bigDecimal.toString().toDouble())
    }
}
