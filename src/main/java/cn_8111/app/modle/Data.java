/*
 * Three public string fields, username, password and rememberMe, with no behaviour.
 */
package cn_8111.app.modle;

public class Data {
	public String username;
	public String password;
	public String rememberMe;
}
