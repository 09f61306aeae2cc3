/*
 * Drives the game's SDKHelper and Main calls, then checks what comes out: recorded Adjust and
 * Firebase events, the GatewayServer's accounts, Lua callbacks and posted notifications. setUp
 * clears the recorded events and the float-ball flag, so the lookup helpers below only see what
 * the current test produced. Most tests launch Main or log a guest in, trigger one job, and wait
 * with Host.waitFor until the awaited event or Lua value appears before asserting, because the SDK
 * answers on other threads and on the main looper. Push tests build RemoteMessage bundles with
 * push and hand them straight to a freshly created messaging service.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.service.MyFirebaseMessagingService;
import com.zenvono.pay.utils.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.GatewayServer;

/** Events to Adjust and Firebase, the statistics, and push, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class EventsPushTest {

    private GatewayServer server;

    @Before
    public void setUp() {
        // The same server object is also read by the pay test (iap) and the token test (accounts).
        server = Host.server();
        Adjust.clear();
        FirebaseAnalytics.clear();
        // The push tests assert on this static flag ("1" after a type 3 push, "0" when it must
        // stay untouched), so a value left over from an earlier test would skew them.
        ZenvoNoPaySDK.is_show_ball = "0";
    }

    /**
     * The login answer reaches Lua under "#id" as openid and token joined by "__", which callers
     * split with [0] for the openid and [1] for the token.
     */
    private String guestLogin(int id) {
        Host.launch();
        SDKHelper.login(id);
        return Host.lua("#" + id);
    }

    private static List<String> firebaseNames() {
        // Names in the order they were recorded, used only for contains checks.
        return FirebaseAnalytics.events().stream().map(e -> e.name).collect(Collectors.toList());
    }

    /**
     * Returns null when no event has that token, so callers can assert that a token was or was not
     * sent.
     */
    private static AdjustEvent adjust(String token) {
        return Adjust.events().stream().filter(e -> e.getEventToken().equals(token)).findFirst().orElse(null);
    }

    /**
     * get() throws when no event has that name, so callers wait for the name first.
     */
    private static Bundle firebase(String name) {
        return FirebaseAnalytics.events().stream().filter(e -> e.name.equals(name)).findFirst().get().params;
    }

    /**
     * Arguments alternate key and value, e.g. push("type", "3") gives a bundle {type=3}; an odd
     * count throws on the missing last value.
     */
    private static RemoteMessage push(String... keysAndValues) {
        Bundle keys = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            keys.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(keys);
    }

    private static MyFirebaseMessagingService messagingService() {
        // create() runs the service's onCreate, and every call yields a new instance.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void cpEventsGoToAdjustAndFirebase() {
        Host.launch();
        SDKHelper.noticeCpEvent("level_click_0_a");
        // Events are sent asynchronously, so the assert only runs once at least one Adjust event
        // exists.
        Host.waitFor(() -> !Adjust.events().isEmpty());

        // Clicks and opens go to Adjust under the one custom token, the name as "et".
        assertEquals("level_click_0_a", adjust("YOUR_ADJUST_CP_CUSTOM").getCallbackParameters().get("et"));
        assertTrue(firebaseNames().contains("level_click_0_a"));
    }

    @Test
    public void aCpEventHasAnAdjustTokenOnlyWhenAdjusteventJsonNamesIt() {
        Host.launch();
        // boss_killed asks for Firebase (upFirebase) and tutorial_complete does not, so each side
        // of the rule is checked.
        SDKHelper.noticeCpEventEx("{\"content\":\"boss_killed\",\"upFirebase\":true}");
        SDKHelper.noticeCpEventEx("{\"content\":\"tutorial_complete\",\"step\":\"3\"}");
        // Both conditions are awaited because the two events travel separately.
        Host.waitFor(() -> firebaseNames().contains("boss_killed") && !Adjust.events().isEmpty());

        // adjustevent.json maps tutorial_complete to the meta-data key holding its token.
        assertEquals(Arrays.asList("YOUR_ADJUST_CP_TUTORIAL_COMPLETE"),
                Adjust.events().stream().map(AdjustEvent::getEventToken).collect(Collectors.toList()));
        // With no upFirebase flag the event stays out of Firebase even though it reaches Adjust.
        assertFalse(firebaseNames().contains("tutorial_complete"));
    }

    @Test
    public void firebaseEventsFromLuaAreLogged() {
        Host.launch();
        // As the asserts show, eventType 1 becomes earn_virtual_currency and 2 becomes
        // spend_virtual_currency; the string value "50" arrives as the long 50.
        SDKHelper.fireBaseEvent("{\"eventType\":1,\"item_name\":\"gold\",\"value\":\"50\"}");
        SDKHelper.fireBaseEvent("{\"eventType\":2,\"item_name\":\"sword\",\"value\":\"20\"}");
        SDKHelper.fireBaseCustomEvent("{\"eventName\":\"shop_open\",\"eventParam\":\"gems_100\"}");
        Host.waitFor(() -> firebaseNames().contains("shop_open"));

        assertEquals(50L, firebase("earn_virtual_currency").getLong("value"));
        assertEquals("gold", firebase("earn_virtual_currency").getString("virtual_currency_name"));
        assertEquals("sword", firebase("spend_virtual_currency").getString("item_name"));
        // A custom event's eventParam lands under commodity_id.
        assertEquals("gems_100", firebase("shop_open").getString("commodity_id"));
    }

    @Test
    public void registerLoginAndOnlineTimeStatistics() {
        // The minutes played in earlier sessions carry over.
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "count", 30);
        String openId = guestLogin(1).split("__")[0];
        // a20 is awaited as the last statistic before checking the whole set.
        Host.waitFor(() -> firebaseNames().contains("a20"));

        assertTrue(firebaseNames().containsAll(Arrays.asList("a2", "a6", "a10", "a9", "a11", "a12", "a13", "a20")));
        assertEquals(openId, firebase("a2").getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals(openId, adjust("YOUR_ADJUST_REGISTERTOKEN").getCallbackParameters().get("openid"));
        // With 30 minutes already stored, both thirty-minute tokens are sent.
        assertTrue(adjust("YOUR_ADJUST_STAYTHIRTYMINUTETOKEN") != null && adjust("YOUR_ADJUST_TT_30_MIN") != null);

        // The next start logs the same player in again.
        guestLogin(2);
        // On the second start the saved account logs in again, which is reported as a1 and through
        // the login token with the same openid.
        Host.waitFor(() -> firebaseNames().contains("a1"));
        assertEquals(openId, adjust("YOUR_ADJUST_LOGINTOKEN").getCallbackParameters().get("openid"));
    }

    @Test
    public void aGooglePlayPayIsCountedAsFirstPayAndPay() throws Exception {
        Main main = Host.launch();
        SDKHelper.login(1);
        Host.lua("#1");
        // Pay goes the Google Play way only with the server's iap switch on and the Play Store
        // package installed; the next billing purchase is set to PURCHASED.
        server.iap = true;
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(main.getPackageManager()).installPackage(playStore);
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        SDKHelper.pay(new JSONObject().put("uid", "r1").put("nickName", "Ann").put("ulevel", "7")
                .put("serverid", "z1").put("serverName", "Zone 1").put("rechargeId", "1").put("notifyUrl", "")
                .put("amount", "0.99").put("coin", "100").put("iapId", "gems_100").put("currencyType", "USD")
                .put("paymentType", "1").put("productName", "100 gems").put("goodsCount", "1")
                .put("productId", "gems_100").put("orderId", "cp-1").toString(), 3);
        // An array lets the lambda hand out the intent it polled; the pay screen is then built by
        // hand from that intent.
        Intent[] store = new Intent[1];
        Host.waitFor(() -> (store[0] = shadowOf(main).getNextStartedActivity()) != null);
        Robolectric.buildActivity(GamePayNoScreenActivity.class, store[0]).setup();
        // The pay answer reaches Lua under the callback id 3 passed to pay.
        assertEquals("success", Host.lua("#3"));
        Host.waitFor(() -> firebaseNames().contains("a3"));

        assertEquals("0.99", firebase("a3").getString(FirebaseAnalytics.Param.PRICE));
        assertEquals("googlePay", firebase("a3").getString(FirebaseAnalytics.Param.ITEM_CATEGORY));
        assertTrue(firebaseNames().contains("a8"));
        // Revenue is compared with zero tolerance: 0.99 exactly.
        assertEquals(0.99, adjust("YOUR_ADJUST_PAYTOKEN").getRevenue(), 0);
        assertTrue(adjust("YOUR_ADJUST_FIRSTPAYTOKEN") != null);
    }

    @Test
    public void theFirebaseTokenReachesTheServerAndLua() throws Exception {
        String token = guestLogin(1).split("__")[1];
        String device = Host.lua("returnRegistrationID");

        assertEquals(device, FirebaseMessaging.getInstance().getToken().getResult());
        // The server learns the push key after login, so the test waits for an account holding
        // both the login token and the device's token.
        Host.waitFor(() -> server.accounts.values().stream().anyMatch(a -> token.equals(a.token) && device.equals(a.pushKey)));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));

        Main.getPushSerialNumber(3);
        assertEquals(device, Host.lua("#3"));
        // The expected digest is compared literally against what Lua receives.
        Main.generatePushSign("{\"value\":[\"a\",\"b\",\"c\"]}", 4);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Host.lua("#4"));
    }

    @Test
    public void aPushWhileTheGameIsInTheBackgroundPostsANotification() {
        // Main is built directly rather than through Host.launch so the controller can pause and
        // stop it; the init flag is reset first because the wait below reads it.
        ZenvoNoPaySDK.isInitOK = false;
        ActivityController<Main> game = Robolectric.buildActivity(Main.class).setup();
        Host.waitFor(() -> ZenvoNoPaySDK.isInitOK);
        SDKHelper.login(1);
        Host.lua("#1");
        // Pausing and stopping puts the game in the background before the push arrives.
        game.pause().stop();
        messagingService().onMessageReceived(push("gcm.notification.title", "Zombies",
                "gcm.notification.body", "The horde is back", "type", "1"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted; with none posted it throws.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Zombies", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The horde is back", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aStartFromATappedPushShowsItsMessage() {
        // The intent carries type and msg extras as a start from a tapped push does.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .putExtra("type", "1").putExtra("msg", "Double gold tonight"));
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Double gold tonight", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pushMessagesTellTheGameOfSupportRepliesAndPacks() {
        guestLogin(1);
        // A type 2 push sets Lua's showMessageTips to "true"; a type 3 push sets is_show_ball to
        // "1".
        messagingService().onMessageReceived(push("gcm.notification.title", "Support", "type", "2"));
        assertEquals("true", Host.lua("showMessageTips"));

        messagingService().onMessageReceived(push("gcm.notification.title", "New pack", "type", "3"));
        assertEquals("1", ZenvoNoPaySDK.is_show_ball);
    }

    @Test
    public void theNotificationDataTypeWinsAndADataOnlyMessageIsIgnored() {
        guestLogin(1);
        MyFirebaseMessagingService service = messagingService();
        // This message has type but no notification title and must change nothing; in the next one
        // the type inside gcm.notification.data (2) overrides the top-level type 3.
        service.onMessageReceived(push("type", "3"));
        service.onMessageReceived(push("gcm.notification.title", "Support", "type", "3",
                "gcm.notification.data", "{\"type\":2,\"msg\":\"A reply\"}"));

        assertEquals("true", Host.lua("showMessageTips"));
        assertEquals("0", ZenvoNoPaySDK.is_show_ball);
    }
}
