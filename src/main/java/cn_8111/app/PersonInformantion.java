/*
 * Shows and edits the signed-in user's profile. onCreate builds the views and one reusable edit
 * dialog, then getData posts to the profile URL and fills the text rows and avatar from the reply.
 * Tapping a row sets fieldName and the dialog's mode, and the confirm button posts that single
 * field, refetching when the reply's alert contains 成功. Avatar changes chain camera or gallery,
 * then crop, then uploadMethod, linked by request codes in onActivityResult. Every URL joins the
 * stored "Host" with an endpoint key, and every HttpUtils request uses MyCookieStore.cookieStore.
 */
package cn_8111.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yb111.R;

import cn_8111.app.modle.NetResult;
import cn_8111.app.modle.UserInfo;
import cn_8111.app.utill.MyCookieStore;
import cn_8111.app.utill.StringUtil;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is the click listener for the profile rows, the avatar header and the logout
 * button; the back image has its own rtnClickListener.
 */
public class PersonInformantion extends Activity implements OnClickListener {

	private ImageView mimageViewPhotoShow;
	private SharedPreferences sp;
	private HttpUtils http;
	private RelativeLayout rl_nickname, rl_phone, rl_sex, rl_realname,
			rl_id_card;
	private TextView tv_name, tv_sex, tv_tel_num, tv_relname, tv_id_card_num;
	private Button btn_logout;
	/**
	 * One dialog serves every field edit, and its mode is whether rg_sex or et_modify is visible;
	 * onDismiss always puts it back into text mode.
	 */
	private Dialog dialog;
	private View view;
	private TextView tv_confirm;
	private TextView tv_cancel;
	private TextView tv_dialog_title;
	private EditText et_modify;
	private RadioGroup rg_sex;
	private String fieldName;
	private RadioButton rb_male, rb_female, rb_secret;
	private ImageView img;
	private RequestQueue mQueue;
	private ImageRequest imageRequest;
	private ProgressBar progressBar;
	/**
	 * A single file serves as camera output, crop output through imgUri, and upload body, so each
	 * new photo overwrites the previous one.
	 */
	private File tempFile;
	private Uri imgUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personinformation);
		tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/YuanBaoWang", "userimg");
		imgUri = Uri.fromFile(tempFile);
		// The "urls" preferences hold the host and the endpoint paths that every request URL is
		// built from.
		sp = getSharedPreferences("urls", Context.MODE_PRIVATE);
		http = new HttpUtils();

		InitUI();

		getData();

		img.setOnClickListener(new rtnClickListener());

	}

	private void getData() {

		// The URL is the stored host followed by the stored profile endpoint.
		String url = sp.getString("Host", "") + sp.getString("HomeChachain", "");

		// mQueue is the app's one Volley queue. The upload callback also adds to mQueue, so it
		// relies on this method having run first, which onCreate does.
		mQueue = ApplicationController.getInstance().getRequestQueue();
		// Attaches the shared cookie store so the request carries the logged-in session.
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PersonInformantion.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson g = new Gson();
						try {
							// Only the slice StringUtil.substring cuts between the data key and
							// the alert key is parsed as UserInfo, not the whole reply; any
							// exception while parsing or filling the views lands in the catch and
							// shows the parse-error toast.
							String userinfoStr = StringUtil.substring(responseInfo.result, "data\":", ",\"alert\"");
							UserInfo userInfo = g.fromJson(userinfoStr,UserInfo.class);
							tv_name.setText(userInfo.getNickname());
							tv_relname.setText(userInfo.getRealname());
							tv_id_card_num.setText(userInfo.getIdcard());
							tv_sex.setText(userInfo.getSex());
							tv_tel_num.setText(userInfo.getPhone());
							String imageUrl = userInfo.getImg();
							  // The avatar loads through Volley. A max width and height of 0 leave
							  // the bitmap unscaled, RGB_565 uses 2 bytes per pixel, and load
							  // errors are ignored, so the previous image stays.
							  ImageRequest imageRequest = new ImageRequest(
							  imageUrl, 
							  new Response.Listener<Bitmap>() {
							  
							  @Override public void onResponse(Bitmap response) {
							 
							  mimageViewPhotoShow .setImageBitmap(response); } },
							  0,0, Config.RGB_565, new Response.ErrorListener() { @Override
							  public void onErrorResponse(VolleyError error) { } });
							  mQueue.add(imageRequest);
							 
						} catch (Exception e) {
							Log.e("error", String.valueOf(e.getMessage()));
							Toast.makeText(PersonInformantion.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
						}

					}

				});

	}

	private void InitUI() {
		// find控件
		img = (ImageView) findViewById(R.id.person_returntohome);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_tel_num = (TextView) findViewById(R.id.tv_tel_num);
		tv_relname = (TextView) findViewById(R.id.tv_relname);
		tv_id_card_num = (TextView) findViewById(R.id.tv_id_card_num);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 头像
		View buttonChoosePhoto = findViewById(R.id.infohead);
		if (buttonChoosePhoto != null)
			buttonChoosePhoto.setOnClickListener(this);
		mimageViewPhotoShow = (ImageView) findViewById(R.id.iv_referee);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
		rl_id_card = (RelativeLayout) findViewById(R.id.rl_id_card);

		// 设置点击事件
		rl_nickname.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_realname.setOnClickListener(this);
		rl_id_card.setOnClickListener(this);

		btn_logout.setOnClickListener(this);

		// The dialog and its inflated view are built once here; the row clicks only change the
		// title, the text and the visibility before show().
		dialog = new Dialog(PersonInformantion.this, R.style.dialog);
		view = View.inflate(PersonInformantion.this,
				R.layout.modify_info, null);
		view.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape4));
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		et_modify = (EditText) view.findViewById(R.id.et_modify);
		rg_sex = (RadioGroup) view.findViewById(R.id.rg_sex);
		rb_male = (RadioButton) view.findViewById(R.id.rb_male);
		rb_female = (RadioButton) view.findViewById(R.id.rb_female);
		rb_secret = (RadioButton) view.findViewById(R.id.rb_secret);

		dialog.setContentView(view);
		// Sets how dark the screen behind the dialog becomes, from 0 (no dimming) to 1 (black).
		dialog.getWindow().getAttributes().dimAmount = 0.6f;
		// Resets the shared view after every close, including after a confirmed edit, so the next
		// row opens with an empty plain-text field and the radio group hidden.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				et_modify.setText("");
				et_modify.setInputType(InputType.TYPE_CLASS_TEXT);
				rg_sex.setVisibility(View.GONE);
				et_modify.setVisibility(View.VISIBLE);
			}
		});

		tv_confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				RequestParams params = new RequestParams();
				http.configCookieStore(MyCookieStore.cookieStore);
				// 如果rg_sex的visibility目前为gone的话说明修改的是除性别以为的值，如果为visible的话，则说明修改的是性别。
				if (View.GONE == rg_sex.getVisibility()) {
					System.out.println("" + et_modify.getText().toString());
					params.addBodyParameter(fieldName, et_modify.getText()
							.toString());
				} else if (rb_male.isChecked()) {
					params.addBodyParameter(fieldName, "男");
				} else if (rb_female.isChecked()) {
					params.addBodyParameter(fieldName, "女");
				} else {
					params.addBodyParameter(fieldName, "保密");
				}

				// Edits post to the HomeEditpersonal endpoint with the single fieldName parameter
				// chosen by the last row click.
				String url = sp.getString("Host", "")
						+ sp.getString("HomeEditpersonal", "");
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							public void onFailure(HttpException error,
									String msg) {
								System.out.println("onFailure" + msg);
								Toast.makeText(PersonInformantion.this, "修改失败！", Toast.LENGTH_SHORT).show();
							}

							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								System.out.println("onSuccess"
										+ responseInfo.result);

								Gson gson = new Gson();
								try {
									NetResult result = gson.fromJson(
											responseInfo.result, NetResult.class);
									Toast.makeText(PersonInformantion.this, result.getAlert(), Toast.LENGTH_SHORT).show();
									// The dialog closes on any reply that parses, whether or not
									// the edit succeeded.
									dialog.dismiss();
									// Success is judged only by the alert text containing 成功; on
									// success getData refetches, so the rows show the server's
									// stored values.
									if (result.getAlert().contains("成功")) {
										getData();
									} else {
										Toast.makeText(PersonInformantion.this,
												"修改失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Log.e("error", String.valueOf(e.getMessage()));
									Toast.makeText(PersonInformantion.this, "数据解析错误，稍后试试", Toast.LENGTH_SHORT).show();
								}
							}
						});

			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 性别
		case R.id.rl_sex:
			et_modify.setVisibility(View.GONE);
			tv_dialog_title.setText("性别");
			rg_sex.setVisibility(View.VISIBLE);
			// Preselects the radio button that matches the currently displayed sex; any other text
			// selects 保密.
			if ("男".equals(tv_sex.getText().toString())) {
				rb_male.setChecked(true);
			} else if ("女"
					.equals(tv_sex.getText().toString())) {
				rb_female.setChecked(true);
			} else {
				rb_secret.setChecked(true);
			}
			// fieldName holds the body parameter name that the confirm button sends, so each case
			// sets it before showing the dialog.
			fieldName = "sex";
			dialog.show();
			break;

		case R.id.infohead:

			LayoutInflater Inflater = LayoutInflater.from(this);
			WindowManager wm = this.getWindowManager();
			// The display width makes the photo-source popup span the full screen width.
			int width = wm.getDefaultDisplay().getWidth();

			mpopview = Inflater.inflate(R.layout.photo, null, false);
			// The popup is focusable and has a background drawable, so a touch outside it or the
			// back key closes it.
			mPopupWindow = new PopupWindow(mpopview, width,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.takephoto_btn));
			mPopupWindow.showAtLocation(mimageViewPhotoShow, Gravity.BOTTOM, 0,
					0);
			Button takep = (Button) mpopview.findViewById(R.id.button_take_photo);
			Button choise = (Button) mpopview.findViewById(R.id.button_choice_photo);
			Button cance = (Button) mpopview.findViewById(R.id.button_choice_cancer);
			// 从相册选择图片
			choise.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					mPopupWindow.dismiss();

					// 从相册选择图片
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					// The picked image comes back through onActivityResult under
					// PHOTO_REQUEST_GALLERY.
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

				}
			});

			takep.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					mPopupWindow.dismiss();

					destroyImage();

					// The camera is only offered when external storage is mounted, because
					// tempFile lives there.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write the full image into tempFile, which
						// is why the TAKEPHOTO result reads the file and not the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					} else {
						Toast.makeText(PersonInformantion.this.getApplication(), "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
					}

				}
			});

			cance.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			break;

		// 昵称
		case R.id.rl_nickname:
			tv_dialog_title.setText("昵称");
			// Prefills the field with the current value so the user edits it rather than retyping
			// it.
			et_modify.setText(tv_name.getText().toString());
			fieldName = "nickname";
			dialog.show();
			break;
		// 真实姓名
		case R.id.rl_realname:
			et_modify.setText(tv_relname.getText().toString());
			tv_dialog_title.setText("真实姓名");
			fieldName = "realname";
			dialog.show();
			break;

		case R.id.rl_id_card:
			// 身份证号
			et_modify.setText(tv_id_card_num.getText().toString());
			tv_dialog_title.setText("身份证");
			fieldName = "idcard";
			dialog.show();
			break;

		// 退出登录
		case R.id.btn_logout:
			// Disables the button and greys it while the logout request runs; the failure callback
			// restores it, and success finishes the activity.
			btn_logout.setClickable(false);
			btn_logout.setTextColor(getResources().getColor(R.color.msm_code));
			btn_logout.setBackgroundColor(getResources().getColor(
					R.color.msm_code_bg));

			String url = sp.getString("Host", "")
					+ sp.getString("UserLogout", "");
			http.configCookieStore(MyCookieStore.cookieStore);
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
						public void onFailure(HttpException error, String msg) {
							btn_logout.setClickable(true);
							btn_logout.setTextColor(getResources().getColor(
									R.color.color_white));
							btn_logout.setBackgroundColor(getResources()
									.getColor(R.color.btn_orange));
							Toast.makeText(PersonInformantion.this, "退出登录失败！", Toast.LENGTH_SHORT).show();
						}

						public void onSuccess(ResponseInfo<String> responseInfo) {

							// Drops the shared cookie store, so later requests no longer carry the
							// session.
							MyCookieStore.cookieStore = null;
							PersonInformantion.this.finish();
							// This local sp hides the "urls" field and clears every entry in the
							// "config" preferences.
							SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
							Editor et = sp.edit();
							et.clear();
							et.commit();
						}

					});
			break;

		default:
			break;

		}

	}

	/**
	 * Request codes that let onActivityResult tell camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private Bitmap photo;

	private PopupWindow mPopupWindow;
	private View mpopview;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// Cropping reads tempFile and writes back to the same file through imgUri; a cancelled
			// camera leaves nothing to crop.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 300);
			break;

		case PHOTO_REQUEST_GALLERY:
			// A picked image arrives as the intent's data URI; a cancelled pick returns null data,
			// and nothing is cropped.
			if (data != null)
				startPhotoZoom(data.getData(), 300);
			break;

		case PHOTO_REQUEST_CUT:
			// Cropping asks for return-data, so a finished crop carries extras. The upload itself
			// sends tempFile, which the crop wrote through imgUri.
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String uploadUrl = sp.getString("Host", "")
							+ sp.getString("HomeEditavatar", "");

					RequestParams params = new RequestParams();
					params.addBodyParameter("avatar", tempFile);
					uploadMethod(params, uploadUrl);
					// The progress bar stays visible until the upload callback hides it on success
					// or on failure.
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the avatar with a fresh HttpUtils instance. On success it first shows the local
	 * cropped file, then records the server's image URL in the "config" preferences and reloads
	 * the avatar from that URL through mQueue.
	 */
	public void uploadMethod(RequestParams params, String uploadUrl) {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);

		httpUtils.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {

						BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
						Bitmap bitmap = BitmapFactory.decodeFile(
								tempFile.getPath(), bitmapOptions);
						mimageViewPhotoShow.setImageBitmap(bitmap);
						Toast.makeText(PersonInformantion.this, "上传头像成功", Toast.LENGTH_SHORT).show();
						System.out.println(responseInfo.result);
						progressBar.setVisibility(View.GONE);

						// 吧请求到的头像地址存储到sp
						SharedPreferences sp = getSharedPreferences("config",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("modify", 1);
						editor.putInt("modify2", 1);
						// The stored URL is the slice StringUtil.substring takes between quote
						// marks in the reply, and the same slice feeds the ImageRequest below.
						editor.putString("imgurl", StringUtil.substring(
								responseInfo.result, "\"", "\""));
						System.out.println(StringUtil.substring(
								responseInfo.result, "\"", "\""));
						editor.commit();

						// url (被解析的url）,监听请求成功的回调,图片的最大允许宽度到什么大小),(图片的最大允许高度,图片的要求的图片质量（Gconfig.rgb_565 每一个像素占2个字节）),exptionor
						// listener,
						imageRequest = new ImageRequest(
								StringUtil.substring(responseInfo.result, "\"",
										"\""),
								new Response.Listener<Bitmap>() {
									@Override
									public void onResponse(Bitmap response) {
										mimageViewPhotoShow
												.setImageBitmap(response);
									}
								}, 0, 0, Config.RGB_565,
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
									}
								});
						mQueue.add(imageRequest);
					}

					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PersonInformantion.this, "上传头像失败,稍后试试",
								Toast.LENGTH_SHORT).show();
						System.out.println(error.getMessage());
						progressBar.setVisibility(View.GONE);
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Prints the upload progress as a whole-number percentage, e.g. current
						// 500 of total 2000 gives 500*100/2000 = 25.
						System.out.println((int) (current * 100 / total));
					}

				});

	}

	@Override
	protected void onDestroy() {
		// Releases any held bitmap before the activity goes away.
		destroyImage();
		super.onDestroy();
	}

	/**
	 * Recycles the bitmap and nulls the field, so a second call does nothing.
	 */
	private void destroyImage() {
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * Formats the current time with a pattern whose quoted IMG is literal text, then appends .jpg.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Requests a square 1:1 crop scaled to size by size pixels (300 gives 300x300), written to
	 * imgUri and also returned as data, then reports back under PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri, int size) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("output", imgUri);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Closes this screen when the header's back image is tapped, returning to whatever activity
	 * opened it.
	 */
	class rtnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			PersonInformantion.this.finish();
		}

	}

}
