/*
 * Static helpers that format and parse dates with SimpleDateFormat in the device's default time
 * zone. Locale.US keeps the digits ASCII whatever the user's locale. A new formatter is created on
 * each call, so no formatter instance is shared between threads.
 */
package com.bradanix.apps.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateTimeUtil {

	private DateTimeUtil() {
	}

	/** Calendar day, e.g. "20160501": a key that stays the same for a whole day. */
	public static String format1(long millis) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
	}

	/** Date for display, e.g. "2016-05-01" (as in "于 2016-05-01 获得该勋章"). */
	public static String logTime2(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}

	/**
	 * Millis of a server date ("yyyy-MM-dd", optionally with " HH:mm:ss"); 0 for an empty or
	 * unreadable text.
	 */
	public static long getTimeMills(String date) {
		if (TextUtils.isEmpty(date)) {
			return 0;
		}
		// The order matters: parse ignores trailing text, so trying the date-only pattern first
		// would accept a value with a time and drop the time. A date-only value fails the first
		// pattern and falls through to the second.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// Reached when neither pattern matches.
		return 0;
	}

	public static long getCurrentTime() {
		// Wall-clock millis, which move if the device clock is changed.
		return System.currentTimeMillis();
	}
}
