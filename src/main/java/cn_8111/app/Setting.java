package cn_8111.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.yb111.R;

public class Setting extends Activity implements OnClickListener {
	private ImageView set_returntohome;
	private RelativeLayout zhanghuaq, rl_aboutUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		set_returntohome = (ImageView) findViewById(R.id.set_returntohome);
		zhanghuaq = (RelativeLayout) findViewById(R.id.zhanghuaq);
		rl_aboutUs = (RelativeLayout) findViewById(R.id.rl_aboutUs);
		set_returntohome.setOnClickListener(this);
		zhanghuaq.setOnClickListener(this);
		rl_aboutUs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_returntohome:
			finish();
			break;
		case R.id.zhanghuaq:
			startActivity(new Intent(this, AccountSecurity.class));
			break;
		case R.id.rl_aboutUs:
			startActivity(new Intent(this, AboutUs.class));
			break;
		default:
			break;
		}
	}
}
