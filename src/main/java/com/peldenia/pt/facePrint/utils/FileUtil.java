/*
 * Returns one fixed pic.jpg file in the app's private files directory, so every camera capture
 * uses the same path.
 */
package com.peldenia.pt.facePrint.utils;

import android.content.Context;

import java.io.File;

/**
 * 拍照识别用的图片文件
 */
public class FileUtil {

    /**
     * 相机拍摄结果保存的位置(应用私有目录下的pic.jpg)
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
