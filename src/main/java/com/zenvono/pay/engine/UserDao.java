/*
 * Stores the SDK's user accounts in an SQLite table named "user". The table tracks login time,
 * online state, token, a first-pay flag and several "isnew" flags per user. Every public method
 * borrows the shared connection through getSQLiteDatabase, which counts holders, and hands it back
 * through closeDatabase. The physical database opens when the count goes to 1 and closes when it
 * falls back to 0. So each acquire must be matched by exactly one release on every path, including
 * early returns and the case where opening failed. Instances come only from getInstance, which
 * also builds the shared helper that opening depends on.
 */
package com.zenvono.pay.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UserDao {
    /***
     * sdk独立的数据库
     */
    private SQLiteDatabase mDb;
    private static final String TAG = "UserDao";
    /**
     * Rebuilt from scratch by each getAllUserInfo call, and that same list object is what the
     * caller receives.
     */
    private List<UserInfo> users;
    private Context mContext;
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Holds the username passed to the last successful removeUser call (not its uid), or "" if
     * none has succeeded yet.
     */
    private String removeUserId = "";
    /**
     * Column name for the stored token; getAllUserInfo and updateToken both use it.
     */
    public static final String FOREIGN_TOKEN = "foreign_token";
    //===========单例对象============
    private static UserDao sInstance;
    //同步工具
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Static and created once inside getInstance; getSQLiteDatabase dereferences it, so no
     * database work is possible before getInstance has run.
     */
    private static SdCardDBHelper mDbHelper;


    private UserDao(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * The connection is closed only when the last holder releases it. A release is still required
     * after a failed open, because the counter was already incremented before the open threw.
     */
    private synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (null != mDb) {
                mDb.close();
            }
        }
    }

    /**
     * 获取单例对象
     *
     * @param context 上下文对象
     * @return 返回单例对象
     */
    public static synchronized UserDao getInstance(Context context) {
        // Only the first call uses its context; later calls return the existing instance and
        // ignore the argument.
        if (null == sInstance) {
            sInstance = new UserDao(context);
            DatabaseContext dbContext = new DatabaseContext(context);
            mDbHelper = new SdCardDBHelper(dbContext);
        }
        return sInstance;
    }

    /**
     * 获取操作数据库对象
     * 并且记录目前数据库的打开次数
     */
    private synchronized SQLiteDatabase getSQLiteDatabase() {
        try {
            // Only the first holder opens the database. For example, insertUser raises the count
            // to 1, then its nested setCurrentUser raises it to 2 and reuses the same mDb. The
            // inner release drops it to 1 without closing, and only insertUser's own release
            // closes it.
            if (mOpenCounter.incrementAndGet() == 1) {
                mDb = mDbHelper.getWritableDatabase();
            }
            return mDb;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }


    /**
     * Marks every row except uid as offline, so the given user ends up the only one that can still
     * be online.
     */
    private void setCurrentUser(String uid) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("online", "0");
            mDb.update("user", values, "uid<>?", new String[]{uid});
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } finally {
            closeDatabase();
        }
    }

    /****
     * 查询某个账号是否为新注册的账号
     */
    public boolean checkIsnewFor1(UserInfo user) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        Cursor cursor = mDb.query("user", null, "uid=?", new String[]{user.getId()}, null, null, null);
        String result = "";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // If several rows share the uid, only the first one the query returns is
                // consulted.
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("isnewforone"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        if (TextUtils.equals(result, "1"))
            return true;
        return false;
    }

    /****
     * 查询某个账号是否为新注册的账号
     */
    public boolean checkIsnewFor10(UserInfo user) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        Cursor cursor = mDb.query("user", null, "uid=?", new String[]{user.getId()}, null, null, null);
        String result = "";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("isnewfor10"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        if (TextUtils.equals(result, "1"))
            return true;
        return false;
    }

    /****
     * 查询某个账号是否为新注册的账号
     */
    public boolean checkIsnewFor30(UserInfo user) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        Cursor cursor = mDb.query("user", null, "uid=?", new String[]{user.getId()}, null, null, null);
        String result = "";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("isnewfor30"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        if (TextUtils.equals(result, "1"))
            return true;
        return false;
    }

    /****
     * 查询某个账号是否为新注册的账号
     */
    public boolean checkIsnewFor5(UserInfo user) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        Cursor cursor = mDb.query("user", null, "uid=?", new String[]{user.getId()}, null, null, null);
        String result = "";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("isnewfor5"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        if (TextUtils.equals(result, "1"))
            return true;
        return false;
    }

    /***
     * 检测这个用户是否进行过首次充值
     */
    public boolean checkUserFirstPay(UserInfo user) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        Cursor cursor = mDb.query("user", null, "uid=?", new String[]{user.getId()}, null, null, null);
        String result = "";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("firstpay"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        if (TextUtils.equals(result, "1"))
            return true;
        return false;
    }

    /**
     * 获取用户信息，
     *
     * @return 返回所有用户信
     */
    public List<UserInfo> getAllUserInfo() {
        users = new ArrayList<>();
        List<String> tokens = new ArrayList<>();
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return users;
        }
        Cursor cursor = null;
        try {
            cursor = mDb.query("user", null, null, null, null, null, "logintime  desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    //过滤数据，针对uid为负数，uid值小于最小值
                    if (uid.length() < 9)
                        continue;
                    String username = cursor.getString(cursor.getColumnIndex("name"));
                    //sid没有使用
                    cursor.getString(cursor.getColumnIndex("sid"));
                    // Users with a NULL or empty stored token get "" rather than null.
                    String token = "";
                    String foreign_token = cursor.getString(cursor.getColumnIndex(FOREIGN_TOKEN));
                    if (!TextUtils.isEmpty(foreign_token)) {
                        tokens.add(foreign_token);
                        token = foreign_token;
                    }
                    String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                    int status = cursor.getInt(cursor.getColumnIndex("online"));
                    int isguest = cursor.getInt(cursor.getColumnIndex("isguest"));
                    // The online and isguest columns are read as ints and set on the object after
                    // construction, because the constructor takes only uid, name, token and
                    // mobile.
                    UserInfo userInfo = new UserInfo(uid, username, token, mobile);
                    userInfo.is_guest = isguest;
                    userInfo.status = status;
                    users.add(userInfo);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return users;
    }

    /**
     * 插入一个用户进数据库
     *
     * @param userInfo 需要插入的用户
     */
    public void insertUser(UserInfo userInfo) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUsername())) {
            try {
                ContentValues values = new ContentValues();
                String username = userInfo.username;
                LogUtil.i(TAG, ".......getEncryptStr:" + username);
                values.put("name", username);
                values.put("foreign_token", userInfo.getToken());
                // This timestamp drives the newest-first ordering in getAllUserInfo.
                values.put("logintime", System.currentTimeMillis());
                values.put("status", "1");
                //设置在线状态
                values.put("online", "1");
                values.put("uid", userInfo.getId());
                values.put("mobile", userInfo.getMobile());
                values.put("email", userInfo.getEmail());
                values.put("isguest", userInfo.getIs_guest());
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{userInfo.getId()});
                //是否具有这个记录
                if (result == 0) {
                    // Falling back to name lets an existing row for the same username be
                    // overwritten with the new uid and values instead of creating a duplicate.
                    result = mDb.update("user", values, "name=?", new String[]{username});
                }
                LogUtil.e(TAG, "更新用户状态" + userInfo.username + "---" + result);
                if (result == 0) {
                    mDb.insert("user", null, values);
                    LogUtil.e(TAG, "插入用户" + userInfo.username);
                }
                // This runs after the row is marked online, so the user just stored is left as the
                // only online one. It runs while this method still holds the connection, so the
                // nested release does not close it.
                setCurrentUser(userInfo.getId());
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                closeDatabase();
            }
        } else {
            closeDatabase();
        }
    }

    /**
     * 删除用户，
     *
     * @param uid      用户uid
     * @param username 用户名
     */
    public void removeUser(String uid, String username) {
        mDb = getSQLiteDatabase();
        int result = 0;
        try {
            result = mDb.delete("user", "uid=?", new String[]{uid});
            if (result > 0) {
                LogUtil.i(TAG, "删除了用户1");
            } else if (result == 0) {
                result = mDb.delete("user", "name=?", new String[]{username});
                if (result == 0) {
                    LogUtil.i(TAG, "删除用户失败");
                } else {
                    LogUtil.i(TAG, "删除了用户2");
                }
            }
            if (result > 0) {
                setRemoveUserId(username);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 设置首次充值为1
     *
     * @param userInfo 需要更新的用户
     */
    public void updateFirstpay(UserInfo userInfo) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getId())) {
            try {
                ContentValues values = new ContentValues();
                values.put("firstpay", "1");
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{userInfo.getId()});
                LogUtil.i(TAG, "影响的行数:" + result);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                closeDatabase();
            }
        } else {
            closeDatabase();
        }
    }

    /**
     * 将用户的isnewforone标记设为1
     *
     * @param userInfo 需要更新的用户
     */
    public boolean updateIsnewFor1(UserInfo userInfo) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        if (!TextUtils.isEmpty(userInfo.getId())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewforone", "1");
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{userInfo.getId()});
                LogUtil.i(TAG, "影响的行数:" + result);
                if (result > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return false;
            } finally {
                closeDatabase();
            }
            // Reached when the uid matched no row.
            return false;
        }
        closeDatabase();
        return false;
    }

    /**
     * 将用户的isnewfor10标记设为1
     *
     * @param userInfo 需要更新的用户
     */
    public boolean updateIsnewFor10(UserInfo userInfo) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        if (!TextUtils.isEmpty(userInfo.getId())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewfor10", "1");
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{userInfo.getId()});
                LogUtil.i(TAG, "影响的行数:" + result);
                if (result > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return false;
            } finally {
                closeDatabase();
            }
            return false;
        }
        closeDatabase();
        return false;
    }

    /**
     * 将用户的isnewfor30标记设为1
     *
     * @param userInfo 需要更新的用户
     */
    public boolean updateIsnewFor30(UserInfo userInfo) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        if (!TextUtils.isEmpty(userInfo.getId())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewfor30", "1");
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{userInfo.getId()});
                LogUtil.i(TAG, "影响的行数:" + result);
                if (result > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return false;
            } finally {
                closeDatabase();
            }
            return false;
        }
        closeDatabase();
        return false;
    }

    /**
     * 将用户的isnewfor5标记设为1
     *
     * @param userInfo 需要更新的用户
     */
    public boolean updateIsnewFor5(UserInfo userInfo) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return false;
        }
        if (!TextUtils.isEmpty(userInfo.getId())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewfor5", "1");
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{userInfo.getId()});
                LogUtil.i(TAG, "影响的行数:" + result);
                if (result > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return false;
            } finally {
                closeDatabase();
            }
            return false;
        }
        closeDatabase();
        return false;
    }

    /***
     * 更新token
     *
     * @param uid   用户uid
     * @param token 新的token
     */
    public void updateToken(String uid, String token) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            try {
                ContentValues values = new ContentValues();
                values.put(FOREIGN_TOKEN, token);
                int result = 0;
                result = mDb.update("user", values, "uid=?", new String[]{uid});
                LogUtil.i(TAG, "影响的行数:" + result);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                closeDatabase();
            }
        } else {
            closeDatabase();
        }
    }


    /**
     * 下线用户
     */
    public void userOffline(String uid) {
        mDb = getSQLiteDatabase();
        if (null == mDb) {
            closeDatabase();
            return;
        }
        try {
            // Returning inside the try still runs the finally block, so the connection is released
            // for an empty uid too.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("online", "0");
            String selection = "uid=?";
            if (null != mDb) {
                mDb.update("user", values, selection, new String[]{uid});
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns "" until some removeUser call has deleted a row.
     */
    public String getRemoveUserId() {
        return removeUserId;
    }

    public void setRemoveUserId(String removeUserId) {
        this.removeUserId = removeUserId;
    }
}
