/*
 * Adapts a list of ImageBucket values to album rows for a list or grid: getView inflates
 * image_bucket_item only when no view is recycled, then fills in the title, the item count and a
 * centre-cropped cover that Glide loads from the first item's extra field. The adapter keeps the
 * caller's list itself, not a copy.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageBucket;

import java.util.List;

/**
 * Album rows: the newest image of the folder, its name and its image count.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBucket> dataList;

    public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id follows its place in the list, not its
        // bucket.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row still holds the previous bucket's values, so every field below is set on
        // each call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.image_bucket_item, parent, false);
        }
        ImageView cover = (ImageView) view.findViewById(R.id.image_bucket_cover);
        TextView name = (TextView) view.findViewById(R.id.image_bucket_name);
        TextView count = (TextView) view.findViewById(R.id.image_bucket_count);

        ImageBucket bucket = dataList.get(position);
        name.setText(bucket.title);
        count.setText(String.valueOf(bucket.items.size()));
        // An empty bucket has no first item to load, so the default image is set directly,
        // replacing a recycled row's cover, and the count shows 0.
        if (!bucket.items.isEmpty()) {
            Glide.with(context)
                    .load(bucket.items.get(0).extra)
                    .placeholder(AppResources.Drawable.chat_default_album_grid_image)
                    .centerCrop()
                    .into(cover);
        } else {
            cover.setImageResource(AppResources.Drawable.chat_default_album_grid_image);
        }
        return view;
    }
}
