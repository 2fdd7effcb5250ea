/*
 * Shrinks and re-encodes images for display, upload and storage. Decoding takes two passes: the
 * bounds are read first, calculateInSampleSize turns them into a subsampling factor against the
 * 480 by 800 target, and getSmallBitmap then decodes at that factor. bitmapToByteArray re-encodes
 * that decoded result as JPEG bytes. Other methods write bitmaps or byte arrays to files, notify
 * the media scanner, and delete images through MediaStore or recursively from disk. Every method
 * is static and the class holds no mutable state.
 */
package com.peldenia.pt.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.torbevio.im.utils.BitmapUtils;
import com.peldenia.utils.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {

    private static final String TAG = "ImageCompressUtil";

    /**
     * 长宽压缩尺寸常量
     */
    private final static int width = 480;
    /**
     * Together with width, these are the target bounds that getSmallBitmap passes to
     * calculateInSampleSize; getCompressImageFile passes its own 720 and 1280 instead.
     */
    private final static int height = 800;

    /**
     * 获取bitmap的压缩比例
     *
     * @param options
     * @param reqHeight
     * @param reqWidth
     *
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int inHeight = options.outHeight;
        final int inWidth = options.outWidth;
        LogUtil.d(TAG, "height=" + inHeight + ",width=" + inWidth);
        // Starts at 1, so an image already within both bounds is decoded at full size.
        int inSampleSize = 1;

        if (inHeight > reqHeight || inWidth > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) inHeight / (float) reqHeight);
            // Each ratio is rounded to the nearest whole number, not rounded up. Example: a 3000
            // by 4000 image against 480 by 800 gives widthRatio round(6.25)=6 and heightRatio
            // round(5.0)=5, so inSampleSize is 5 and the decoded image is about 600 by 800.
            final int widthRatio = Math.round((float) inWidth / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            LogUtil.d(TAG, "heightRatio=" + heightRatio + ",widthRatio=" + widthRatio + ",inSampleSize=" + inSampleSize);
        }
        // When only one side exceeds its bound, the other ratio can round to 0, e.g. a width of
        // 100 against 480 gives round(0.21)=0, and that 0 is returned; BitmapFactory treats an
        // inSampleSize below 1 as 1.
        return inSampleSize;
    }

    /**
     * 压缩好的bitmap
     *
     * @param filePath
     *
     * @return 生成的压缩比例很小的bitmap
     */
    public static Bitmap getSmallBitmap(String filePath) {
        // The same Options object is used for both passes, so the bounds read in the first pass
        // feed the sample size for the second.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight; its null return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // Must be cleared before the second decode, otherwise it would again return only bounds
        // and no bitmap.
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which bitmapToByteArray checks for.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 小图bitmap 转 File
     *
     * @param srcPath 路径加文件名
     * @param targetPath
     *
     * @return
     *
     * @throws IOException
     */
    public static File getCompressImageFile(String srcPath, String targetPath) throws IOException {
        // The bitmap comes from BitmapUtils with the options it builds for this path and the
        // bounds 720 and 1280; a null result becomes an IOException, so a failed decode is
        // reported before any target file is created.
        Bitmap newBitmap = BitmapUtils.getBitmapByPath(srcPath, BitmapUtils.getOptions(srcPath), 720, 1280);
        if (newBitmap == null) {
            throw new IOException("Cannot decode image: " + srcPath);
        }
        File f = new File(targetPath);
        // The return value is ignored: if the file already exists, the FileOutputStream below
        // truncates and overwrites it.
        f.createNewFile();
        //将bitmap写入文件中
        FileOutputStream fOut = new FileOutputStream(f);
        // JPEG at quality 80; the format keeps no transparency.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
        fOut.flush();
        fOut.close();
        if (newBitmap != null) {
            // Frees the pixel memory once the JPEG is written; the bitmap must not be used after
            // this.
            newBitmap.recycle();
        }
        // Runs only after the output stream is closed, so the target file is complete when it is
        // handed over together with the source path.
        BitmapUtils.setExif(srcPath, targetPath);
        LogUtil.d(srcPath + ">>" + targetPath);
        return f;
    }

    /**
     * 获取小图bitmap转byte
     *
     * @param taggetPath 路径加文件名
     * @return 缩放后 bitmap 转 byte
     */
    public static byte[] bitmapToByteArray(String taggetPath) {
        Log.i(TAG, "file path is :" + taggetPath);
        // 取出缩放后的bitmap对象
        Bitmap bm = getSmallBitmap(taggetPath);
        // 判断bitmap对象是否存在
        if (bm == null) {
            // A file that cannot be decoded yields null rather than an empty array, so callers
            // must check for null.
            return null;
        }
        // 新建一个字节数组输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 将bitmap对象转换为byte并存放在字节数组输出流中
        bm.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        // 将字节数组定义为存放字节数组输出流转换的字节数组
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Quality 40 is applied to the already subsampled bitmap, so both the pixel count and the
        // encoding quality are reduced.
        return byteArray;
    }

    /**
     * 生成图片文件
     *
     * @param bfile    图片字节数组
     * @param filePath 文件存放路径
     * @param fileName 文件名称
     */
    public static void getFile(byte[] bfile, String filePath, String fileName) {

        // The streams are declared outside the try block so the finally block can close whichever
        // ones were opened.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            // mkdirs creates every missing parent directory; its boolean result is ignored, so a
            // failure only shows up as an exception when the file is opened.
            if (!dir.exists()) {
                // 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath, fileName);
            // An existing file with this name is truncated and overwritten.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            // Every failure, including a null bfile, is only logged here; the method returns
            // normally, so a caller cannot tell whether the file was written.
            Log.e(TAG, "-------->file is not found...");

        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes its buffer and also closes fos, so the
                    // later fos.close() finds that stream already closed.
                    bos.close();
                } catch (IOException e) {
                    Log.e(TAG, "-------->bos close exception...");
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "-------->fos close exception...");

                }
            }
        }
    }

    /**
     * 将拍照的图片存入本地
     *
     * @param bm
     * @param fileName
     */
    public static void saveFile(Bitmap bm, String fileName, Context context) {
        // A null bitmap does nothing; otherwise the JPEG goes to the file StorageUtil returns for
        // this name, and the media scanner is asked to index it.
        if (bm != null) {
            try {
                File myCaptureFile = StorageUtil.getTempCameraPicFile(context, fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                //下面通知图相中的相册刷新
                Uri uri = Uri.fromFile(myCaptureFile);
                // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to add
                // this file so gallery apps can show it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(intent);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                // Only IOException is caught and logged; the method returns no result to the
                // caller.
                Log.e(TAG, "-------->file is not found...");
            }
        }

    }

    // 压缩的大图
    public static void savaCompressImage(Bitmap bm, String fileName, Context context) {
        // Same body as saveFile: the same temp camera file, a quality 80 JPEG and the same scan
        // broadcast.
        if (bm != null) {
            try {
                File myCaptureFile = StorageUtil.getTempCameraPicFile(context, fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                // 下面通知图相中的相册刷新
                Uri uri = Uri.fromFile(myCaptureFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(intent);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                Log.e(TAG, "-------->file is not found...");
            }
        }

    }

    /**
     * 从媒体库删除图片，媒体库中不存在时直接删除文件
     *
     * @param fileName
     */
    public static void deleteFileByName(Context context, String fileName) {
        ContentResolver resolver = context.getContentResolver();
        // Looks up image rows whose DATA column equals the absolute path of the temp camera file
        // for this name, fetching only the _ID column.
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?", new String[] { StorageUtil
                        .getTempCameraPicFile(context, fileName).getAbsolutePath() }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row is deleted; its id is appended to the external images
            // URI to address that single row.
            long id = cursor.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            context.getContentResolver().delete(deleteUri, null, null);
        } else { // 删除文件
            // With a null cursor or no matching row, the file is deleted from disk directly, and
            // the result of delete is ignored.
            File file = StorageUtil.getTempCameraPicFile(context, fileName);
            file.delete();
        }
    }

    /**
     * 删除文件或目录（递归删除目录内容）
     */
    public static void delete(File file) {
        try {
            // A path that does not exist is neither a file nor a directory, so nothing happens for
            // it.
            if (file.isFile()) {
                boolean result = file.delete();
                Log.i("result:", "" + result);
            } else if (file.isDirectory()) {
                // listFiles returns null if the directory cannot be read; that case is handled
                // like an empty directory, and only a delete of the directory itself is tried.
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    Log.i("length:", "" + files.length);
                    for (int i = 0; i < files.length; i++) {
                        // Children are removed depth-first before the directory itself, because
                        // File.delete fails on a directory that still has entries.
                        delete(files[i]);
                    }
                    boolean result_detail = file.delete();
                    Log.i("result_detail:", "" + result_detail);
                }

            }

        } catch (Exception e) {
            // Exceptions, such as one from a null file argument, are logged and swallowed; failed
            // deletes are only logged as false.
            Log.e(TAG, "-------->file exception...");
        }
    }


}
