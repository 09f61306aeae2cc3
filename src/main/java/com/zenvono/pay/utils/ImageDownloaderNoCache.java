/*
 * Downloads an image over HTTP on an AsyncTask, decodes it, scales it to a requested size and sets
 * it on an ImageView on the main thread. One lazily created instance holds a single current
 * listener; loadBitmap replaces it and starts a LoadTask, whose onPostExecute reports success or
 * failure to whichever listener is current at that moment.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL into an ImageView at a given size, always from the network, and
 * tells the current listener whether it worked.
 */
public class ImageDownloaderNoCache {

    public interface ImageLoadListener {
        void success();

        void failure();
    }

    private static ImageDownloaderNoCache instance;
    /**
     * One field for all tasks: a task that finishes after a later loadBitmap call reports to that
     * later listener, not to the one passed with its own call.
     */
    private ImageLoadListener mListener;

    public static ImageDownloaderNoCache get(Context context) {
        if (instance == null) {
            instance = new ImageDownloaderNoCache();
        }
        return instance;
    }

    public void setListener(ImageLoadListener listener) {
        mListener = listener;
    }

    /**
     * The image is scaled to width x height px. The listener becomes the current one and is told
     * on the main thread, unless it has been cleared with setListener(null) by then.
     */
    public void loadBitmap(String url, ImageView imageView, int width, int height, ImageLoadListener listener) {
        mListener = listener;
        new LoadTask(imageView, width, height).execute(url);
    }

    private class LoadTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        private int width;
        private int height;

        LoadTask(ImageView imageView, int width, int height) {
            this.imageView = imageView;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // A malformed URL, a non-HTTP scheme (the cast fails) or an HTTP error status
                // (getInputStream throws) all end in the catch below and return null.
                HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
                // The read timeout applies to each blocking read, not to the whole download.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(20 * 1000);
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[2 * 1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                // The whole body is held in memory before decoding, and toByteArray makes a second
                // copy of it.
                byte[] bytes = out.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return null;
                }
                // The aspect ratio is not kept: 400x300 into 200x200 halves the width but keeps
                // two thirds of the height; a width or height of zero throws, which also ends as
                // null.
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (mListener != null) {
                    mListener.success();
                }
            } else if (mListener != null) {
                mListener.failure();
            }
        }
    }
}
