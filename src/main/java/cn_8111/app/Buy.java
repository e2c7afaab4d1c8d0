/*
 * Lets the user buy currency: a back icon closes the screen, and the buy button posts the amount
 * and a remark to Host plus UserBuyCurrency using the shared cookie store. Whatever alert the
 * server returns is shown in a toast and the screen closes. Only network failures or unreadable
 * replies keep the screen open.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.NetResult;
import cn_8111.app.utill.MyCookieStore;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class Buy extends Activity {

	private ImageView img;
	private EditText et_jin_num, et_remarks;
	private Button btn_buy;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy);

		sp = getSharedPreferences("urls", MODE_PRIVATE);
		img = (ImageView) findViewById(R.id.buy_returntohome);
		btn_buy = (Button) findViewById(R.id.gobuy);
		et_jin_num = (EditText) findViewById(R.id.et_jin_num);
		et_remarks = (EditText) findViewById(R.id.et_remarks);
		// Two small inner listener classes split the work: ClickListener only finishes the screen,
		// while btnClickListener builds and sends the request.
		img.setOnClickListener(new ClickListener());
		btn_buy.setOnClickListener(new btnClickListener());
	}

	class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Buy.this.finish();
		}
	}

	class btnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Read on every tap, so changed preference values take effect without reopening the
			// screen.
			final String url = sp.getString("Host", "")
					+ sp.getString("UserBuyCurrency", "");
			RequestParams params = new RequestParams();
			// The amount and the remark are sent as the raw text of their fields.
			params.addBodyParameter("pay", et_jin_num.getText().toString());
			// The currency type is fixed at "1" for every purchase made from this screen.
			params.addBodyParameter("currency", "1");
			params.addBodyParameter("abstract", et_remarks.getText().toString());

			HttpUtils http = new HttpUtils();

			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String message) {
							Toast.makeText(Buy.this, "购买失败", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson g = new Gson();
							try {
								NetResult netResult = g.fromJson(
										responseInfo.result, NetResult.class);
								// Any reply that parses closes the screen, a refusal included, so
								// the alert toast is the only feedback the user gets about the
								// outcome.
								Toast.makeText(Buy.this,
										netResult.getAlert(),
										Toast.LENGTH_SHORT).show();
								Buy.this.finish();
							} catch (Exception e) {
								Log.e("error", String.valueOf(e.getMessage()));
								Toast.makeText(Buy.this, "数据解析错误，稍后试试",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

		}
	}
}
