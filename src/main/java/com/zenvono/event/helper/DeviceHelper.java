package com.zenvono.event.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenvono.event.libs.oaid.AppIdsUpdater;
import com.zenvono.event.libs.oaid.OAIDHelper;
import com.zenvono.event.utils.DeviceUtils;
import com.zenvono.event.utils.FileUtil;
import com.zenvono.event.utils.GsonUtils;
import com.zenvono.event.utils.MD5Util;
import com.zenvono.event.utils.PreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Gathers device fields and passes them on only after the OAID lookup answers.
 */
public class DeviceHelper {

    private Context context;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    /**
     * Left-pads with zeros to field digits, e.g. field 2 and value 5 give "05"; longer values are
     * not cut.
     */
    private void appendNumber(StringBuilder builder, int field, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < field - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Keeps the id in a hidden file in app storage. A fresh id is written when the file is missing
     * or holds only '\0' characters; an empty file is left as is and a fresh unsaved id is
     * returned, as on any exception. One caller at a time, so the first start's callers (the init
     * thread and Main.onCreate) share the one id that is written.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = makeUniqueId();
        try {
            File deviceIdFile = new File(context.getFilesDir(), ".afuniqueid");
            if (!deviceIdFile.exists()) {
                FileUtil.saveText(deviceIdFile, deviceId);
            } else {
                String oldId = FileUtil.fileText(deviceIdFile);
                if (!TextUtils.isEmpty(oldId)) {
                    // a stored id made only of '\0' characters is treated as corrupt
                    int allNul = 1;
                    for (int i = 0; i < oldId.length(); i++) {
                        allNul &= oldId.charAt(i) == '\0' ? 1 : 0;
                    }
                    if (allNul == 1) {
                        FileUtil.saveText(deviceIdFile, deviceId);
                    } else {
                        deviceId = oldId;
                    }
                }
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    private static String makeUniqueId() {
        // Lowercased MD5 of a random UUID, so each call gives a new value.
        return MD5Util.getMD5(UUID.randomUUID().toString()).toLowerCase();
    }

    /**
     * Formats an offset, e.g. 28800000 ms gives GMT+08:00, and -19800000 ms without GMT or
     * separator gives -0530. Parts below one minute are dropped.
     */
    public String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Capacity 9 fits the longest form, GMT+hh:mm.
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    public String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset ignores daylight saving, so the string shows the standard offset all
        // year.
        return createGmtOffsetString(true,
                true, tz.getRawOffset());
    }

    public void getDeviceData(final OnDeviceDataListener onDeviceDataListener) {
        final HashMap<String, Object> deviceData = new HashMap<>();

        deviceData.put("app_version", DeviceUtils.getVersionName(context));
        deviceData.put("brand", Build.BRAND);
        deviceData.put("model", Build.MODEL);
        deviceData.put("os", 0);
        deviceData.put("os_version", Build.VERSION.RELEASE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        deviceData.put("screen_height", dm.heightPixels);
        deviceData.put("screen_width", dm.widthPixels);

        deviceData.put("carrier", "");
        deviceData.put("network", "");
        deviceData.put("package", context.getPackageName());
        deviceData.put("device_uuid", "");
        deviceData.put("device_id", getDeviceId(context));

        // app_uuid survives restarts through preferences; session_uuid is new on every call.
        String uuidStr = PreferencesUtil.getString(context, "_app_uuid", null);
        if (uuidStr == null) {
            uuidStr = makeUniqueId();
            PreferencesUtil.put(context, "_app_uuid", uuidStr);
        }
        deviceData.put("app_uuid", uuidStr);
        deviceData.put("session_uuid", makeUniqueId());
        deviceData.put("timezone", getCurrentTimeZone());

        // onResult is called only from this callback, so no device data is delivered until the
        // OAID lookup answers.
        new OAIDHelper(new AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid) {
                deviceData.put("oaid", oaid);
                onDeviceDataListener.onResult(deviceData);
            }
        }).getOaid(context);
    }

    /**
     * The device data of getDeviceData as a JSON object string. The OAID lookup answers on the
     * calling thread, so the result is ready when getDeviceData returns.
     */
    public static String getDeviceInfos(Context context) {
        final String[] infos = {""};
        new DeviceHelper(context).getDeviceData(new OnDeviceDataListener() {
            @Override
            public void onResult(HashMap<String, Object> deviceData) {
                infos[0] = GsonUtils.toJson(deviceData);
            }
        });
        return infos[0];
    }

    public interface OnDeviceDataListener {
        void onResult(HashMap<String, Object> deviceData);
    }
}
