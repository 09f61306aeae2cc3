/*
 * Static helpers for the SDK, holding no state besides a log tag. They cover regex input checks,
 * masking of ID numbers, names and phones, date and timestamp formatting, clipboard, browser and
 * APK-install intents, and device queries for network, SIM, location and storage. The regex
 * validators pass their pattern to check. hideIdCard masks through replaceAction. showActivity and
 * putActivity share the "notice_id" entry in the "notice" preferences file to cap how often a
 * notice is shown. Several helpers read localized text through ZenvoNoPaySDK.getString.
 */
package com.zenvono.pay.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * 判断Activity是否可用
     *
     * @param context
     * @return true 可用 false 不可用
     */
    public static boolean activityIsAvailable(Context context) {
        // A null context counts as unavailable. Any other context is cast to Activity, so an
        // Application or Service context throws ClassCastException.
        if (context == null) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing();
    }

    /**
     * Uses matches(), so the pattern must cover the whole text, not just part of it. Null or empty
     * text, or a regex that fails to compile, gives false instead of an exception.
     */
    public static boolean check(final String text, final String regx) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            final Pattern pattern = Pattern.compile(regx);
            final Matcher matcher = pattern.matcher(text);
            return matcher.matches();
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean checkAllNum(String allNum) {
        // The star allows zero digits, but check rejects empty text first, so at least one digit
        // is needed: "0123" passes and "12a" fails.
        String regx = "^[0-9]*$";
        return check(allNum, regx);
    }

    public static boolean checkAuthCode(String authCode) {
        // Exactly six digits: "042913" passes, while five or seven digits fail.
        String regx = "^\\d{6}$";
        return check(authCode, regx);
    }

    public static boolean checkEmail(String email) {
        String regx = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return check(email, regx);
    }

    public static boolean checkIdCode(String idcode) {
        String regex = "";
        // Only 18-character input reaches the regex; any other length returns false, and a null
        // idcode throws here. The pattern reads six digits not starting with 0, a four-digit year
        // not starting with 0, month 00–12, day 00–31, three digits, then a digit or uppercase X.
        if (idcode.length() == 18) {
            regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
        } else {
            return false;
        }
        return check(idcode, regex);
    }

    public static boolean checkIdNonage(String idNumber) {
        try {
            // Characters 6–9 give the year and 10–13 the month and day; 18 is added to the year
            // and that date is parsed. If those digits are yyyyMMdd, the result turns true from
            // midnight of (yyyy+18)MMdd. Input shorter than 14 characters or a non-numeric year
            // throws, since only ParseException is caught.
            int firstBirth = Integer.parseInt(idNumber.substring(6, 10));// 截取身份证号码的出身年份
            LogUtil.e(TAG, "出身年" + firstBirth);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date birth = formatter.parse(String.valueOf(firstBirth + 18) + idNumber.substring(10, 14));
            LogUtil.e(TAG, "该用户成年的日期：" + birth.toString());
            Date today = new Date();
            if (today.after(birth)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkPhoneNumber(String phoneNumber) {
        // Only emptiness is checked, so any non-empty text counts, digits or not.
        return !TextUtils.isEmpty(phoneNumber);
    }

    public static boolean checkPhoneNumberOrEmail(String str) {
        if (checkPhoneNumber(str)) {
            return true;
        } else if (checkEmail(str)) {
            return true;
        }
        return false;
    }

    /**
     * 复制内容到剪切板
     *
     * @param copyStr 要复制的内容
     * @param context 上下文
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(String copyStr, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A failure to set the clip is swallowed, so the caller gets no signal. "label" is the
        // clip's description, not its content.
        try {
            cmb.setPrimaryClip(ClipData.newPlainText("label", copyStr));
        } catch (Exception e) {
        }
    }

    public static String createOrderId(String oId) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Prefixes oId with a 14-digit local timestamp, so "A7" becomes those 14 digits followed
        // by "A7". Two calls with the same oId in the same second return the same value.
        String now = format.format(date);
        return now + oId;
    }

    /*
        递归删除文件
     */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as already deleted. Every path returns true, whatever
        // delete() reports.
        if (null == file || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // Children are removed depth-first before the directory itself, because File.delete()
            // removes only an empty directory.
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFile(f);
            }
            file.delete();// 如要保留文件夹，只删除文件，请注释这行
        }
        return true;
    }

    public static void dialogWindow(Context context, Dialog dialog) {
        // Sets the width to 287 dp converted to pixels and keeps the other attributes.
        // setAttributes is needed for the change to reach the window.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeUtil.dip2px(context, 287f);
        window.setAttributes(layoutParams);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size
        // reports -1, and createBitmap rejects non-positive sizes.
        int width = drawable.getIntrinsicWidth();// 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // A drawable that is not fully opaque keeps alpha in 4-byte ARGB_8888. An opaque one uses
        // 2-byte RGB_565, halving memory.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;// 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);// 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);// 建立对应bitmap的画布
        // Without these bounds the drawable would draw into its current bounds, which may be
        // empty, leaving the bitmap blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);// 把drawable内容画到画布中
        return bitmap;
    }

    public static String getAuthCode() {
        return ZenvoNoPaySDK.getString("af_msg_input_code");
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // The pattern puts three spaces between date and time, and it formats in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }

    public static String getCurrentTime(long time) {
        Date date = new Date(time * 1000L); // *1000 是精确到秒的时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the default time zone, so the same seconds value can give a different day on
        // devices in other zones.
        return sdf.format(date);
    }

    // 获得天数
    public static int getDays(String date, String date2) {
        // Null, empty or unreadable input on either side gives 0 days.
        if (date == null || date.equals("")) {
            return 0;
        }
        if (date2 == null || date2.equals("")) {
            return 0;
        }
        // DateFormat.parse(String) need not consume the whole text, so trailing text after a valid
        // date, such as a time part, is ignored.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = null;
        Date expiryDate = null;
        try {
            curDate = df.parse(date);
            expiryDate = df.parse(date2);
        } catch (Exception e) {
            return 0;
        }

        // The result is date minus date2 in whole days, truncated toward zero. If date is five
        // days after date2 it gives 5, and -5 with the arguments swapped.
        return (int) ((curDate.getTime() - expiryDate.getTime()) / (24 * 60 * 60 * 1000));
    }

    /**
     * 获取经纬度
     *
     * @param context
     * @return "纬度,经度"，获取不到时返回 ""
     */
    public static String getLocation(Context context) {
        double latitude, longitude;
        double locationResult[] = new double[2];//存放经纬度
        try {
            //实例化一个LocationManager对象
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            //没有定位权限时会抛出SecurityException，所以需要捕获异常
            // 获取Location
            Location location = null;
            // GPS is preferred. The network provider is asked only when GPS is disabled. Only
            // cached last-known fixes are read, so no recent fix means null and an empty result.
            try {
                if (locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    location = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER); // 获取GPS信息
                } else if (locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // 通过WLAN或移动网络确定的位置
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            if (location != null) {
                longitude = location.getLongitude(); //  经度；
                latitude = location.getLatitude(); // 纬度；
                locationResult[0] = latitude;
                locationResult[1] = longitude;
                LogUtil.e(AppUtil.class.getSimpleName(), "经度：" + locationResult[0]);
                LogUtil.e(AppUtil.class.getSimpleName(), "纬度:" + locationResult[1]);
                // Output is "latitude,longitude" in Double's default string form, for example
                // "12.5,-3.25".
                return locationResult[0] + "," + locationResult[1];
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(AppUtil.class.getSimpleName(), "无法获取经纬度");
            return "";
        }
    }

    public static String getSDCardPath() {
        // Only MEDIA_MOUNTED counts; read-only mounted storage also yields "".
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (exist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return "";

    }


    /**
     * 获取字符串
     *
     * @param context
     * @param name
     * @return
     */
    public static String getString(Context context, String name) {
        // If the resolved id is not a string resource, context.getString throws
        // Resources.NotFoundException.
        int id = AFResourceUtil.getStringId(context, name);
        return context.getString(id);
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            // The result stays "" only when the package lookup fails. It can still be null when
            // the manifest declares no version name.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String hideIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return null;
        } else {
            // Replaces each word character that has three word characters before it and four
            // after. "ABC1234567890WXYZ" becomes "ABC**********WXYZ". Non-word characters such as
            // '-' are kept and break the lookarounds, and input of seven or fewer characters comes
            // back unchanged.
            String regEx = "(?<=\\w{3})\\w(?=\\w{4})";
            idCard = replaceAction(idCard, regEx);
            return idCard;
        }
    }

    //隐藏电话末尾三位数字，显示为***
    public static String hidePhoneEndNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Input of up to three characters returns "" rather than a mask.
        if (phone.length() <= 3) {
            return "";
        }

        // Keeps all but the last three characters: "12345678" becomes "12345***".
        return phone.substring(0, phone.length() - 3) + "***";
    }

    public static String hideRealName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            return "";
        }

        String start = realName.charAt(0) + "";
        String result = realName.substring(1);
        // After the first character, the pattern matches word characters and anything outside
        // '0'..'x'. CJK text, spaces and dots are all masked, and only symbols such as ':' or '@'
        // survive. "Ab c" becomes "A***".
        result = result.replaceAll("[^x00-xff]|\\w", "*");
        return start + result;
    }

    public static String hideTelPhone(String phone) {
        // Keeps characters 0–2 and everything from index 7, so "12345678901" becomes
        // "123****8901". Input shorter than 7 characters, or null, throws.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 安装apk格式文件
     *
     * @param context 上下文
     * @param file    APK格式文件
     * @return 文件存在并已发起安装时返回 true
     */
    public static final boolean installApk(Context context, File file) {
        // A missing path, or a directory, shows a toast and returns false without sending any
        // intent.
        if (file.exists() && file.isFile()) {
            Intent intent = new Intent();
            // NEW_TASK lets a non-Activity context start the installer, which may read the URI. A
            // true result means the intent was sent, not that installation finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            // From API 24 a file URI may not leave the app, so the manifest's FileProvider shares it.
            intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "com.es.civilization.rise.empire", file)
                    : Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } else {
            Toast.makeText(context, ZenvoNoPaySDK.getString("af_app_not_find"),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 判断 当前界面是否在前台
     */
    public static boolean isActivityOnForeground(Context context, String activityName) {
        LogUtil.e(TAG, "in isAppOnForeground() activityName is " + activityName);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns only the top task, and from API 21 it reports only the
        // caller's own tasks. activityName must be the fully qualified class name to equal
        // getClassName(); a null name throws.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            //应用程序位于堆栈的顶层
            String topActivity = tasksInfo.get(0).topActivity.getClassName();
            LogUtil.e(TAG, "topActivity is " + topActivity);
            if (activityName.equals(topActivity)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 数据是否为空
     *
     * @param data 字符串数据
     * @return true 数据为空（空串、"{}" 或 "[]"） false 有数据
     */

    public static boolean isDataEmpty(String data) {
        if (TextUtils.isEmpty(data)) {
            return true;
        } else if (data.equals("{}") || data.equals("[]")) {
            return true;
        }
        return false;
    }

    /**
     * 集合是否为空
     *
     * @param jsonArray json解析后的数组数据
     * @return true 数据可用 false 数据为空
     */
    public static boolean isJsonArrayNotEmpty(JSONArray jsonArray) {
        // A null array is treated like an empty one.
        if (jsonArray != null && jsonArray.length() > 0) {
            return true;
        } else
            return false;
    }

    public static <T> boolean isListNotEmpty(List<T> list) {
        // As with isJsonArrayNotEmpty, this returns true when the list is non-null and has items.
        return list != null && !list.isEmpty();
    }

    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            //获取TelephonyManager
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reports only whether the SIM is ready, not whether mobile data is connected. An
            // absent, locked or PIN-blocked SIM gives false.
            int state = tm.getSimState();
            LogUtil.e("apputil", "state:" + tm.getSimState());
            return state == TelephonyManager.SIM_STATE_READY;
        }
        return false;
    }

    public static final boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // The loop stops at the first network of any type in the CONNECTED state. With no
            // ConnectivityManager or no networks, the result stays false.
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        LogUtil.i("AppUtil", "有可用网络");
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static boolean isSDcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 打开浏览器
     *
     * @param context 上下文
     * @param url     地址
     */
    public static final void openBrowser(Context context, String url) {
        // Any failure, including a null url or no app to handle the URI, is caught and shown as a
        // toast. NEW_TASK lets a non-Activity context start the browser.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(
                    context,
                    ZenvoNoPaySDK.getString("af_app_not_find_browser"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    static public void putActivity(Context context, String text) {
        // commit() writes synchronously. The stored value is
        // "start,end,count" as read by showActivity.
        SharedPreferences config = context.getSharedPreferences("notice", Context.MODE_PRIVATE);
        config.edit().putString("notice_id", text).commit();
    }

    /**
     * 读取APK(Zip)文件末尾注释中的渠道号
     *
     * @param activity
     * @return 渠道号，如果不存在则返回 ""
     */
    public static String readComment(Activity activity) {
        try {
            String path = activity.getPackageCodePath();
            // Reads the last 1024 bytes of the installed APK to find the ZIP archive comment. A
            // file under 1024 bytes yields "".
            RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");
            final int BUFF_LEN = 1024;
            int fileLen = (int) randomAccessFile.length();// 文件长度
            if (fileLen < BUFF_LEN) {
                return "";
            }
            long readPos = fileLen - BUFF_LEN;// 从文件的哪个位置开始读
            // 读取Zip文件末尾的内容
            randomAccessFile.seek(readPos);// 移动指针到指定位置
            byte[] buf = new byte[BUFF_LEN];
            randomAccessFile.read(buf, 0, buf.length);
            randomAccessFile.close();
            // Scans backward. For each i, the two bytes just before the last i-1 bytes are read as
            // a little-endian length. When that length equals i-1, the trailing bytes are the
            // comment. A 5-byte comment ends the file with 05 00 plus five bytes and matches at
            // i=6. An empty comment ending in 00 00 returns "" at i=1.
            for (int i = 1, len; i < BUFF_LEN - 1; i++) {
                len = (buf[BUFF_LEN - 1 - i] & 0xff) + (buf[BUFF_LEN - i] & 0xff) * 256; // 无符号字节
                if (i == len + 1) {
                    // Decodes with the platform default charset. Comments longer than 1021 bytes
                    // are never found within this window.
                    return new String(buf, BUFF_LEN + 1 - i, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String replaceAction(String idCard, String regEx) {
        return idCard.replaceAll(regEx, "*");
    }

    public static String setServicePhone(String numbers) {
        // The numbers sit directly between the two localized strings, with no separators added.
        return ZenvoNoPaySDK.getString("af_msg_pay") +
                numbers +
                ZenvoNoPaySDK.getString("af_msg_work_time");
    }

    /**
     * @param text
     * @return true 显示
     * false 不显示
     */
    public static boolean showActivity(Context context, String text) {
        SharedPreferences config = context.getSharedPreferences("notice", Context.MODE_PRIVATE);
        String saved = config.getString("notice_id", "");
        LogUtil.e(TAG, "get:notice_id:" + saved);

        String arrSplit[];
        String start = "";
        String end = "";
        String count = "0";
        String startStr = "";
        String endStr = "";
        String countStr = "0";
        // Text without exactly three comma parts leaves start and end empty and count "0". A
        // non-numeric count makes Integer.valueOf throw NumberFormatException.
        arrSplit = text.split(",");
        if (arrSplit.length == 3) {
            start = arrSplit[0];
            end = arrSplit[1];
            count = arrSplit[2];
        }
        // With no stored record, the first call stores the window with one showing already used,
        // then shows.
        if (TextUtils.isEmpty(saved)) {
            String record = start + "," + end + "," + (Integer.valueOf(count) - 1);
            LogUtil.e(TAG, "put:notice_id:" + record);
            AppUtil.putActivity(context, record);
            return true;
        } else {
            arrSplit = saved.split(",");
            // A malformed stored value leaves startStr and endStr empty, so it matches only an
            // empty window.
            if (arrSplit.length == 3) {
                startStr = arrSplit[0];
                endStr = arrSplit[1];
                countStr = arrSplit[2];
            }

        }
        // Same window as stored: show and decrement while the stored count is above 0. For "a,b,3"
        // the stored count goes 2, 1, 0, so the fourth call returns false; "a,b,0" stores -1 and
        // shows only once.
        if (startStr.equals(start) && end.equals(endStr)) {
            if (startStr.equals(start) && end.equals(endStr)&&Integer.valueOf(countStr) > 0) {
                String record = start + "," + end + "," + (Integer.valueOf(countStr) - 1);
                LogUtil.e(TAG, "put2:notice_id:" + record);
                AppUtil.putActivity(context, record);
                return true;
            }
            return false;
        }
        // A different start or end replaces the record, restarting the count from the new text's
        // count minus one.
        String record = start + "," + end + "," + (Integer.valueOf(count) - 1);
        LogUtil.e(TAG, "put1:notice_id:" + record);
        AppUtil.putActivity(context, record);
        return true;
    }

    public static SpannableStringBuilder textChangerColor(String text, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // start and end are character offsets with end exclusive. Offsets outside 0..length, or
        // start past end, make setSpan throw.
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置textview的颜色
        return style;
    }

    public static SpannableStringBuilder textChangerSize(String text, int sp, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The one-argument AbsoluteSizeSpan treats the value as pixels, not scaled units.
        style.setSpan(new AbsoluteSizeSpan(sp), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置的字体大小
        return style;
    }

    /**
     * Captures the decor view's drawing cache as a PNG at Demo/ScreenImages/Screen_1.png under
     * external storage. Each capture overwrites the last.
     */
    public static void GetandSaveCurrentImage(Activity activity) {
        //构建Bitmap
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //获取屏幕
        View decorview = activity.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // The cache can be null if the view has not been laid out. The resulting
        // NullPointerException is absorbed by the catch below.
        Bmp = decorview.getDrawingCache();
        // When storage is not mounted, getSDCardPath returns "", so the path starts at the
        // filesystem root.
        String SavePath = getSDCardPath() + "/Demo/ScreenImages";
        //保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            String filepath = SavePath + "/Screen_1.png";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                try {
                    // PNG is lossless, so the quality argument 90 has no effect.
                    Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                String tip = "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\u0471\ufffd\ufffd\ufffd\ufffd\ufffdSDCard/ScreenImages/\u013f\u00bc\ufffd\ufffd";
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 秒级时间戳格式化为 yyyy-MM-dd
     * @param times
     * @return
     */
    public static String timeFormat(String times) {
        //10位的秒级时间戳需要乘以1000转成13位的毫秒时间戳
        long chatPostTimeLong = Long.parseLong(times);
        // parseLong throws NumberFormatException on null, empty or non-numeric input.
        Date date = new Date(chatPostTimeLong * 1000L); // *1000 是精确到秒的时间戳
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 秒级时间戳格式化为 "MM-dd\nHH:mm"
     *
     * @param times
     * @return
     */
    public static String timeFormat2(long times) {
        //10位的秒级时间戳需要乘以1000转成13位的毫秒时间戳
        Date date = new Date(times * 1000L); // *1000 是精确到秒的时间戳
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        String fromatTime = simpleDateFormat.format(date);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
        String fromatTime1 = simpleDateFormat1.format(date);
        return fromatTime + "\n" + fromatTime1;
    }

    public static String timeNowFormat() {
        Date date = new Date();
        // Uses the locale's SHORT date style, so the layout and field order vary by device locale.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
        String now = dateFormat.format(date);
        LogUtil.e(TAG, "当前的日期：" + now);
        return now;
    }
}
