package cn_8111.app.modle;

/**
 * Fan counts, partner flag, invite link and QR image, and the user's own info.
 */
public class GuanXiLian {
	private String zhijie;
	private String guanlian;
	private String hehuoren;
	private String url;
	private String erweima;
	private UserInfo geren;

	public String getZhijie() {
		return zhijie;
	}

	public String getGuanlian() {
		return guanlian;
	}

	public String getHehuoren() {
		return hehuoren;
	}

	public String getUrl() {
		return url;
	}

	public String getErweima() {
		return erweima;
	}

	public UserInfo getGeren() {
		return geren;
	}
}
