package com.peldenia.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用私有缓存 temp 目录下的临时文件
 */
public class TempFileHelper {

    public static File createTempFile(Context context, String fileName) {
        return new File(StorageUtil.getTempCache(context), fileName);
    }
}
