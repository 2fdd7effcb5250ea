/*
 * Checks that decoding a JPEG with SampleSize(2048) options and then Scale(1920, 1080) fits it
 * inside the box with its shape kept. Smaller pictures are expected at their own size. Each
 * picture is a plain JPEG written by ImageIO into a temporary folder.
 */
package com.peldenia.compress;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Bitmap decode(int width, int height) throws Exception {
        File file = folder.newFile(width + "x" + height + ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        String path = file.getAbsolutePath();
        // GuidanceDao: SampleSize(2048) then Scale(1920, 1080)
        return new Scale(1920, 1080).decode(path, new SampleSize(2048).getOptions(path));
    }

    @Test
    public void guidancePhotosAreScaledIntoTheBoxKeepingTheirShape() throws Exception {
        // For 2400x1800 the tighter ratio is 1080/1800 = 0.6, which gives 1440x1080. The portrait
        // case expects the same 0.6 with the box turned, giving 1080x1440.
        Bitmap landscape = decode(2400, 1800);
        assertEquals(1440, landscape.getWidth());
        assertEquals(1080, landscape.getHeight());

        Bitmap portrait = decode(1800, 2400);
        assertEquals(1080, portrait.getWidth());
        assertEquals(1440, portrait.getHeight());

        // 640x480 already fits inside the box and is expected unenlarged.
        Bitmap small = decode(640, 480);
        assertEquals(640, small.getWidth());
        assertEquals(480, small.getHeight());
    }
}
