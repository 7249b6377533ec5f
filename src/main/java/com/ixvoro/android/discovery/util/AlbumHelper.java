/*
 * Reads the images the MediaStore lists on external storage and groups them into buckets by folder
 * id, caching the result. getBuckets returns the cached list unless asked to refresh. queryBuckets
 * builds a new list from a single query sorted by modification date.
 */
package com.ixvoro.android.discovery.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.model.ImageEntry;
import com.ixvoro.android.discovery.model.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's images grouped by folder, newest first. A bucket is an ImageBucket (title = the
 * folder's name, items = its images); an image is an ImageEntry (name = its MediaStore id,
 * extra = its file path).
 */
public class AlbumHelper {
    private static AlbumHelper instance;

    private List<ImageBucket> buckets;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * @param refresh query the MediaStore again instead of returning the last result
     */
    public synchronized List<ImageBucket> getBuckets(boolean refresh) {
        // Callers share the returned list object until a refresh replaces it.
        if (refresh || buckets == null) {
            buckets = queryBuckets();
        }
        return buckets;
    }

    private List<ImageBucket> queryBuckets() {
        // A LinkedHashMap keeps buckets in the order their first image appears. Since rows come
        // newest first, the folder holding the most recent image comes first, and images inside
        // each bucket stay newest first.
        LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<>();
        ContentResolver resolver = DiscoverySettings.getInstance().getContext().getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list. The finally block closes the cursor even if reading
        // fails.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indices follow the columns array: 0 id, 1 path, 2 bucket id, 3 bucket name.
                    // Rows with no path are skipped.
                    String path = cursor.getString(1);
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = map.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.title = cursor.getString(3);
                        bucket.items = new ArrayList<>();
                        map.put(bucketId, bucket);
                    }
                    ImageEntry image = new ImageEntry();
                    image.name = cursor.getString(0);
                    image.extra = path;
                    bucket.items.add(image);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(map.values());
    }
}
