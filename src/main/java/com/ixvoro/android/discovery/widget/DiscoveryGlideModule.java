/*
 * Configures Glide for the app: a disk cache in the pictures directory from FileUtil, RGB_565
 * decoding by default, and OkHttp3 for loading URL images.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.discovery.util.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class DiscoveryGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // The directory is created when Glide first builds the cache.
                File cacheDir = new File(FileUtil.getPicsDir());
                cacheDir.mkdirs();
                // The size limit is in bytes, so the cache holds at most 250,000,000 bytes before
                // old entries are evicted.
                return DiskLruCacheWrapper.get(cacheDir, 250 * 1000 * 1000);
            }
        });
        // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha channel; transformations
        // can still ask for ARGB_8888, as CircleTransformation does.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        Log.d("DiscoveryGlideModule", "applyOptions");
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // URL images are fetched through OkHttp3 instead of Glide's default HTTP stack.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
        Log.d("DiscoveryGlideModule", "registerComponents");
    }
}
