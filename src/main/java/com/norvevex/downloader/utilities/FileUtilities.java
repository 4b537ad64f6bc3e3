/*
 * Provides storage and naming helpers. getAvailableSize reports the free bytes on external
 * storage. getMd5FileName builds a file name from an MD5 digest of a URI followed by its last path
 * segment.
 */
package com.norvevex.downloader.utilities;

import android.os.Environment;
import android.os.StatFs;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtilities {
    private final static int RADIX = 36;
    private final static String HASH_ALGORITHM = "MD5";

    public static long getAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casts to long before multiplying so the product cannot overflow int: 1,000,000 blocks ×
        // 4096 bytes = 4,096,000,000, which is above Integer.MAX_VALUE.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    private static byte[] getMD5(byte[] source){
        byte[] s = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(source);
            s = md.digest();
        }catch (NoSuchAlgorithmException e){
            Trace.e(e.getMessage());
        }
        // Stays null when the MD5 algorithm is unavailable.
        return s;
    }
    public static String getMd5FileName(String uri){
        // Reads the digest as a signed BigInteger, takes its absolute value, writes it in base 36,
        // then appends the text after the last "/". For "a/b.mp4" the suffix is "b.mp4". With no
        // "/", lastIndexOf gives -1 and the whole URI is appended.
        return new BigInteger(getMD5(uri.getBytes())).abs().toString(RADIX) + uri.substring(uri.lastIndexOf("/")+1);
    }
}
