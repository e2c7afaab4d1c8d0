/*
 * Holds seven strings, the current and freeze values for gold, sliver and cash plus a pass value.
 * They are set together by the constructor and exposed one by one through getters and setters. No
 * conversion or validation happens here, so amounts remain exactly the text that was given.
 */
package cn_8111.app.modle;

public class UserAccount {

	/**
	 * Arguments come in pairs, each kind's current value followed by its freeze value, with pass
	 * last. Since all of them are Strings, swapping a current and a freeze argument compiles
	 * without complaint.
	 */
	public UserAccount(String goldCurrent, String goldFreeze,
			String sliverCurrent, String sliverFreeze, String cashCurrent,
			String cashFreeze, String pass) {
		super();
		this.goldCurrent = goldCurrent;
		this.goldFreeze = goldFreeze;
		this.sliverCurrent = sliverCurrent;
		this.sliverFreeze = sliverFreeze;
		this.cashCurrent = cashCurrent;
		this.cashFreeze = cashFreeze;
		this.pass = pass;
	}

	private String goldCurrent;
	private String goldFreeze;
	private String sliverCurrent;
	private String sliverFreeze;
	private String cashCurrent;
	private String cashFreeze;
	private String pass;

	public String getGoldCurrent() {
		return goldCurrent;
	}

	public void setGoldCurrent(String goldCurrent) {
		this.goldCurrent = goldCurrent;
	}

	public String getGoldFreeze() {
		return goldFreeze;
	}

	public void setGoldFreeze(String goldFreeze) {
		this.goldFreeze = goldFreeze;
	}

	public String getSliverCurrent() {
		return sliverCurrent;
	}

	public void setSliverCurrent(String sliverCurrent) {
		this.sliverCurrent = sliverCurrent;
	}

	public String getSliverFreeze() {
		return sliverFreeze;
	}

	public void setSliverFreeze(String sliverFreeze) {
		this.sliverFreeze = sliverFreeze;
	}

	public String getCashCurrent() {
		return cashCurrent;
	}

	public void setCashCurrent(String cashCurrent) {
		this.cashCurrent = cashCurrent;
	}

	public String getCashFreeze() {
		return cashFreeze;
	}

	public void setCashFreeze(String cashFreeze) {
		this.cashFreeze = cashFreeze;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

}
