/*
 * Shows one user's avatar at full size in a zoomable view and lets the user save it. The URL
 * arrives as the "faceUrl" intent extra in onCreate and is kept in a field, because the save menu
 * action reads it again later. An empty or missing URL shows the default portrait, and saving then
 * only shows a notice. Saving asks Glide to download the file into its cache, copies that file
 * into the public Downloads directory and registers the copy with the gallery.
 */
package com.ixvoro.android.discovery.ui.image;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看头像大图
 */
public class AvatarActivity extends BaseActivity {
    /**
     * Starts empty rather than null; getStringExtra returns null when the extra is missing, and
     * TextUtils.isEmpty treats null the same as empty.
     */
    String faceUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_avatar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        PhotoView imageView = (PhotoView) findViewById(AppResources.Id.image);
        if(getIntent() != null){
            faceUrl = getIntent().getStringExtra("faceUrl");
        }
        if(!TextUtils.isEmpty(faceUrl)){
            // The default portrait is the placeholder while loading; DiskCacheStrategy.ALL keeps
            // both the source and the transformed image in Glide's disk cache.
            Glide.with(this)
                    .load(faceUrl)
                    .placeholder(AppResources.Drawable.chat_default_user_portrait_corner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(imageView);
        }else {
            imageView.setImageResource(AppResources.Drawable.chat_default_user_portrait_corner);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.Menu.menu_display_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        } else if(item.getItemId() == AppResources.Id.menu_save) {
            if (!TextUtils.isEmpty(faceUrl)) {
                Glide.with(this)
                        .load(faceUrl)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource,
                                                        GlideAnimation<? super File> animation) {
                                // The copy is named after the current time in milliseconds, so
                                // saves made in different milliseconds get separate files in
                                // Downloads.
                                String path = FileUtil.getExternalFilePath(System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                                int result = FileUtil.copyFile(resource.getAbsolutePath(), path);
                                // Only a return of 0 from copyFile counts as success; only then is
                                // the copy added to the gallery and its path shown. Any other
                                // value shows the failure toast.
                                if (result == 0) {
                                    ImageUtil.insertImageToGallery(AvatarActivity.this, path);
                                    Toast.makeText(AvatarActivity.this, "成功保存到" + path, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AvatarActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }else {
                ToastUtil.showToast(this, "尚未设置头像");
            }
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
