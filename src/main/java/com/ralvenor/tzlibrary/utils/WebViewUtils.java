/*
 * Answers a web view request from a locally held copy when the request's query string matches the
 * hash recorded in ImgValues.resMap. The key is the first 10 characters of CertifiUtils.md5 of the
 * URL path. An entry whose resPath contains assets is opened from the app assets. An entry whose
 * resPath contains sdCard is opened from the download folder, but only if its file MD5 begins with
 * the query string. Failed checks on a held copy mark the entry's pathHash as -1 and, in most
 * cases, drop it from the map, and every null return lets the caller go to the network.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WebViewUtils {

    /**
     * Every local response carries this type, whatever the file holds.
     */
    private String mimeType = "application/x-javascript";
    private String encoding = "utf-8";

    /**
     * Returns a new instance on each call, so requests share nothing except the static map.
     */
    public static WebViewUtils getInstance() {
        return new WebViewUtils();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public synchronized WebResourceResponse shouldInterceptRequest(Context context, Uri uri) {
        String path = uri.toString();
        String pathHash = "";
        // Same split as in DownResources: exactly one ? is required, and its text is the hash to
        // compare, so ?3f2a gives 3f2a.
        String[] strs = Pattern.compile("\\?").split(path);
        if (strs.length != 2) {
            return null;
        } else {
            pathHash = strs[1];
        }
        path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String md5 = CertifiUtils.md5(path);
        if (!TextUtils.isEmpty(md5)) {
            if (md5.length() < 10) {
                return null;
            } else {
                String md5Key = md5.substring(0, 10);
                if (ImgValues.resMap == null) {
                    return null;
                } else {
                    ResInfo resInfo = ImgValues.resMap.get(md5Key);
                    if (resInfo == null) {
                        return null;
                    } else {
                        if (TextUtils.isEmpty(resInfo.resPath)) {
                            return null;
                        }
                        if (TextUtils.isEmpty(resInfo.pathHash)) {
                            return null;
                        }

                        if (path.startsWith("http") || path.startsWith("https")) {
                            return null;
                        } else {
                            path = path.substring(1);
                            if (TextUtils.isEmpty(path)) {
                                return null;
                            }
                            // The query must equal the hash recorded at download time. A changed
                            // query skips the local copy but keeps the entry.
                            if (!pathHash.equals(resInfo.pathHash)) {
                                return null;
                            }

                            Map<String, String> map = new HashMap<>();
                            map.put("Access-Control-Allow-Origin", "*");
                            map.put("Access-Control-Allow-Headers", "Content-Type");
                            // Assets are served without a file hash check.
                            if (resInfo.resPath.contains("assets")) {
                                try {
                                    return new WebResourceResponse(mimeType, encoding, 200, "ok", map,
                                            context.getAssets().open(path));
                                } catch (IOException e) {
                                    // A missing asset drops the entry, so later requests no longer
                                    // try it.
                                    resInfo.pathHash = "-1";
                                    ImgValues.resMap.remove(md5Key);
                                    return null;
                                }
                            } else if (resInfo.resPath.contains("sdCard")) {
                                if (TextUtils.isEmpty(resInfo.resUrl)) {
                                    resInfo.pathHash = "-1";
                                    return null;
                                }
                                // The stored URL path must match this one exactly, which rules out
                                // another path whose key shares the same first 10 characters.
                                if (!resInfo.resUrl.equals("/" + path)) {
                                    resInfo.pathHash = "-1";
                                    return null;
                                }
                                try {
                                    String downPath = getDownPath(context);
                                    File file = new File(downPath + "/" + path);
                                    // Rejects paths with .. segments that resolve outside the
                                    // download folder.
                                    if (!isInsideDir(new File(downPath), file)) {
                                        return null;
                                    }
                                    String fileMd5 = getFileMD5(file);
                                    if (TextUtils.isEmpty(fileMd5)) {
                                        resInfo.pathHash = "-1";
                                        ImgValues.resMap.remove(md5Key);
                                        return null;
                                    }
                                    // For example, a file whose MD5 is 3f2a9c... passes for the
                                    // query 3f2a but fails for 3f2b, and that failure drops the
                                    // entry.
                                    if (!fileMd5.startsWith(pathHash)) {
                                        resInfo.pathHash = "-1";
                                        ImgValues.resMap.remove(md5Key);
                                        return null;
                                    }
                                    // The stream is handed to WebView, which reads it after this
                                    // returns.
                                    return new WebResourceResponse(mimeType, encoding, 200, "ok", map,
                                            new FileInputStream(file));
                                } catch (IOException e) {
                                    // An I/O error drops the entry and falls through to the null
                                    // return at the end.
                                    resInfo.pathHash = "-1";
                                    ImgValues.resMap.remove(md5Key);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /***
     * 计算文件的 MD5 值
     **/
    public static String getFileMD5(File file) {

        // Returns null for a missing path or a directory, which the caller treats as a failed
        // check.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Signum 1 keeps the value positive and %032x zero-pads it, so the result is always 32
        // lowercase hex digits, even when the digest starts with zero bytes.
        return String.format("%032x", bigInt);
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Same derivation as DownResources.getDownPath, so reads look where the downloads were
     * written.
     */
    public static String getDownPath(Context context) {
        String SDpath = context.getExternalCacheDir().getPath();
        return SDpath.replace("cache", "files");
    }

}
