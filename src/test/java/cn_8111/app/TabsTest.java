/*
 * Drives the launcher's tabs against the test server, checking what each page shows and which
 * screen each entry opens. Most tests use the shared home activity, but two build their own
 * launcher so they can log in and then take it through pause, stop, restart, start and resume.
 * Each test then polls with waitFor until the page shows the new user's data. The helpers texts
 * and loaded turn view state into values the assertions can compare. The last test checks that a
 * launcher torn down before its replies arrive throws nothing.
 */
package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.yb111.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TabsTest extends AppTestBase {
	/**
	 * The six image slots of one community row, in order; a row counts as loaded only when every
	 * slot holds a server image.
	 */
	private static final int[] IMAGES = { R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five,
			R.id.img_six };
	/**
	 * Set by launcher(); loginAndReturn drives this controller, so it must be called after
	 * launcher() or it meets a null field.
	 */
	private ActivityController<MainTabActivity> launcher;

	/** A launcher of the test's own, so that it can be left for Sign and come back. */
	private MainTabActivity launcher() {
		launcher = Robolectric.buildActivity(MainTabActivity.class).setup();
		return launcher.get();
	}

	private void loginAndReturn(String user) {
		login(user, "123456");
		// The full lifecycle round trip is what a user passes through when coming back from the
		// login screen; the tests then wait for the page to show the new user.
		launcher.pause().stop().restart().start().resume();
	}

	/**
	 * Reads the ids in the order given, so the result can be compared to a single Arrays.asList;
	 * each id must name a TextView or the cast throws.
	 */
	private static List<String> texts(View page, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(((TextView) page.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Shows an image from the server (120 px) rather than the placeholder logo (48 px). */
	private static boolean loaded(View view) {
		// A drawable that is not a BitmapDrawable, or a bitmap of any other width, counts as not
		// yet loaded.
		Drawable d = ((ImageView) view).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120;
	}

	@Test
	public void communityRowsShowTitleAndSixImagesThatOpenShopPages() {
		login("13800000001", "123456");
		final ListView list = (ListView) tab(home, 1).findViewById(R.id.xListView);
		// One row per shop group the server returns, three in the seed this test expects.
		waitFor(() -> list.getCount() == 3);
		assertEquals(Arrays.asList("数码精选", "美食特产", "生活家居"), HomeTest.rows(list, R.id.shequn_title));
		// Builds row 1, the second group, straight from the adapter, so it is polled outside the
		// list's own layout.
		final View row = list.getAdapter().getView(1, null, list);
		waitFor(() -> {
			for (int id : IMAGES) {
				if (!loaded(row.findViewById(id))) {
					return false;
				}
			}
			return true;
		});
		// Row 1's third image is group 1, item 2, which is why the opened page must load host +
		// /shop/1/2.
		row.findViewById(R.id.img_three).performClick();
		MyWebview page = follow(home, MyWebview.class);
		assertEquals("店铺详情", text(page, R.id.web_title));
		assertEquals(server.host() + "/shop/1/2", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void circlePageShowsPlaceholdersThenTheUserAndItsRowsOpenTheirScreens() {
		MainTabActivity activity = launcher();
		final View page = tab(activity, 2);
		final int[] ids = { R.id.tv_yuanbaohao, R.id.tv_paypasswd_realname, R.id.tv_confirm_passwd, R.id.tv_fensiguanlian };
		// Logged out, the two names are empty and both counts read "0", and the invite row stays
		// hidden.
		assertEquals(Arrays.asList("", "", "0", "0"), texts(page, ids));
		assertEquals(View.GONE, page.findViewById(R.id.rl_invite).getVisibility());
		// Each row holds phone, nickname and the two counts, in the same order as ids, so the
		// whole row must equal what the page shows.
		String[][] users = { { "13800000002", "阿花", "1", "0" }, { "13800000001", "小明", "2", "1" } };
		for (final String[] user : users) {
			loginAndReturn(user[0]);
			waitFor(() -> texts(page, ids).equals(Arrays.asList(user)) && loaded(page.findViewById(R.id.headpic1)));
			// Only the second user, the one whose counts are 2 and 1, gets the invite row.
			assertEquals(user == users[1] ? View.VISIBLE : View.GONE, page.findViewById(R.id.rl_invite).getVisibility());
		}
		// Each pair is a clickable view and the activity class expected to open; this runs while
		// the second user is logged in, so rl_invite is visible.
		Object[][] rows = { { R.id.rl_wdfs, MyFans.class }, { R.id.rl_fsgl, MyFans.class }, { R.id.rl_wdhhr, MyWebview.class },
				{ R.id.rl_my_referee, MyReferee.class }, { R.id.rl_invite_fans, InviteFans.class },
				{ R.id.cbl_btn1, PersonInformantion.class }, { R.id.rl_invite, Invite.class } };
		for (Object[] row : rows) {
			page.findViewById((Integer) row[0]).performClick();
			follow(activity, (Class<? extends Activity>) row[1]);
		}
	}

	@Test
	public void myPageShowsTheUserAndEachGridCellOpensItsScreen() {
		MainTabActivity activity = launcher();
		final View page = tab(activity, 3);
		loginAndReturn("13800000001");
		waitFor(() -> texts(page, R.id.tv_xyfs, R.id.tv_fsgl, R.id.tv_login).equals(Arrays.asList("2", "1", "小明"))
				&& loaded(page.findViewById(R.id.headpic)));
		GridView grid = (GridView) page.findViewById(R.id.gview);
		// Cells in grid order: the activity class for position i and, for web pages, the title to
		// check; null skips the title check.
		Object[][] cells = { { InviteFans.class, null }, { PersonAccount.class, null }, { MyWebview.class, "我的消息" },
				{ MyWebview.class, "我的订单" }, { MyWebview.class, "商城" }, { MyWebview.class, "我的推广" },
				{ Setting.class, null }, { AboutUs.class, null } };
		for (int i = 0; i < cells.length; i++) {
			// Position and id are both i; the view argument is null because the handler needs only
			// the position.
			grid.performItemClick(null, i, i);
			Activity screen = follow(activity, (Class<? extends Activity>) cells[i][0]);
			if (cells[i][1] != null) {
				assertEquals(cells[i][1], text(screen, R.id.web_title));
			}
		}
		// Position 8 is one past the checked cells; confirming its dialog must start ACTION_CALL
		// to tel:4000123456.
		grid.performItemClick(null, 8, 8);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());
	}

	@Test
	public void loggedOutEntriesOpenSign() {
		// Nobody logs in here, so every entry must lead to Sign instead of its own screen.
		final ListView list = (ListView) tab(home, 1).findViewById(R.id.xListView);
		waitFor(() -> list.getCount() == 3);
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_one).performClick();
		follow(home, Sign.class);
		View circle = tab(home, 2);
		for (int id : new int[] { R.id.rl_wdfs, R.id.rl_fsgl, R.id.rl_wdhhr, R.id.rl_my_referee, R.id.rl_invite_fans,
				R.id.cbl_btn1 }) {
			circle.findViewById(id).performClick();
			follow(home, Sign.class);
		}
		GridView grid = (GridView) tab(home, 3).findViewById(R.id.gview);
		// Only the first six grid cells are checked.
		for (int i = 0; i < 6; i++) {
			grid.performItemClick(null, i, i);
			follow(home, Sign.class);
		}
	}

	@Test
	public void leavingTheAppBeforeItsPagesAnswerIsNoCrash() throws Exception {
		login("13800000001", "123456");
		// Pointing the stored HomeChain path at /none makes that request get the server's 404
		// reply instead of user data.
		context().getSharedPreferences("urls", Context.MODE_PRIVATE).edit().putString("HomeChain", "/none").commit();
		// For tabs 1 and 2, each pass builds a fresh launcher, clicks the tab and runs the
		// fragment transaction at once. It destroys the activity before HomeTest.settle lets the
		// pending replies arrive. The test passes if nothing throws.
		for (int i : new int[] { 1, 2 }) {
			launcher();
			((ViewGroup) launcher.get().findViewById(R.id.tabhost)).getChildAt(i).performClick();
			launcher.get().getSupportFragmentManager().executePendingTransactions();
			launcher.pause().stop().destroy();
			HomeTest.settle();
		}
	}
}
