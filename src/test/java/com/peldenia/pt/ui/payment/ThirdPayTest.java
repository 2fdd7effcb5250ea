package com.peldenia.pt.ui.payment;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldenia.pt.StartHost;
import com.welretra.payment.VPPayActivity;
import com.welretra.payment.comm.PayConfig;
import com.welretra.payment.utils.VPPayTask;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.server.PayGateway;
import standin.server.StandIns;

/**
 * A third-party payment as the cashier starts it (VPPayTask.pay with the order the API's getpayurl gave): the pay
 * library places the order at the pay gateway, hands it to the pay SDK, and the cashier gets the outcome back.
 * The gateway and the SDKs are billing services: they answer "not paid".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrdersTestSupport.App.class)
public class ThirdPayTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * This runs before each test, so requests().get(0) and isEmpty() see only that test's calls to
     * the gateway.
     */
    @Before
    public void pointAtTheGateway() {
        StandIns.pay.reset();
        StartHost.payGateway();
    }

    /** The order the cashier builds from getpayurl's answer. */
    private static JSONObject order(int payType) throws Exception {
        // These are the keys getpayurl's answer has. CashierTest's getpayurl answer has the same
        // five.
        JSONObject order = new JSONObject();
        order.put("payType", payType);
        order.put("orderNo", "VT2026121300001");
        order.put("totalAmount", 3000);
        order.put("productName", "图文咨询");
        order.put("productDesc", "图文咨询 张医生");
        return order;
    }

    private static JSONObject payResult(Activity cashier) throws Exception {
        // Taking the Intent consumes it, so each call reads one started pay screen.
        ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals(VPPayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The pay screen is started for a result with PayConfig.PAY_REQUEST_CODE.
        assertEquals(PayConfig.PAY_REQUEST_CODE, started.requestCode);
        VPPayActivity pay = Robolectric.buildActivity(VPPayActivity.class, started.intent).setup().get();
        waitFor(pay::isFinishing);
        ShadowActivity shadow = shadowOf(pay);
        // The result code is RESULT_OK even when the payment fails. The outcome is the "code"
        // inside the pay_result JSON.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        return new JSONObject(data.getStringExtra("pay_result"));
    }

    @Test
    public void aWeChatPaymentEndsAsNotPaid() throws Exception {
        // Any Activity will do as the starter. VPPayTask.pay is given only the order and the
        // Activity.
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        VPPayTask.pay(order(PayConfig.PayMethod.wxpay.getValue()), cashier);

        JSONObject result = payResult(cashier);
        // the order was placed at the gateway, signed, for WeChat; WeChat took no money
        PayGateway.Req placed = StandIns.pay.requests().get(0);
        // The first request to the gateway places the order.
        assertEquals("/payment/pay", placed.path);
        assertEquals("VT2026121300001", placed.body.get("orderNo").getAsString());
        // payType reaches the gateway as wxpay's value, 16.
        assertEquals(16, placed.body.get("payType").getAsInt());
        // Only the presence of a signature is checked, not its value.
        assertTrue(placed.body.has("sign"));
        assertEquals(PayConfig.PayResult.fail.getValue(), result.getInt("code"));
        assertEquals("请先下载并安装微信", result.getString("error"));
        assertEquals("VT2026121300001", result.getString("order_id"));
    }

    @Test
    public void anUnknownPayTypeIsRefusedWithoutAnOrder() throws Exception {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        // 99 is no PayMethod value.
        VPPayTask.pay(order(99), cashier);

        JSONObject result = payResult(cashier);
        assertEquals(PayConfig.PayResult.fail.getValue(), result.getInt("code"));
        assertEquals("不支持的支付方式", result.getString("error"));
        // The refusal comes before the gateway is asked at all.
        assertTrue(StandIns.pay.requests().isEmpty());
    }
}
