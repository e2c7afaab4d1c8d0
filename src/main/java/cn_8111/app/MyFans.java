/*
 * Shows fans grouped under labels. It posts to a URL passed in the launching intent, splits the
 * reply into named groups and renders each group as a titled row that holds its own nested list of
 * fans. The screen title also comes from the intent. Group names and fan lists are kept as two
 * parallel lists indexed the same way. The outer adapter is attached only after a successful
 * reply, and avatars load through the application's shared Volley queue as rows are drawn.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;
import cn.yb8111.android.roundimageview.RoundImageView;

import cn_8111.app.modle.Fans;
import cn_8111.app.utill.FansListView;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class MyFans extends Activity {
private Intent intent;
private ListView lv_myfans;
/**
 * One fan list per group; the entry at index i belongs to the label at keys.get(i).
 */
private  List<List<Fans>> listFans;
/**
 * Group names in the order the JSON object's key iterator returned them; it is created only inside
 * the success callback.
 */
private ArrayList<String> keys;
private ImageView myfans_back;
private TextView title_fans;
private SharedPreferences sp;
private RequestQueue mQueue;
/**
 * Reassigned for every inner row drawn, so it holds only the latest avatar request.
 */
private ImageRequest imageRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myfans);
		sp=getSharedPreferences("urls", MODE_PRIVATE);
		listFans=new ArrayList<List<Fans>>();
		mQueue = ApplicationController.getInstance().getRequestQueue();
		// Views are looked up before initData, which writes the title and later sets the adapter
		// on them.
		findView();
		intent=getIntent();
		initData();
	}

	private void initData() {
		title_fans.setText(intent.getStringExtra("title"));
		// Without a cookie store no request is sent, so only the title is shown and the list stays
		// empty.
		if (MyCookieStore.cookieStore!=null) {
			String url=intent.getStringExtra("url");
			HttpUtils http = new HttpUtils();
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println("获取数据失败,稍后试试");
							Toast.makeText(MyFans.this, "获取数据失败,稍后试试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson g = new Gson();
							// Cuts out the contents of the data array: a reply containing
							// data":[{"A":[...]},{"B":[...]}],"alert" yields
							// {"A":[...]},{"B":[...]}.
							String result = StringUtil.substring(
									responseInfo.result, "data\":[", "],\"alert");
							try {
								keys = new ArrayList<String>();
								try {
									// merge the grouped objects of the data array into a single object
									JSONObject jsonObject=new JSONObject(result.replaceAll("\\]\\},\\{", "],"));
									System.out.println(result.replaceAll("\\]\\},\\{", "],"));
								Iterator it = jsonObject.keys();
								System.out.println(jsonObject.keys());
								while (it.hasNext()) {
									String key=it.next().toString();
									keys.add(key);
									// Each group's value is a JSON array parsed by Gson into a
									// list of Fans; keys and listFans grow together, so their
									// indices stay aligned.
									List<Fans> f=g.fromJson(jsonObject.getString(key),new TypeToken<List<Fans>>() {}.getType());
									System.out.println("f.size()"+f.size());
									if (f.size()==2) {
										 System.out.println(f.get(1).getNickname());
									}
									listFans.add(f);
								}
								} catch (JSONException e) {
									e.printStackTrace();
									System.out.println("解析出错"+e.getMessage());
									Toast.makeText(MyFans.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
								}
								
								System.out.println("keys.size()"+keys.size());
								System.out.println("listFans.size()"+listFans.size());
								// Set only here, after keys exists, because getCount reads
								// keys.size().
								lv_myfans.setAdapter(new FansListAdapter(MyFans.this));
							} catch (Exception e) {
								Log.e("error", String.valueOf(e.getMessage()));
								Toast.makeText(MyFans.this, "数据解析错误，稍后试试",
										Toast.LENGTH_SHORT).show();
							}
						}

						
					});
		}
	}

	private void findView() {
		myfans_back=(ImageView) findViewById(R.id.myfans_back);
		 lv_myfans=(ListView) findViewById(R.id.lv_myfans);
		 title_fans=(TextView) findViewById(R.id.title_fans);
		 myfans_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyFans. this.finish();
			}
		});
	}

	/**
	 * Outer adapter: one row per group, showing the group label and an inner list bound to
	 * listFans at the same position.
	 */
	class FansListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public FansListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);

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
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled, so only a first use inflates the layout, while the child views
			// are looked up again on every call.
			if (convertView==null) {
				convertView=mInflater.inflate(R.layout.fans_c_item, null);
			}
			TextView tv_c=(TextView) convertView.findViewById(R.id.tv_c);
			final FansListView lv_c_fans=(FansListView) convertView.findViewById(R.id.lv_c_fans);
			// A new inner adapter is made on every call so that it captures this row's position; a
			// recycled row would otherwise keep listing another group's fans.
			lv_c_fans.setAdapter(new BaseAdapter() {
				
				@Override
				public long getItemId(int index) {
					return index;
				}
				
				@Override
				public Object getItem(int index) {
					return null;
				}
				
				@Override
				public int getCount() {
					System.out.println("adapt_size-->"+listFans.get(position).size());
					return listFans.get(position).size();
				}
				
				@Override
				public View getView(final int index, View itemView, ViewGroup list) {
					
					if (itemView==null) {
						itemView=mInflater.inflate(R.layout.fans_item, null);
					}
					final RoundImageView iv_fans_img =(RoundImageView) itemView.findViewById(R.id.iv_fans_img);
					TextView tv_fans_name=(TextView) itemView.findViewById(R.id.tv_fans_name);
					// Every draw of an inner row enqueues a new image request, and the response
					// sets the bitmap on the view captured here. A width and height of 0 let
					// Volley decode at full size, using RGB_565.
					imageRequest=new ImageRequest(listFans.get(position).get(index).getImg(), new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							iv_fans_img.setImageBitmap(response);
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						// On failure the image view keeps whatever it showed before.
						@Override
						public void onErrorResponse(VolleyError error) {
							
						}
					});
					mQueue.add(imageRequest);
					System.out.println("i---->"+position+"...position"+index+"@@@"+listFans.get(position).get(index).getNickname());
					tv_fans_name.setText(listFans.get(position).get(index).getNickname());
					return itemView;
				}
			});
			tv_c.setText(keys.get(position));
			return convertView;
		}

	}
}
