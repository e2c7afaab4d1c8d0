/*
 * Holds one row's values for the extension list. ExtOneAdpter reads head as an image URL and shows
 * time, recomcontent and sharepoint as text.
 */
package cn_8111.app.modle;

public class GetExtansion {
	private String time;
	private String head;
	private String recomcontent;
	private String sharepoint;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getRecomcontent() {
		return recomcontent;
	}

	public void setRecomcontent(String recomcontent) {
		this.recomcontent = recomcontent;
	}

	public String getSharepoint() {
		return sharepoint;
	}

	public void setSharepoint(String sharepoint) {
		this.sharepoint = sharepoint;
	}

	/**
	 * The no-argument constructor leaves all four fields null until the setters run.
	 */
	public GetExtansion() {

	}

	public GetExtansion(String time, String head, String recomcontent,
			String sharepoint) {
		super();
		this.time = time;
		this.head = head;
		this.recomcontent = recomcontent;
		this.sharepoint = sharepoint;
	}

}
