/*
 * Fragment that fills a pull-to-refresh XListView with sample rows built locally; no network is
 * involved. geneItems appends eight maps drawn from the Model arrays, and a SimpleAdapter binds
 * each key in the from array to the view id at the same position. After a two-second delay on
 * mHandler, refresh clears and rebuilds the eight rows under a new adapter, while load-more
 * appends another eight.
 */
package cn_8111.app;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.yb111.R;
import cn.yb8111.android.listview.XListView;
import cn.yb8111.android.listview.XListView.IXListViewListener;
import cn.yb8111.android.roundimageview.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtansionTwo extends Fragment implements IXListViewListener {
	private XListView mListView;
	private Handler mHandler;
	private ArrayList<HashMap<String, Object>>  items ;
	private final String TAG = "XListViewActivity";
	private SimpleAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.extansiontwo, null);
		 items = new ArrayList<HashMap<String,Object>>();
		geneItems();
		mListView = (XListView) v.findViewById(R.id.exttListView);
		mListView.setPullLoadEnable(true);
		String[] from = {"time","img","maintxt","sharepoint","shareimg","img_top","name"};
		// The from array and the id array are matched by index, so "time" fills time_ext_two and
		// "name" fills name_ext_two; adding a column means adding to both arrays at the same
		// position.
		mAdapter = new SimpleAdapter(getActivity(), items, R.layout.extension_two_second, from , new int[]{R.id.time_ext_two,R.id.headimg_ext_two,R.id.miantext_ext_two,R.id.sharenumb_two,R.id.sharepic_two,R.id.head_ext_two,R.id.name_ext_two});
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);      
		mHandler = new Handler();
		return v;
	}

	private void geneItems() {
			// Reads indices 0 through 7 of each Model array, so NAME_EXT, TIME_EXT, TEXT_EXT and
			// SHARE_POINT must each hold at least eight entries, or this throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i != 8; ++i) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", Model.NAME_EXT[i]);
				// Drawable ids are stored as Integer values, which SimpleAdapter binds to
				// ImageViews as image resources.
				map.put("img_top", R.drawable.abc);
				map.put("time", Model.TIME_EXT[i]);
				map.put("img", R.drawable.app_customservice);
				map.put("maintxt", Model.TEXT_EXT[i]);
				map.put("sharepoint", Model.SHARE_POINT[i]);
				map.put("shareimg", R.drawable.sharemespic);
				items.add(map);
			}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		Log.i(TAG, "刷至最新");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				items.clear();
				geneItems();
				String[] from = {"time","img","maintxt","sharepoint","shareimg","img_top","name"};
				// A new adapter is built over the same items list, which was just cleared and
				// refilled with eight rows.
				mAdapter = new SimpleAdapter(getActivity(), items, R.layout.extension_two_second, from , new int[]{R.id.time_ext_two,R.id.headimg_ext_two,R.id.miantext_ext_two,R.id.sharenumb_two,R.id.sharepic_two,R.id.head_ext_two,R.id.name_ext_two});
				mListView.setAdapter(mAdapter);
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
				// Each load-more repeats the same eight samples, so the list grows from 8 to 16,
				// then 24, and so on.
				geneItems();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
}
