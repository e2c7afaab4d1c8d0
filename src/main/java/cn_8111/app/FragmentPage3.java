/*
 * Shows the signed-in user's profile: avatar, user name, nickname, two fan counts and a set of
 * menu entries that open further screens. onCreateView binds the views once and fetches the
 * profile with getData. onStart resets the screen when there is no session, and otherwise consumes
 * two counters in the "config" preferences that ask for a refetch of the profile or a reload of
 * the avatar. getData's reply fills the text views, stores the nickname and keeps the parsed
 * GuanXiLian in lian, which the invite entry in onClick reads later. Every entry except invite
 * sends a user without a cookie store to Sign.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;
import cn.yb8111.android.roundimageview.RoundImageView;

import cn_8111.app.modle.GuanXiLian;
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

public class FragmentPage3 extends Fragment implements View.OnClickListener {
	//UI menber
	private TextView tv_wodefensi, tv_fensiguanlian, tv_yuanbaohao,
	tv_yonghuming;
	private RoundImageView headpic1;
	private Button btn1;
	private RelativeLayout rl_wdfs, rl_fsgl, rl_wdhhr, rl_invite,
	rl_my_referee, rl_invite_fans;
	/**
	 * sp holds the server host and paths; spConfig holds counters and cached values, written
	 * through etConf.
	 */
	private SharedPreferences sp, spConfig;
	private Editor etConf;
	private Intent intent;
	private ImageRequest imageRequest;
	private View rootView;

	/**
	 * Last parsed profile reply; null until a getData request has succeeded.
	 */
	private GuanXiLian lian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("urls", Activity.MODE_PRIVATE);
		spConfig = getActivity().getSharedPreferences("config",Activity.MODE_PRIVATE);
		etConf = spConfig.edit();
		// Views, listeners and the first fetch are set up only when the layout is first inflated;
		// later calls reuse them and leave refreshing to onStart.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_3, null);
			btn1 = (Button) rootView.findViewById(R.id.cbl_btn1);
			rl_my_referee = (RelativeLayout) rootView
					.findViewById(R.id.rl_my_referee);
			rl_invite = (RelativeLayout) rootView.findViewById(R.id.rl_invite);
			rl_wdfs = (RelativeLayout) rootView.findViewById(R.id.rl_wdfs);
			rl_fsgl = (RelativeLayout) rootView.findViewById(R.id.rl_fsgl);
			rl_wdhhr = (RelativeLayout) rootView.findViewById(R.id.rl_wdhhr);
			rl_invite_fans = (RelativeLayout) rootView
					.findViewById(R.id.rl_invite_fans);
			
			rl_wdhhr.setOnClickListener(this);
			rl_fsgl.setOnClickListener(this);
			rl_wdfs.setOnClickListener(this);
			rl_my_referee.setOnClickListener(this);
			rl_invite.setOnClickListener(this);
			rl_invite_fans.setOnClickListener(this);
			btn1.setOnClickListener(this);
			tv_yuanbaohao = (TextView) rootView.findViewById(R.id.tv_yuanbaohao);
			tv_yonghuming = (TextView) rootView.findViewById(R.id.tv_paypasswd_realname);
			tv_wodefensi = (TextView) rootView.findViewById(R.id.tv_confirm_passwd);
			tv_fensiguanlian = (TextView) rootView.findViewById(R.id.tv_fensiguanlian);
			headpic1 = (RoundImageView) rootView.findViewById(R.id.headpic1);
			getData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pending refetch count: each start with a session and a positive value refetches once and
		// writes back the value minus one, so a value of 2 gives a refetch on this start and on
		// the next.
		int i=spConfig.getInt("tohome3", 0);
		if (MyCookieStore.cookieStore == null) {
			// No session: show the default logo, blank names and zero counts, and hide invite, so
			// no earlier user's data stays visible.
			headpic1.setImageResource(R.drawable.logo);
			tv_yuanbaohao.setText("");
			tv_yonghuming.setText("");
			tv_wodefensi.setText("0");
			tv_fensiguanlian.setText("0");
			rl_invite.setVisibility(View.GONE);
		}else {
			if (i>0) {
				// The request is asynchronous, so the placeholders written just below stay on
				// screen until onSuccess overwrites them.
				getData();
				etConf.putInt("tohome3", i-1);
				etConf.commit();
				headpic1.setImageResource(R.drawable.logo);
				tv_yuanbaohao.setText("");
				tv_yonghuming.setText("");
				tv_wodefensi.setText("0");
				tv_fensiguanlian.setText("0");
				rl_invite.setVisibility(View.GONE);
			}
			// Same counter scheme for a changed avatar: the new image url is read from the config
			// preferences instead of refetching the whole profile.
			i=spConfig.getInt("modify", 0);
			if (i>0) {
				System.out.println("p3modify修改过头像");
				etConf.putInt("modify", i-1);
				etConf.commit();
				String imgurl=spConfig.getString("imgurl", "");
				System.out.println(imgurl);
				// Max width and height of 0 ask Volley not to scale the bitmap down, and RGB_565
				// uses two bytes per pixel; an error leaves the current avatar in place.
				imageRequest = new ImageRequest(imgurl,
						new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						headpic1.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				ApplicationController.getInstance().getRequestQueue().add(imageRequest);
			}
		}
	}

	/**
	 * 图片头像以及个人信息
	 * 
	 */
	private void getData() {
		// Without a session no request is sent and the screen keeps what it already shows.
		if (MyCookieStore.cookieStore != null) {
			String url = sp.getString("Host", "") + sp.getString("HomeChain", "");
			HttpUtils http = new HttpUtils();
			// Attaches the signed-in session's cookies to the request.
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {
				
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("获取数据失败");
						// A reply after the activity is gone has no screen to tell.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "获取数据失败,稍后试试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						Gson g= new Gson();
						try {
							// Takes the text between the data key and the alert key and maps it
							// onto GuanXiLian; any failure in parsing or in the getters below,
							// such as a missing geren object, lands in the catch and shows a
							// toast.
							String result = StringUtil.substring(responseInfo.result,"data\":" ,",\"alert\"");
							lian = g.fromJson(result,GuanXiLian.class);
							// The invite entry is shown only when hehuoren is the string "1"; any
							// other value, including null, hides it.
							if ("1".equals(lian.getHehuoren())) {
								rl_invite.setVisibility(View.VISIBLE);
							}else {
								rl_invite.setVisibility(View.GONE);
							}
							tv_wodefensi.setText(lian.getZhijie());
							tv_fensiguanlian.setText(lian.getGuanlian());
							tv_yuanbaohao.setText(lian.getGeren().getUsername());
							tv_yonghuming.setText(lian.getGeren().getNickname());
							// Caches the nickname under "username" in the config preferences.
							etConf.putString("username", lian.getGeren().getNickname());
							etConf.commit();
							imageRequest = new ImageRequest(lian.getGeren().getImg(),
									new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									headpic1.setImageBitmap(response);
								}
							}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
							ApplicationController.getInstance().getRequestQueue().add(imageRequest);
						}catch (Exception e) {
							Log.e("error", String.valueOf(e.getMessage()));
							Toast.makeText(getActivity(), "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
						}
					}
				});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wdfs:
			if (MyCookieStore.cookieStore == null) {
				startActivity(new Intent(getActivity(), Sign.class));
			} else {
				intent = new Intent(getActivity(), MyFans.class);
				intent.putExtra("title", "我的粉丝");
				// The fan list screen gets its url from the "urls" preferences; rl_fsgl below
				// differs only in its title and path key.
				intent.putExtra("url", sp.getString("Host", "") + sp.getString("HomeDownchain", ""));
				startActivity(intent);
			}
			break;
		case R.id.rl_fsgl:
			if (MyCookieStore.cookieStore == null) {
				startActivity(new Intent(getActivity(), Sign.class));
			} else {
				intent = new Intent(getActivity(), MyFans.class);
				intent.putExtra("title", "粉丝关联");
				intent.putExtra("url", sp.getString("Host", "") + sp.getString("HomeAssocchain", ""));
				getActivity().startActivity(intent);
			}
			break;
		case R.id.cbl_btn1:
			if (MyCookieStore.cookieStore == null) {
				startActivity(new Intent(getActivity(), Sign.class));
			} else {
				startActivity(new Intent(getActivity(),PersonInformantion.class));
			}
			break;
		case R.id.rl_wdhhr:
			if (MyCookieStore.cookieStore == null) {
				startActivity(new Intent(getActivity(), Sign.class));
			} else {
				intent = new Intent(getActivity(), MyWebview.class);
				intent.putExtra("title", "我的合伙人");
				intent.putExtra("url", sp.getString("Host", "") + sp.getString("MypartnerUrl", ""));
				getActivity().startActivity(intent);
			}
			break;
		case R.id.rl_invite_fans:
			if (MyCookieStore.cookieStore == null) {
				startActivity(new Intent(getActivity(), Sign.class));
			} else {
				intent = new Intent(getActivity(), InviteFans.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_my_referee:
			if (MyCookieStore.cookieStore != null) {
				startActivity(new Intent(getActivity(), MyReferee.class));
			} else {
				startActivity(new Intent(getActivity(), Sign.class));
			}
			break;
		case R.id.rl_invite:
			// Reads lian, which getData assigns only after a successful reply; with a null or
			// empty url the tap does nothing.
			if (!TextUtils.isEmpty(lian.getUrl())) {
				intent = new Intent(getActivity(), Invite.class);
				// Passes the invite link and the QR image value taken from the same reply.
				intent.putExtra("inviteUrl", lian.getUrl());
				intent.putExtra("qr_img", lian.getErweima());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
