package dt.peldenia.com.basemodule.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 以文件形式缓存字符串（应用私有目录下，一个 key 一个文件）
 */
public class FileCacheUtils {

	private static File getFile(Context context, String key) {
		// The key is used directly as a file name under getFilesDir, so it must not contain path
		// separators.
		return new File(context.getFilesDir(), key);
	}

	public static boolean save(Context context, String key, String value) {
		OutputStream out = null;
		try {
			// FileOutputStream truncates the file, so each save replaces the earlier value for the
			// key.
			out = new FileOutputStream(getFile(context, key));
			// A null value throws NullPointerException, which this catch does not handle.
			out.write(value.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			LogDebug.e(e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 没有缓存时返回 null
	 */
	public static String get(Context context, String key) {
		File file = getFile(context, key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so the loop runs until the buffer is
			// full or the stream ends.
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// Only the bytes actually read are decoded, so a file that shrank after length() gives
			// a shorter string.
			return new String(buffer, 0, read, "UTF-8");
		} catch (IOException e) {
			LogDebug.e(e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
