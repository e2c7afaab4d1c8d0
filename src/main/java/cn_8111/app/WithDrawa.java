/*
 * Shows the withdrawals layout with no title bar; its only action is that tapping the
 * wdls_returntohome image finishes the activity.
 */
package cn_8111.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.yb111.R;

public class WithDrawa extends Activity {
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.withdrawals);
		img = (ImageView) findViewById(R.id.wdls_returntohome);
		img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				WithDrawa.this.finish();

			}
		});

	}

}
