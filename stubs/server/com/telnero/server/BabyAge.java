// Part of the replacement backend (the real one can't be had): a baby's birthday and age as the app
// shows them ("1岁3个月" and the diffDate object {Y, m, d, all_m, diffDate}).
package com.telnero.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;

public final class BabyAge {

	private BabyAge() {
	}

	/** "2015-3-7" or "2015-03-07" to a date, null for ""; a failure reply when malformed. */
	public static LocalDate parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String[] p = text.trim().split("-");
		try {
			if (p.length != 3) {
				throw new DateTimeException(text);
			}
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (NumberFormatException | DateTimeException e) {
			throw ApiError.fail("生日格式不正确: " + text);
		}
	}

	/** Unpadded yyyy-M-d, as the app's date picker writes it. */
	public static String format(LocalDate d) {
		return d == null ? "" : d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	/** Age in whole months (0 without a birthday or before it). */
	public static int months(String birthday, LocalDate today) {
		LocalDate b = parse(birthday);
		if (b == null || b.isAfter(today)) {
			return 0;
		}
		Period p = Period.between(b, today);
		return p.getYears() * 12 + p.getMonths();
	}

	/** "1岁3个月", "5个月12天", "9天"; "" without a birthday. */
	public static String text(String birthday, LocalDate today) {
		LocalDate b = parse(birthday);
		if (b == null || b.isAfter(today)) {
			return "";
		}
		Period p = Period.between(b, today);
		if (p.getYears() > 0) {
			return p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
		}
		if (p.getMonths() > 0) {
			return p.getMonths() + "个月" + (p.getDays() > 0 ? p.getDays() + "天" : "");
		}
		return p.getDays() + "天";
	}

	/** {"Y":years,"m":months,"d":days,"all_m":total months,"diffDate":text} (all strings). */
	public static JSONObject diffDate(String birthday, LocalDate today) {
		LocalDate b = parse(birthday);
		Period p = b == null || b.isAfter(today) ? Period.ZERO : Period.between(b, today);
		try {
			JSONObject o = new JSONObject();
			o.put("Y", String.valueOf(p.getYears()));
			o.put("m", String.valueOf(p.getMonths()));
			o.put("d", String.valueOf(p.getDays()));
			o.put("all_m", String.valueOf(p.getYears() * 12 + p.getMonths()));
			o.put("diffDate", text(birthday, today));
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
