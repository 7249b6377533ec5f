/*
 * Bitmap helpers cover writing a JPEG, downscaling, decoding a file within a size bound, and
 * loading a thumbnail rotated by its EXIF orientation. The file also keeps an in-memory registry
 * of ImageMessage objects keyed by path. The registry methods are synchronized on the class and
 * share imageMessageMap and sortedImageMessages, and getImageMessages turns the map into a list
 * with the newest message first. insertImageToGallery hands a saved file to the media scanner, but
 * only after the storage permission is already held.
 */
package com.ixvoro.android.discovery.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.model.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ImageUtil {

    public static boolean saveBitmap(String filePath, Bitmap bitmap, int quality) {
        // Null or empty inputs return false before any file is touched.
        if(TextUtils.isEmpty(filePath) || bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        if(!file.exists()) {
            // mkdirs creates the path itself as a directory, parents included, and the delete
            // below then removes that leaf. The net effect is that the parent directories exist
            // and nothing sits at the target path. If a non-empty directory is already there, the
            // delete fails and opening the stream throws, which gives false.
            file.mkdirs();
        }
        if(file.exists()) {
            file.delete();
        }
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // quality is the JPEG quality from 0 to 100. The boolean that compress returns is
            // ignored, so success means only that the stream was written, flushed and closed
            // without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Scale image
     */
    public static Bitmap scaleBitmap(Bitmap input, int w, int h) {
        final String TAG = "ImageHelper";
        if (input == null) {
            return null;
        }
        final int width = input.getWidth();
        final int height = input.getHeight();
        Bitmap output = null;
        try {
            // A width or height of 0 turns scaling off. Otherwise the bitmap is stretched to
            // exactly w by h, without keeping its aspect ratio, when either side is larger. For
            // example, 800x600 with w=h=400 becomes 400x400, while 300x200 is returned unchanged.
            if (!(w == 0 || h == 0)) {
                if (width > w || height > h) {
                    output = Bitmap.createScaledBitmap(input, w, h, true);
                    // The source is recycled once a scaled copy exists, so callers must use only
                    // the returned bitmap afterwards.
                    input.recycle();
                    input = null;
                    return output;
                }
            }
            return input;
        } catch (Throwable throwable) {
            Log.w(TAG, "Out of memory");
            input = null;
            return input;
        }
    }


    /**
     * Loads the image out from disk and decode it into bitmap.
     */
    public static Bitmap decodeSampledBitmap(String filename, int maxWidth, int maxHeight) {
        final String TAG = "ImageUtil";
        if(TextUtils.isEmpty(filename)) {
            return null;
        }
        Bitmap photoBmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A zero bound means a full-size decode. Any failure, including an Error such as running
        // out of memory, is logged and yields null.
        if(maxWidth == 0 || maxHeight == 0) {
            try {
                photoBmp = BitmapFactory.decodeFile(filename, options);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "decodeFile", e);
            } catch (Error e) {
                e.printStackTrace();
                Log.e(TAG, "decodeFile", e);
            }
            return photoBmp;
        }
        // The bounds-only pass allocates no pixels and returns null; it only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        photoBmp = BitmapFactory.decodeFile(filename, options);
        final int srcWidth = options.outWidth;
        final int srcHeight = options.outHeight;
        int inSampleSize = 1;
        // The sample factor is set only from the longer side, and square images keep 1. For
        // example, 4000x3000 with maxWidth 1000 gives 4000/1000 = 4. BitmapFactory rounds a factor
        // that is not a power of 2 down, so a factor of 3 decodes at 1/2.
        if(srcWidth > srcHeight && srcWidth > maxWidth) {
            inSampleSize = srcWidth/maxWidth;
        } else if(srcWidth < srcHeight && srcHeight > maxHeight){
            inSampleSize = srcHeight/maxHeight;
        }
        // Guards against a factor below 1, for example when a bound is negative.
        if(inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        try {
            // On failure photoBmp keeps the null from the bounds pass, so the method returns null.
            photoBmp = BitmapFactory.decodeFile(filename, options);
        } catch (Exception e) {

        } catch (Error e) {

        }
        return photoBmp;
    }

    /**
     * Loads the image out from disk and rotate it by exif rotation attribute
     */
    public static Bitmap loadRotatedBitmap(String filePath) {
        // The target is a thumbnail box of 198x198 pixels.
        final int THUMBNAIL_HEIGHT = 198;
        final int THUMBNAIL_WIDTH = 198;
        int maxHeight = THUMBNAIL_HEIGHT;
        int maxWidth = THUMBNAIL_WIDTH;
        Bitmap bm = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bmOptions);
        int pWidth = bmOptions.outWidth;
        int pHeight = bmOptions.outHeight;
        // Shrinks the box to the image's aspect ratio. A 4000x3000 image gives maxHeight =
        // 198*3000/4000 = 148 and keeps maxWidth at 198.
        if(pWidth > pHeight) {
            maxHeight = (THUMBNAIL_HEIGHT  * pHeight)/ pWidth;
        } else {
            maxWidth = (THUMBNAIL_WIDTH  * pWidth)/ pHeight;
        }
        // Determine how much to scale down the image
        int inSampleSize = 1;
        // Doubles the factor while half of each side, divided by it, still exceeds the box. For
        // 4000x3000 the halves 2000 and 1500 pass at 1, 2, 4 and 8, and 125 > 198 fails at 16. The
        // factor 16 decodes about 250x187.
        if (pHeight > maxHeight || pWidth > maxWidth) {
            int halfHeight = pHeight / 2;
            int halfWidth = pWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > maxHeight
                    && (halfWidth / inSampleSize) > maxWidth) {
                inSampleSize *= 2;
            }
        }
        try {
            bmOptions.inSampleSize = inSampleSize;
            bmOptions.inJustDecodeBounds = false;
            Matrix mtx = new Matrix();
            bm = BitmapFactory.decodeFile(filePath, bmOptions);
            if (bm == null) {
                return null;
            }
            // If the EXIF data cannot be read, the method returns null even though the bitmap
            // itself decoded.
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only 90, 180 and 270 degree tags rotate. All other orientation values are left as
            // decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mtx.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mtx.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mtx.postRotate(270);
                    break;
                default:
                    break;
            }
            // Orientations other than the three rotations leave the matrix as identity, so only a
            // plain copy is made.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
        } catch (IOException e) {
            return null;
        }
        return bm;
    }

    // image messages keyed by their path
    static HashMap<String, ImageMessage> imageMessageMap = new HashMap<>();
    /**
     * Holds the list that getImageMessages last handed out. Callers receive this same object, so
     * clearImageMessages also empties their copy.
     */
    static ArrayList<ImageMessage> sortedImageMessages = null;
    /**
     * Add the image message to the cache, keyed by its path
     */
    public synchronized static void addImageMessage(ImageMessage imageMessage){
        // Null messages and messages with an empty path are ignored. A second message with the
        // same path replaces the first one.
        try {
            if (imageMessage != null) {
                if (!TextUtils.isEmpty(imageMessage.getPath())) {
                    imageMessageMap.put(imageMessage.getPath(), imageMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageMessage", "addToImageMessageList", e);
        }
    }
    public synchronized static void removeImageMessage(ImageMessage imageMessage) {
        // Removal matches only the path, so any message carrying that path removes the stored
        // entry.
        try {
            if (imageMessage != null) {
                if(!TextUtils.isEmpty(imageMessage.getPath())) {
                    imageMessageMap.remove(imageMessage.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageMessage", "removeFromImageMessageList", e);
        }
    }
    /**
     * get a list of the image messages, newest first
     * @return a list of sorted image messages
     */
    public synchronized static ArrayList<ImageMessage> getImageMessages() {
        // A new list is built on every call, so later adds or removes do not change lists that
        // were handed out earlier.
        sortedImageMessages = new ArrayList<>();
        for (Object key: imageMessageMap.keySet()) {
            sortedImageMessages.add(imageMessageMap.get(key));
        }
        Collections.sort(sortedImageMessages, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((ImageMessage)o1, (ImageMessage)o2);
            }
            public int compareByTime(ImageMessage m1, ImageMessage m2) {
                // Sorting by the sign of the difference, rather than casting the long difference
                // to int, avoids overflow. With timestamps 100 and 200 the difference is 100,
                // which returns 1, so the message at 200 comes first.
                long diff = m2.message.timestamp() - m1.message.timestamp();
                if(diff > 0) {
                    return 1;
                } else if(diff < 0) {
                    return -1;
                }
                return 0;
            }
        });
        return sortedImageMessages;
    }

    public synchronized static void clearImageMessages() {
        // Also empties the last returned list, so anyone still holding it sees it empty.
        imageMessageMap.clear();
        if(sortedImageMessages != null) {
            sortedImageMessages.clear();
        }
    }

    /**
     * Adds the image file to the media store through the media scanner (the store refuses a _data
     * path from Android 10 on)
     */
    public static void insertImageToGallery(Activity activity, String filePath) {
        // requestPermissions returns false only when nothing had to be requested, and only then is
        // the file scanned. When a request or a rationale dialog is started instead, nothing is
        // scanned, and the result arrives under request code 111. The MIME type matches the JPEG
        // that saveBitmap writes.
        if(activity != null && !PermissionUtil.requestPermissions(activity, 111, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, new String[]{"image/jpeg"}, null);
        }
    }
}
