/*
 * Checks CacheUtils against real files. getAllCacheSize adds up the app cache directory and a
 * given folder and formats the sum in megabytes with two decimals. cleanApplicationData empties
 * both but keeps the folder itself and files outside them.
 */
package com.peldenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    /**
     * Writes a zero-filled file of the given size, creating its parent folders first.
     */
    private void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void settingsCountsAndClearsTheCachesAndTheGivenFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File sdFolder = new File(context.getFilesDir(), "sd");
        write(new File(context.getCacheDir(), "img/a.png"), 1024 * 1024);
        write(new File(sdFolder, "voice/b.amr"), 512 * 1024);
        File kept = new File(context.getFilesDir(), "kept.db");
        write(kept, 1024);

        // 1024 KB in the cache plus 512 KB in the folder give 1.5 MB, printed as "1.50MB"; kept.db
        // lies outside both and is not counted.
        assertEquals("1.50MB", CacheUtils.getAllCacheSize(context, sdFolder.getAbsolutePath()));

        CacheUtils.cleanApplicationData(context, sdFolder.getAbsolutePath());
        assertEquals("0.00MB", CacheUtils.getAllCacheSize(context, sdFolder.getAbsolutePath()));
        // The folder survives cleaning; only its contents are removed.
        assertTrue(sdFolder.isDirectory());
        assertTrue(kept.exists());
    }
}
