package com.ralvenor.tzlibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which page resources go through the local cache: images and audio whose URL carries the
 * content hash as its query.
 */
public class ResSave {

    private static final String[] TYPES = {".png", ".jpg", ".jpeg", ".gif", ".webp", ".mp3", ".ogg", ".wav", ".m4a"};

    public static boolean isSave(Uri uri) {
        // A resource without a query has no content hash to check, so it is never cached.
        if (TextUtils.isEmpty(uri.getEncodedQuery())) {
            return false;
        }
        // Locale.US keeps lowercasing stable in every locale, so ".PNG" matches ".png".
        String path = uri.getPath().toLowerCase(Locale.US);
        for (String type : TYPES) {
            if (path.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
