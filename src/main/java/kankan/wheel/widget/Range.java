package kankan.wheel.widget;

import java.util.Calendar;
import java.util.Locale;

public class Range {

	public int start = -1;
	public int end = -1;
	/**
	 * Index of today's value within the range; fields other than the three handled leave it at -1.
	 */
	public int currItem = -1;

	/**
	 * @param start
	 *            起始 年，月，日
	 * @param end
	 *            结束 年，月，日
	 * @param field
	 *            选择器类型 Calendar.YEAR...
	 */
	public Range(int start, int end, int field) {
		this.start = start;
		this.end = end;
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		switch (field) {
		case Calendar.YEAR:
			currItem = cal.get(Calendar.YEAR) - start;
			break;
		case Calendar.MONTH:
			// Calendar.MONTH is 0-based, so +1 makes it 1-based: March with start of 1 gives
			// index 2.
			currItem = cal.get(Calendar.MONTH) - start + 1;
			break;
		case Calendar.DAY_OF_MONTH:
			currItem = cal.get(Calendar.DAY_OF_MONTH) - start;
			break;
		default:
			break;
		}
	}

	@Override
	public String toString() {
		return "Range [start=" + start + ", end=" + end + ", currItem=" + currItem + "]";
	}

}
