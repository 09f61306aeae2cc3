/*
 * Lazily creates one process-wide instance that passes each URL and ImageView to ImageLoadManager
 * as a FILE_URL load.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image from a URL into an ImageView, with ImageLoadManager's cache.
 */
public class ImageDownloader {

    private static ImageDownloader instance;
    private ImageLoadManager mLoadManager;

    private ImageDownloader(Context context) {
        mLoadManager = ImageLoadManager.getSingleton(context);
    }

    /**
     * Created without locking on the first call; only that first call's context reaches
     * ImageLoadManager, and later contexts are ignored.
     */
    public static ImageDownloader get(Context context) {
        if (instance == null) {
            instance = new ImageDownloader(context);
        }
        return instance;
    }

    public void loadBitmap(String url, ImageView imageView) {
        mLoadManager.setImageView(ImageLoadManager.IMAGE_LOAD_TYPE.FILE_URL, url, imageView);
    }
}
