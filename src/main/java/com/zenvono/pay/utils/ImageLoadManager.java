/*
 * Loads images into ImageView widgets from a local file path, an HTTP URL or a resource ID. It
 * keeps a process-wide memory cache of soft references, keyed by the path or URL string. The
 * string overload of setImageView checks the cache first. On a miss it shows a placeholder and
 * starts an ImageLoadTask, which decodes the bitmap off the main thread, caches it, and then sets
 * it on the view in onPostExecute. Pending tasks are tracked so cancelAllTask can cancel them, and
 * getSingleton hands out one shared instance.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoadManager {

    /**
     * Selects how setImageView gets the image: FILE_PATH and FILE_URL go through ImageLoadTask,
     * while FILE_RESOURCE_ID is acted on only by the int overload of setImageView; the task
     * returns null for it.
     */
    public enum IMAGE_LOAD_TYPE {
        FILE_PATH,              /*图片存储在本地的绝对路径*/
        FILE_URL,               /*图片是存储在服务器的URL*/
        FILE_RESOURCE_ID        /*图片是直接使用赋值进去的ID*/
    }

    /**
     * Shared instance from getSingleton; it keeps the application context of the first Context
     * passed, so no Activity outlives its screen here.
     */
    private static ImageLoadManager instance;
    /**
     * Used only to look up the placeholder resource through AFResourceUtil.getColorId.
     */
    private Context context;
    // 记录所有正在下载或等待下载的任务。
    private Set<ImageLoadTask> taskCollection;
    // 图片缓存，以软引用保存所有下载好的图片。
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> currentHashmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    private String TAG = "ImageLoadManager...";

    /**
     * Public, so instances can also be made apart from getSingleton; each has its own task set but
     * all share the static bitmap cache, and here the Context is kept exactly as given.
     */
    public ImageLoadManager(Context context) {
        this.context = context;
        taskCollection = new HashSet<ImageLoadTask>();
    }

    /*加载链接的图片*/
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private IMAGE_LOAD_TYPE loadType;
        private ImageView imageView;
        /**
         * Set from the first execute argument in doInBackground; it is both the source to load and
         * the cache key.
         */
        private String imagePath;

        public ImageLoadTask(IMAGE_LOAD_TYPE type, ImageView imageView) {
            this.loadType = type;
            this.imageView = imageView;
        }

        // 在后台执行，实现的是图片的具体下载流程。
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is read; setImageView passes exactly one, the untrimmed
            // loadPath, so the key stored here matches the key it looks up.
            imagePath = params[0];
            try{
                if(loadType == IMAGE_LOAD_TYPE.FILE_PATH){
                    // A missing file yields null, leaving the placeholder that setImageView
                    // already put on the view.
                    if(new File(imagePath).exists()){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 keeps every second pixel in each dimension, so a
                        // 2000x1000 file decodes to a 1000x500 bitmap, a quarter of the memory.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                        // decodeFile returns null for data it cannot decode; a SoftReference to
                        // null is then cached, which getBitmapFromMemoryCache reports as a miss,
                        // so the next setImageView call loads again.
                        addBitmapToCache(imagePath, bitmap);
                        return bitmap;
                    }else{
                        return null ;
                    }
                }else if(loadType == IMAGE_LOAD_TYPE.FILE_URL){
                    byte[] bytes = getBytesOfBitMap(imagePath);
                    if(bytes != null){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // URL images are decoded at full size with 4 bytes per pixel, so a
                        // 1000x1000 image takes about 4 MB.
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        addBitmapToCache(imagePath, bitmap);
                        return bitmap;
                    }else{
                        return null ;
                    }
                }else{
                    return null ;
                }
            }catch (Exception exception){
                exception.printStackTrace();
                return null ;
            }

        }

        // 图片下载完成后在这里会回调，bitmap是下载后的图。
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A finished task is no longer kept for cancelAllTask.
            taskCollection.remove(this);
            try{
                if(imageView != null){
                    // A null result keeps the placeholder shown since setImageView started the
                    // task.
                    if(bitmap != null){
                        // 为ImageView设置图片
                        imageView.setImageBitmap(bitmap);
                    }else{
                        Log.e(TAG , "The bitmap result is null...");
                    }
                }else{
                    Log.e(TAG , "The imageView is null...");
                    imageView.setImageResource(AFResourceUtil.getColorId(context , "anfan_defealut_bg"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return ;
        }
    }

    /* 得到某一个图片的字节流*/
    private byte[] getBytesOfBitMap(String imageURL) {
        byte[] bytes = null ;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imageURL);
            conn = (HttpURLConnection) url.openConnection();
            // Waits up to 10 s to connect and 20 s between reads; a timeout raises an IOException
            // and the method returns null.
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(20*1000);
            conn.setRequestMethod("GET");
            conn.connect();

            // For an HTTP error status getInputStream throws an IOException, so an error body is
            // never decoded as an image.
            InputStream is = conn.getInputStream();
            bytes = readStream(is);
            return bytes ;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the connection and its stream, also when reading failed midway.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null ;
    }

    /**
     * Copies the whole stream into memory in 2 KB chunks until read returns -1, then closes both
     * streams; an empty body gives a zero-length array, which decodeByteArray turns into a null
     * bitmap.
     */
    private byte[] readStream(InputStream is) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*2];

        int len = -1 ;
        while((len = is.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }

        outStream.close();
        is.close();

        byte[] data = outStream.toByteArray();
        return data ;
    }

    public static ImageLoadManager getSingleton(Context context) {
        if (instance == null) {
            instance = new ImageLoadManager(context.getApplicationContext());
        }
        return instance;
    }

    /*
     * 将图片放入到图片缓存区类中,需要一个key值来维护
     */
    private void addBitmapToCache(String key, Bitmap bitmap) {
        // Replaces any earlier entry for the same key; the collector may clear soft-referenced
        // bitmaps under memory pressure, after which lookups for that key miss.
        currentHashmap.put(key, new SoftReference<Bitmap>(bitmap));
    }

    /* 根据传入进来的字符串作为key值在内存中获取相应的图片数据 */
    public Bitmap getBitmapFromMemoryCache(String key) {

        try{
            // Returns null both for a key never stored and for one whose bitmap has already been
            // cleared.
            if(currentHashmap.get(key) != null){
                return currentHashmap.get(key).get();
            }else{
                return null ;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null ;
        }
    }

    public void cancelAllTask() {
        if (taskCollection != null) {
            for (ImageLoadTask task : taskCollection) {
                // cancel(false) does not interrupt a running download; that task still decodes and
                // caches its bitmap, but AsyncTask then calls onCancelled instead of
                // onPostExecute, so its view is not updated.
                task.cancel(false);
            }
        }
    }

    /*设置如果获取的图片资源是在ID中的*/
    public void setImageView(IMAGE_LOAD_TYPE loadType , int imageResID , ImageView imageView){

        try{
            // Other load types do nothing here; paths and URLs go through the String overload.
            if(loadType == IMAGE_LOAD_TYPE.FILE_RESOURCE_ID){
                imageView.setImageResource(imageResID);
            }
        }catch (Exception e){
            // Reached when setImageResource throws; the view then falls back to the placeholder.
            Log.e(TAG , "Can find the imageID of " + imageResID);
            e.printStackTrace();
            imageView.setImageResource(AFResourceUtil.getColorId(context , "anfan_defealut_bg"));
        }

        return ;
    }

    /*此方法用于动态加载图片，而不是将图片资源ID打包进资源文件中*/
    public void setImageView(IMAGE_LOAD_TYPE loadType , String loadPath, ImageView imageView) {

        // A null or whitespace-only path shows the placeholder and starts no task; any other path
        // is used untrimmed as the cache key.
        if (loadPath == null || loadPath.trim().equals("")) {
            imageView.setImageResource(AFResourceUtil.getColorId(context , "anfan_defealut_bg"));
            return;
        }
        Bitmap bitmap = getBitmapFromMemoryCache(loadPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // 设置加载的默认图片
            imageView.setImageResource(AFResourceUtil.getColorId(context , "anfan_defealut_bg"));
            // 如果在缓存中没有，直接执行异步下载操作
            ImageLoadTask task = new ImageLoadTask(loadType , imageView);
            // Tracked so cancelAllTask can reach the task until onPostExecute removes it.
            taskCollection.add(task);
            // AsyncTask.execute queues tasks on one serial background thread, so several cache
            // misses load one after another.
            task.execute(new String[]{loadPath});
        }
    }
}
