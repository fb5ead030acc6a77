package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Path hashing and the "already saved locally" check for cached web resources.
 */
public class CertifiUtils {

    /**
     * MD5 of the string's UTF-8 bytes as 32 lowercase hex chars.
     */
    public static String md5(String s) {
        try {
            // Each of the 16 digest bytes gives two hex chars, so the result has 32. Example: "a"
            // gives 0cc175b9c0f1b6a831c399e269772661.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * True when the index holds a valid entry for this path whose recorded query (content hash)
     * equals this request's, so WebViewUtils may serve it; otherwise it gets downloaded again.
     */
    public static boolean isHave(Uri uri) {
        // The URL must hold exactly one "?". A URL without a query, or ending in an empty "?",
        // splits to one part and gives false.
        String[] strs = Pattern.compile("\\?").split(uri.toString());
        if (strs.length != 2) {
            return false;
        }
        String md5 = md5(uri.getPath());
        // The key is the first 10 hex chars of the path's MD5, the same key ImgValues uses.
        ResInfo resInfo = ImgValues.resMap.get(md5.substring(0, 10));
        // Example: ".../a.png?abc" matches only an entry whose pathHash is "abc", and "-1" never
        // matches.
        return resInfo != null && !"-1".equals(resInfo.pathHash) && strs[1].equals(resInfo.pathHash);
    }
}
