// Stand-in for the phone: starts the web API stand-in server, runs the launcher activity under
// Robolectric against it, prints the texts its first screen shows and saves the screen as a PNG.
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.yb111.R;
import cn_8111.app.MainTabActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import webapi.ApiServer;

public class PhoneRunner {
	static final String PNG = "target/start-screen.png";

	public static void main(String[] args) {
		ApiServer server = ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8111);
		Result result = JUnitCore.runClasses(FirstScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public static class FirstScreen {
		@Test
		public void show() throws Exception {
			MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.xListView);
			long end = System.currentTimeMillis() + 20000;
			while (list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("the home list did not load");
				}
				idle(50);
			}
			for (int i = 0; i < 20; i++) {
				idle(50);
			}
			View screen = activity.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 360, 640);
			print(screen);
			Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(PNG);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen saved as " + PNG);
		}

		private static void idle(long millis) throws InterruptedException {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(millis);
		}

		private static void print(View view) {
			if (!view.isShown()) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
