/*
 * Collects a new payment password, its confirmation, a real name and an ID card number, checks
 * them locally, then posts them to the Host plus UserSetpayword endpoint. Validation in onClick
 * runs in a fixed order and stops at the first failing check with a toast, so addPasswd runs only
 * once all four checks pass. The request carries the shared MyCookieStore cookies. A reply whose
 * alert contains the success word opens the cash-withdrawal web page and closes this screen.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.NetResult2;
import cn_8111.app.utill.MyCookieStore;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class AddPayPasswd extends Activity implements OnClickListener {
	private ImageView pay_passwd_returntohome;
	private EditText et_first_password, et_second_password, et_paypasswd_realname,et_paypasswd_idcare;
	private Button btn_submit;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_pay_passwd);
		pay_passwd_returntohome = (ImageView) findViewById(R.id.pay_passwd_returntohome);
		// Each field is bound to the layout id given here, and the field and id names do not
		// always match; the code below uses the field names.
		et_first_password = (EditText) findViewById(R.id.et_old_passwd);
		et_second_password = (EditText) findViewById(R.id.et_second_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_paypasswd_idcare = (EditText) findViewById(R.id.et_paypasswd_idcare);
		et_paypasswd_realname = (EditText) findViewById(R.id.et_new_login_passwd);
		btn_submit.setOnClickListener(this);
		pay_passwd_returntohome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_passwd_returntohome:
			finish();
			break;
		case R.id.btn_submit:
			// Checks run in this order: empty password, mismatch with the confirmation, empty real
			// name, empty ID number. For example, "1234" with "1243" stops at the mismatch toast
			// even if the name is blank.
			if (TextUtils.isEmpty(et_first_password.getText().toString())) {
				Toast.makeText(this, "请先输入密码", Toast.LENGTH_SHORT).show();
			} else
			if (!et_first_password.getText().toString().equals(et_second_password.getText().toString())) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();	
			}	else
			if (TextUtils.isEmpty(et_paypasswd_realname.getText().toString())) {
				Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
			} else
			if ( TextUtils.isEmpty(et_paypasswd_idcare.getText().toString())) {
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			} 
			else {
				addPasswd();
			}
			break;
		default:
			break;
		}
	}
 
	private void addPasswd() {
		// With no session cookie store the method does nothing: no request is sent and no toast is
		// shown.
		if (MyCookieStore.cookieStore!=null) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("password", et_first_password.getText().toString());
			params.addBodyParameter("realname",et_paypasswd_realname.getText().toString());
			params.addBodyParameter("idcard", et_paypasswd_idcare.getText().toString());
			// Assigned here rather than in onCreate; the success callback reads it again, which
			// works because it is set before the request is sent.
			sp = getSharedPreferences("urls", MODE_PRIVATE);
			String url = sp.getString("Host", "")+sp.getString("UserSetpayword", "");
			HttpUtils http = new HttpUtils();
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpMethod.POST, url,params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String message) {
					Toast.makeText(AddPayPasswd.this, "修改支付密码失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Gson g = new Gson();
					System.out.println("pppp"+responseInfo.result);
					try {
						// Success is decided only by whether the parsed alert text contains the
						// success word. Any other alert is shown to the user unchanged.
						NetResult2 netResult=g.fromJson(responseInfo.result, NetResult2.class);
						if (netResult.getAlert().contains("成功")) {
								Intent intent = new Intent(AddPayPasswd.this, MyWebview.class);
								intent.putExtra("title", "现金提现");
								// The withdrawal URL comes from the same "urls" preferences as the
								// submit URL.
								intent.putExtra("url", sp.getString("Host", "")+sp.getString("UserCashwithdrawUrl", ""));
								startActivity(intent);
								finish();
						}else {
							Toast.makeText(AddPayPasswd.this, netResult.getAlert(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Log.e("error", String.valueOf(e.getMessage()));
						Toast.makeText(AddPayPasswd.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
