package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.yb111.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void launcherListsTheFirstPageOfAds() {
		final ListView list = (ListView) home.findViewById(R.id.xListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		assertEquals(4, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
