package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandIns;

/**
 * Quick inquiry of a logged-in patient: the own patient is filled in, an empty description is refused, a described
 * illness with two pictures from the picker uploads them, orders the guidance service and goes to the cashier.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickInquiryJobTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Test
    public void aDescribedIllnessIsOrderedAndGoesToTheCashier() throws Exception {
        ChatLogin.patient("u-3", "李四");
        StandIns.api.answer("servicedescriptionv2", "{\"rid\":\"4\",\"price\":\"9.9\",\"name\":\"快速问诊\"}");
        // The single patient is marked isself, so the page fills it in without the user picking.
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\","
                + "\"birthday\":\"1996-01-01\",\"isself\":\"1\",\"relation\":1}]");
        StandIns.api.answer("orderguidancegeneration", "{\"rid\":\"o-4\"}");
        final QuickInquiryActivity page = Robolectric.buildActivity(QuickInquiryActivity.class,
                QuickInquiryActivity.startQuickInquiry(RuntimeEnvironment.getApplication())).setup().get();
        // Waits until the own patient's name leads the patient label, showing the patient answer
        // was applied.
        ChatLogin.waitFor(() -> page.findViewById(R.id.tv_quick_patient_name) != null
                && ((TextView) page.findViewById(R.id.tv_quick_patient_name)).getText().toString().startsWith("张三"));

        // An empty description is refused with a toast before any order request is sent.
        page.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入相关病情描述（文字和图片）", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.api.last("orderguidancegeneration"));

        ((EditText) page.findViewById(R.id.et_illness_desc).findViewById(R.id.etContent)).setText("头痛三天");
        // the add-picture tile and the patient chooser show; the tile opens the picker, whose pictures come back
        View add = ((RecyclerView) page.findViewById(R.id.rv_illness_pic)).getChildAt(0).findViewById(R.id.iv_add_photo);
        // Both the add-picture tile and the patient chooser must have a laid-out height, so they
        // are visible to the user.
        assertTrue(add.getHeight() > 0 && page.findViewById(R.id.ll_select_patient).getHeight() > 0);
        add.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The picker result is delivered directly: RESULT_OK with the two file paths in a string
        // list under extra_string_array_list.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_string_array_list", new ArrayList<>(Arrays.asList(picture("a"), picture("b")))));
        // Clears the picker intent so the wait below ends only when the cashier is started.
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.btn_commit).performClick();
        ChatLogin.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent cashier = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("o-4", cashier.getStringExtra("rid"));
        // orderType guidance tells the cashier which kind of order it pays.
        assertEquals("guidance", cashier.getStringExtra("orderType"));
        String sent = StandIns.api.last("orderguidancegeneration").fields.get("RECDATA");
        // The order carries the description, the patient p-2 and the logged-in user u-3.
        assertTrue(sent, sent.contains("头痛三天") && sent.contains("p-2") && sent.contains("u-3"));
        // the two pictures were uploaded and the order names them as the upload stored them
        assertTrue(sent, sent.matches(".*\"photo\":\\[\"u\\d+\\.jpg\",\"u\\d+\\.jpg\"\\].*"));
    }

    /**
     * Writes a 40x40 bitmap as a JPEG at quality 90 into the app cache dir under the given name
     * and returns its path for the picker result; try-with-resources closes the stream even if
     * compress throws.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
