package cn_8111.app;

import android.content.SharedPreferences;
import android.widget.Toast;

import cn_8111.app.modle.UrlAndQR;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class InviteFans extends Invite {

	@Override
	protected void getData() {
		SharedPreferences sp = getSharedPreferences("urls", MODE_PRIVATE);
		String url = sp.getString("Host", "") + sp.getString("HomeInvite", "");
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(InviteFans.this, "获取邀请链接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = StringUtil.substring(responseInfo.result, "data\":", ",\"alert\"");
					UrlAndQR urlAndQR = new Gson().fromJson(result, UrlAndQR.class);
					show(urlAndQR.getYqurl(), urlAndQR.getCordeurl());
				} catch (Exception e) {
					Toast.makeText(InviteFans.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
