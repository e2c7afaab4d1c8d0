package cn_8111.app;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.yb111.R;
import cn.yb8111.android.listview.XListView;
import cn.yb8111.android.listview.XListView.IXListViewListener;

import cn_8111.app.adapter.ExtOneAdpter;
import cn_8111.app.modle.GetExtansion;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

public class ExtansionOne extends Fragment implements IXListViewListener{
	private XListView mListView;
	private ExtOneAdpter exadpter;
	private Handler mHandler;
	private ArrayList<GetExtansion> data;
	private static final String url = "http://203.0.113.111/api/user/login?username=demo_user&password=YOUR_PASSWORD";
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
		geneItems();
		return v;
	}
	private void getinfo(){
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Handler handler = new Handler();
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
			}
		});
		
	}
	public void hidePDialog() {
	    if (pdDialog!= null) {
	        pdDialog.dismiss();
	    }
	    pdDialog = null;
	}
	private void geneItems() {}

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
