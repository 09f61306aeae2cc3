/*
 * Drives customer service and sharing from SDKHelper calls made after a guest login, then checks
 * what reached AIHelpSupport, the started chooser intents, the content provider, the clipboard and
 * Lua. The @Before step fills the shared fields: the server, the launched Main, the guest's
 * openId, and the server Account that matches the login token. Answers to Lua are read with
 * Host.lua. Repeated calls to one Lua global are counted through Cocos2dxLuaJavaBridge.calls, so a
 * test can wait for the next call instead of an earlier one.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvono.pay.dialog.SharePopupWindow;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.GatewayServer;

/** Customer service and sharing, each from the game's SDKHelper call to what comes back. */
@RunWith(RobolectricTestRunner.class)
public class ServiceShareTest {

    private GatewayServer server;
    private Main main;
    private String openId;
    private GatewayServer.Account account;

    @Before
    public void guestLoggedIn() {
        server = Host.server();
        main = Host.launchWithNoSavedAccount();
        SDKHelper.login(1);
        // Lua's callback 1 is answered as openId__token; the two parts are split apart here.
        String[] login = Host.lua("#1").split("__");
        openId = login[0];
        // The account is found by the token, the second part of the answer.
        account = server.accounts.values().stream().filter(a -> login[1].equals(a.token)).findFirst().get();
    }

    /** Waits for Lua's global name to be called once more than it had been; returns the value. */
    private static String nextCall(String name, long before) {
        // before must be a count taken before the triggering call; otherwise the wait could pass
        // on an older call.
        Host.waitFor(() -> calls(name) > before);
        return Host.lua(name);
    }

    private static long calls(String name) {
        // Counts the recorded bridge calls aimed at the name; the count means something only
        // against a baseline taken earlier.
        return Cocos2dxLuaJavaBridge.calls().stream().filter(c -> c.target.equals(name)).count();
    }

    private Intent chosen() {
        Intent[] next = new Intent[1];
        // The intent is assigned inside the condition because getNextStartedActivity removes it
        // from Robolectric's queue; this keeps the intent that ended the wait.
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        // The chooser wraps the real send intent, and that inner intent is what the tests inspect.
        return next[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void customerServiceGetsThePlayerAndUnreadTipsReachLua() throws Exception {
        SDKHelper.showSDKCustomerCenter();
        Host.waitFor(() -> AIHelpSupport.getShownScreen() != null);
        assertEquals(AIHelpSupport.SCREEN_FAQ, AIHelpSupport.getShownScreen());
        // A player who never paid reaches a person only after marking a FAQ unhelpful.
        assertEquals(ShowConversationMoment.AFTER_MARKING_UNHELPFUL,
                AIHelpSupport.getShownFaqConfig().getShowConversationMoment());
        assertEquals(account.uid, AIHelpSupport.getUserConfig().getUserId());
        AIHelpSupport.closeSession();

        // The role report hands AIHelp the role and tells Lua of unread messages (none read yet).
        long tips = calls("showMessageTips");
        SDKHelper.setUserInfo("{\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":3,\"zoneId\":\"z1\","
                + "\"zoneName\":\"Zone 1\",\"vip\":1,\"coin\":5,\"camp\":1,\"fight\":99,\"openId\":\"" + openId + "\"}");
        assertEquals("true", nextCall("showMessageTips", tips));
        assertEquals("r9", new JSONObject(AIHelpSupport.getUserConfig().getCustomData()).getString("role_id"));
        assertEquals("z1", AIHelpSupport.getUserConfig().getServerId());

        // Opening support clears the tip; support answering while it is closed sets it again.
        SDKHelper.showSDKCustomerService();
        assertEquals("false", nextCall("showMessageTips", tips + 1));
        AIHelpSupport.setUnreadMessageCount(2);
        AIHelpSupport.closeSession();
        assertEquals("true", nextCall("showMessageTips", tips + 2));
    }

    @Test
    public void aPlayerWhoPaidIsAlwaysOfferedHumanSupport() throws Exception {
        // The payment total is set on the server account before relaunching. The next login
        // therefore carries it into the FAQ config and into total_recharge in the custom data.
        account.paid = 5;
        Host.launch();
        SDKHelper.login(2);
        Host.lua("#2");
        SDKHelper.showSDKCustomerService();
        Host.waitFor(() -> AIHelpSupport.getShownFaqConfig() != null);

        FaqConfig faq = AIHelpSupport.getShownFaqConfig();
        assertEquals(ShowConversationMoment.ALWAYS, faq.getShowConversationMoment());
        assertTrue(faq.getConversationConfig().isAlwaysShowHumanSupportButtonInBotPage());
        assertEquals(5, new JSONObject(AIHelpSupport.getUserConfig().getCustomData()).getInt("total_recharge"));
    }

    @Test
    public void shareOpensTheChooserWithTheGameLinkForThisPlayer() {
        SDKHelper.showSDKShare("{\"topic\":\"Zombie\",\"url\":\"https://game.example/share\",\"roleId\":\"r9\"}");
        Intent send = chosen();
        assertEquals("text/plain", send.getType());
        // The url from the JSON gains app_id, open_id and role_id query parameters, in that order.
        assertEquals("https://game.example/share?app_id=1001&open_id=" + openId + "&role_id=r9",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenshotIsSharedThroughTheDeclaredFileProvider() throws Exception {
        // Cocos2d-x saves screenshots in its writable path, the app's files folder.
        File shot = new File(main.getFilesDir(), "shot.png");
        // The bytes are arbitrary; only the name and the byte length reported by the provider are
        // checked.
        Files.write(shot.toPath(), "png bytes".getBytes(StandardCharsets.UTF_8));
        SDKHelper.shareScreenshot(shot.getPath(), 4);
        // Callback 4 is answered with an empty string; the file itself leaves through the chooser.
        assertEquals("", Host.lua("#4"));

        Uri uri = chosen().getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri authority must match the FileProvider authority declared for the app, or the
        // query below finds no provider.
        assertEquals("com.es.civilization.rise.empire", uri.getAuthority());
        // The declared provider resolves the uri back to the file.
        try (Cursor file = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("shot.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the file's byte length: 9 for "png bytes".
            assertEquals(shot.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void shareInvitesComeBackToLuaAsAList() {
        // Of this server invite, only the openid comes back to Lua, under the key open_id.
        account.invites.add(java.util.Map.of("reg_time", 1700000000, "openid", "friend1"));
        SDKHelper.showSDKShareInvites("{\"roleId\":\"r9\"}", 5);
        // Lua gets a JSON array whose items are JSON strings, each holding an object; that is why
        // the quotes are escaped twice.
        assertEquals("[\"{\\\"open_id\\\":\\\"friend1\\\"}\"]", Host.lua("#5"));
        // The roleId from the JSON is sent to the server as role_id.
        assertEquals("r9", server.requests("api/user/share/invite").get(0).get("role_id"));
    }

    @Test
    public void sharePopupCopiesTheShareTextAndCloses() {
        View anchor = new FrameLayout(main);
        // The anchor is made the content view so that it is attached to a window when the popup is
        // shown against it.
        main.setContentView(anchor);
        SharePopupWindow popup = new SharePopupWindow(main, anchor);
        popup.show(anchor);
        View content = popup.getContentView();
        // The SDK's view ids are looked up at runtime by resource name through getIdentifier.
        content.findViewById(main.getResources().getIdentifier("ll_copy", "id", main.getPackageName())).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("I'm playing Zombie. Come and join me: " + server.url() + "page/share",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Share text copied", ShadowToast.getTextOfLatestToast());
        // Copying leaves the popup open; only iv_close dismisses it.
        assertTrue(popup.isShowing());
        content.findViewById(main.getResources().getIdentifier("iv_close", "id", main.getPackageName())).performClick();
        assertFalse(popup.isShowing());
    }
}
