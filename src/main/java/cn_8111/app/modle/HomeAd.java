/*
 * Holds eight string values, set together by the constructor and exposed through one getter and
 * one setter each. The image URL, counts and money amounts are all kept as text, so nothing here
 * validates or parses them. A caller doing arithmetic or comparisons must convert the values
 * first.
 */
package cn_8111.app.modle;

public class HomeAd {
	private String id;
	private String image_url;
	private String biaoti;
	private String max_bonus;
	private String surplus_ad_package_count;
	private String share_bonus;
	private String surplus_red_packet_money;
	private String surplus_red_packet_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}

	public String getMax_bonus() {
		return max_bonus;
	}

	public void setMax_bonus(String max_bonus) {
		this.max_bonus = max_bonus;
	}

	public String getSurplus_ad_package_count() {
		return surplus_ad_package_count;
	}

	public void setSurplus_ad_package_count(String surplus_ad_package_count) {
		this.surplus_ad_package_count = surplus_ad_package_count;
	}

	public String getShare_bonus() {
		return share_bonus;
	}

	public void setShare_bonus(String share_bonus) {
		this.share_bonus = share_bonus;
	}

	public String getSurplus_red_packet_money() {
		return surplus_red_packet_money;
	}

	public void setSurplus_red_packet_money(String surplus_red_packet_money) {
		this.surplus_red_packet_money = surplus_red_packet_money;
	}

	public String getSurplus_red_packet_count() {
		return surplus_red_packet_count;
	}

	public void setSurplus_red_packet_count(String surplus_red_packet_count) {
		this.surplus_red_packet_count = surplus_red_packet_count;
	}

	/**
	 * Arguments are assigned in declaration order. All eight are Strings, so the compiler cannot
	 * catch two passed in swapped positions, such as share_bonus and max_bonus. As the only
	 * constructor, it requires every value up front, though any of them may be null.
	 */
	public HomeAd(String id, String image_url, String biaoti, String max_bonus,
			String surplus_ad_package_count, String share_bonus,
			String surplus_red_packet_money, String surplus_red_packet_count) {
		super();
		this.id = id;
		this.image_url = image_url;
		this.biaoti = biaoti;
		this.max_bonus = max_bonus;
		this.surplus_ad_package_count = surplus_ad_package_count;
		this.share_bonus = share_bonus;
		this.surplus_red_packet_money = surplus_red_packet_money;
		this.surplus_red_packet_count = surplus_red_packet_count;
	}
}
