/*
 * Helpers for package checks and launches. They check whether a package is installed and read a
 * package name from an APK file. They start install, uninstall and launch intents. One method
 * reads a channel marker from entry names under META-INF in this app's own APK. Launch failures
 * show a toast instead of throwing.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.Gift;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkUtils {
    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean isAnZhuang(Context context, String packageName) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Parses the archive on disk. Returns null when the file cannot be read as a package.
     */
    public static String getPackageName(Context context, String filePath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * When the file cannot be parsed, the name is null and matches no installed package, so the
     * result is false.
     */
    public static boolean isAvailable(Context context, File file) {
        String packageName = getPackageName(context, file.getAbsolutePath());
        return isAvailable(context, packageName);
    }

    /**
     * Collects the name of every package the PackageManager reports, then does a linear contains
     * check.
     */
    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (packageInfos != null) {

            for (int i = 0; i < packageInfos.size(); i++) {
                pName.add(packageInfos.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    public static void install(Context context, File apk) {
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        // From API 24 a file URI may not leave the app, so the manifest's FileProvider shares it.
        i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.es.civilization.rise.empire", apk)
                : Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required when the context is not an Activity; the installer may read the URI.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(i);
    }

    /**
     * The "package:" URI opens the system's uninstall confirmation. The intent has no NEW_TASK
     * flag, so context must be an Activity.
     */
    public static void uninstall(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(uninstallIntent);
    }

    /**
     * A package with no launch intent gives a null intent. The NullPointerException this causes is
     * caught, and a toast is shown instead.
     */
    public static void openApk(Context context, String packageName) {
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.toastLong(context, ZenvoNoPaySDK.getString("af_open_failed"));
            e.printStackTrace();
        }
    }

    /**
     * Opens the other app with a query-only data URI. For a gift id of 42 it reads
     * "?type=10&gameid=&url=&giftid=42&collection_id=&collection_name=". A null gift or a missing
     * app ends in the catch and a toast.
     */
    public static void openAfGift(Context context, Gift gift, String packageName) {
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri.Builder builder = new Uri.Builder();
                builder.appendQueryParameter("type", "10");
                builder.appendQueryParameter("gameid", "");
                builder.appendQueryParameter("url", "");
                builder.appendQueryParameter("giftid", gift.id);
                builder.appendQueryParameter("collection_id", "");
                builder.appendQueryParameter("collection_name", "");
                intent.setData(builder.build());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.toastLong(context, ZenvoNoPaySDK.getString("af_open_failed"));
            e.printStackTrace();
        }
    }

    /**
     * Scans this app's installed APK for the first entry whose name starts with "META-INF/" plus
     * channelKey, and returns what follows. For example, key "channel_" and entry
     * "META-INF/channel_google" give "google".
     */
    public static String getChannelFromApk(Context context, String channelKey) {
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String startKey = "META-INF/" + channelKey;
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(startKey)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no match, ret is "" and split gives one element, so "" is returned. An entry of
        // exactly "META-INF/channel_" also returns "", because split drops the trailing empty
        // piece. channelKey is read as a regular expression here.
        if(ret.split(channelKey).length<2){
            return "";
        }
        return ret.substring("META-INF/".length() + channelKey.length());
    }
}
