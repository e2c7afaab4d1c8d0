package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.yb111.R;
import cn_8111.app.utill.MyCookieStore;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webapi.ApiServer;

/** Starts the stand-in server on a free port, points "urls" at it, launches the app and gives the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;
	protected MainTabActivity home;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		MyCookieStore.cookieStore = null;
		context().getSharedPreferences("urls", Context.MODE_PRIVATE).edit().putString("Host", server.host()).commit();
		home = open(MainTabActivity.class);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, letting background replies arrive. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void waitForText(Activity activity, int id, String expected) {
		waitFor(() -> expected.equals(text(activity, id)));
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen that the given one started last, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Taps the button once for each toast: before each tap but the first, the next field is filled,
	 * so each toast is the refusal of the field still empty, and one past the fields the last check.
	 */
	protected static void refusesInTurn(Activity activity, int button, int[] ids, String[] values, String... toasts) {
		for (int i = 0; i < toasts.length; i++) {
			click(activity, button);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < ids.length) {
				type(activity, ids[i], values[i]);
			}
		}
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void cell(Activity activity, int grid, int position) {
		((AdapterView<?>) activity.findViewById(grid)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Selects tab i of the launcher (首页, 社群, 创业圈, 我的) and gives that page's view. */
	protected static View tab(MainTabActivity activity, int i) {
		((ViewGroup) activity.findViewById(R.id.tabhost)).getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag("tab" + i).getView();
	}

	protected View tab(int i) {
		return tab(home, i);
	}

	/** The texts a view shows, rows of (nested) lists included, each followed by a space. */
	protected static String shown(View v) {
		String s = "";
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				s += shown(list.getAdapter().getView(i, null, list));
			}
		} else if (v instanceof TextView) {
			s = ((TextView) v).getText() + " ";
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += shown(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}

	/** Logs in through the Sign screen and waits for the session. */
	protected static void login(String username, String password) {
		Sign sign = open(Sign.class);
		type(sign, R.id.et_username, username);
		type(sign, R.id.et_passwd, password);
		click(sign, R.id.btn_login);
		waitFor(sign::isFinishing);
	}

	/** Logs in (unless user is null) and opens PersonAccount from 我的's grid cell 1, its balances loaded. */
	protected PersonAccount account(String user) {
		if (user != null) {
			login(user, "123456");
			tab(3);
		}
		cell(home, R.id.gview, 1);
		PersonAccount account = follow(home, PersonAccount.class);
		waitFor(() -> text(account, R.id.textView4).endsWith("个"));
		return account;
	}
}
