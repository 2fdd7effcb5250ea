/*
 * Walks one family member's case card from list to detail, and then to a new record with an
 * uploaded picture. loggedIn puts a User into UserManager before each test. The test starts
 * CaseCardActivity with the member's rid p-1 and waits through MeSettingsTest.await for the list
 * request. It opens row 1 as CaseDetailActivity. It then opens MedicalRecordActivity from the
 * right title button, adds the JPEG made by picture through the popup menu and a picker result,
 * and saves. Finally it checks that medicalrecordadd carries the text, the rid and one photo.
 */
package com.peldenia.pt.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.login.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;
import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The case card: a member's records, a record's detail, and a new medical record with a picture that
 * goes through the upload stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseCardTest {

    @BeforeClass
    public static void servers() throws IOException {
        // Runs once for the class; answers are set per test.
        StandIns.start();
    }

    @Before
    public void loggedIn() {
        // A fresh User before each test gives the screens a current token, phone and user id.
        User user = new User();
        user.setToken("tk-1");
        user.setUid("13812345678");
        user.setUserid("u-1");
        UserManager.getInstance().setUser(user);
    }

    @Test
    public void theCardListsRecordsShowsOneAndANewRecordIsSavedWithItsPicture() throws Exception {
        // The one record, with question 头痛 and no photos, is what the list and the detail must
        // show.
        StandIns.api.answer("medicalrecordlist", "[{\"rid\":\"c-1\",\"hospital\":\"第一医院\",\"dept\":\"内科\",\"question\":\"头痛\",\"time\":\"2020-03-05\",\"photos\":[]}]");
        StandIns.api.answer("medicalrecordadd", "{}");
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaseCardActivity.class)
                .putExtra(Constants.USER_RID, "p-1").putExtra(Constants.USER_NAME, "王五");
        // p-1 under USER_RID identifies the member whose records are listed.
        CaseCardActivity card = Robolectric.buildActivity(CaseCardActivity.class, start).setup().get();
        // The list request is awaited and the main thread settled before the adapter is read.
        ApiServer.Req list = MeSettingsTest.await("medicalrecordlist");
        MeSettingsTest.settle();
        // The member's rid must appear in the request; the RECDATA string doubles as the failure
        // message.
        assertTrue(list.fields.get("RECDATA"), list.fields.get("RECDATA").contains("p-1"));

        // the record's detail (row 0 of the list is the pull header)
        PullListView rows = (PullListView) card.findViewById(R.id.patient_list);
        // Position 1 is the first record, because the pull header takes position 0.
        assertEquals("头痛", ((com.peldenia.pt.entities.user.CaseCardEntity.CaseCardRes) rows.getAdapter().getItem(1)).getQuestion());
        // performItemClick with a null view still reaches the item click listener, with no layout
        // needed.
        rows.performItemClick(null, 1, 1);
        Intent detail = shadowOf(card).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is built from the very intent the card started.
        CaseDetailActivity shown = Robolectric.buildActivity(CaseDetailActivity.class, detail).setup().get();
        assertEquals("头痛", ((TextView) shown.findViewById(R.id.case_detail_question)).getText().toString());
        assertEquals("第一医院", ((TextView) shown.findViewById(R.id.case_detail_hospital)).getText().toString());

        // a new record with a picture
        card.clickMyRightView();
        Intent add = shadowOf(card).getNextStartedActivity();
        assertEquals(MedicalRecordActivity.class.getName(), add.getComponent().getClassName());
        MedicalRecordActivity record = Robolectric.buildActivity(MedicalRecordActivity.class, add).setup().get();
        ((EditText) record.findViewById(R.id.case_detail_question)).setText("咳嗽三天");

        GridView grid = (GridView) record.findViewById(R.id.detail_image_grid);
        // The grid is measured 1000 px wide and laid out, so its tiles exist as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        // The add tile is the last adapter position; with no pictures yet it is position 0.
        int addTile = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(addTile), addTile, 0);
        // The add tile shows a popup menu. ShadowPopupMenu returns the latest one, and its
        // listener is called with the photo item directly.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_photo));
        // The photo item starts a picker for a result. The answer sends back the file's path in
        // extra_string_array_list.
        ShadowActivity.IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture().getAbsolutePath());
        shadowOf(record).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        // The picked path becomes the grid's single image.
        assertEquals(1, ((com.peldenia.pt.widgets.ImageGridViewMedicalRecord) record.findViewById(R.id.image_grid_view)).getImages().size());

        // Saving uploads the picture and sends medicalrecordadd.
        record.findViewById(R.id.case_detail_modify).performClick();
        ApiServer.Req sent = MeSettingsTest.await("medicalrecordadd");
        MeSettingsTest.settle();
        assertNotNull(sent);
        String data = sent.fields.get("RECDATA");
        assertTrue(data, data.contains("咳嗽三天"));
        assertTrue(data, data.contains("\"rid\":\"p-1\""));
        // The regex requires a photo array holding exactly one non-empty string.
        assertTrue(data, data.matches(".*\"photo\":\\[\"[^\"]+\"\\].*"));
        // After saving, the record screen starts CaseCardActivity.
        assertEquals(CaseCardActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    /** a small JPEG on the external storage, where the picker's pictures are */
    private static File picture() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "case.jpg");
        // mkdirs ensures the storage directory exists before the file is written.
        file.getParentFile().mkdirs();
        // A 40×40 bitmap filled with one colour and compressed as JPEG at quality 90 gives a real,
        // decodable picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
