/*
 * Exercises Main and SDKHelper entries that the game's Lua calls. Each test launches Main,
 * triggers one call, then reads the Lua answer through Host.lua and the activity started through
 * next. next waits until the given activity starts another one and consumes that intent, so
 * successive calls see successive starts. The bind test chains three hand-built activities, each
 * created from the intent the previous one started.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zenvono.pay.activity.GoogleLoginActivity;
import com.zenvono.pay.activity.LinkAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.GatewayServer;

/** The other calls the game's Lua makes, each from its start to what comes back. */
@RunWith(RobolectricTestRunner.class)
public class LuaCallsTest {

    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void joinQQGroupOpensTheGroupLink() {
        Main main = Host.launch();
        Main.joinQQGroup("mqqopensdkapi://bizAgent/qm/qr?url=", "group-key", 1);
        assertEquals("true", Host.lua("#1"));
        // The group link is the URL prefix followed directly by the key.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=group-key", next(main).getDataString());
    }

    @Test
    public void unzipObbFileUnpacksTheArchive() throws Exception {
        Main main = Host.launch();
        File obb = new File(main.getFilesDir(), "main.1.obb");
        // A one-entry archive holding "return 1" as res/level1.lua.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("res/level1.lua"));
            zip.write("return 1".getBytes(StandardCharsets.UTF_8));
        }
        File to = new File(main.getFilesDir(), "game");
        Main.unzipObbFile(obb.getPath(), to.getPath(), 2);
        assertEquals("true", Host.lua("#2"));
        // The entry's relative path is kept under the target folder.
        assertEquals("return 1", new String(Files.readAllBytes(new File(to, "res/level1.lua").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void theBackKeyGoesToLua() {
        Main main = Host.launch();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("success", Host.lua("clickReturn"));
        // The back key is handed to Lua instead of finishing the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void restartGameRelaunchesAndEndsThisProcess() {
        Main main = Host.launch();
        SDKHelper.restartGame(main);
        Intent relaunch = next(main);
        assertEquals(Main.class.getName(), relaunch.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is checked by mask, since other flags may be set too.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // ShadowProcess records that the current pid was killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bindAccountLinksGoogleAndTellsLua() {
        GatewayServer server = Host.server();
        Main main = Host.launch();
        SDKHelper.login(1);
        String token = Host.lua("#1").split("__")[1];
        SDKHelper.showBindAccount();
        LinkAccountActivity link = Robolectric.buildActivity(LinkAccountActivity.class, next(main)).setup().get();
        link.findViewById(link.getResources().getIdentifier("gb_bind", "id", link.getPackageName())).performClick();
        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class, next(link)).setup().get();
        Intent signIn = next(google);
        // The sign-in result carries the Google id and email as extras.
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-123").putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.com"));

        assertEquals("google", Host.lua("bindAccountSuccess"));
        // The server account holding the logged-in token now links the Google id under "google".
        assertTrue(server.accounts.values().stream()
                .anyMatch(a -> token.equals(a.token) && "g-123".equals(a.oauth.get("google"))));
    }
}
