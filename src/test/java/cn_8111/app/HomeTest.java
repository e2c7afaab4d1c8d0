/*
 * Robolectric tests of the home tab's list of ads, fed by the HomePage endpoint of the local
 * ApiServer. Ads have ids 1 to 10 and come four to a page: 1–4, 5–8, then 9–10. Each test waits
 * for page one, then drives the footer, pull-to-refresh, the search box, and the filter and
 * classification popups. It compares the row titles with AD and with the form of the last HomePage
 * request. The static helpers are shared with ExtensionTest.
 */
package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.yb111.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestBase {
	/**
	 * Ad titles, indexed by ad id minus one.
	 */
	private static final String[] AD = { "新品手机限时体验", "春季服装红包大派送", "咖啡店开业红包", "健身房免费体验周", "家电以旧换新红包",
			"图书节阅读体验", "火锅店红包雨", "汽车保养体验券", "水果生鲜红包", "周边旅游线路体验游" };

	/**
	 * Counts data rows only; the list's header and footer views are also counted by getCount.
	 */
	static int size(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of one view of every row, as the list's adapter shows them. */
	static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// The adapter includes the header rows, so indexing starts after them and stops before the
		// footers.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** A finger pulling the list down by dy pixels and letting go. */
	static void pull(ListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// All three events share one time. The finger goes down at y 50 and moves and lifts at
			// 50 + dy, so a dy of 300 refreshes and the 60 used below does not.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, i == 0 ? 50 : 50 + dy, 0));
		}
	}

	static View footer(ListView list) {
		return list.findViewById(R.id.xlistview_footer_content);
	}

	static void later() {
		// Runs main-looper tasks due within the next two seconds, so a load that the list posts
		// with a delay starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Lets replies still under way arrive. */
	static void settle() throws InterruptedException {
		// The sleep lets replies from background threads reach the main queue, which idle then
		// runs.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		return (ListView) home.findViewById(R.id.xListView);
	}

	private void waitAds(int... ids) {
		final List<String> want = new ArrayList<String>();
		for (int id : ids) {
			want.add(AD[id - 1]);
		}
		// Both the count and the order must match; the check is retried until waitFor's time runs
		// out.
		waitFor(() -> size(list()) == want.size() && rows(list(), R.id.et_title).equals(want));
	}

	private void start() throws InterruptedException {
		waitAds(1, 2, 3, 4);
		settle();
	}

	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void loadMoreAppendsPagesUntilTheLastAndRefreshReloadsPageOne() throws Exception {
		start();
		footer(list()).performClick();
		later();
		waitAds(1, 2, 3, 4, 5, 6, 7, 8);
		// lastForm gives the form that the last HomePage request sent.
		assertEquals("page=2", server.lastForm("HomePage"));
		footer(list()).performClick();
		later();
		waitAds(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		// Page three holds only ads 9 and 10, and the footer is hidden; the two-row search below
		// does the same.
		assertEquals(View.GONE, footer(list()).getVisibility());
		pull(list(), 300);
		later();
		waitAds(1, 2, 3, 4);
		assertEquals(View.VISIBLE, footer(list()).getVisibility());
	}

	@Test
	public void aFailedLoadMoreLoadsThatPageNextAndTheTabShownAgainListsPageOne() throws Exception {
		start();
		SharedPreferences urls = context().getSharedPreferences("urls", Context.MODE_PRIVATE);
		// A host where nothing answers makes the page-two load fail.
		urls.edit().putString("Host", "http://127.0.0.1:1").commit();
		footer(list()).performClick();
		later();
		waitForToast("获取首页数据失败");
		urls.edit().putString("Host", server.host()).commit();
		footer(list()).performClick();
		later();
		// The next tap loads the failed page, giving 5–8 rather than 9–10.
		waitAds(1, 2, 3, 4, 5, 6, 7, 8);
		tab(1);
		// Showing tab 0 again reloads page one.
		tab(0);
		waitAds(1, 2, 3, 4);
	}

	@Test
	public void aShortPullDoesNotRefreshAndTheFooterLoadsOncePerLoad() throws Exception {
		start();
		footer(list()).performClick();
		// The second tap comes while the first load is pending, and only one page is appended.
		footer(list()).performClick();
		later();
		waitAds(1, 2, 3, 4, 5, 6, 7, 8);
		// A 60-pixel pull is too short: after waiting, the eight rows are still there.
		pull(list(), 60);
		later();
		settle();
		assertEquals(Arrays.asList(AD).subList(0, 8), rows(list(), R.id.et_title));
	}

	@Test
	public void searchByImeSendAndBySearchIconListsOnlyMatchingAdsAndPagesThem() throws Exception {
		start();
		EditText search = (EditText) home.findViewById(R.id.search_home);
		search.setText("店");
		// The IME send action runs the search as the icon does. 店 matches ads 3 and 7, a short
		// page, so the footer hides.
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitAds(3, 7);
		assertEquals(View.GONE, footer(list()).getVisibility());
		search.setText("体验");
		click(home, R.id.iv_search);
		// 体验 matches ads 1, 4, 6, 8 and 10. Page one holds four of them and the footer stays, and
		// load more then brings ad 10.
		waitAds(1, 4, 6, 8);
		assertEquals("keyword=体验&page=1", server.lastForm("HomePage"));
		assertEquals(View.VISIBLE, footer(list()).getVisibility());
		footer(list()).performClick();
		later();
		waitAds(1, 4, 6, 8, 10);
		search.setText("无此广告");
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitAds();
		assertEquals(View.GONE, footer(list()).getVisibility());
	}

	@Test
	public void filterPopupAppliesBonusSortAndRedPacketChoiceByButton9() throws Exception {
		start();
		click(home, R.id.rl_shaixuan_img);
		PopupWindow window = popup();
		// button1 and button7 pick the choices, and button9 applies them and closes the popup; the
		// red-packet ads 2, 3, 7 and 9 come in the chosen order.
		for (int id : new int[] { R.id.button1, R.id.button7, R.id.button9 }) {
			window.getContentView().findViewById(id).performClick();
		}
		waitAds(2, 7, 3, 9);
		assertFalse(window.isShowing());
		click(home, R.id.rl_shaixuan_img);
		for (int id : new int[] { R.id.button2, R.id.button9 }) {
			window.getContentView().findViewById(id).performClick();
		}
		// The second choice reverses that order, and the form shows all three filter fields.
		waitAds(9, 3, 7, 2);
		assertEquals("issue_sort=1&bonus_sort=3&is_red_packet=2&page=1", server.lastForm("HomePage"));
	}

	@Test
	public void classificationPopupListsRedPacketExperienceOrAllAds() throws Exception {
		start();
		// Each case is a popup button followed by the four ad ids of page one that it should list.
		int[][] cases = { { R.id.cf_redpage, 2, 3, 5, 7 }, { R.id.cf_experience, 1, 4, 6, 8 }, { R.id.cf_all, 1, 2, 3, 4 } };
		for (int[] c : cases) {
			click(home, R.id.rl_lassification);
			popup().getContentView().findViewById(c[0]).performClick();
			waitAds(Arrays.copyOfRange(c, 1, 5));
		}
		// The last case, cf_all, sends classify=1.
		assertEquals("classify=1&page=1", server.lastForm("HomePage"));
	}

	@Test
	public void tappingAnAdOpensItsDetailPage() throws Exception {
		start();
		// With the list's one header at position 0, position 2 is ad 2, whose detail page opens
		// with its title.
		list().getAdapter().getView(2, null, list()).performClick();
		MyWebview page = follow(home, MyWebview.class);
		assertEquals(AD[1], text(page, R.id.web_title));
		assertEquals(server.host() + "/HomePageDetailAndroid/2",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
