package cn_8111.app;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yb111.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 主界面：四个标签页（首页、社群、创业圈、我的）。
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {
	private static final Class<?>[] FRAGMENTS = { FragmentPage4.class, FragmentPage2.class, FragmentPage3.class, FragmentPage1.class };
	private static final int[] TITLES = { R.string.title_homepage, R.string.title_people, R.string.title_cbl, R.string.title_my };
	private LinearLayout tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab_layout);
		copyUrls();
		tabs = (LinearLayout) findViewById(R.id.tabhost);
		for (int i = 0; i < TITLES.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TITLES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 30, 0, 30);
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		select(0);
	}

	/**
	 * 把设置文件 realm_properties 中的每一项写入 "urls"，已有的键保持不变。
	 */
	private void copyUrls() {
		SharedPreferences sp = getSharedPreferences("urls", MODE_PRIVATE);
		Properties properties = new Properties();
		try {
			InputStream in = getResources().openRawResource(R.raw.realm_properties);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Log.e("error", String.valueOf(e.getMessage()));
		}
		Editor et = sp.edit();
		for (String key : properties.stringPropertyNames()) {
			if (!sp.contains(key)) {
				et.putString(key, properties.getProperty(key));
			}
		}
		et.commit();
	}

	@Override
	public void onClick(View v) {
		select((Integer) v.getTag());
	}

	private void select(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < FRAGMENTS.length; i++) {
			Fragment fragment = fm.findFragmentByTag("tab" + i);
			if (i == index) {
				if (fragment == null) {
					ft.add(R.id.realtabcontent, Fragment.instantiate(this, FRAGMENTS[i].getName()), "tab" + i);
				} else {
					ft.attach(fragment);
				}
			} else if (fragment != null && !fragment.isDetached()) {
				ft.detach(fragment);
			}
			((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.tab_y : R.color.tab_n));
		}
		ft.commit();
	}
}
