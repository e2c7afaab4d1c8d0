/*
 * Holds ten named figures, all as strings, set together through the constructor and read or
 * replaced one by one through getters and setters. Because they stay strings, no number parsing or
 * formatting happens here. Callers get back the exact text given to the constructor or a setter,
 * and any field may be null.
 */
package cn_8111.app.modle;

public class Cornindex {

	/**
	 * Arguments are assigned in the same order as the fields below. Every parameter is a String,
	 * so swapping two adjacent arguments compiles without error, and call sites must follow this
	 * order exactly.
	 */
	public Cornindex(String samedayincome, String current, String freeze,
			String sums, String incomesum, String weekSum, String monthSum,
			String rate, String avgRage, String annualizedRate) {
		super();
		this.samedayincome = samedayincome;
		this.current = current;
		this.freeze = freeze;
		this.sums = sums;
		this.incomesum = incomesum;
		this.weekSum = weekSum;
		this.monthSum = monthSum;
		this.rate = rate;
		this.avgRage = avgRage;
		this.annualizedRate = annualizedRate;
	}

	private String samedayincome;
	private String current;
	private String freeze;
	private String sums;
	private String incomesum;
	private String weekSum;
	private String monthSum;
	private String rate;
	private String avgRage;
	private String annualizedRate;

	public String getSamedayincome() {
		return samedayincome;
	}

	public void setSamedayincome(String samedayincome) {
		this.samedayincome = samedayincome;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getFreeze() {
		return freeze;
	}

	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}

	public String getSums() {
		return sums;
	}

	public void setSums(String sums) {
		this.sums = sums;
	}

	public String getIncomesum() {
		return incomesum;
	}

	public void setIncomesum(String incomesum) {
		this.incomesum = incomesum;
	}

	public String getWeekSum() {
		return weekSum;
	}

	public void setWeekSum(String weekSum) {
		this.weekSum = weekSum;
	}

	public String getMonthSum() {
		return monthSum;
	}

	public void setMonthSum(String monthSum) {
		this.monthSum = monthSum;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getAvgRage() {
		return avgRage;
	}

	public void setAvgRage(String avgRage) {
		this.avgRage = avgRage;
	}

	public String getAnnualizedRate() {
		return annualizedRate;
	}

	public void setAnnualizedRate(String annualizedRate) {
		this.annualizedRate = annualizedRate;
	}

}
