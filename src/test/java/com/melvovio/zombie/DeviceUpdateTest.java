/*
 * Tests how the game passes device and app details to Lua, and how it downloads, checks and
 * installs an update package served by the gateway server. Each update test primes Robolectric's
 * package manager twice. The installed app gets a signature, and the path the download will be
 * saved to gets the package info the parser would read there. updateApk and GameUpdateDialog then
 * fetch the file and either start an install intent with a content uri or delete the file. Lua
 * polls progress and size through callback ids.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.zenvono.pay.dialog.GameUpdateDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.GatewayServer;

/** Device and app info for Lua, and the game's update package, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateTest {

    /**
     * Two different signatures, so a package carrying THEIRS does not match an install carrying
     * OURS.
     */
    private static final Signature OURS = new Signature("30820122300d06092a864886f70d01010105000382010f00");
    private static final Signature THEIRS = new Signature("3082012230");

    private GatewayServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /** This app as installed, signed with OURS. */
    private static void signedInstall(Main main) {
        // Replaces the signatures on the package manager's own record of this app, so the update
        // check compares against OURS.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures =
                new Signature[]{OURS};
    }

    /** What Android's package parser reads from the package that will be saved at path. */
    private static PackageInfo packageAt(Main main, File path, Signature signature) {
        // Registered for the path before the download, because the check reads the saved file.
        // versionCode is 2 unless a test lowers it.
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.versionCode = 2;
        archive.signatures = new Signature[]{signature};
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(path.getAbsolutePath(), archive);
        return archive;
    }

    private static Intent next(Main main) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // Takes the first started activity off the queue, so a later call sees the one after it.
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void deviceAndAppInfoReachLua() throws Exception {
        // A phone with a notch, as its maker reports it.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        Main main = Host.launch();
        // getUUID answers callback 1 with the device id, which must equal the contents of
        // .afuniqueid in the files dir.
        Main.getUUID(1);
        String uuid = Host.lua("#1");
        assertEquals(uuid, new String(Files.readAllBytes(new File(main.getFilesDir(), ".afuniqueid").toPath()),
                StandardCharsets.UTF_8));
        // The SDK reports its init before the initialize request is answered: wait for this launch's.
        Host.waitFor(() -> server.requests("api/app/initialize").stream()
                .anyMatch(init -> uuid.equals(init.get("_device_id"))));

        Main.getPhoneInfos(2);
        JSONObject phone = new JSONObject(Host.lua("#2"));
        assertEquals(uuid, phone.getString("device_id"));
        assertEquals("com.melvovio.zombie", phone.getString("package"));
        assertEquals("1.0.0", phone.getString("app_version"));

        SDKHelper.getType(3);
        // The SDK reports a fixed type string.
        assertEquals("af_rising_pure_client", Host.lua("#3"));
        SDKHelper.getStatusBarHeight(4);
        int statusBar = main.getResources().getDimensionPixelSize(
                main.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // The platform status_bar_height dimen, in pixels, reaches Lua as a decimal string.
        assertEquals(String.valueOf(statusBar), Host.lua("#4"));

        SDKHelper.login(5);
        // The login answer is awaited first, so the country request runs with a logged-in user.
        Host.lua("#5");
        SDKHelper.getCountryInfo(6);
        assertEquals("US", Host.lua("#6"));
    }

    @Test
    public void updateApkDownloadsTheServersPackageAndInstallsIt() throws Exception {
        Main main = Host.launch();
        signedInstall(main);
        // Saved under Downloads on external storage, with the url's last segment as the file name.
        File saved = new File(Environment.getExternalStorageDirectory() + "/Downloads", "zombie-2.apk");
        packageAt(main, saved, OURS);
        Main.updateApk(server.url() + "apk/zombie-2.apk");

        Intent install = next(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // An app that targets API 24 or later may not hand out a file:// uri: the installer reads
        // the saved package through the declared provider.
        assertEquals("content", install.getData().getScheme());
        // The read grant lets the installer open the content uri without access to the file
        // itself.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the uri through the resolver shows the provider maps it to the saved file, with
        // the same name and byte length.
        try (Cursor file = main.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(saved.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The saved bytes equal what the server serves for that path.
        assertArrayEquals(GatewayServer.apk("apk/zombie-2.apk"), Files.readAllBytes(saved.toPath()));
        Main.getProgress(1);
        // Progress is a percentage string and reads 100 once the download is done.
        assertEquals("100", Host.lua("#1"));
        Main.getApkSize(2);
        // getApkSize answers with the saved file's length in bytes.
        assertEquals(String.valueOf(saved.length()), Host.lua("#2"));
    }

    @Test
    public void anOlderPackageLeftFromAnEarlierDownloadIsDownloadedAgain() throws Exception {
        Main main = Host.launch();
        signedInstall(main);
        File saved = new File(Environment.getExternalStorageDirectory() + "/Downloads", "zombie-5.apk");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "version 0".getBytes(StandardCharsets.UTF_8));
        // The returned object is the one registered for the path, so setting versionCode to 0
        // changes what the parser reports for the stale file.
        packageAt(main, saved, OURS).versionCode = 0;
        Main.updateApk(server.url() + "apk/zombie-5.apk");

        next(main);
        assertArrayEquals(GatewayServer.apk("apk/zombie-5.apk"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFailedDownloadReportsMinusOneToLua() {
        Host.launch();
        // Nothing listens on port 1.
        Main.updateApk("http://127.0.0.1:1/apk/zombie-6.apk");
        // Each poll uses a new callback id, so the answer read belongs to that poll; -1 means the
        // download failed.
        int[] poll = {0};
        Host.waitFor(() -> {
            Main.getProgress(++poll[0]);
            return "-1".equals(Host.lua("#" + poll[0]));
        });
    }

    @Test
    public void aPackageSignedByAnotherKeyIsDeletedNotInstalled() {
        Main main = Host.launch();
        signedInstall(main);
        File saved = new File(Environment.getExternalStorageDirectory() + "/Downloads", "zombie-3.apk");
        packageAt(main, saved, THEIRS);
        Main.updateApk(server.url() + "apk/zombie-3.apk");

        // Lua polls the progress until the download is done.
        int[] poll = {0};
        Host.waitFor(() -> {
            Main.getProgress(++poll[0]);
            return "100".equals(Host.lua("#" + poll[0]));
        });
        // The mismatched package is deleted after the download, and no install activity is
        // started.
        Host.waitFor(() -> !saved.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateDialogDownloadsAndInstallsThePackage() {
        Main main = Host.launch();
        signedInstall(main);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "zombie-4.apk");
        packageAt(main, saved, OURS);
        GameUpdateDialog dialog = new GameUpdateDialog(main, server.url() + "apk/zombie-4.apk", "2.0.0", true);
        dialog.show();
        dialog.findViewById(main.getResources().getIdentifier("btn_update", "id", main.getPackageName()))
                .performClick();

        Intent install = next(main);
        // The install uri is built with the provider authority shown here, not the app's package
        // name.
        assertEquals(FileProvider.getUriForFile(main, "com.es.civilization.rise.empire", saved), install.getData());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        // On completion the dialog shows a toast and closes itself.
        assertFalse(dialog.isShowing());
    }
}
