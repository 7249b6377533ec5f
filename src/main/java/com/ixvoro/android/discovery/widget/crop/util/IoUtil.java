/*
 * Holds a helper for closing streams in finally blocks without a null check or catch at each call
 * site.
 */
package com.ixvoro.android.discovery.widget.crop.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /**
     * Closes c, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
