/*
 * Wraps a single GetExtansion behind a getter and setter; it stays null until set.
 */
package cn_8111.app.modle;

public class GetExtInfo {
	private GetExtansion getExtansion;

	public GetExtansion getGetExtansion() {
		return getExtansion;
	}

	public void setGetExtansion(GetExtansion getExtansion) {
		this.getExtansion = getExtansion;
	}

}
