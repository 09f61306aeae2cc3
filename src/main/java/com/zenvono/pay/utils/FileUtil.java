/*
 * Saves a bitmap to a file path as a full-quality JPEG, creating missing folders, and signals
 * completion through OnFinishListener.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the pay SDK.
 */
public class FileUtil {

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Writes the bitmap as a JPEG to path, creating its folder, then calls the listener. On a
     * write error the error is logged and the listener is not called.
     */
    public static void saveFile(Context context, String path, Bitmap bitmap, OnFinishListener listener) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Only a missing folder is created; if mkdirs fails, the FileOutputStream constructor
        // throws FileNotFoundException, an IOException, so the listener is skipped.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream whether or not compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) {
            listener.onFinish();
        }
    }
}
