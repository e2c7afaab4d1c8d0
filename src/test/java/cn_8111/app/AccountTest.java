/*
 * Robolectric tests of the account screen PersonAccount and the screens its grid opens, run
 * against the local ApiServer started for each test. Each test logs in as a seeded user, opens the
 * account from the 我的 tab, taps a grid cell and follows the started intent. It then fills forms
 * and checks toasts, whether the screen finished, and the balances reloaded from the server. User
 * 13800000001 has a pay password and balances; 13800000002 has none, so withdraw and transfer lead
 * to AddPayPasswd. Passing null as the user reuses the current session and the tab already shown,
 * so such a call must come after one that logged in.
 */
package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.yb111.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
	/** The screen the activity started last, with the title it was given. */
	private static String started(Activity activity) {
		// getNextStartedActivity consumes the intent, so consecutive calls report consecutive
		// starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// substring(12) drops the 12-character prefix cn_8111.app., so cn_8111.app.MyWebview with
		// title 现金提现 becomes "MyWebview 现金提现".
		return intent.getComponent().getClassName().substring(12) + (intent.hasExtra("title") ? " " + intent.getStringExtra("title") : "");
	}

	/**
	 * Taps the grid cell at position on the account page of user (null keeps the current session)
	 * and asserts that the given screen is the one started.
	 */
	private <T extends Activity> T fromAccount(String user, int position, Class<T> screen) {
		PersonAccount account = account(user);
		cell(account, R.id.persongrid, position);
		return follow(account, screen);
	}

	/**
	 * Pairs ids and values by index, so values needs at least as many entries as ids.
	 */
	private static void typeAll(Activity activity, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			type(activity, ids[i], values[i]);
		}
	}

	@Test
	public void personAccountShowsBalancesAndEachCellOpensItsScreen() {
		PersonAccount account = account("13800000001");
		// Three balances, each with a second figure; for gold the second figure is the frozen
		// amount, as the auction test shows.
		int[] ids = { R.id.textView4, R.id.tv_jyb_dj, R.id.textView8, R.id.yy_dj, R.id.textView12, R.id.xj_dj };
		String[] balances = { "100个", "10个", "200个", "0个", "500元", "50元" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(balances[i], text(account, ids[i]));
		}
		// Grid positions 0 to 6 in order: ledger, recharge and withdrawal web pages (each with its
		// title extra), then transfer, invite, buy and auction.
		String[] screens = { "MyWebview 账户交易流水", "MyWebview 账户充值", "MyWebview 现金提现", "TransferAccounts", "InviteFans", "Buy", "PaiMai" };
		for (int i = 0; i < screens.length; i++) {
			// Every tap starts a screen from the same account page, and started takes those
			// screens in the order they were started.
			cell(account, R.id.persongrid, i);
			assertEquals(screens[i], started(account));
		}
	}

	@Test
	public void setPayPasswordThenTransferOpens() {
		// User 2 has no pay password, so cell 3 opens AddPayPasswd instead of TransferAccounts.
		AddPayPasswd add = fromAccount("13800000002", 3, AddPayPasswd.class);
		typeAll(add, new int[] { R.id.et_old_passwd, R.id.et_second_password, R.id.et_new_login_passwd, R.id.et_paypasswd_idcare },
				"135790", "135790", "李花", "110101199202022345");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		// On success AddPayPasswd finishes and starts the cash withdrawal page.
		assertEquals("MyWebview 现金提现", started(add));
		// A fresh account page now opens TransferAccounts from cell 3, which shows the password
		// was stored on the server.
		PersonAccount account = account(null);
		cell(account, R.id.persongrid, 3);
		assertEquals("TransferAccounts", started(account));
	}

	@Test
	public void withoutPayPasswordWithdrawAndTransferOpenAddPayPasswdWhichChecksItsFields() {
		PersonAccount account = account("13800000002");
		cell(account, R.id.persongrid, 2);
		assertEquals("AddPayPasswd", started(account));
		cell(account, R.id.persongrid, 3);
		AddPayPasswd add = follow(account, AddPayPasswd.class);
		int[] ids = { R.id.et_old_passwd, R.id.et_second_password, R.id.et_new_login_passwd, R.id.et_paypasswd_idcare };
		String[] values = { "135790", "135790", "李花", "110101199909099999" };
		// Each toast is the refusal for the first empty field; a single password counts as a
		// mismatch against the empty confirmation. After the loop all four fields are filled.
		refusesInTurn(add, R.id.btn_submit, ids, values, "请先输入密码", "两次输入的密码不一致", "请输入真实姓名", "请输入身份证号");
		click(add, R.id.btn_submit);
		// The server rejects this ID number for 李花, while 110101199202022345 in the previous test
		// is accepted, so the screen stays open.
		waitForToast("姓名或身份证号不符");
		assertFalse(add.isFinishing());
	}

	@Test
	public void transferWithSmsCodeMovesGold() {
		TransferAccounts transfer = fromAccount("13800000001", 3, TransferAccounts.class);
		// The code has to be requested first; server.lastSms then gives the code sent to the
		// payer's phone.
		click(transfer, R.id.btn_mess);
		waitForToast("短信已发送");
		typeAll(transfer, new int[] { R.id.et_phone, R.id.et_jin_num, R.id.et_yanzhengma, R.id.et_paypassword },
				"13800000002", "5", server.lastSms("13800000001"), "666666");
		click(transfer, R.id.btn_confirm);
		waitForToast("交易成功！");
		assertTrue(transfer.isFinishing());
		login("13800000002", "123456");
		// Logging in as the payee switches the session, and the transferred 5 leaves the payee at
		// 25个.
		assertEquals("25个", text(account(null), R.id.textView4));
	}

	@Test
	public void transferRefusesEmptyFieldsWrongCodeAndWrongPayPassword() {
		TransferAccounts transfer = fromAccount("13800000001", 3, TransferAccounts.class);
		int[] ids = { R.id.et_phone, R.id.et_jin_num, R.id.et_yanzhengma, R.id.et_paypassword };
		String[] values = { "13800000002", "5", "000000", "666666" };
		// 000000 was never sent, so after the field checks the server refuses the code. A real
		// code with pay password 111111 is then refused on the password.
		refusesInTurn(transfer, R.id.btn_confirm, ids, values, "请先输入收款人手机号", "请输入转账数量", "请输入验证码", "请输入支付密码");
		click(transfer, R.id.btn_confirm);
		waitForToast("验证码错误");
		click(transfer, R.id.btn_mess);
		waitForToast("短信已发送");
		type(transfer, R.id.et_yanzhengma, server.lastSms("13800000001"));
		type(transfer, R.id.et_paypassword, "111111");
		click(transfer, R.id.btn_confirm);
		waitForToast("支付密码错误");
		assertFalse(transfer.isFinishing());
	}

	@Test
	public void buyGoldWithCash() {
		Buy buy = fromAccount("13800000001", 5, Buy.class);
		type(buy, R.id.et_jin_num, "10");
		click(buy, R.id.gobuy);
		waitForToast("购买成功");
		assertTrue(buy.isFinishing());
		PersonAccount account = account(null);
		// 10 gold bought for 10 cash: 100个 becomes 110个 and 500元 becomes 490元.
		assertEquals("110个 490元", text(account, R.id.textView4) + " " + text(account, R.id.textView12));
	}

	/** Clicks the button and expects the parse-error toast, the screen left open. */
	private static void parseError(Activity activity, View button) {
		// Resetting first keeps an identical toast from an earlier step from satisfying the wait
		// at once.
		ShadowToast.reset();
		button.performClick();
		waitForToast("数据解析错误，稍后试试");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aReplyThatIsNoJsonShowsTheParseErrorToast() {
		// Points four endpoint keys of the urls preferences at /MyMessageUrl, whose reply is not
		// JSON, before any of these screens sends its request.
		SharedPreferences.Editor urls = context().getSharedPreferences("urls", Context.MODE_PRIVATE).edit();
		for (String key : new String[] { "UserSetpayword", "UserAuctionCurrency", "UserCreateDeal", "HomeEditpersonal" }) {
			urls.putString(key, "/MyMessageUrl");
		}
		urls.commit();
		AddPayPasswd add = fromAccount("13800000002", 3, AddPayPasswd.class);
		typeAll(add, new int[] { R.id.et_old_passwd, R.id.et_second_password, R.id.et_new_login_passwd, R.id.et_paypasswd_idcare },
				"135790", "135790", "李花", "110101199202022345");
		parseError(add, add.findViewById(R.id.btn_submit));
		// PaiMai already reports the parse error while loading on open, and reports it again on
		// confirming the auction.
		PaiMai paiMai = fromAccount("13800000001", 6, PaiMai.class);
		waitForToast("数据解析错误，稍后试试");
		type(paiMai, R.id.edit_pmyb, "30");
		parseError(paiMai, paiMai.findViewById(R.id.btn_confirm_paimai));
		// Null reuses user 1's session; the field values pass the screen's own checks, so the
		// request is sent.
		TransferAccounts transfer = fromAccount(null, 3, TransferAccounts.class);
		typeAll(transfer, new int[] { R.id.et_phone, R.id.et_jin_num, R.id.et_yanzhengma, R.id.et_paypassword },
				"13800000002", "5", "000000", "666666");
		parseError(transfer, transfer.findViewById(R.id.btn_confirm));
		// Home is still on the 我的 tab. The info page still loads its real name, and only
		// confirming the real-name dialog fails.
		click(home, R.id.headpic);
		PersonInformantion info = follow(home, PersonInformantion.class);
		waitForText(info, R.id.tv_relname, "张明");
		click(info, R.id.rl_realname);
		parseError(info, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
	}

	@Test
	public void auctionFreezesGold() {
		PaiMai paiMai = fromAccount("13800000001", 6, PaiMai.class);
		// The auction page shows the same gold and cash as the account page, 100 and 500.
		waitForText(paiMai, R.id.pm_jyb, "100");
		assertEquals("500", text(paiMai, R.id.pm_xjzh));
		type(paiMai, R.id.edit_pmyb, "30");
		click(paiMai, R.id.btn_confirm_paimai);
		waitForToast("交易成功");
		assertTrue(paiMai.isFinishing());
		PersonAccount account = account(null);
		// Auctioning 30 moves gold from available to frozen: available goes from 100 to 70, and
		// frozen from 10 to 40.
		assertEquals("70个 40个", text(account, R.id.textView4) + " " + text(account, R.id.tv_jyb_dj));
	}
}
