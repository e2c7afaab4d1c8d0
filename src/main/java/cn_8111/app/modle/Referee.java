/*
 * Read-only holder of a referee's username, sex, phone and image, with one getter per field and no
 * setters.
 */
package cn_8111.app.modle;

/**
 * The user's referee.
 */
public class Referee {
	private String username;
	private String sex;
	private String phone;
	private String img;

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getImg() {
		return img;
	}
}
