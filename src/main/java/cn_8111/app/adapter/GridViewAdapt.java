package cn_8111.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yb111.R;

/**
 * The nine cells of FragmentPage1's grid, in the order its click handler reads them.
 */
public class GridViewAdapt extends BaseAdapter {
	private static final int[] IMGS = { R.drawable.app_tggc, R.drawable.app_account,
			R.drawable.app_message, R.drawable.app_wddd, R.drawable.app_cart,
			R.drawable.app_wdtg, R.drawable.app_set, R.drawable.app_about,
			R.drawable.app_customservice };
	private static final String[] TEXTS = { "邀请粉丝", "个人账户", "我的消息", "我的订单", "商城",
			"我的推广", "设置", "关于我们", "客服电话" };
	private LayoutInflater mInflater;

	public GridViewAdapt(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TEXTS.length;
	}

	@Override
	public Object getItem(int position) {
		return TEXTS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personaccount_grid, null);
		}
		((ImageView) convertView.findViewById(R.id.per_img)).setImageResource(IMGS[position]);
		((TextView) convertView.findViewById(R.id.per_text)).setText(TEXTS[position]);
		return convertView;
	}
}
