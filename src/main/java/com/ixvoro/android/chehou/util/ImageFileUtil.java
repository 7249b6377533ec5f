/*
 * Creates a timestamped JPEG file in the app's internal files directory, and deletes every plain
 * file that shares a directory with a given file.
 */
package com.ixvoro.android.chehou.util;

import android.content.Context;

import com.ixvoro.android.chehou.logging.DebugLog;

import java.io.File;
import java.io.IOException;

import org.joda.time.DateTime;

public class ImageFileUtil {

    public static File createImageFile(Context context) throws IOException {
        DebugLog.debug("FileUtil", "createImageFile");
        // Names have second precision, so two calls in the same second return the same file; an
        // existing file is reused rather than created again.
        String name = new String("JPEG_" + DateTime.now().toString("YYYYMMddHHmmss") + ".jpg");
        File storageDir = context.getFilesDir();
        File image = new File(storageDir, name);
        if (!image.exists()) {
            image.createNewFile();
        }
        DebugLog.debug("FileUtil", "createImageFile  image=" + image.getAbsolutePath());
        return image;
    }

    public static void clearSiblingFiles(File image) {
        if (image.exists()) {
            File file = image.getParentFile();
            File flist[] = file.listFiles();
            DebugLog.debug("FileUtil", "" + flist.length);
            // The given image is deleted too, subdirectories are left alone, and the result of
            // each delete is ignored.
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isFile()) {
                    File sibling = new File(flist[i].getPath());
                    DebugLog.debug("FileUtil", sibling.getPath());
                    sibling.delete();
                }
            }
        }
    }
}
