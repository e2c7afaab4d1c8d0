/*
 * Shows a paged list of ads fetched by POST from a URL built from the "urls" shared preferences,
 * with keyword search, a category popup, a filter popup, pull-to-refresh and load-more. Every
 * request goes through geneItems, which sends all entries of bodyValues plus pageNum. Search,
 * location, category and filter actions write into bodyValues, set pageNum to 1 and call it. A
 * page-1 reply replaces the ads list and adapter, a later page appends to it, and the total page
 * count in the reply decides whether load-more stays enabled. The root view is built once and
 * reused, so its setup runs only on the first onCreateView.
 */
package cn_8111.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.yb111.R;
import cn.yb8111.android.listview.XListView;
import cn.yb8111.android.listview.XListView.IXListViewListener;

import cn_8111.app.modle.HomeAd;
import cn_8111.app.modle.TotalPage;
import cn_8111.app.utill.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 首页
public class FragmentPage4 extends Fragment implements IXListViewListener, OnClickListener {
	/**
	 * Built on the first onCreateView and kept. Later calls return the same view after detaching
	 * it from its old parent, so the list, popups and bodyValues survive the fragment's view being
	 * recreated.
	 */
	private View rootView;
    private final String TAG = "XListViewActivity";
    private MyAdapter mAdapter;
    private XListView mListView;
    private EditText search_home;
    private WindowManager wm;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindow2;
    private RelativeLayout rl_shaixuan_img;
    private ImageView img1;
    private int width;
    private View mpopview;
    private LayoutInflater Inflater;
    private Handler mHandler;
    /**
     * Backing list of MyAdapter. A successful page-1 reply replaces it and later pages extend it.
     * It stays null until the first page-1 reply is parsed.
     */
    private List<HomeAd> ads;
    private Button btn_refresh;
    private ImageView iv_search,iv_zxing;
    /**
     * Rebuilt on every geneItems call, and read only there.
     */
    private RequestParams params ;
    /**
     * LinkedHashMap keeps keys in first-insertion order, so putting an existing key again changes
     * its value but not its position in the request body.
     */
    private Map<String, String> bodyValues;
    private SharedPreferences sp;
    /**
     * One-based number of the page last requested. A page-1 reply replaces the list, a higher page
     * appends, and a reply whose page differs from this value is dropped.
     */
    private int pageNum;
    /**
     * Pending choices of the filter popup. They start at "1" but reach bodyValues only when
     * button9 is pressed, so requests before that carry no issue_sort, bonus_sort or is_red_packet
     * field.
     */
    private String issue_sort;
    private String bonus_sort;
    private String is_red_packet;
    /**
     * Last category chosen in the classification popup; it is put into bodyValues as soon as it is
     * chosen.
     */
    private String classify;
    @Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	        Bundle savedInstanceState) { 
	       // Setup runs only while rootView is null, so the listeners, the location lookup and the
	       // first request happen once per fragment instance, not each time the view is recreated.
	       if (rootView == null) { 
	           rootView = inflater.inflate(R.layout.homepage, null);
	           mHandler = new Handler();	       
				bodyValues = new LinkedHashMap<String, String>();
				// 获得sharedpreferences对象
				sp = getActivity().getSharedPreferences("urls",
						Activity.MODE_PRIVATE);
				// The filter defaults set here stay out of bodyValues until the filter popup
				// commits them.
				pageNum =1;
				issue_sort = "1";
				bonus_sort = "1";
				is_red_packet = "1";
		        iv_zxing = (ImageView) rootView.findViewById(R.id.iv_zxing);
				mListView = (XListView) rootView.findViewById(R.id.xListView);
				iv_search = (ImageView) rootView.findViewById(R.id.iv_search);				
				search_home = (EditText) rootView.findViewById(R.id.search_home);
				rl_shaixuan_img = (RelativeLayout) rootView.findViewById(R.id.rl_shaixuan_img);
				btn_refresh = (Button) rootView.findViewById(R.id.btn_refresh);
				
				// With no connected network the refresh button is shown and wired to onClick. Only
				// a successful reply hides it again, and the request is still attempted.
				if (!networkStatusOK(getActivity())) {
		            btn_refresh.setVisibility(View.VISIBLE);
		            btn_refresh.setOnClickListener(this);
		            geneItems() ;
		        }

		        search_home.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard send action runs a search. Other actions return false,
						// so the editor handles them as usual.
						if(actionId == EditorInfo.IME_ACTION_SEND) {
							// bodyValues holds one value per name for every request. Keyword,
							// coordinates and filters put here travel with all later calls,
							// including paging and refresh, until a new value replaces them.
							bodyValues.put("keyword",
									search_home.getText().toString());
							// A new keyword restarts at page 1, so its reply replaces the current
							// list instead of appending to it.
							pageNum = 1;
							geneItems();		                    
		                    return true;
		                }
		                return false;
					}
		        });	
				LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);			
				// Only the GPS provider's cached fix is used. When it has none, lngx and laty are
				// never sent, and they are not refreshed later because this block runs once.
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if(location != null){
					double latitude = location.getLatitude(); 
					double longitude = location.getLongitude();	
					bodyValues.put("lngx",String.valueOf(longitude));
					bodyValues.put("laty",String.valueOf(latitude));
				}
				// First request for page 1; onActivityCreated then issues another one.
				geneItems();
				rl_shaixuan_img.setOnClickListener(this);	
				rootView.findViewById(R.id.rl_lassification).setOnClickListener(this);
				iv_search.setOnClickListener(this);
				iv_zxing.setOnClickListener(this);
				img1 = (ImageView) rootView.findViewById(R.id.shaixuan_img);				
				// Load-more starts enabled and is turned off once a reply reports that the current
				// page is the last.
				mListView.setPullLoadEnable(true);
				mListView.setXListViewListener(this);
				Inflater = LayoutInflater.from(getActivity());
				wm = getActivity().getWindowManager();
				// Screen width in pixels, used as the width of both popup windows.
				width = wm.getDefaultDisplay().getWidth();
				Inflater = LayoutInflater.from(getActivity());
	       }
	       //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。 
	       ViewGroup parent = (ViewGroup) rootView.getParent(); 
	       if (parent != null) { 
	           parent.removeView(rootView); 
	       } 
	       return rootView; 
	}
    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. A null network info gives false, and any exception is printed and also gives
     * false.
     */
    public static boolean networkStatusOK(Context mContext) {
        boolean netStatus = false;
        try {
            ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                netStatus  = true;
            }
            return netStatus ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netStatus ;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Issues another first-page request once the activity exists, also when the tab is shown
        // again. pageNum goes back to 1, so its result replaces the list rather than appending.
        pageNum = 1;
        geneItems();
    }
    
	/**
	 * Sends one POST for page pageNum and handles its reply on the callbacks. The first load,
	 * search, category, filter, refresh, load-more and retry paths all go through here.
	 */
	private void geneItems() {
		// Host and HomePage come from the "urls" preferences; a missing key adds an empty string
		// to the URL.
		String url = sp.getString("Host", "") + sp.getString("HomePage", "");
		// A new RequestParams each time, from bodyValues. The page number is written at send time,
		// so callers set pageNum before calling geneItems.
		params = new RequestParams();
		for (Map.Entry<String, String> value : bodyValues.entrySet()) {
			params.addBodyParameter(value.getKey(), value.getValue());
		}
		// The page is captured in a final local so the callbacks can tell whether pageNum moved on
		// while this request was in flight.
		final int page = pageNum;
		params.addBodyParameter("page", String.valueOf(page));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						// A failed later page is asked for again by the next load more.
						if (page == pageNum && page > 1) {
							// For example, load-more moves pageNum from 2 to 3. If page 3 then
							// fails while pageNum is still 3, pageNum returns to 2 and the next
							// load-more asks for 3 again. A failed page 1 leaves pageNum at 1.
							pageNum--;
						}
						// The toast is skipped once the fragment is detached, because
						// getActivity() then returns null.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "获取首页数据失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {					
						// A reply for another page than the current one (a load more overtaken by
						// a refresh or search), or one after the activity is gone, is dropped.
						if (page != pageNum || getActivity() == null) {
							return;
						}
						// Any accepted reply hides the offline refresh button.
						btn_refresh.setVisibility(View.GONE);
						Gson g = new Gson();
						// The list payload is whatever StringUtil.substring returns for the "["
						// and "]" markers in the raw result.
						String resultStr = StringUtil.substring(responseInfo.result ,"[", "]");
						// A page 1 of "{}" has no ads: it is read as an empty list.
						if("{}".equals(resultStr) && pageNum == 1){
							// For example, a page-1 "{}" becomes "" here and "[]" below, so Gson
							// yields an empty list and a new, empty adapter is set.
							resultStr = "";
						}
						if(!"{}".equals(resultStr)){
							// The extracted text is rewrapped in brackets so Gson can parse it as
							// a List<HomeAd>. A later page of "{}" counts as no data and leaves the
							// list and load-more state as they were.
							resultStr = "[" + resultStr +"]";
							if (pageNum == 1) {
								// ads must be assigned before the adapter is set, because
								// MyAdapter reads this field directly for its count and its items.
								ads = g.fromJson(resultStr,new TypeToken<List<HomeAd>>() {}.getType());
								mAdapter = new MyAdapter(getActivity());
								mListView.setAdapter(mAdapter);

							} else {
								List<HomeAd> newAds = g.fromJson(resultStr,new TypeToken<List<HomeAd>>() {}.getType());
								// Appends to the same list the current adapter reads, so
								// notifyDataSetChanged is enough to show the new rows.
								ads.addAll(newAds);
								mAdapter.notifyDataSetChanged();
							}
							// The total page count is read from a slice of the raw response
							// between `type":` and `},"alert`. Pull-to-load stays on exactly while
							// pages remain: with total_page "3", pages 1 and 2 leave it on and
							// page 3 turns it off.
							TotalPage totalPage = g.fromJson(StringUtil.substring(responseInfo.result,"type\":","},\"alert"), TotalPage.class);
							// Integer.parseInt needs total_page to be a decimal integer string, or
							// it throws NumberFormatException out of this callback. With
							// total_page "1", page 1 gives 1 < 1, which is false, so load-more
							// turns off at once.
							mListView.setPullLoadEnable(pageNum < Integer.parseInt(totalPage.getTotal_page()));
						}				
					}
				});
	}

	/**
	 * Stops both list indicators and stamps the refresh time. Callers run it right after
	 * geneItems, so the indicators stop when the request is sent, not when its reply arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		Log.i(TAG, "刷新最新");
		// Both pull actions wait 2000 ms on mHandler, which was created on the thread that ran
		// onCreateView, before touching the list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				// Load-more is re-enabled before the request, so a reply showing the first page is
				// also the last turns it off again in onSuccess.
				mListView.setPullLoadEnable(true);
				geneItems();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		Log.i(TAG, "加载更多");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageNum advances before the request goes out, and goes back if it fails.
				pageNum++;
				geneItems();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Holds no copy of the data: it reads the fragment's ads field, so rows change by replacing or
	 * extending ads and then notifying or setting a new adapter.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// ads is non-null whenever this adapter is attached, because geneItems assigns it
			// before calling setAdapter.
			return ads.size();
		}
		@Override
		public Object getItem(int position) {
			return ads.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, so ids are not stable across a page-1 reload.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, and their child views are looked up again on each call
			// because no holder is kept.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ad_item, null);
			}

			try {
				final HomeAd ad = (HomeAd) mAdapter.getItem(position);
				TextView et_title = (TextView) convertView
						.findViewById(R.id.et_title);
				TextView tv_one = (TextView) convertView
						.findViewById(R.id.tv_one);
				TextView tv_five= (TextView) convertView
						.findViewById(R.id.tv_five);
				TextView tv_two= (TextView) convertView
						.findViewById(R.id.tv_six);
				TextView tv_three= (TextView) convertView
						.findViewById(R.id.tv_three);
				TextView tv_foure= (TextView) convertView
						.findViewById(R.id.tv_foure);  //数量
				ImageView img_ad = (ImageView) convertView
						.findViewById(R.id.img_ad);
				// A click listener is set on every bind and replaces the previous one, so a
				// recycled row opens the ad it now shows.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MyWebview.class);
						intent.putExtra("title", ad.getBiaoti());
						intent.putExtra("id", ad.getId());
						
						// The detail URL is Host plus HomePageDetailAndroid plus the ad id, all
						// read from the same "urls" preferences as the list URL.
						intent.putExtra("url", sp.getString("Host","")	+ sp.getString("HomePageDetailAndroid", "") + ad.getId());
						getActivity().startActivity(intent);
					}
				});
				et_title.setText(ad.getBiaoti());
				tv_one.setText(ad.getMax_bonus());
				tv_five.setText(ad.getSurplus_ad_package_count());
				tv_two.setText(ad.getShare_bonus());
				tv_three.setText(ad.getSurplus_red_packet_money());
				tv_foure.setText(ad.getSurplus_red_packet_count());				
				BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(img_ad, ad.getImage_url());	
			} catch (Exception e) {
				// Any exception while binding is logged and toasted, and the row is still returned
				// with whatever fields were set before the failure.
				Log.e("error",String.valueOf(e.getMessage()));
				Toast.makeText(getActivity(), "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
			}
			return convertView;
		}
	}
    @Override
    public void onClick(View v) {		
    	// Dispatches by view id. iv_search does what the keyboard send action does: it stores the
    	// keyword, restarts at page 1 and reloads.
    	if(v.getId() == R.id.iv_search){
    		bodyValues.put("keyword",search_home.getText().toString());
    		pageNum = 1;
    		geneItems();
    	}else if(v.getId() == R.id.iv_zxing){
    		Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
			startActivity(intent);
    	}else if(v.getId() == R.id.btn_refresh){
    		// Resends the current bodyValues for the current pageNum without resetting the page.
    		geneItems();
    	}else if(v.getId() == R.id.rl_lassification){	
    		// Each popup is built on first use and kept, so its highlighted buttons persist
    		// between openings. mpopview ends up holding whichever popup was built last, while the
    		// listeners use the buttons they captured.
    		if (mPopupWindow2 == null) {
    			mpopview = Inflater.inflate(R.layout.classification, null);
    			// Full screen width and wrap-content height; the last argument makes the popup
    			// focusable.
    			mPopupWindow2 = new PopupWindow(mpopview,width,LayoutParams.WRAP_CONTENT,true);
    			mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.takephoto_btn));
    			final Button cf_all = (Button) mpopview.findViewById(R.id.cf_all);
    			final Button cf_redpage = (Button) mpopview.findViewById(R.id.cf_redpage);
    			final Button cf_experience = (Button) mpopview.findViewById(R.id.cf_experience);
    			Button cf_up = (Button) mpopview.findViewById(R.id.cf_up);
    			cf_all.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {	
						// A category takes effect at once. classify is stored and the list
						// restarts at page 1. The chosen button gets shape3 with white text, the
						// other two get shape4 with black text, and the popup closes.
						classify = "1";
			    		bodyValues.put("classify",classify);
			    		pageNum = 1;
			    		geneItems();
						cf_redpage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						cf_redpage.setTextColor(getResources().getColor(R.color.btn_black));
						cf_experience.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						cf_experience.setTextColor(getResources().getColor(R.color.btn_black));
						cf_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						cf_all.setTextColor(getResources().getColor(R.color.color_white));
						mPopupWindow2.dismiss();
					}
	    		});
    			cf_redpage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						classify = "2";
			    		bodyValues.put("classify",classify);
			    		pageNum = 1;
			    		geneItems();
						cf_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						cf_all.setTextColor(getResources().getColor(R.color.btn_black));
						cf_experience.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						cf_experience.setTextColor(getResources().getColor(R.color.btn_black));
						cf_redpage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						cf_redpage.setTextColor(getResources().getColor(R.color.color_white));
						mPopupWindow2.dismiss();
					}
	    		});
    			cf_experience.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						classify = "3";
			    		bodyValues.put("classify",classify);
			    		pageNum = 1;
			    		geneItems();
						cf_redpage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						cf_redpage.setTextColor(getResources().getColor(R.color.btn_black));
						cf_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						cf_all.setTextColor(getResources().getColor(R.color.btn_black));	
						cf_experience.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						cf_experience.setTextColor(getResources().getColor(R.color.color_white));
						mPopupWindow2.dismiss();
					}
	    		});
    			// Closes the popup without changing classify.
    			cf_up.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow2.dismiss();
					}
	    		});
    		}
    		// Both popups drop down below img1, the shaixuan_img view.
    		mPopupWindow2.showAsDropDown(img1);
    	}else if(v.getId() == R.id.rl_shaixuan_img){
    		if (mPopupWindow == null) {
    			mpopview = Inflater.inflate(R.layout.shaixuan, null);
    			mPopupWindow = new PopupWindow(mpopview,width,LayoutParams.WRAP_CONTENT,true);
    			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.takephoto_btn));
    			final Button button1 = (Button) mpopview.findViewById(R.id.button1);
    			final Button button2 = (Button) mpopview.findViewById(R.id.button2);
    			final Button button3 = (Button) mpopview.findViewById(R.id.button3);
    			final Button button4 = (Button) mpopview.findViewById(R.id.button4);
    			final Button button5 = (Button) mpopview.findViewById(R.id.button5);
    			final Button button6 = (Button) mpopview.findViewById(R.id.button6);
    			final Button button7 = (Button) mpopview.findViewById(R.id.button7);
    			final Button button8 = (Button) mpopview.findViewById(R.id.button8);
    			final Button button9 = (Button) mpopview.findViewById(R.id.button9);
    			Button sx_up = (Button) mpopview.findViewById(R.id.sx_up);

    			// The filter buttons only change pending values and highlighting; nothing is sent
    			// until button9. button1–2 set bonus_sort, button3–5 set issue_sort and button6–8
    			// set is_red_packet. Each button marks itself with shape3 and resets the others in
    			// its group to shape4.
    			button1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button2.setTextColor(getResources().getColor(R.color.btn_black));
						button1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button1.setTextColor(getResources().getColor(R.color.color_white));
						// button1 sets bonus_sort to "2" and button2 sets it to "3"; no button in
						// this popup sets it back to "1".
						bonus_sort = "2";
					}
	    		});
    			button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button1.setTextColor(getResources().getColor(R.color.btn_black));
						button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button2.setTextColor(getResources().getColor(R.color.color_white));
						bonus_sort = "3";
					}
	    		});
    			button3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button4.setTextColor(getResources().getColor(R.color.btn_black));
						button3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button3.setTextColor(getResources().getColor(R.color.color_white));
						button5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button5.setTextColor(getResources().getColor(R.color.btn_black));
						issue_sort = "1";
					}
	    		});
    			button4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button5.setTextColor(getResources().getColor(R.color.btn_black));
						button4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button4.setTextColor(getResources().getColor(R.color.color_white));
						button3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button3.setTextColor(getResources().getColor(R.color.btn_black));
						issue_sort = "2";
					}
	    		});
    			button5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button3.setTextColor(getResources().getColor(R.color.btn_black));
						button5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button5.setTextColor(getResources().getColor(R.color.color_white));
						button4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button4.setTextColor(getResources().getColor(R.color.btn_black));
						issue_sort = "3";
					}
	    		});
    			button6.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button7.setTextColor(getResources().getColor(R.color.btn_black));
						button6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button6.setTextColor(getResources().getColor(R.color.color_white));
						button8.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button8.setTextColor(getResources().getColor(R.color.btn_black));
						is_red_packet = "1";
					}
	    		});
    			button7.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button6.setTextColor(getResources().getColor(R.color.btn_black));
						button7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button7.setTextColor(getResources().getColor(R.color.color_white));
						button8.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button8.setTextColor(getResources().getColor(R.color.btn_black));
						is_red_packet = "2";
					}
	    		});
    			button8.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button7.setTextColor(getResources().getColor(R.color.btn_black));
						button8.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));
						button8.setTextColor(getResources().getColor(R.color.color_white));
						button6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
						button6.setTextColor(getResources().getColor(R.color.btn_black));
						is_red_packet = "3";
					}
	    		});
    			// Commits the three pending filter values to bodyValues and reloads from the first
    			// page.
    			button9.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pageNum = 1;
			    		bodyValues.put("issue_sort",issue_sort);
			    		bodyValues.put("bonus_sort",bonus_sort);
			    		bodyValues.put("is_red_packet",is_red_packet);
			    		geneItems();;
						mPopupWindow.dismiss();
					}
	    		});
    			// Closes the popup without committing. Pending values chosen so far stay in the
    			// fields and are sent by the next button9 press.
    			sx_up.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
	    		});
    		}
    		mPopupWindow.showAsDropDown(img1);
    	}
	}
}
