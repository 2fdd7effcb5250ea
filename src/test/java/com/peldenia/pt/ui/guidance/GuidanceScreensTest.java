/*
 * Opens the guidance detail screens with a Message under the "DATA" extra, the same way the app
 * does. It checks what they show from the server's "pguidanceinfo" answer and the order id they
 * send. It also runs the photo gallery, the image pager and its save-on-long-press, and the
 * quick-inquiry guide dialog. Server answers are queued on StandIns.api before each screen is
 * built. Waits here are inline loops that idle the main looper and sleep 10 ms, up to 500 rounds,
 * before the assertions.
 */
package com.peldenia.pt.ui.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonParser;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.widget.guidance.dialog.QuickInquiryGuidanceDialog;

import dt.peldenia.com.basemodule.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * The guidance details of the other version, opened as the code opens them (the order's Message under
 * DATA), its photos opened in the gallery, and the image pager that the chat, case and follow-up screens open
 * and that saves a long-pressed photo; and the quick-inquiry guide over a button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuidanceScreensTest.App.class)
public class GuidanceScreensTest {

    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            Fresco.initialize(this);
        }

        @Override
        public void onTokenExpired(String msg) {
        }
    }

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void theDetailShowsTheGuidanceOfTheOrderAndOpensItsPhotos() throws Exception {
        // The answer carries the description text, a recording with length "8", and two photos;
        // the screen is expected to show each of these.
        StandIns.api.answer("pguidanceinfo", "{\"text\":\"头痛三天，夜里加重\",\"radio\":{\"radiolen\":\"8\",\"radiopath\":\"r1.amr\"},\"photo\":[\"p1.jpg\",\"p2.jpg\"]}");
        Message message = new Message();
        message.setRid("o-77");
        message.setServicedetailid("sd-5");
        message.setCatalogcode("teamservice");
        message.setPatientname("张三");
        message.setDate("2020-03-01");
        // The Message goes under GuidanceDetailActivity2.DATA, and its rid becomes the order id
        // the screen sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidanceDetailActivity2.class).putExtra(GuidanceDetailActivity2.DATA, message);
        final GuidanceDetailActivity2 detail = Robolectric.buildActivity(GuidanceDetailActivity2.class, intent).setup().get();

        final TextView text = (TextView) detail.findViewById(R.id.guide_text);
        // There is no assertion inside the loop. The assertEquals right after it reports a text
        // that never arrived.
        for (int i = 0; i < 500 && text.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("头痛三天，夜里加重", text.getText().toString());
        // The recording length "8" is expected to be shown as 8 followed by a double-quote mark.
        assertEquals("8\"", ((TextView) detail.findViewById(R.id.record_time_text)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.guide_voice_layout).getVisibility());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.patient_name)).getText().toString());
        // The answer carries no price, yet the price label is expected to read ￥10.
        assertEquals("￥10", ((TextView) detail.findViewById(R.id.doctor_price)).getText().toString());
        String sent = StandIns.api.last("pguidanceinfo").fields.get("RECDATA");
        // RECDATA is parsed as JSON, and its orderid must equal the Message's rid.
        assertEquals("o-77", new JsonParser().parse(sent).getAsJsonObject().get("orderid").getAsString());

        GridView grid = (GridView) detail.findViewById(R.id.guide_detail_image_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the second photo (position 1) must open the gallery at that position; the -1
        // default would show that the extra is missing.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra(GalleryActivity.CURRENT_POSITION_KEY, -1));

        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // The title counts from one: position 1 of 2 photos ends in "(2/2)".
        assertTrue(((TextView) photos.findViewById(R.id.action_bar_textView_title)).getText().toString().endsWith("(2/2)"));
    }

    @Test
    public void theImagePagerOpensOnTheTappedPictureAndCountsThePages() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Three images, starting at index 1, so the title reads "(2/3)" and the pager's current
        // item is 1.
        ImagePagerActivity.startActivity(caller, images, true, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

        assertEquals("图片详情(2/3)", ((TextView) pager.findViewById(R.id.image_pager_title)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
        pager.findViewById(R.id.image_pager_back).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aPhotoSavedFromThePagerIsReportedAsSaved() throws Exception {
        // A real 40 × 30 blue PNG is written into the cache directory so the pager loads an actual
        // image from a file URI.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap pixels = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        pixels.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        pixels.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ImagePagerActivity.startActivity(caller, new ArrayList<>(Arrays.asList(Uri.fromFile(photo).toString())));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup pages = (ViewGroup) pager.findViewById(R.id.view_pager);
        // Polls until the first page becomes long-clickable, since the long press is only
        // performed after that.
        for (int i = 0; i < 500 && !pages.getChildAt(0).isLongClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        pages.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("图片成功保存到相册了~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQuickInquiryGuideShowsForAButtonReachingPastTheWindowBottom() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View button = new View(activity);
        content.addView(button, new FrameLayout.LayoutParams(200, 100));
        // The button is 100 px tall and moved down to 40 px above the content's bottom edge, so it
        // reaches 60 px past the window bottom.
        button.setTranslationY(content.getHeight() - 40);
        // Idling runs the pending layout pass so the button's position is settled before the guide
        // measures it.
        shadowOf(Looper.getMainLooper()).idle();

        QuickInquiryGuidanceDialog guide = new QuickInquiryGuidanceDialog();
        guide.showQuickInquiryGuidance(activity, button);
        assertTrue(guide.isShowing());
    }

    @Test
    public void theWaitingGuidanceOrderShowsItsDescriptionAndPhotos() throws Exception {
        // The recording has an empty name and length, so the voice layout is expected to be gone.
        // The single photo is expected to give the image list one item.
        StandIns.api.answer("pguidanceinfo", "{\"text\":\"咳嗽一周\",\"radio\":{\"radioname\":\"\",\"radiolen\":\"\"},\"photo\":[\"p1.jpg\"]}");
        Message message = new Message();
        message.setRid("o-78");
        message.setServicedetailid("sd-6");
        message.setPatientname("李四");
        // Here the extra key is the literal "DATA", while the other detail screen uses its own
        // DATA constant.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidanceDetailActivity.class).putExtra("DATA", message);
        GuidanceDetailActivity detail = Robolectric.buildActivity(GuidanceDetailActivity.class, intent).setup().get();

        TextView description = (TextView) detail.findViewById(R.id.disease_des);
        for (int i = 0; i < 500 && !"咳嗽一周".contentEquals(description.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("咳嗽一周", description.getText().toString());
        // Before a doctor takes it, the order is expected to show the not-yet-accepted status
        // label.
        assertEquals("未接单", ((TextView) detail.findViewById(R.id.patient_status)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.guide_voice_layout).getVisibility());
        assertEquals(1, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.guide_detail_images)).getAdapter().getItemCount());
        assertEquals("o-78", new JsonParser().parse(StandIns.api.last("pguidanceinfo").fields.get("RECDATA")).getAsJsonObject().get("orderid").getAsString());
    }
}
