/*
 * Read-only holder of a user's personal details: username, nickname, real name, ID card number,
 * sex, phone and image. Each private field has one getter, and nothing here sets them.
 */
package cn_8111.app.modle;

/**
 * The user's personal info.
 */
public class UserInfo {
	private String username;
	private String nickname;
	private String realname;
	private String idcard;
	private String sex;
	private String phone;
	private String img;

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRealname() {
		return realname;
	}

	public String getIdcard() {
		return idcard;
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
