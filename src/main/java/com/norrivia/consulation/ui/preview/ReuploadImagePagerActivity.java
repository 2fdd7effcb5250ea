/*
 * Adds a re-upload menu action to the image pager that replaces the shown picture with one from
 * the camera or the gallery. A click stores the current pager index and opens the
 * SelectIamgeController dialog; the camera path the controller reports is kept in tempCameraPath.
 * onActivityResult sends camera and gallery results to replaceImage, which edits the adapter's
 * list and network count and returns both as this activity's result. The two temp fields carry
 * state from the click to the result and are cleared on every replaceImage call.
 */
package com.norrivia.consulation.ui.preview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.activityresult.IActivityIntentProvider;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.utils.SelectIamgeController;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ReuploadImagePagerActivity extends ImagePagerActivity implements
        EasyPermissions.PermissionCallbacks {


    /**
     * Starts this activity with the given Data under the "data" extra.
     */
    public static final IActivityIntentProvider<Data> INTENT_PROVIDER = new IActivityIntentProvider<Data>() {
        @Override
        public Intent provideIntent(Context context, Data data) {
            return new Intent(context, ReuploadImagePagerActivity.class).putExtra("data", data);
        }
    };

    /**
     * Same value as the controller's REQ_GALLARY field.
     */
    private static final int REQ_PICK_IMAGE = 10607;
    private SelectIamgeController controller;
    private String tempCameraPath;
    /**
     * -1 means no re-upload is pending; replaceImage rejects -1.
     */
    private int tempPosition = -1;

    @Override
    protected void initView() {
        super.initView();

        // The controller launches the camera with REQ_CAMERA, so its result comes back to
        // onActivityResult under that code.
        controller = new SelectIamgeController(this, REQ_CAMERA);
        controller.setPermissionListener(permissionListener);
        controller.setSelectImageListener(selectImageListener);
    }


    private SelectIamgeController.PermissionListener permissionListener = new SelectIamgeController.PermissionListener() {
        @Override
        public void requestPermissions() {
            EasyPermissions.requestPermissions(ReuploadImagePagerActivity.this, "获取拍照权限", REQ_PERISSION_PHOTO, Manifest.permission.CAMERA);
        }
    };

    private SelectIamgeController.SelectImageListener selectImageListener = new SelectIamgeController.SelectImageListener() {
        @Override
        public void onCameraPath(String path) {
            // Stored before the camera returns, because the REQ_CAMERA result itself carries no
            // path here.
            tempCameraPath = path;
        }
    };

    public static final int REQ_CAMERA = 200;

    private static final int REQ_PERISSION_PHOTO = 101;

    @Override
    protected ImagePagerActivity.IViewProvider getViewProvider() {
        return new ReuploadImagePagerActivity.ReuploadViewProvider();
    }

    class ReuploadViewProvider extends ImagePagerActivity.ViewProvider {
        @Override
        public void onBar(Bar bar) {
            super.onBar(bar);
            // The re-upload menu appears only when the data is deletable.
            if (getData().isDeletable()) {
                bar.setTitle("查看图片");
                bar.setMenu("重新上传", mReuploadListener);
            }
        }

        @Override
        public void setTitle(String title) {
            // The title argument is ignored; the bar keeps a fixed title.
            if (getBar() != null) {
                getBar().setTitle("查看图片");
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private View.OnClickListener mReuploadListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The page index is captured at click time and used when the result returns.
            tempPosition = getViewPager().getCurrentItem();
            controller.showSelectImageDialog(ReuploadImagePagerActivity.this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CAMERA:
                // The camera branch needs RESULT_OK; the gallery branch only needs non-null data.
                if (resultCode == RESULT_OK) {
                    replaceImage(tempCameraPath, tempPosition);
                }
                break;
            case REQ_PICK_IMAGE:
                if (data != null) {
                    ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                    replaceImage(pick, tempPosition);
                }
                break;
        }
    }

    private void replaceImage(List<String> list, int position) {
        // A null or empty list becomes a null path, which the next overload rejects; only the
        // first picked entry is used.
        String path = list != null && list.size() >= 1 ? list.get(0) : null;
        replaceImage(path, position);
    }

    private void replaceImage(String path, int position) {
        // Pending state is cleared first, so a rejected result also ends the pending re-upload.
        tempPosition = -1;
        tempCameraPath = null;
        if (!TextUtils.isEmpty(path) && position != -1 && position < getAdapter().getCount()) {
            int networkCount = getAdapter().getNetworkCount();
            // E.g. [n0,n1,n2,l0] with networkCount 3 and position 1: the count becomes 2, the list
            // becomes [n0,n2,path,l0], and the pager moves to index 2.
            if (position < networkCount) {
                getAdapter().setNetworkCount(networkCount - 1);
            }

            getAdapter().getPictures().remove(position);
            // The local path goes in at the same index, or, when it replaced a network picture,
            // at the first index after the shrunk network prefix, so network pictures stay in
            // front; the list size is unchanged and the pager moves to the new picture.
            int index = Math.max(position, getAdapter().getNetworkCount());
            getAdapter().getPictures().add(index, path);
            getAdapter().notifyDataSetChanged();
            getViewPager().setCurrentItem(index);
            // The caller receives the full edited list and the new network count.
            setResult(RESULT_OK, new Intent()
                    .putStringArrayListExtra("pictures", getAdapter().getPictures())
                    .putExtra("networkCount", getAdapter().getNetworkCount()));

        }
    }

}
