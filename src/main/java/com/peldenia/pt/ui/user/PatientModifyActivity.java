/*
 * Form screen that adds or edits one patient. The type extra picks add mode or modify mode, and in
 * modify mode the fields are prefilled from the serialized "patient" extra. The birthday comes
 * from a date picker covering the last hundred years, or from the ID number whenever it passes
 * StringUtil.isIDCard. The relation comes from a list dialog and is kept as a numeric code in
 * relationCode. On save, SaveClickListener validates the form, fills addReq or modifyReq and posts
 * it. SaveResponseHandler then caches the returned patient as JSON in preferences and closes the
 * screen on code "000".
 */
package com.peldenia.pt.ui.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrivia.view.datepicker.DatePickerDialog;
import com.norrivia.view.datepicker.DateTimePicker;
import com.peldenia.pt.R;
import com.peldenia.pt.c.BaseActivity;
import com.peldenia.pt.d.IntentKeys;
import com.peldenia.pt.e.ApiUrls;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.entities.user.PatientOperationEntity;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.h.AppInjector;
import com.peldenia.pt.h.IdcardBirthdayParser;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.StringUtil;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.BeanToMap;
import dt.peldenia.com.basemodule.util.PrefUtils;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

public class PatientModifyActivity extends BaseActivity{

	final String TAG = PatientModifyActivity.class.getSimpleName();
	
	TextView birthdayView;
	EditText nameEdit;
	EditText identityEdit;
	RadioButton manRadio;
	private RadioButton womanRadio;
	TextView relationView;
	private Button nextButton;
	//1为添加，2为修改
	public static String ADD_TYPE = "1";
	public static String MODIFY_TYPE = "2";
	/**
	 * Mode read from the intent: "1" adds and "2" modifies. Any other value, including null,
	 * leaves the default title and button text, and a valid save then does nothing.
	 */
	String type = null;
	/**
	 * The relation dialog only yields codes 2 to 11, so code 1 (self) can reach a request only
	 * when it came from an existing patient.
	 */
	String relationCode = "11"; //初始值为：其他
	/**
	 * Record being edited. When no "patient" extra was passed it is null, the fields start empty
	 * and a modify request carries a null rid.
	 */
	PatientEntity patient;
	
	private RadioGroup sexGroup;
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Created in a field initializer, so it already exists when initViews attaches it to the ID
	 * field.
	 */
	TextWatcher idcardWatcher = new IdcardTextWatcher(this);
	/**
	 * Order must match the codes decoded in initViews: 父亲 "2" through 朋友 "10", then 其他 "11".
	 */
	static final String[] RELATION_NAMES = { "父亲", "母亲", "配偶", "儿子", "女儿", 
		"兄弟", "姐妹", "亲戚", "朋友", "其他"};
	/**
	 * Filled by SaveClickListener just before addPatient or modifyPatient, which read these fields
	 * instead of taking parameters.
	 */
	PatientOperationEntity.AddReq addReq;
	PatientOperationEntity.ModifyReq modifyReq;

	/**
	 * One handler serves both add and modify responses.
	 */
	private HttpResponseHandler responseHandler = new SaveResponseHandler(this);
	private DateTimePicker.OnDateTimeChangedListener dateChangedListener = new BirthdayChangedListener(this);
	
	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(R.layout.user_patient_modify_activity, null);
	}
	
	@Override
	protected void initView() {
		super.initView();
		AppInjector.getInstance().inject(this);
		initViews();
	}
	
	private void initViews() {
		patient = (PatientEntity) this.getIntent().getSerializableExtra("patient");
		type = this.getIntent().getStringExtra(IntentKeys.KEY_TYPE);
		
		nextButton = (Button) this.findViewById(R.id.patient_next);
		nameEdit = (EditText) this.findViewById(R.id.patient_name);
		nameEdit.setHint("请输入姓名");
		birthdayView = (TextView) this.findViewById(R.id.patient_birthday);
		birthdayView.setHint("请选择出生日期");
		relationView = (TextView) this.findViewById(R.id.patient_relation);
		relationView.setHint("请选择就诊人关系");
		identityEdit = (EditText) this.findViewById(R.id.patient_identity);
		identityEdit.setHint("请输入身份证号码");
		// Attached before the modify branch calls setText on this field. A prefilled ID number
		// that passes the check therefore fires the watcher and replaces the record's birthday
		// with one parsed from the ID.
		identityEdit.addTextChangedListener(idcardWatcher);
		
		sexGroup = (RadioGroup) this.findViewById(R.id.patient_sex_rg);
		manRadio = (RadioButton) this.findViewById(R.id.patient_man_rb);
		womanRadio = (RadioButton) this.findViewById(R.id.patient_woman_rb);
		
		if(ADD_TYPE.equals(type)) { //添加就诊人
			this.setMyActionBarTitle("添加就诊人");
			nextButton.setText("添加");
		}else if(MODIFY_TYPE.equals(type)) {//修改就诊人
			this.setMyActionBarTitle("个人信息");
			// With no patient in modify mode, only the generic title and the save label are set.
			if(patient != null) {
				setMyActionBarTitle(patient.getName() + "的个人信息");
				nameEdit.setText(patient.getName());
				if(!TextUtils.isEmpty(patient.getBirthday())) {
					// Keeps only the first ten characters, e.g. "1990-05-12 00:00:00" becomes
					// "1990-05-12".
					if(patient.getBirthday().length() > 10) {
						birthdayView.setText(patient.getBirthday().substring(0, 10));
					} else {
						birthdayView.setText(patient.getBirthday());
					}
				}
				// Sex is stored as 男 or 女. Any other value leaves both buttons unchecked, and
				// saving then stops at the sex check.
				if("男".equals(patient.getSex())) {
					manRadio.setChecked(true);
				}else if("女".equals(patient.getSex())) {
					womanRadio.setChecked(true);
				}
				// The raw code shown here is replaced by its name in the chain below. relationCode
				// keeps the raw value, so saving without reopening the dialog sends the stored
				// code back unchanged, even one outside 1 to 10 that is displayed as 其他.
				relationView.setText(patient.getRelation());
				identityEdit.setText(patient.getIdcard());
				relationCode = patient.getRelation();
				if("1".equals(patient.getRelation())) { //自己
					relationView.setText("自己");
				}else if("2".equals(patient.getRelation())) { //父亲
					relationView.setText("父亲");
				}else if("3".equals(patient.getRelation())) { //母亲
					relationView.setText("母亲");
				}else if("4".equals(patient.getRelation())) { //配偶
					relationView.setText("配偶");
				}else if("5".equals(patient.getRelation())) { //儿子
					relationView.setText("儿子");
				}else if("6".equals(patient.getRelation())) { //女儿
					relationView.setText("女儿");
				}else if("7".equals(patient.getRelation())) { //兄弟
					relationView.setText("兄弟");
				}else if("8".equals(patient.getRelation())) { //姐妹
					relationView.setText("姐妹");
				}else if("9".equals(patient.getRelation())) { //亲戚
					relationView.setText("亲戚");
				}else if("10".equals(patient.getRelation())) { //朋友
					relationView.setText("朋友");
				}else { //其他
					relationView.setText("其他");
				}
			}
			nextButton.setText("保存");
		}
		//日期选择器
		Calendar calendar = Calendar.getInstance();
		// One dialog instance is created here and shown again on every birthday tap.
		final DatePickerDialog datePickerDialog = DatePickerDialog.newDateInstance();
		int curYear = calendar.get(Calendar.YEAR);
		// E.g. if the current year is Y, years Y-100 through Y can be picked.
		datePickerDialog.setYearRange(curYear - 100, curYear); //年份选择范围，近100年,至当前年
		datePickerDialog.setOnDateTimeChangedListener(dateChangedListener); //添加日期选中返回的监听器
		
		birthdayView.setOnClickListener(new BirthdayClickListener(this, datePickerDialog)); //点击弹出日期选择器
		// Only when the stored record has no birthday is one derived from its stored ID number.
		if(patient != null && TextUtils.isEmpty(patient.getBirthday())){
			fillBirthdayFromIdcard(patient.getIdcard());
		}
		//就诊人关系选择
		relationView.setOnClickListener(new RelationClickListener(this));
		nextButton.setOnClickListener(new SaveClickListener(this)); //保存就诊人
	}
	
	/**
	 * 根据身份证号码填写出生日期
	 */
	final void fillBirthdayFromIdcard(String IDStr) {
		// The parser's year, month and day are joined with hyphens, with no padding added here,
		// unlike the picker path.
		IdcardBirthdayParser ib = new IdcardBirthdayParser(IDStr);
		ib.parse();
		String idCardBir=ib.getYear()+"-"+ib.getMonth()+"-"+ib.getDay();
		this.birthdayView.setText(idCardBir);
	}
	
	/**
	 * Applies only to a record whose isself flag is "1". The new sex is copied into the logged-in
	 * user and stored back through setUser, keeping the cached profile in step with the edited
	 * self record.
	 */
	final void updateSex(String sex){
		UserManager um = UserManager.getInstance();
		User u=um.getUser();
		if(patient != null && patient.getIsself().equals("1")) {
			u.setSex(sex);
			um.setUser(u);
		}
	}
	
	//添加就诊人
	final void addPatient() {
		// The add request object is posted as is, while modifyPatient first flattens its request
		// into a string map with BeanToMap. Both responses are parsed as a single PatientEntity.
		Type type = new AddPatientTypeToken(PatientModifyActivity.this).getType();
		httpPost(ApiUrls.PATIENT_URL, "pmypatientsadd", addReq, type, responseHandler);
	}
	
	//修改就诊人
	final void modifyPatient() {
		final HashMap<String, String> para = new HashMap<>();
		Type type = new ModifyPatientTypeToken(PatientModifyActivity.this).getType();
		para.putAll(BeanToMap.parseToHashMap(modifyReq));
		httpPost(ApiUrls.PATIENT_URL, "pmypatientsmodify", para, type, responseHandler);
	}
	
	@Override
	public String getPageName() {
		return "PatientDetailActivity";
	}

	static class AddPatientTypeToken extends TypeToken<PatientEntity> {
		AddPatientTypeToken(PatientModifyActivity activity) {
		}
	}

	static class ModifyPatientTypeToken extends TypeToken<PatientEntity> {
		ModifyPatientTypeToken(PatientModifyActivity activity) {
		}
	}

	/**
	 * 输入完整的身份证号时按其填写出生日期
	 */
	static class IdcardTextWatcher implements TextWatcher {
		private final PatientModifyActivity activity;

		IdcardTextWatcher(PatientModifyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit but acts only once the whole text passes the ID check, so partial
			// input leaves the current birthday alone.
			if (StringUtil.isIDCard(s.toString())) {
				activity.fillBirthdayFromIdcard(s.toString());
			}
		}
	}

	/**
	 * 日期选择器选中的日期写成 yyyy-MM-dd
	 */
	static class BirthdayChangedListener implements DateTimePicker.OnDateTimeChangedListener {
		private final PatientModifyActivity activity;

		BirthdayChangedListener(PatientModifyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, long timeInMillis) {
			// Writes the picker's values as given, zero-padding month and day, e.g. 1990, 5, 3
			// gives "1990-05-03". A later pick overwrites any earlier or ID-derived value.
			activity.birthdayView.setText(String.format("%d-%02d-%02d", year, month, day));
		}
	}

	static class BirthdayClickListener implements View.OnClickListener {
		private final PatientModifyActivity activity;
		private final DatePickerDialog datePickerDialog;

		BirthdayClickListener(PatientModifyActivity activity, DatePickerDialog datePickerDialog) {
			this.activity = activity;
			this.datePickerDialog = datePickerDialog;
		}

		@Override
		public void onClick(View v) {
			datePickerDialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
		}
	}

	/**
	 * 选择就诊人关系：第 i 项的编码为 i+2
	 */
	static class RelationClickListener implements View.OnClickListener {
		private final PatientModifyActivity activity;

		RelationClickListener(PatientModifyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(activity).setItems(RELATION_NAMES, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.relationView.setText(RELATION_NAMES[which]);
					// E.g. tapping the first entry gives code "2" and the last gives "11".
					activity.relationCode = String.valueOf(which + 2);
				}
			}).show();
		}
	}

	/**
	 * 校验姓名、性别、出生日期和身份证号后添加或修改就诊人
	 */
	static class SaveClickListener implements View.OnClickListener {
		private final PatientModifyActivity activity;

		SaveClickListener(PatientModifyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Name and ID number are trimmed. An unset birthday reads as empty text, because the
			// hint is not returned by getText, and the check below rejects it.
			String name = activity.nameEdit.getText().toString().trim();
			String birthday = activity.birthdayView.getText().toString();
			String idcard = activity.identityEdit.getText().toString().trim();
			// Null when neither button is checked, which the checks below catch.
			String sex = activity.manRadio.isChecked() ? "男" : activity.womanRadio.isChecked() ? "女" : null;
			if (TextUtils.isEmpty(name)) {
				activity.showToast("还没有输入就诊人姓名", Toast.LENGTH_SHORT);
			} else if (sex == null) {
				activity.showToast("还没有选择就诊人性别", Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(birthday)) {
				activity.showToast("还没有输入就诊人出生日期", Toast.LENGTH_SHORT);
			} else if (!TextUtils.isEmpty(idcard) && !StringUtil.isIDCard(idcard)) {
				activity.showToast("身份证号码不正确", Toast.LENGTH_SHORT);
			} else if (ADD_TYPE.equals(activity.type)) {
				// AddReq is an inner class, so it needs an enclosing PatientOperationEntity
				// instance.
				activity.addReq = new PatientOperationEntity().new AddReq();
				activity.addReq.setName(name);
				activity.addReq.setSex(sex);
				activity.addReq.setBirthday(birthday);
				activity.addReq.setRelation(activity.relationCode);
				activity.addReq.setIdcard(idcard);
				activity.addPatient();
			} else if (MODIFY_TYPE.equals(activity.type)) {
				activity.modifyReq = new PatientOperationEntity().new ModifyReq();
				activity.modifyReq.setRid(activity.patient != null ? activity.patient.getRid() : null);
				activity.modifyReq.setName(name);
				activity.modifyReq.setSex(sex);
				activity.modifyReq.setBirthday(birthday);
				activity.modifyReq.setRelation(activity.relationCode);
				activity.modifyReq.setIdcard(idcard);
				activity.modifyPatient();
				// Runs right after the request is posted, without waiting for the server reply.
				activity.updateSex(sex);
			}
		}
	}

	/**
	 * 保存成功后记下就诊人(就诊人列表回到前台时据此刷新)并关闭
	 */
	static class SaveResponseHandler extends HttpResponseHandler<ResponseParams<PatientEntity>> {
		private final PatientModifyActivity activity;

		SaveResponseHandler(PatientModifyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String tag, ResponseParams<PatientEntity> response) {
			super.onSuccess(tag, response);
			if ("000".equals(response.getCode())) {
				// Overwrites the "patient" preference with the JSON of the returned object before
				// closing.
				PrefUtils.putString(activity.getBaseContext(), "patient", new Gson().toJson(response.getObj()));
				activity.showToast("保存成功", Toast.LENGTH_SHORT);
				activity.finish();
			} else {
				// On any code other than "000", the server message is shown and the form stays
				// open for another try.
				activity.showToast(response.getMsg(), Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			super.onFailure(error);
			// A request failure keeps the form open with a generic message.
			activity.showToast("保存失败", Toast.LENGTH_SHORT);
		}
	}
}
