/*
 * Lists the device's photo albums and hands the chosen album's images to ImageGridActivity.
 * initData runs before initView because the adapter is built from the album list that AlbumHelper
 * returns. Picking an album starts ImageGridActivity with request code 1. A RESULT_OK reply to
 * that request is passed straight back to this activity's caller, and then this activity closes.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.ImageBucket;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.AlbumHelper;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.util.LogUtil;

import java.util.List;

/**
 * 图片相册
 */
public class ImageBucketActivity extends BaseActivity {
    List<ImageBucket> dataList = null;
    ListView listView = null;
    ImageBucketAdapter adapter = null;
    AlbumHelper helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.info("发现相册列表");
        setContentView(AppResources.Layout.activity_pick_photo);

        initData();
        initView();
    }

    void initData(){
        helper = AlbumHelper.getInstance();
        dataList = helper.getBuckets(true);
    }

    void initView(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView) findViewById(AppResources.Id.list);
        adapter = new ImageBucketAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ImageBucketActivity.this, ImageGridActivity.class);
                // The album's items are sent as a list of JSON strings under "imagelist", with the
                // album title under "name".
                intent.putStringArrayListExtra("imagelist", GsonUtil.toJsonList(dataList.get(i).items));
                intent.putExtra("name", dataList.get(i).title);
                ImageBucketActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.Menu.menu_pick_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        } else if (item.getItemId() == AppResources.Id.menu_cancel) {
            // 取消选择并返回
            setResult(RESULT_OK);
            // Cancelling still reports RESULT_OK but with no data intent, so it differs from a
            // finished pick only by the missing data.
            finish();
            // Runs after finish so the album exit animation replaces the default closing
            // transition.
            overridePendingTransition(AppResources.Anim.chat_stay, AppResources.Anim.chat_album_exit);
        }else{
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code or request leave this activity open.
        if(resultCode == RESULT_OK && requestCode == 1){
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
