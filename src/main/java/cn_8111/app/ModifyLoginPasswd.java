package cn_8111.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ModifyLoginPasswd extends Activity implements OnClickListener {
	private ImageView img_return;
	private EditText et_old_passwd, et_new_login_passwd, et_loginpasswd_again;
	private Button btn_modify;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_login_passwd);
		img_return = (ImageView) findViewById(R.id.img_return);
		et_old_passwd = (EditText) findViewById(R.id.et_old_passwd);
		et_new_login_passwd = (EditText) findViewById(R.id.et_new_login_passwd);
		et_loginpasswd_again = (EditText) findViewById(R.id.et_loginpasswd_again);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		sp = getSharedPreferences("urls", MODE_PRIVATE);
		img_return.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_modify:
			String password = et_new_login_passwd.getText().toString();
			if (TextUtils.isEmpty(et_old_passwd.getText().toString())) {
				Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(et_loginpasswd_again.getText().toString())) {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				modify(password);
			}
			break;
		default:
			break;
		}
	}

	private void modify(String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("oldpassword", et_old_passwd.getText().toString());
		params.addBodyParameter("password", password);
		params.addBodyParameter("repassword", et_loginpasswd_again.getText().toString());
		String url = sp.getString("Host", "") + sp.getString("UserEditpassword", "");
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(ModifyLoginPasswd.this, "修改登录密码失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					NetResult2 obj = new Gson().fromJson(responseInfo.result, NetResult2.class);
					Toast.makeText(ModifyLoginPasswd.this, obj.getAlert(), Toast.LENGTH_SHORT).show();
					if (obj.getAlert().contains("成功")) {
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(ModifyLoginPasswd.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
