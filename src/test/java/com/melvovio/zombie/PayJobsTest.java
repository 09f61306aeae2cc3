/*
 * Tests each payment path from SDKHelper.pay to the Lua answer for its callback number: the SDK's
 * own checkout with a web payment page, Google Play billing, and a web-page recharge. Setup logs
 * in a guest and drains the activities it started, so each test sees only the screens its pay call
 * opens. The helpers fake Android's steps: opened() builds the next started activity, and
 * payPageLoaded() plays the page's script by fetching the page and calling the JS interface.
 * Whether a web payment succeeds is set on the server with payNextWebOrder before the page is
 * loaded. server and main are static so PayRulesTest can reuse this setup and these helpers.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.activity.WebActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** Payment, each job from the game's SDKHelper.pay (or the screen that starts it) to its answer. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Set again by every guestLoggedIn call; PayRulesTest reads both after calling that method.
     */
    static GatewayServer server;
    static Main main;

    @Before
    public void guestLoggedIn() {
        // Resets recorded billing purchases so purchases().get(0) in a test is that test's own
        // purchase.
        BillingClient.clear();
        server = Host.server();
        // With iap off, pay opens the SDK's own checkout (GamePayActivity); the Play billing tests
        // switch it on and get GamePayNoScreenActivity instead.
        server.iap = false;
        main = Host.launch();
        SDKHelper.login(1);
        Host.lua("#1");
        // getNextStartedActivity pops one intent per call, so the empty loop drains the ones left
        // by the login until it returns null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens of the login, if any
        }
    }

    /** The game's pay call, as its Lua makes it. */
    static String order(String amount, String productId) throws Exception {
        // "rechargeId" and the other keys mirror the Lua call. orderId becomes the server's
        // cp_order_id and uid its role_id, as the first pay test checks. productId is empty for
        // web checkout and "gems_100" for Play billing.
        return new JSONObject().put("uid", "r1").put("nickName", "Hero").put("ulevel", "7")
                .put("serverid", "s1").put("serverName", "Server 1").put("rechargeId", "1")
                .put("notifyUrl", "").put("amount", amount).put("coin", "100").put("iapId", "gems_100")
                .put("currencyType", "USD").put("paymentType", "1").put("productName", "100 gems")
                .put("goodsCount", "1").put("productId", productId).put("orderId", "cp-1").toString();
    }

    /** Launches, as Android would, the next activity that from started. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // A one-element array because the lambda may only assign through an effectively final
        // reference.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup() drives the activity through create, start and resume with the started intent, so
        // its views and extras are ready when it is returned.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    static <T extends View> T view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    static <T extends View> T view(View root, String name) {
        // Looks up the id by resource name in the view's own package; an unknown name gives id 0,
        // and findViewById then returns null.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    /** The pay method tile of that type (its tag) in an ll_pay. */
    static View tile(View llPay, String type) {
        // Pay method tiles are found by tag, e.g. "payssion" or "paypal", not by id.
        return llPay.findViewWithTag(type);
    }

    /** The page's own call of its "sdk" interface: sdk.payResult(ok, msg, data). */
    static void pageReportsPayResult(WebActivity web, boolean ok) throws Exception {
        Object sdk = web.getJsCallJavaInterface();
        // The interface is reached by reflection, so its class does not have to be visible from
        // the test; setAccessible covers a non-public class.
        java.lang.reflect.Method payResult = sdk.getClass().getMethod("payResult", boolean.class, String.class, String.class);
        payResult.setAccessible(true);
        payResult.invoke(sdk, ok, ok ? "paid" : "failed", "");
        Host.waitFor(() -> true);
    }

    /** The payment page as its WebView runs it: loaded from the server, its script reports. */
    static void payPageLoaded(WebActivity web) throws Exception {
        // Downloads the page from the URL the activity was started with, as a WebView would.
        try (java.io.InputStream page = new java.net.URL(web.getIntent().getStringExtra("url")).openStream()) {
            // The page counts as successful only if the served HTML contains "payResult(true"; the
            // server writes that only for an order paid through payNextWebOrder.
            pageReportsPayResult(web, new String(page.readAllBytes(), "UTF-8").contains("payResult(true"));
        }
    }

    static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = new ArrayList<>(server.orders.values());
        // Taken as the newest order, which relies on the map's iteration order; an empty map makes
        // the index -1 and throws.
        return orders.get(orders.size() - 1);
    }

    static Map<String, String> lastRequest(String path) {
        List<Map<String, String>> requests = server.requests(path);
        return requests.get(requests.size() - 1);
    }

    static void playStoreInstalled() {
        // Registers the Play Store package so the SDK's check for it passes; the test without this
        // call expects the "not installed" toast.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    static boolean luaAnswered(String target) {
        return Cocos2dxLuaJavaBridge.calls().stream().anyMatch(c -> c.target.equals(target));
    }

    @Test
    public void gamePayOnTheWebPageWithACouponAnswersSuccess() throws Exception {
        // Callback 2; the SDK answers Lua on "#2" once the payment settles.
        SDKHelper.pay(order("4.99", ""), 2);
        GamePayActivity pay = opened(main, GamePayActivity.class);
        Map<String, Object> order = lastOrder();
        assertEquals("cp-1", order.get("cp_order_id"));
        assertEquals("r1", order.get("role_id"));

        tile(view(pay, "ll_pay"), "payssion").performClick();
        view(pay, "af_cb_ticket").performClick();
        // The coupon checkbox applies the first coupon: 4.99 − 1.00 = 3.99.
        assertEquals("To pay: US$ 3.99", ((TextView) view(pay, "tv_pay_amount")).getText().toString());
        view(pay, "bt_pay").performClick();
        WebActivity web = opened(pay, WebActivity.class);

        Map<String, String> request = lastRequest("api/pay/payssion/request");
        assertEquals(order.get("order_id"), request.get("order_id"));
        assertFalse(request.get("coupon_id").isEmpty());
        // The page is told to report through window.sdk.payResult, the method pageReportsPayResult
        // calls.
        assertEquals("window.sdk.payResult", request.get("callback"));
        // Must come before payPageLoaded, since the page content is fetched there and decides
        // success.
        server.payNextWebOrder();
        payPageLoaded(web);
        assertEquals("success", Host.lua("#2"));
        assertTrue(pay.isFinishing() && web.isFinishing());
        assertEquals("paid", order.get("status"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePayTypePopupThenAFailedPageAnswersFail() throws Exception {
        SDKHelper.pay(order("4.99", ""), 3);
        GamePayActivity pay = opened(main, GamePayActivity.class);
        // In landscape the inline method list is hidden and bt_pay brings up a popup with its own
        // ll_pay and bt_pay.
        assertEquals(View.GONE, view(pay, "ll_pay").getVisibility());
        view(pay, "bt_pay").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tile(view(popup, "ll_pay"), "paypal").performClick();
        view(popup, "bt_pay").performClick();
        WebActivity web = opened(pay, WebActivity.class);

        assertEquals(lastOrder().get("order_id"), lastRequest("api/pay/paypal/request").get("order_id"));
        // Nothing is paid on the page unless the run asks for it.
        payPageLoaded(web);
        assertEquals("fail", Host.lua("#3"));
        assertEquals("unpaid", lastOrder().get("status"));
    }

    @Test
    public void googlePlayPurchaseIsVerifiedAndConsumed() throws Exception {
        server.iap = true;
        playStoreInstalled();
        // The next Play purchase comes back PURCHASED; the server then verifies it, and only then
        // is it consumed.
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        SDKHelper.pay(order("0.99", "gems_100"), 4);
        opened(main, GamePayNoScreenActivity.class);

        assertEquals("success", Host.lua("#4"));
        Purchase purchase = BillingClient.purchases().get(0);
        assertTrue(purchase.isConsumed());
        assertEquals("paid", lastOrder().get("status"));
        // The server order keeps the Play purchase token from verification.
        assertEquals(purchase.getPurchaseToken(), lastOrder().get("purchase_token"));
    }

    @Test
    public void googlePlayUnpaidIsACancelThatLuaNeverHears() throws Exception {
        server.iap = true;
        playStoreInstalled();
        // No purchase state is set here, and the test expects a cancel toast, no Lua answer on
        // "#5", and the order still unpaid.
        SDKHelper.pay(order("0.99", "gems_100"), 5);
        GamePayNoScreenActivity store = opened(main, GamePayNoScreenActivity.class);

        Host.waitFor(store::isFinishing);
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(luaAnswered("#5"));
        assertEquals("unpaid", lastOrder().get("status"));
    }

    @Test
    public void aPurchaseLeftUnverifiedIsVerifiedAndConsumedOnTheNextPay() throws Exception {
        server.iap = true;
        playStoreInstalled();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        int orders = server.orders.size();
        SDKHelper.pay(order("0.99", "gems_100"), 6);
        // Waits for the order to exist before breaking the gateway address, so the order is made
        // but verification is not.
        Host.waitFor(() -> server.orders.size() > orders);
        Object firstOrder = lastOrder().get("order_id");
        // The gateway cannot be reached when the purchase comes back.
        System.setProperty("zenvono.live.url", "http://127.0.0.1:9/");
        System.setProperty("zenvono.staging.url", "http://127.0.0.1:9/");
        opened(main, GamePayNoScreenActivity.class);
        assertEquals("fail", Host.lua("#6"));
        assertFalse(BillingClient.purchases().get(0).isConsumed());

        // Restores the gateway; the next pay must first verify and consume the purchase left over,
        // marking the first order paid.
        server.pointHostsHere();
        SDKHelper.pay(order("0.99", "gems_100"), 7);
        opened(main, GamePayNoScreenActivity.class);
        assertEquals("success", Host.lua("#7"));
        assertTrue(BillingClient.purchases().get(0).isConsumed());
        assertEquals("paid", server.orders.get(firstOrder).get("status"));
    }

    @Test
    public void rechargeFromAWebPageTopsUpTheBalanceThatTheNextCheckoutOffers() throws Exception {
        Intent page = new Intent(main, WebActivity.class).putExtra("url", server.url() + "page/notice");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // Calls the page's recharge entry directly, as the page's script would.
        web.go_charge();
        RechargeActivity recharge = opened(web, RechargeActivity.class);

        // Tapping the amount field opens a dialog with its own et_amount, where the value is
        // really typed.
        view(recharge, "et_amount").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) view(dialog, "et_amount")).setText("66");
        view(dialog, "af_tv_affirm").performClick();
        view(recharge, "bt_pay").performClick();
        WebActivity payPage = opened(recharge, WebActivity.class);

        Map<String, Object> order = lastOrder();
        // The typed 66 is sent as "66.00".
        assertEquals("66.00", order.get("pay_amount"));
        assertEquals(order.get("order_id"), lastRequest("api/pay/order/pay").get("order_id"));
        assertEquals(server.url() + "page/pay?order_id=" + order.get("order_id"), payPage.getIntent().getStringExtra("url"));
        // Read before the payment so the checkout's text can be compared with the balance plus 66.
        double balance = server.account(ZenvoNoPaySDK.getInstance().getUserInfo().getUsername()).balance;
        server.payNextWebOrder();
        payPageLoaded(payPage);

        SDKHelper.pay(order("4.99", ""), 9);
        GamePayActivity pay = opened(main, GamePayActivity.class);
        // A double concatenated with a String, e.g. 0.0 + 66 gives "66.0 F-points available", so
        // the screen must show the same form.
        assertEquals((balance + 66) + " F-points available",
                ((TextView) view(pay, "tv_balance")).getText().toString());
    }
}
