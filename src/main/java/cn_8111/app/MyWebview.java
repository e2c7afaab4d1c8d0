package cn_8111.app;

import java.net.HttpCookie;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yb111.R;

import cn_8111.app.utill.MyCookieStore;

public class MyWebview extends Activity {
	private ImageView web_back;
	private TextView web_title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_url);
		web_back = (ImageView) findViewById(R.id.web_back);
		web_title = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.webView);
		web_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web_title.setText(getIntent().getStringExtra("title"));
		String url = getIntent().getStringExtra("url");
		if (MyCookieStore.cookieStore != null) {
			for (HttpCookie c : MyCookieStore.cookieStore.getCookies()) {
				CookieManager.getInstance().setCookie(url, c.getName() + "=" + c.getValue());
			}
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}
}
