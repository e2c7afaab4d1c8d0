package cn_8111.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yb111.R;

import com.lidroid.xutils.BitmapUtils;

public class Invite extends Activity {
	private ImageView in_returntohome, qr_img;
	private TextView net_addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite);
		in_returntohome = (ImageView) findViewById(R.id.in_returntohome);
		net_addr = (TextView) findViewById(R.id.net_addr);
		qr_img = (ImageView) findViewById(R.id.qr_img);
		in_returntohome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	protected void getData() {
		show(getIntent().getStringExtra("inviteUrl"), getIntent().getStringExtra("qr_img"));
	}

	protected void show(String inviteUrl, String qrUrl) {
		net_addr.setText(inviteUrl);
		new BitmapUtils(this).display(qr_img, qrUrl);
	}
}
