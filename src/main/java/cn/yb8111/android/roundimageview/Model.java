package cn.yb8111.android.roundimageview;

import cn.yb111.R;

/**
 * Fixed data: PersonAccount's grid cells and the rows ExtansionTwo shows.
 */
public class Model {
	public static int[] PERSIMG = { R.drawable.per_icon1, R.drawable.per_icon2,
			R.drawable.per_icon3, R.drawable.per_icon4, R.drawable.per_icon5,
			R.drawable.per_icon6, R.drawable.per_icon7, R.drawable.per_icon8 };
	public static String[] PERSTEXT = { "账户交易流水", "账户充值", "现金提现", "转账",
			"邀请粉丝", "购买金元宝", "拍卖金元宝", "敬请期待" };
	public static String[] NAME_EXT = { "小明", "阿华", "晓雨", "大伟", "乐乐", "小芳",
			"老王", "阿杰" };
	public static String[] TIME_EXT = { "刚刚", "5分钟前", "20分钟前", "1小时前", "2小时前",
			"3小时前", "昨天", "2天前" };
	public static String[] TEXT_EXT = { "今天的红包广告真不错", "分享一下我的收获", "推荐给大家",
			"又领到一个红包", "好东西要分享", "欢迎加入我的社群", "金元宝到账了", "一起来看广告吧" };
	public static String[] SHARE_POINT = { "分享 12", "分享 8", "分享 25", "分享 3",
			"分享 17", "分享 9", "分享 30", "分享 6" };
}
