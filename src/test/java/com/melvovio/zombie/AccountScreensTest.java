/*
 * Drives the SDK's account screens under Robolectric against a local gateway server, opening each
 * one from the same entry point the game uses. Each test seeds accounts into the server's map, and
 * sometimes into the device's saved-account store. It then follows started-activity intents from
 * screen to screen with next, fills fields by resource name and clicks. Results are checked in
 * three places: the answer Lua gets for the callback id passed to the login call, the server's
 * account record, and the local saved-account list.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.ForgetPWDActivity;
import com.zenvono.pay.activity.GoogleLoginActivity;
import com.zenvono.pay.activity.LinkAccountActivity;
import com.zenvono.pay.activity.LoginActivity;
import com.zenvono.pay.activity.LoginUseTokenActivity;
import com.zenvono.pay.activity.RealNameActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.activity.RegisterActivity;
import com.zenvono.pay.activity.SetPwdActivity;
import com.zenvono.pay.activity.SonAccountActivity;
import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.dialog.AutoLoginDialog;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.view.AccountListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.GatewayServer;

/** The account screens, each reached the way the program reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Tests change this server's accounts map directly and read passwords, oauth links and orders
     * back from it.
     */
    private GatewayServer server;
    private Main main;

    @Before
    public void setUp() {
        server = Host.server();
        // Every test starts with no saved account, so UserDao lists only what account stores
        // during that test.
        main = Host.launchWithNoSavedAccount();
    }

    /**
     * Resolves the id from its resource name at run time in the app's own package. getIdentifier
     * gives 0 for an unknown name, so a missing view comes back as null.
     */
    private View view(Activity screen, String name) {
        return screen.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    /**
     * Searches only the most recently shown dialog, so call it after the click that opens the
     * dialog and before any other dialog appears.
     */
    private View dialogView(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    /**
     * The named view must be an EditText; any other view type throws ClassCastException.
     */
    private void type(Activity screen, String name, String text) {
        ((EditText) view(screen, name)).setText(text);
    }

    /**
     * Waits until from has started an activity, takes that intent and checks that it targets type.
     * It then builds the activity from the same intent through create, start and resume, so the
     * intent's extras reach it. getNextStartedActivity removes the intent, so repeated calls on
     * one screen return successive starts.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An account the server knows with the given password; saved on the device when token is not null. */
    private GatewayServer.Account account(String username, String password, String savedToken) {
        GatewayServer.Account a = new GatewayServer.Account();
        // Uids count up from the map's size: the first account gets 300000000, the second
        // 300000001. They stay distinct only while nothing is removed from the map.
        a.uid = String.valueOf(300000000 + server.accounts.size());
        a.username = username;
        a.password = password;
        a.openid = "open-" + username;
        // Lua's login answer is compared against openid and this token, joined by two underscores.
        a.token = "current-" + username;
        a.country = "US";
        server.accounts.put(a.uid, a);
        // With a null savedToken the account exists only on the server. An empty string saves it
        // on the device but with no usable token.
        if (savedToken != null) {
            UserDao.getInstance(main).insertUser(new UserInfo(a.uid, username, savedToken, ""));
            // The saved accounts are ordered by login time.
            SystemClock.sleep(1000);
        }
        return a;
    }

    /** Lua asks for a login while a saved account has no token: the token-login screen opens. */
    private LoginUseTokenActivity tokenLoginScreen(int luaId, String username) {
        // The empty saved token makes the login call open the token-login screen instead of
        // logging in at once. secret1 is also what the forget-password tests type as et_code.
        account(username, "secret1", "");
        // luaId is the callback id; the answer is read later with Host.lua and "#" followed by
        // that id.
        SDKHelper.login(luaId);
        return next(main, LoginUseTokenActivity.class);
    }

    /** The guest of this device logs in, as on a first start. */
    private GatewayServer.Account guest() {
        // This uses callback id 1 for the guest login, and its answer is awaited before the
        // guest's name is read.
        SDKHelper.login(1);
        Host.lua("#1");
        // Maps the SDK's logged-in username back to the server's record, so the test can watch
        // that record change.
        return server.account(ZenvoNoPaySDK.getInstance().getUserInfo().getUsername());
    }

    private View row(ListView list, int position) {
        // Adapter rows are built detached, so each is measured and laid out at 300 by 40 pixels
        // before it is tapped. Without this the row would have zero width.
        View row = list.getAdapter().getView(position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 300, 40);
        return row;
    }

    /**
     * Sends a lone ACTION_UP at height 10, with no ACTION_DOWN first, straight to onTouchEvent. In
     * these tests x 1 (left edge) selects a row and x 299 (right edge) deletes it.
     */
    private void tap(View view, float x) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void tokenLoginScreenLogsInTheAccountPickedFromTheList() {
        // Saved a second before listuser2, so in the newest-first list it sits at row 1.
        GatewayServer.Account picked = account("listuser1", "secret1", "current-listuser1");
        LoginUseTokenActivity screen = tokenLoginScreen(20, "listuser2");
        view(screen, "ll_login").performClick();

        // Clicking ll_login opens the saved accounts in a popup window whose content view is this
        // ListView.
        ListView list = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // x = 1 lands on the row's left side, which picks the account instead of deleting it.
        tap(row(list, 1), 1);
        assertEquals("listuser1", ((TextView) view(screen, "tv_username")).getText().toString());
        view(screen, "af_btn_login").performClick();
        String answer = Host.lua("#20");
        // The answer carries listuser1's server token, so the login used the picked account and
        // not the screen's first one.
        assertEquals(picked.openid + "__" + picked.token, answer);
    }

    @Test
    public void removingEverySavedAccountFromTheListOpensTheLoginScreen() {
        account("listuser3", "secret1", "current-listuser3");
        LoginUseTokenActivity screen = tokenLoginScreen(21, "listuser4");
        view(screen, "ll_login").performClick();
        ListView list = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();

        // x = 299 lands on the delete control; nothing is removed until the confirm dialog is
        // affirmed.
        tap(row(list, 0), 299);
        dialogView("af_tv_affirm").performClick();
        // Row 0 was listuser4, the newer save, so listuser3 remains and the screen switches to it.
        assertEquals("listuser3", UserDao.getInstance(main).getAllUserInfo().get(0).getUsername());
        assertEquals("listuser3", ((TextView) view(screen, "tv_username")).getText().toString());
        tap(row(list, 0), 299);
        dialogView("af_tv_affirm").performClick();

        // With the last account gone the token screen has nothing to show, so it starts
        // LoginActivity with IS_GO_ONE_KEY set.
        assertTrue(UserDao.getInstance(main).getAllUserInfo().isEmpty());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertTrue(login.getBooleanExtra(LoginActivity.IS_GO_ONE_KEY, false));
    }

    @Test
    public void loginScreenRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        // Known only to the server, so it can be reached only by typing its name and password.
        GatewayServer.Account a = account("player01", "secret1", null);
        LoginUseTokenActivity tokenScreen = tokenLoginScreen(22, "player02");
        view(tokenScreen, "tv_change_account").performClick();
        LoginActivity screen = next(tokenScreen, LoginActivity.class);

        type(screen, "et_name", "player01");
        type(screen, "et_pwd", "wrong12");
        view(screen, "btn_login").performClick();
        // Waiting for the refusal toast makes sure the first request has finished before the right
        // password is tried.
        Host.waitFor(() -> "wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "et_pwd", "secret1");
        view(screen, "btn_login").performClick();
        // The answer comes on callback 22, the id given when the token screen opened, even though
        // the login finished two screens later.
        String answer = Host.lua("#22");
        assertEquals(a.openid + "__" + a.token, answer);
    }

    @Test
    public void registerScreenRegistersTheOfferedNameAndLogsIn() {
        LoginUseTokenActivity tokenScreen = tokenLoginScreen(23, "player03");
        view(tokenScreen, "tv_change_account").performClick();
        LoginActivity login = next(tokenScreen, LoginActivity.class);
        view(login, "tv_register").performClick();
        RegisterActivity screen = next(login, RegisterActivity.class);

        // The register screen fills et_name with a name it fetches, so the test waits for that
        // name instead of typing one.
        Host.waitFor(() -> ((EditText) view(screen, "et_name")).length() > 0);
        String name = ((EditText) view(screen, "et_name")).getText().toString();
        type(screen, "et_pwd", "secret9");
        view(screen, "btn_register").performClick();
        String answer = Host.lua("#23");

        GatewayServer.Account a = server.account(name);
        assertEquals("secret9", a.password);
        assertEquals(a.openid + "__" + a.token, answer);
        // The new account becomes the first saved entry on the device, ahead of player03.
        assertEquals(name, UserDao.getInstance(main).getAllUserInfo().get(0).getUsername());
    }

    @Test
    public void forgetPasswordScreenSetsTheNewPassword() {
        LoginUseTokenActivity tokenScreen = tokenLoginScreen(24, "player04");
        view(tokenScreen, "tv_miss_pass").performClick();
        ForgetPWDActivity screen = next(tokenScreen, ForgetPWDActivity.class);

        // The forget-password screen opens with the saved account's name already filled in.
        assertEquals("player04", ((EditText) view(screen, "et_phone")).getText().toString());
        // et_code takes the account's current password, which is checked by a login before the
        // ll_resetting_pwd panel shows.
        type(screen, "et_code", "secret1");
        view(screen, "anfan_btn_next").performClick();
        Host.waitFor(() -> view(screen, "ll_resetting_pwd").getVisibility() == View.VISIBLE);
        type(screen, "et_pwd", "newpass1");
        type(screen, "et_again_pwd", "newpass1");
        view(screen, "anfan_btn_confirm").performClick();
        // The screen finishes only after the reset succeeds, so the server's password is read
        // after the request.
        Host.waitFor(screen::isFinishing);
        assertEquals("newpass1", server.account("player04").password);
    }

    @Test
    public void forgetPasswordScreenLetsNextBeTappedAgainAfterAFailedLoginOrARefusedReset() {
        LoginUseTokenActivity tokenScreen = tokenLoginScreen(27, "player06");
        view(tokenScreen, "tv_miss_pass").performClick();
        ForgetPWDActivity screen = next(tokenScreen, ForgetPWDActivity.class);
        View nextButton = view(screen, "anfan_btn_next");
        type(screen, "et_code", "secret1");

        // The gateway cannot be reached: the login fails.
        System.setProperty("zenvono.live.url", "http://127.0.0.1:1/");
        System.setProperty("zenvono.staging.url", "http://127.0.0.1:1/");
        // Counting reports before the click lets the wait detect this attempt's failure and not an
        // earlier one.
        int reports = server.errorReports().size();
        nextButton.performClick();
        Host.waitFor(() -> server.errorReports().size() > reports);
        // Sends both hosts back to the local server so the next attempt can reach it.
        server.pointHostsHere();
        // A failed login must leave Next clickable, or the retry below could never start.
        assertTrue(nextButton.isClickable());

        // The login passes, then the server refuses the reset: the account panel shows again.
        nextButton.performClick();
        Host.waitFor(() -> view(screen, "ll_resetting_pwd").getVisibility() == View.VISIBLE);
        // Changing the server's password after the check has passed makes the reset request get
        // refused.
        server.account("player06").password = "changed1";
        type(screen, "et_pwd", "newpass1");
        type(screen, "et_again_pwd", "newpass1");
        view(screen, "anfan_btn_confirm").performClick();
        // A refused reset brings back the ll_get_code panel, with Next enabled again.
        Host.waitFor(() -> view(screen, "ll_get_code").getVisibility() == View.VISIBLE);
        assertTrue(nextButton.isClickable());
    }

    @Test
    public void deletingASavedAccountFromAListWithoutADeleteListenerKeepsTheOthers() {
        // Built directly, with no delete listener set; deleting must still update the list's own
        // adapter.
        AccountListView list = new AccountListView(main);
        list.setAccountData(Arrays.asList(new UserInfo("400000031", "frank01", "t1", ""),
                new UserInfo("400000032", "grace01", "t2", "")), 0);

        tap(row(list, 0), 299);
        dialogView("af_tv_affirm").performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Only grace01 is left, so deleting row 0 removed frank01 and kept the other account.
        assertEquals("grace01", ((UserInfo) list.getAdapter().getItem(0)).getUsername());
    }

    @Test
    public void setPasswordScreenFromTheUserCentreSetsTheGuestsPassword() {
        // a is the object held in the server's map, so the password the server stores can be read
        // through it.
        GatewayServer.Account a = guest();
        SDKHelper.showUserCenter();
        UserCenterActivity centre = next(main, UserCenterActivity.class);
        view(centre, "set_password_tv").performClick();
        SetPwdActivity screen = next(centre, SetPwdActivity.class);

        type(screen, "et_pwd", "mypass77");
        type(screen, "et_again_pwd", "mypass77");
        view(screen, "tv_confirm").performClick();
        Host.waitFor(screen::isFinishing);
        assertEquals("mypass77", a.password);
    }

    @Test
    public void googleLoginFromTheLoginScreenLogsInTheSignedInAccount() {
        // The Google login path runs with the store package installed on the device.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(main.getPackageManager()).installPackage(store);
        LoginUseTokenActivity tokenScreen = tokenLoginScreen(25, "player05");
        view(tokenScreen, "tv_change_account").performClick();
        LoginActivity login = next(tokenScreen, LoginActivity.class);
        view(login, "ll_google").performClick();
        GoogleLoginActivity screen = next(login, GoogleLoginActivity.class);

        // GoogleLoginActivity starts sign-in for a result. The test answers that request itself,
        // with an id and an email.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-1001").putExtra(GoogleSignIn.EXTRA_EMAIL, "g@example.com"));
        String answer = Host.lua("#25");

        // The server holds an account linked to this Google id, found here through its oauth map.
        GatewayServer.Account a = server.accounts.values().stream()
                .filter(x -> "g-1001".equals(x.oauth.get("google"))).findFirst().get();
        assertEquals(a.openid + "__" + a.token, answer);
    }

    @Test
    public void linkAccountBindsGoogleAndTellsLua() {
        GatewayServer.Account a = guest();
        SDKHelper.showAccountBind();
        LinkAccountActivity screen = next(main, LinkAccountActivity.class);
        // gb_bind starts GoogleLoginActivity for a result. The test builds that activity from the
        // same intent, so it gets the link screen's extras.
        view(screen, "gb_bind").performClick();
        Intent bind = shadowOf(screen).getNextStartedActivityForResult().intent;
        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class, bind).setup().get();

        Intent signIn = shadowOf(google).getNextStartedActivityForResult().intent;
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-2002"));
        // Lua hears of the binding as soon as sign-in returns, before the link screen gets its
        // result.
        assertEquals("google", Host.lua("bindAccountSuccess"));
        assertEquals("g-2002", a.oauth.get("google"));
        // Hands the Google screen's result back to the link screen, which then shows gb_tv_bind.
        shadowOf(screen).receiveResult(bind, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        assertEquals(View.VISIBLE, view(screen, "gb_tv_bind").getVisibility());
    }

    @Test
    public void realNameScreenSendsTheNameAndIdCard() {
        GatewayServer.Account a = guest();
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();

        type(screen, "et_real_name", "Li Lei");
        type(screen, "et_id_number", "11010519491231002X");
        view(screen, "btn_affirm").performClick();
        Host.waitFor(screen::isFinishing);
        assertEquals("11010519491231002X", a.cardNo);
        // Success marks the SDK's cached user as real-named as well as the server record.
        assertTrue(ZenvoNoPaySDK.getInstance().getUserInfo().isRealName);
    }

    @Test
    public void subAccountsAreListedCreatedAndSwitchedTo() {
        GatewayServer.Account a = guest();
        SonAccountActivity screen = Robolectric.buildActivity(SonAccountActivity.class).setup().get();
        ListView list = (ListView) view(screen, "anfan_list");
        // The outer adapter counts a header row, so a count above one means the first sub-account
        // has loaded.
        Host.waitFor(() -> list.getAdapter().getCount() > 1);

        view(screen, "btn_create_son_account").performClick();
        // The wrapped adapter leaves out the header, so 2 means two sub-accounts after the create.
        Host.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals(2, a.subs.size());
        // Position 1 is the first row after the header, and switching asks for confirmation first.
        list.performItemClick(null, 1, 1);
        dialogView("af_tv_affirm").performClick();
        // Switching to a sub-account sends Lua back to its login with returnLogin.
        assertEquals("success", Host.lua("returnLogin"));
    }

    @Test
    public void switchingInTheUserCentreSendsLuaBackToLoginAndTheNextLoginOpensTheTokenScreen() {
        guest();
        SDKHelper.showUserCenter();
        UserCenterActivity centre = next(main, UserCenterActivity.class);
        view(centre, "switch_tv").performClick();
        dialogView("af_tv_affirm").performClick();
        // After the switch the guest stays saved but is logged out, so the next login opens the
        // token screen.
        assertEquals("success", Host.lua("returnLogin"));

        SDKHelper.login(26);
        next(main, LoginUseTokenActivity.class);
    }

    @Test
    public void rechargeToAnotherAccountIsConfirmedFirstThenOrdered() {
        GatewayServer.Account a = guest();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen, "et_uid", "someone1");
        // Paying for another uid first shows a confirmation that names that account.
        view(screen, "bt_pay").performClick();

        assertEquals("Recharge to account someone1?", ((TextView) dialogView("af_tv_alert_msg")).getText().toString());
        // Orders are counted before confirming and the new order is read at that index, which
        // assumes the orders map keeps insertion order.
        int orders = server.orders.size();
        dialogView("af_tv_affirm").performClick();
        Host.waitFor(() -> server.orders.size() > orders);
        Map<String, Object> order = new ArrayList<>(server.orders.values()).get(orders);
        // The order carries the payer's uid, the guest's, while et_uid named another account.
        assertEquals(a.uid, order.get("uid"));
        assertEquals("10.00", order.get("pay_amount"));
    }

    @Test
    public void autoLoginDialogStaysUpOnBack() {
        AutoLoginDialog dialog = new AutoLoginDialog(main);
        dialog.show();
        // Back must not dismiss the auto-login dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
