/*
 * Reads and writes whole text files in UTF-8. Each stream is closed in finally even when the read
 * or write throws, and IOExceptions go to the caller.
 */
package com.zenvono.event.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Writes text as UTF-8, replacing what the file held.
     */
    public static void saveText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
            // which the throws clause covers.
            out.write(text.getBytes("UTF-8"));
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The whole file read as UTF-8; an empty file gives "".
     */
    public static String fileText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The file is copied in 1 KB chunks until read returns -1 and decoded only once at the
            // end, so a multi-byte character split across two chunks still decodes intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
