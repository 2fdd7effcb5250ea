/*
 * Writes a Bitmap as a JPEG into an images folder under the app's internal files directory and
 * returns the path it used.
 */
package com.peldenia.pt.new_virus.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtilsMy {

    public static String saveBitmap(String picName, Bitmap bitmap, Context context) {
        Log.e("Save Bitmap", "Ready to save picture");
        String savePath = "";
        String path = context.getFilesDir() + "/" + "images" + "/";
        Log.e("Save Bitmap", "Save Path=" + path);
        // Until the write succeeds, the return value is the folder path, so the caller gets the
        // folder rather than a file when the folder cannot be made or the write fails.
        savePath = path;
        // 判断路径是否存在，不存在则创建
        if (!FileUtils.fileIsExist(path)){
            Log.e("Save Bitmap", "TargetPath isn't exist");
        } else {
            // 生成图片
            File saveFile = new File(path, picName);
            try {
                FileOutputStream saveImgOut = new FileOutputStream(saveFile);
                // JPEG at quality 80; an existing file with the same picName is overwritten,
                // because FileOutputStream truncates it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut);
                saveImgOut.flush();
                saveImgOut.close();
                Log.e("Save Bitmap", "The picture is save to your phone!" + saveFile.getPath());
                savePath = saveFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savePath;
    }
}
