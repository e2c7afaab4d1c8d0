/*
 * Fragment that fetches an extension list with a Volley POST and shows it in a pull-to-refresh
 * XListView. The data part of the response is parsed into rows, and geneItems copies rows into
 * data, the list given to ExtOneAdpter. Refresh and load-more never contact the server; after a
 * two-second delay they only replay the cached rows. A progress dialog is shown at creation and
 * hidden through hidePDialog, which can run from the success path, the error path or onDestroy.
 */
package cn_8111.app;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.yb111.R;
import cn.yb8111.android.listview.XListView;
import cn.yb8111.android.listview.XListView.IXListViewListener;

import cn_8111.app.adapter.ExtOneAdpter;
import cn_8111.app.modle.GetExtansion;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtansionOne extends Fragment implements IXListViewListener{
	private XListView mListView;
	private ExtOneAdpter exadpter;
	private Handler mHandler;
	private ArrayList<GetExtansion> data;
	/**
	 * Holds the latest parsed response; it stays null until the first successful reply.
	 */
	private List<GetExtansion> rows;
	private ProgressDialog pdDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.extansionone, null);
		mListView = (XListView) v.findViewById(R.id.extoListView);
		pdDialog = new ProgressDialog(getActivity());
		pdDialog.setMessage("Loading···");
		pdDialog.show();
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		data = new ArrayList<GetExtansion>();
		exadpter = new ExtOneAdpter(data);
		mListView.setAdapter(exadpter);
		mHandler = new Handler();
		getinfo();
		// rows is still null here because the request is asynchronous, so this call adds nothing.
		geneItems();
		return v;
	}
	private void getinfo(){
		SharedPreferences sp = getActivity().getSharedPreferences("urls", Context.MODE_PRIVATE);
		String url = sp.getString("Host", "") + sp.getString("HomeExtension", "");
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Gson receives only the part of the body that StringUtil.substring takes between
				// the data and alert markers, and parses it as a List of GetExtansion.
				rows = new Gson().fromJson(StringUtil.substring(response, "data\":", ",\"alert\""), new TypeToken<List<GetExtansion>>() {}.getType());
				// Appends the new rows to data; earlier entries are not cleared here.
				geneItems();
				exadpter.notifyDataSetChanged();
				Handler handler = new Handler();
				// The dialog is hidden one second after the list updates, not at once.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ExtansionOne.this.hidePDialog();
					}
				}, 1000);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hidePDialog();
				// The fragment may be detached by the time the error arrives, and a Toast needs a
				// Context.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "获取数据失败,稍后试试", Toast.LENGTH_SHORT).show();
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				if (MyCookieStore.cookieStore != null) {
					headers.put("Cookie", TextUtils.join("; ", MyCookieStore.cookieStore.getCookies()));
				}
				return headers;
			}
		};
		ApplicationController.getInstance().getRequestQueue().add(request);
	}
	public void hidePDialog() {
	    if (pdDialog!= null) {
	        pdDialog.dismiss();
	    }
	    // Setting the field to null turns later calls into no-ops, so both the delayed hide and
	    // onDestroy can call this without a second dismiss.
	    pdDialog = null;
	}
	private void geneItems() {
		if (rows != null) {
			data.addAll(rows);
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh rebuilds data from the cached rows; for example, with 10 cached rows the
				// list returns to exactly 10 entries.
				data.clear();
				geneItems();
				mListView.setAdapter(exadpter);
				onLoad();
			}
		}, 2000);
		
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more appends the cached rows again; with 10 cached rows, one load-more
				// takes data from 10 entries to 20.
				geneItems();
				exadpter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		hidePDialog();
	}
}
