/*
 * Checks the launcher: its tab host reads four tab labels in order, and once the home list fills
 * it holds four entries as HomeTest.size counts them.
 */
package cn_8111.app;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.yb111.R;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void launcherShowsFourTabsAndListsTheFirstPageOfAds() {
		assertEquals("首页 社群 创业圈 我的 ", shown(home.findViewById(R.id.tabhost)));
		ListView list = (ListView) home.findViewById(R.id.xListView);
		waitFor(() -> HomeTest.size(list) > 0);
		assertEquals(4, HomeTest.size(list));
	}
}
