/*
 * Checks login, logout and account switching against the GatewayServer. setUp launches Main with
 * no saved account, so each test starts from an empty UserDao, and savedAccount then seeds both
 * the server and the device store. Answers reach Lua under callback ids "#n" as openid "__" token.
 * A saved token that is not the server's current one sends the SDK to LoginUseTokenActivity
 * instead of answering.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenvono.pay.activity.LoginUseTokenActivity;
import com.zenvono.pay.dialog.LogoutDialog;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** Login, logout and switch account as the game's Lua asks for them through SDKHelper. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private GatewayServer server;
    private Main main;

    @Before
    public void setUp() {
        server = Host.server();
        main = Host.launchWithNoSavedAccount();
    }

    /** An account the server knows, saved on the device with the given token. */
    private GatewayServer.Account savedAccount(String username, String token) {
        GatewayServer.Account a = new GatewayServer.Account();
        // The uid grows with the server's account count, e.g. an empty map gives "200000000".
        a.uid = String.valueOf(200000000 + server.accounts.size());
        a.username = username;
        a.password = "secret1";
        a.openid = "open-" + username;
        // The server's current token is "current-" plus the username, while the device keeps the
        // token passed in, so each test chooses whether the two match.
        a.token = "current-" + username;
        a.country = "US";
        server.accounts.put(a.uid, a);
        UserDao.getInstance(main).insertUser(new UserInfo(a.uid, username, token, ""));
        return a;
    }

    @Test
    public void withNoSavedAccountTheGuestLogsInAndIsSaved() {
        SDKHelper.login(2);
        String answer = Host.lua("#2");

        // The guest is the only saved account; its username finds the matching server account.
        GatewayServer.Account guest = server.account(UserDao.getInstance(main).getAllUserInfo().get(0).getUsername());
        assertEquals(guest.openid + "__" + guest.token, answer);
        assertEquals(guest.token, UserDao.getInstance(main).getAllUserInfo().get(0).getToken());
    }

    @Test
    public void theSavedTokenLogsInWhileItIsCurrent() {
        GatewayServer.Account a = savedAccount("tokenuser1", "current-tokenuser1");
        SDKHelper.login(3);
        String answer = Host.lua("#3");

        assertEquals(a.openid + "__" + a.token, answer);
        List<Map<String, String>> sent = server.requests("api/account/token/login");
        // The latest token-login request carried the saved token in its "_token" field.
        assertEquals("current-tokenuser1", sent.get(sent.size() - 1).get("_token"));
        // Each login gives a new token, which replaces the saved one.
        assertEquals(a.token, UserDao.getInstance(main).getAllUserInfo().get(0).getToken());
    }

    @Test
    public void aTokenThatIsNoLongerCurrentOpensTheTokenLoginScreen() {
        savedAccount("tokenuser2", "old-token");
        SDKHelper.login(4);

        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginUseTokenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tokenuser2", next.getStringExtra("username"));
        // No answer to "#4" was recorded while the token screen is up.
        assertTrue(Cocos2dxLuaJavaBridge.calls().stream().noneMatch(c -> c.target.equals("#4")));
    }

    @Test
    public void aSavedAccountWithoutTokenOpensTheTokenLoginScreenAtOnce() {
        // The request count is taken first, so the later equality shows that no token login was
        // tried.
        int tokenLogins = server.requests("api/account/token/login").size();
        savedAccount("tokenuser3", "");
        SDKHelper.login(5);

        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginUseTokenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tokenLogins, server.requests("api/account/token/login").size());
    }

    @Test
    public void logoutAsksFirstThenTellsLuaToExit() {
        SDKHelper.login(6);
        Host.lua("#6");
        SDKHelper.logout(7);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutDialog);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The logout button's id is resolved by name at runtime.
        dialog.findViewById(main.getResources().getIdentifier("af_btn_logout", "id", main.getPackageName())).performClick();
        assertEquals("success", Host.lua("ExitGame"));
    }

    @Test
    public void switchAccountLogsOutAndTheTokenLoginScreenAnswersTheLogin() {
        SDKHelper.login(8);
        String first = Host.lua("#8");
        SDKHelper.switchAccount();

        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The saved account is now offline.
        assertEquals(0, UserDao.getInstance(main).getAllUserInfo().get(0).getStatus());
        LoginUseTokenActivity screen = Robolectric.buildActivity(LoginUseTokenActivity.class, next).setup().get();
        // Cleared so that the wait below returns the new "#8" answer and not the first one.
        Cocos2dxLuaJavaBridge.clear();
        screen.findViewById(main.getResources().getIdentifier("af_btn_login", "id", main.getPackageName())).performClick();

        String again = Host.lua("#8");
        assertEquals(first.split("__")[0], again.split("__")[0]);
        // Same openid, but the whole answer differs because each login issues a new token.
        assertNotEquals(first, again);
    }
}
