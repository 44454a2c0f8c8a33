// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): shows a value as a percentage (unused
// here: this stand-in draws no value texts).
package com.github.mikephil.charting.formatter;

public class PercentFormatter implements ValueFormatter {
}
