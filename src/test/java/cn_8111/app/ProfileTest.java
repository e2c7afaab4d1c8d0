/*
 * Robolectric tests of profile screens: PersonInformantion's editing, avatar upload and logout,
 * the MyFans and MyReferee pages, FindPassWord's field checks and WithDrawa's back button. Most
 * tests log in as a seeded user, open a screen from a tab of the home screen and wait for server
 * data before checking text. The avatar test feeds the pick and crop results back through
 * Robolectric's shadow activity.
 */
package cn_8111.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.yb111.R;

import com.android.volley.NetworkDispatcher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {
	@Test
	public void personalInfoShownEditedAvatarUploadedAndLogout() throws Exception {
		login("13800000001", "123456");
		tab(3);
		click(home, R.id.headpic);
		PersonInformantion info = follow(home, PersonInformantion.class);
		waitForText(info, R.id.tv_relname, "张明");
		assertEquals("小明 男 13800000001 110101199001011234",
				text(info, R.id.tv_name) + " " + text(info, R.id.tv_sex) + " " + text(info, R.id.tv_tel_num) + " " + text(info, R.id.tv_id_card_num));
		// Rows, the fields that show their values, and the new values pair by index. The first
		// three dialogs take text in et_modify, and the last, sex, takes a radio button.
		int[] rows = { R.id.rl_realname, R.id.rl_id_card, R.id.rl_nickname, R.id.rl_sex };
		int[] fields = { R.id.tv_relname, R.id.tv_id_card_num, R.id.tv_name, R.id.tv_sex };
		String[] values = { "张三", "110101199001019999", "明明", "女" };
		for (int i = 0; i < rows.length; i++) {
			click(info, rows[i]);
			if (i < 3) {
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_modify)).setText(values[i]);
			} else {
				((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_female)).setChecked(true);
			}
			// Reset so that the previous row's 修改成功 cannot satisfy the next wait.
			ShadowToast.reset();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
			waitForToast("修改成功");
			waitForText(info, fields[i], values[i]);
		}
		click(info, R.id.infohead);
		shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(R.id.button_choice_photo).performClick();
		// Choosing the album starts ACTION_PICK, and returning an image URI makes the page start a
		// crop.
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// An 8×8 PNG is written to YuanBaoWang/userimg on external storage before the crop result
		// arrives, so that the file exists when the result is handled.
		File dir = new File(Environment.getExternalStorageDirectory() + "/YuanBaoWang");
		dir.mkdirs();
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(new File(dir, "userimg"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitForToast("上传头像成功");
		// The uploaded image's URL is saved under imgurl in the config preferences, on the
		// server's /upload/ path.
		assertTrue(context().getSharedPreferences("config", Context.MODE_PRIVATE).getString("imgurl", "").startsWith(server.host() + "/upload/"));
		tab(2);
		// After reloading, the tab-2 page shows the new nickname 明明.
		waitForText(home, R.id.tv_paypasswd_realname, "明明");
		click(info, R.id.btn_logout);
		waitFor(info::isFinishing);
		tab(3);
		// After logout the 我的 tab shows the login prompt, and the avatar opens Sign.
		assertEquals("点击头像登录", text(home, R.id.tv_login));
		click(home, R.id.headpic);
		follow(home, Sign.class);
	}

	@Test
	public void myFansListsFansAndFanAssociationsByGroup() {
		login("13800000001", "123456");
		tab(3);
		// shown lists the title, then each group label and its names, each followed by a space.
		assertEquals("我的粉丝 阿 阿花 B Bob ", fansFrom(R.id.rl_wdfs));
		tab(2);
		assertEquals("粉丝关联 阿花的粉丝 小红 ", fansFrom(R.id.rl_fsgl));
	}

	/** Opens MyFans from the given row of the shown tab: its title and the list it shows. */
	private String fansFrom(int row) {
		click(home, row);
		MyFans fans = follow(home, MyFans.class);
		// The adapter is set only once the reply arrives.
		waitFor(() -> ((ListView) fans.findViewById(R.id.lv_myfans)).getAdapter() != null);
		return text(fans, R.id.title_fans) + " " + shown(fans.findViewById(R.id.lv_myfans));
	}

	/** The live threads of Volley request queues. */
	private static long dispatchers() {
		// Volley starts NetworkDispatcher threads for each request queue, and
		// Thread.getAllStackTraces covers live threads only.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void myRefereeShowsNameSexAndPhoneAndAVisitStartsNoQueue() {
		login("13800000002", "123456");
		tab(2);
		click(home, R.id.rl_my_referee);
		MyReferee referee = follow(home, MyReferee.class);
		waitForText(referee, R.id.tv_myreferee_tel_num, "13800000001");
		// User 2's referee is user 1, and the name field shows the username 13800000001.
		assertEquals("13800000001 男", text(referee, R.id.tv_myreferee_name) + " " + text(referee, R.id.tv_myreferee_sex));
		long dispatchers = dispatchers();
		click(home, R.id.rl_my_referee);
		waitForText(follow(home, MyReferee.class), R.id.tv_myreferee_tel_num, "13800000001");
		// A second visit leaves the dispatcher count unchanged, so no new request queue was
		// started.
		assertEquals(dispatchers, dispatchers());
	}

	@Test
	public void findPassWordRefusesEmptyFieldsAndMismatch() {
		Sign sign = open(Sign.class);
		click(sign, R.id.forgot);
		FindPassWord find = follow(sign, FindPassWord.class);
		click(find, R.id.fp_send);
		// Sending a code checks the phone field first.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// The confirmation is set to abc124 first, so once abc123 is filled the last check refuses
		// the mismatch.
		type(find, R.id.passwordagain, "abc124");
		int[] ids = { R.id.et_phone_num, R.id.et_code, R.id.password };
		String[] values = { "13800000001", "123456", "abc123" };
		refusesInTurn(find, R.id.submit, ids, values, "请填写手机号码", "请填写验证码", "请填写登录密码", "两次密码不一致");
	}

	@Test
	public void withDrawaOpensAndBackCloses() {
		WithDrawa withDrawa = open(WithDrawa.class);
		click(withDrawa, R.id.wdls_returntohome);
		// The back button finishes the screen.
		assertTrue(withDrawa.isFinishing());
	}
}
