/*
 * Drives OrderPaymentActivity from the rid and orderType extras, with getorderinfo answered before
 * each build so the name, price and pay types are on screen before any click. The balance path
 * sends paywithbanance and finishes after starting OrderResultActivity with PAY_SUCCESS. The
 * WeChat path starts VPPayActivity for a result; the test builds that activity by hand and feeds
 * its result back with receiveResult. With no pay type checked, pressing pay only shows a toast.
 */
package com.peldenia.pt.ui.payment;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.next;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.text;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldenia.pt.R;
import com.peldenia.pt.StartHost;
import com.welretra.payment.VPPayActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * The cashier of a paid job (started as OrderEnableDialogActivity starts it, with the order's rid and type): paying
 * from the balance goes through the app API and ends at the result screen as paid; WeChat pay goes through the pay
 * gateway stand-in and ends as failed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OrdersTestSupport.App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CashierTest {

    /**
     * Runs once before any test in the class so the answers registered below have a server.
     */
    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    private static OrderPaymentActivity cashier() throws InterruptedException {
        // payamount is shown exactly as sent, full-width yen sign included; the single paytype
        // entry is expected at index 1 of the type group.
        StandIns.api.answer("getorderinfo", "{\"rid\":\"od-5\",\"orderno\":\"VT2026121300005\",\"ordername\":\"图文咨询\","
                + "\"payamount\":\"￥30.00\",\"isfree\":\"1\",\"ishideactivities\":\"0\",\"paytype\":[{\"code\":\"02\",\"name\":\"微信支付\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
        intent.putExtra("rid", "od-5");
        intent.putExtra("orderType", "specialty");
        OrderPaymentActivity cashier = Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
        // The name is set only once getorderinfo's answer arrives on another thread, so its
        // appearance means the screen is ready.
        waitFor(() -> "图文咨询".equals(text(cashier, R.id.order_payment_name)));
        return cashier;
    }

    @Test
    public void anOrderPaidFromTheBalanceEndsAsPaid() throws Exception {
        // Queued before the cashier is built, so the request sent on the pay click finds it.
        StandIns.api.answer("paywithbanance", "{}");
        OrderPaymentActivity cashier = cashier();
        assertEquals("￥30.00", text(cashier, R.id.order_payment_price));
        RadioGroup types = (RadioGroup) cashier.findViewById(R.id.order_payment_type_group);
        assertEquals("微信支付", ((RadioButton) types.getChildAt(1)).getText().toString());

        ((RadioButton) cashier.findViewById(R.id.order_payment_balance)).setChecked(true);
        // Balance is checked, so the pay click sends paywithbanance carrying only the order's rid.
        cashier.findViewById(R.id.order_payment_pay).performClick();
        waitFor(cashier::isFinishing);
        assertEquals("{\"rid\":\"od-5\"}", StandIns.api.last("paywithbanance").fields.get("RECDATA"));
        // Robolectric only records the start; the Intent shows the cashier went to
        // OrderResultActivity with PAY_SUCCESS and passed orderType "specialty" through unchanged.
        Intent result = shadowOf(cashier).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(OrderResultActivity.PAY_SUCCESS, result.getStringExtra("pay_status"));
        assertEquals("specialty", result.getStringExtra("orderType"));
        // The cashier also finishes with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(cashier).getResultCode());
    }

    @Test
    public void aWeChatPaymentReachesTheGatewayStandInAndEndsAsFailed() throws Exception {
        // Clearing the gateway's recorded requests makes get(0) below this test's order.
        StandIns.pay.reset();
        StartHost.payGateway();
        // The getpayurl answer is the order handed to the pay library; totalAmount is a number
        // here, not a string like the other fields.
        StandIns.api.answer("getpayurl", "{\"ispayok\":\"0\",\"payType\":\"16\",\"orderNo\":\"VT2026121300005\",\"totalAmount\":3000,"
                + "\"productName\":\"图文咨询\",\"productDesc\":\"图文咨询\"}");
        OrderPaymentActivity cashier = cashier();
        ((RadioButton) ((RadioGroup) cashier.findViewById(R.id.order_payment_type_group)).getChildAt(1)).setChecked(true);
        cashier.findViewById(R.id.order_payment_pay).performClick();
        // The pay start follows getpayurl's answer on another thread; peek waits without consuming
        // the entry read on the next line.
        waitFor(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(cashier).getNextStartedActivityForResult().intent;
        // Started activities are not run, so VPPayActivity is built from the cashier's Intent; it
        // places the order at the gateway and finishes with a result.
        VPPayActivity pay = Robolectric.buildActivity(VPPayActivity.class, started).setup().get();
        waitFor(pay::isFinishing);
        // The first request the gateway saw is the order placement.
        assertEquals("/payment/pay", StandIns.pay.requests().get(0).path);

        // Passes VPPayActivity's code and data to the cashier as its activity result; the cashier
        // shows the result's error as a toast and opens the failed result screen.
        shadowOf(cashier).receiveResult(started, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("请先下载并安装微信", ShadowToast.getTextOfLatestToast());
        OrderResultActivity result = next(cashier, OrderResultActivity.class);
        assertEquals("支付失败！", text(result, R.id.order_status));
        // A nonzero width shows the status text was laid out, not just set.
        assertTrue(result.findViewById(R.id.order_status).getWidth() > 0);
    }

    @Test
    public void noPayTypeChosenPaysNothing() throws Exception {
        OrderPaymentActivity cashier = cashier();
        // No pay type is checked, so the click stops at a toast.
        cashier.findViewById(R.id.order_payment_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cashier).getNextStartedActivity());
        // The cashier starts nothing and stays open.
        assertTrue(!cashier.isFinishing());
    }
}
