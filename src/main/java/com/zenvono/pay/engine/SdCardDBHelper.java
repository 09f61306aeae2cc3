/*
 * Opens the app's SQLite database, creates the user table, and on every open brings the user
 * columns and the downloadInfo table up to date. onCreate and onUpgrade both run createTables,
 * whose IF NOT EXISTS makes a repeat call harmless. onOpen then adds each missing user column with
 * ALTER TABLE and creates downloadInfo if it is absent. Table and column checks query
 * sqlite_master and treat query errors as false. Since SQLiteOpenHelper calls onOpen after
 * onCreate, a fresh database reaches the full schema on its first open.
 */
package com.zenvono.pay.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvono.pay.utils.LogUtil;

import config.DatabaseNames;

/**
 * 数据库操作
 */
public class SdCardDBHelper extends SQLiteOpenHelper {

    public static final String TAG = "SdCardDBHelper";
    /**
     * Read when the constructor runs, so changing this static afterwards does not affect a helper
     * already built.
     */
    public static int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = DatabaseNames.DB_NAME;

    public SdCardDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 判断 表的字段 是否存在，可以用作数据库的表升级功能
     *
     * @param db        数据库
     * @param tableName 表名
     * @param columnName 判断的字段
     * @return 是否存在
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName,String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            // Matches the column name as a substring of the table's stored CREATE text, which
            // SQLite rewrites on ADD COLUMN. For example, a check for token also succeeds once the
            // text foreign_token is present.
            cursor = db.rawQuery(
                 "select * from sqlite_master where name = ? and sql like ?",
              new String[]{tableName, "%" + columnName + "%"});


            // True when any sqlite_master row matched; an exception leaves result false, so the
            // caller treats the column as missing.
            result = null != cursor && cursor.moveToFirst();

        } catch (Exception e) {

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 判断表是否存在
     *
     * @param db        数据库
     * @param tableName 表名
     * @return 是否存在
     */
    private boolean checkTableExists(SQLiteDatabase db, String tableName) {
        // A null name, or a null or closed database, counts as no table without running a query.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }

        Cursor cursor = null;
        int count = 0;

        try {
            // count(*) returns one row, so the answer rests on whether the count is above zero; an
            // exception leaves count at 0 and gives false.
            cursor =db.rawQuery("select count(*) from sqlite_master where type='table' and name = ? ",new String[]{tableName});
            if (!cursor.moveToNext()) {
                return false;
            }
            count = cursor.getInt(0);


        } catch (Exception e) {

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count > 0;
    }


    /**
     * 创建数据库表
     *
     * @param db 数据库
     */
    private void createTables(SQLiteDatabase db) {
        Log.e(TAG, "开始创建数据库表");
        try {
            LogUtil.e(TAG, "---oncreate---");
            // IF NOT EXISTS lets onUpgrade call this on an existing database without failing. Only
            // the base columns are created here, and the rest come from onOpen.
            db.execSQL("create table IF NOT EXISTS  user(_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "name TEXT NOT\u3000NULL," +
                    "logintime  TEXT NOT NULL,  " +
                    "status TEXT NOT NULL," +
                    "sid TEXT ," +
                    "uid TEXT NOT NULL " +
                    ")");

            LogUtil.e(TAG, "创建离线所需数据库表成功");
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "创建离线所需数据库表失败");
        }
    }

    /**
     * 创建数据库表
     *
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open. Each check is one query, and only missing columns trigger ALTER
        // TABLE, so an up-to-date table is left unchanged.
        if(checkTableExists( db, "user")) {

            //版本控制，新版本中数据库表新增的字段需在此添加
            if (!checkColumnExists(db, "user", "token")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN token TEXT;");
            }
            if (!checkColumnExists(db, "user", "online")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN online  TINYINT(1);");
            }
            if (!checkColumnExists(db, "user", "mobile")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN mobile TEXT;");
            }
            // This check must stay after the token check; otherwise the foreign_token text would
            // make token look present and it would never be added.
            if (!checkColumnExists(db, "user", "foreign_token")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN foreign_token TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "email")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN email TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "firstpay")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN firstpay TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "isnewfor5")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor5 TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "isnewfor15")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor15 TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "isnewforone")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewforone TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "isnewfor10")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor10 TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "isnewfor30")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor30 TEXT default '';");
            }
            if (!checkColumnExists(db, "user", "isguest")) {
                //添加字段语句
                db.execSQL("ALTER TABLE `user` ADD COLUMN isguest TEXT default '';");
            }
        }
        //下载信息表
        if (!checkTableExists(db, "downloadInfo")) {
            db.execSQL("create table IF NOT EXISTS downloadInfo (_id integer PRIMARY KEY AUTOINCREMENT,"
                    + "state TINYINT(1), "
                    + "isInstall  TINYINT(1),"
                    + "isCover TINYINT(1) ,"
                    + "appId VARCHAR(20) NOT NULL,"
                    + "apkName VARCHAR(20) NOT NULL,"
                    + "fileName VARCHAR(20) ,"
                    + "targetFolder VARCHAR(20) ,"
                    + "packgeName VARCHAR(20) NOT NULL,"
                    + "url VARCHAR(100) NOT NULL,"
                    + "targetPath  VARCHAR(100) NOT NULL,"
                    + "downloadLength NUMBER(100) NOT NULL DEFAULT 0,"
                    + "totalLength NUMBER(100) DEFAULT 0" + ")");
        }


    }

    /**
     * 数据库更新
     *
     * @param db         数据库
     * @param oldVersion 老版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreates only a missing user table. Its extra columns and the downloadInfo table are
        // handled by onOpen, which follows.
        createTables(db);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时不做处理，避免默认实现抛出异常
    }


}
