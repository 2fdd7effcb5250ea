/*
 * Walks hospital registration through its screens under Robolectric. Each test sets StandIns.api
 * answers, builds each screen from the intent the previous one started, and uses waitFor to poll
 * until asynchronous replies reach the views. The first test goes from the doctor's date table
 * through the confirm screen and the cashier to the result screen. The second enters the confirm
 * screen from a view intent carrying the slot as JSON, and the third makes the lock request fail.
 * Requests are checked through their recorded RECDATA, and started intents through the shadow
 * queues.
 */
package com.peldenia.pt.ui.hospitalregister;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.text;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.hospitalregister.model.RegisterDoctorDateEntity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.payment.OrderResultActivity;
import com.peldenia.pt.ui.payment.OrdersTestSupport;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * A hospital registration as the doctor's page starts it: the day's slots, a slot confirmed with the medical card,
 * paid at the cashier, and the registration's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrdersTestSupport.App.class)
public class HospitalRegisterTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void aSlotIsRegisteredPaidAndConfirmed() throws Exception {
        // One schedule with one slot. Its schedulingId and the slot's orderno reappear in the lock
        // request.
        StandIns.api.answer("getregdoct", "{\"schedulingId\":\"sc-1\",\"doctname\":\"王医生\",\"rankname\":\"主任医师\","
                + "\"hospitalname\":\"第一医院\",\"depname\":\"儿科\",\"item\":[{\"orderno\":\"3\",\"beginTime\":\"08:00\","
                + "\"endTime\":\"08:30\",\"amount\":\"50.00\",\"islocked\":\"0\",\"deptName\":\"专家门诊\",\"deptAddress\":\"门诊楼3层\"}]}");
        StandIns.api.answer("getmedicalcardlist", "[{\"rowid\":\"r-1\",\"cardno\":\"C-0091\",\"patientname\":\"李小明\"}]");
        StandIns.api.answer("getHospitalInfo", "{}");
        // The lock answer's orderid is what the result screen later sends to showregist.
        StandIns.api.answer("lockHxsySchema", "{\"orderid\":\"od-9\",\"orderno\":\"RG2026121500003\"}");
        StandIns.api.answer("getorderinfo", "{\"rid\":\"od-9\",\"orderno\":\"RG2026121500003\",\"ordername\":\"挂号费\","
                + "\"payamount\":\"￥50.00\",\"isfree\":\"1\"}");
        StandIns.api.answer("paywithbanance", "{}");
        StandIns.api.answer("showregist", "{\"status\":\"1\",\"doctname\":\"王医生\",\"timeregion\":\"2026-12-15 08:00-08:30\","
                + "\"treatlocation\":\"门诊楼3层\",\"queueno\":\"3\",\"appointid\":\"ap-3\"}");

        // the app starts Fresco when it starts (the doctor's photo is a Fresco view)
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // A bare Activity serves only as the caller whose shadow records the intent that
        // startActivityByType starts.
        Activity clinic = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorRegisterDateTableNewActivity.startActivityByType(clinic, "d-1", "h-1", "2026-12-15");
        DoctorRegisterDateTableNewActivity table = Robolectric.buildActivity(DoctorRegisterDateTableNewActivity.class,
                shadowOf(clinic).getNextStartedActivity()).setup().get();
        RecyclerView slots = (RecyclerView) table.findViewById(R.id.list_view);
        // The row exists only after the schedule answer arrives, so the test polls until the
        // adapter holds the single slot.
        waitFor(() -> slots.getAdapter().getItemCount() == 1);
        assertEquals("王医生", text(table, R.id.tv_doctor_name));
        // A RecyclerView creates child views only when it is laid out. Measuring with a 0
        // (unspecified) spec and laying it out at 1080x1920 gives getChildAt(0) a row to click.
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 1920);
        slots.getChildAt(0).findViewById(R.id.item_doctor_register_btn).performClick();

        ConfirmRegisterNewActivity confirm = Robolectric.buildActivity(ConfirmRegisterNewActivity.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        // The card text joins the patient name and card number of the only listed card, which
        // shows the card list loaded before the test confirms.
        waitFor(() -> "李小明 C-0091".equals(text(confirm, R.id.tv_treatment_card)));
        confirm.findViewById(R.id.btn_confirm_hospital_register).performClick();
        // the started screens are kept in one queue: the confirm screen itself may still come first
        final ShadowActivity.IntentForResult[] paying = {null};
        // On each poll this drains the confirm screen's for-result queue and keeps only the
        // payment intent. A one-element array holds the match because a lambda cannot assign a
        // local variable.
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(confirm).getNextStartedActivityForResult()) != null) {
                if (OrderPaymentActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    paying[0] = next;
                }
            }
            return paying[0] != null;
        });
        // The lock request renames the schedule's schedulingId to schemaId and carries the slot's
        // orderno and the chosen card number.
        String locked = StandIns.api.last("lockHxsySchema").fields.get("RECDATA");
        assertTrue(locked.contains("\"schemaId\":\"sc-1\"") && locked.contains("\"orderno\":\"3\"")
                && locked.contains("\"cardno\":\"C-0091\""));
        ShadowActivity.IntentForResult toPay = paying[0];
        assertEquals(OrderPaymentActivity.class.getName(), toPay.intent.getComponent().getClassName());
        assertEquals("register", toPay.intent.getStringExtra("orderType"));

        OrderPaymentActivity cashier = Robolectric.buildActivity(OrderPaymentActivity.class, toPay.intent).setup().get();
        // Waits for the order info answer to fill in the order name before paying.
        waitFor(() -> "挂号费".equals(text(cashier, R.id.order_payment_name)));
        ((RadioButton) cashier.findViewById(R.id.order_payment_balance)).setChecked(true);
        // Balance is checked before pay, and the answer set for paywithbanance is the one this pay
        // receives.
        cashier.findViewById(R.id.order_payment_pay).performClick();
        // the started screens are kept in one queue: what the steps before started comes first
        final Intent[] started = {null};
        // Same drain as above, this time on the cashier's queue, keeping the registration result
        // intent.
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(cashier).getNextStartedActivityForResult()) != null) {
                if (HospitalRegisterPayResultActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next.intent;
                }
            }
            return started[0] != null;
        });
        Intent toResult = started[0];
        assertEquals(HospitalRegisterPayResultActivity.class.getName(), toResult.getComponent().getClassName());
        // The cashier passes the result screen a success value in pay_status.
        assertEquals(OrderResultActivity.PAY_SUCCESS, toResult.getStringExtra("pay_status"));

        HospitalRegisterPayResultActivity result = Robolectric.buildActivity(HospitalRegisterPayResultActivity.class,
                toResult).setup().get();
        // The location asserted next matches both the slot's deptAddress and the treatlocation in
        // the showregist answer.
        waitFor(() -> "挂号成功!".equals(text(result, R.id.tv_result_status)));
        assertEquals("门诊楼3层", text(result, R.id.tv_success_referral));
        // The showregist request carries only the orderid taken from the lock answer.
        assertEquals("{\"orderid\":\"od-9\"}", StandIns.api.last("showregist").fields.get("RECDATA"));
    }

    @Test
    public void aSlotLinkedFromAWebPageIsOrderedWithTheCard() throws Exception {
        StandIns.api.answer("getmedicalcardlist", "[{\"rowid\":\"r-1\",\"cardno\":\"C-0091\",\"patientname\":\"李小明\"}]");
        StandIns.api.answer("getHospitalInfo", "{}");
        StandIns.api.answer("createregorder", "{\"type\":\"0\",\"orderid\":\"od-12\"}");

        Fresco.initialize(RuntimeEnvironment.getApplication());
        // as a web page links to it: the chosen slot travels as the entity parameter
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norrivia://register").buildUpon().appendQueryParameter("entity",
                "{\"date\":\"2026-12-16\",\"doctorid\":\"d-1\",\"doctname\":\"王医生\",\"hospitalname\":\"第一医院\","
                + "\"hospitalId\":\"h-1\",\"regid\":\"rg-5\",\"regfee\":\"20.00\",\"timeregion\":\"上午\",\"typeid\":\"1\","
                + "\"typename\":\"普通\"}").build());
        // The view intent names no component, so setClass targets the confirm screen directly. The
        // slot still arrives only through the entity query parameter.
        link.setClass(RuntimeEnvironment.getApplication(), ConfirmRegisterNewActivity.class);
        ConfirmRegisterNewActivity confirm = Robolectric.buildActivity(ConfirmRegisterNewActivity.class, link).setup().get();
        waitFor(() -> "李小明 C-0091".equals(text(confirm, R.id.tv_treatment_card)));
        assertEquals("王医生", text(confirm, R.id.doctor_name));
        confirm.findViewById(R.id.btn_confirm_hospital_register).performClick();
        final ShadowActivity.IntentForResult[] paying = {null};
        // Only the first for-result intent is taken here, with no draining, so the payment screen
        // must be the first one started.
        waitFor(() -> (paying[0] = shadowOf(confirm).getNextStartedActivityForResult()) != null);
        // The order request renames the link's fields: date becomes day and hospitalId becomes
        // nthospitalid. The regid and the card number pass through unchanged.
        String ordered = StandIns.api.last("createregorder").fields.get("RECDATA");
        assertTrue(ordered, ordered.contains("\"day\":\"2026-12-16\"") && ordered.contains("\"nthospitalid\":\"h-1\"")
                && ordered.contains("\"regid\":\"rg-5\"") && ordered.contains("\"cardno\":\"C-0091\""));
        assertEquals(OrderPaymentActivity.class.getName(), paying[0].intent.getComponent().getClassName());
        // The cashier receives the createregorder orderid as its rid extra.
        assertEquals("od-12", paying[0].intent.getStringExtra("rid"));
    }

    @Test
    public void aSlotTheHospitalRefusesShowsItsReason() throws Exception {
        StandIns.api.answer("getmedicalcardlist", "[{\"rowid\":\"r-1\",\"cardno\":\"C-0091\",\"patientname\":\"李小明\"}]");
        StandIns.api.answer("getHospitalInfo", "{}");
        // The lock request fails with code 1060 and a message, and the test checks only that the
        // message reaches the user.
        StandIns.api.fail("lockHxsySchema", "1060", "该号源已约满");

        Fresco.initialize(RuntimeEnvironment.getApplication());
        // A minimal schedule parsed with Gson, with one slot holding an orderno and an address, is
        // enough for startActivityByType to build the confirm intent.
        RegisterDoctorDateEntity doctor = new Gson().fromJson("{\"schedulingId\":\"sc-2\",\"doctname\":\"王医生\","
                + "\"item\":[{\"orderno\":\"4\",\"deptAddress\":\"门诊楼3层\"}]}", RegisterDoctorDateEntity.class);
        Activity table = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmRegisterNewActivity.startActivityByType(table, doctor, doctor.getItem().get(0), "h-1");
        ConfirmRegisterNewActivity confirm = Robolectric.buildActivity(ConfirmRegisterNewActivity.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        waitFor(() -> "李小明 C-0091".equals(text(confirm, R.id.tv_treatment_card)));
        confirm.findViewById(R.id.btn_confirm_hospital_register).performClick();

        // The failure message from the lock reply becomes the latest toast.
        waitFor(() -> "该号源已约满".equals(ShadowToast.getTextOfLatestToast()));
    }
}
