/*
 * Returns the app folder on external storage, named by Constants.PARAM_APP_CATALOG, and creates it
 * on demand. A null result means storage is not mounted, and callers must check for it before
 * building paths.
 */
package com.peldenia.pt.utils;

import android.os.Environment;

import com.peldenia.pt.commons.Constants;

import java.io.File;

/**
 * 应用在SD卡上的目录
 */
public class CheckFolderUtil {

    /**
     * 应用在SD卡上的根目录(不存在则创建)，SD卡不可用时返回null
     */
    public static String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.PARAM_APP_CATALOG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
