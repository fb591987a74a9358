/*
 * Produces lowercase hex MD5 digests of a string's UTF-8 bytes or of a file's contents, streamed
 * through a fixed buffer. hashString is an alias of hash.
 */
package com.example.foundationlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// 以MD5为链接和文件生成摘要，用作本地文件名和校验
public class UrlHashUtil {

    public static String hash(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null URL into "null", so null hashes like the text "null".
            return toHex(digest.digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // If MD5 is unavailable, the result is the string's decimal hashCode, which is shorter
            // than the 32-character hex form and in a different format.
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    public static String hashString(String url) {
        return hash(url);
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // The file is read in 8192-byte chunks, so its size does not affect memory use.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, so -1 gives "ff" and a 16-byte MD5 gives
            // 32 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
