/*
 * Returns the root storage path as given by CheckFolderUtil.getSDPath.
 */
package com.peldenia.pt.utils;

/**
 * 存储目录
 */
public class StorageUtils {

    /**
     * 应用在SD卡上的根目录
     */
    public static String getRootPath() {
        return CheckFolderUtil.getSDPath();
    }
}
