package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrivia.android.consultation.pt.ui.patient.PatientJobsTest;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldenia.pt.R;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.pages.im.ChatLogin;
import com.peldenia.pt.ui.phone.ReservePhoneEditActivity;
import com.peldenia.pt.ui.phone.ReservePhoneOrderEnableActivity;
import com.peldenia.pt.ui.phone.RlphoneOrderEnableActivity;
import com.peldenia.pt.ui.healthy_file.BaseHealthInfoActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * A logged-in patient (saved user and IM log-in, as the app does) on a doctor's page: the service card leads through
 * the order dialog to the cashier, a free service opens the chat of its new consultation, the doctor and a team are
 * followed and unfollowed, and an instant and a reserved phone order reach the cashier.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoggedInDoctorJobsTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        ChatLogin.waitFor(done);
    }

    /** Taps a control as a user can: shown in the laid-out window, with a size. */
    public static void tap(View view) {
        // Idles the main looper first so pending layout and posted work have run before visibility
        // and size are judged.
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        // Fails the test when the view is hidden, clipped out of the window or of zero size, so a
        // click on a control the user could not reach does not pass.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        view.performClick();
    }

    /**
     * Registers a clinic answer for doctor d-1 with the given follow flag and services JSON,
     * builds the page and waits until the doctor's name is shown. The relation id a-1 and patient
     * count are fixed, and every caller passes "0" so the page starts unfollowed.
     */
    private static ClinicActivity doctorPage(String isattention, String services) throws Exception {
        StandIns.api.answer("doctorMicroClinic", "{\"name\":\"王医生\",\"title\":\"主任医师\",\"hospital\":\"第一医院\","
                + "\"dept\":\"心内科\",\"clinicstatus\":\"1\",\"isattention\":\"" + isattention + "\",\"relaid\":\"a-1\","
                + "\"patientnum\":\"12\",\"services\":" + services + "}");
        final ClinicActivity page = Robolectric.buildActivity(ClinicActivity.class,
                ClinicActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d-1")).setup().get();
        // The name filling in shows the clinic answer has been applied, so the service card and
        // follow icon are ready when this returns.
        until(() -> ((android.widget.TextView) page.findViewById(R.id.clinic_name)).getText().length() > 0);
        return page;
    }

    @Test
    public void theServiceCardLeadsThroughTheOrderDialogToTheCashier() throws Exception {
        // Logs in patient u-1; that id comes back as agentid in the order request checked at the
        // end.
        ChatLogin.patient("u-1", "李四");
        final ClinicActivity page = doctorPage("0", "[{\"rid\":\"s-1\",\"code\":\"specialty\",\"status\":\"1\","
                + "\"name\":\"图文咨询\",\"pricedesc\":\"30元/次\",\"doctorid\":\"d-1\"}]");
        // These answers are registered before the card is clicked because the click leads through
        // the service description, the order check, the patient list and order generation.
        StandIns.api.answer("servicedescriptionv2", "{\"rid\":\"s-1\",\"price\":\"30\",\"isbuy\":\"0\",\"code\":\"specialty\","
                + "\"doctorname\":\"王医生\",\"doctoruserid\":\"du-1\",\"doctorid\":\"d-1\",\"promisedesc\":\"24小时内回复\"}");
        StandIns.api.answer("whetherorderservicev2", "{\"status\":\"0\"}");
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\","
                + "\"birthday\":\"1996-01-01\",\"isself\":\"1\"}]");
        StandIns.api.answer("orderspecialtygenerationv2", "{\"rid\":\"o-9\",\"servicedetailid\":[\"sd-9\"]}");

        // The button shows the service name followed by its price description in full-width
        // parentheses, built from the services entry.
        assertEquals("图文咨询（30元/次）", ((android.widget.Button) page.findViewById(R.id.btn_service_commit)).getText().toString());
        page.findViewById(R.id.btn_service_commit).performClick();
        // peek leaves the intent in place for getNextStartedActivity below, which consumes it.
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderEnableDialogActivity.class.getName(), order.getComponent().getClassName());

        // Robolectric does not launch started activities, so the dialog is built from the captured
        // intent.
        final OrderEnableDialogActivity dialog = Robolectric.buildActivity(OrderEnableDialogActivity.class, order).setup().get();
        final RecyclerView patients = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // Rows appear only after the patient list answer arrives and a layout pass runs, so
        // measure and layout happen inside the poll.
        until(() -> {
            patients.measure(0, 0);
            patients.layout(0, 0, 1000, 2000);
            return patients.getChildCount() > 0;
        });
        assertEquals("24小时内回复", ((android.widget.TextView) dialog.findViewById(R.id.tv_promise_desc)).getText().toString());
        // the add control opens the patient form
        assertEquals("添加就诊人", ((TextView) dialog.findViewById(R.id.btn_add)).getText().toString());
        // The add control starts the health-info form; getNextStartedActivity consumes that intent
        // so the wait below sees only the cashier.
        tap(dialog.findViewById(R.id.btn_add));
        assertEquals(BaseHealthInfoActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // Clicking the only row selects patient p-2, which sends orderspecialtygenerationv2.
        patients.getChildAt(0).performClick();
        until(() -> shadowOf(dialog).peekNextStartedActivity() != null);

        Intent cashier = shadowOf(dialog).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier gets the order rid returned by the generation answer, o-9.
        assertEquals("o-9", cashier.getStringExtra("rid"));
        String sent = StandIns.api.last("orderspecialtygenerationv2").fields.get("RECDATA");
        // The order carries the chosen patient p-2 and, as agent, the logged-in user u-1.
        assertTrue(sent, sent.contains("\"patientid\":\"p-2\"") && sent.contains("\"agentid\":\"u-1\""));
        // The dialog finishes itself once it hands over to the cashier.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aFreeServiceOpensTheChatOfItsNewConsultation() throws Exception {
        ChatLogin.patient("u-1", "李四");
        final ClinicActivity page = doctorPage("0", "[{\"rid\":\"s-3\",\"code\":\"freeservice\",\"isclinic\":\"0\","
                + "\"status\":\"1\",\"name\":\"免费义诊\",\"pricedesc\":\"免费\",\"doctorid\":\"d-1\"}]");
        StandIns.api.answer("servicedescriptionv2", "{\"rid\":\"s-3\",\"price\":\"0\",\"code\":\"freeservice\",\"doctoruserid\":\"du-1\"}");
        // Here the order check answers status 1 with rid o-3; getorderinfo then supplies the
        // service detail id that the chat session is built from.
        StandIns.api.answer("whetherorderservicev2", "{\"status\":\"1\",\"rid\":\"o-3\"}");
        StandIns.api.answer("getorderinfo", "{\"rid\":\"o-3\",\"orderno\":\"n-3\",\"isfree\":\"1\",\"servicedetailid\":[\"sd-31\"]}");
        StandIns.api.answer("paycallback", "{}");
        StandIns.api.answer("batchgetservicestatus", "[{\"doctoruserid\":\"du-1\",\"name\":\"王医生\",\"servicestatus\":\"1\"}]");

        // A free service skips the order dialog and cashier; the click ends in starting the chat.
        tap(page.findViewById(R.id.btn_service_commit));
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed to the doctor's user id from the service description, du-1.
        assertEquals("du-1", chat.getStringExtra(ChatActivity.ARG_TO_ID));
        // The session id joins the doctor user id and the first servicedetailid from getorderinfo
        // with an ampersand: du-1 and sd-31 give du-1&sd-31.
        assertEquals("du-1&sd-31", chat.getStringExtra(ChatActivity.ARG_SESSION_ID));
    }

    @Test
    public void theDoctorIsFollowedAndUnfollowed() throws Exception {
        ChatLogin.patient("u-1", "李四");
        final ClinicActivity page = doctorPage("0", "[]");
        // The follow answer returns attentid a-7, which the unfollow must send back.
        StandIns.api.answer("attentiondoctoraddv1", "{\"attentid\":\"a-7\"}");
        StandIns.api.answer("attentiondoctordeletev2", "{}");

        // image_right is the follow control; on an unfollowed page the click sends the follow
        // request at once.
        page.findViewById(R.id.image_right).performClick();
        until(() -> StandIns.api.last("attentiondoctoraddv1") != null);
        assertTrue(StandIns.api.last("attentiondoctoraddv1").fields.get("RECDATA").contains("d-1"));
        // followIcon compares the drawable's resource id, so the wait ends when the page swaps to
        // the followed icon.
        until(() -> followIcon(page) == R.drawable.ic_clinic_follow);
        assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());

        // On a followed page the click asks for confirmation in a prompt dialog fragment; idling
        // lets that fragment transaction commit before it is looked up by tag.
        page.findViewById(R.id.image_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View prompt = page.getSupportFragmentManager().findFragmentByTag("tag_prompt_dialog").getView()
                .findViewById(R.id.prompt_dialog_positive_button);
        // Confirming sends attentiondoctordeletev2; the icon going back to the unfollowed drawable
        // shows its answer was applied.
        prompt.performClick();
        until(() -> followIcon(page) == R.drawable.ic_clinic_follow_no);
        // the relation id the follow returned is what the unfollow sends
        assertTrue(StandIns.api.last("attentiondoctordeletev2").fields.get("RECDATA").contains("a-7"));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstantPhoneOrderFromTheServiceCardGoesToTheCashier() throws Exception {
        ChatLogin.patient("u-1", "李四");
        // The oncall code routes the card to the instant phone order form.
        final ClinicActivity page = doctorPage("0", "[{\"rid\":\"s-3\",\"code\":\"oncall\",\"status\":\"1\","
                + "\"name\":\"电话咨询\",\"doctorid\":\"d-1\"}]");
        StandIns.api.answer("servicedescriptionv2", "{\"rid\":\"s-3\",\"price\":\"10\",\"doctorname\":\"王医生\",\"doctorid\":\"d-1\"}");
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\","
                + "\"birthday\":\"1996-01-01\",\"isself\":\"1\"}]");
        StandIns.api.answer("generateoncallorder", "{\"rid\":\"o-5\"}");

        page.findViewById(R.id.btn_service_commit).performClick();
        // Not waited for: the assertion right after the click shows the form starts without a
        // server round trip.
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(RlphoneOrderEnableActivity.class.getName(), order.getComponent().getClassName());
        final RlphoneOrderEnableActivity form = Robolectric.buildActivity(RlphoneOrderEnableActivity.class, order).setup().get();
        // The form waits for two answers, the patient list for the name and the service
        // description for the doctor.
        until(() -> ((TextView) form.findViewById(R.id.patient_name)).getText().length() > 0
                && ((TextView) form.findViewById(R.id.doctor_name)).getText().length() > 0);

        assertEquals("提交订单", ((TextView) form.findViewById(R.id.btn_commit)).getText().toString());
        // The patient row starts the patient list; consuming that intent keeps it out of the later
        // wait for the cashier.
        tap(form.findViewById(R.id.patient_layout));
        assertEquals(PatientListActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        tap(form.findViewById(R.id.patient_phone_number));
        // a wrong number is refused before anything is asked
        ((EditText) form.findViewById(R.id.patient_phone_number)).setText("1234");
        // The four-digit number is refused with a toast and no generateoncallorder request is
        // recorded.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写正确的电话号码!", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.api.last("generateoncallorder"));

        ((EditText) form.findViewById(R.id.patient_phone_number)).setText("13800001111");
        form.findViewById(R.id.btn_commit).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent cashier = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("o-5", cashier.getStringExtra("rid"));
        // orderType tells the cashier which kind of order it pays, here oncall.
        assertEquals("oncall", cashier.getStringExtra("orderType"));
        String sent = StandIns.api.last("generateoncallorder").fields.get("RECDATA");
        // The request carries the service s-3, the patient p-2 and the entered number.
        assertTrue(sent, sent.contains("s-3") && sent.contains("p-2") && sent.contains("13800001111"));
    }

    @Test
    public void aReservedPhoneOrderWithItsIllnessDescriptionGoesToTheCashier() throws Exception {
        ChatLogin.patient("u-1", "李四");
        // The reservationCall code routes the card to the reserved phone order form, which also
        // asks for an illness description.
        final ClinicActivity page = doctorPage("0", "[{\"rid\":\"s-4\",\"code\":\"reservationCall\",\"status\":\"1\","
                + "\"name\":\"预约电话\",\"doctorid\":\"d-1\"}]");
        StandIns.api.answer("servicedescriptionv2", "{\"rid\":\"s-4\",\"price\":\"20\",\"doctorname\":\"王医生\",\"doctorid\":\"d-1\"}");
        // Two patients: p-2, the own one, and p-3; the form starts on the first, and the test
        // switches to the second.
        StandIns.api.answer("pmypatients", "[{\"rid\":\"p-2\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"30\","
                + "\"birthday\":\"1996-01-01\",\"isself\":\"1\",\"relation\":1},{\"rid\":\"p-3\",\"name\":\"张小\","
                + "\"sex\":\"女\",\"age\":\"6\",\"birthday\":\"2020-01-01\",\"relation\":5}]");
        StandIns.api.answer("generatereservationcallorder", "{\"rid\":\"o-6\"}");

        page.findViewById(R.id.btn_service_commit).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(ReservePhoneOrderEnableActivity.class.getName(), order.getComponent().getClassName());
        final ReservePhoneOrderEnableActivity form = Robolectric.buildActivity(ReservePhoneOrderEnableActivity.class, order).setup().get();
        until(() -> ((TextView) form.findViewById(R.id.patient_name)).getText().length() > 0
                && ((TextView) form.findViewById(R.id.doctor_name)).getText().length() > 0);

        assertTrue(form.findViewById(R.id.process_view).getHeight() > 0);
        assertEquals("提交订单", ((TextView) form.findViewById(R.id.btn_commit)).getText().toString());
        // the patient row opens the patient list, where another patient is picked
        tap(form.findViewById(R.id.patient_layout));
        // The form starts the list for a result; the record keeps the intent so the answer can be
        // routed back below.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        final PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class, pick.intent).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits until both patients are loaded before a row is tapped.
        until(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 2);
        PatientJobsTest.tapRow(rows, 1);
        // Hands the list's result code and intent back to the form, as Android would on return;
        // the form then shows 张小.
        shadowOf(form).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("张小", ((TextView) form.findViewById(R.id.patient_name)).getText().toString());
        // the number goes into a field as wide as the form, which says what it asks for
        EditText phone = (EditText) form.findViewById(R.id.patient_phone_number);
        // The phone field matches its parent's width.
        assertEquals(((View) phone.getParent()).getWidth(), phone.getWidth());
        assertEquals("请输入接听电话号码", phone.getHint().toString());
        tap(phone);
        // a wrong number, then no illness description: nothing is sent
        phone.setText("1234");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写正确的电话号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.patient_phone_number)).setText("13800001111");
        // With a valid number but no description, the form asks for the illness, and still nothing
        // is sent.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请简要填写病情", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.api.last("generatereservationcallorder"));

        // The description row starts the edit activity for a result; bar_menu confirms, finishes
        // it and leaves the text in its result intent.
        tap(form.findViewById(R.id.detail_layout));
        ShadowActivity.IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ReservePhoneEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        ReservePhoneEditActivity desc = Robolectric.buildActivity(ReservePhoneEditActivity.class, edit.intent).setup().get();
        ((EditText) desc.findViewById(R.id.edit_text)).setText("胸闷三天");
        desc.findViewById(R.id.bar_menu).performClick();
        assertTrue(desc.isFinishing());
        shadowOf(form).receiveResult(edit.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        assertEquals("胸闷三天", ((TextView) form.findViewById(R.id.tv_detail)).getText().toString());
        // Drops any started intents still queued so the wait below ends only on the cashier.
        shadowOf(form).clearNextStartedActivities();

        form.findViewById(R.id.btn_commit).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent cashier = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("o-6", cashier.getStringExtra("rid"));
        assertEquals("reservationCall", cashier.getStringExtra("orderType"));
        String sent = StandIns.api.last("generatereservationcallorder").fields.get("RECDATA");
        // The order carries service s-4, the switched patient p-3, the number and the typed
        // description.
        assertTrue(sent, sent.contains("s-4") && sent.contains("p-3") && sent.contains("13800001111") && sent.contains("胸闷三天"));
    }

    @Test
    public void theTeamIsFollowedAndUnfollowedOnItsPage() throws Exception {
        ChatLogin.patient("u-1", "李四");
        // The team answers are all registered first; the follow answer's id at-1 must come back in
        // the unfollow request.
        StandIns.api.answer("pdoctorteaminfo_v2", "{\"name\":\"心脏团队\",\"isattention\":\"0\"}");
        StandIns.api.answer("pdoctorteammembers", "[]");
        StandIns.api.answer("attentiondoctorteamadd", "{\"id\":\"at-1\"}");
        StandIns.api.answer("attentiondoctorteamdelete", "{}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoctorTeamDetailsActivity.class)
                .putExtra(DoctorTeamDetailsActivity.RID, "t-1");
        final DoctorTeamDetailsActivity page = Robolectric.buildActivity(DoctorTeamDetailsActivity.class, open).setup().get();
        // Waits until the team info was requested and the main looper has nothing pending, so the
        // page shows the unfollowed state.
        until(() -> StandIns.api.last("pdoctorteaminfo_v2") != null && shadowOf(Looper.getMainLooper()).isIdle());

        page.findViewById(R.id.image_right).performClick();
        // The team follow's toast text differs from the doctor follow's.
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIns.api.last("attentiondoctorteamadd").fields.get("RECDATA").contains("t-1"));

        page.findViewById(R.id.image_right).performClick();
        // Idles so the confirmation fragment is attached before it is looked up by tag and its
        // positive button clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.getSupportFragmentManager().findFragmentByTag("tag_prompt_dialog").getView()
                .findViewById(R.id.prompt_dialog_positive_button).performClick();
        until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // the id the follow returned is what the unfollow sends
        assertTrue(StandIns.api.last("attentiondoctorteamdelete").fields.get("RECDATA").contains("at-1"));
    }

    /**
     * Reads the resource id that the follow control's current drawable was created from, through
     * its Robolectric shadow.
     */
    private static int followIcon(Activity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.image_right)).getDrawable()).getCreatedFromResId();
    }
}
