/*
 * Shows the account-and-security screen and routes its four taps: back, change login password, pay
 * password in a web view, and logout. Every tap except back first checks the shared
 * MyCookieStore.cookieStore, and when it is null the user is sent to Sign instead. Endpoint URLs
 * are built from the "urls" preferences by appending a path key to the "Host" value. Logout posts
 * through HttpUtils with the same cookie store and, on success, drops the session state before
 * returning to Sign.
 */
package cn_8111.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.utill.MyCookieStore;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class AccountSecurity extends Activity implements OnClickListener{
	private ImageView safe_returntohome;
	private RelativeLayout modifypasswd,paypasswd;
	private TextView account_logout;
	private SharedPreferences sp;
	private TextView tv_confirm,tv_cancel,tv_dialog_title;
	private Dialog dialog;
	private View view;
	private HttpUtils http;
	/**
	 * Shared by both navigation cases; each tap overwrites it with a fresh Intent.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.idandsafe);
		findView();
		// Loaded once in onCreate, before any click can fire, because onClick reads the Host and
		// path keys from it.
		sp = getSharedPreferences("urls", MODE_PRIVATE);
		setListener();
	}

	private void findView() {
		safe_returntohome = (ImageView) findViewById(R.id.safe_returntohome);
		modifypasswd = (RelativeLayout) findViewById(R.id.rl_modifypasswd);
		paypasswd  = (RelativeLayout) findViewById(R.id.rl_paypasswd);
		account_logout = (TextView) findViewById(R.id.account_logout);
	}

	private void setListener() {
		paypasswd.setOnClickListener(this);
		modifypasswd.setOnClickListener(this);
		safe_returntohome.setOnClickListener(this);
		account_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Session gate: only the back button bypasses the null check, so it keeps working while
		// logged out. The other three ids just open Sign, and nothing else in the switch runs.
		if (MyCookieStore.cookieStore==null && v.getId() != R.id.safe_returntohome) {
			startActivity(new Intent(this, Sign.class));
		}else {
			switch (v.getId()) {
			case R.id.rl_modifypasswd:
				intent = new Intent(AccountSecurity.this, ModifyLoginPasswd.class);
				startActivity(intent);
				break;
			case R.id.safe_returntohome:
				finish();
				break;
			case R.id.account_logout:
				// A new Dialog is built on every logout tap and stored in the field. The confirm
				// and cancel listeners below read that field when they dismiss it.
				dialog = new Dialog(AccountSecurity.this, R.style.dialog);
				view = View.inflate(AccountSecurity.this, R.layout.modify_info, null);
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
				tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
				tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
				tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
				tv_dialog_title.setText("确认退出?");
				tv_confirm.setText("确定");
				// The modify_info layout carries an input box; hiding it turns the dialog into a
				// plain yes/no prompt.
				EditText et_modify = (EditText) view.findViewById(R.id.et_modify);
				et_modify.setVisibility(View.GONE);
				dialog.setContentView(view);
				// Sets how strongly the window behind the dialog is darkened, on a scale from 0
				// (none) to 1 (fully dark).
				dialog.getWindow().getAttributes().dimAmount=0.6f;
				tv_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						http = new HttpUtils();
						// Built at confirm time, so it uses whatever Host and UserLogout values
						// the preferences hold at that moment.
						String url = sp.getString("Host", "")+sp.getString("UserLogout", "");
						http.configCookieStore(MyCookieStore.cookieStore);
						http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								// On any transport or HTTP error the session and the open dialog
								// stay as they were, so the user can confirm again or cancel.
								Toast.makeText(AccountSecurity.this, "退出登录失败！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Clearing the static cookie store makes every cookieStore null
								// check, including the one at the top of onClick, treat the user
								// as logged out.
								MyCookieStore.cookieStore=null;
								AccountSecurity.this.finish();
								// This local sp shadows the field and points at the "config" file;
								// the "urls" file holding the endpoints is left intact.
								SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
								Editor et = sp.edit();
								et.clear();
								et.commit();
								dialog.dismiss();
								startActivity(new Intent(AccountSecurity.this, Sign.class));
							}
						});
					}
				});
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.rl_paypasswd:
				intent = new Intent(AccountSecurity.this, MyWebview.class);
				intent.putExtra("title", "添加/修改支付密码");
				// The pay password page is served in MyWebview, which receives a title extra and a
				// full URL made of Host plus MyPaypasswordUrl.
				intent.putExtra("url", sp.getString("Host", "")+sp.getString("MyPaypasswordUrl", ""));
				startActivity(intent);
				break;
			default:
			}	
		}
	}
}
