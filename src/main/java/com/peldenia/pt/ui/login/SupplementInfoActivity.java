/*
 * Collects profile details after registration (name, sex, birthday, an optional ID number, city
 * and an avatar) and sends them to the server. An avatar picked from the album or the camera is
 * cropped in place, and only a successful crop sets avatarPath1. uploadPhotos then validates the
 * form, uploads that file and passes the returned name to submit. submit fills the shared
 * RegisterReqEntity and posts it. A reply code of 000 caches the login and reopens MainActivity in
 * a fresh task; confirming the discard prompt opens MainActivity the same way without sending
 * anything. The birthday comes either from the date picker or from the ID number.
 */
package com.peldenia.pt.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.app.utils.DateUtils;
import com.norrivia.view.datepicker.DatePickerDialog;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.norrivia.app.http.entity.UploadResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.RegisterReqEntity;
import com.peldenia.pt.entity.login.Login;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.ui.search.CitySelectActivity;
import com.peldenia.pt.utils.CommonUtil;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.ImageCompressUtil;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.utils.StringUtil;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.utils.ActivityUtils;
import com.soundcloud.android.crop.Crop;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *
 * 类描述：注册成功，补充信息
 */
public class SupplementInfoActivity extends BaseTextActionBarActivity implements OnClickListener, EasyPermissions.PermissionCallbacks {


	/**
	 * Order matters: selectSex treats dialog index 0 as the first entry and index 1 as the second,
	 * and initView preselects the first.
	 */
	private static final String[] sex = {"男","女"};
	private CustomImageView mAvatar;
	private EditText mIdCard;
	private TextView mBirthday;
	private RelativeLayout rBir;
	private TextView mAddress;
	private TextView mSex;
	private EditText mName;
	private LinearLayout mSexChoiceLayout;
	private RelativeLayout mAddressChioceLayout;
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Request code given to EasyPermissions when asking for the camera, and matched again in
	 * onPermissionsGranted and onPermissionsDenied.
	 */
	private static final int REQ_PERISSION_CAMERA = 1;	  //camera 权限

	private static final int REQUEST_ALBUM   = 1024;
	private LinearLayout mLayout;
	/**
	 * Names of the temporary files deleted by clearTempFile; initView creates it empty.
	 */
	private List<String> tempFileName = null;
	/**
	 * Path returned by ActivityUtils.startTakePicActivity in takePhotos; the REQUEST_CAMERA result
	 * crops this file in place.
	 */
	private String sdCardPath = null;
	/**
	 * Source image of the crop in progress, set before each Crop starts so that the REQUEST_CROP
	 * result can promote it.
	 */
	private String avatarPath = null;
	/**
	 * Cropped avatar that uploadPhotos uploads and the view option shows. It stays null until a
	 * crop returns RESULT_OK, and while it is null uploadPhotos falls back to the cached head
	 * photo.
	 */
	private String avatarPath1 = null;

	private ImageView modifyBack;
	private TextView modifySubmit;
	private static final int REQUEST_CAMERA = 1025;
	private static final int REQUEST_CITY = 1026;

	private static final String TAG = "SupplementInfoActivity";
	/**
	 * Request body filled step by step: sex from the picker, place from the city result, the ID
	 * number during verification, and the remaining fields in submit.
	 */
	private RegisterReqEntity entity = new RegisterReqEntity();
	private Calendar calendar;
	private String mParam1;
	private Context context;
	private TimePickerDialog mTimePickerDialog;
	private DatePickerDialog datePickerDialog;

	/**
	 * Key for mParam1 in both the launching intent's extras and the saved instance state.
	 */
	public static final String ARG_KEY1 = "arg_key1";

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mParam1 = bundle.getString(ARG_KEY1);
		}

		// A value in savedInstanceState overrides the one from the intent, so a recreated activity
		// keeps what was saved.
		if (savedInstanceState != null){
			mParam1 = savedInstanceState.getString(ARG_KEY1);
		}
		context = this;
		CountUtil.getInstance().OnStartCount(context);
		Log.d(TAG,"infoCompletion--SupplementInfoActivity=");
		// Clears the goUserInfo flag on entry; onDestroy and a successful submit clear it again.
		PrefUtils.putBoolean(this,"goUserInfo",false);
		// setStatusBarColor needs API 21, which the RequiresApi annotation on this method
		// declares.
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initData uses views that initView looks up, such as rBir, mName and mAvatar, so those
		// must already be bound.
		initData();
	}

	/**
	 * Builds the birthday picker before wiring rBir to show it, then pre-fills name, sex and
	 * birthday from the cached user. The avatar loads the cached head photo URL with a default
	 * drawable.
	 */
	private void initData() {
		showTimePicker();
		rBir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimePickerDialog.show(getSupportFragmentManager(), "date_picker");
				}
		});
		User user = UserManager.getInstance().getUser();
		if(user != null){
			if(!TextUtils.isEmpty(user.getName())){
				mName.setText(user.getName());
			}
			if(!TextUtils.isEmpty(user.getSex())){
				mSex.setText(user.getSex());
			}
			if(!TextUtils.isEmpty(user.getIdcard())){
				setBirthdayText(user.getIdcard());
			}
			mAvatar.loadImageFromURL(user.getHeadphoto(),R.drawable.ic_default_avatar);
		}
	}

	/**
	 * Reads the birthday from characters 6 to 13 of an ID number that StringUtil.isIDCard accepts.
	 * If those characters are 19900512, the year is 1990, the month 05 and the day 12, and the
	 * field shows 1990-05-12; leading zeros stay because the substrings are joined unchanged.
	 */
	private void setBirthdayText(String idCard){
		if(!TextUtils.isEmpty(idCard)&& StringUtil.isIDCard(idCard)){
			String year = idCard.substring(6,10);
			String month =idCard.substring(10,12);
			String day = idCard.substring(12,14);
			Calendar mDate = Calendar.getInstance();
			mDate.set(Calendar.YEAR, Integer.valueOf(year));
			mDate.set(Calendar.MONTH,Integer.valueOf(month)-1);
			mDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
			String birthdayString__ = year+"-"+month+"-"+day;
			mBirthday.setText(birthdayString__);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(!TextUtils.isEmpty(mParam1)){
			outState.putString(ARG_KEY1, mParam1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUEST_ALBUM:
				if(data != null){
					Uri uri = data.getData();
					String uri2str =uri.toString();
					Log.d(TAG,"URI="+uri2str);
					String albumPath = null;
					if(uri2str.contains("file://")){
						albumPath = uri2str.substring(7,uri2str.length());
					}else {
						// Below API 17 the path comes from getPath. From 17 on it comes from
						// getRealPathFromURI, which also resolves document URIs on API 19 and up.
						if(Build.VERSION.SDK_INT < 17){//Build.VERSION_CODES.JELLY_BEAN_MR1
							albumPath = getPath(uri);
						}else {
							albumPath  = getRealPathFromURI(this, uri);
						}
					}
					Log.d(TAG,"albumPath="+albumPath);
					// Remembered before cropping so that the REQUEST_CROP branch can promote it to
					// avatarPath1; the crop output overwrites the picked file itself.
					avatarPath = albumPath;
					new Crop(Uri.fromFile(new File(albumPath)))
							.output(Uri.fromFile(new File(albumPath)))
							.asSquare().start(this);
				}
				break;
			case REQUEST_CAMERA:
				// A cancelled capture, or no path recorded by takePhotos, leaves the current
				// avatar untouched.
				if(resultCode != RESULT_OK || TextUtils.isEmpty(sdCardPath)){
					break;
				}
				avatarPath = sdCardPath;
				new Crop(Uri.fromFile(new File(sdCardPath)))
						.output(Uri.fromFile(new File(sdCardPath)))
						.asSquare().start(this);
				break;
			case Crop.REQUEST_CROP:
				// Only a successful crop replaces avatarPath1 and the preview; a cancelled crop
				// keeps the earlier avatar.
				if(resultCode == RESULT_OK){
					avatarPath1 = avatarPath;
					mAvatar.loadImageFromURL(BucketType.NONE, Uri.fromFile(new File(avatarPath1)).toString(), R.drawable.default_portrait_ic);
				}

				break;
			case REQUEST_CITY:
				if(data!= null){
					// The city name goes both into the request entity as place and into the
					// visible address field.
					entity.setPlace(data.getExtras().getString("city"));
					mAddress.setText(data.getExtras().getString("city"));
				}
				break;
			case 10607:
				// Uses the first path of the returned string list. An empty list ends the method,
				// and a null first entry shows a pick-failure toast. After this branch, control
				// falls into default, which only breaks.
				if (data != null && data.getStringArrayListExtra("extra_string_array_list") != null) {
					ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
					if (pick == null || pick.size() == 0) {
						return;
					}
					String albumPath = pick.get(0);
					avatarPath = albumPath;
					if (albumPath != null) {
						new Crop(Uri.fromFile(new File(albumPath)))
								.output(Uri.fromFile(new File(albumPath)))
								.asSquare().start(this);
					} else {
						Toast.makeText(getBaseContext(), "图片选择失败！", Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CountUtil.getInstance().OnResumeCount(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		CountUtil.getInstance().OnPauseCount(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PrefUtils.putBoolean(this,"goUserInfo",false);
	}

	@Override
	public void onClick(View view) {
		// Dispatches the clicks of the views registered in initView; tapping the background layout
		// only hides the keyboard.
		switch (view.getId()){
			case R.id.regist_layout:
				new CommonUtil().hideInput(this);
				break;
			case R.id.ll_regist_sex_choice:
				selectSex();
				break;
			case R.id.modify_back:
				clickMyLeftView();
				break;
			case R.id.regist_avatar:
				selectPictrue();
				break;
			case R.id.ll_regist_address_choice:
				Intent intent = new Intent(this,CitySelectActivity.class);
				startActivityForResult(intent, REQUEST_CITY);
				break;
			case R.id.modify_submit:
				clickMyRightView();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code returns true, so no key reaches the default handling. Only back shows the
		// discard prompt, whose confirm path clears the task and opens MainActivity.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			showPromptDialog("", "是否放弃补充资料?", "是","否", new OnClickListener() {
				@Override
				public void onClick(View v) {
					hidePromptDialog();
						Intent intent = new Intent(SupplementInfoActivity.this,MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						Toast.makeText(SupplementInfoActivity.this, "未补充资料！", Toast.LENGTH_SHORT).show();
						startActivity(intent);
						finish();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					hidePromptDialog();
				}
			});
		}
		return true;
	}

	@Override
	public void clickMyRightView() {
		super.clickMyRightView();
		// Submission starts with uploadPhotos, which checks the network and the fields before
		// sending any request.
		uploadPhotos();
	}

	@Override
	public void clickMyLeftView() {
		// Same discard prompt as the back key: confirming clears the task stack, opens
		// MainActivity and finishes this screen, while declining only hides the dialog.
		showPromptDialog("", "是否放弃补充资料?", "是","否", new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePromptDialog();
				Intent intent = new Intent(SupplementInfoActivity.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
				Toast.makeText(SupplementInfoActivity.this, "未补充资料！", Toast.LENGTH_SHORT).show();
				startActivity(intent);

				finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePromptDialog();
			}
		});
	}


	@Override
	protected void initView(){
		super.initView();
		// Created here so that clearTempFile always finds a list, even when nothing was added.
		tempFileName = new ArrayList<>();
		goneHeader();
		modifyBack = (ImageView) findViewById(R.id.modify_back);
		modifySubmit = (TextView) findViewById(R.id.modify_submit);
		modifyBack.setOnClickListener(this);

		modifySubmit.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.regist_Name);
		mIdCard = (EditText) findViewById(R.id.regist_IDCard);

		mBirthday =(TextView) findViewById(R.id.birthday);
		rBir = (RelativeLayout) findViewById(R.id.bir_r);
		mAddress = (TextView) findViewById(R.id.regist_address);
		mAvatar = (CustomImageView) findViewById(R.id.regist_avatar);
		mSex = (TextView) findViewById(R.id.regist_sex);
		mLayout = (LinearLayout) findViewById(R.id.regist_layout);
		mSexChoiceLayout = (LinearLayout) findViewById(R.id.ll_regist_sex_choice);
		mAddressChioceLayout = (RelativeLayout) findViewById(R.id.ll_regist_address_choice);
		mIdCard.addTextChangedListener(textWatcher);
		mName.addTextChangedListener(nameWatcher);

		mAddressChioceLayout.setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		mSexChoiceLayout.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		// Sex defaults to the first option in both the label and the request entity; selectSex
		// updates the two together.
		mSex.setText("男");
		entity.setSex("男");


	}

	/**
	 * 设置页面显示的布局
	 *
	 * @return
	 */
	@Override
	protected View setMyContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.supplement_info_activity,
				null);
		return contentView;
	}


	/**
	 * Indices 0 and 1 follow the sex array. Each choice updates the label and the entity together
	 * and closes the dialog; Cancel changes nothing.
	 */
	private void selectSex() {
		new android.app.AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(sex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i){
							case 0:
								dialogInterface.dismiss();
								mSex.setText("男");
								entity.setSex("男");
								break;
							case 1:
								dialogInterface.dismiss();
								mSex.setText("女");
								entity.setSex("女");
								break;
							default:
								break;
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Derives the birthday from the ID number only while the birthday field is blank and the input
	 * has more than 15 characters. Once a birthday is shown, whether from the picker or from
	 * earlier ID text, further ID edits leave it as it is.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence idCardText, int start, int before, int count) {
			String birthdayString = mBirthday.getText().toString();
			if(TextUtils.isEmpty(birthdayString)){
				if(idCardText.length()>15){
					setBirthdayText(idCardText.toString());
				}else {
					mBirthday.setText("");
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable birthdayEditable) {

		}
	};
	/**
	 * When the name begins with a space, every space in it is removed, not only the leading one,
	 * so " Li Ming" becomes "LiMing". The watcher detaches itself around setText so the change
	 * does not re-enter it, and the cursor moves to the end.
	 */
	TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!TextUtils.isEmpty(editable)&&" ".equals(editable.toString().substring(0,1))){
				mName.removeTextChangedListener(this);
				mName.setText(editable.toString().replace(" ",""));
				if (!TextUtils.isEmpty(mName.getText())) {
					mName.setSelection(mName.getText().length());
				}
				mName.addTextChangedListener(nameWatcher);
			}
		}
	};
	/**
	 * Checks name, sex, birthday and then the optional ID number, in that order, and stops with a
	 * toast at the first failure. A non-empty name is trimmed and written back into the field.
	 */
	private boolean verification() {
		// 验证姓名
		if (TextUtils.isEmpty(mName.getText().toString())) {
			showToast("姓名不能为空!", Toast.LENGTH_SHORT);
			mName.requestFocus();
			return false;
		} else {
			mName.setText(mName.getText().toString().trim());
			mName.setSelection(mName.getText().toString().length());
		}

		if (TextUtils.isEmpty(mSex.getText().toString())) {
			showToast("性别不能为空!",Toast.LENGTH_SHORT);
			return false;
		}

		if (TextUtils.isEmpty(mBirthday.getText().toString())) {
			showToast("出生日期不能为空!",Toast.LENGTH_SHORT);
			return false;
		}

		if (!TextUtils.isEmpty(mIdCard.getText().toString())){
			try {
				// IDCardValidate returns an empty string for a valid number and an error message
				// otherwise. An exception is only printed, and the check still passes.
				String result = StringUtil.IDCardValidate(mIdCard.getText().toString());
				if(TextUtils.isEmpty(result)){
					entity.setIdcard(mIdCard.getText().toString());
				}else {
					showToast(result,Toast.LENGTH_SHORT);
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private void submit(String pname) {
		// Copies the form into entity right before the request. pname is set only when non-empty,
		// so a null or empty value keeps whatever entity already held.
		entity.setName(mName.getText().toString().toString().trim());
		if (!TextUtils.isEmpty(pname)){
			entity.setPname(pname);
		}
		// The ID field text is written again here, even when empty, replacing what verification
		// stored.
		entity.setIdcard(mIdCard.getText().toString());
		// Login time and terminal type come from the cached user and Constants, not from the form.
		entity.setLogintime(getLogintime());
		entity.setBirthday(mBirthday.getText().toString());
		entity.setCtype(Constants.TERMINAL_TYPE);
		getRegisterInfo(entity);
	}


	private void getRegisterInfo(RegisterReqEntity entity) {
		// Posts entity as the pregisterfinish action to InterfaceUrl.PUSER and parses the reply
		// into a Login.
		httpPost(InterfaceUrl.PUSER, "pregisterfinish", entity,
                new TypeToken<Login>(){}.getType(),
				new HttpResponseHandler<ResponseParams<Login>>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseParams<Login> retObj) {
						super.onSuccess(retObj);

								// Code 000 is the success path: it caches the returned login,
								// records the base_register_finish event and reopens MainActivity
								// in a cleared task. Codes 10001 and 99999 are only logged, the
								// other listed codes map to fixed toasts, and any other code shows
								// the server's message.
								if ("000".equals(retObj.getCode())){
									PrefUtils.putBoolean(SupplementInfoActivity.this,"goUserInfo",false);
									setCache(retObj.getObj());
									CountUtil.getInstance().OnEventCount(context,"base_register_finish");
									Intent intent = new Intent(SupplementInfoActivity.this,MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
									Toast.makeText(SupplementInfoActivity.this, "资料补全成功！", Toast.LENGTH_SHORT).show();
									startActivity(intent);
									finish();
								} else if ("10001".equals(retObj.getCode())) {
									Log.e("服务器异常!", "kk");
								} else if ("10002".equals(retObj.getCode())) {
									showToast("请求接口未找到!", Toast.LENGTH_SHORT);
								} else if ("10003".equals(retObj.getCode())) {
									showToast("解密失败!", Toast.LENGTH_SHORT);
								} else if ("10004".equals(retObj.getCode())) {
									showToast("加密失败!", Toast.LENGTH_SHORT);
								} else if ("10005".equals(retObj.getCode())) {
									showToast("协议内容不存在!", Toast.LENGTH_SHORT);
								} else if ("10006".equals(retObj.getCode())) {
									showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
								} else if ("99999".equals(retObj.getCode())) {
									Log.e("服务器异常!", "kk");
								} else {
									showToast(retObj.getMsg(), Toast.LENGTH_SHORT);
								}
					}

					@Override
					public void onFailure(VolleyError error) {
						super.onFailure(error);
						// A request failure keeps the user on this screen with a toast, so they
						// can submit again.
						showToast("资料上传失败!", Toast.LENGTH_SHORT);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, closing the progress dialog that
						// uploadPhotos shows before an avatar upload.
						removeProgressDialog();
					}
				});
	}

	/**
	 * Expects UserManager to hold a cached user, whose login time is returned.
	 */
	private String getLogintime(){
		User mUser = UserManager.getInstance().getUser();

		return mUser.getLogintime();
	}

		/**
		 * For a document URI on API 19 and up, a document ID such as image:42 is split at the
		 * colon, and the part after it (42) is looked up by _ID among external MediaStore images.
		 * Any other URI is queried directly for its DATA column. Returns null when the cursor has
		 * no row.
		 */
		public String getRealPathFromURI(Context context, Uri contentUri) {
		String result = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, contentUri)) {
			String wholeID = DocumentsContract.getDocumentId(contentUri);
			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];
			String[] column = { MediaStore.Images.Media.DATA };
			// where id is equal to
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = context.getContentResolver().
					query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							column, sel, new String[]{id}, null);
			int columnIndex = cursor.getColumnIndex(column[0]);
			if (cursor.moveToFirst()) {
				result = cursor.getString(columnIndex);
			}
			cursor.close();
		}else {
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				result = cursor.getString(column_index);
			}
			cursor.close();
		}
		return result;
	}


	@Deprecated
	public String getPath(Uri uri){
		String path = null;
		if( !TextUtils.isEmpty(uri.getAuthority()) ) {
			// 被用于解析Content Provider的URI
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}


	private void selectPictrue() {
		// Offers album, camera and view. View opens ImagePagerActivity with only the cropped
		// avatar at position 0, so a head photo that exists only on the server cannot be viewed
		// there.
		AlertDialog.Builder builder= new AlertDialog.Builder(this)
				.setItems(new String[]{"相册","拍照","查看"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i){
							case 0:
								//打开相册
								dialogInterface.dismiss();
								new PickConfig.Builder(SupplementInfoActivity.this)
										.pickMode(PickConfig.MODE_SINGLE_PICK)
										.spanCount(3)//选择头像每行图片数
										.toolbarColor(R.color.colorPrimary)
										.build();
								break;
							case 1:
								//拍照
								takePhotos();
								dialogInterface.dismiss();
								break;
							case 2:
								//查看照片
								if(!TextUtils.isEmpty(avatarPath1)){
									Intent mIntent = new Intent(SupplementInfoActivity.this,ImagePagerActivity.class);
									mIntent.putExtra("position", 0);
									mIntent.putExtra("images",
											new String[]{avatarPath1});
									startActivity(mIntent);
								}else {
									Toast.makeText(SupplementInfoActivity.this,"还没有头像",Toast.LENGTH_SHORT).show();
								}
								break;
							default:
								break;
						}
					}
				});
		builder.show();
	}
	//拍照
	private void takePhotos() {
		// With the permission, the capture starts and its target path is kept in sdCardPath for
		// the REQUEST_CAMERA result. Without it, a permission request is made, and a grant calls
		// this method again.
		if (EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA)){
			//有权限做的事
			sdCardPath = ActivityUtils.startTakePicActivity(this, REQUEST_CAMERA);
		}else {
			//没有权限，打开获取权限页面。
			EasyPermissions.requestPermissions(this,"获取拍照权限",REQ_PERISSION_CAMERA,Manifest.permission.CAMERA);
		}
	}

	/**
	 * Returns true only when the text parses to a JSON object; arrays, primitives, the empty
	 * string and syntax errors give false. The input must not be null, since equals is called on
	 * it.
	 */
	public  boolean isValidJson(String json) {
		if (json.equals("")) {
			Log.d("GsonUtil", "json数据为空！！！");
			return false;
		}
		boolean isJsonObject = true;
		try {
			JsonParser parser = new JsonParser();
			JsonElement el = parser.parse(json);
			isJsonObject = el.isJsonObject();
		} catch (JsonSyntaxException e) {
			Log.d("GsonUtil", json+ "is invalid json str", e);
			return false;
		}
		return isJsonObject;
	}
	/**
	 * 提交图片
	 */
	private void uploadPhotos() {
		// Order: network check, form check, hide the keyboard, then either submit directly or
		// upload the avatar first.
		if(!NetworkUtil.isNetWorkAvailable(this)){
			showToast("亲,你好像没有网络哦!",Toast.LENGTH_SHORT);
			return;
		}

		if(!verification())return;

		CommonUtil.hideInput(this);
		// With no newly cropped avatar, the cached user's head photo value, or null, is passed as
		// pname and nothing is uploaded.
		if(TextUtils.isEmpty(avatarPath1)){
			User user = UserManager.getInstance().getUser();
			if(user != null && !TextUtils.isEmpty(user.getHeadphoto())){
				submit(user.getHeadphoto());
			}else {
				submit(null);
			}
			return;
		}
		showProgressDialog("请稍候...");
		File file = new File(avatarPath1);
		// The upload runs only for an existing regular file.
		if(file != null && file.isFile() && file.exists()){
			HttpRequest.uploadAvatar(file, new FileUploadTask.ProgressImageListener() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onProgressUpdate(Integer progress) {
				}

				@Override
				public void onSuccess(UploadResponse list) {
					// The first returned pname becomes the avatar in the request; an empty
					// response shows a toast and nothing is submitted.
					if (list != null && list.pname != null && list.pname.size() > 0) {
						entity.setPname(list.getPname().get(0));
						Log.d(TAG,"pname="+entity.getPname());
						submit(entity.getPname());
					}else {
						showToast("头像上传失败",Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(String msg) {
					// An upload error still submits the rest of the data, without a new pname.
					submit(null);
				}

				@Override
				public void onFinish() {

				}
			});
		}
	}

	/**
	 * On a background thread, deletes each listed temp file through ImageCompressUtil and empties
	 * the list. It then broadcasts a media scan of the external storage root so the media index is
	 * refreshed.
	 */
	private void clearTempFile(){
		if (tempFileName != null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i< tempFileName.size(); i++){
						ImageCompressUtil.deleteFileByName(SupplementInfoActivity.this, tempFileName.get(i));
						Log.d(TAG,"i="+i);
					}
					tempFileName.clear();
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())
					));
				}
			}).start();

		}
	}

	/**
	 * The token and phone are read from LoginHelper before clearUserInfo(true) is called, and the
	 * login is then stored with them. A null login skips the copy but is still passed to
	 * setLoginInfo.
	 */
	private void setCache(Login user){
		if(user != null){
			user.setToken(LoginHelper.getToken());
			user.setUid(LoginHelper.getPhone());
		}
		LoginHelper.clearUserInfo(true);
		LoginHelper.setLoginInfo(user);
	}


	private void showTimePicker(){
		// The selectable range runs from about 99.7 years ago up to now, and the wheel starts at
		// now, so no future birthday can be picked.
		final long now = System.currentTimeMillis();
		// earliest selectable date: 36400 days before now
		final long minYear = now - 3144960000000L;
		mTimePickerDialog = new TimePickerDialog.Builder()
				.setCallBack(mDateSetListener)
				.setCancelStringId("取消")
				.setSureStringId("确定")
				.setCyclic(false)
				.setTitleStringId("日期选择")
				.setMinMillseconds(minYear)
				.setCurrentMillseconds(now)
				.setMaxMillseconds(now)
				.setThemeColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
				.setType(Type.YEAR_MONTH_DAY)
				.setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(), R.color.color_666666, getTheme()))
				.setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
				.setWheelItemTextSize(12)
				.build();
	}
	/**
	 * Shows the picked date formatted by DateUtils.DATE_FORMAT_5; submit sends this text as the
	 * birthday.
	 */
	private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
			java.util.Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(millseconds);
			String text = DateUtils.DATE_FORMAT_5.get().format(calendar1.getTime());
			mBirthday.setText(text);
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions turns the raw result into calls of onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// A granted camera permission retries takePhotos, which now starts the capture.
		switch (requestCode){
			case REQ_PERISSION_CAMERA:
				ToastUtils.makeTextOnceShow(this,"获取拍照权限成功");
				takePhotos();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A denial only shows a toast, and the avatar stays as it is.
		switch (requestCode){
			case REQ_PERISSION_CAMERA:
				ToastUtils.makeTextOnceShow(this,"获取拍照权限失败");
				break;
			default:
				break;
		}
	}
}
