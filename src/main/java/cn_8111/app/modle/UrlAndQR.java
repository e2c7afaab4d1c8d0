package cn_8111.app.modle;

/**
 * Pair of strings. The getCordeurll and setCordeurll accessors read and write the field cordeurl.
 */
public class UrlAndQR {

	public UrlAndQR(String yqurl, String cordeurll) {
		super();
		this.yqurl = yqurl;
		this.cordeurl = cordeurll;
	}

	public String getYqurl() {
		return yqurl;
	}

	public void setYqurl(String yqurl) {
		this.yqurl = yqurl;
	}

	public String getCordeurll() {
		return cordeurl;
	}

	public void setCordeurll(String cordeurll) {
		this.cordeurl = cordeurll;
	}

	private String yqurl;
	private String cordeurl;
}
