// Stands in for the app's web API server: every path the app calls, answered from in-memory state seeded
// from seed.json, plus the HTML pages and images the app loads. The "SMS gateway" is a log line and lastSms.
package webapi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer implements HttpHandler {

	static class User {
		String username, password, phone, nickname, realname, idcard, sex, payword, referee, img;
		boolean hehuoren;
		long gold, goldFreeze, sliver, sliverFreeze, cash, cashFreeze;
	}

	static class Ad {
		String id, img, biaoti, classify, share_bonus, surplus_red_packet_money;
		int max_bonus, surplus_ad_package_count, surplus_red_packet_count;
	}

	static class Seed {
		List<User> users;
		List<Ad> ads;
		Map<String, List<String>> shops;
		List<Map<String, String>> extension;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final List<String> OPEN = Arrays.asList("UserLogin", "Sendsms", "Forgetword", "HomePage",
			"HomePageDetailAndroid", "HomeShequn", "img", "qr", "upload", "invite");
	private static final Map<String, String> PAGES = map("MyPaypasswordUrl", "支付密码", "UserCashwithdrawUrl", "现金提现",
			"HomePromoteUrl", "我的推广", "UserShopUrl", "商城", "UserDingdanUrl", "我的订单", "MyMessageUrl", "我的消息",
			"MypartnerUrl", "我的合伙人", "UserCDealsearchUrl", "账户交易流水", "UserChongzhiUrl", "账户充值", "shop", "店铺详情");

	private HttpServer server;
	private Seed seed;
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Map<String, String> sms = new HashMap<String, String>();
	private final Map<String, String> forms = new HashMap<String, String>();
	private final Map<String, List<String>> deals = new HashMap<String, List<String>>();
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	private final Random random = new Random();

	public static ApiServer start(int port) {
		System.setProperty("java.awt.headless", "true");
		try {
			ApiServer s = new ApiServer();
			s.seed = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), UTF_8),
					Seed.class);
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.server.createContext("/", s);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8111);
		System.out.println("Web API stand-in listening on " + s.host());
	}

	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	/** The form body of the last request to a path, decoded, as the app sent it. */
	public synchronized String lastForm(String key) {
		return URLDecoder.decode(forms.get(key), UTF_8);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			route(ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private void route(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().substring(1).split("/", 2);
		String key = parts[0], rest = parts.length > 1 ? parts[1] : "";
		Map<String, String> p = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
		} else {
			String text = new String(body, UTF_8);
			form(text, p);
			forms.put(key, text);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher sid = Pattern.compile("SID=\"?([^;\\s\"]+)").matcher(cookie == null ? "" : cookie);
		String id = sid.find() ? sid.group(1) : null;
		User u = sessions.get(id);
		if (u == null && !OPEN.contains(key)) {
			if (PAGES.containsKey(key)) {
				html(ex, "请先登录", "<p>请先登录</p>");
			} else {
				json(ex, "0", null, "请先登录");
			}
			return;
		}
		if (PAGES.containsKey(key)) {
			html(ex, PAGES.get(key), "<p>用户：" + u.username + "（" + u.nickname + "）</p>" + page(key, rest, u));
			return;
		}
		String name = rest.replace(".png", "");
		switch (key) {
		case "img":
			image(ex, solid(name));
			return;
		case "qr":
			image(ex, qr(invite(name)));
			return;
		case "upload":
			send(ex, 200, "image/png", uploads.get(Integer.parseInt(name)));
			return;
		case "invite":
			User r = user(name);
			html(ex, "邀请注册", r == null ? "<p>邀请人不存在</p>" : "<p>邀请人：" + r.nickname + "（" + r.username
					+ "）</p><p>注册时填写邀请人手机号 " + r.phone + "，成为TA的粉丝。</p>");
			return;
		case "HomePageDetailAndroid":
			Ad ad = null;
			for (Ad a : seed.ads) {
				if (a.id.equals(rest)) {
					ad = a;
				}
			}
			html(ex, ad == null ? "广告不存在" : ad.biaoti, ad == null ? "" : "<img src=\"/img/" + ad.img
					+ ".png\"><p>最高奖金：" + ad.max_bonus + "</p><p>剩余期数：" + ad.surplus_ad_package_count
					+ "</p><p>分享奖金：" + ad.share_bonus + "</p><p>剩余红包：" + ad.surplus_red_packet_money + " 元 / "
					+ ad.surplus_red_packet_count + " 个</p>");
			return;
		case "UserLogin":
			User l = user(p.get("username"));
			if (l == null || !l.password.equals(p.get("password"))) {
				json(ex, "0", null, "用户名或密码错误");
				return;
			}
			String newId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			sessions.put(newId, l);
			ex.getResponseHeaders().add("Set-Cookie", "SID=" + newId + "; Path=/");
			json(ex, "1", map("username", l.username, "rememberMe", "1"), "登录成功");
			return;
		case "UserLogout":
			sessions.remove(id);
			json(ex, "1", null, "退出成功");
			return;
		case "Sendsms":
			String phone = p.containsKey("phone") ? p.get("phone") : u == null ? null : u.phone;
			if (phone == null) {
				json(ex, "0", null, "请先登录");
			} else if (user(phone) == null) {
				json(ex, "0", null, "该手机号未注册");
			} else {
				String code = String.format("%06d", random.nextInt(1000000));
				sms.put(phone, code);
				System.out.println("[SMS] to " + phone + ": 验证码 " + code);
				json(ex, "1", map("phone", phone), "短信已发送");
			}
			return;
		case "Forgetword":
			User f = user(p.get("phone"));
			result(ex, f == null ? "该手机号未注册" : !def(p.get("code"), "").equals(sms.get(f.phone)) ? "验证码错误"
					: setPassword(f, p), "修改成功");
			return;
		case "UserEditpassword":
			result(ex, u.password.equals(p.get("oldpassword")) ? setPassword(u, p) : "原密码错误", "修改成功");
			return;
		case "HomePage":
			homePage(ex, p);
			return;
		case "HomeShequn":
			Map<String, Object> groups = new LinkedHashMap<String, Object>();
			int g = 0;
			for (Map.Entry<String, List<String>> e : seed.shops.entrySet()) {
				List<Object> items = new ArrayList<Object>();
				for (int i = 0; i < e.getValue().size(); i++) {
					items.add(map("img", img("shop_" + e.getValue().get(i)), "url", host() + "/shop/" + g + "/" + i));
				}
				groups.put(e.getKey(), items);
				g++;
			}
			json(ex, "1", groups, "");
			return;
		case "HomeChain":
			json(ex, "1", map("zhijie", "" + fans(u).size(), "guanlian", "" + fansOfFans(u).size(), "hehuoren",
					u.hehuoren ? "1" : "0", "url", invite(u.username), "erweima", host() + "/qr/" + u.username + ".png",
					"geren", map("username", u.username, "nickname", u.nickname, "img", host() + u.img)), "");
			return;
		case "HomeDownchain":
			Map<String, List<Object>> byLetter = new LinkedHashMap<String, List<Object>>();
			for (User fan : fans(u)) {
				String letter = fan.nickname.substring(0, 1).toUpperCase();
				if (!byLetter.containsKey(letter)) {
					byLetter.put(letter, new ArrayList<Object>());
				}
				byLetter.get(letter).add(fan(fan));
			}
			List<Object> down = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) {
				down.add(map(e.getKey(), e.getValue()));
			}
			json(ex, "1", down, "");
			return;
		case "HomeAssocchain":
			List<Object> assoc = new ArrayList<Object>();
			for (User fan : fans(u)) {
				List<Object> list = new ArrayList<Object>();
				for (User ff : fans(fan)) {
					list.add(fan(ff));
				}
				if (!list.isEmpty()) {
					assoc.add(map(fan.nickname + "的粉丝", list));
				}
			}
			json(ex, "1", assoc, "");
			return;
		case "HomeRecomchain":
			User ref = user(u.referee);
			json(ex, ref == null ? "0" : "1", ref == null ? null : map("username", ref.username, "sex", ref.sex,
					"phone", ref.phone, "img", host() + ref.img), ref == null ? "暂无推荐人" : "");
			return;
		case "HomeInvite":
			json(ex, "1", map("yqurl", invite(u.username), "cordeurl", host() + "/qr/" + u.username + ".png"), "");
			return;
		case "HomeExtension":
			List<Object> ext = new ArrayList<Object>();
			for (Map<String, String> e : num(p.get("page")) <= 1 ? seed.extension : new ArrayList<Map<String, String>>()) {
				ext.add(map("time", e.get("time"), "head", img(e.get("head")), "recomcontent", e.get("recomcontent"),
						"sharepoint", e.get("sharepoint")));
			}
			json(ex, "1", ext, "");
			return;
		case "HomeChachain":
			json(ex, "1", map("username", u.username, "nickname", u.nickname, "realname", u.realname, "idcard",
					u.idcard, "sex", u.sex, "phone", u.phone, "img", host() + u.img), "");
			return;
		case "HomeEditpersonal":
			String why = "请填写修改内容";
			for (String k : new String[] { "nickname", "realname", "idcard", "sex" }) {
				if (p.containsKey(k) && !"内容不能为空".equals(why)) {
					why = p.get(k).trim().isEmpty() ? "内容不能为空" : null;
				}
			}
			if (why == null) {
				u.nickname = p.containsKey("nickname") ? p.get("nickname") : u.nickname;
				u.realname = p.containsKey("realname") ? p.get("realname") : u.realname;
				u.idcard = p.containsKey("idcard") ? p.get("idcard") : u.idcard;
				u.sex = p.containsKey("sex") ? p.get("sex") : u.sex;
			}
			result(ex, why, "修改成功");
			return;
		case "HomeEditavatar":
			if (!files.containsKey("avatar")) {
				json(ex, "0", null, "请选择头像");
				return;
			}
			uploads.add(files.get("avatar"));
			u.img = "/upload/" + (uploads.size() - 1) + ".png";
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(host() + u.img).getBytes(UTF_8));
			return;
		case "UserBankNew":
			json(ex, "1", map("goldCurrent", "" + u.gold, "goldFreeze", "" + u.goldFreeze, "sliverCurrent",
					"" + u.sliver, "sliverFreeze", "" + u.sliverFreeze, "cashCurrent", "" + u.cash, "cashFreeze",
					"" + u.cashFreeze, "pass", u.payword.isEmpty() ? "0" : "1"), "");
			return;
		case "UserSetpayword":
			String pw = p.get("password");
			why = pw == null || pw.isEmpty() ? "请输入支付密码" : !u.realname.equals(p.get("realname"))
					|| !u.idcard.equals(p.get("idcard")) ? "姓名或身份证号不符" : null;
			if (why == null) {
				u.payword = pw;
			}
			result(ex, why, "设置成功");
			return;
		case "UserBuyCurrency":
			long n = num(p.get("pay"));
			why = n <= 0 ? "请输入正确的数量" : u.cash < n ? "现金余额不足" : null;
			if (why == null) {
				u.cash -= n;
				u.gold += n;
				String note = p.get("abstract");
				deal(u, "购买金元宝 " + n + " 个，支付现金 " + n + " 元" + (note == null || note.isEmpty() ? "" : "，备注：" + note));
			}
			result(ex, why, "购买成功");
			return;
		case "UserAuctionCurrency":
			if (!p.containsKey("pay")) {
				json(ex, "1", map("cash", "" + u.cash, "gold", "" + u.gold), "");
				return;
			}
			n = num(p.get("pay"));
			why = n <= 0 ? "请输入正确的数量" : u.gold < n ? "金元宝余额不足" : null;
			if (why == null) {
				u.gold -= n;
				u.goldFreeze += n;
				deal(u, "拍卖金元宝 " + n + " 个");
			}
			result(ex, why, "交易成功");
			return;
		case "UserCreateDeal":
			createDeal(ex, u, p);
			return;
		default:
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
		}
	}

	private void homePage(HttpExchange ex, Map<String, String> p) throws IOException {
		int page = (int) Math.max(1, num(p.get("page")));
		String kw = def(p.get("keyword"), ""), cls = def(p.get("classify"), "1");
		final String bonus = def(p.get("bonus_sort"), "1"), issue = def(p.get("issue_sort"), "1");
		String red = def(p.get("is_red_packet"), "1");
		List<Ad> list = new ArrayList<Ad>();
		for (Ad a : seed.ads) {
			if (a.biaoti.contains(kw) && ("1".equals(cls) || cls.equals(a.classify))
					&& ("1".equals(red) || "2".equals(red) == a.surplus_red_packet_count > 0)) {
				list.add(a);
			}
		}
		// sort "2" = high to low, "3" = low to high, anything else = seed order; bonus decides, issue breaks ties
		if (!"1".equals(issue)) {
			Collections.sort(list, new Comparator<Ad>() {
				public int compare(Ad a, Ad b) {
					return "2".equals(issue) ? b.surplus_ad_package_count - a.surplus_ad_package_count
							: a.surplus_ad_package_count - b.surplus_ad_package_count;
				}
			});
		}
		if (!"1".equals(bonus)) {
			Collections.sort(list, new Comparator<Ad>() {
				public int compare(Ad a, Ad b) {
					return "2".equals(bonus) ? b.max_bonus - a.max_bonus : a.max_bonus - b.max_bonus;
				}
			});
		}
		int total = Math.max(1, (list.size() + 3) / 4);
		List<Object> rows = new ArrayList<Object>();
		for (int i = (page - 1) * 4; i < Math.min(list.size(), page * 4); i++) {
			Ad a = list.get(i);
			rows.add(map("id", a.id, "image_url", img(a.img), "biaoti", a.biaoti, "max_bonus", "" + a.max_bonus,
					"surplus_ad_package_count", "" + a.surplus_ad_package_count, "share_bonus", a.share_bonus,
					"surplus_red_packet_money", a.surplus_red_packet_money, "surplus_red_packet_count",
					"" + a.surplus_red_packet_count));
		}
		if (rows.isEmpty()) {
			rows.add(map());
		}
		json(ex, "1", map("list", rows, "type", map("is_red_packet", red, "bonus_sort", bonus, "issue_sort", issue,
				"keyword", kw, "classify", cls, "now_page", "" + page, "total_page", "" + total)), "");
	}

	private void createDeal(HttpExchange ex, User u, Map<String, String> p) throws IOException {
		User to = user(p.get("phone"));
		long gold = num(p.get("gold_pay")), sliver = num(p.get("sliver_pay"));
		String why = to == null ? "收款用户不存在" : to == u ? "不能转账给自己"
				: gold < 0 || sliver < 0 || gold + sliver == 0 ? "请输入正确的数量"
				: !def(p.get("num"), "").equals(sms.get(u.phone)) ? "验证码错误"
				: u.payword.isEmpty() ? "请先设置支付密码"
				: !u.payword.equals(p.get("pass")) ? "支付密码错误"
				: u.gold < gold ? "金元宝余额不足" : u.sliver < sliver ? "银元宝余额不足" : null;
		if (why == null) {
			u.gold -= gold;
			u.sliver -= sliver;
			to.gold += gold;
			to.sliver += sliver;
			deal(u, "转账给 " + to.phone + "：金元宝 " + gold + " 个，银元宝 " + sliver + " 个");
			deal(to, "收到 " + u.phone + " 转账：金元宝 " + gold + " 个，银元宝 " + sliver + " 个");
		}
		result(ex, why, "交易成功！");
	}

	private String page(String key, String rest, User u) {
		String cash = "<p>现金：" + u.cash + " 元（冻结 " + u.cashFreeze + " 元）</p>";
		if (key.equals("MyPaypasswordUrl")) {
			return "<p>支付密码：" + (u.payword.isEmpty() ? "未设置" : "已设置") + "</p>";
		} else if (key.equals("UserCashwithdrawUrl") || key.equals("UserChongzhiUrl")) {
			return cash;
		} else if (key.equals("HomePromoteUrl")) {
			return "<p>邀请链接：" + invite(u.username) + "</p><p>直接粉丝：" + fans(u).size() + "</p><p>关联粉丝："
					+ fansOfFans(u).size() + "</p>";
		} else if (key.equals("UserShopUrl")) {
			String s = "<p>金元宝：" + u.gold + " 个</p>";
			for (String title : seed.shops.keySet()) {
				s += "<p>" + title + "</p>";
			}
			return s;
		} else if (key.equals("shop")) {
			String[] gi = rest.split("/");
			String title = new ArrayList<String>(seed.shops.keySet()).get(Integer.parseInt(gi[0]));
			String item = seed.shops.get(title).get(Integer.parseInt(gi[1]));
			return "<p>" + title + "：" + item + "</p><img src=\"/img/shop_" + item + ".png\"><p>金元宝：" + u.gold
					+ " 个</p>";
		} else if (key.equals("MyMessageUrl")) {
			return "<p>欢迎您，" + u.nickname + "。暂无新消息。</p>";
		} else if (key.equals("MypartnerUrl")) {
			User r = user(u.referee);
			String s = "<p>合伙人：" + (u.hehuoren ? "是" : "否") + "</p><p>推荐人：" + (r == null ? "无" : r.nickname)
					+ "</p>";
			for (User f : fans(u)) {
				s += f.hehuoren ? "<p>合伙人粉丝：" + f.nickname + "</p>" : "";
			}
			return s;
		}
		String s = "";
		for (String d : deals.containsKey(u.username) ? deals.get(u.username) : new ArrayList<String>()) {
			s += key.equals("UserCDealsearchUrl") || d.contains("购买") || d.contains("拍卖") ? "<p>" + d + "</p>" : "";
		}
		return s.isEmpty() ? "<p>暂无记录</p>" : s;
	}

	private String setPassword(User u, Map<String, String> p) {
		String pw = p.get("password");
		if (pw == null || pw.isEmpty()) {
			return "请输入新密码";
		} else if (!pw.equals(p.get("repassword"))) {
			return "两次密码不一致";
		}
		u.password = pw;
		return null;
	}

	private User user(String name) {
		for (User u : seed.users) {
			if (u.username.equals(name) || u.phone.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private List<User> fans(User u) {
		List<User> list = new ArrayList<User>();
		for (User f : seed.users) {
			if (u.username.equals(f.referee)) {
				list.add(f);
			}
		}
		return list;
	}

	private List<User> fansOfFans(User u) {
		List<User> list = new ArrayList<User>();
		for (User f : fans(u)) {
			list.addAll(fans(f));
		}
		return list;
	}

	private Map<String, Object> fan(User f) {
		return map("nickname", f.nickname, "img", host() + f.img);
	}

	private void deal(User u, String text) {
		if (!deals.containsKey(u.username)) {
			deals.put(u.username, new ArrayList<String>());
		}
		deals.get(u.username).add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + " " + text);
	}

	private String invite(String username) {
		return host() + "/invite/" + username;
	}

	private String img(String name) {
		return host() + "/img/" + name + ".png";
	}

	private static long num(String s) {
		return s == null || s.isEmpty() ? 0 : s.matches("\\d{1,9}") ? Long.parseLong(s) : -1;
	}

	private static String def(String s, String d) {
		return s == null ? d : s;
	}

	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> map(Object... kv) {
		Map<String, V> m = new LinkedHashMap<String, V>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], (V) kv[i + 1]);
		}
		return m;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (m.find()) {
				byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
				if (part.substring(0, h).contains("filename=")) {
					files.put(m.group(1), v);
				} else {
					p.put(m.group(1), new String(v, UTF_8));
				}
			}
		}
	}

	private static BufferedImage solid(String name) {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[120 * 120];
		Arrays.fill(px, name.hashCode() & 0xffffff);
		img.setRGB(0, 0, 120, 120, px, 0, 120);
		return img;
	}

	private static BufferedImage qr(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
				}
			}
			return img;
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void image(HttpExchange ex, BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static void result(HttpExchange ex, String why, String ok) throws IOException {
		json(ex, why == null ? "1" : "0", null, why == null ? ok : why);
	}

	private static void json(HttpExchange ex, String status, Object data, String alert) throws IOException {
		send(ex, 200, "application/json; charset=utf-8",
				GSON.toJson(map("status", status, "data", data, "alert", alert)).getBytes(UTF_8));
	}

	private static void html(HttpExchange ex, String title, String body) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
