/*
 * Makes sure a folder exists, creating it and any missing parents with mkdirs, and returns false
 * only when creation fails.
 */
package com.peldenia.pt.new_virus.utils.bitmap;

import java.io.File;

class FileUtils {

    static boolean fileIsExist(String path){
        File fileDir = new File(path);
        //判断要保存图片的文件夹是否存在，若不存在，则创建
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return false;
            }
        }
        return true;
    }
}
