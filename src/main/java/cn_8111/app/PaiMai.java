/*
 * Loads two balances for an auction screen and lets the user submit an amount to auction. On
 * creation, getData posts to the Host plus UserAuctionCurrency URL read from the "urls"
 * preferences, then parses the JSON between the data and alert fields into the two text views. The
 * confirm button posts the typed amount, with fixed currency and abstract values, to the same URL.
 * It shows the server's alert as a toast and closes the screen once that alert reports 交易成功. Both
 * requests use the shared static cookie store, so the session set up elsewhere goes with them.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.AuctionCurrency;
import cn_8111.app.modle.NetResult;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 拍卖
 * 
 */
public class PaiMai extends Activity {
	private ImageView img;
	private TextView pm_xjzh, pm_jyb;
	private SharedPreferences sp;
	private EditText edit_pmyb;
	private Button btn_confirm_paimai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paimai);
		img = (ImageView) findViewById(R.id.paimai_returntohome);
		pm_xjzh = (TextView) findViewById(R.id.pm_xjzh);
		pm_jyb = (TextView) findViewById(R.id.pm_jyb);
		edit_pmyb = (EditText) findViewById(R.id.edit_pmyb);
		btn_confirm_paimai = (Button) findViewById(R.id.btn_confirm_paimai);
		// sp must be assigned before getData runs and before any click, because both build their
		// URL from it.
		sp = getSharedPreferences("urls", MODE_PRIVATE);
		// One listener class serves both views and tells them apart by view id in onClick.
		btn_confirm_paimai.setOnClickListener(new ClickListener());
		img.setOnClickListener(new ClickListener());
		getData();
	}

	private void getData() {
		// The Host default applies only when the key is absent; a missing UserAuctionCurrency key
		// falls back to "", so the post goes to the bare host.
		String url = sp.getString("Host", "http://www.shop.example")
				+ sp.getString("UserAuctionCurrency", "");
		HttpUtils http = new HttpUtils();
		// Reusing MyCookieStore.cookieStore sends the cookies of the current login session with
		// this request.
		http.configCookieStore(MyCookieStore.cookieStore);
		// The request is asynchronous; onCreate returns at once, and the text views fill in later
		// inside onSuccess.
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(PaiMai.this, "获取现金账户与金元宝失败", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				try {
					// Only the slice between the data": and ,"alert" markers goes to Gson, so the
					// body is read as an AuctionCurrency object, not as the whole envelope.
					String result = StringUtil.substring(responseInfo.result, "data\":",
							",\"alert\"");
					AuctionCurrency auctionCurrency = gson.fromJson(result,
							AuctionCurrency.class);
					pm_xjzh.setText(auctionCurrency.getCash());
					pm_jyb.setText(auctionCurrency.getGold());

				} catch (Exception e) {
					// String.valueOf turns a null exception message into the text "null" before
					// logging.
					Log.e("error", String.valueOf(e.getMessage()));
					Toast.makeText(PaiMai.this, "数据解析错误，稍后试试",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paimai_returntohome:
				PaiMai.this.finish();
				break;
			case R.id.btn_confirm_paimai:
				String url = sp.getString("Host", "http://www.shop.example")
						+ sp.getString("UserAuctionCurrency", "");
				RequestParams params = new RequestParams();
				// The amount is sent as typed, with no check here; an empty field posts an empty
				// pay value.
				params.addBodyParameter("pay", edit_pmyb.getText().toString());
				// currency and abstract are constant and go with every auction request.
				params.addBodyParameter("currency", "1");
				params.addBodyParameter("abstract", "wushuju");
				HttpUtils http = new HttpUtils();
				http.configCookieStore(MyCookieStore.cookieStore);
				// The post goes to the same URL as the balance lookup; only the body parameters
				// differ.
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(PaiMai.this, "金元宝拍卖失败",
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Gson gson = new Gson();
								try {
									// Unlike getData, this parses the whole response as a
									// NetResult rather than a substring.
									NetResult netResult = gson.fromJson(
											responseInfo.result, NetResult.class);
									Toast.makeText(PaiMai.this,
											netResult.getAlert(), Toast.LENGTH_SHORT)
											.show();
									// Success is detected only by the alert text; on any other
									// alert the screen stays open for another try. A null alert
									// throws here and falls into the catch.
									if (netResult.getAlert().contains("交易成功")) {
										PaiMai.this.finish();
									}
								} catch (Exception e) {
									Log.e("error", String.valueOf(e.getMessage()));
									Toast.makeText(PaiMai.this, "数据解析错误，稍后试试",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

				break;
			default:
				break;
			}

		}
	}

}
