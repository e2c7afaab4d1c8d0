package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

/** Starts the stand-in server on a free port, points "urls" at it and gives the steps a user takes. */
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

	protected static Context context() {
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

	protected static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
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

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in through the Sign screen and waits for the session. */
	protected static Sign login(String username, String password) {
		final Sign sign = open(Sign.class);
		type(sign, R.id.et_username, username);
		type(sign, R.id.et_passwd, password);
		click(sign, R.id.btn_login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sign.isFinishing();
			}
		});
		return sign;
	}
}
