/*
 * Checks helper rules directly, mostly without going through a game job: HttpUtil's download from
 * a local HttpServer, the install intents built for a downloaded APK, AppUtil.getDays on malformed
 * dates, and ImageLoadManager's set of running loads. The download and image tests wait with
 * Host.waitFor because their results arrive through callbacks and posts.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.zenvono.pay.utils.ApkUtils;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.ImageLoadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Set;

import pay.HttpUtil;

/** The rules under the network and utility helpers that no job reaches on its own. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilRulesTest {

    @Test
    public void aDownloadSentWithoutContentLengthIsSavedAndReported() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 20 KiB body of zero bytes.
        byte[] apk = new byte[20 * 1024];
        // A server that streams the package in chunks, without a Content-Length.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // With the JDK HttpServer a response length of 0 means chunked transfer, so no
            // Content-Length is sent.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        chunked.start();
        // One-element arrays let the anonymous listener store its results.
        File[] saved = new File[1];
        boolean[] failed = new boolean[1];
        try {
            HttpUtil.downloadFile("http://127.0.0.1:" + chunked.getAddress().getPort() + "/apk/chunked.apk",
                    new HttpUtil.DownloadListener() {
                        public void onDownloadStart() {
                        }

                        public void onDownloading(int progress) {
                        }

                        public void onDownloadSuccess(File apkFile) {
                            saved[0] = apkFile;
                        }

                        public void onDownloadFail() {
                            failed[0] = true;
                        }
                    });
            // Waits for either callback, so a failure ends the wait early instead of running into
            // the timeout.
            Host.waitFor(() -> saved[0] != null || failed[0]);
        } finally {
            // Stopped in finally so the port is freed even when the wait fails.
            chunked.stop(0);
        }
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aDownloadedPackageGoesToTheInstallerThroughTheFileProvider() throws Exception {
        Main app = Host.launch();
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "zombie-9.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        // The expected URI is built beforehand with the same authority, then compared against both
        // install intents.
        Uri shared = FileProvider.getUriForFile(app, "com.es.civilization.rise.empire", apk);

        ApkUtils.install(app, apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(shared, install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The second helper must build the same kind of intent: FileProvider URI and read grant.
        AppUtil.installApk(app, apk);
        install = shadowOf(app).getNextStartedActivity();
        assertEquals(shared, install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anUnreadableDateCountsNoDays() {
        // One date uses slashes and the other dashes; the result is 0 days.
        assertEquals(0, AppUtil.getDays("2026/12/16", "2026-12-01"));
    }

    @Test
    public void finishedImageLoadsAreNotKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoadManager manager = ImageLoadManager.getSingleton(app);
        ImageView view = new ImageView(app);
        manager.setImageView(ImageLoadManager.IMAGE_LOAD_TYPE.FILE_URL, Host.server().url() + "img/rules.png", view);
        Host.waitFor(() -> manager.getBitmapFromMemoryCache(Host.server().url() + "img/rules.png") != null);
        // taskCollection is private, so it is read by reflection; it must become empty once the
        // load has finished.
        Field tasks = ImageLoadManager.class.getDeclaredField("taskCollection");
        tasks.setAccessible(true);
        Host.waitFor(() -> {
            try {
                return ((Set<?>) tasks.get(manager)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
