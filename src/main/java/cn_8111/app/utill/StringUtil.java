package cn_8111.app.utill;

public class StringUtil {

	/**
	 * The text after the first start up to the next end; "" when either is missing.
	 */
	public static String substring(String text, String start, String end) {
		if (text == null) {
			return "";
		}
		int from = text.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = text.indexOf(end, from);
		if (to < 0) {
			return "";
		}
		return text.substring(from, to);
	}
}
