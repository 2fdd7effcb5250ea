package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片保存到系统相册
 */
public class BitmapHelper {

	public static boolean saveImageToGallery(Context context, File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// decodeFile gives null for a file it cannot decode, and the overload below turns that
		// into false.
		return saveImageToGallery(context, BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		// The current time in milliseconds serves as both title and description.
		String title = String.valueOf(System.currentTimeMillis());
		try {
			// insertImage returns null when the insert fails, so null becomes false.
			return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title) != null;
		} catch (Exception e) {
			LogDebug.e(e.getMessage());
			return false;
		}
	}
}
