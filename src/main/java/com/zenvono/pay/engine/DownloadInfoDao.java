/*
 * Deletes download records from the downloadInfo table through one lazily created instance.
 * getInstance builds the shared SdCardDBHelper over a DatabaseContext, so the table lives in the
 * external-storage database file. delete opens that database on demand, and the open runs the
 * helper's onOpen, which creates downloadInfo.
 */
package com.zenvono.pay.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvono.pay.utils.LogUtil;

public class DownloadInfoDao {

	private Context mContext;
	private static DownloadInfoDao sInstance;
	 private static  SdCardDBHelper dbHelper;
	private static final String TAG = "DownloadInfoDao";

	private DownloadInfoDao(Context context) {
			mContext = context;
	}

	/**
	 * Only the first call's context is kept, and later contexts are ignored.
	 */
	public static DownloadInfoDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadInfoDao(context);
			DatabaseContext databaseContext = new DatabaseContext(context);
			dbHelper = new SdCardDBHelper(databaseContext);
		}
		return sInstance;
	}
	private SQLiteDatabase getSQLiteDatabase(){
		try {
			return dbHelper.getWritableDatabase();
		} catch (Exception e) {
			LogUtil.e(TAG,e);
			return null;
		}

	}

	/**
	 * 删除下载信息
	 * 
	 * @param url 下载地址
	 * @return 是否删除成功
	 */
	public boolean delete(String url) {
		int deleted=0;
		try {
			
			if (getSQLiteDatabase()!=null) {
				deleted = getSQLiteDatabase().delete("downloadInfo", "url=?",
						new String[] { url });
			}
			
			if (deleted>0) {
				LogUtil.e(this.getClass().getSimpleName(), "下载信息被删除从Disk");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns true only when at least one row matched the url; a null database or an exception
		// yields false.
		if (deleted>0) {
			return true;
		}else {
			return false;
		}

	}

}
