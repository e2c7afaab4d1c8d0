package cn_8111.app.modle;

/**
 * One fan: nickname and avatar URL.
 */
public class Fans {
	private String nickname;
	private String img;

	public String getNickname() {
		return nickname;
	}

	public String getImg() {
		return img;
	}
}
