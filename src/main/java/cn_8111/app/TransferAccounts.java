/*
 * Screen that sends a transfer request. onCreate sets up the layout and three click targets, and
 * onClick routes them to finish, an SMS code request or the transfer submit. Both requests build
 * their URL from the "urls" preferences as the "Host" value plus an endpoint path, and both use
 * the shared MyCookieStore.cookieStore. The transfer is posted only after local checks on the form
 * pass. The screen closes itself only when the server's alert equals a fixed success text, and
 * every other outcome ends in a toast.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.NetResult;
import cn_8111.app.modle.SmsResult;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class TransferAccounts extends Activity implements View.OnClickListener {
	private EditText et_phone;
	private EditText et_jin_num;
	private EditText et_yin_num;
	private EditText et_yanzhengma;
	private EditText et_paypassword;
	private Button btn_mess;
	private Button btn_confirm;
	private ImageView transfer_returntohome;
	private SharedPreferences sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws. findbyid must
		// follow setContentView, or every lookup returns null, and setListener needs the views
		// that findbyid stored.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_accounts);
		sp = getSharedPreferences("urls", Context.MODE_PRIVATE);

		findbyid();
		setListener();
	}

	private void findbyid() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_jin_num = (EditText) findViewById(R.id.et_jin_num);
		et_yin_num = (EditText) findViewById(R.id.et_yin_num);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		et_paypassword = (EditText) findViewById(R.id.et_paypassword);
		transfer_returntohome = (ImageView) findViewById(R.id.transfer_returntohome);
		btn_mess = (Button) findViewById(R.id.btn_mess);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	private void setListener() {
		
		btn_mess.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		transfer_returntohome.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer_returntohome:
			finish();
			break;
		case R.id.btn_mess:
			getSmsCode();
			break;
		case R.id.btn_confirm:
			senddata();
			break;

		default:
			break;
		}
	}

	private void getSmsCode() {
		// The URL is plain concatenation: Host "H" and Sendsms "/s" give "H/s". With no Sendsms
		// entry the path is empty and the POST goes to the bare host.
		String url = sp.getString("Host", "http://api.example")
				+ sp.getString("Sendsms", "");
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(TransferAccounts.this, "短信发送失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson g = new Gson();
				// The success toast shows only if neither the StringUtil.substring call nor the
				// Gson parse throws. Any exception from either one leads to the parse-error toast
				// instead.
				try {
					String result = StringUtil.substring(responseInfo.result, "data\":",
							",\"alert\"");
					g.fromJson(result, SmsResult.class);
					Toast.makeText(TransferAccounts.this, "短信已发送",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
					Toast.makeText(TransferAccounts.this, "数据解析错误，稍后试试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Checks run in a fixed order, phone, then amounts, then code, then password, and only the
	 * first empty field is reported. The amount check fails only when both amount fields are
	 * empty. So gold "" with silver "5" passes, and the empty gold text is still posted as
	 * gold_pay.
	 */
	private void senddata() {
		if ("".equals(et_phone.getText().toString())) {
			Toast.makeText(TransferAccounts.this, "请先输入收款人手机号",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(et_jin_num.getText().toString())
				&& "".equals(et_yin_num.getText().toString())) {
			Toast.makeText(TransferAccounts.this, "请输入转账数量",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(et_yanzhengma.getText().toString())) {
			Toast.makeText(TransferAccounts.this, "请输入验证码",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(et_paypassword.getText().toString())) {
			Toast.makeText(TransferAccounts.this, "请输入支付密码",
					Toast.LENGTH_SHORT).show();
		} else {
			String url = sp.getString("Host", "http://api.example")
					+ sp.getString("UserCreateDeal", "");
			// Field texts are posted exactly as entered, with no trimming or number parsing.
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", et_phone.getText().toString());
			params.addBodyParameter("gold_pay", et_jin_num.getText().toString());
			params.addBodyParameter("sliver_pay", et_yin_num.getText()
					.toString());
			// "num" carries the code requested by getSmsCode.
			params.addBodyParameter("num", et_yanzhengma.getText().toString());
			params.addBodyParameter("pass", et_paypassword.getText().toString());
			HttpUtils http = new HttpUtils();
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(TransferAccounts.this, "转账失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson g = new Gson();
							// An empty response body makes Gson return null, so getAlert throws
							// and the catch shows the parse-error toast rather than the server's
							// alert.
							try {
								NetResult netResult = g.fromJson(responseInfo.result,
										NetResult.class);
								// Only an exact match closes the screen, and any other alert keeps
								// the form open. Both paths show the alert as a toast.
								if ("交易成功！".equals(netResult.getAlert())) {
									TransferAccounts.this.finish();
								}
								System.out.println(responseInfo);
								Toast.makeText(TransferAccounts.this,
										netResult.getAlert(), Toast.LENGTH_SHORT)
										.show();
							} catch (Exception e) {
								Log.e("error", String.valueOf(e.getMessage()));
								Toast.makeText(TransferAccounts.this, "数据解析错误，稍后试试",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

}
