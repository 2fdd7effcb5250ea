/*
 * Lets the user edit a condition description of up to 200 characters and a grid of images, then
 * hands the edited PhoneConditionDesc back to the caller as the activity result. The two static
 * starters choose the mode: startActivityNoSave only returns the data, while startActivityAndSave
 * passes an order id and status so that save uploads through PhoneDao before returning. initParams
 * reads the extras, and initView wires the image adapter, the text field and the image selection
 * controller. The shared modify flag is set by text edits and image results and decides whether
 * leaving asks for confirmation. save copies text, image paths and network count from the views
 * into detail before finishing.
 */
package com.peldenia.pt.ui.phone;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.peldenia.utils.Snackbars;
import com.norrivia.consulation.ui.preview.ImagePagerActivity;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.PhoneDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entity.phone.PhoneConditionDesc;
import com.peldenia.pt.ui.team.PickImageAdapter;
import com.peldenia.pt.ui.team.SelectIamgeController;
import com.peldenia.pt.utils.StringUtils;
import com.peldenia.pt.widget.ExpandRecyclerView;
import com.peldenia.utils.InputMethodUtils;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions reports the camera permission outcome
 * through onPermissionsGranted and onPermissionsDenied.
 */
public class ReservePhoneEditActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * REQ_LOOK is used when opening the image viewer and REQ_CAMERA is given to the selection
     * controller; both results arrive in onActivityResult.
     */
    private static final int REQ_LOOK = 0x2;
    private static final int REQ_CAMERA = 0x1;
    /**
     * Handled in onActivityResult, where the picked paths are read from the
     * "extra_string_array_list" extra.
     */
    private static final int REQ_PICK_IMAGE = 10607;
    /**
     * Request code for the runtime camera permission, matched in the EasyPermissions callbacks and
     * not in onActivityResult.
     */
    private static final int REQ_PERISSION_CAMERA = 101;

    private EditText etText;
    private boolean isfirst;                             //是否是第一次填写资料
    private boolean saveable;                            //是否支持保存在网络上
    /**
     * Order id, set only by startActivityAndSave; save refuses to upload while it is empty.
     */
    private String rid;
    private boolean stateError;                          //订单状态是否不可编辑
    /**
     * Edited in place by save and returned in the result intent; initParams guarantees it is never
     * null.
     */
    private PhoneConditionDesc detail;
    /**
     * Read by onBackPressed to decide whether to confirm before leaving.
     */
    private boolean modify;

    private AlertDialog mBackDialog;
    private AlertDialog mDialog;
    private View mRoot;
    private ExpandRecyclerView recyclerView;
    private PickImageAdapter mAdapter;

    /**
     * Enforced twice: by the LengthFilter on the text field and by checkMsgLength before saving.
     */
    private static final int MAX_LEN = 200;

    /**
     * @param context     启动页面
     * @param detail      数据
     * @param requestCode 开启状态码
     * @param isfirst     是否是第一次填写资料
     */
    public static void startActivityNoSave(Activity context, PhoneConditionDesc detail, int requestCode, boolean isfirst) {
        Intent intent = new Intent(context, ReservePhoneEditActivity.class);
        intent.putExtra("detail", detail);
        intent.putExtra("saveable", false);
        intent.putExtra("isfirst", isfirst);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 开启该模式意味着需要将资料保存到网络，
     * 需要传递订单的ID
     */
    public static void startActivityAndSave(Activity context, String orderid, PhoneConditionDesc detail, int requestCode, String orderstatus) {
        // Only order statuses "1" and "3" leave editing allowed; any other value, including null,
        // sets stateError, e.g. "2" gives true.
        boolean stateError = false;
        if (!("1".equals(orderstatus) || "3".equals(orderstatus))) {
            stateError = true;
        }
        Intent intent = new Intent(context, ReservePhoneEditActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("detail", detail);
        intent.putExtra("saveable", true);
        intent.putExtra("stateError", stateError);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_phone_edit);
        initParams();
        initView();

    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to an empty PhoneConditionDesc below, so later calls on
            // detail need no null checks.
            detail = intent.getParcelableExtra("detail");
            // Defaults to false, so an intent without the extra behaves like startActivityNoSave.
            saveable = intent.getBooleanExtra("saveable", false);
            rid = intent.getStringExtra("orderid");
            isfirst = intent.getBooleanExtra("isfirst", false);
            stateError = intent.getBooleanExtra("stateError", false);
        }
        if (detail == null)
            detail = new PhoneConditionDesc();

    }

    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("资料详情");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.setMenu("保存", mSaveClickListener);
        mAdapter = new PickImageAdapter(this, mPictureClickCallBack);
        // The network count and images come from detail, so previously saved images reappear in
        // the grid.
        mAdapter.setNetworkcount(detail.getNetworkcount());
        mAdapter.addImages(detail.getImages());
        mRoot = findViewById(android.R.id.content);
        recyclerView = (ExpandRecyclerView) findViewById(R.id.recycler_view);
        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new PickImageAdapter.ImageDivider(this));
        recyclerView.setAdapter(mAdapter);
        etText = (EditText) findViewById(R.id.edit_text);
        // The filter truncates typed or pasted input at 200 characters.
        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEN)});
        // The initial text is set before the watcher is attached, so filling the field does not
        // mark the screen as modified.
        etText.setText(detail.getConditiondesc());
        etText.addTextChangedListener(mTextWatcher);
        // Passing REQ_CAMERA routes the camera result to the REQ_CAMERA case of onActivityResult.
        mSelectIamgeController = new SelectIamgeController(this, REQ_CAMERA, PickConfig.MODE_MULTIP_PICK);
        mSelectIamgeController.setPermissionListener(permissionListener);
        mSelectIamgeController.setSelectImageListener(selectImageListener);
        mSelectIamgeController.setMaxPickSizeProvider(maxPickSizeProvider);
    }

    private View.OnClickListener mSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String msg = etText.getText().toString();
            // Empty text only shows a toast; on a first fill-in save runs at once, otherwise a
            // confirm dialog opens with exit false, so "discard" just closes it.
            if (StringUtils.isEmpty(msg)) {
                ToastUtils.makeTextOnceShow(ReservePhoneEditActivity.this, "请简要填写病情");
            } else {
                if (isfirst) {
                    save();
                } else {
                    showSaveDialog(false);
                }
            }

        }
    };

    private PickImageAdapter.ImageClickCallBack mPictureClickCallBack = new PickImageAdapter.ImageClickCallBack() {
        @Override
        public void onAddClick(int position, View view) {
            if (mSelectIamgeController != null)
                mSelectIamgeController.showSelectImagePopupMenu(view);
        }

        @Override
        public void onLookClick(int position) {
            // The viewer gets the current paths, the tapped position and the network count, and
            // may return an edited list under REQ_LOOK.
            startActivityForResult(ImagePagerActivity.INTENT_PROVIDER.provideIntent(ReservePhoneEditActivity.this,
                    new ImagePagerActivity.Data((ArrayList<String>) mAdapter.getImagePaths(), position,
                            mAdapter.getNetworkcount(), true, BucketType.PRIVATE)), REQ_LOOK);
        }
    };

    private SelectIamgeController mSelectIamgeController;

    private SelectIamgeController.PermissionListener permissionListener = new SelectIamgeController.PermissionListener() {
        @Override
        public void requestPermissions() {
            EasyPermissions.requestPermissions(ReservePhoneEditActivity.this, "获取拍照权限", REQ_PERISSION_CAMERA,
                    Manifest.permission.CAMERA);
        }
    };

    private String cameraPath;
    private SelectIamgeController.SelectImageListener selectImageListener = new SelectIamgeController.SelectImageListener() {
        @Override
        public void onCameraPath(String path) {
            // Kept until the camera result arrives, then used and cleared in onActivityResult.
            cameraPath = path;
        }
    };

    private SelectIamgeController.MaxPickSizeProvider maxPickSizeProvider = new SelectIamgeController.MaxPickSizeProvider() {
        @Override
        public int getMaxPickSize() {
            // Caps a multi-pick at the adapter's remaining slots.
            return mAdapter.getFreeSpace();
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit sets the flag, even one that restores the original text.
            modify = true;
        }
    };

    @Override
    public void onBackPressed() {
        // With changes the user must confirm; otherwise the keyboard is hidden and the normal back
        // handling runs.
        if (modify) {
            showBackDialog();
        } else {
            InputMethodUtils.hideSoftInput(this);
            super.onBackPressed();
        }
    }

    private void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("退出此次编辑？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBackDialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBackDialog.dismiss();
                InputMethodUtils.hideSoftInput(ReservePhoneEditActivity.this);
                // Finishes without setResult, so the caller receives a cancelled result and no
                // data.
                finish();
            }
        });
        mBackDialog = builder.create();
        mBackDialog.show();
    }

    private void showSaveDialog(final boolean exit) {
        // With exit true the length check is skipped; with exit false, text over 200 characters
        // shows a toast and no dialog.
        if (exit || checkMsgLength()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("当前资料已发生变更是否保存更改？");
            builder.setNegativeButton("放弃修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialog.dismiss();
                    // When exit is false, discarding keeps the screen open with the edits still in
                    // place.
                    if (exit) {
                        InputMethodUtils.hideSoftInput(ReservePhoneEditActivity.this);
                        finish();
                    }
                }
            });
            builder.setPositiveButton("保存修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialog.dismiss();
                    // save checks the length again before using the text.
                    save();
                }
            });
            mDialog = builder.create();
            mDialog.show();
        }
    }

    private boolean checkMsgLength() {
        String msg = etText.getText().toString();
        if (msg.length() > MAX_LEN) {
            ToastUtils.makeTextOnceShow(ReservePhoneEditActivity.this, "请简要填写病情（不超过200字）");
            return false;
        }
        return true;
    }

    private void save() {
        if (checkMsgLength()) {
            String msg = etText.getText().toString();
            // detail is updated before the upload starts, so it already holds the new values even
            // if the request fails.
            detail.setConditiondesc(msg);
            detail.setImages(mAdapter.getImagePaths());
            detail.setNetworkcount(mAdapter.getNetworkcount());

            if (saveable) {
                // Without an order id nothing is sent and the screen stays open.
                if (TextUtils.isEmpty(rid)) {
                    ToastUtils.makeTextOnceShow(this, "orderdetailid null");
                    return;
                }
                // A non-editable order shows a toast and finishes without setResult, so the caller
                // gets a cancelled result.
                if (stateError) {
                    ToastUtils.makeTextOnceShow(this, "当前订单状态下不可编辑!");
                    finish();
                    return;
                }
                // The progress dialog is dismissed in onError or at the end of onNext.
                DialogUtils.progressIndeterminateDialog(this);
                addSubscription(PhoneDao.uploadImageAndUpdateDetail(this, rid, msg, detail.getImages(),
                        detail.getNetworkcount()).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogUtils.dismiss();
                    }

                    @Override
                    public void onNext(ResultResponse<EmptyEntity> response) {
                        // Only the code "000" returns the updated detail and closes; any other
                        // code shows the server message and keeps the screen open.
                        if ("000".equals(response.code)) {
                            InputMethodUtils.hideSoftInput(ReservePhoneEditActivity.this);
                            Intent intent = new Intent();
                            intent.putExtra("detail", detail);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtils.makeTextOnceShow(ReservePhoneEditActivity.this, response.msg);
                        }
                        // Runs after both branches, so the dialog closes on success and on a
                        // server-reported failure alike.
                        DialogUtils.dismiss();
                    }
                }));
            } else {
                // No-save mode skips the network and returns the edited detail directly.
                InputMethodUtils.hideSoftInput(this);
                Intent intent = new Intent();
                intent.putExtra("detail", detail);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(this, "获取拍照权限成功");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(this, "获取拍照权限失败");
                break;
        }

        // The snackbar appears after any denial, whatever the request code.
        Snackbars.makeOnPermissionsDenied(mRoot, this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CAMERA:
                // The photo is added only when the camera returned OK and a path was recorded;
                // cameraPath is cleared either way so a later result cannot reuse a stale path.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraPath) && mAdapter != null) {
                    mAdapter.addImages(cameraPath);
                    modify = true;
                }
                cameraPath = null;
                break;
            case REQ_LOOK:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> paths = data.getStringArrayListExtra("pictures");
                    // Defaults to 0 when the viewer did not send a count.
                    int count = data.getIntExtra("networkCount", 0);
                    mAdapter.setNetworkcount(count);
                    // The lists are compared before the adapter is replaced, so modify is set only
                    // on a real change, e.g. deleting one of three images; a null list also counts
                    // as a change.
                    if (!mAdapter.getImagePaths().equals(paths)) {
                        modify = true;
                    }
                    mAdapter.setNewImages(paths);
                }
                break;
            case REQ_PICK_IMAGE:
                // The result code is not checked here; any non-null data appends its paths and
                // marks the screen as modified.
                if (data != null) {
                    ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                    mAdapter.addImages(pick);
                    modify = true;
                }
                break;
        }
    }
}
