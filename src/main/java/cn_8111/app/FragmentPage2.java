/*
 * Shows a list of shop groups, each a titled row of six images that open a shop page in a web
 * view. onCreateView inflates the layout once and keeps it across calls, detaches it from any
 * earlier parent, and starts getData on every call. getData posts to a url built from the "urls"
 * preferences. On success it fills the shared fields keys and imgUrls, then attaches a fresh
 * shequnListAdapter that reads both fields each time a row is drawn. Taps need a cookie store in
 * MyCookieStore; without one the sign-in screen opens instead.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.SheQun;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPage2 extends Fragment {
	private final String TAG="XListViewActivity";
	private ListView dataListView;
	private SharedPreferences sp;
	private View rootView;
	/**
	 * Group titles in the order the JSON object's iterator returned them, one list row per entry.
	 */
	private ArrayList<String> keys;
	/**
	 * Items of all groups, flattened in key order; row n uses entries n*6 to n*6+5.
	 */
	private List<SheQun> imgUrls;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the field, so a recreated fragment view reuses it instead
		// of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_2, null);
		}
		sp = getActivity().getSharedPreferences("urls", Activity.MODE_PRIVATE);
		getData();
		dataListView=(ListView) rootView.findViewById(R.id.xListView);
		dataListView.setEnabled(false);
		// A reused rootView may still be attached to the container of an earlier creation;
		// removing it lets the framework attach it again without an already-has-parent error.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}


	/**
	 * 店铺列表
	 * 
	 */
	private void getData() {
		// Host and path come from the "urls" preferences; a missing key contributes an empty
		// string.
		String url = sp.getString("Host", "")
				+ sp.getString("HomeShequn", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply after the activity is gone has no screen to fill.
						if (getActivity() == null) {
							return;
						}
						System.out.println(responseInfo.result);
						// Cuts out the text between the data key and the following alert key,
						// which must be a JSON object mapping each group title to an array of
						// SheQun items.
						String data = StringUtil.substring(responseInfo.result,"data\":" ,",\"alert\"");
						Gson gson=new Gson();
						// Fresh lists on every reply, so a second response replaces the first
						// instead of appending to it.
						keys=new ArrayList<String>();
						imgUrls=new ArrayList<SheQun>();
						
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(data);
							Iterator it=jsonObject.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								keys.add(key);
								List<SheQun> sheQuns=gson.fromJson(jsonObject.getString(key), new TypeToken<List<SheQun>>(){}.getType());
								imgUrls.addAll(sheQuns);
							}
						} catch (JSONException e) {
							// After a parse error the adapter is still set below, showing whatever
							// groups were read before the failure.
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
						}
						shequnListAdapter mAdapter = new shequnListAdapter(getActivity());
						dataListView.setAdapter(mAdapter);
					}
				});
	}


	class shequnListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public shequnListAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return keys.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView=mInflater.inflate(R.layout.shequn_item, null);
			}
			ImageView img_one=(ImageView) convertView.findViewById(R.id.img_one);
			ImageView img_two=(ImageView) convertView.findViewById(R.id.img_two);
			ImageView img_three=(ImageView) convertView.findViewById(R.id.img_three);
			ImageView img_four=(ImageView) convertView.findViewById(R.id.img_four);
			ImageView img_five=(ImageView) convertView.findViewById(R.id.img_five);
			ImageView img_six=(ImageView) convertView.findViewById(R.id.img_six);
			ImageView[] imageViews={img_one,img_two,img_three,img_four,img_five,img_six};			
			// One intent per row, shared by that row's six listeners; each click sets its extras
			// again before starting it.
			final Intent intent=new Intent(getActivity(), MyWebview.class);
			TextView shequn_title=(TextView) convertView.findViewById(R.id.shequn_title);
			shequn_title.setText(keys.get(position));
			BitmapUtils bitmapUtils=new BitmapUtils(getActivity());
			for (int i = 0; i < imageViews.length; i++) {
				final int j=i;
				// Needs at least keys.size()*6 entries in imgUrls, with each group supplying
				// exactly six in order; for row 2 the six images read entries 12 to 17.
				bitmapUtils.display(imageViews[i], imgUrls.get((position*6)+i).getImg());
				// An image gets a click listener here only when its url is non-empty; otherwise it
				// loses the one that a recycled row had.
				imageViews[i].setOnClickListener(null);
				if (!"".equals(imgUrls.get((position*6)+j).getUrl())) {
				imageViews[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null cookie store means no signed-in session, so the tap opens Sign
						// instead of the shop page.
						if (MyCookieStore.cookieStore == null) {
							startActivity(new Intent(getActivity(), Sign.class));
						} else {
							intent.putExtra("title", "店铺详情");
							intent.putExtra("url",imgUrls.get((position*6)+j).getUrl());
							startActivity(intent);
						}
					}
				});
				}
			}
			return convertView;
		}
	}
}
