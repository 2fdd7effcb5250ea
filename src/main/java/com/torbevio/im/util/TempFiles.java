package com.torbevio.im.util;

import android.content.Context;

import java.io.File;

/**
 * 临时文件
 */
public class TempFiles {

    /**
     * A file of that name in the app's cache folder; it is not created here.
     */
    public static File create(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
