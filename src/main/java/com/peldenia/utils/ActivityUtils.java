/*
 * Static helpers that start the system camera or a landscape video recorder for a result, play
 * bottom-slide transitions, and add or replace fragments. The photo helpers get a temp file from
 * StorageUtil and hand the camera a URI to write into. On Android N and above that is a content
 * URI from the FileProvider registered under the package name plus ".fileProvider"; below N it is
 * a file URI. They return the file's path so the caller can read the photo in onActivityResult,
 * matched by request code.
 */
package com.peldenia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;

import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.util.LogDebug;

import java.io.File;

public class ActivityUtils {

    /**
     * Request code used by the Fragment variant and the one-argument Activity variant, so
     * onActivityResult should compare against it.
     */
    public static final int REQUEST_TAKE_PHOTO = 3001;


    /**
     * 启动系统相机拍照
     * @param fragment
     * @return 拍照后的照片路径
     */
    public static String startTakePicActivity(Fragment fragment) {
        // The path is returned even when no camera app resolves and nothing is launched, so the
        // return value alone does not show whether the camera opened.
        File cameraFile = StorageUtil.getTempCameraPicFile(fragment.getActivity());
        LogDebug.d(cameraFile + " :cameraFile");
        Intent toCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (toCameraIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on, passing a raw file URI to another app is refused, so the file goes
                // through the FileProvider and the read/write grant flags let the camera write to
                // it.
                Uri uri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getPackageName()+".fileProvider", cameraFile);
                toCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                toCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // 直接使用Uri.fromFile()来获取相应File的Uri
                toCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            // Started from the fragment, so the result is delivered to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(toCameraIntent, REQUEST_TAKE_PHOTO);
        }
        return cameraFile == null ? null : cameraFile.getAbsolutePath();
    }

    /**
     * 启动系统相机拍照
     * @param activity
     * @return 拍照后的照片路径
     */
    public static String startTakePicActivity(Activity activity) {
        return startTakePicActivity(activity, REQUEST_TAKE_PHOTO);
    }

    /**
     * 启动系统相机拍照
     * @param activity
     * @param requestCode
     * @return 未经压缩的拍照后的照片路径
     */
    public static String startTakePicActivity(Activity activity, int requestCode) {
        File cameraFile = StorageUtil.getTempCameraPicFile(activity);
        LogDebug.d(cameraFile + " :cameraFile");
        Intent toCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (toCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", cameraFile);
                toCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                toCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // 直接使用Uri.fromFile()来获取相应File的Uri
                toCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            // The result returns to this activity under the caller's requestCode.
            activity.startActivityForResult(toCameraIntent, requestCode);
        }
        return cameraFile == null ? null : cameraFile.getAbsolutePath();
    }

    /**
     * 底部缓入
     * @param activity
     */
    public static void bottomEnter(Activity activity) {
        // Must be called right after startActivity or finish to take effect; the new screen slides
        // up from the bottom while the old one stays in place.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_stay);
    }

    /**
     * 底部缓出
     * @param activity
     */
    public static void bottomBack(Activity activity) {
        // Mirror of bottomEnter: the leaving screen slides down while the one beneath stays still.
        activity.overridePendingTransition(R.anim.push_stay, R.anim.push_bottom_out);
    }

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // Plain commit throws if the activity has already saved its state, unlike the replace
        // helper below.
        transaction.commit();
    }

    /**
     * The {@code fragment} replaces the content of the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void replaceFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                                 @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        // commitAllowingStateLoss lets the replace go through after state is saved, but the change
        // may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 拍摄视频  activity页面已经设置 横屏显示
     * @param context 上下文
     * @param maxDuration 视频最大拍摄时长， 单位秒
     * @param saveFileName 视频输出文件名称
     */
    public static void startVideoCaptureActivity(Activity context, int maxDuration, String saveFileName, int requestCode){
        // Defaults to 720p, high quality and a visible duration timer.
        startVideoCaptureActivity(context, PredefinedCaptureConfigurations.CaptureResolution.RES_720P,
                PredefinedCaptureConfigurations.CaptureQuality.HIGH, maxDuration, true, saveFileName, requestCode);
    }
    /**
     * 拍摄视频  activity页面已经设置 横屏显示
     * @param context 上下文
     * @param resolution 分辨率
     * @param quality 质量
     * @param maxDuration 最长时间 单位秒
     * @param limitVideoDuration 是否显示计时
     *
     */
    public static void startVideoCaptureActivity(Activity context,
                                                 PredefinedCaptureConfigurations.CaptureResolution resolution,
                                                 PredefinedCaptureConfigurations.CaptureQuality quality,
                                                 int maxDuration,
                                                 boolean limitVideoDuration,
                                                 String saveFileName,
                                                 int requestCode) {
        // Converts seconds to milliseconds and adds 999, e.g. maxDuration 10 gives 10999 ms, just
        // under 11 seconds.
        int maxDuationReal = maxDuration * 1000 + 999;
        CaptureConfiguration config = new CaptureConfiguration(resolution, quality, maxDuationReal, -1, limitVideoDuration);//in msec
        Intent intent = new Intent(context, VideoCaptureActivity.class);
        // The capture library reads its configuration and output file name from these string-keyed
        // extras; saveFileName is passed exactly as given.
        intent.putExtra("com.jmolsmobile.extracaptureconfiguration", config);
        intent.putExtra("com.jmolsmobile.extraoutputfilename", saveFileName);
        context.startActivityForResult(intent, requestCode);
    }


}
