package com.talmezo.festsrch.festxnx.utils;

public class FileUtil {

    /**
     * The file name without its last extension: "clip.mp4" gives "clip", "clip" stays "clip".
     */
    public static String getFileNameNoEx(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot > 0) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
}
