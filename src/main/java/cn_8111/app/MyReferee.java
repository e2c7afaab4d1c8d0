/*
 * Shows one referee's name, sex, phone and avatar. On creation it wires the back button, looks up
 * its views and posts once to a URL built from stored settings. The data object in the reply is
 * parsed into a Referee that fills the text views, and its image URL is then loaded into the round
 * avatar view. Any error while parsing or filling the views ends in a log line and a toast, while
 * a failed request only prints a message.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;
import cn.yb8111.android.roundimageview.RoundImageView;

import cn_8111.app.modle.Referee;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MyReferee extends Activity {
	private SharedPreferences sp;
	private TextView tv_myreferee_name;
	private TextView tv_myreferee_sex;
	private TextView tv_myreferee_tel_num;
	private RoundImageView iv_referee;
	private ImageView referee_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_referee);
		referee_back=(ImageView) findViewById(R.id.referee_back);
		referee_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyReferee.this.finish();
			}
		});
		// initView has to run before initData, because the success callback writes into these
		// views.
		initView();
		initData();
	}
	private void initView() {
		tv_myreferee_name = (TextView) findViewById(R.id.tv_myreferee_name);
		tv_myreferee_sex = (TextView) findViewById(R.id.tv_myreferee_sex);
		tv_myreferee_tel_num = (TextView) findViewById(R.id.tv_myreferee_tel_num);
		iv_referee =(RoundImageView) findViewById(R.id.iv_referee);
	}

	private void initData() {
		sp = this.getSharedPreferences("urls", MODE_PRIVATE);
		// Host falls back to the fixed default when unset, while an unset HomeRecomchain adds
		// nothing, so the request then goes to the host alone.
		String url=sp.getString("Host", "http://server.example")+sp.getString("HomeRecomchain", "");
		HttpUtils http = new HttpUtils();
		// Uses the same static cookie store as the other screens, so the request carries whatever
		// cookies it holds.
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("获取我的推荐人信息失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson g=new Gson();
						// Takes the text after data": up to ,"alert", which has to be a single
						// JSON object with Referee's fields.
						String result=StringUtil.substring(responseInfo.result,"data\":", ",\"alert\"");
						try {
							// If Gson yields null here, the getter calls below throw and the catch
							// reports it.
							Referee referee=g.fromJson(result, Referee.class);
							tv_myreferee_name.setText(referee.getUsername());
							tv_myreferee_sex.setText(referee.getSex());
							tv_myreferee_tel_num.setText(referee.getPhone());
							// The avatar is requested only after the text fields are set; a width
							// and height of 0 mean the bitmap is not scaled down.
							ImageRequest imageRequest=new ImageRequest(referee.getImg(), new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									iv_referee.setImageBitmap(response);
								}
							}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
								// A failed image load leaves the view showing whatever the layout
								// gave it.
								@Override
								public void onErrorResponse(VolleyError error) {
									
								}
							});
							// The image load goes through the app's one request queue.
							ApplicationController.getInstance().getRequestQueue().add(imageRequest);
						} catch (Exception e) {
							Log.e("error", String.valueOf(e.getMessage()));
							Toast.makeText(MyReferee.this, "数据解析错误，稍后试试",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
