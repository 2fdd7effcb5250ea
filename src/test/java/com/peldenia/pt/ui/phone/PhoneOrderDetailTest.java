/*
 * Drives two phone-consultation flows under Robolectric against StandIns.api, whose answers are
 * set per API method before any activity is built and whose last recorded request per method is
 * checked afterwards. The first test builds OrderPaymentActivity for an oncall order. It waits for
 * the order info, pays from the balance, and then follows each started activity from the result
 * screen to RlphoneOrderDetailActivity. The second test starts PhoneOrderResultActivity directly
 * with the extras a paid reserved order carries, then follows its button to the reserved detail
 * and on to the description editor.
 */
package com.peldenia.pt.ui.phone;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.next;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.text;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.ui.doctor.LoggedInDoctorJobsTest;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import standin.server.StandIns;

/**
 * An instant phone consultation paid from the balance: the cashier opens the phone order's result screen, whose
 * button opens the order's detail by its id; the detail shows the doctor, the call records, and, once the
 * consultation is over, the offer to review the doctor; a reserved order's detail opens its illness description.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneOrderDetailTest {

    @BeforeClass
    public static void servers() throws IOException {
        // Runs once for the class, because of @BeforeClass; every test then sets its own answers
        // on the shared StandIns.api.
        StandIns.start();
    }

    @Test
    public void aPaidPhoneOrderOpensItsDetailWithItsCallsAndTheReview() throws Exception {
        // Answers are registered before the cashier is built, because setup() runs the activity
        // and its requests may go out at once.
        StandIns.api.answer("getorderinfo", "{\"rid\":\"o-5\",\"orderno\":\"VT2026121300007\",\"ordername\":\"电话咨询\","
                + "\"payamount\":\"￥30.00\",\"isfree\":\"1\",\"ishideactivities\":\"0\",\"paytype\":[]}");
        StandIns.api.answer("paywithbanance", "{}");
        // orderstatus 4 with iscomment 0 is the detail state the assertions below expect: the
        // review button shown and the call button gone. The single phone record becomes the list's
        // only row.
        StandIns.api.answer("getrlphonedetail", "{\"rid\":\"o-5\",\"orderstatus\":\"4\",\"iscomment\":\"0\","
                + "\"doctorname\":\"李医生\",\"title\":\"副主任医师\",\"hospital\":\"第一医院\",\"dept\":\"儿科\","
                + "\"phonerecords\":[{\"starttime\":\"2026-12-01 10:00\",\"talktime\":\"5分钟\",\"price\":\"30\"}]}");
        // the cashier as the instant phone order form starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class)
                .putExtra("rid", "o-5").putExtra("orderType", "oncall");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait.
        final OrderPaymentActivity cashier = Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
        // The order name comes from the getorderinfo answer, so seeing it means the order info has
        // arrived before a payment method is picked.
        waitFor(() -> "电话咨询".equals(text(cashier, R.id.order_payment_name)));
        ((RadioButton) cashier.findViewById(R.id.order_payment_balance)).setChecked(true);
        cashier.findViewById(R.id.order_payment_pay).performClick();
        // Paying finishes the cashier. Waiting on isFinishing means the result screen has been
        // started before next reads it.
        waitFor(cashier::isFinishing);

        PhoneOrderResultActivity result = next(cashier, PhoneOrderResultActivity.class);
        assertEquals("支付成功！", text(result, R.id.order_title));
        result.findViewById(R.id.button).performClick();
        // The detail asks for its data after it starts, so an empty doctor name means the answer
        // has not been applied yet.
        final RlphoneOrderDetailActivity activity = next(result, RlphoneOrderDetailActivity.class);
        final TextView name = (TextView) activity.findViewById(R.id.doctor_name);
        waitFor(() -> name.getText().length() > 0);

        // The id o-5 from the cashier's intent reaches the detail request through the result
        // screen's button.
        assertEquals("{\"orderid\":\"o-5\"}", StandIns.api.last("getrlphonedetail").fields.get("RECDATA"));
        assertEquals("李医生", name.getText().toString());
        // Hospital and department are joined with a single space.
        assertEquals("第一医院 儿科", ((TextView) activity.findViewById(R.id.doctor_hospital)).getText().toString());
        // In this order state the call button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.call_btn).getVisibility());
        // the loading view goes once the detail is there
        assertEquals(View.GONE, activity.findViewById(R.id.lay_empty).getVisibility());
        Button evaluate = (Button) activity.findViewById(R.id.evaluate_btn);
        // the button is the review layout's, which a consultation under way hides
        assertEquals(activity.findViewById(R.id.evaluate_layout), evaluate.getParent());
        // isShown alone would pass for a zero-size view, so the height check proves the review
        // layout was laid out visible.
        assertTrue(evaluate.isShown() && evaluate.getHeight() > 0);
        assertEquals("评价医生", evaluate.getText().toString());
        ListView calls = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(1, calls.getAdapter().getCount());
        // getView with a null convertView inflates the row afresh, so its text can be read without
        // the list being laid out.
        View row = calls.getAdapter().getView(0, null, calls);
        assertEquals("5分钟", ((TextView) row.findViewById(R.id.phone_history_talk)).getText().toString());
    }

    @Test
    public void aPaidReservedOrdersDetailOpensItsIllnessDescription() throws Exception {
        // The condition description is what the reserved detail shows in tv_detail and later hands
        // to the editor.
        StandIns.api.answer("getreservationcalldetail", "{\"rid\":\"o-6\",\"orderstatus\":\"1\",\"conditiondesc\":\"胸闷三天\","
                + "\"doctorname\":\"王医生\"}");
        // the result screen as the cashier starts it for a paid reserved phone order
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneOrderResultActivity.class)
                .putExtra(PhoneOrderResultActivity.ORDER_STATUS, "2").putExtra(PhoneOrderResultActivity.ORDER_TYPE, "reservationCall")
                .putExtra(PhoneOrderResultActivity.ORDER_ID, "o-6");
        // This screen is built straight from the intent, with no cashier in front of it;
        // ORDER_TYPE reservationCall is what sends its button to the reserved detail.
        PhoneOrderResultActivity result = Robolectric.buildActivity(PhoneOrderResultActivity.class, intent).setup().get();
        result.findViewById(R.id.button).performClick();
        final ReservePhoneOrderDetailActivity detail = next(result, ReservePhoneOrderDetailActivity.class);
        // The detail fetches getreservationcalldetail, so the description appearing marks the
        // answer as applied.
        waitFor(() -> "胸闷三天".equals(text(detail, R.id.tv_detail)));

        // the description row, on screen with a size, opens the description
        LoggedInDoctorJobsTest.tap(detail.findViewById(R.id.detail_layout));
        // The editor is the activity the detail started after the tap.
        ReservePhoneEditActivity edit = next(detail, ReservePhoneEditActivity.class);
        assertEquals("胸闷三天", ((EditText) edit.findViewById(R.id.edit_text)).getText().toString());
        // The editor receives the description as its text and the order id under the extra
        // orderid.
        assertEquals("o-6", edit.getIntent().getStringExtra("orderid"));
    }
}
