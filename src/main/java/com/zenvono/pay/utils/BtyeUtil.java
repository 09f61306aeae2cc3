/*
 * Formats byte counts for display. bytesize gives fileSize as a one-decimal percentage of bytes,
 * and bytetoKb picks B, KB or MB using steps of 1024.
 */
package com.zenvono.pay.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BtyeUtil {
    public static String bytesize(long bytes, long fileSize) {
        String re = "";
        NumberFormat nf = new DecimalFormat("##0.0");
        double res;
        // This equals fileSize*100/bytes, so 512 of 2048 gives 25.0%. A positive share that rounds
        // to 0.0% is shown as 0.1%.
        res = (double) fileSize * 1000 / bytes / 10;
        if (res > 0) {
            re = nf.format(res) + "%";
            if ("0.0%".equals(re)) {
                re = "0.1%";
            }
        } else {
            re = "0.0%";
        }
        return re;
    }

    public static String bytetoKb(long bytes) {
        String size = "";
        NumberFormat nf = new DecimalFormat("##0.0");  //保留一位小数
        if (bytes < 1024 || bytes < 1) {
            size = bytes + "B";
            return size;
        } else if (bytes >= 1024 && bytes < 1024 * 1024) {
            size = nf.format((double) bytes / 1024) + "KB";
            return size;
        } else if (bytes >= 1024 * 1024) {
            size = nf.format((double) bytes / (1024 * 1024)) + "MB";
            return size;
        }
        return size;
    }
}
