/*
 * List adapter that renders each GetExtansion in the given list as an extension_second row. The
 * head URL is loaded into a NetworkImageView through the app-wide Volley ImageLoader, and time,
 * recomcontent and sharepoint fill three TextViews. The inflater and the ImageLoader are fetched
 * on the first getView call and then reused.
 */
package cn_8111.app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yb111.R;

import cn_8111.app.ApplicationController;
import cn_8111.app.modle.GetExtansion;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class ExtOneAdpter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<GetExtansion> data;
	private TextView time;
	private ImageLoader imageLoader;
	private NetworkImageView img;
	private TextView main;
	private TextView share;
	
	public ExtOneAdpter(){
		
	}

	public ExtOneAdpter(ArrayList<GetExtansion> data) {
		super();
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null)
			convertView = inflater.inflate(R.layout.extension_second, null);
		if (imageLoader == null) {
			imageLoader = ApplicationController.getInstance().getImageLoader();
		}
		img = (NetworkImageView) (convertView.findViewById(R.id.head_ext));
		time = (TextView) (convertView.findViewById(R.id.time_ext));
		main = (TextView) (convertView.findViewById(R.id.miantext_ext));
		share = (TextView) (convertView.findViewById(R.id.sharenumb));
		img.setImageUrl(data.get(pos).getHead(), imageLoader);
		time.setText(data.get(pos).getTime());
		main.setText(data.get(pos).getRecomcontent());
		share.setText(data.get(pos).getSharepoint());
		return convertView;
	}

}
