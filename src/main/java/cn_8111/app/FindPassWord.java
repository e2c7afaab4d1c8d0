/*
 * Lets a user reset a login password by phone. One button posts the phone number to request an SMS
 * code, and the other posts the phone, code and new password to a second endpoint. Both endpoint
 * URLs join the "Host" entry of the "urls" preferences with a per-action path entry, so those
 * entries must be stored before this screen is used. A 60-second countdown locks the send button
 * between requests. Each reply is parsed with Gson and its alert text is shown as a toast, and
 * both actions only warn when the network is unavailable.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn_8111.app.modle.NetResult2;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class FindPassWord extends Activity {
	private TimeCount time; // 定义一个计时器变量(点击验证码后的倒计时)
	private ImageView img;
	private Button submit,fp_send;
	private EditText et_phone_num,et_code,password,passwordagain;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpassword);
		// 60000 ms in total with a 1000 ms interval counts down from about 60s in one-second steps
		// before onFinish restores the button.
		time = new TimeCount(60000, 1000);
		img = (ImageView) findViewById(R.id.fp_returntohome);
		et_phone_num=(EditText) findViewById(R.id.et_phone_num);
		et_code=(EditText) findViewById(R.id.et_code);
		password=(EditText) findViewById(R.id.password);
		passwordagain=(EditText) findViewById(R.id.passwordagain);
		submit=(Button) findViewById(R.id.submit);
		fp_send=(Button) findViewById(R.id.fp_send);
		// Endpoint paths are read from this "urls" store; a missing key yields "", so the URL
		// would be just the host or empty.
		sp = getSharedPreferences("urls", MODE_PRIVATE);
		
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPassWord.this.finish();
			}
		});
		
		fp_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; the number's format is not checked here.
				if("".equals(et_phone_num.getText().toString())){
					Toast.makeText(FindPassWord.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					 if (networkStatusOK(FindPassWord.this)) {
						 // The countdown starts before the request is sent, so the button stays
						 // locked for the full minute even when the SMS request fails.
						 time.start();
						 fp_send.setTextColor(getResources().getColor(R.color.msm_code));
						 RequestParams params = new RequestParams();
						 params.addBodyParameter("phone", et_phone_num.getText()
								 .toString());
						 String url = sp.getString("Host", "")
								 + sp.getString("Sendsms", "");
						 System.out.println(url);
						 HttpUtils http = new HttpUtils();
						 http.send(HttpMethod.POST, url, params,
								 new RequestCallBack<String>() {

									 @Override
									 public void onFailure(HttpException error, String msg) {
										 Toast.makeText(FindPassWord.this, "短信发送失败", Toast.LENGTH_SHORT).show();
									 }

									 @Override
									 public void onSuccess(ResponseInfo<String> responseInfo) {
										 System.out.println("短信" + responseInfo.result);
										 Gson g = new Gson();
										 try {
											 // A malformed body makes fromJson throw, and a null
											 // result from an empty body fails at getAlert; both
											 // land in the catch below, which shows a parse-error
											 // toast instead of crashing.
											 NetResult obj = g.fromJson(responseInfo.result,
													 NetResult.class);
											 Toast.makeText(FindPassWord.this,
													 obj.getAlert(), Toast.LENGTH_SHORT).show();
										 } catch (Exception e) {
											 Log.e("error", String.valueOf(e.getMessage()));
											 Toast.makeText(
													 FindPassWord.this,
													 "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
										 }
									 }
								 });
						 

					 } else {
						 Toast.makeText(FindPassWord.this, "当前网络不可用，稍后试试", Toast.LENGTH_SHORT).show();
					 } 
				}
				
			}
		});
		
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: phone, code and password must
				// be non-empty, then both password fields must be equal.
				if("".equals(et_phone_num.getText().toString())){
					Toast.makeText(FindPassWord.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_code.getText().toString())){
					Toast.makeText(FindPassWord.this, "请填写验证码", Toast.LENGTH_SHORT).show();
				}else if("".equals(password.getText().toString())){
					Toast.makeText(FindPassWord.this, "请填写登录密码", Toast.LENGTH_SHORT).show();
				}else if(!password.getText().toString().equals(passwordagain.getText().toString())){
					Toast.makeText(FindPassWord.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				}else{
					 if (networkStatusOK(FindPassWord.this)) {
						 // Greying the button and turning off clicks blocks duplicate submissions
						 // while the request is in flight; both callbacks make it clickable again.
						 submit.setTextColor(getResources().getColor(R.color.msm_code));
						 submit.setBackgroundColor(getResources().getColor(R.color.msm_code_bg));
						 submit.setClickable(false);
						 RequestParams params = new RequestParams();
						 params.addBodyParameter("phone",et_phone_num.getText().toString());
						 params.addBodyParameter("code", et_code.getText().toString());
						 params.addBodyParameter("password", password.getText().toString());
						 params.addBodyParameter("repassword", password.getText().toString());
						 String url = sp.getString("Host", "")+ sp.getString("Forgetword", "");
						 System.out.println(url);
						 HttpUtils http = new HttpUtils();
						 http.send(HttpMethod.POST, url, params,
								 new RequestCallBack<String>() {

									 @Override
									 public void onFailure(HttpException error, String msg) {
										 Toast.makeText(FindPassWord.this, "修改登录密码失败", Toast.LENGTH_SHORT).show();
										 submit.setClickable(true);
									 }

									 @Override
									 public void onSuccess(ResponseInfo<String> responseInfo) {
										 Gson g = new Gson();
										 try {
											 submit.setClickable(true);
											 NetResult2 obj = g.fromJson(responseInfo.result,
													 NetResult2.class);
											 // Success is decided by whether the server's alert
											 // text contains the word for success. On success the
											 // screen closes; otherwise the button's normal
											 // colours come back so the user can retry.
											 if(obj.getAlert().contains("成功")){
												 Toast.makeText(FindPassWord.this,
														 obj.getAlert(), Toast.LENGTH_SHORT).show();
												 FindPassWord.this.finish();
											 }else{
												 submit.setTextColor(getResources().getColor(R.color.color_white)); 
												 submit.setBackgroundColor(getResources().getColor(R.color.btn_orange));
												 Toast.makeText(FindPassWord.this,obj.getAlert(), Toast.LENGTH_SHORT).show();
											 }
										 } catch (Exception e) {
											 Log.e("error", String.valueOf(e.getMessage()));
											 Toast.makeText(
													 FindPassWord.this,
													 "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
										 }
									 }
								 });
						 

					 } else {
						 Toast.makeText(FindPassWord.this, "当前网络不可用，稍后试试", Toast.LENGTH_SHORT).show();
					 } 
				}
				
			}
		});
	}


	/**
	 * 检测网络是否可用
	 */
	public static boolean networkStatusOK(Context mContext) {
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkINfo = connectManager.getActiveNetworkInfo();
			if (networkINfo != null && networkINfo.isAvailable() && networkINfo.isConnected()) {
				netStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}
	
	/**
	 * Drives the send button's lockout: each tick disables it and shows the remaining whole
	 * seconds, and finishing re-enables it with its normal label and colour.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			fp_send.setText("发送验证码");
			fp_send.setClickable(true);
			fp_send.setTextColor(getResources().getColor(R.color.msm_code_able));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			fp_send.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59s后重发".
			fp_send.setText(millisUntilFinished / 1000 + "s后重发");
		}
	}
}
