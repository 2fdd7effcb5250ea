/*
 * Renders the signed-in user's profile page (avatar, shortened name, masked phone, VIP label,
 * balance, reservation reminder, unread-message badge) and sends menu clicks to other screens,
 * sending logged-out users to login instead. The avatar change runs as a chain of activity
 * results: an album pick or a camera shot (after a camera permission check through
 * EasyPermissions) is cropped square in place, re-encoded to a timestamped JPEG, uploaded as a
 * file, and the returned name is posted to the profile-modify endpoint. Only after that post
 * succeeds are UserManager and the avatar view updated. Business data (balance, VIP, coupon count)
 * is read from the host MainActivity, both when widgets are set up and whenever an RxBus event
 * carries a UserSpaceBussiness. The fields sdCardPath, mAvatar, localAvatar and pnameBean carry
 * state between these asynchronous steps.
 */
package com.peldenia.pt.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.base.app.RxBus;
import com.torbevio.im.IMChatManager;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.norrivia.app.http.entity.UploadResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionFragment;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.entity.user.UserModifyRequestEntity;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.appointment.AppointmentListActivity;
import com.peldenia.pt.ui.doctor.MyDoctorActivity;
import com.peldenia.pt.ui.doctor.QrcodeCardActivity;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.ui.home.i.IMainAction;
import com.peldenia.pt.ui.home.i.IUserSpaceView;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.message.NoticeActivity;
import com.peldenia.pt.ui.order.OrderActivity;
import com.peldenia.pt.ui.payment.BalanceActivityNew;
import com.peldenia.pt.ui.visit.ArrangeActivity;
import com.peldenia.pt.utils.BitmapHelper;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.ImageCompressUtil;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.soundcloud.android.crop.Crop;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.NetworkUtil;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

import rx.functions.Action1;

/**
 * Registered as the click listener for most menu rows, receives EasyPermissions callbacks for the
 * camera request, and implements IUserSpaceView so the host can toggle the message badge through
 * showMessageTip.
 */
public class UserSpaceFragment2 extends BaseActionFragment implements View.OnClickListener,EasyPermissions.PermissionCallbacks, IUserSpaceView {
    private static final String TAG = UserSpaceFragment2.class.getSimpleName();

    /**
     * Extra keys used when opening BalanceActivityNew, carrying the balance and coupon count taken
     * from the latest UserSpaceBussiness.
     */
    public static final String ARG_USER_BALANCE = "arg_user_balance";
    public static final String ARG_USER_COUPON = "arg_user_coupon";
    /**
     * 相册请求码
     */
    private static final int REQUEST_ALBUM = 1024;
    /**
     * 相机请求码
     */
    private static final int REQUEST_CAMERA = 1025;
    private static final int REQUEST_SESSION = 0x1111;

    private SimpleDraweeView civUserspaceHeadimage;
    private TextView tvUserName;
    private TextView tvPhoneNumber;
    private TextView tvUserReservation;
    private TextView tvTotalBalance;

    /**
     * Local path of the image that will be uploaded; set by the camera, album and picker results,
     * then read by rotateBitmap and getImageList.
     */
    private String mAvatar;// 选中后的图片路径
    /**
     * Output file path returned by ActivityUtils.startTakePicActivity when the camera is launched.
     * The camera result reads this field rather than the returned Intent, so it must survive the
     * round trip to the camera.
     */
    private String sdCardPath = null;
    /**
     * Server-side image name from the last upload, displayed only once the modify request reports
     * success.
     */
    private String localAvatar;
    private TextView vipStatus;

    @Override
    protected int getLayoutRes() {
        return R.layout.user_fragment_new_2;
    }

    /**
     * Host activity, set in onAttach only when it implements IMainAction;
     * obtainUnreadSystemMessageCount dereferences it to read the unread count.
     */
    private IMainAction mIMainAction;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof IMainAction) {
            mIMainAction = (IMainAction) context;
        }
    }

    /**
     * fragment初始化控件的操作放在这里
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the unread count is applied so that badgeView exists when
        // showMessageTip runs.
        initWidgetView();
        obtainUnreadSystemMessageCount();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible, so edits made in UserInfoActivity or
        // SettingActivity show up on return; logged-out users keep whatever the views already
        // show.
        if (isLogin()) {
            setUserInfo(); //设置用户信息
        }
        obtainUnreadSystemMessageCount();
        Log.e("我的", "我的Fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static UserSpaceFragment2 newInstance() {
        return new UserSpaceFragment2();
    }

    /**
     * 填充基础数据
     */
    private void setUserInfo() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The resize options use the avatar view's layout width and height in pixels, so
            // Fresco decodes the head photo at the size it is drawn.
            FrescoImageLoader.displayImagePublic(civUserspaceHeadimage, user.getHeadphoto(), ResizeOptionsUtils.createWithPX(civUserspaceHeadimage.getLayoutParams().width, civUserspaceHeadimage.getLayoutParams().height));
            String name = user.getName();
            if (!TextUtils.isEmpty(name)) {
                // Names up to 5 characters are shown as is; longer ones are cut to their first 5
                // and passed to the name_format string, e.g. "ABCDEFG" becomes format("ABCDE").
                if (name.length() < 6) {
                    tvUserName.setText(name);
                } else {
                    tvUserName.setText(getString(R.string.name_format, name.substring(0, 5)));
                }
            }else {
                // An empty or null name is written through unchanged, which clears the view.
                tvUserName.setText(name);
            }
            // The user's uid is treated as the phone number and is masked before display.
            String phoneNumber = user.getUid();
            tvPhoneNumber.setText(contrlPhoneNumber(phoneNumber));
        } else {
            tvUserName.setText("未登录");
            tvPhoneNumber.setText("");
        }
    }

    /**
     * Masks an 11-character number by keeping the first 3 and last 4 characters, e.g.
     * "12345678901" becomes "123****8901"; null or any other length gives an empty string.
     */
    private String contrlPhoneNumber(String userName) {
        StringBuilder sbPhoneNumber = new StringBuilder();
        if (userName != null && userName.length() == 11) {
            sbPhoneNumber.append(userName.substring(0, 3));
            sbPhoneNumber.append("****");
            sbPhoneNumber.append(userName.substring(7, userName.length()));
        }
        return sbPhoneNumber.toString();
    }

    private UserSpaceBussiness userSpaceBussiness;

    /**
     * Pulls the cached business data from the host, which is cast to MainActivity; a detached
     * fragment (null activity) skips the update.
     */
    public void updateUserSpaceBussinessData() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            updateUserSpaceBussiness(mainActivity.getUserSpaceBussiness());
        }
    }


    public void updateUserSpaceBussiness(UserSpaceBussiness uus) {
        if (uus != null) {
            // Freetype "1" and "2" both show the VIP type text and differ only in color (white
            // resource versus a fixed ARGB value); any other freetype leaves the label unchanged.
            if ("1".equals(uus.getFreetype())) {
                vipStatus.setText(uus.getVipType());
                vipStatus.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if ("2".equals(uus.getFreetype())) {
                vipStatus.setText(uus.getVipType());
                vipStatus.setTextColor(0xffffcd18);
            }
            // Kept for the wallet extras and the VIP page URL; only non-null data replaces it.
            this.userSpaceBussiness = uus;
            // Coupon count is also persisted under "coupon_number" in preferences so other screens
            // can read it without this object.
            PrefUtils.putString(getContext(), "coupon_number", uus.getCardnum());
            showReservation(uus.getReservationremind(), tvUserReservation);
            tvTotalBalance.setText(uus.getBalance());
        }
    }

    private void showReservation(String reservationStatus, TextView tvUserReservation) {
        // "0" shows "today"; "-1" and "-2" hide the label; any other value is shown as that many
        // days ahead, e.g. "3" gives "3天后".
        if (("0").equals(reservationStatus)) {
            tvUserReservation.setText("今天");
            tvUserReservation.setVisibility(View.VISIBLE);
        } else if (!("-2").equals(reservationStatus) && !("-1").equals(reservationStatus)) {
            tvUserReservation.setText(String.format("%s天后", reservationStatus));
            tvUserReservation.setVisibility(View.VISIBLE);
        } else {
            tvUserReservation.setVisibility(View.GONE);
            tvUserReservation.setText("");
        }
    }

    @Override
    public void onClick(final View v) {
        // Every click on a row routed here is gated: without a login the user is sent to
        // LoginActivity and the IM session is logged out, and no menu target opens.
        if (!isLogin()) { //如果没有登录
            jumpLoginActivity();
            IMChatManager.getInstance().logout();
            return;
        }
        switch (v.getId()) {
            case R.id.civ_userspace_headimage: //更换头像界面
                avatarControl();
                break;
            case R.id.ll_user_base_info: //点击用户基础信息 去到用户信息界面
                Intent startIntent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(startIntent);
                break;
            case R.id.rl_user_patient_wallet: //点击我的钱包
                Intent intent = new Intent(getActivity(), BalanceActivityNew.class);
                // If business data has not arrived yet, the wallet screen opens without balance or
                // coupon extras.
                if (userSpaceBussiness != null) {
                    intent.putExtra(ARG_USER_BALANCE, userSpaceBussiness.getBalance());
                    intent.putExtra(ARG_USER_COUPON, userSpaceBussiness.getCardnum());
                }
                startActivity(intent);
                break;
            case R.id.rl_user_appointment: //点击体检预约单
                Intent appointmentIntent = new Intent(getActivity(), AppointmentListActivity.class);
                startActivity(appointmentIntent);

                break;
            case R.id.rl_user_health_doc: //点击我的健康档案
                startActivity(PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(), PatientListActivity.Type.VIEW_MODIFY));
                break;
            case R.id.rl_user_order:
                Intent orderIntent = new Intent(getActivity(), OrderActivity.class);
                startActivity(orderIntent);
                break;
            case R.id.rl_user_card:
                Intent cardIntent = new Intent(getActivity(), QrcodeCardActivity.class);
                startActivity(cardIntent);
                break;
            case R.id.rl_user_suggestion: //跳转到意见反馈界面
                Intent suggestionIntent = new Intent(getActivity(), ForYourAdviseActivity.class);
                startActivity(suggestionIntent);

                break;
            case R.id.rl_user_setting: //设置
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(setting, 1012);
                break;

            case R.id.rl_user_my_reservation: //点击预约

                Intent appointmentIntentTime = new Intent(getActivity(), AppointmentActivity.class);
                startActivity(appointmentIntentTime);

                break;
            case R.id.rl_user_equipment:
                Intent equipmentIntentTime = new Intent(getActivity(), EquipmentActivity.class);
                startActivity(equipmentIntentTime);
                break;
            default:
                break;
        }
    }

    /**
     * 更换头像
     */
    private void avatarControl() {
        // Dialog items by index: 0 album picker, 1 camera, 2 view the current avatar full screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
                setItems(new String[]{"相册", "拍照", "查看"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                // Builds a single-pick image picker with a 3-column grid and the
                                // primary toolbar color.
                                new PickConfig.Builder(getActivity())
                                        .pickMode(PickConfig.MODE_SINGLE_PICK)
                                        .spanCount(3)
                                        .toolbarColor(R.color.colorPrimary)
                                        .build();
                                break;

                            case 1:
                                dialog.dismiss();
                                // The camera starts at once only if permission is held; otherwise
                                // the request goes through EasyPermissions and
                                // onPermissionsGranted starts it with REQ_PERISSION_CAMERA.
                                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                                    sdCardPath = ActivityUtils.startTakePicActivity(UserSpaceFragment2.this);
                                } else {
                                    //表示没有权限,去申请权限
                                    EasyPermissions.requestPermissions(UserSpaceFragment2.this, "获取拍照权限", REQ_PERISSION_CAMERA, Manifest.permission.CAMERA);
                                }
                                break;

                            case 2:
                                if (TextUtils.isEmpty(UserManager.getInstance().getUser().getHeadphoto())) {
                                    Toast.makeText(getActivity(), "还没有头像", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The stored head photo is a name relative to the OSS base
                                    // URL, so the full URL is built by prefixing it and sent as a
                                    // one-element image array opened at position 0.
                                    String imageUrl = Config.getOSSImageBaseUrl() + UserManager.getInstance().getUser().getHeadphoto();
                                    Intent mIntent = new Intent(getActivity(), ImagePagerActivity.class);
                                    mIntent.putExtra("position", 0);
                                    mIntent.putExtra("images", new String[]{imageUrl});
                                    mIntent.putExtra("IS_PUBLIC", true);
                                    startActivity(mIntent);
                                }
                                break;
                        }
                    }
                });
        builder.show();
    }

    private static final int REQ_PERISSION_CAMERA = 101; //请求拍照权限


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: a cancelled capture does nothing; on success the path saved in
            // sdCardPath at launch becomes the upload source.
            case ActivityUtils.REQUEST_TAKE_PHOTO: // 调用照相机返回图片文件
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                mAvatar = sdCardPath;

                //获取照相图片的旋转角度
                int photoDegree = BitmapHelper.getDegress(mAvatar);
                //如果没有旋转,直接裁剪
                if (photoDegree == 0) {
                    // Input and output URIs are the same file, so the square crop overwrites the
                    // captured photo in place.
                    Crop cameraCrop = new Crop(Uri.fromFile(new File(sdCardPath))).output(Uri.fromFile(new File(sdCardPath))).asSquare();
                    startPic(cameraCrop);
                } else {
                    //当前图片有旋转,整理好图片在裁剪
                    rotateBitmap();
                }
                break;
            /*
             * 处理图库图片
			 */
            case REQUEST_ALBUM:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String str = selectedImage.toString();
                    android.util.Log.d(TAG, "URI=" + str);
                    String albumPath = null;
                    if (str.contains("file://")) {
                        albumPath = str.substring(7, str.length());
                    } else
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        albumPath = getPath(selectedImage);
                    } else {
                        albumPath = getRealPathFromURI(getActivity(), selectedImage);
                    }
                    android.util.Log.d(TAG, "albumPath=" + albumPath);
                    mAvatar = albumPath;
                    // A URI that resolves to no path ends the flow with a failure toast before any
                    // crop is started.
                    if (albumPath == null) {
                        Toast.makeText(getActivity(), "图片选择失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Same in-place square crop as the camera path; the cropped image replaces the
                    // chosen album file.
                    Crop albumCrop = new Crop(Uri.fromFile(new File(albumPath))).output(Uri.fromFile(new File(albumPath))).asSquare();
                    startPic(albumCrop);
                }
                break;
            /*
             * 裁剪图片
			 */
            case Crop.REQUEST_CROP:
                // Only a completed crop leads to upload; a cancelled crop leaves the avatar
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    uploadPhotos();
                }
                break;
            // Picker result: the first path in the "extra_string_array_list" extra is used; a
            // missing or empty list ends silently.
            case 10607:
                if (data != null) {
                    if (data.getStringArrayListExtra("extra_string_array_list") == null)
                        return;
                    ArrayList<String> list = data.getStringArrayListExtra("extra_string_array_list");
                    if (list != null && list.size() != 0) {
                        String filePath = list.get(0);

                        mAvatar = filePath;
                        if (mAvatar == null) {
                            Toast.makeText(getActivity(), "图片选择失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Starts the same in-place square crop, here launched with the host
                        // activity as the starting context.
                        new Crop(Uri.fromFile(new File(filePath)))
                                .output(Uri.fromFile(new File(filePath)))
                                .asSquare().start(getActivity());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Launched from the fragment with Crop.REQUEST_CROP, so the crop result returns to this
     * fragment's onActivityResult and triggers the upload.
     */
    private void startPic(Crop crop) {
        startActivityForResult(crop.getIntent(getActivity()), Crop.REQUEST_CROP);
    }

    //旋转图片
    private void rotateBitmap() {
        // Shows a progress dialog on the UI thread, rewrites the photo on a worker thread, then
        // removes the dialog and starts the in-place crop from onPostExecute.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("正在处理图片...");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                removeProgressDialog();
                Crop rotateCrop = new Crop(Uri.fromFile(new File(sdCardPath))).output(Uri.fromFile(new File(sdCardPath))).asSquare();
                startPic(rotateCrop);
            }

            @Override
            protected String doInBackground(String... params) {
                // Rewrites the image from sdCardPath to mAvatar's absolute path through
                // BitmapHelper with 50 and false; on the camera path mAvatar equals sdCardPath, so
                // the file is replaced in place.
                BitmapHelper.compressBitmap(sdCardPath, new File(mAvatar).getAbsolutePath(), 50, false);
                return null;
            }
        }.execute();
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, returning null
     * when the query yields no row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String res = null;
        // Document URIs (API 19+) carry an id like "image:42"; the part after the colon, "42", is
        // looked up by _ID in the external images table.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            // The column index is read only when the cursor exists; the string is read only after
            // moveToFirst finds a row, and the cursor is closed in every case.
            int columnIndex = 0;
            if (cursor != null) {
                columnIndex = cursor.getColumnIndex(column[0]);
            }
            if (cursor != null && cursor.moveToFirst()) {
                res = cursor.getString(columnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // Other URIs are queried directly for their DATA column.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * @param uri 手机图库返回的路径
     * @return 图片的本地路径
     */
    @Deprecated
    public String getPath(Uri uri) {
        // A URI with no authority cannot be queried, so null is returned and the album branch
        // shows the failure toast.
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery hands the cursor's lifecycle to the activity, which is why it is not closed
        // here.
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    private List<String> tempFileName = new ArrayList<>();
    private UserModifyRequestEntity bean;
    private UserModifyRequestEntity pnameBean;

    /**
     * 上传头像
     */
    @SuppressWarnings("unchecked")
    private void uploadPhotos() {
        // Without a network the upload is not attempted and the cropped file stays on disk.
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtils.makeText(getActivity(), "亲,你好像没有网络哦!");
            return;
        }

        // getImageList returns an empty list if re-encoding failed; the list is passed to the
        // upload as is.
        List<File> files = getImageList();
        HttpRequest.uploadAvatar(files, new FileUploadTask.ProgressImageListener() {

            @Override
            public void onPreExecute() {
                // The dialog opened here is closed in onFinish, and also by responseHead, since
                // the modify request follows the upload.
                showProgressDialog("正在上传头像！");
            }

            @Override
            public void onProgressUpdate(Integer progress) {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.makeText(getContext(), "图片上传失败~");
            }

            @Override
            public void onFinish() {
                removeProgressDialog();
            }

            @Override
            public void onSuccess(UploadResponse response) {
                // Only a response naming exactly one uploaded file continues to the profile
                // update; anything else ends with no change.
                if (response != null && response.pname != null && response.pname.size() == 1) {
                    uploadAvatar(response.pname.get(0));
                    Log.e("头像上传这里", response.pname.get(0));
                }
            }
        });
    }

    /**
     * 提交头像
     *
     * @param pname 上传后返回的图片名
     */
    private void uploadAvatar(String pname) {
        LogDebug.d(">>" + pname);
        // Kept in a field because responseHead reads its value to update the cached user on
        // success.
        pnameBean = new UserModifyRequestEntity();
        pnameBean.setType("head");
        pnameBean.setValue(pname);
        localAvatar = pname;
        // An anonymous TypeToken subclass captures the UserModifyRequestEntity type so it can be
        // passed to httpPost for response parsing.
        Type listType = new TypeToken<UserModifyRequestEntity>() {
        }.getType();
        httpPost(InterfaceUrl.PUSER, "pusermodify", pnameBean, listType, responseHead);
    }

    /**
     * Handles the "pusermodify" reply for the avatar change and sets the dialog state either way.
     */
    private HttpResponseHandler<ResponseParams<UserModifyRequestEntity>> responseHead = new HttpResponseHandler<ResponseParams<UserModifyRequestEntity>>() {
        @Override
        public void onSuccess(String url, ResponseParams<UserModifyRequestEntity> response) {
            super.onSuccess(url, response);
            removeProgressDialog();
            // "000" is the success code: the new name is written into the cached user, passed back
            // through setUser, and drawn in the avatar view. Other known codes show fixed messages
            // or only log, and unknown codes show the server's message.
            if ("000".equals(response.getCode())) {
                ToastUtils.makeText(getActivity(), "图片上传成功");

                UserManager manager = UserManager.getInstance();
                // setHeadphoto changes the user object in memory; passing the same object back to
                // setUser sends the change through the manager's setter.
                manager.getUser().setHeadphoto(pnameBean.getValue());
                manager.setUser(manager.getUser());

                Log.i(TAG, pnameBean.getValue());
                // Drawn from localAvatar with no resize options, unlike setUserInfo, which sizes
                // to the view.
                FrescoImageLoader.displayImagePublic(civUserspaceHeadimage, localAvatar);
            } else if ("10001".equals(response.getCode())) {
                Log.e("服务器异常!", "kk");
            } else if ("10002".equals(response.getCode())) {
                ToastUtils.makeText(getActivity(), "请求接口未找到!");
            } else if ("10003".equals(response.getCode())) {
                ToastUtils.makeText(getActivity(), "解密失败!");
            } else if ("10004".equals(response.getCode())) {
                ToastUtils.makeText(getActivity(), "加密失败!");
            } else if ("10005".equals(response.getCode())) {
                ToastUtils.makeText(getActivity(), "协议内容不存在!");
            } else if ("10006".equals(response.getCode())) {
                ToastUtils.makeText(getActivity(), "用户id或者就诊人id为空!");
            } else if ("99999".equals(response.getCode())) {
                Log.e("服务器异常!", "kk");
            } else {
                ToastUtils.makeText(getActivity(), response.getMsg());
            }
            // Cleared after every reply regardless of its code.
            if (null != bean) {
                bean = null;
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            // A transport failure only closes the dialog; the avatar and the cached user stay as
            // before.
            super.onFailure(error);
            removeProgressDialog();
        }
    };
    private View badgeView;

    /**
     * Opens the VIP page in a web view, using the server-provided URL when business data has
     * arrived and the FREE_VIP_URL preference otherwise.
     */
    private final View.OnClickListener vipStatusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: vip_status");
            String vipUrl;
            if (userSpaceBussiness == null) {
                vipUrl = PrefUtils.getString(getContext(), Constants.FREE_VIP_URL);
            } else {
                vipUrl = userSpaceBussiness.getVipurl();
            }
            WebViewConfig config = new WebViewConfig().setUrl(vipUrl)
                    .setTitle("我的会员").setNeedShare(false).setCacheMode(WebSettings.LOAD_DEFAULT);
            ShareWebViewActivity.startWeb(getContext(), config);
        }
    };

    /**
     * 跳转到随访管理
     */
    private View.OnClickListener followUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(v.getContext(), ArrangeActivity.class));
            } else {
                startActivity(new Intent(v.getContext(), LoginActivity.class));
            }
        }
    };

    /**
     * Opens the doctor list with no login check.
     */
    private final View.OnClickListener myDoctorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(v.getContext(), MyDoctorActivity.class));
        }
    };

    /**
     * Binds every view field and click listener, subscribes to business-data events, and applies
     * any data the host already holds; the view fields stay null until this runs.
     */
    protected void initWidgetView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //判断api版本大于21加上当前布局头部一个薄的透明状态栏高度 防止标题被状态栏遮挡问题
            RelativeLayout mine_rl = (RelativeLayout) findViewById(R.id.mine_toolbar);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mine_rl.getLayoutParams();
            // A top margin of 20dp converted to pixels for the screen density, e.g. 60px at
            // density 3.0.
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 20), 0, 0);
            mine_rl.setLayoutParams(layoutParams);
        }
        this.badgeView = findViewById(R.id.iv_message_badge);
        findViewById(R.id.iv_message).setOnClickListener(mOnMessageClickListener);
        tvTotalBalance = (TextView) findViewById(R.id.tv_user_space_total_balance);
        View rl_user_setting = findViewById(R.id.rl_user_setting);
        rl_user_setting.setOnClickListener(this);
        civUserspaceHeadimage = (SimpleDraweeView) findViewById(R.id.civ_userspace_headimage);
        civUserspaceHeadimage.setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_user_phone_number);
        LinearLayout ll_user_base_info = (LinearLayout) findViewById(R.id.ll_user_base_info);
        ll_user_base_info.setOnClickListener(this);
        findViewById(R.id.rl_user_patient_wallet).setOnClickListener(this);
        RelativeLayout rl_user_my_reservation = (RelativeLayout) findViewById(R.id.rl_user_my_reservation);
        rl_user_my_reservation.setOnClickListener(this);
        RelativeLayout rl_user_card = (RelativeLayout) findViewById(R.id.rl_user_card);
        rl_user_card.setOnClickListener(this);

        tvUserReservation = (TextView) findViewById(R.id.tv_user_iv_user_my_reservation);
        RelativeLayout rl_user_order = (RelativeLayout) findViewById(R.id.rl_user_order);
        rl_user_order.setOnClickListener(this);
        findViewById(R.id.rl_user_appointment).setOnClickListener(this);
        findViewById(R.id.rl_user_health_doc).setOnClickListener(this);
        RelativeLayout rl_user_suggestion = (RelativeLayout) findViewById(R.id.rl_user_suggestion);
        rl_user_suggestion.setOnClickListener(this);
        RelativeLayout rl_user_equipment = (RelativeLayout) findViewById(R.id.rl_user_equipment);
        rl_user_equipment.setOnClickListener(this);
        findViewById(R.id.line_vip).setOnClickListener(vipStatusClickListener);
        findViewById(R.id.line_followup).setOnClickListener(followUpListener);
        vipStatus = (TextView) findViewById(R.id.vip_status);
        vipStatus.setOnClickListener(vipStatusClickListener);

        // Any RxBus event that is a UserSpaceBussiness triggers a fresh read from MainActivity;
        // the event object itself is not used. The subscription is handed to addSubscription.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UserSpaceBussiness) {
                    updateUserSpaceBussinessData();
                }
            }
        }));
        // Applies data already cached by the host, which may have arrived before this subscription
        // existed.
        updateUserSpaceBussinessData();
        findViewById(R.id.rl_my_doctor).setOnClickListener(myDoctorClickListener);
    }

    /**
     * 获取上传头像的文件列表
     */
    private List<File> getImageList() {
        // Re-encodes mAvatar into a new JPEG named with the current epoch milliseconds and returns
        // that file in a one-item list.
        List<File> lists = new ArrayList<>();
        try {
            tempFileName = new ArrayList<>();
            byte[] mContent = ImageCompressUtil.bitmapToByteArray(mAvatar);
            Bitmap mBitmap = BitmapFactory.decodeByteArray(mContent, 0, mContent.length);
            String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
            ImageCompressUtil.saveFile(mBitmap, name, getActivity());//保存到本地
            tempFileName.add(name);
            // The file is looked up by the same name through StorageUtil.getTempCameraPicFile, so
            // this lookup must match the place where ImageCompressUtil.saveFile writes.
            File mFile = StorageUtil.getTempCameraPicFile(getContext(), name);
            lists.add(mFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * 是否已经登录
     */
    private boolean isLogin() {
        return LoginHelper.isLogin();
    }

    private void jumpLoginActivity() {
        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把结果交给EasyPermission框架处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //权限申请成功
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode)
        {
            // Once the permission is granted, the camera starts and its photo path is stored for
            // the REQUEST_TAKE_PHOTO result.
            case REQ_PERISSION_CAMERA:
                //拍照权限申请成功
                sdCardPath = ActivityUtils.startTakePicActivity(this);
                break;
        }
    }

    //权限申请失败
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode)
        {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(getActivity(), "获取拍照权限失败");
                break;
        }
    }

    /**
     * Bell icon: opens notices for a logged-in user, otherwise the login screen.
     */
    private View.OnClickListener mOnMessageClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    };

    /**
     * Called by the host through IUserSpaceView as well as locally; the null check covers calls
     * made before initWidgetView binds the badge.
     */
    @Override
    public void showMessageTip(final boolean show)
    {
        if (badgeView != null) {
            badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the badge when the host reports any unread system message, e.g. a count of 3 shows it
     * and 0 hides it.
     */
    private void obtainUnreadSystemMessageCount() {
        final int count = mIMainAction.obtainUnreadSystemMessageCount();
        showMessageTip(count > 0);
    }

}
