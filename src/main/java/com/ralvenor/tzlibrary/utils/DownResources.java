/*
 * Downloads a web resource into the app's external files folder, records it in the shared
 * ImgValues.resMap index, and persists that index through ResInfo. writeUrToStrealm accepts only
 * URLs with exactly one query part, which becomes the expected hash. It skips paths under /H5 or
 * /h5 and files ending in .js, .json or .txt. Each file lands at the download folder plus the URL
 * path, and its index key is the first 10 characters of CertifiUtils.md5 of that path.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class DownResources {

    /**
     * Download root from getDownPath; every saved file sits below it.
     */
    private String SDPath = "";

    public DownResources(Context context) {
        SDPath = getDownPath(context);
    }


    public synchronized void writeUrToStrealm(String url) {
        try {
            URL resourceUrl = new URL(url);
            String path = url;
            String pathHash = "";
            String[] strs = Pattern.compile("\\?").split(path);
            if (strs.length != 2) {
                return;
            } else {
                pathHash = strs[1];
            }
            // From here path is the URL path only, for example /img/a.png, which serves as both
            // the file location and the key source.
            path = Uri.parse(url).getPath();
            if (path.startsWith("/H5")) {
                return;
            }
            if (path.startsWith("/h5")) {
                return;
            }
            if (path.endsWith(".js")) {
                return;
            }
            if (path.endsWith(".json")) {
                return;
            }
            if (path.endsWith(".txt")) {
                return;
            }
            // The download runs on the calling thread and blocks until the whole body is read.
            URLConnection urlConnection = resourceUrl.openConnection();

            InputStream inputStream = urlConnection.getInputStream();
            // saveResources reports no failure, so the entry below is recorded even if the write
            // failed. WebViewUtils later rejects a file whose MD5 does not start with pathHash.
            saveResources(inputStream, path);
            String md5 = CertifiUtils.md5(path);
            if (TextUtils.isEmpty(md5)) {
                return;
            } else {
                if (md5.length() < 10) {
                    return;
                } else {
                    String md5Key = md5.substring(0, 10);
                    ResInfo resInfo = ImgValues.resMap.get(md5Key);
                    if (resInfo == null) {
                        resInfo = new ResInfo();
                        resInfo.resPath = "sdCard";
                        resInfo.pathHash = pathHash;
                        resInfo.pathMD5 = md5Key;
                        resInfo.resUrl = path;
                        ImgValues.resMap.put(md5Key, resInfo);
                    } else {
                        resInfo.resPath = "sdCard";
                        resInfo.pathHash = pathHash;
                        resInfo.pathMD5 = md5Key;
                        resInfo.resUrl = path;
                    }
                }
            }

        } catch (MalformedURLException e) {
            Log.i("TZ", e.getMessage() + "    1    " + url);
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.i("TZ", e.getMessage() + "     2   " + url);
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("TZ", e.getMessage() + "    3    " + url);
            e.printStackTrace();
        }
    }

    //下载资源
    private void saveResources(InputStream ins, String picName) {
        // For example, /img/a.png gives the directory /img and the file a.png, which is written to
        // SDPath/img/a.png.
        String realName = picName.substring(picName.lastIndexOf("/") + 1);
        String dirPath = picName.substring(0, picName.lastIndexOf("/"));

        // Copies in 300 KB chunks.
        byte[] buf = new byte[1024 * 300];
        int len;

        File file = null;

        FileOutputStream fos = null;

        File dirFile = new File(SDPath + dirPath);
        try {
            file = new File(SDPath + dirPath + File.separator, realName);
            // Canonical paths are compared so that a URL path with .. segments cannot write
            // outside the download root; such a file is skipped without notice.
            if (!isInsideDir(new File(SDPath), file)) {
                return;
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // An older copy is replaced in full.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            while ((len = ins.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the network stream it was given, so the caller must not reuse it.
            try {
                if (ins != null) {
                    ins.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }


    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // Appending the separator stops a sibling such as /x/files2 from matching the base
        // /x/files.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public String getDownPath(Context context) {
        String SDpath = context.getExternalCacheDir().getPath();
        // String.replace swaps every occurrence, so for example .../pkg/cache becomes
        // .../pkg/files.
        return SDpath.replace("cache", "files");
    }

    /**
     * Snapshots all values of the shared map into one insert, and any exception is dropped without
     * notice.
     */
    public static void saveResInfo(Context context) {
        try {
            List<ResInfo> resInfos = new ArrayList<>();
            Set<String> keySet = ImgValues.resMap.keySet();
            for (String key : keySet) {
                ResInfo resInfo = ImgValues.resMap.get(key);
                resInfos.add(resInfo);
            }
            ResInfo.insert(context, resInfos);
        } catch (Exception e) {

        }
    }
}
