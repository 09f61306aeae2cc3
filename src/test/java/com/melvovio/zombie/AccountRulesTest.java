/*
 * Robolectric tests that drive the SDK's account screens, response handling and saved-account
 * storage against a GatewayServer whose request log shows what was sent. setUp takes the server
 * and a Main activity from Host and opens UserDao; the storage tests count rows, so they expect no
 * saved account at the start. Screen tests type into fields found by resource name, tap a button
 * and compare the latest toast with a string resource. Response tests feed JSON straight into a
 * UserResponse subclass that records which callback fired and with what.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.LoginActivity;
import com.zenvono.pay.activity.RegisterActivity;
import com.zenvono.pay.activity.SetPwdActivity;
import com.zenvono.pay.activity.SonAccountActivity;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.GatewayServer;

/** The rules the account jobs rest on: input checks, ID cards, server codes, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private GatewayServer server;
    private Main main;
    private UserDao dao;

    @Before
    public void setUp() {
        server = Host.server();
        main = Host.launchWithNoSavedAccount();
        dao = UserDao.getInstance(main);
    }

    /**
     * Expected messages come from string resources looked up by name, so they follow the resources
     * rather than literal text.
     */
    private String text(String name) {
        return main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName()));
    }

    private View view(Activity screen, String name) {
        return screen.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    private View dialogView(String name) {
        // This is always the most recently shown dialog, so a lookup after a new dialog opens
        // reads that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    /** Types into the fields, taps the button and returns the toast shown. */
    private String submit(Activity screen, String button, String... fieldsAndTexts) {
        // Arguments come in pairs of view id name and text; an odd count overruns the array.
        // Fields not named keep their earlier text.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) view(screen, fieldsAndTexts[i])).setText(fieldsAndTexts[i + 1]);
        }
        view(screen, button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginNeedsAPasswordOfSixToTwentyCharacters() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The log is read before and after, so equal counts prove the rejected taps sent nothing,
        // whatever earlier requests exist.
        int sent = server.requests("api/account/login").size();

        assertEquals(text("anfan_pwd_len"), submit(screen, "btn_login", "et_name", "player01", "et_pwd", "12345"));
        // Only the password is retyped and the name stays "player01"; "123456789012345678901" has
        // 21 characters, one over the limit.
        assertEquals(text("anfan_pwd_len"), submit(screen, "btn_login", "et_pwd", "123456789012345678901"));
        assertEquals(sent, server.requests("api/account/login").size());
    }

    @Test
    public void registerNeedsANameOfSixToFifteenNotAllDigitsAndAPasswordOfSixToTwenty() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // Seven digits have a valid length and the password is valid, so only the all-digits rule
        // rejects this name.
        assertEquals(text("username_not_all_num"), submit(screen, "btn_register", "et_name", "1234567", "et_pwd", "secret1"));
        assertEquals(text("username_len"), submit(screen, "btn_register", "et_name", "abc12"));
        assertEquals(text("username_len"), submit(screen, "btn_register", "et_name", "abcdefghij123456"));
        assertEquals(text("anfan_pwd_len"), submit(screen, "btn_register", "et_name", "abcdef1", "et_pwd", "12345"));
        assertTrue(server.requests("api/account/register").isEmpty());
    }

    @Test
    public void setPasswordNeedsTwoEqualPasswordsOfSixToTwenty() {
        SetPwdActivity screen = Robolectric.buildActivity(SetPwdActivity.class).setup().get();

        assertEquals(text("anfan_pwd_len"), submit(screen, "tv_confirm", "et_pwd", "12345", "et_again_pwd", "12345"));
        assertEquals(text("af_new_passwd_diff_tip"), submit(screen, "tv_confirm", "et_pwd", "123456", "et_again_pwd", "123457"));
        assertTrue(server.requests("api/user/token_reset_password").isEmpty());
    }

    @Test
    public void idCardsHaveEighteenCharactersWithADateAndAnUpperCaseXOrDigitLast() {
        // X and 1 are both accepted after the same seventeen characters, so no check-digit match
        // is expected.
        assertTrue(AppUtil.checkIdCode("11010519491231002X"));
        assertTrue(AppUtil.checkIdCode("110105194912310021"));
        assertFalse(AppUtil.checkIdCode("11010519491231002x"));
        assertFalse(AppUtil.checkIdCode("11010519491231002"));
        // Month 13 (19491331) and day 32 (19491232) fail the date check; a leading 0 fails on the
        // first character.
        assertFalse(AppUtil.checkIdCode("110105194913310021"));
        assertFalse(AppUtil.checkIdCode("110105194912320021"));
        assertFalse(AppUtil.checkIdCode("010105194912310021"));
        // Adult once the eighteenth birthday is past.
        assertTrue(AppUtil.checkIdNonage("110105199001010021"));
        // Built from the current year, so the card always belongs to someone about ten years old
        // whenever the test runs.
        assertFalse(AppUtil.checkIdNonage("110105" + (java.time.Year.now().getValue() - 10) + "01010021"));
    }

    /** Records what a UserResponse hands on. */
    private static class Answer extends UserResponse {
        /**
         * Holds only the last callback as text, e.g. "failed 101 " plus the message.
         */
        String got;

        Answer(Activity activity) {
            super(activity);
        }

        @Override
        public void beginOnNetWork() {
        }

        @Override
        public void succeedOnResponse(int code, String data) {
            got = "ok " + code + " " + data;
        }

        @Override
        public void failedOnError(int code, String message) {
            got = "failed " + code + " " + message;
        }
    }

    @Test
    public void code101ShowsTheFrozenAccountDialogAndFails() {
        Answer answer = new Answer(main);
        // The JSON goes straight into the response handler; no request is made.
        answer.succeedOnResult("{\"code\":101,\"msg\":\"\",\"data\":{}}");

        // The empty msg is replaced by the af_account_frost string, while the dialog text comes
        // from account_freeze.
        assertEquals("failed 101 " + text("af_account_frost"), answer.got);
        assertEquals(text("account_freeze"), ((TextView) dialogView("tv_msg")).getText().toString());
    }

    @Test
    public void code102FromTheServerShowsItsMessageAndConfirmSendsLuaBackToLogin() {
        SDKHelper.login(1);
        Host.lua("#1");
        // The account logs in elsewhere, so this device's token is no longer current.
        server.account(ZenvoNoPaySDK.getInstance().getUserInfo().getUsername()).token = "elsewhere";
        // The 102 answer to the stale token arrives asynchronously, so the test waits for the
        // dialog.
        Robolectric.buildActivity(SonAccountActivity.class).setup();

        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView("tv_msg") != null);
        // The text is the server's message itself, not a string resource.
        assertEquals("session timed out, please log in again", ((TextView) dialogView("tv_msg")).getText().toString());
        dialogView("anfan_btn_confirm").performClick();
        // Host.lua must answer "success" to returnLogin, and the SDK must no longer be logged in.
        assertEquals("success", Host.lua("returnLogin"));
        assertFalse(ZenvoNoPaySDK.getInstance().isLogin());
    }

    @Test
    public void code110FailsAndGuidesToTheRealNameFormWhichSendsItToTheServer() {
        SDKHelper.login(1);
        Host.lua("#1");
        GatewayServer.Account a = server.account(ZenvoNoPaySDK.getInstance().getUserInfo().getUsername());
        Answer answer = new Answer(main);
        answer.succeedOnResult("{\"code\":110,\"msg\":\"\",\"data\":{}}");
        assertEquals("failed 110 " + text("pay_fail_real_name_tip"), answer.got);

        // af_tv_affirm on the 110 dialog opens the real-name form, whose btn_affirm sends the name
        // and card number.
        dialogView("af_tv_affirm").performClick();
        ((EditText) dialogView("et_real_name")).setText("Han Meimei");
        ((EditText) dialogView("et_id_number")).setText("110105199001010021");
        dialogView("btn_affirm").performClick();
        // The form is sent asynchronously, so the test polls until the server account has the card
        // number.
        Host.waitFor(() -> "110105199001010021".equals(a.cardNo));
        assertEquals("Han Meimei", a.realName);
    }

    @Test
    public void savingAnAccountAgainUpdatesItsRowFoundByUidThenByName() {
        dao.insertUser(new UserInfo("400000001", "alice1", "t1", ""));
        // Same uid: the row is updated and its token becomes t2.
        dao.insertUser(new UserInfo("400000001", "alice1", "t2", ""));
        // New uid but an existing name: the row is found by name and takes uid 400000002 and token
        // t3, leaving one row.
        dao.insertUser(new UserInfo("400000002", "alice1", "t3", ""));

        List<UserInfo> saved = dao.getAllUserInfo();
        assertEquals(1, saved.size());
        assertEquals("400000002", saved.get(0).getId());
        assertEquals("t3", saved.get(0).getToken());
    }

    @Test
    public void savedAccountsComeNewestFirstAndOnlyTheNewestIsOnline() {
        dao.insertUser(new UserInfo("400000011", "bob001", "t1", ""));
        // The pause gives the two saves different times so their order is defined.
        SystemClock.sleep(1000);
        dao.insertUser(new UserInfo("400000012", "carol01", "t2", ""));

        List<UserInfo> saved = dao.getAllUserInfo();
        assertEquals("carol01", saved.get(0).getUsername());
        assertEquals(1, saved.get(0).getStatus());
        assertEquals(0, saved.get(1).getStatus());
    }

    @Test
    public void accountsAreSavedAgainOnceTheStorageIsBackAfterAFailedOpen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted this save fails; after remounting the next save works, so only
        // the second account is listed.
        dao.insertUser(new UserInfo("400000031", "henry01", "t1", ""));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao.insertUser(new UserInfo("400000032", "irene01", "t2", ""));

        List<UserInfo> saved = dao.getAllUserInfo();
        assertEquals(1, saved.size());
        assertEquals("irene01", saved.get(0).getUsername());
    }

    @Test
    public void removalGoesByUidThenByNameAndShortUidsAreNeverListed() {
        dao.insertUser(new UserInfo("400000021", "dave001", "t1", ""));
        // The eight-digit uid 12345678 is not listed, so only the first account counts.
        dao.insertUser(new UserInfo("12345678", "erin001", "t2", ""));
        assertEquals(1, dao.getAllUserInfo().size());

        // 499999999 matches no row, so removal falls back to the name; getRemoveUserId then gives
        // that name, not a uid.
        dao.removeUser("499999999", "dave001");
        assertTrue(dao.getAllUserInfo().isEmpty());
        assertEquals("dave001", dao.getRemoveUserId());
    }
}
