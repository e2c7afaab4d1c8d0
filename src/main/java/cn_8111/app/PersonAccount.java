/*
 * Shows a user's account balances and an eight-cell grid of account actions. getdata posts to Host
 * plus UserBankNew, slices out the data object and fills six balance views. It also stores the
 * response's pass value, which decides where the transfer and withdrawal cells lead. getdata runs
 * in onCreate and again in every onRestart, so the balances refresh when the user comes back from
 * a screen this one opened. The grid cells open MyWebview pages, with a title and a URL built from
 * preferences, or open other activities.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;
import cn.yb8111.android.roundimageview.Model;

import cn_8111.app.modle.UserAccount;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

//个人账户的Activity，在这里个人账户页面显示
public class PersonAccount extends Activity {
	private ImageView img;
	private GridView grid;
	private TextView goldCurrent;// 金元宝可用
	private TextView goldFreeze;// 金元宝冻结
	private TextView sliverFreeze;// 银元冻结
	private TextView sliverCurrent;// 银元可用
	private TextView cashCurrent;// 现金可用
	private TextView cashFreeze;// 现金冻结
	private LayoutInflater mInflater;
	private SimpleAdapter adapter;
	private Intent intent;
	private SharedPreferences sp;
	/**
	 * Starts at 2, not 0, so until a response parses, the transfer and withdrawal cells open their
	 * normal screens. Only a parsed value of 0 sends them to AddPayPasswd.
	 */
	private int pass = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personaccount);
		// Set before getdata and before any grid click, since both read URL parts from it.
		sp = getSharedPreferences("urls", MODE_PRIVATE);
		findView();
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonAccount.this.finish();
			}
		});
		// getView uses mInflater, so it has to be set before the adapter is attached.
		mInflater = LayoutInflater.from(this);
		grid.setAdapter(new GridAdapt());
		grid.setOnItemClickListener(new ItemClickListener());
		getdata();	
	}

	// 查找控件
	private void findView() {
		img = (ImageView) findViewById(R.id.personz_returntohome);
		grid = (GridView) findViewById(R.id.persongrid);
		goldCurrent = (TextView) findViewById(R.id.textView4);
		goldFreeze = (TextView) findViewById(R.id.tv_jyb_dj);
		sliverFreeze = (TextView) findViewById(R.id.yy_dj);
		sliverCurrent = (TextView) findViewById(R.id.textView8);
		cashCurrent = (TextView) findViewById(R.id.textView12);
		cashFreeze = (TextView) findViewById(R.id.xj_dj);

	}	
	@Override
	protected void onRestart() {	
		super.onRestart();
		// Refreshes balances and pass after returning from a child screen such as PaiMai or
		// TransferAccounts, where they may have changed.
		getdata();
	}

	// 账户信息从服务器获得
	private void getdata() {
		// Unlike PaiMai, Host here defaults to "", so a missing key leaves an incomplete URL.
		String url = sp.getString("Host", "") + sp.getString("UserBankNew", "");
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(PersonAccount.this, "获取个人账户失败！", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				try {
					// Same marker slicing as in PaiMai: only the data object is handed to Gson as
					// a UserAccount.
					String result = StringUtil.substring(responseInfo.result, "data\":",
							",\"alert\"");
					UserAccount userAccount = gson.fromJson(result,
							UserAccount.class);
					// Gold and silver amounts get the count suffix 个; cash amounts get 元.
					sliverFreeze.setText(userAccount.getSliverFreeze() + "个");
					goldCurrent.setText(userAccount.getGoldCurrent() + "个");
					goldFreeze.setText(userAccount.getGoldFreeze() + "个");
					sliverCurrent.setText(userAccount.getSliverCurrent() + "个");
					cashCurrent.setText(userAccount.getCashCurrent() + "元");
					cashFreeze.setText(userAccount.getCashFreeze() + "元");
					// parseInt throws on a missing or non-numeric pass. The balances set above
					// stay shown, pass keeps its old value, and the catch shows the error toast.
					pass = Integer.parseInt(userAccount.getPass());
				
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
					Toast.makeText(PersonAccount.this, "数据解析错误，稍后试试",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	// adapter
	private class GridAdapt extends BaseAdapter {

		public int getCount() {

			// Position runs 0 to 7, so Model.PERSIMG and Model.PERSTEXT each need at least eight
			// entries, or getView throws an index error.
			return 8;
		}

		@Override
		public Object getItem(int position) {
			// Nothing here calls getItem; the click handler works from position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; inflation happens only on first use, which is why
			// the branch below must reset every cell's state.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.personaccount_grid,
						null);
			}
			ImageView per_img = (ImageView) convertView
					.findViewById(R.id.per_img);
			TextView per_text = (TextView) convertView
					.findViewById(R.id.per_text);
			per_img.setImageResource(Model.PERSIMG[position]);
			per_text.setText(Model.PERSTEXT[position]);

			// Cell 7 gets the under-construction mark and dimmed text; it has no click handler
			// below. Every other cell, a recycled one too, is set back to plain.
			if (position == 7) {// 文字置暗 并显示建设中指示
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.iv_build);
				iv.setVisibility(View.VISIBLE);
				ColorStateList csl = getBaseContext()
						.getResources().getColorStateList(
								R.color.color_more_dark);
				per_text.setTextColor(csl);
			} else {
				convertView.findViewById(R.id.iv_build).setVisibility(View.GONE);
				per_text.setTextColor(getResources().getColor(R.color.btn_black));
			}
			return convertView;
		}

	}

	// item的注册方法
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cell mapping: 0 is the transaction log page, 1 is top-up, 2 is cash withdrawal, 3 is
			// transfer, 4 is InviteFans, 5 is Buy and 6 is PaiMai. Cell 7 matches no branch, so
			// tapping it does nothing.
			if (position == 0) {
				intent = new Intent(PersonAccount.this, MyWebview.class);
				intent.putExtra("title", "账户交易流水");
				// Each web page's URL is Host plus its own preference key; when a key is missing
				// the page gets the bare host.
				intent.putExtra("url",
						sp.getString("Host", "")
								+ sp.getString("UserCDealsearchUrl", ""));
				startActivity(intent);
			} else if (position == 1) {
				intent = new Intent(PersonAccount.this, MyWebview.class);
				intent.putExtra("title", "账户充值");
				intent.putExtra("url",
						sp.getString("Host", "")
								+ sp.getString("UserChongzhiUrl", ""));
				startActivity(intent);

			}else if(position==4){
				startActivity(new Intent(PersonAccount.this, InviteFans.class));
			}
			else if(position==6){
				// When PaiMai finishes, onRestart here reloads the balances it may have changed.
				startActivity(new Intent(PersonAccount.this, PaiMai.class));				
		    }
			else if (position == 3) {
				// Transfer opens AddPayPasswd instead whenever pass is 0.
				if(pass==0){
					startActivity(new Intent(PersonAccount.this, AddPayPasswd.class));
				}else{
					startActivity(new Intent(PersonAccount.this, TransferAccounts.class));
				}
				
			} else if (position == 2) {
				// Withdrawal uses the same pass gate as transfer; with any nonzero pass it opens
				// the withdrawal page in MyWebview.
				if(pass==0){
					startActivity(new Intent(PersonAccount.this, AddPayPasswd.class));
				}else{
				intent=new Intent(PersonAccount.this, MyWebview.class);
				intent.putExtra("title", "现金提现");
				intent.putExtra("url",
						sp.getString("Host", "")
								+ sp.getString("UserCashwithdrawUrl", ""));
				startActivity(intent);}
				
			} else if(position == 5){
				startActivity(new Intent(PersonAccount.this, Buy.class));
			}

		}

	}
}
