package com.ixvoro.android.discovery.util;

import android.os.Environment;
import android.util.Log;

import com.ixvoro.android.discovery.config.DiscoverySettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static String separator = "/";
    // 初始化变量 存储文件
    private static File cacheDir;

    static {
        // Runs once when the class loads, so the DiscoverySettings context must already be set before
        // FileUtil is first touched.
        if (FileUtil.isExternalStorageAvailable()) {
            cacheDir = DiscoverySettings.getInstance().getContext().getExternalCacheDir();
        } else {
            cacheDir = DiscoverySettings.getInstance().getContext().getFilesDir();
        }
    }

    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    /**
     * 判断SD卡是否已经挂载
     *
     * @return true 存在
     */
    public static boolean isExternalStorageAvailable() {
        // Also true when external storage is built in (not removable), even if its state is not
        // MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable();
    }

    /**
     * 创建临时文件
     *
     * @return 文件句柄
     */
    public static File createTempFile(FileType type) {
        File tempFile = null;
        File dir;

        try {
            dir = new File(cacheDir, "temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The prefix is the enum name, e.g. "IMG", and a null suffix gives ".tmp", so names
            // look like "IMG12345.tmp".
            tempFile = File.createTempFile(type.toString(), null, dir);
            tempFile.deleteOnExit();
        } catch (IOException e) {
            // Callers get null when the file cannot be created and must check for it.
            tempFile = null;
        }
        return tempFile;
    }

    /**
     * 获取指定文件名在缓存目录下的完整路径
     */
    public static String getFilePath(String fileName) {
        // The file name is not checked, so a name containing "/" points into a subfolder of
        // cacheDir.
        return cacheDir.getAbsolutePath() + separator + fileName;
    }

    public static String getPicsDir() {

        return cacheDir.getAbsolutePath() + "/pics";
    }

    /**
     * 复制文件
     *
     * @param filename    原始文件名
     * @param destPath    目标位置
     * @return status 0-success  -1:fail
     */
    public static int copyFile(String filename, String destPath) {
        int status = 0;
        // destPath is opened as a file, not a folder, and an existing file there is
        // overwritten. Both streams are closed however the copy ends.
        try (InputStream input = new FileInputStream(filename);
             OutputStream output = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } catch (Exception ex) {
            status = -1;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 输入流输出到文件
     *
     * @return status  true:success false:fail
     */
    public static boolean writeBytesToFile(byte[] bytes, String fileName, String type) {
        boolean status = false;
        File file = new File(getExternalFilePath(fileName, type));
        try {
            // Writes only when the file did not exist yet; an existing file is left untouched and
            // false is returned.
            if (file.createNewFile()) {
                try (FileOutputStream fop = new FileOutputStream(file)) {
                    fop.write(bytes);
                    fop.flush();
                }
                status = true;
            } else {
                status = false;
            }
        } catch (IOException e) {
            Log.e("FileUtil", "create file error" + e);

        }
        return status;
    }

    /**
     * Get the path of a file in the external files directory, falling back to the cache directory.
     *
     * @return The absolute file path
     */
    public static String getExternalFilePath(String fileName, String type) {

        if (isExternalStorageAvailable()) {
            // type names a subfolder of the app's external files folder; null means its root.
            File externalFilesDir = DiscoverySettings.getInstance().getContext().getExternalFilesDir(type);
            if (externalFilesDir != null) {
                File file = new File(externalFilesDir, fileName);
                return file.getAbsolutePath();
            }
        }

        // Used when external storage is unavailable or getExternalFilesDir returns null.
        return FileUtil.getFilePath(fileName);
    }

}
