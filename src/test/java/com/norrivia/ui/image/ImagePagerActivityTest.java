/*
 * Runs the picture viewer round trip. ImageShow from ImagePagerActivity.newInstance starts the
 * viewer for a result with two paths, and the test builds that intent into the real activity. It
 * deletes the shown picture through the confirm dialog and closes the viewer. The viewer's result
 * is then fed back into show.onActivityResult, so the registered listener receives the paths that
 * remain.
 */
package com.norrivia.ui.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dt.peldenia.com.basemodule.R;

/**
 * The picture viewer: a picture deleted there is gone from the list the caller gets back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImagePagerActivityTest.App.class)
public class ImagePagerActivityTest {

    /** the app's screens run under a basemodule BaseApplication */
    public static class App extends dt.peldenia.com.basemodule.base.BaseApplication {
        @Override
        public void onTokenExpired(String msg) {
        }
    }

    @Test
    public void deletedPictureIsLeftOutOfTheResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(host));
        final List<String> left = new ArrayList<>();
        ImageShow show = ImagePagerActivity.newInstance();
        show.registerListener(new ImageShow.Listener() {
            @Override
            public void onRes(ArrayList<String> urls, int netWorkCount) {
                // Collects the returned paths for the final assertion.
                left.addAll(urls);
            }

            @Override
            public void onCancel() {
            }
        });
        show.showImages(host, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), 0, 0);
        // Taking the intent with its request code matters because the same code must be handed
        // back to onActivityResult below.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, started.intent);
        // The AppCompat theme is set on the activity before setup creates it, since AppCompat
        // views need an AppCompat theme at inflation.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ImagePagerActivity viewer = controller.setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.textView_title);
        // The title shows position over count, so "1/2" means the first of two pictures.
        assertEquals("1/2", title.getText().toString());

        viewer.findViewById(R.id.image_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", title.getText().toString());
        // The left button is expected to close the viewer and set its result, which the shadow
        // then exposes.
        viewer.findViewById(R.id.image_left).performClick();

        Intent result = shadowOf(viewer).getResultIntent();
        // Passing back the original request code with the viewer's result code and intent is what
        // reaches the listener's onRes.
        show.onActivityResult(started.requestCode, shadowOf(viewer).getResultCode(), result);
        assertEquals(Arrays.asList("/sdcard/b.jpg"), left);
    }
}
