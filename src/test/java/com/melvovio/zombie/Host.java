/*
 * Shared setup for the tests: one GatewayServer created lazily and re-pointed on each call, a
 * launch that resets external storage, FileProvider's cache, the Lua bridge record and the init
 * flag before building Main, and waitFor, which pumps the main looper until a condition holds. lua
 * reads the recorded Cocos2dxLuaJavaBridge calls newest first, so a target's latest value wins.
 * Because launch clears that record, no value from an earlier launch can satisfy a wait.
 */
package com.melvovio.zombie;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.GatewayServer;

/**
 * The host side of a run: the server stand-in with every host pointed at it, Main launched the
 * way Android launches it, and waits that keep the main looper turning.
 */
public final class Host {

    /**
     * Static, so every test and test class in the same JVM reuses one server.
     */
    private static GatewayServer server;

    private Host() {
    }

    /** The one server of this run (the app key is the manifest's AF_APPKEY). */
    public static synchronized GatewayServer server() {
        // Synchronized with the null check, so the server is started only once.
        if (server == null) {
            try {
                server = GatewayServer.start("local-app-key");
            } catch (Exception e) {
                // Start failures become unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            server.eventProject("YOUR_EVENT_APP_ID", "YOUR_EVENT_APP_KEY");
        }
        // Done on every call, not only when the server is first started.
        server.pointHostsHere();
        return server;
    }

    /** Starts Main as the launcher does, on a device whose storage is mounted, and waits for the SDK init to succeed. */
    public static Main launch() {
        return launch(null);
    }

    /** Starts Main with the intent Android hands it (null: the launcher's). */
    public static Main launch(Intent intent) {
        server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Its public folders (Download, ...) and the app's own folders lie inside it, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps each authority's folders for the process, and each test has its own.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Cocos2dxLuaJavaBridge.clear();
        // Reset so the wait below sees this launch's init and not an earlier one's.
        ZenvoNoPaySDK.isInitOK = false;
        // setup() runs create, start and resume; a null intent gives the default launch intent.
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        waitFor(() -> ZenvoNoPaySDK.isInitOK);
        return main;
    }

    /** Starts Main as on a fresh install: no saved account and no account switch pending. */
    public static Main launchWithNoSavedAccount() {
        Main main = launch();
        // Runs only after launch, whose wait guarantees the SDK init has finished.
        SDKHelper.setSdkChangeUser(false);
        forgetSavedAccounts(main);
        return main;
    }

    /** Forgets the accounts saved on the device, so that the next login is a guest's. */
    public static void forgetSavedAccounts(Context context) {
        for (UserInfo saved : UserDao.getInstance(context).getAllUserInfo()) {
            // Each saved account is removed by its id and username.
            UserDao.getInstance(context).removeUser(saved.getId(), saved.getUsername());
        }
    }

    /** Turns the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline measured by the wall clock: ten seconds from the first check.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The looper's clock moves on with the wait, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep also gives background threads, such as network calls, time to
                // finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever was posted while the condition was turning true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for Lua to get a value at target (a "#id" callback or a global's name); returns it. */
    public static String lua(String target) {
        waitFor(() -> last(target) != null);
        return last(target).value;
    }

    private static Cocos2dxLuaJavaBridge.Call last(String target) {
        List<Cocos2dxLuaJavaBridge.Call> calls = Cocos2dxLuaJavaBridge.calls();
        // Scanned from the end, so the latest call for a target is returned.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).target.equals(target)) {
                return calls.get(i);
            }
        }
        return null;
    }
}
