package cn_8111.app.utill;

import java.net.CookieStore;

/**
 * The session's cookies; null means logged out.
 */
public class MyCookieStore {
	public static CookieStore cookieStore;
}
