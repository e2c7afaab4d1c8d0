package cn_8111.app.modle;

/**
 * Reply status and alert text.
 */
public class NetResult2 {
	private String status;
	private String alert;

	public String getAlert() {
		return alert;
	}
}
