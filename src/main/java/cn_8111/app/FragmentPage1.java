/*
 * Builds the "me" page fragment: a header with avatar, nickname and two fan counts, two rows that
 * open fan lists, and a grid of shortcuts. Login state is the static MyCookieStore.cookieStore;
 * when it is null, the header resets to defaults and most actions open the Sign screen instead.
 * When logged in, getUserHeadUrl posts to the HomeChain endpoint with that cookie store, fills the
 * header from the reply and loads the avatar through the shared Volley queue. onStart reads
 * counters in the "config" preferences to decide whether to refetch the header or reload only the
 * avatar.
 */
package cn_8111.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.adapter.GridViewAdapt;
import cn_8111.app.modle.GuanXiLian;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 显示“我的”页面
 */
public class FragmentPage1 extends Fragment {
	/**
	 * The inflated view is kept across onCreateView calls, so the layout, its listeners and the
	 * first header fetch happen once per fragment instance.
	 */
	private View rootView; // 缓存Fragment view
	private GridView gview;
	private ImageView img;
	private TextView tv_xyfs, tv_fsgl, tv_login;
	private RelativeLayout rl_wdfs, rl_fsgl;
	private Intent intent;
	private RequestQueue mQueue;
	private ImageRequest imageRequest;
	private SharedPreferences UrlSp, spConfig;
	private SharedPreferences.Editor etConf;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		UrlSp = getActivity().getSharedPreferences("urls", Context.MODE_PRIVATE);
		spConfig = getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
		// One editor is shared by onStart and the network callback, and each write is committed at
		// once.
		etConf = spConfig.edit();
		if (rootView == null)

		{
			rootView = inflater.inflate(R.layout.fragment_1, null);
			gview = (GridView) rootView.findViewById(R.id.gview);
			img = (ImageView) rootView.findViewById(R.id.headpic);
			tv_xyfs = (TextView) rootView.findViewById(R.id.tv_xyfs);
			tv_fsgl = (TextView) rootView.findViewById(R.id.tv_fsgl);
			tv_login = (TextView) rootView.findViewById(R.id.tv_login);
			rl_wdfs = (RelativeLayout) rootView.findViewById(R.id.rl_wdfs);
			rl_fsgl = (RelativeLayout) rootView.findViewById(R.id.rl_fsgl);
			mQueue = ApplicationController.getInstance().getRequestQueue();

			// 我的粉丝
			rl_wdfs.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyCookieStore.cookieStore == null) {
						FragmentPage1.this.startActivity(new Intent(getActivity(), Sign.class));
					} else {
						intent = new Intent(getActivity(), MyFans.class);
						intent.putExtra("title", "我的粉丝");
						intent.putExtra("url", UrlSp.getString("Host", "")	+ UrlSp.getString("HomeDownchain", ""));
						startActivity(intent);
					}
				}
			});
			// 粉丝关联
			rl_fsgl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyCookieStore.cookieStore == null) {
						FragmentPage1.this.startActivity(new Intent(getActivity(), Sign.class));
					} else {
						intent = new Intent(getActivity(), MyFans.class);
						intent.putExtra("title", "粉丝关联");
						intent.putExtra("url", UrlSp.getString("Host", "")+ UrlSp.getString("HomeAssocchain", ""));
						getActivity().startActivity(intent);
					}
				}
			});
			GridViewAdapt adapter = new GridViewAdapt(getActivity());
			gview.setAdapter(adapter);
			getUserHeadUrl();

		}
		// A cached view may still be attached to the previous container; detaching it avoids
		// adding a view that already has a parent, which Android rejects.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (MyCookieStore.cookieStore != null) {
			// Any positive "tohome" value triggers a refetch and is then reduced by 2. For
			// example, 3 refetches and stores 1, and the next start refetches and stores -1, after
			// which no refetch happens until the value is positive again.
			int i=spConfig.getInt("tohome", 0);
			if(i>0){
			  getUserHeadUrl();
			  etConf.putInt("tohome", i-2);
			  etConf.commit();
			}
			// While "modify2" is positive it drops by one per start, and only the avatar is
			// reloaded from the URL stored under "imgurl" rather than the whole header.
			i=spConfig.getInt("modify2", 0);
			if(i>0){
				System.out.println("p1modify2修改过头像");
			  etConf.putInt("modify2", i-1);
			  etConf.commit();
			  String imgurl=spConfig.getString("imgurl", "");
			  imageRequest =new  ImageRequest(imgurl,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								img.setImageBitmap(response);
							}
						}, 0, 0, Config.RGB_565, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
					mQueue.add(imageRequest);
			}
		} else {
			// When logged out, the header is reset to the logo, zero counts and a login prompt on
			// every start.
			img.setImageResource(R.drawable.logo);
			tv_xyfs.setText("0");
			tv_fsgl.setText("0");
			tv_login.setText("点击头像登录");
		}
	  }
  
	/**
	 * A click on the avatar opens the login screen when no cookie store exists, and the personal
	 * information screen otherwise.
	 */
	class headOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (MyCookieStore.cookieStore == null) {
				FragmentPage1.this.startActivity(new Intent(getActivity(), Sign.class));
			} else {
				FragmentPage1.this.startActivity(new Intent(getActivity(), PersonInformantion.class));
			}
		}
	}

	/**
	 * 监听"我的"网格列表
	 *
	 */
	class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {           
			// Positions 6, 7 and 8 work without login; every other position first requires a
			// cookie store, and a position above 8 does nothing.
			if (position == 7)  {
				getActivity().startActivity(new Intent(getActivity(),
						AboutUs.class));
			}else if(position==6){
				getActivity().startActivity(new Intent(getActivity(),
						Setting.class));
			}else if(position==8){
				final Dialog dialog = new Dialog(getActivity(),R.style.dialog);
				View dview=View.inflate(getActivity(), R.layout.call_ybw, null);
				dview.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
				TextView tv_confirm=(TextView) dview.findViewById(R.id.tv_confirm);
				TextView tv_cancel=(TextView) dview.findViewById(R.id.tv_cancel);
				TextView tv_dialog_title=(TextView) dview.findViewById(R.id.tv_dialog_title);
				tv_dialog_title.setText("客服电话：4000123456");
				dialog.setContentView(dview);					
				// 0.6 darkens the screen behind the dialog partway, where 0 would leave it
				// undimmed and 1 fully dark.
				dialog.getWindow().getAttributes().dimAmount = 0.6f;
				dialog.show();
				tv_confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL starts the call at once instead of opening the dialer, and
						// it needs the CALL_PHONE permission.
						Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
						startActivity(intent);
						dialog.dismiss();
					}
				});
				tv_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
				     }
			      });
			}else if (MyCookieStore.cookieStore == null) {
				FragmentPage1.this.startActivity(new Intent(getActivity(),
						Sign.class));
			} else {
				// Each web entry below opens MyWebview with a title and a URL made of Host plus
				// its own path key.
				if (position == 0) { // 邀请粉丝
					getActivity().startActivity(new Intent(getActivity(),
							InviteFans.class));
				} else if (position == 1) { // 个人账户
					getActivity().startActivity(new Intent(getActivity(),
							PersonAccount.class));
				} else if (position == 5) {// 我的推广
					intent = new Intent(getActivity(), MyWebview.class);
					intent.putExtra("title", "我的推广");
					intent.putExtra("url", UrlSp.getString("Host", "")
							+ UrlSp.getString("HomePromoteUrl", ""));
					getActivity().startActivity(intent);
				} else if (position == 4) { // 商城
					intent = new Intent(getActivity(), MyWebview.class);
					intent.putExtra("title", "商城");
					intent.putExtra("url", UrlSp.getString("Host", "")
							+ UrlSp.getString("UserShopUrl", ""));
					getActivity().startActivity(intent);
				} else if (position == 3) {// 我的订单
					intent = new Intent(getActivity(), MyWebview.class);
					intent.putExtra("title", "我的订单");
					intent.putExtra("url", UrlSp.getString("Host", "")
							+ UrlSp.getString("UserDingdanUrl", ""));
					getActivity().startActivity(intent);
				} else if (position == 2) { // 我的消息
					intent = new Intent(getActivity(), MyWebview.class);
					intent.putExtra("title", "我的消息");
					intent.putExtra("url", UrlSp.getString("Host", "")
							+ UrlSp.getString("MyMessageUrl", ""));
					getActivity().startActivity(intent);
				}
			}		
		}

	}

	/**
	 * The listeners are attached here, after onCreateView has set gview and img; a repeat call
	 * just replaces the earlier listeners.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gview.setOnItemClickListener(new ItemClickListener());
		img.setOnClickListener(new headOnClickListener());
	}

	/**
	 * 获取粉丝关联及头像Url
	 */
	private void getUserHeadUrl() {
		// Nothing is fetched when logged out, and the configured cookie store lets the request
		// carry the session.
		if (MyCookieStore.cookieStore != null) {
			String url = UrlSp.getString("Host", "")+ UrlSp.getString("HomeChain", "");
			HttpUtils http = new HttpUtils();
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("获取数据失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) { 
					// A reply after the activity is gone has no screen to fill.
					if (getActivity() == null) {
						return;
					}
					Gson g = new Gson();
					try {
						// StringUtil.substring is given the text after data": and before ,"alert"
						// as its bounds, so the data object is expected to sit directly before the
						// alert field in the reply.
						String subStr = StringUtil.substring(responseInfo.result, "data\":",",\"alert\"");  
						GuanXiLian obj = g.fromJson(subStr, GuanXiLian.class);
						tv_fsgl.setText(obj.getGuanlian());
						tv_xyfs.setText(obj.getZhijie());
						tv_login.setText(obj.getGeren().getNickname());
						// The nickname is also saved under "username" in the config preferences.
						etConf.putString("username", obj.getGeren().getNickname());
						etConf.commit();
						imageRequest = new ImageRequest(obj.getGeren().getImg(),
								new Response.Listener<Bitmap>() {
									@Override
									public void onResponse(Bitmap response) {
										img.setImageBitmap(response);
									}
								}, 0, 0, Config.RGB_565, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										System.out.println("onErrorResponse");
									}
								});
							mQueue.add(imageRequest);
					} catch (Exception e) {
						Log.e("error", String.valueOf(e.getMessage()));
						Toast.makeText(getActivity(), "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
