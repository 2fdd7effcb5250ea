/*
 * Lets the user create or edit one visit-history record for a patient passed in the intent,
 * submits it, and finishes with RESULT_OK. onCreate fills the form and picture grid from an
 * optional "history" extra. The save button runs checkArgs to copy the fields into
 * mPatientHistory. getModifyObservable then uploads any locally picked pictures before
 * getObjectObservable chooses between the add and modify calls. The adapter's picture list keeps
 * already-uploaded pictures as a prefix whose length is the network count, with locally picked
 * paths after it, and both branches of onActivityResult keep that order.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.app.utils.DateUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.PatientHistory;
import com.norrivia.consulation.ui.PictureAdapter;
import com.norrivia.consulation.ui.preview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatientHistoryModifyActivity extends BaseActivity {

    private static final String TAG = PatientHistoryModifyActivity.class.getSimpleName();

    public static final int REQUEST_CODE_PREVIEW = 1;

    /**
     * Patient taken from the intent; its rid becomes the record id when a new record is added.
     */
    private Patient mPatient;

    /**
     * Record passed in as "history" when editing, null when adding; only its values are read, and
     * the copy actually sent is mPatientHistory.
     */
    private PatientHistory mOringinPatientHistory;
    /**
     * Record sent to the server; checkArgs creates it when needed and refills it on every save
     * attempt.
     */
    private PatientHistory mPatientHistory;

    private GridView mPictureGridView;
    private PictureAdapter mAdapter;

    private TextView mTimeTextView;

    private EditText mHospitalEditText;

    private EditText mDepartmentEditText;

    private EditText mContentEditText;

    private TimePickerDialog datePickerDialog;

    /**
     * Reused by mDateSetListener to turn the picked milliseconds into a Date for formatting.
     */
    private Calendar mCalendar;

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Shared by every save attempt. The progress dialog opened by mSaveListener is dismissed on
     * both error and completion, and a successful response sets RESULT_OK and closes the screen.
     */
    private Observer<Object> mObserver = new ResonseObserver<Object>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            DialogUtils.dismiss();
        }

        @Override
        public void onCompleted() {
            DialogUtils.dismiss();
        }

        @Override
        public void onNext(Object o) {
            Log.d(TAG, "onNext(o=" + o + ")");
            setResult(RESULT_OK);
            finish();
        }
    };

    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A validation failure returns before the dialog opens, so no request starts and no
            // dialog is left showing.
            if (checkArgs()) {
                DialogUtils.progressIndeterminateDialog(PatientHistoryModifyActivity.this, "正在提交数据", false);
                // The upload and save run on the io scheduler, and results come back on the main
                // thread, where the observer touches the dialog and the activity.
                addSubscription(getModifyObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mObserver));
            }
        }
    };

    /**
     * Builds the save request from the adapter's picture list, whose first count entries are
     * already server paths and the rest local files. Example: 5 pictures with a network count of 2
     * upload entries 2 to 4, then send the 2 kept paths followed by the 3 returned ones.
     */
    private Observable<Object> getModifyObservable() {
        final int size = mAdapter.getPictures().size();
        final int count = mAdapter.getNetworkCount();
        Observable<Object> observable;
        if (size > count) {
            observable = RxUploadTask.uploadGuideImgPaths(mAdapter.getPictures().subList(count, size))
                    .concatMap(new Func1<List<String>, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(List<String> strings) {
                            // The list is rebuilt after the upload so the kept server paths stay
                            // in front of the newly returned ones, matching the adapter's order.
                            ArrayList<String> images = new ArrayList<>();
                            if (count > 0) {
                                images.addAll(mAdapter.getPictures().subList(0, count));
                            }
                            images.addAll(strings);
                            mPatientHistory.setPictures(images);
                            return getObjectObservable();
                        }
                    });

        } else {
            // Nothing needs uploading here; with a network count of zero the pictures field is
            // left as it was, so the adapter list is assigned only when it holds server paths.
            if (count > 0) {
                mPatientHistory.setPictures(mAdapter.getPictures());
            }
            observable = getObjectObservable();
        }
        return observable;
    }

    /**
     * An empty id means a new record: the patient's rid is written into the id and the add call is
     * used. Otherwise the existing record id selects the modify call.
     */
    private Observable<Object> getObjectObservable() {
        Observable<Object> observable;
        if (TextUtils.isEmpty(mPatientHistory.getId())) {
            mPatientHistory.setId(mPatient.getRid());
            observable = PatientDao.medicalrecordadd(mPatientHistory);
        } else {
            observable = PatientDao.medicalrecordmodify(mPatientHistory);
        }
        return observable;
    }

    /**
     * Copies the form into mPatientHistory and returns false, after a toast, at the first empty
     * field in the order time, hospital, department, description.
     */
    private boolean checkArgs() {
        if(mPatientHistory == null) {
            mPatientHistory = new PatientHistory();
        } else {
            // The id is reset on each attempt because getObjectObservable writes the patient rid
            // into it for an add; without the reset, a retry after a failed add would take the
            // modify branch.
            mPatientHistory.setId(null);
        }
        // When editing, the original record id is put back so that getObjectObservable sends a
        // modify.
        if (mOringinPatientHistory != null) {
            mPatientHistory.setId(mOringinPatientHistory.getId());
        }
        if (TextUtils.isEmpty(mTimeTextView.getText())) {
            Toast.makeText(this, "请填写时间", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mPatientHistory.setDate(String.valueOf(mTimeTextView.getText()));
        }
        if (TextUtils.isEmpty(mHospitalEditText.getText())) {
            Toast.makeText(this, "请填写医院", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mPatientHistory.setHospital(String.valueOf(mHospitalEditText.getText()));
        }
        if (TextUtils.isEmpty(mDepartmentEditText.getText())) {
            Toast.makeText(this, "请填写科室", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mPatientHistory.setDepartment(String.valueOf(mDepartmentEditText.getText()));
        }
        if (TextUtils.isEmpty(mContentEditText.getText())) {
            Toast.makeText(this, "请填写描述", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mPatientHistory.setContent(String.valueOf(mContentEditText.getText()));
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPatient = getIntent().getParcelableExtra(PatientListActivity.KEY_PATIENT);
        // Without a patient rid the record cannot be saved, so the screen closes before any view
        // is inflated, and the return skips the rest of setup.
        if(TextUtils.isEmpty(mPatient == null ? null : mPatient.getRid())) {
            Log.e(TAG, "onCreate: patient is null");
            finish();
            return;
        }
        mOringinPatientHistory = getIntent().getParcelableExtra("history");
        setContentView(R.layout.activity_patient_history_add);
        mTimeTextView = (TextView) findViewById(R.id.text_time);
        mHospitalEditText = (EditText) findViewById(R.id.edit_hospital);
        mDepartmentEditText = (EditText) findViewById(R.id.edit_department);
        mContentEditText = (EditText) findViewById(R.id.edit_content);
        mPictureGridView = (GridView) findViewById(R.id.grid_view);

        Bar bar = new Bar(this);
        // The title depends only on whether a record to edit was passed in.
        if(mOringinPatientHistory == null) {
            bar.setTitle("添加就诊史");
        } else {
            bar.setTitle("编辑就诊史");
        }
        bar.setNavigationOnClickListener(mBackListener);
        bar.setMenu("保存", mSaveListener);
        mPictureGridView.setOnItemClickListener(mPictureListener);
        findViewById(R.id.line_time).setOnClickListener(mDateListener);

        mCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        // The picker allows dates from about 100 years ago up to now. 100L forces long arithmetic:
        // 100 * 364 * 86,400,000 is 3,144,960,000,000 ms, far beyond the int range.
        datePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(mDateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setCyclic(false)
                .setTitleStringId("就诊日期")
                .setMinMillseconds(now - 100L * 364 * 24 * 60 * 60 * 1000)
                .setCurrentMillseconds(now)
                .setMaxMillseconds(now)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_666666))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build();

        // Prefills the form when editing; the date text keeps the record's stored string until a
        // new date is picked.
        if (mOringinPatientHistory != null) {
            mTimeTextView.setText(mOringinPatientHistory.getDate());
            mHospitalEditText.setText(mOringinPatientHistory.getHospital());
            mDepartmentEditText.setText(mOringinPatientHistory.getDepartment());
            mContentEditText.setText(mOringinPatientHistory.getContent());
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Cell width for three columns takes 42 + 3 * 23 = 111 dp off the screen width. At 1080 px
        // wide and density 3, 1080 - 333 = 747, so each cell is 249 px.
        int w = (int) (displayMetrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42 + 3 * 23, displayMetrics));
        int width = w / 3;
        mAdapter = new PictureAdapter(String.format("res:///%s", R.drawable.icon_add), ResizeOptionsUtils.createWithPX(width, width), 9);
        // Existing pictures are all counted as network ones, so none of them are uploaded again on
        // save.
        if (mOringinPatientHistory != null && mOringinPatientHistory.getPictures().size() != 0) {
            mAdapter.getPictures().addAll(mOringinPatientHistory.getPictures());
            mAdapter.setNetworkCount(mOringinPatientHistory.getPictures().size());
        }
        mPictureGridView.setAdapter(mAdapter);
    }

    private AdapterView.OnItemClickListener mPictureListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions inside the picture list open the preview, which receives the network count
            // and returns the edited list; any later position is the add tile and opens the
            // picker.
            if (position < mAdapter.getPictures().size()) {
                startActivityForResult(ImagePagerActivity.INTENT_PROVIDER.provideIntent(parent.getContext(),
                        new ImagePagerActivity.Data(mAdapter.getPictures(), position, mAdapter.getNetworkCount(), true, BucketType.PRIVATE)), REQUEST_CODE_PREVIEW);

            } else {
                PickConfig.Builder config = new PickConfig.Builder(PatientHistoryModifyActivity.this)
                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                        .maxPickSize(9 - mAdapter.getPictures().size())
                        .spanCount(3)
                        .toolbarColor(R.color.colorPrimary);
                config.build();
            }
        }
    };

    private View.OnClickListener mDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            datePickerDialog.show(getSupportFragmentManager(), "date_picker");
        }
    };

    private OnDateSetListener mDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The picked milliseconds become the date text that checkArgs later copies into the
            // record.
            mCalendar.setTimeInMillis(millseconds);
            String time = DateUtils.DATE_FORMAT_5.get().format(mCalendar.getTime());
            mTimeTextView.setText(time);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview returns the whole edited list and its network count, so the adapter content
        // is replaced rather than merged.
        if (requestCode == REQUEST_CODE_PREVIEW && RESULT_OK == resultCode) {
            int count = data.getIntExtra("networkCount", 0);
            mAdapter.setNetworkCount(count);
            mAdapter.getPictures().clear();
            mAdapter.getPictures().addAll(data.getStringArrayListExtra("pictures"));
            mAdapter.notifyDataSetChanged();
        } else if (10607 == requestCode && RESULT_OK == resultCode) {
            // result of the photo picker
            ArrayList<String> list = data.getStringArrayListExtra("extra_string_array_list");
            // New local paths are appended after the existing ones, keeping server paths in front
            // as getModifyObservable expects.
            if (null != list && list.size() > 0) {
                mAdapter.getPictures().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
