/*
 * Robolectric tests that drive the patient screens against the StandIns API server. Each test
 * registers answers for the actions it expects and builds the activity. It then waits until the
 * server has the request or the screen has updated, and checks the posted RECDATA fields, the
 * shown text and the next started activity or result. waitFor polls a condition while idling the
 * main looper, so results posted from network threads are delivered. tapRow lays out a
 * RecyclerView at a fixed size and sends a down/up pair to click one row.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.ui.patient.PatientBasicInfoActivity;
import com.norrivia.http.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The patients of the consultation library, from the Me tab's patient list: the list, adding a
 * patient (an empty name is refused), the real-name check a patient's page opens, and a patient's
 * history with its basic information.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

    /**
     * Two patients as the server returns them for "pmypatients". The second has relation 5, which
     * the list must show as "儿子", and rid "12", which the modify screen must receive.
     */
    private static final String PATIENTS = "[{\"rid\":\"11\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"36\",\"birthday\":\"1988-02-01\",\"relation\":1,\"isself\":\"1\",\"authstatus\":\"0\"},"
            + "{\"rid\":\"12\",\"name\":\"李四\",\"sex\":\"女\",\"age\":\"8\",\"birthday\":\"2016-05-01\",\"relation\":5,\"authstatus\":\"1\"}]";

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Before
    public void reset() {
        // Resets the server shared by the class before each test, so last(...) refers to this
        // test's requests.
        StandIns.api.reset();
    }

    /**
     * Polls every 20ms for up to 10 seconds and fails with "timed out" after that. The condition
     * is checked before the first sleep, so one already true returns at once. Between polls it
     * idles the main looper, because work posted to the main thread runs only when the test does
     * so.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void tapRow(RecyclerView list, int row) {
        // Measures at exactly 480×800 px and lays out, so the RecyclerView creates and places its
        // children; without this, getChildAt finds no views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // row is an index among the laid-out children, which matches the adapter position only
        // while the list is scrolled to the top.
        View child = list.getChildAt(row);
        // Centre of the row: a 480px-wide child at top 100 with height 80 gives x 240 and y 140.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 10ms after the down at the same point counts as a tap, which triggers the row's
        // click listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String field(ApiServer.Req req, String name) {
        // RECDATA holds the request's JSON; a missing field returns null instead of throwing.
        JsonObject recdata = JsonParser.parseString(req.fields.get(Request.RECDATA)).getAsJsonObject();
        return recdata.has(name) ? recdata.get(name).getAsString() : null;
    }

    @Test
    public void patientListShowsThePatientsAndOpensOneToModify() throws Exception {
        StandIns.api.answer("pmypatients", PATIENTS);
        // VIEW_MODIFY is the mode in which tapping a patient opens PatientModifyActivity, as
        // asserted below.
        Intent intent = PatientListActivity.INTENT_PROVIDER.provideIntent(RuntimeEnvironment.getApplication(),
                PatientListActivity.Type.VIEW_MODIFY);
        final PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The list fills only after the server answers, so the count is polled rather than read
        // right after setup.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least 2 items: the two patients in PATIENTS.
                return rows.getAdapter().getItemCount() >= 2;
            }
        });
        // The action "pmypatients" is posted to /app/v1/puser.
        assertEquals("/app/v1/puser", StandIns.api.last("pmypatients").path);

        // Row 1 is the second patient, rid 12.
        tapRow(rows, 1);
        TextView name = (TextView) rows.getChildAt(1).findViewById(R.id.tv_patient_name);
        assertEquals("李四", name.getText().toString());
        assertEquals("儿子", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_patient_relative)).getText().toString());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PatientModifyActivity.class.getName(), next.getComponent().getClassName());
        // The started activity carries the tapped patient as the "patient" extra.
        assertEquals("12", ((Patient) next.getParcelableExtra("patient")).getRid());
    }

    @Test
    public void addingAPatientRefusesAnEmptyNameThenSendsTheForm() throws Exception {
        // Server answer for the add; its rid 13 must come back in the activity's result.
        StandIns.api.answer("pmypatientsadd", "{\"rid\":\"13\",\"name\":\"王五\"}");
        final PatientModifyActivity add = Robolectric.buildActivity(PatientModifyActivity.class).setup().get();

        // Saving with the name empty shows a toast and sends nothing.
        add.findViewById(com.norrivia.base.ui.R.id.bar_menu).performClick();
        assertEquals("未填写名字", ShadowToast.getTextOfLatestToast());
        // null means no "pmypatientsadd" request has reached the server.
        assertNull(StandIns.api.last("pmypatientsadd"));

        ((EditText) add.findViewById(R.id.edit_patient_name)).setText("王五");
        ((TextView) add.findViewById(R.id.text_patient_sex)).setText("男");
        ((TextView) add.findViewById(R.id.text_patient_birthday)).setText("1980-03-04");
        // Opens the relation picker; idling the looper lets the dialog show before it is fetched.
        add.findViewById(R.id.line_patient_relation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog relation = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Clicks list position 2, which the screen shows as "配偶" and sends as relation "4", so the
        // position and the sent code differ.
        relation.getListView().performItemClick(null, 2, 2);
        assertEquals("配偶", ((TextView) add.findViewById(R.id.text_patient_relation)).getText().toString());

        // Second save, now with the name filled in; the activity finishes only after the server
        // answers.
        add.findViewById(com.norrivia.base.ui.R.id.bar_menu).performClick();
        // Polling covers the network round trip before the activity finishes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        ApiServer.Req req = StandIns.api.last("pmypatientsadd");
        assertEquals("王五", field(req, "name"));
        // The relation is sent as the code chosen in the dialog.
        assertEquals("4", field(req, "relation"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result carries the patient from the server's answer, identified by the rid the
        // server assigned.
        assertEquals("13", ((Patient) shadowOf(add).getResultIntent().getParcelableExtra("patient")).getRid());
    }

    @Test
    public void modifyingAPatientOpensTheRealNameCheckAndSavesTheChange() throws Exception {
        StandIns.api.answer("pmypatientsmodify", "{\"rid\":\"11\",\"name\":\"张小三\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientModifyActivity.class);
        // The patient's authstatus 0 and rid 11 end up in the real-name check URI.
        intent.putExtra("patient", fromJson("{\"rid\":\"11\",\"name\":\"张三\",\"sex\":\"男\",\"birthday\":\"1988-02-01\",\"relation\":1,\"authstatus\":\"0\"}"));
        final PatientModifyActivity modify = Robolectric.buildActivity(PatientModifyActivity.class, intent).setup().get();
        // The screen fills its fields from the patient extra.
        assertEquals("张三", ((EditText) modify.findViewById(R.id.edit_patient_name)).getText().toString());

        // "Next" does not save; it starts a VIEW intent for the realnameauth URI with the
        // patient's rid and authstatus.
        modify.findViewById(R.id.button_patient_next).performClick();
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("norrivia://realnameauth?patientid=11&authstatus=0", next.getDataString());

        ((EditText) modify.findViewById(R.id.edit_patient_name)).setText("张小三");
        // Saving an existing patient posts "pmypatientsmodify" with its rid, not "pmypatientsadd".
        modify.findViewById(com.norrivia.base.ui.R.id.bar_menu).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        ApiServer.Req req = StandIns.api.last("pmypatientsmodify");
        assertEquals("11", field(req, "rid"));
        assertEquals("张小三", field(req, "name"));
    }

    @Test
    public void aPatientsHistoryListsTheRecordsAndOpensTheBasicInformation() throws Exception {
        // Patient details; the integrity value is shown on the next button.
        StandIns.api.answer("getpatientbyid", "{\"rid\":\"11\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"36\",\"integrity\":\"80%\"}");
        // One record, whose hospital is checked in the laid-out list below.
        StandIns.api.answer("medicalrecordlist", "[{\"id\":\"7\",\"date\":\"2024-03-01\",\"hospital\":\"市一医院\",\"department\":\"心内科\",\"content\":\"胸闷\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientHistoryActivity.class)
                .putExtra("patient", fromJson("{\"rid\":\"11\",\"name\":\"张三\"}"));
        final PatientHistoryActivity history = Robolectric.buildActivity(PatientHistoryActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) history.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits both for the record request to reach the server and for the adapter to
                // hold at least two items.
                return StandIns.api.last("medicalrecordlist") != null && rows.getAdapter().getItemCount() >= 2;
            }
        });
        // The records are requested by the patient's rid.
        assertEquals("11", field(StandIns.api.last("medicalrecordlist"), "rid"));
        // A taller 1600px layout, so the items are laid out and their views can be found by id.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        // The two trailing spaces are part of the text the screen sets.
        assertEquals("完成度80%  ", ((TextView) history.findViewById(R.id.button_next)).getText().toString());
        assertEquals("市一医院", ((TextView) history.findViewById(R.id.text_history_hospital)).getText().toString());

        // Tapping the health item opens PatientBasicInfoActivity with the patient as an extra.
        history.findViewById(R.id.patient_health_item).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(PatientBasicInfoActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("patient"));
    }

    /**
     * Builds a Patient from JSON with Gson's default mapping.
     */
    private static Patient fromJson(String json) {
        return new com.google.gson.Gson().fromJson(json, Patient.class);
    }
}
