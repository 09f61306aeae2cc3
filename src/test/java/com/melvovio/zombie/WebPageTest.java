package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.MessageDetailsActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ObjectStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import pay.HttpUtil;
import standin.GatewayServer;

/** WebActivity (a page with the login cookie, and what the page calls back) and message links. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private Main main;

    private GatewayServer.Account loggedIn() {
        GatewayServer server = Host.server();
        // With no saved account, login(1) yields a guest whose openid and token the tests then
        // use.
        main = Host.launchWithNoSavedAccount();
        SDKHelper.login(1);
        String openId = Host.lua("#1").split("__")[0];
        return server.accounts.values().stream().filter(a -> openId.equals(a.openid)).findFirst().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(AFResourceUtil.getId(activity, "webView"));
    }

    /** Calls what the page calls: the "sdk" object's method, by name. */
    private static Object page(WebView web, String method, Object... args) throws Exception {
        Object sdk = shadowOf(web).getJavascriptInterface("sdk");
        // Matches by name only; the arguments must fit that method's parameters, or invoke throws.
        for (Method m : sdk.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(sdk, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void aPageLoadsWithTheLoginCookieAndAZyLinkCallsTheScreen() {
        GatewayServer.Account account = loggedIn();
        String url = Host.server().url() + "page/service";
        Intent intent = new Intent(main, WebActivity.class).putExtra("url", url).putExtra("title", "Help");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
        // The cookie for the page's url carries the account token.
        assertEquals("token=" + account.token, CookieManager.getInstance().getCookie(url));

        intent = new Intent(main, WebActivity.class).putExtra("url", "zy://sdk/go_message");
        WebActivity zy = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(MessageActivity.class.getName(), shadowOf(zy).getNextStartedActivity().getComponent().getClassName());
        // A zy link starts the screen it names and finishes the web activity.
        assertTrue(zy.isFinishing());
    }

    @Test
    public void thePageAsksForIdsLogsInAndReportsAPayment() throws Exception {
        GatewayServer.Account account = loggedIn();
        Intent intent = new Intent(main, WebActivity.class).putExtra("url", Host.server().url() + "page/oauth_qq");
        WebView web = webView(Robolectric.buildActivity(WebActivity.class, intent).setup().get());
        // getGameId returns HttpUtil.appId, and requestToken returns the logged-in token while the
        // page is on the server's host.
        assertEquals(HttpUtil.appId, page(web, "getGameId"));
        assertEquals(account.token, page(web, "requestToken"));

        // A page's login answer logs the player in: Lua gets the new account.
        page(web, "login", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"token\":\"t-web\",\"username\":\"webfan\","
                + "\"mobile\":\"\",\"avatar\":\"\",\"uid\":\"200000001\",\"balance\":\"0\",\"openid\":\"o-web\"}}");
        // Lua's callback 1 is answered again, now with openid__token taken from the page's data.
        Host.waitFor(() -> Host.lua("#1").equals("o-web__t-web"));

        // A pay page reports its result to the payment that opened it, and closes.
        String[] got = new String[1];
        // An intent cannot carry the lambda itself, so only an ObjectStore key goes in the extra,
        // and the page reports to the stored callback.
        WebActivity.WebPayResult result = (ok, msg, data) -> got[0] = ok + " " + msg + " " + data;
        intent = new Intent(main, WebActivity.class).putExtra("url", Host.server().url() + "page/pay?order_id=9")
                .putExtra(WebActivity.STORED_PAY_RESULT_OBJ, ObjectStore.store(result));
        WebActivity pay = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        page(webView(pay), "payResult", true, "paid", "9");
        // payResult finishes the page later, hence the wait.
        Host.waitFor(pay::isFinishing);
        assertEquals("true paid 9", got[0]);

        page(web, "download", "https://example.com/app.apk");
        // download opens the link through an intent started on the application.
        assertEquals(Uri.parse("https://example.com/app.apk"), shadowOf(main.getApplication()).getNextStartedActivity().getData());

        // A link followed to another site: that page gets no token.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/news", null);
        assertEquals("", page(web, "requestToken"));
    }

    @Test
    public void anHtmlPageClosesOnBackAndItsCameraWritesThroughTheFileProvider() {
        loggedIn();
        Intent intent = new Intent(main, WebActivity.class).putExtra("html", "<input type=file>");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = webView(web);
        // The callback ignores the chosen uris; only the camera intent is checked.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> { }, null);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Item 0 of the chooser dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        // The camera writes to a content uri from the FileProvider, not to a file path.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // With an html extra, back finishes the activity instead of navigating back within the
        // page.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aMessageDetailShowsItsHtmlAndFollowsItsLinks() {
        loggedIn();
        Intent intent = new Intent(main, MessageDetailsActivity.class)
                .putExtra(MessageDetailsActivity.HTML, "<p>New levels.</p>")
                .putExtra(MessageDetailsActivity.CONTENT_TITLE, "Update notes");
        MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
        WebView web = webView(detail);
        assertEquals("<p>New levels.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("Update notes", ((TextView) detail.findViewById(AFResourceUtil.getId(detail, "tv_content_title"))).getText().toString());

        // A link with another scheme starts an activity for its uri.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=1");
        assertEquals("mqqwpa", shadowOf(detail).getNextStartedActivity().getData().getScheme());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zy://sdk/go_message");
        // A zy link finishes the detail page and opens the message list.
        Host.waitFor(detail::isFinishing);
        assertEquals(MessageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // With no app for the link, the tap does nothing.
        shadowOf(detail.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=1"));
    }
}
