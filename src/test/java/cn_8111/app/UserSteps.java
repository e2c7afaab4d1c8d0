package cn_8111.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.yb111.R;

/** Steps shared by the account and profile tests: tabs, grid cells, texts and the personal account. */
public abstract class UserSteps extends AppTestBase {
	protected void tab(int index) {
		((ViewGroup) home.findViewById(R.id.tabhost)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void cell(Activity activity, int grid, int position) {
		((AdapterView<?>) activity.findViewById(grid)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitText(Activity activity, int id, String expected) {
		waitFor(() -> expected.equals(text(activity, id)));
	}

	/** Logs in (once) and opens PersonAccount from 我的's grid cell 1, its balances loaded. */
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
}
