/*
 * Wraps an Android Context so that databases opened through it are stored as files on external
 * storage rather than in the default database directory. Both openOrCreateDatabase overloads
 * resolve the name through getDatabasePath. That method checks that storage is mounted, prepares
 * FileManager's folders when FileManager.appFile is missing, and pre-creates an empty file for the
 * name. SdCardDBHelper is built over this wrapper, so its database lands in that file.
 */
package com.zenvono.pay.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zenvono.pay.utils.FileManager;
import com.zenvono.pay.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 这是数据库上下文，会在指定目录下生成相应文件夹
 */
public class DatabaseContext extends ContextWrapper  {

    public static final String TAG = "DatabaseContext";
    /**
     * Set by each getDatabasePath call to true when the file already existed or createNewFile
     * succeeded.
     */
    public boolean isFileCreateSuccess = false;

    public DatabaseContext(Context base) {
        super(base);
    }

    /**
     * 拷贝数据库
     *
     * @param fromFile
     * @param toFile
     */
    private boolean copyDbFile(File fromFile, File toFile) {

        // Copies in 4 KB chunks until read returns -1. A 10240-byte file takes three writes of
        // 4096, 4096 and 2048 bytes, and any exception is printed and reported as false.
        try {
            InputStream in = new FileInputStream(fromFile);
            FileOutputStream out = new FileOutputStream(toFile);
            byte buffer[] = new byte[1024 * 4];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            in.close();
            out.close();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
    }

    /**
     * 重载这个方法，是用来打开SD卡上的数据库的。
     *
     * @param name
     * @param mode
     * @param factory
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode and factory are ignored, so the database is always opened with no cursor factory at
        // the file getDatabasePath returns.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    /**
     * 打开SD卡上的数据库
     *
     * @param name
     * @param mode
     * @param factory
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Behaves like the three-argument overload; errorHandler is not passed on, so SQLite's
        // default handler applies.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public File getDatabasePath(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {//判断SD卡是否存在
            LogUtil.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            LogUtil.e(TAG, "SD卡不存在，请加载SD卡");
            return null;
        }else
        {
            // When FileManager.appFile is absent, a folder with download and cache subfolders
            // under getExternalFilesDir is handed to FileManager.fileMkdirs before the path is
            // built.
            if(!FileManager.appFile.exists()){
                File folderFile =new File(getExternalFilesDir(null),"anfengdatabase");
                File downloadDir =new File(folderFile,"download");
                File cacheDir =new File(folderFile,"cache");
                FileManager.fileMkdirs(folderFile,downloadDir,cacheDir);
            }
            String dbPath = FileManager.appFile.getPath()+ "/" + name;//数据库路径
            File file=  new File(dbPath);
            if(!file.exists()){//判断数据库文件是否存在，若不存在则创建空文件

                try {
                    // An IOException here is only printed and leaves isFileCreateSuccess as it
                    // was.
                    isFileCreateSuccess = file.createNewFile();//创建空文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else
            {
                isFileCreateSuccess = true;
            }
            if(isFileCreateSuccess){
                return file;
            }else {
                return null;
            }
        }

    }



}
