/*
 * Both folders are resolved as static fields when the class first loads, so the paths stay fixed
 * for the rest of the process. createAppFile then makes them on disk.
 */
package com.zenvono.pay.utils;

import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.File;

/**
 * The SDK's folder on external storage (the saved-accounts database, the log.en and debug.en
 * flags) and its temp folder for camera pictures. The paths need the application, so this class
 * must not be touched before ZenvoNoPaySDK has it (_initFB sets it first).
 */
public class FileManager {

    public static File appFile = new File(getContext().getExternalFilesDir(null), "anfengdatabase");
    public static File appTempFile = new File(appFile, "temp");

    private static Context getContext() {
        return ZenvoNoPaySDK.getApplication();
    }

    public static void createAppFile() {
        fileMkdirs(appFile, appTempFile);
    }

    public static void fileMkdirs(File... files) {
        for (File file : files) {
            // The exists check skips folders already there, and mkdirs also creates missing
            // parents.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
