/*
 * Supplies the suffix-to-MIME-type table used when opening files. TYPES holds the pairs, and
 * getMimeMap copies them into a new HashMap on each call. Lookups are exact, so the caller must
 * pass the suffix in lower case with its dot.
 */
package cn.com.talletia.rn.bridge.rnmodel.util;

import java.util.HashMap;

/**
 * The MIME types of the files that FileOpen hands to other apps, keyed by their lower-case suffix with its dot
 * (".pdf"); a suffix that is not here opens as any type.
 */
public class MyMimeMap {
    /**
     * Each row is {suffix, type}, and getMimeMap reads index 0 as the key and index 1 as the
     * value, so a repeated suffix would keep only its last row. Several suffixes share a type; for
     * example, ".jpg" and ".jpeg" both give image/jpeg.
     */
    private static final String[][] TYPES = {
            {".txt", "text/plain"}, {".log", "text/plain"}, {".xml", "text/xml"}, {".htm", "text/html"},
            {".html", "text/html"}, {".pdf", "application/pdf"}, {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".zip", "application/zip"}, {".rar", "application/x-rar-compressed"}, {".gz", "application/gzip"},
            {".apk", "application/vnd.android.package-archive"}, {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"},
            {".png", "image/png"}, {".gif", "image/gif"}, {".bmp", "image/bmp"}, {".webp", "image/webp"},
            {".mp3", "audio/mpeg"}, {".wav", "audio/x-wav"}, {".aac", "audio/aac"}, {".m4a", "audio/mp4"},
            {".ogg", "audio/ogg"}, {".mp4", "video/mp4"}, {".3gp", "video/3gpp"}, {".avi", "video/x-msvideo"},
            {".mkv", "video/x-matroska"}, {".mov", "video/quicktime"}, {".wmv", "video/x-ms-wmv"},
    };

    /**
     * Returns a fresh map on each call, so a caller may change it without touching any other
     * caller's map. Keys such as ".PDF" or "pdf" are not found, and get returns null for them.
     */
    public static HashMap<String, String> getMimeMap() {
        HashMap<String, String> map = new HashMap<>();
        for (String[] type : TYPES) {
            map.put(type[0], type[1]);
        }
        return map;
    }
}
