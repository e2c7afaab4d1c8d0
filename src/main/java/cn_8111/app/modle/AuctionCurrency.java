package cn_8111.app.modle;

/**
 * Cash and gold available for an auction.
 */
public class AuctionCurrency {
	private String cash;
	private String gold;

	public String getCash() {
		return cash;
	}

	public String getGold() {
		return gold;
	}
}
