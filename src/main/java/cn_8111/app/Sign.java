package cn_8111.app;

import java.net.CookieManager;
import java.net.CookieStore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.Alldata;
import cn_8111.app.utill.MyCookieStore;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class Sign extends Activity implements OnClickListener {
	private ImageView sign_returntohome;
	private EditText et_username, et_passwd;
	private Button btn_login;
	private TextView forgot;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign);
		sign_returntohome = (ImageView) findViewById(R.id.sign_returntohome);
		et_username = (EditText) findViewById(R.id.et_username);
		et_passwd = (EditText) findViewById(R.id.et_passwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		forgot = (TextView) findViewById(R.id.forgot);
		sp = getSharedPreferences("urls", MODE_PRIVATE);
		sign_returntohome.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		forgot.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_returntohome:
			finish();
			break;
		case R.id.forgot:
			startActivity(new Intent(this, FindPassWord.class));
			break;
		case R.id.btn_login:
			if (TextUtils.isEmpty(et_username.getText().toString())) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_passwd.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				login();
			}
			break;
		default:
			break;
		}
	}

	private void login() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", et_username.getText().toString());
		params.addBodyParameter("password", et_passwd.getText().toString());
		String url = sp.getString("Host", "") + sp.getString("UserLogin", "");
		final CookieStore store = new CookieManager().getCookieStore();
		HttpUtils http = new HttpUtils();
		http.configCookieStore(store);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(Sign.this, "登录失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Alldata data = new Gson().fromJson(responseInfo.result, Alldata.class);
					if ("1".equals(data.status)) {
						MyCookieStore.cookieStore = store;
						Editor et = getSharedPreferences("config", MODE_PRIVATE).edit();
						et.putInt("tohome", 2);
						et.putInt("tohome3", 1);
						et.commit();
						finish();
					} else {
						Toast.makeText(Sign.this, data.alert, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(Sign.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
