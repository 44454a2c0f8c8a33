// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): colour helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
	private ColorTemplate() {
	}

	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
