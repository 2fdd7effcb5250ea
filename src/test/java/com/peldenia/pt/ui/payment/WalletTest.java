/*
 * Drives the wallet screens under Robolectric with StandIns.api answers queued by API name before
 * each screen needs them. BalanceActivityNew starts from the arg_user_balance and arg_user_coupon
 * extras and then shows myaccountmain's balance in place of the extra's. Its rows open the
 * charge-code, coupon and balance screens, each built from the recorded Intent with next(), so the
 * test walks them in the order they were started. Requests are checked afterwards by their RECDATA
 * field.
 */
package com.peldenia.pt.ui.payment;

import static com.peldenia.pt.ui.payment.OrdersTestSupport.confirmPrompt;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.next;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.shown;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.text;
import static com.peldenia.pt.ui.payment.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.ui.balance.BalanceActivity;
import com.peldenia.pt.ui.balance.ChargeCodeActivity;
import com.peldenia.pt.ui.balance.ChargeCodeSearchActivity;
import com.peldenia.pt.ui.balance.ChargeResultActivity;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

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
 * The wallet (Me -> 我的钱包): the balance from the server, a charge code redeemed into the balance, the coupons,
 * the withdrawal page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OrdersTestSupport.App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    /**
     * Runs once before any test in the class so the answers registered below have a server.
     */
    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * The extras supply the values shown before the server answers: balance 10.00 and 2 coupons.
     */
    private static BalanceActivityNew wallet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceActivityNew.class);
        intent.putExtra("arg_user_balance", "10.00");
        intent.putExtra("arg_user_coupon", "2");
        return Robolectric.buildActivity(BalanceActivityNew.class, intent).setup().get();
    }

    /** The row's word and its value, as the row shows them. */
    private static String row(BalanceActivityNew wallet, int row, int value) {
        // A row's label is its first child view; label and value are joined by a space, e.g. "余额
        // 88.00".
        return ((TextView) ((ViewGroup) wallet.findViewById(row)).getChildAt(0)).getText() + " " + text(wallet, value);
    }

    @Test
    public void walletShowsTheBalanceRedeemsAChargeCodeAndListsTheCoupons() throws Exception {
        // All four answers are queued up front because the screens are opened one after another in
        // this test and each loads asynchronously.
        StandIns.api.answer("myaccountmain", "{\"balance\":\"88.00\"}");
        StandIns.api.answer("cardlist", "{\"rid\":\"card-7\",\"no\":\"LY2026\",\"name\":\"50元充值卡\",\"amt\":\"50.00\",\"isrechger\":\"0\"}");
        StandIns.api.answer("cardrecharge", "{}");
        StandIns.api.answer("activitieslist", "[{\"rid\":\"cp-1\",\"activitiesname\":\"问诊抵扣券\",\"activitiesamt\":\"20\","
                + "\"activitiestime\":\"2027-01-01\",\"activitiesdesc\":\"图文问诊可用\",\"usagetype\":\"0\",\"useful\":\"1\"}]");
        BalanceActivityNew wallet = wallet();
        // Waiting for 88.00 rather than the extra's 10.00 proves myaccountmain answered and its
        // value replaced the extra.
        waitFor(() -> "88.00".equals(text(wallet, R.id.balance_info)));
        assertEquals("余额 88.00", row(wallet, R.id.money_layout, R.id.balance_info));
        // The coupon row still shows the extra's 2, not the single coupon activitieslist lists.
        assertEquals("抵扣券 2", row(wallet, R.id.coupon_layout, R.id.coupon_num));

        wallet.findViewById(R.id.recharge_code_layout).performClick();
        ChargeCodeActivity code = next(wallet, ChargeCodeActivity.class);
        ((EditText) code.findViewById(R.id.charge_code)).setText("LY2026");
        // Six characters pass the length check that refuses three, and the search screen is
        // started with the code.
        code.findViewById(R.id.charge_next).performClick();
        ChargeCodeSearchActivity search = next(code, ChargeCodeSearchActivity.class);
        // The card block becomes visible only after cardlist answers.
        waitFor(() -> shown(search, R.id.card_layout));
        assertEquals("50元充值卡", text(search, R.id.card_name));
        // The code is sent under the key "no".
        assertEquals("{\"no\":\"LY2026\"}", StandIns.api.last("cardlist").fields.get("RECDATA"));

        search.findViewById(R.id.card_buy).performClick();
        // Buying asks for confirmation in the prompt dialog; its positive button sends
        // cardrecharge with the card's rid.
        confirmPrompt(search);
        // The recharge answer arrives on another thread, so the test waits for the result screen's
        // start; peek leaves it for the get on the next line.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(ChargeResultActivity.class.getName(), result.getComponent().getClassName());
        // The RESULT extra is true for a successful recharge.
        assertTrue(result.getBooleanExtra(ChargeResultActivity.RESULT, false));
        assertEquals("{\"rid\":\"card-7\"}", StandIns.api.last("cardrecharge").fields.get("RECDATA"));

        wallet.findViewById(R.id.coupon_layout).performClick();
        // The charge-code start was taken earlier, so the wallet's next recorded start is the
        // coupon screen.
        MyCouponActivity coupons = next(wallet, MyCouponActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list);
        // The list fills from activitieslist, which answers one coupon.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(shown(coupons, R.id.coupon_list));
    }

    @Test
    public void withdrawalOpensTheWithdrawalPage() throws Exception {
        // The withdrawal URL points back at the API server's /cash so the test can compare it
        // exactly.
        StandIns.api.answer("withdrawal", "{\"url\":\"" + StandIns.api.url() + "/cash\"}");
        BalanceActivityNew wallet = wallet();
        wallet.findViewById(R.id.money_layout).performClick();
        BalanceActivity balance = next(wallet, BalanceActivity.class);
        View withdraw = balance.findViewById(R.id.balance_mark);
        // A nonzero width shows the withdrawal entry is laid out and visible before it is clicked.
        assertTrue(withdraw.getWidth() > 0);
        withdraw.performClick();
        // The click requests withdrawal, and the web page is started only after that answer
        // arrives.
        waitFor(() -> shadowOf(balance).peekNextStartedActivity() != null);
        Intent page = shadowOf(balance).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL travels inside the WebViewConfig parcelable under the webConfig extra.
        assertEquals(StandIns.api.url() + "/cash", ((WebViewConfig) page.getParcelableExtra("webConfig")).getUrl());
    }

    @Test
    public void aChargeCodeShorterThanFourIsRefused() {
        // Built without extras; the length check runs before any request, so no answer is needed.
        ChargeCodeActivity code = Robolectric.buildActivity(ChargeCodeActivity.class).setup().get();
        ((EditText) code.findViewById(R.id.charge_code)).setText("123");
        code.findViewById(R.id.charge_next).performClick();
        // Three characters are refused with a toast and nothing is started.
        assertEquals("充值码最小只能为4位！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());
    }
}
