package com.ralvenor.tzlibrary.utils;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory index of cached resources: key = first 10 hex chars of the URL path's MD5.
 * Concurrent because WebView I/O threads read and write it while saveResInfo iterates it.
 */
public class ImgValues {
    /**
     * It is public and static, so every reader and writer shares one index for the life of the
     * process.
     */
    public static Map<String, ResInfo> resMap = new ConcurrentHashMap<>();
}
