/*
 * Shows one album's images in a grid and lets the user tick several before sending them back. The
 * images arrive as JSON in the intent and are parsed once into dataList. The grid adapter reads
 * dataList and the shared selected list on every bind. A tap toggles the image in selected,
 * redraws the grid and rebuilds the menu, so the send item follows the current count. Sending
 * serialises selected into the result and finishes.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageEntry;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album (extras "imagelist": the images as JSON strings, "name": the album's
 * name). The images ticked here go back with RESULT_OK under "imagelist", in the same form.
 */
public class ImageGridActivity extends BaseActivity {
    /**
     * Item id of the send action, compared against in onOptionsItemSelected.
     */
    private static final int MENU_SEND = 1;

    List<ImageEntry> dataList;
    /**
     * Ticked images in the order they were tapped. Membership and removal go through
     * ImageEntry.equals, and this list is what gets returned.
     */
    List<ImageEntry> selected = new ArrayList<>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getIntent().getStringExtra("name"));
        dataList = GsonUtil.fromJsonList(getIntent().getStringArrayListExtra("imagelist"), ImageEntry.class);

        GridView gridView = (GridView) findViewById(R.id.image_grid);
        adapter = new BaseAdapter() {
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
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Rows are recycled, so the layout is inflated only when no old view is passed in.
                // Everything below is set again on each call, so a recycled cell never keeps the
                // previous image's picture or tick.
                if (view == null) {
                    view = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.image_grid_item, parent, false);
                }
                ImageView image = (ImageView) view.findViewById(R.id.image_grid_image);
                CheckBox check = (CheckBox) view.findViewById(R.id.image_grid_check);
                ImageEntry item = dataList.get(position);
                Glide.with(ImageGridActivity.this)
                        .load(item.extra)
                        .placeholder(AppResources.Drawable.chat_default_album_grid_image)
                        .centerCrop()
                        .into(image);
                check.setChecked(selected.contains(item));
                return view;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageEntry item = dataList.get(position);
                // remove returns false when the image was not ticked. One call therefore both
                // unticks a ticked image and decides whether to add an unticked one, so a tap
                // toggles.
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                adapter.notifyDataSetChanged();
                // Makes the framework call onCreateOptionsMenu again, so the send label and its
                // enabled state follow the new count.
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With nothing ticked the item is disabled and has no count; with, say, 3 ticked the label
        // gains "(3)".
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, selected.isEmpty() ? "发送" : "发送(" + selected.size() + ")")
                .setEnabled(!selected.isEmpty())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
            onBackPressed();
            return true;
        } else if (item.getItemId() == MENU_SEND) {
            Intent data = new Intent();
            data.putStringArrayListExtra("imagelist", GsonUtil.toJsonList(selected));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
