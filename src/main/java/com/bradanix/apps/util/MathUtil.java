/*
 * Formats numerator divided by denominator as a locale-dependent percent string with two decimals,
 * e.g. 1 and 3 give 33.33% in an English locale.
 */
package com.bradanix.apps.util;

import java.text.NumberFormat;

public class MathUtil {
	public static String getPercentage(double numerator, double denominator) {
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(2);
		return nf.format(numerator / denominator);
	}
}
