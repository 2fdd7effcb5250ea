/*
 * Offers a popup menu to pick images from the gallery or take one with the camera. The gallery
 * choice builds a PickConfig with the set pick mode and a limit from MaxPickSizeProvider. The
 * camera choice first checks the CAMERA permission and, without it, hands off to
 * PermissionListener, so the caller requests the permission and then calls selectPicFromCamera
 * itself.
 */
package com.peldenia.pt.ui.team;

import android.Manifest;
import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.utils.ActivityUtils;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

public class SelectIamgeController {
    private Activity mActivity;
    /**
     * Request code for the camera; both constructors replace this default.
     */
    private int REQ_CAMERA = 221;
    private int REQ_GALLARY = 10607;
    private int pickMode;

    public interface MaxPickSizeProvider{
        int getMaxPickSize();
    }

    public interface  SelectImageListener{
        void onCameraPath(String picPath);
    }
    public interface PermissionListener{
        void requestPermissions();
    }
    private MaxPickSizeProvider maxPickSizeProvider;
    private SelectImageListener selectImageListener;
    private PermissionListener permissionListener;

    public SelectIamgeController(Activity mActivity, int req_camera) {
        this(mActivity, req_camera, PickConfig.MODE_SINGLE_PICK);
    }

    /**
     * The two-argument constructor passes PickConfig.MODE_SINGLE_PICK as the pick mode.
     */
    public SelectIamgeController(Activity mActivity, int req_camera, int pickMode) {
        this.mActivity = mActivity;
        this.REQ_CAMERA = req_camera;
        this.pickMode = pickMode;
    }

    public void showSelectImagePopupMenu(View view) {
        final PopupMenu popupMenu = new PopupMenu(mActivity, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_photo, popupMenu.getMenu());
        // popupMenu is a non-null PopupMenu here, so the VdsAgent.showPopupMenu branch is the one
        // taken.
        if (popupMenu instanceof PopupMenu) {
            VdsAgent.showPopupMenu(popupMenu);
        } else {
            popupMenu.show();
        }
        // The listener is set after showing, which still works since taps arrive later. Each item
        // click returns false, and the same result is passed to VdsAgent.handleClickResult.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                switch (item.getItemId()) {
                    case R.id.action_photo:
                        openLoaderPick();
                        break;

                    case R.id.action_camera:
                        requestOpenCamera();
                        break;
                    default:
                        break;
                }
                VdsAgent.handleClickResult(new Boolean(false));
                return false;
            }
        });
    }
    /**
     * Without CAMERA permission nothing is opened here; the PermissionListener, if one is set, is
     * asked to request it.
     */
    private void requestOpenCamera() {

        boolean grantedPermission = EasyPermissions.hasPermissions(mActivity,
                Manifest.permission.CAMERA);
        if (grantedPermission) {
            selectPicFromCamera();
        }else{
            if (permissionListener != null) {
                permissionListener.requestPermissions();
            }
        }
    }

    /**
     * Public so the permission flow can call it once CAMERA is granted; the path returned by
     * ActivityUtils.startTakePicActivity goes to the listener within this same call.
     */
    public void selectPicFromCamera() {
        String picPath = ActivityUtils.startTakePicActivity(mActivity, REQ_CAMERA);
        if (selectImageListener != null) {
            selectImageListener.onCameraPath(picPath);
        }
    }

    public void openLoaderPick() {
        new PickConfig.Builder(mActivity)
                .pickMode(pickMode)
                .maxPickSize(getMaxPickSize())
                .spanCount(3)
                .toolbarColor(com.peldenia.pt.R.color.colorPrimary)
                .build();
    }

    /**
     * Without a provider, the limit passed to PickConfig is 0.
     */
    private int getMaxPickSize() {
        return  maxPickSizeProvider == null ? 0 : maxPickSizeProvider.getMaxPickSize();
    }

    public void setPermissionListener(PermissionListener listener) {
        this.permissionListener = listener;
    }

    public void setSelectImageListener(SelectImageListener listener) {
        this.selectImageListener = listener;
    }

    public void setMaxPickSizeProvider(MaxPickSizeProvider maxPickSizeProvider) {
        this.maxPickSizeProvider = maxPickSizeProvider;
    }
}
