package com.peldenia.pt.ui.appointment;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.next;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.text;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.ui.payment.OrdersTestSupport;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandIns;

/**
 * My appointments (Me -> 我的预约): the list of registrations, and one opened in detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrdersTestSupport.App.class)
public class AppointmentTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void myAppointmentsListsTheRegistrationsAndOpensOne() throws Exception {
        // Registered before the activity is built because setup() sends the list request at once;
        // the single row carries appointid ap-3, which the detail request must send later.
        StandIns.api.answer("getappointlist", "[{\"appointid\":\"ap-3\",\"doctname\":\"王医生\",\"depname\":\"儿科\","
                + "\"hospitalname\":\"第一医院\",\"timeregion\":\"2026-12-15 上午\",\"statusname\":\"待就诊\"}]");
        StandIns.api.answer("getappointbyid", "{\"patname\":\"李小明\",\"cardno\":\"C-0091\",\"hospitalname\":\"第一医院\","
                + "\"depname\":\"儿科\",\"doctname\":\"王医生\",\"rankname\":\"主任医师\",\"typename\":\"专家门诊\","
                + "\"timeregion\":\"2026-12-15 上午\",\"treatlocation\":\"门诊楼3层\",\"queueno\":\"12\",\"fee\":\"50.00\","
                + "\"statusname\":\"待就诊\",\"remark\":\"请提前30分钟取号\"}");
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentListActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_view);
        // Rows arrive asynchronously, so the test polls until the adapter reports at least one
        // item instead of asserting at once.
        waitFor(() -> rows.getAdapter().getItemCount() >= 1);
        // The list asks for the first page of 15 records; the body travels in the RECDATA field of
        // the recorded request.
        assertEquals("{\"pageno\":\"1\",\"pagesize\":\"15\"}", StandIns.api.last("getappointlist").fields.get("RECDATA"));
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) below would be null without these two calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView doctor = (TextView) rows.getChildAt(0).findViewById(R.id.tv_doctor_name);
        assertEquals("王医生", doctor.getText().toString());

        rows.getChildAt(0).performClick();
        AppointmentDetailActivity detail = next(list, AppointmentDetailActivity.class);
        // The detail fills in after its own request returns; waiting for the treatment location
        // from the answer shows the detail answer has been applied.
        waitFor(() -> "门诊楼3层".equals(text(detail, R.id.tv_reg_address)));
        // The patient name and card number share one view, joined by a single space.
        assertEquals("李小明 C-0091", text(detail, R.id.patient_name));
        assertEquals("12", text(detail, R.id.tv_success_num));
        // The detail is requested by the appointid of the clicked row, ap-3 from the list answer.
        assertEquals("{\"appointid\":\"ap-3\"}", StandIns.api.last("getappointbyid").fields.get("RECDATA"));
    }
}
