package cn_8111.app.modle;

/**
 * Pair of strings: the invite link (yqurl) and its QR image URL (cordeurl).
 */
public class UrlAndQR {

	public UrlAndQR(String yqurl, String cordeurl) {
		super();
		this.yqurl = yqurl;
		this.cordeurl = cordeurl;
	}

	public String getYqurl() {
		return yqurl;
	}

	public void setYqurl(String yqurl) {
		this.yqurl = yqurl;
	}

	public String getCordeurl() {
		return cordeurl;
	}

	public void setCordeurl(String cordeurl) {
		this.cordeurl = cordeurl;
	}

	private String yqurl;
	private String cordeurl;
}
