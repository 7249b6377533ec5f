/*
 * Computes the MD5 digest of a file's bytes as lowercase hex; AutoUpdateApk compares it with the
 * md5 sent by the update server.
 */
package com.ixvoro.android.bsdiff;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Checksum {

    /**
     * MD5 of the file's bytes as lowercase hex.
     */
    public static String getFileMd5(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8192-byte chunks, so the whole file is never held in memory; the finally
            // block closes the stream even when a read throws.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // "%02x" keeps leading zeros, so the 16 digest bytes always give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
