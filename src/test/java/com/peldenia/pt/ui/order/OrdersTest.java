/*
 * Drives the order screens under Robolectric against StandIns.api, which is started once per class
 * and told what to answer for each API name before a screen asks. Each test builds OrderActivity,
 * through orders() or directly for the empty case, then spins the main looper until the list load
 * finishes. Rows are read by calling the adapter's getView rather than the laid-out ListView. A
 * screen started by a click is built with next() from the Intent the previous screen recorded, so
 * each hop must come in order with its answers queued first. Results go back to the list through
 * receiveResult.
 */
package com.peldenia.pt.ui.order;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.next;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.shown;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.text;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.payment.OrdersTestSupport;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * My orders (Me -> 我的订单): the order list from the server, an unpaid order's detail cancelled, a completed
 * order evaluated (no stars is refused) and marked in the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OrdersTestSupport.App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersTest {

    /**
     * UNPAID and DONE are single-order JSON bodies; the tests expect orderstatus "0" to show as
     * 等待付款 and "2" as 已完成. UNPAID also answers porderdetailv1, so its orderid od-1 is what
     * cancelorder must carry.
     */
    private static final String UNPAID = "{\"rid\":\"sd-1\",\"orderid\":\"od-1\",\"orderno\":\"NO1001\",\"orderstatus\":\"0\","
            + "\"isrevaluation\":\"0\",\"catalogcode\":\"phone\",\"price\":\"30.00\",\"doctorid\":\"doc-1\","
            + "\"doctorname\":\"王医生\",\"patientname\":\"李四\",\"servicedetailid\":\"sd-1\"}";
    /**
     * DONE is always the list's second row; its servicedetailid sd-2 is what the evaluation must
     * send when row 1's action is clicked.
     */
    private static final String DONE = "{\"rid\":\"sd-2\",\"orderid\":\"od-2\",\"orderno\":\"NO1002\",\"orderstatus\":\"2\","
            + "\"isrevaluation\":\"0\",\"catalogcode\":\"phone\",\"price\":\"20.00\",\"doctorid\":\"doc-1\","
            + "\"doctorname\":\"王医生\",\"servicedetailid\":\"sd-2\"}";

    /**
     * Runs once before any test in the class, so every answer() call below has a running server to
     * register with.
     */
    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /** The Me tab's orders entry (UserSpaceFragment2, rl_user_order) starts OrderActivity with a plain Intent. */
    private static OrderActivity orders(String first) throws Exception {
        // the app starts Fresco when it starts (the doctors' photos are Fresco views)
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The list answer must be in place before setup() brings up the screen; first goes ahead
        // of DONE so row 0 is the order under test.
        StandIns.api.answer("porderlistv1", "[" + first + "," + DONE + "]");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
        // The answer comes back on another thread, so the main looper is spun until both rows are
        // in the adapter; waitFor throws after 1000 rounds of 10 ms.
        waitFor(() -> rows(orders).getCount() == 2);
        return orders;
    }

    /**
     * If the ListView has header or footer views it wraps the adapter in a HeaderViewListAdapter;
     * unwrapping keeps positions 0 and 1 on the two orders instead of shifting them by a header
     * row.
     */
    private static ListAdapter rows(OrderActivity orders) {
        ListAdapter adapter = ((ListView) orders.findViewById(R.id.list_view)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static android.view.View row(OrderActivity orders, int position) {
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        // Passing null as convertView asks the adapter for a new view bound to its current data,
        // so a later call sees changes such as an order marked evaluated.
        return rows(orders).getView(position, null, list);
    }

    private static String action(OrderActivity orders, int position) {
        // Reads the row's action label, which tells whether an order still offers 评价医生.
        return ((android.widget.TextView) row(orders, position).findViewById(R.id.tv_order_action)).getText().toString();
    }

    @Test
    public void listShowsTheOrdersAndAnUnpaidOrderIsCancelledFromItsDetail() throws Exception {
        // At the xhdpi qualifier one dp is two pixels, which is why the title bar is expected to
        // be 96 px high.
        OrderActivity orders = orders(UNPAID);
        // 标题栏 48dp, 列表显示在它下面
        assertEquals(96, orders.getMyActionBarView().getHeight());
        assertTrue(orders.findViewById(R.id.list_view).getHeight() > 0);
        android.view.View unpaid = row(orders, 0);
        assertEquals("等待付款", ((android.widget.TextView) unpaid.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("订单号: NO1001", ((android.widget.TextView) unpaid.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("已完成", ((android.widget.TextView) row(orders, 1).findViewById(R.id.tv_order_status)).getText().toString());
        // RECDATA holds the request's JSON; the first page is requested with startpageno "0".
        assertTrue(StandIns.api.last("porderlistv1").fields.get("RECDATA").contains("\"startpageno\":\"0\""));

        // Both answers are queued before the click because the detail loads the order, and later
        // sends the cancel, asynchronously.
        StandIns.api.answer("porderdetailv1", UNPAID);
        StandIns.api.answer("cancelorder", "{}");
        // Clicking the row starts OrderDetailActivity from the list; next() builds it from that
        // recorded Intent.
        unpaid.performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        // The status is filled only once porderdetailv1 answers, so the test waits for it before
        // reading the other fields.
        waitFor(() -> "等待付款".equals(text(detail, R.id.order_detail_status)));
        assertEquals("NO1001", text(detail, R.id.order_detail_order_no));
        assertEquals("¥30.00", text(detail, R.id.order_detail_price));
        assertTrue(shown(detail, R.id.order_detail_cancel));

        // Cancel first shows an AlertDialog; pressing its positive button is what sends
        // cancelorder and then finishes the screen.
        detail.findViewById(R.id.order_detail_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // The cancel carries the orderid od-1, not the rid sd-1 of the detail answer.
        assertEquals("{\"rid\":\"od-1\"}", StandIns.api.last("cancelorder").fields.get("RECDATA"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // The detail hands back RESULT_OK with the REFRESH extra set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra(OrderDetailActivity.REFRESH, false));
    }

    @Test
    public void aCompletedOrderIsEvaluatedAndNoStarsIsRefused() throws Exception {
        // two completed orders; the first one's detail was opened before
        OrderActivity orders = orders(DONE.replace("sd-2", "sd-1").replace("NO1002", "NO1001"));
        assertTrue(orders.findViewById(R.id.list_view).getHeight() > 0);
        row(orders, 0).performClick();
        // Discarding the detail's start Intent leaves the evaluation screen as the next started
        // activity, which next() checks by class name.
        shadowOf(orders).getNextStartedActivity();
        // The evaluation screen loads the doctor by service detail id, so this answer is queued
        // before the click that opens it.
        StandIns.api.answer("getdoctorbyservicedetailid", "{\"name\":\"王医生\",\"title\":\"主任医师\",\"hospital\":\"第一医院\",\"dept\":\"内科\"}");
        // Clicking row 1's action view, not the row itself, opens OrderEvaluationActivity for the
        // order sd-2.
        row(orders, 1).findViewById(R.id.tv_order_action).performClick();
        OrderEvaluationActivity evaluation = next(orders, OrderEvaluationActivity.class);
        waitFor(() -> "王医生".equals(text(evaluation, R.id.doctor_name)));

        // Keeps the last recorded request, possibly none, so assertSame can prove the star-less
        // submit sent nothing new.
        Object before = StandIns.api.last("patientvaluationdoctor");
        // The rating is still zero here, so the submit is refused with a toast before any request.
        evaluation.findViewById(R.id.userspace_order_evaluation_submit).performClick();
        assertEquals("请为医生服务评分", ShadowToast.getTextOfLatestToast());
        assertSame(before, StandIns.api.last("patientvaluationdoctor"));

        // doctorevaluation is read back after a successful submit to show the patient's own
        // review.
        StandIns.api.answer("patientvaluationdoctor", "{}");
        StandIns.api.answer("doctorevaluation", "[{\"content\":\"很耐心\",\"date\":\"2026-12-01\",\"rating\":\"4\",\"iscontent\":\"0\"}]");
        ((RatingBar) evaluation.findViewById(R.id.normal_eval_ratingBar)).setRating(4f);
        ((EditText) evaluation.findViewById(R.id.normal_commit_context)).setText("很耐心");
        evaluation.findViewById(R.id.userspace_order_evaluation_submit).performClick();
        // my_eval_context exists only once the saved review has loaded, so its appearance marks
        // the end of the submit round trip.
        waitFor(() -> evaluation.findViewById(R.id.my_eval_context) != null);
        assertEquals("很耐心", text(evaluation, R.id.my_eval_context));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        String sent = StandIns.api.last("patientvaluationdoctor").fields.get("RECDATA");
        // The sent body is the failure message; a rating of 4 must go out as the string score "4"
        // with sd-2 and the typed text.
        assertTrue(sent, sent.contains("\"score\":\"4\"") && sent.contains("\"servicedetailid\":\"sd-2\"") && sent.contains("很耐心"));

        // back in the list, the evaluated order no longer offers 评价医生, the other one still does
        evaluation.onBackPressed();
        // Robolectric does not deliver results by itself; receiveResult passes the evaluation's
        // result Intent to the list as if it had returned.
        shadowOf(orders).receiveResult(evaluation.getIntent(), Activity.RESULT_OK, shadowOf(evaluation).getResultIntent());
        // Row 0 was not evaluated and still offers 评价医生; row 1, just evaluated, shows another
        // label.
        assertEquals("评价医生", action(orders, 0));
        assertNotEquals("评价医生", action(orders, 1));
    }

    @Test
    public void aPatientWithNoOrdersSeesAnEmptyList() throws Exception {
        // This test builds OrderActivity itself, since orders() waits for two rows, so Fresco must
        // be set up here too.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // the server answers success with no order list
        StandIns.api.answer("porderlistv1", "");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
        // Zero rows is also the state before the answer arrives, so the test waits for the loading
        // view to be taken off the screen instead.
        waitFor(() -> orders.getLoadingView().getParent() == null);
        assertEquals(0, rows(orders).getCount());
        // With no orders the list stays visible rather than being hidden.
        assertTrue(orders.findViewById(R.id.list_view).isShown());
    }
}
