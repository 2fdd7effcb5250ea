/*
 * Lets a user add or edit one medical record: the launching intent supplies the mode, an optional
 * existing record and a user id, and the form is prefilled from that record. On submit the form
 * fields go into an add or a modify request. If any picked image is a local file under external
 * storage, the images are recompressed into temp files and uploaded first, and the returned names
 * become the request's photo array before the post is sent. Otherwise the post goes out at once.
 * The submit button stays disabled while a request is in flight, and the shared response handler
 * or the upload listener enables it again.
 */
package com.peldenia.pt.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.view.datepicker.DatePickerDialog;
import com.norrivia.view.datepicker.DateTimePicker;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.norrivia.app.http.entity.UploadResponse;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.user.CaseCardEntity;
import com.peldenia.pt.entities.user.MedicalRecordEntity;
import com.peldenia.pt.utils.CharacterInputUtil;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.ImageCompressUtil;
import com.peldenia.pt.utils.PickPathUtil;
import com.peldenia.pt.widget.ContainsEmojiEditText;
import com.peldenia.pt.widgets.ImageGridViewMedicalRecord;
import com.peldenia.utils.StorageUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 病历详情页
 */
public class MedicalRecordActivity extends BaseActionBarActivity {
    private final String TAG = MedicalRecordActivity.class.getSimpleName();

    /**
     * Mode values compared with the intent's CASE_TYPE extra; any other value sets no title, and
     * on submit it only shows the loading view.
     */
    public static String TYPE_ADD = "1";
    public static String TYPE_MODIFY = "2";
    private String type = null;// 1-新增 ,2-修改
    /**
     * User id from the intent, copied into the add request and stored under the "case_card"
     * preference after a successful add.
     */
    private String rId = null;
    private String name = null;

    private GridView gridView;
    private ArrayList<String> mPhotoList;
    private TextView time;
    private EditText hospital;
    private EditText department;
    private ContainsEmojiEditText question;
    private Button mButton;

    /**
     * The grid's image list drives both the empty-form check and the choice of which files to
     * upload.
     */
    private ImageGridViewMedicalRecord image_grid_view;

    /**
     * Request codes matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1024;
    private static final int REQUEST_CAMERA = 1025;

    private String sdCardPath = null;
    /**
     * Names of the recompressed temp files written by getPhotosList, kept so clearTempFile can
     * delete them after an upload.
     */
    private List<String> tempFileName = null;

    /**
     * Existing record passed in the intent; null when none was sent, in which case nothing is
     * prefilled.
     */
    private CaseCardEntity.CaseCardRes caseCardRes;
    /**
     * Built on each submit click and read later by uploadPhotos and the commit methods, so a click
     * must come before any of them.
     */
    private MedicalRecordEntity.ModifyReq modifyReq;
    private MedicalRecordEntity.AddReq addReq;

    /**
     * Handles the reply to both the add and the modify post; navigation happens only when the
     * response code is "000", otherwise only the loading view is hidden.
     */
    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
        @Override
        public void onSuccess(String url, ResponseParams<EmptyEntity> o) {
            super.onSuccess(url, o);
            hideLoadingView();
            if ("000".equals(o.getCode())) {
                showToast("提交成功", Toast.LENGTH_SHORT);
                if (TYPE_ADD.equals(type)) {
                    Intent intent = new Intent(MedicalRecordActivity.this, CaseCardActivity.class);
                    // The id is saved before CaseCardActivity starts; CLEAR_TOP removes activities
                    // above an existing instance of it, and finish closes this one.
                    PrefUtils.putString(getBaseContext(),"case_card", rId);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (TYPE_MODIFY.equals(type)) {
                    // In modify mode with no existing record nothing navigates, and the activity
                    // stays open after the success toast.
                    if (caseCardRes != null) {
                        Intent intent = new Intent(MedicalRecordActivity.this, CaseCardActivity.class);
                        PrefUtils.putString(getBaseContext(), "case_card", caseCardRes.getRid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }

        // Runs after success or failure and enables the button that the click handler disabled.
        @Override
        public void onFinish() {
            super.onFinish();
            if (!mButton.isEnabled()) {
                mButton.setEnabled(true);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            // The failure toast appends the Volley error message to the text.
            hideLoadingView();
            ToastUtils.makeText(getBaseContext(), "提交失败" + error.getMessage());
        }
    };


    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.user_case_modify_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        initViewLocal();
    }

    /**
     * initialize view and set data
     */
    private void initViewLocal() {
        image_grid_view = (ImageGridViewMedicalRecord) findViewById(R.id.image_grid_view);
        image_grid_view.setActivity(this);
        tempFileName = new ArrayList<>();
        // All three extras are read before the title and button texts are chosen, because those
        // choices depend on them.
        caseCardRes = (CaseCardEntity.CaseCardRes) getIntent().getSerializableExtra(Constants.CASE_CARD);
        rId = getIntent().getStringExtra(Constants.USER_RID);
        type = getIntent().getStringExtra(Constants.CASE_TYPE);

        if (TYPE_ADD.equals(type)) {
            setMyActionBarTitle("新增健康档案");
        } else if (TYPE_MODIFY.equals(type)) {
            setMyActionBarTitle("修改健康档案");
        }

        question = (ContainsEmojiEditText) findViewById(R.id.case_detail_question);
        question.setHint("请输入病情描述");
        department = (EditText) findViewById(R.id.case_detail_department);
        department.setHint("请输入科室");
        hospital = (EditText) findViewById(R.id.case_detail_hospital);
        hospital.setHint("请输入医院");
        time = (TextView) findViewById(R.id.case_detail_time);
        time.setHint("请选择时间");
        mButton = (Button) findViewById(R.id.case_detail_modify);

        gridView = (GridView) findViewById(R.id.case_detail_image_grid);
        initPhoto();
        //如果是修改
        if (caseCardRes != null) {
            question.setText(caseCardRes.getQuestion());
            department.setText(caseCardRes.getDept());
            hospital.setText(caseCardRes.getHospital());
            //将光标置于末尾位置
            if (!TextUtils.isEmpty(caseCardRes.getHospital())) {
                hospital.setSelection(caseCardRes.getHospital().length());
            }
            time.setText(caseCardRes.getTime());
            // The record's photo URLs are copied into a list, which becomes the grid's first data.
            if (caseCardRes.getPhotos() != null && caseCardRes.getPhotos().length > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < caseCardRes.getPhotos().length; i++) {
                    String imageUrl = caseCardRes.getPhotos()[i];
                    list.add(imageUrl);
                }
                image_grid_view.setDataList(list);
            }
            if (TYPE_MODIFY.equals(type)) {
                mButton.setText("修改");
            }
        }

        // In add mode the save label needs a non-empty user id; without one the layout's default
        // label stays.
        if (!TextUtils.isEmpty(rId)&&TYPE_ADD.equals(type)) {
            mButton.setText("保存");
        }

        //time选择
        final DatePickerDialog datePickerDialog = DatePickerDialog.newDateInstance();
        datePickerDialog.setOnDateTimeChangedListener(onDateTimeChangedListener);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果以前选择过时间
                if (caseCardRes != null && !TextUtils.isEmpty(caseCardRes.getTime())) {
                    String[] strings = caseCardRes.getTime().split("-");
                    if (strings != null && strings.length == 3) {
                        String year = strings[0];
                        String month = strings[1];
                        String day = strings[2];
                        Calendar mDate = Calendar.getInstance();
                        mDate.set(Calendar.YEAR, Integer.valueOf(year));
                        mDate.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                        mDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                        datePickerDialog.setTimeDetail(mDate.getTimeInMillis());
                    } else {
                        datePickerDialog.setNow();
                    }
                    // Years are limited to 1980 through the current year, and no date after now
                    // can be picked.
                    Calendar curDate = Calendar.getInstance();
                    datePickerDialog.setYearRange(1980, curDate.get(Calendar.YEAR));
                    datePickerDialog.setNoMoreThanNow();
                } else {
                    Calendar curDate = Calendar.getInstance();
                    datePickerDialog.setYearRange(1980, curDate.get(Calendar.YEAR));
                    datePickerDialog.setNoMoreThanNow();
                    datePickerDialog.setNow();
                }

                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        // 设置监听
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 向服务器发送请求、发送时按住钮灰色显示且不能点击
                 */
                mButton.setEnabled(false);
                if (checkIsFull()) {
                    Toast.makeText(MedicalRecordActivity.this, "请至少填写一项信息！", Toast.LENGTH_SHORT).show();
                    mButton.setEnabled(true);
                } else {
                    showLoadingView();
                    if (TYPE_MODIFY.equals(type)) {
                        MedicalRecordEntity medicalRecord = new MedicalRecordEntity();
                        modifyReq = medicalRecord.new ModifyReq();
                        // The record id is left unset when no record was passed.
                        if (null != caseCardRes) {
                            modifyReq.setRid(caseCardRes.getRid());
                        }
                        modifyReq.setQuestion(question.getText().toString());
                        modifyReq.setDept(department.getText().toString());
                        modifyReq.setHospital(hospital.getText().toString());
                        modifyReq.setTime(time.getText().toString());
                        modifyReq.setStatus("1");

                        // This call only decides the branch: uploadPhotos calls getPhotosList
                        // again, and each call writes its own set of temp files and adds their
                        // names to tempFileName.
                        List<File> listImages = getPhotosList();
                        //新增图片
                        if (listImages != null && listImages.size() > 0) {
                            //新增图片和原来的图片
                            uploadPhotos();
                        } else {
                            // With no new local files, only the grid's URL list becomes the photo
                            // array.
                            List<String> imagesUrls = image_grid_view.getImagesUrl();
                            modifyReq.setPhoto(imagesUrls.toArray(new String[imagesUrls.size()]));
                            commitModifyInfo();
                        }
                    } else if (TYPE_ADD.equals(type)) {
                        MedicalRecordEntity medicalRecord = new MedicalRecordEntity();
                        addReq = medicalRecord.new AddReq();
                        addReq.setRid(rId);
                        addReq.setQuestion(question.getText().toString());
                        addReq.setDept(department.getText().toString());
                        addReq.setHospital(hospital.getText().toString());
                        addReq.setTime(time.getText().toString());
                        addReq.setStatus("1");
                        List<File> listImages = getPhotosList();
                        if (listImages != null && listImages.size() > 0) {
                            //新增图片和原来的图片
                            uploadPhotos();
                        } else {
                            // With no local files, the add request is sent with no photo array
                            // set.
                            commitAddInfo();
                        }
                    }
                }

            }
        });
    }

    /**
     * 所有信息都未填写时返回 true
     */
    private boolean checkIsFull() {
        // One flag per input: question, time, hospital, department, images; true means empty.
        boolean isNull[] = new boolean[5];
        boolean isLast = true;

        //问题描述
        if (!TextUtils.isEmpty(question.getText().toString())) {
            // Each non-empty field has its trimmed text written back into the view, so submitting
            // also strips surrounding spaces in the form. A field of only spaces becomes empty and
            // counts as empty.
            question.setText(question.getText().toString().trim());
            if (!TextUtils.isEmpty(question.getText().toString().trim())) {
                isNull[0] = false;
            } else {
                isNull[0] = true;
            }
        } else {
            isNull[0] = true;
        }

        //时间
        if (!TextUtils.isEmpty(time.getText().toString())) {
            time.setText(time.getText().toString().trim());
            if (!TextUtils.isEmpty(time.getText().toString().trim())) {
                isNull[1] = false;
            } else {
                isNull[1] = true;
            }
        } else {
            isNull[1] = true;
        }

        //医院
        if (!TextUtils.isEmpty(hospital.getText().toString())) {
            hospital.setText(hospital.getText().toString().trim());
            if (!TextUtils.isEmpty(hospital.getText().toString().trim())) {
                isNull[2] = false;
            } else {
                isNull[2] = true;
            }
        } else {
            isNull[2] = true;
        }
        //科室
        if (!TextUtils.isEmpty(department.getText().toString())) {
            department.setText(department.getText().toString().trim());
            if (!TextUtils.isEmpty(department.getText().toString().trim())) {
                isNull[3] = false;
            } else {
                isNull[3] = true;
            }
        } else {
            isNull[3] = true;
        }
        //图片
        isNull[4] = checkImageIsNull();

        // The flags are ANDed, so the result is true only if all five are empty; for example,
        // hospital "  X " becomes "X", sets flag 2 to false, and the method returns false.
        for (int i = 0; i < isNull.length; i++) {
            isLast = isLast && isNull[i];
        }
        return isLast;
    }

    private boolean checkImageIsNull() {
        // Counts every entry in the grid, both URLs from the record and newly picked local paths.
        List<String> images = image_grid_view.getImages();
        if (images.size() == 0) {
            return true;
        }
        return false;
    }

    private void initPhoto() {
    }

    private void commitAddInfo() {
        Type listType = new TypeToken<List<CaseCardEntity.CaseCardRes>>() {
        }.getType();
        // Posts the add request to the MRECOR endpoint under "medicalrecordadd"; the reply goes to
        // the shared response handler.
        httpPost(InterfaceUrl.MRECOR, "medicalrecordadd", addReq, listType, response);
    }

    private void commitModifyInfo() {
        Type listType = new TypeToken<List<CaseCardEntity.CaseCardRes>>() {
        }.getType();
        // Same endpoint as add, under "medicalrecordmodify", using the request filled by the click
        // handler.
        httpPost(InterfaceUrl.MRECOR, "medicalrecordmodify", modifyReq, listType, response);
    }


    public static final String DATEPICKER_TAG = "datepicker";

    /**
     * Writes the picked date as year-MM-dd with zero-padded month and day; for example year 2020,
     * month 3, day 9 gives "2020-03-09".
     */
    private DateTimePicker.OnDateTimeChangedListener onDateTimeChangedListener = new DateTimePicker.OnDateTimeChangedListener() {
        @Override
        public void onDateTimeChanged(DateTimePicker view, int year, int month,
                                      int day, long timeInMillis) {
            String MONTH;
            if (month < 10) {
                MONTH = "0" + month;
            } else {
                MONTH = "" + month;
            }
            String DAY;
            if (day < 10) {
                DAY = "0" + day;
            } else {
                DAY = "" + day;
            }
            time.setText(year + "-" + MONTH + "-" + DAY);
        }
    };

    public String setTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed picks leave the grid unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_ALBUM:
                        //相册
                        Uri uri = data.getData();
                        String uri2str = uri.toString();
                        Log.d(TAG, "URI=" + uri2str);
                        String albumPath = PickPathUtil.getPath(PTApplication.getInstance(), uri);
                        Log.d(TAG, "albumPath=" + albumPath);
                        if (!TextUtils.isEmpty(albumPath)) {
                            image_grid_view.addDataList(albumPath);
                        }
                        break;
                    case REQUEST_CAMERA:
                        //相机
                        image_grid_view.addDataList(image_grid_view.getSdCardPath());
                        break;
                    case 10607:
                        // Accepts the string-list extra only when it holds exactly one path; empty
                        // or multiple picks are ignored.
                        ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                        if (pick != null && pick.size() == 1) {
                            String albumPath2 = pick.get(0);
                            Log.d(TAG, "albumPath=" + albumPath2);
                            if (!TextUtils.isEmpty(albumPath2)) {
                                image_grid_view.addDataList(albumPath2);
                            }
                        }
                        break;
                }
                break;
        }
    }

    private void uploadPhotos() {
        List<File> files = getPhotosList();
        // The upload gets the local files; on success the request's photo array is built from the
        // returned names and the commit is sent.
        HttpRequest.uploadMedicalImg(files, new FileUploadTask.ProgressImageListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(UploadResponse response) {
                LogDebug.d("上传文件成功:" + String.valueOf(MedicalRecordActivity.this.response));
                if (response != null) {
                    if (response.pname != null && response.pname.size() > 0) {
                        List<String> pnames = response.getPname();
                        if (TYPE_ADD.equals(type)) {
                            // Add mode sends only the newly uploaded names as photos.
                            addReq.setPhoto(pnames.toArray(new String[pnames.size()]));
                            commitAddInfo();
                        } else if (TYPE_MODIFY.equals(type)) {
                            // Modify mode keeps the grid's existing URLs and appends the uploaded
                            // names after them.
                            List<String> imagesUrls = image_grid_view.getImagesUrl();
                            imagesUrls.addAll(pnames);
                            modifyReq.setPhoto(imagesUrls.toArray(new String[imagesUrls.size()]));
                            commitModifyInfo();
                        }
                    } else {
                        ToastUtils.makeText(getBaseContext(), "无图片上传！");
                    }
                } else {
                    showToast("图片上传失败！", Toast.LENGTH_SHORT);
                }
                // Temp files are deleted after any success callback, whether or not a commit was
                // sent.
                clearTempFile();
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void onError(String msg) {
                // On an upload error no post is sent, and the temp file names stay in the list.
                hideLoadingView();
                showToast("图片上传失败！", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                // Enables the button when the upload ends, even though a commit request may still
                // be running.
                mButton.setEnabled(true);
            }
        });
    }


    /**
     * 获取本地的图片数组
     */
    private List<File> getPhotosList() {
        // Returns one recompressed copy for each grid path that lies under the external storage
        // root and exists; other entries, such as remote URLs, are skipped.
        List<File> list = new ArrayList<>();
        // The counter rises only for files that are copied, so it numbers the uploads and keeps
        // temp names apart within one call.
        int i = 0;//计算sdcard路径下文件的数目
        List<String> listImages = image_grid_view.getImages();
        LogDebug.d(">>>" + listImages);
        for (String path : listImages) {
            String sdCardPath = Environment
                    .getExternalStorageDirectory().toString();
            if (!TextUtils.isEmpty(path)
                    && path.startsWith(sdCardPath)) {
                if (new File(path).exists()) {
                    i++;
                    byte[] buffers = ImageCompressUtil.bitmapToByteArray(path);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(buffers, 0, buffers.length);
                    // currentTimeMillis plus i is numeric addition done before joining the string;
                    // for example a time of 1000 with i = 2 gives "1002.jpg".
                    String fileName = System.currentTimeMillis() + i
                            + ".jpg";
                    ImageCompressUtil.saveFile(bitmap, fileName, this);
                    tempFileName.add(fileName);
                    //将从SD卡下读取的数据放到新图片的文件数组中
                    File file = StorageUtil.getTempCameraPicFile(this, fileName);
                    Log.i(TAG, "第" + i + "张图片");
                    list.add(file);
                }
            }
        }

        return list;
    }

    /**
     * 清除上传用的临时文件
     */
    private void clearTempFile() {
        // Deletes every recorded temp file by name, then empties the list so a later upload starts
        // fresh.
        if (tempFileName == null) {
            return;
        }
        for (int i = 0; i < tempFileName.size(); i++) {
            ImageCompressUtil.deleteFileByName(this, tempFileName.get(i));
        }
        tempFileName.clear();
        // 扫描内部存储卡
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://"
                        + Environment
                        .getExternalStorageDirectory())));
    }

    // 限制输入 特殊符号的输入
    class InputSpecialCheck implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean hasSpecialChar = CharacterInputUtil.hasNotSpecialCharactor(s.toString());
            if (!hasSpecialChar) {
                ToastUtils.makeText(MedicalRecordActivity.this, "不能输入特殊字符！");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
