// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): told when a value is tapped (only passed as null by the app; this stand-in selects nothing).
package com.github.mikephil.charting.listener;

public interface OnChartValueSelectedListener {
}
