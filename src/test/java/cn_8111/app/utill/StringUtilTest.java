/*
 * Pins how StringUtil.substring cuts server replies: it returns the text strictly between the
 * start marker and the first following end marker, and gives an empty string when either marker is
 * missing.
 */
package cn_8111.app.utill;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {
	private static final String REPLY = "{\"status\":\"1\",\"data\":{\"list\":[{\"id\":\"1\"},{\"id\":\"2\"}],"
			+ "\"type\":{\"now_page\":\"1\",\"total_page\":\"3\"}},\"alert\":\"成功\"}";

	@Test
	public void cutsTheReplyShapesTheScreensRead() {
		assertEquals("{\"list\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"type\":{\"now_page\":\"1\",\"total_page\":\"3\"}}",
				StringUtil.substring(REPLY, "data\":", ",\"alert\""));
		assertEquals("{\"id\":\"1\"},{\"id\":\"2\"}", StringUtil.substring(REPLY, "[", "]"));
		// The reply ends in "}},", and the end marker takes only the second brace, so the type
		// object keeps its own closing brace.
		assertEquals("{\"now_page\":\"1\",\"total_page\":\"3\"}", StringUtil.substring(REPLY, "type\":", "},\"alert"));
		// The inner "[]" pairs survive because only the whole "],\"alert" ends the cut.
		assertEquals("{\"A\":[]},{\"B\":[]}",
				StringUtil.substring("{\"data\":[{\"A\":[]},{\"B\":[]}],\"alert\":\"\"}", "data\":[", "],\"alert"));
		// With equal markers the end is sought after the start, so both quotes are dropped.
		assertEquals("http://h/upload/1.png", StringUtil.substring("\"http://h/upload/1.png\"", "\"", "\""));
	}

	@Test
	public void givesEmptyTextWhenAMarkerIsMissing() {
		assertEquals("", StringUtil.substring(REPLY, "nothing\":", ",\"alert\""));
		assertEquals("", StringUtil.substring(REPLY, "data\":", ",\"nothing\""));
		// An HTML error page yields "" rather than an exception.
		assertEquals("", StringUtil.substring("<html>Bad Gateway</html>", "data\":", ",\"alert\""));
	}
}
