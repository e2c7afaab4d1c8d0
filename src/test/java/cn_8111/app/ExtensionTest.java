/*
 * Robolectric test of the Extension screen's two lists after logging in as user 1. Each list is
 * checked the same way: its first rows, load more appending the same rows again, and a pull
 * refresh returning to a single page, using HomeTest's list helpers.
 */
package cn_8111.app;

import static cn_8111.app.HomeTest.footer;
import static cn_8111.app.HomeTest.later;
import static cn_8111.app.HomeTest.pull;
import static cn_8111.app.HomeTest.rows;
import static cn_8111.app.HomeTest.size;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.yb111.R;
import cn.yb8111.android.roundimageview.Model;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ExtensionTest extends AppTestBase {
	/** The list shows the rows, load more appends them again and a refresh brings it back to them. */
	private static void pages(final ListView list, int textId, List<String> want) {
		final int n = want.size();
		waitFor(() -> size(list) == n);
		assertEquals(want, rows(list, textId));
		footer(list).performClick();
		// later runs the looper two seconds ahead so the load posted by the footer or pull runs;
		// the list then holds 2 * n rows, for example 12 for the six server rows.
		later();
		waitFor(() -> size(list) == 2 * n);
		pull(list, 300);
		later();
		waitFor(() -> size(list) == n);
		assertEquals(want, rows(list, textId));
	}

	@Test
	public void extensionListsRowsFromServerAndModelWithRefreshAndLoadMore() {
		login("13800000001", "123456");
		Extension extension = open(Extension.class);
		pages((ListView) extension.findViewById(R.id.extoListView), R.id.miantext_ext, Arrays.asList("推荐好友注册，获得金元宝奖励",
				"分享春季服装红包活动", "邀请粉丝参加咖啡店开业", "转发火锅店红包雨", "推广健身房体验周", "分享周边旅游体验游"));
		// myextansion switches to the second list, whose rows are Model.TEXT_EXT.
		click(extension, R.id.myextansion);
		pages((ListView) extension.findViewById(R.id.exttListView), R.id.miantext_ext_two, Arrays.asList(Model.TEXT_EXT));
	}
}
