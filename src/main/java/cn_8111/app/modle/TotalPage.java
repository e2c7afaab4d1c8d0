/*
 * Holds seven string values, including now_page and total_page, set together by the constructor
 * and read or replaced through getters and setters. Page numbers are stored as text, so any
 * comparison or arithmetic needs parsing by the caller. For example, compared as strings "10"
 * sorts before "3".
 */
package cn_8111.app.modle;

public class TotalPage {
	/**
	 * Parameter order matches the field order below. All seven are Strings, so mixing up positions
	 * compiles silently.
	 */
	public TotalPage(String is_red_packet, String bonus_sort, String issue_sort, String keyword, String classify,
			String now_page, String total_page) {
		super();
		this.is_red_packet = is_red_packet;
		this.bonus_sort = bonus_sort;
		this.issue_sort = issue_sort;
		this.keyword = keyword;
		this.classify = classify;
		this.now_page = now_page;
		this.total_page = total_page;
	}
	private String is_red_packet;
	private String bonus_sort;
	private String issue_sort;
	private String keyword;
	private String classify;
	private String now_page;
	private String total_page;
	public String getIs_red_packet() {
		return is_red_packet;
	}
	public void setIs_red_packet(String is_red_packet) {
		this.is_red_packet = is_red_packet;
	}
	public String getBonus_sort() {
		return bonus_sort;
	}
	public void setBonus_sort(String bonus_sort) {
		this.bonus_sort = bonus_sort;
	}
	public String getIssue_sort() {
		return issue_sort;
	}
	public void setIssue_sort(String issue_sort) {
		this.issue_sort = issue_sort;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getClassify() {
		return classify;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getNow_page() {
		return now_page;
	}
	public void setNow_page(String now_page) {
		this.now_page = now_page;
	}
	public String getTotal_page() {
		return total_page;
	}
	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}
}
