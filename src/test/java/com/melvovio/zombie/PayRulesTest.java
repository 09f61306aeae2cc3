/*
 * Tests the rules payment rests on: how balance and coupons lower the amount due, how server
 * refusals show up, how each billing answer is handled, and two data classes. Each test reuses
 * PayJobsTest's setup and helpers, then resets the account's coupons and balance so earlier tests
 * do not affect it. Coupon fees are in cents, so 150 becomes 1.50 and 50 is US$ 0.50.
 */
package com.melvovio.zombie;

import static com.melvovio.zombie.PayJobsTest.lastOrder;
import static com.melvovio.zombie.PayJobsTest.luaAnswered;
import static com.melvovio.zombie.PayJobsTest.opened;
import static com.melvovio.zombie.PayJobsTest.order;
import static com.melvovio.zombie.PayJobsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.dialog.PaySuccessDialog;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.CouponsBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** The rules payment rests on: the amount due, the server's refusals, the billing answers. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Static so the coupons seen on the first setup are kept across tests; later setups restore
     * them after a test has used a coupon up.
     */
    static List<Map<String, Object>> firstCoupons;
    /**
     * The logged-in guest's server account; tests change its balance and coupons directly.
     */
    GatewayServer.Account account;

    @Before
    public void guestWithItsNewPlayerCoupon() {
        // Sets PayJobsTest's static server and main, which the tests here use.
        new PayJobsTest().guestLoggedIn();
        account = PayJobsTest.server.accounts.get(ZenvoNoPaySDK.getInstance().getUserInfo().getId());
        if (firstCoupons == null) {
            firstCoupons = new ArrayList<>(account.coupons);
        }
        account.coupons.clear();
        account.coupons.addAll(firstCoupons);
        // Zero by default, so only a test that sets a balance gets one taken off.
        account.balance = 0;
    }

    static String due(GamePayActivity pay) {
        return ((TextView) view(pay, "tv_pay_amount")).getText().toString();
    }

    @Test
    public void balanceAndTheChosenCouponComeOffTheAmountDue() throws Exception {
        account.balance = 2;
        Map<String, Object> half = new LinkedHashMap<>(firstCoupons.get(0));
        half.put("id", "half");
        half.put("name", "Half off");
        // Fee in cents: 50 is US$ 0.50.
        half.put("fee", 50);
        account.coupons.add(half);
        SDKHelper.pay(order("4.99", ""), 2);
        GamePayActivity pay = opened(PayJobsTest.main, GamePayActivity.class);
        assertEquals("To pay: US$ 4.99", due(pay));

        // Applies the balance of 2: 4.99 − 2 = 2.99.
        view(pay, "cb_amount").performClick();
        assertEquals("To pay: US$ 2.99", due(pay));
        // Adds the first coupon, worth 1.00: 2.99 − 1.00 = 1.99.
        view(pay, "af_cb_ticket").performClick();
        assertEquals("To pay: US$ 1.99", due(pay));

        view(pay, "iv_select_ticket").performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) coupons.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        // Item 1 is the added "Half off" coupon; choosing it closes the list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Host.waitFor(() -> !coupons.isShowing());
        assertEquals("Half off", ((TextView) view(pay, "tv_ticket")).getText().toString());
        // 4.99 − 2 (balance) − 0.50 (Half off) = 2.49.
        assertEquals("To pay: US$ 2.49", due(pay));
    }

    @Test
    public void aCouponCoveringTheOrderPaysItAtOnceAndAnswersSuccess() throws Exception {
        SDKHelper.pay(order("0.99", ""), 3);
        GamePayActivity pay = opened(PayJobsTest.main, GamePayActivity.class);
        view(pay, "af_cb_ticket").performClick();
        // The 1.00 coupon exceeds the 0.99 order and the amount due stops at 0.00, so paying needs
        // no payment page.
        assertEquals("To pay: US$ 0.00", due(pay));
        view(pay, "bt_pay").performClick();

        Host.waitFor(() -> "paid".equals(lastOrder().get("status")));
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        // Paying with the coupon uses it up on the server.
        assertTrue(account.coupons.isEmpty());
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Payment successful", ((TextView) view(success.getWindow().getDecorView(), "af_tv_alert_title")).getText().toString());
        view(success.getWindow().getDecorView(), "af_tv_affirm").performClick();
        assertTrue(pay.isFinishing());
        assertEquals("success", Host.lua("#3"));
        // Recorded as a payment (Firebase's "a3") of the SDK's own checkout.
        assertTrue(FirebaseAnalytics.events().stream().anyMatch(e -> e.name.equals("a3")
                && "web".equals(e.params.getString(FirebaseAnalytics.Param.ITEM_CATEGORY))));
    }

    @Test
    public void anOrderTheServerRefusesAnswersFail() throws Exception {
        // A non-numeric amount is refused when the order is created, so no screen opens and Lua
        // gets "fail" at once.
        SDKHelper.pay(order("lots", ""), 4);
        assertEquals("fail", Host.lua("#4"));
        assertEquals("pay_amount must be a number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(PayJobsTest.main).getNextStartedActivity());
    }

    @Test
    public void payingAnOrderPaidMeanwhileShowsTheServersRefusal() throws Exception {
        SDKHelper.pay(order("4.99", ""), 5);
        GamePayActivity pay = opened(PayJobsTest.main, GamePayActivity.class);
        // Marked paid on the server after the screen opened, so the server refuses the pay click.
        lastOrder().put("status", "paid");
        view(pay, "bt_pay").performClick();
        Host.waitFor(() -> "this order is already paid".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPendingPurchaseIsACancelAndIsNotVerified() throws Exception {
        PayJobsTest.server.iap = true;
        PayJobsTest.playStoreInstalled();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PENDING);
        // Counted beforehand so the test can prove a pending purchase sends no verification
        // request.
        int verifications = PayJobsTest.server.requests("api/pay/googleplay/request").size();
        SDKHelper.pay(order("0.99", "gems_100"), 6);
        GamePayNoScreenActivity store = opened(PayJobsTest.main, GamePayNoScreenActivity.class);
        Host.waitFor(store::isFinishing);
        assertFalse(luaAnswered("#6"));
        assertEquals(verifications, PayJobsTest.server.requests("api/pay/googleplay/request").size());
        assertFalse(BillingClient.purchases().get(0).isConsumed());
    }

    @Test
    public void aPurchaseTheServerRefusesAnswersFailAndStaysUnconsumed() throws Exception {
        PayJobsTest.server.iap = true;
        PayJobsTest.playStoreInstalled();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        int orders = PayJobsTest.server.orders.size();
        SDKHelper.pay(order("0.99", "gems_100"), 7);
        Host.waitFor(() -> PayJobsTest.server.orders.size() > orders);
        // Marking the order paid before the purchase comes back makes the server refuse its
        // verification.
        lastOrder().put("status", "paid");
        opened(PayJobsTest.main, GamePayNoScreenActivity.class);
        assertEquals("fail", Host.lua("#7"));
        assertFalse(BillingClient.purchases().get(0).isConsumed());
    }

    @Test
    public void withoutThePlayStoreNothingIsBought() throws Exception {
        // The Play Store is not installed here, so the screen finishes at once and no purchase is
        // made.
        PayJobsTest.server.iap = true;
        SDKHelper.pay(order("0.99", "gems_100"), 8);
        GamePayNoScreenActivity store = opened(PayJobsTest.main, GamePayNoScreenActivity.class);
        assertTrue(store.isFinishing());
        assertEquals("Google Play is not installed on this device", ShadowToast.getTextOfLatestToast());
        assertTrue(BillingClient.purchases().isEmpty());
        assertFalse(luaAnswered("#8"));
    }

    @Test
    public void orderDataKeepsTheGameIdAcrossAParcelAndTheCouponCents() throws Exception {
        CPInfo info = new CPInfo("1", "key");
        info.setGameId(7);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the parcel so it is read from the start.
        parcel.setDataPosition(0);
        assertEquals(7, CPInfo.CREATOR.createFromParcel(parcel).getGameId());

        Map<String, Object> coupon = new LinkedHashMap<>(firstCoupons.get(0));
        coupon.put("fee", 150);
        String coupons = new JSONArray(List.of(coupon)).toString();
        // A fee of 150 cents becomes 1.5.
        assertEquals(1.5, CouponsBean.getJsonFromString(1, coupons).get(0).getFee(), 0);
    }
}
