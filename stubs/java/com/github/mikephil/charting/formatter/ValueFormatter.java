// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): turns a drawn value into its text (this
// stand-in draws no value texts, so asks for none).
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
}
