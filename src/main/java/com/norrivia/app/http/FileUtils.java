/*
 * Ensures a directory exists, returning true if it is already a directory or could be created with
 * its parents, and false for null or when creation fails.
 */
package com.norrivia.app.http;

import java.io.File;

/**
 * 下载、上传用到的文件操作
 */
public class FileUtils {

    /**
     * 创建目录(含上级目录), 已存在时不做处理
     */
    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
