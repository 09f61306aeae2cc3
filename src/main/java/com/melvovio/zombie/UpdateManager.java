/*
 * Downloads an update package to external storage, reports progress and hands a verified package
 * to the system installer. downloadApk sets fileName, which every other method reads. It then
 * either installs a newer package already on disk or starts a background thread that streams the
 * file and installs at end of stream. progress and apkSize are volatile because that thread writes
 * them while callers poll getProgress and getApkSize. installApk proceeds only when the package's
 * first signature matches the running app's.
 */
package com.melvovio.zombie;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
	private Context mContext;
	private String mSavePath;
	/**
	 * 100 also marks an already-downloaded newer package, and -1 a failed download.
	 */
	private volatile int progress;
	private String fileName;
	/**
	 * Holds getContentLength's value, which is -1 when the server sends no length.
	 */
	private volatile int apkSize;

	/**
	 * mSavePath stays null when external storage is not mounted.
	 */
	public UpdateManager(Context context) {
		mContext = context;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mSavePath = Environment.getExternalStorageDirectory() + "/" + "Downloads";
		}
	}

	/**
	 * Returns the first signing certificate of the installed app as a character string, or null
	 * when it is unavailable; installApk compares it with the downloaded package's.
	 */
	private String getSign() {
		String sign = null;
		try {
			PackageInfo mPackageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (mPackageInfo != null) {
				Signature[] sig = mPackageInfo.signatures;
				if (sig != null && sig.length > 0) {
					sign = sig[0].toCharsString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		System.out.println("APK!!!getSign:" + sign);
		return sign;

	}

	private class DownloadApkThread extends Thread {
		public DownloadApkThread(String url) {
			super();
			this.apkUrl = url;

			System.out.println("APK!!!url:" + apkUrl);
			System.out.println("APK!!!fileName:" + UpdateManager.this.fileName);

		}

		private String apkUrl;

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// Without mounted storage the thread ends quietly and leaves progress unchanged.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					System.out.println("sava path:" + mSavePath);
					URL url = new URL(apkUrl);

					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					apkSize = length;
					is = conn.getInputStream();

					File file = new File(mSavePath);
					if (!file.exists()) {
						// mkdir creates only the last directory level.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, fileName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					// Reads 1 KB at a time until end of stream, then installs before leaving the
					// loop.
					do {
						int numread = is.read(buf);

						if (numread <= 0) {
							installApk();
							break;
						}
						// count is cumulative: 512000 bytes read of 1024000 gives progress 50.
						count += numread;
						// Without a content length (-1) no share can be counted, so progress stays 0.
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						fos.write(buf, 0, numread);
					} while (true);
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {

				e.printStackTrace();
				progress = -1;
			} catch (IOException e) {

				e.printStackTrace();
				// A failed download reports -1 and leaves no partial package behind.
				progress = -1;
				new File(mSavePath, fileName).delete();
			} finally {
				try {
					// Closes the streams on every path, including failure, and disconnects conn
					// last.
					if (fos != null) fos.close();
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}

		}
	}

	/**
	 * Does nothing when the file is missing. A package whose first signature does not match the
	 * installed app's is deleted instead of installed.
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, fileName);
		if (!apkfile.exists()) {
			return;
		}
		String appSign = getSign();
		if (appSign == null || !appSign.equals(getApkSignatures())) {
			System.out.println("APK!!!installApk signature mismatch");
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);

		// From API 24 a file:// uri may not leave the app, so the installer gets the package through
		// the manifest's FileProvider, with read access.
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(mContext, "com.es.civilization.rise.empire", apkfile)
				: Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	public void downloadApk(String url) {
		// Takes the text after the last slash, so "a/b/game.apk" gives "game.apk".
		fileName = url.substring(url.lastIndexOf("/") + 1);
		// 已下载的安装包存在时不再重复下载
		if (getUninatllApkInfo()) {
			System.out.println("APK!!!installApk");
			installApk();
		} else {
			System.out.println("APK!!!DownloadApkThread");
			DownloadApkThread dat = new DownloadApkThread(url);
			dat.start();
		}

	}

	/**
	 * Reads the first signature of the downloaded archive; null when the file is missing,
	 * unparseable or unsigned.
	 */
	public String getApkSignatures() {
		String strSignatures = null;
		File apkfile = new File(mSavePath, fileName);
		if (!apkfile.exists()) {
			return null;
		}
		PackageInfo pi = mContext.getPackageManager().getPackageArchiveInfo(apkfile.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (pi != null) {
			Signature[] inSig = pi.signatures;
			if (inSig != null && inSig.length > 0) {
				strSignatures = inSig[0].toCharsString();
			}
		}
		System.out.println("APK!!!getApkSignatures:" + strSignatures);
		return strSignatures;
	}

	/**
	 * True only when the saved file parses as a package whose versionCode is greater than the
	 * installed app's. In that case progress is set to 100, so pollers see completion without a
	 * download.
	 */
	public boolean getUninatllApkInfo() {

		System.out.println("APK!!!getUninatllApkInfo 1:" + mSavePath);
		System.out.println("APK!!!getUninatllApkInfo 2:" + fileName);
		File apkfile = new File(mSavePath, fileName);
		if (!apkfile.exists()) {
			System.out.println("APK!!!getUninatllApkInfo 3:");
			return false;
		}
		System.out.println("APK!!!getUninatllApkInfo 4:" + apkfile.getAbsolutePath());
		boolean result = false;
		PackageManager pm = mContext.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			// If the lookup fails, versionCode stays 0, so any parseable archive with a positive
			// versionCode counts as newer.
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		PackageInfo info = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
		if (info != null) {
			if (info.versionCode > versionCode) {
				progress = 100;
				result = true;
			}
		}
		return result;
	}

	private boolean isUpdate() {

		return true;
	}

	public int getApkSize() {
		return apkSize;
	}

	public int getProgress() {
		return progress;
	}

	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
