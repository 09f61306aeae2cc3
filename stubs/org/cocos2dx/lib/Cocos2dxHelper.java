/*
 * Stand-in for the Cocos2d-x engine's helper. There is no GL thread here: runOnGLThread and
 * runOnUiThread both post the Runnable to the main looper. unZipObb really unzips, and
 * terminateProcess kills this process as the engine does.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Cocos2dxHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Unzips the archive at from into the folder to; true when every entry was written. */
    public static boolean unZipObb(String from, String to) {
        File root = new File(to);
        try (InputStream in = new FileInputStream(from); ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
