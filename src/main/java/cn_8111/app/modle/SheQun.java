package cn_8111.app.modle;

/**
 * One shop image of a group: image URL and shop page URL.
 */
public class SheQun {
	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
