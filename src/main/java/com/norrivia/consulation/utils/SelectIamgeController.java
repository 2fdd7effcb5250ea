/*
 * Lets the user choose camera or gallery through a popup menu or a dialog and starts the chosen
 * flow for the host activity. The camera option checks the CAMERA permission: if held, it starts
 * capture with the constructor's request code and reports the returned file path to the
 * SelectImageListener; if not, it asks the PermissionListener to request it. The gallery option
 * builds a single-pick PickConfig. Both listeners are optional and skipped when null.
 */
package com.norrivia.consulation.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.consulation.R;
import com.peldenia.utils.ActivityUtils;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 拍照、相册选择工具
 */
public class SelectIamgeController {
    /**
     * Replaced by the constructor's value, so 221 is never used once an instance exists.
     */
    private int REQ_CAMERA = 221;
    private int REQ_GALLARY = 10607;
    private Activity mActivity;

    public SelectIamgeController(Activity activity, int reqCamera) {
        mActivity = activity;
        REQ_CAMERA = reqCamera;
    }

    /**
     * 弹出相册、拍照选择菜单
     */
    public void showSelectImagePopupMenu(View v) {
        PopupMenu diseaseImageMaybePopMenu = new PopupMenu(mActivity, v);
        // Menu item action_photo opens the gallery and action_camera the camera; other ids do
        // nothing.
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_photo, diseaseImageMaybePopMenu.getMenu());
        VdsAgent.showPopupMenu(diseaseImageMaybePopMenu);
        diseaseImageMaybePopMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                int itemId = item.getItemId();
                if (itemId == R.id.action_photo) {
                    openLoaderPick();
                } else if (itemId == R.id.action_camera) {
                    requestOpenCamera();
                }
                VdsAgent.handleClickResult(new Boolean(false));
                // Returns false, so the click is not reported as consumed.
                return false;
            }
        });
    }

    public void showSelectImageDialog(Context context) {
        AlertDialog selectDialog = new AlertDialog.Builder(context)
                .setItems(R.array
                        .pick_image_array, new DialogInterface
                        .OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface
                                                dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Item 0 opens the gallery and item 1 the camera, so the order of
                        // pick_image_array must match; any other index only dismisses.
                        switch (which) {
                            case 0:
                                openLoaderPick();
                                break;
                            case 1:
                                requestOpenCamera();
                                break;
                        }
                        dialog
                                .dismiss();
                    }

                }).create();

        selectDialog.show();
    }

    private void requestOpenCamera() {
        // Without the permission nothing opens, and the user has to choose the camera again after
        // granting it.
        if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.CAMERA)) {
            selectPicFromCamera();
        } else {
            if (permissionListener != null) {
                permissionListener.requestPermissions();
            }
        }
    }

    public void selectPicFromCamera() {
        // The path is reported as soon as capture starts, before any result, so the host can
        // remember where the photo will be saved.
        String path = ActivityUtils.startTakePicActivity(mActivity, REQ_CAMERA);
        if (selectImageListener != null) {
            selectImageListener.onCameraPath(path);
        }
    }

    /**
     * Configures single pick, a three-column grid and the primary colour for the toolbar, built
     * against the host activity.
     */
    public void openLoaderPick() {
        new PickConfig
                .Builder(mActivity).pickMode(PickConfig.MODE_SINGLE_PICK)
                .spanCount(3)
                .toolbarColor(R.color
                        .colorPrimary)
                .build();
    }

    private PermissionListener permissionListener;

    public void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    public void setSelectImageListener(SelectImageListener listener) {
        selectImageListener = listener;
    }

    private SelectImageListener selectImageListener;

    public interface PermissionListener {
        void requestPermissions();
    }

    public interface SelectImageListener {
        void onCameraPath(String path);
    }

}
