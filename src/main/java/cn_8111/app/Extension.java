package cn_8111.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.yb111.R;

/**
 * 推广：两个标签，分别显示 ExtansionOne 与 ExtansionTwo。
 */
public class Extension extends Activity implements View.OnClickListener {
	private TextView extansiontome, myextansion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.extension);
		extansiontome = (TextView) findViewById(R.id.extansiontome);
		myextansion = (TextView) findViewById(R.id.myextansion);
		extansiontome.setOnClickListener(this);
		myextansion.setOnClickListener(this);
		if (savedInstanceState == null) {
			show(new ExtansionOne(), extansiontome, myextansion);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.extansiontome) {
			show(new ExtansionOne(), extansiontome, myextansion);
		} else {
			show(new ExtansionTwo(), myextansion, extansiontome);
		}
	}

	private void show(Fragment fragment, TextView selected, TextView other) {
		getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		selected.setTextColor(getResources().getColor(R.color.tab_y));
		other.setTextColor(getResources().getColor(R.color.tab_n));
	}
}
