/*
 * One static helper that streams one file into another through an 8 KB buffer.
 */
package com.talmezo.festsrch.festxnx.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the file at oldPath to newPath, replacing it. Returns false when the copy fails.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // Try-with-resources closes both streams even when the copy throws; a failure during
        // reading can leave newPath holding part of the data.
        try (InputStream in = new FileInputStream(oldPath);
             OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file; only the count actually read is written, so the last
            // short chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
