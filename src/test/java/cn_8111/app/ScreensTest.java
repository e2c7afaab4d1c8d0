/*
 * Robolectric tests of login, password reset and change, logout, settings, invite links with QR
 * codes, QR scanning and the web page screen, run against the local ApiServer. Logged-in tests
 * reach AccountSecurity through the 我的 tab's Setting cell. Session checks read
 * MyCookieStore.cookieStore and, through chain, ask the server directly with the session cookie.
 * scan builds a camera preview frame holding a QR code and feeds it to MipcaActivityCapture's
 * camera.
 */
package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.yb111.R;
import cn_8111.app.utill.MyCookieStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {
	/**
	 * The capture screen of the last scan, kept so that its started intents can be checked
	 * afterwards.
	 */
	private MipcaActivityCapture scanned;

	@Test
	public void loginFromMyTabRefusesBadInputThenReloadsThePage() {
		tab(3);
		home.findViewById(R.id.headpic).performClick();
		Sign sign = follow(home, Sign.class);
		// Each case gives a user name, a password and the expected refusal toast.
		String[][] cases = { { "", "", "请输入用户名" }, { "13800000001", "", "请输入密码" }, { "13800000001", "654321", "用户名或密码错误" } };
		for (String[] c : cases) {
			type(sign, R.id.et_username, c[0]);
			type(sign, R.id.et_passwd, c[1]);
			click(sign, R.id.btn_login);
			waitForToast(c[2]);
		}
		// Failed attempts leave no session.
		assertNull(MyCookieStore.cookieStore);
		type(sign, R.id.et_passwd, "123456");
		click(sign, R.id.btn_login);
		waitFor(sign::isFinishing);
		tab(0);
		// Switching tabs reloads 我的, which then shows the nickname 小明.
		tab(3);
		waitForText(home, R.id.tv_login, "小明");
	}

	@Test
	public void forgotPasswordSendsCodeCountsDownAndResets() {
		Sign sign = open(Sign.class);
		click(sign, R.id.forgot);
		FindPassWord find = follow(sign, FindPassWord.class);
		type(find, R.id.et_phone_num, "13800000002");
		click(find, R.id.fp_send);
		waitForToast("短信已发送");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second after sending, the countdown shows 59s and the button is disabled.
		assertEquals("59s后重发", text(find, R.id.fp_send));
		assertFalse(find.findViewById(R.id.fp_send).isClickable());
		type(find, R.id.et_code, server.lastSms("13800000002"));
		type(find, R.id.password, "654321");
		type(find, R.id.passwordagain, "654321");
		click(find, R.id.submit);
		waitForToast("修改成功");
		assertTrue(find.isFinishing());
		// Logging in with the new password shows that the reset took effect.
		login("13800000002", "654321");
	}

	@Test
	public void logoutFromAccountSecurityEndsTheSession() throws Exception {
		AccountSecurity security = accountSecurity();
		CookieStore old = MyCookieStore.cookieStore;
		// chain asks the server directly with the session cookie; before logout the reply shows
		// the user.
		assertTrue(chain(old).contains("小明"));
		click(security, R.id.account_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor(security::isFinishing);
		assertNull(MyCookieStore.cookieStore);
		// The old cookie now gets 请先登录, so the server ended the session; the app did not merely
		// drop its store.
		assertTrue(chain(old).contains("请先登录"));
		follow(security, Sign.class);
	}

	@Test
	public void modifiedLoginPasswordLogsIn() {
		AccountSecurity security = accountSecurity();
		click(security, R.id.rl_modifypasswd);
		ModifyLoginPasswd modify = follow(security, ModifyLoginPasswd.class);
		// Cases in order: empty old password, mismatched new ones, wrong old password, then
		// success, which finishes the screen.
		String[][] cases = { { "", "abcdef", "abcdef", "请输入原密码" }, { "123456", "abcdef", "abcdeg", "两次密码不一致" },
				{ "000000", "abcdef", "abcdef", "原密码错误" }, { "123456", "abcdef", "abcdef", "修改成功" } };
		for (String[] c : cases) {
			type(modify, R.id.et_old_passwd, c[0]);
			type(modify, R.id.et_new_login_passwd, c[1]);
			type(modify, R.id.et_loginpasswd_again, c[2]);
			click(modify, R.id.btn_modify);
			waitForToast(c[3]);
		}
		assertTrue(modify.isFinishing());
		login("13800000001", "abcdef");
	}

	@Test
	public void settingOpensAboutUsWithTheVersion() {
		tab(3);
		// Cell 6 of the 我的 grid opens Setting.
		cell(home, R.id.gview, 6);
		Setting setting = follow(home, Setting.class);
		click(setting, R.id.rl_aboutUs);
		assertEquals("版本号：1.0", text(follow(setting, AboutUs.class), R.id.about_version_code));
		click(setting, R.id.set_returntohome);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void inviteScreensShowTheLinkAndQr() {
		login("13800000001", "123456");
		tab(3);
		cell(home, R.id.gview, 0);
		InviteFans fans = follow(home, InviteFans.class);
		// The invite link is the host, then /invite/, then the user's phone.
		String link = server.host() + "/invite/13800000001";
		waitForText(fans, R.id.net_addr, link);
		waitForImage(fans);
		tab(2);
		View invite = home.findViewById(R.id.rl_invite);
		// The invite row on tab 2 shows only after its data loads.
		waitFor(() -> invite.getVisibility() == View.VISIBLE);
		invite.performClick();
		Invite partner = follow(home, Invite.class);
		// The partner screen has the link at once; only the QR image is waited for.
		assertEquals(link, text(partner, R.id.net_addr));
		waitForImage(partner);
	}

	@Test
	public void scanOpensALinkAndToastsOtherText() throws Exception {
		String link = server.host() + "/invite/13800000004";
		assertTrue(scan(link).isFinishing());
		MyWebview web = follow(scanned, MyWebview.class);
		// A link opens MyWebview titled 扫描结果, which loads that link.
		assertEquals("扫描结果", text(web, R.id.web_title));
		assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(scan("hello 8111").isFinishing());
		assertEquals("hello 8111", ShadowToast.getTextOfLatestToast());
		// Other text is only toasted, and nothing is started.
		assertNull(shadowOf(scanned).getNextStartedActivity());
	}

	@Test
	public void webviewShowsTitleAndLoadsUrlWithSession() {
		AccountSecurity security = accountSecurity();
		click(security, R.id.rl_paypasswd);
		MyWebview web = follow(security, MyWebview.class);
		String url = server.host() + "/MyPaypasswordUrl";
		assertEquals("添加/修改支付密码", text(web, R.id.web_title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		String sid = MyCookieStore.cookieStore.getCookies().get(0).getValue();
		// The session cookie is copied into the WebView's CookieManager for the page's URL.
		assertEquals("SID=" + sid, CookieManager.getInstance().getCookie(url));
	}

	private MipcaActivityCapture scan(String text) throws Exception {
		home.findViewById(R.id.iv_zxing).performClick();
		scanned = follow(home, MipcaActivityCapture.class);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// A 640×480 YUV 4:2:0 frame: 640·480 luma bytes followed by half as many chroma bytes,
		// where 128 is neutral chroma.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// The 300×300 code sits centred, (640 − 300) / 2 = 170 across and (480 − 300) / 2
				// = 90 down; black modules get luma 0 and the rest get 255.
				boolean black = x >= 170 && x < 470 && y >= 90 && y < 390 && m.get(x - 170, y - 90);
				frame[y * 640 + x] = (byte) (black ? 0 : 255);
			}
		}
		// The shadow camera delivers the frame to the preview callback, and idling lets the screen
		// act on the decoded text.
		shadowOf(scanned.camera).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();
		return scanned;
	}

	private AccountSecurity accountSecurity() {
		login("13800000001", "123456");
		tab(3);
		cell(home, R.id.gview, 6);
		Setting setting = follow(home, Setting.class);
		click(setting, R.id.zhanghuaq);
		return follow(setting, AccountSecurity.class);
	}

	private String chain(CookieStore store) throws Exception {
		// A plain HttpURLConnection outside the app sends the first cookie as name=value.
		HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/HomeChain").openConnection();
		c.setRequestProperty("Cookie", store.getCookies().get(0).toString());
		InputStream in = c.getInputStream();
		// Delimiting at the start of input makes next() return the whole body.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	private static void waitForImage(Activity activity) {
		// The QR image is set after the screen opens, so the test waits for it.
		waitFor(() -> ((ImageView) activity.findViewById(R.id.qr_img)).getDrawable() != null);
	}
}
