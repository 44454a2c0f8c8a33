// Plain stand-in for MPAndroidChart (v3.0.0-beta1 API as the app calls it): a highlighted value (only passed as null by the app; this stand-in highlights nothing).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
