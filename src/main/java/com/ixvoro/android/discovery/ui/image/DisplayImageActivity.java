/*
 * Shows a swipeable pager of chat images with zoom, a page counter, saving and QR-code reading.
 * initData takes the list from ImageUtil.getImageMessages, builds one PhotoView per entry in
 * reverse list order and picks the start page whose message id matches the "data" extra. The
 * adapter serves those prebuilt views, so page index i maps to list index size - i - 1, and the
 * save and QR actions use that same formula. A long press on a page opens a popup whose choices
 * act on the page currently shown.
 */
package com.ixvoro.android.discovery.ui.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.chat.WebActivity;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.LogUtil;
import com.ixvoro.android.discovery.util.QrCodeDecoder;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.HackyViewPager;
import com.ixvoro.android.discovery.widget.customPopup.CustomPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.NotFoundException;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览和放大程序
 */
public class DisplayImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    HackyViewPager viewPager;
    ViewGroup group;
    TextView tips;
    /**
     * One view per list entry; page i holds the image at list index size - i - 1. For example,
     * with 3 images page 0 shows index 2.
     */
    PhotoView[] mImageViews;
    ArrayList<ImageMessage> imageList = null;
    String msgId;

    /**
     * Stays -1 unless an image's message id equals msgId, in which case the pager opens on that
     * page instead of page 0.
     */
    int curImagePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("发现图片展示");
        setContentView(AppResources.Layout.activity_preview);

        initView();
        initData();
    }

    void initView() {
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewPager = (HackyViewPager) findViewById(AppResources.Id.viewPager);
        group = (ViewGroup) findViewById(AppResources.Id.viewGroup);
    }

    void initData(){
        imageList = ImageUtil.getImageMessages();
        msgId = getIntent().getStringExtra("data");

        mImageViews = new PhotoView[imageList.size()];

        // The counter is created only when there is more than one image; with a single image tips
        // stays null.
        if(imageList.size() > 1){
            tips = new TextView(this);
            tips.setTextColor(Color.GRAY);
            tips.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            tips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 5;
            params.rightMargin = 5;

            group.addView(tips, params);
        }

        if(imageList != null && msgId != null){
            for(int i=0; i < imageList.size(); i++){
                ImageMessage image = imageList.get(imageList.size() - i -1);

                if(image != null){
                    PhotoView view = new PhotoView(this);
                    mImageViews[i] = view;

                    // Sources are tried in this order: an existing local file, then largeUrl, then
                    // originalUrl, then thumbUrl, and finally the default album drawable.
                    String path = image.path;
                    String url = TextUtils.isEmpty(image.largeUrl) ? image.originalUrl : image.largeUrl;
                    if(TextUtils.isEmpty(url)){
                        url = image.thumbUrl;
                    }

                    if(!TextUtils.isEmpty(path) && FileUtil.fileExists(path)){
                        Glide.with(this)
                            .load(path)
                            .placeholder(AppResources.Drawable.chat_default_album_grid_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(view);
                    }else if(!TextUtils.isEmpty(url)){
                        Glide.with(this)
                            .load(url)
                            .placeholder(AppResources.Drawable.chat_default_album_grid_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(view);
                    }else{
                        view.setImageResource(AppResources.Drawable.chat_default_album_grid_image);
                    }

                    // If several images share msgId, the last match in the loop wins.
                    if(TextUtils.equals(msgId, image.getMsgId())){
                        curImagePosition = i;
                    }

                    view.setOnLongClickListener(longClickListener);
                }
            }
        }

        // The adapter is attached only after mImageViews is filled, because getCount and
        // instantiateItem read the array directly.
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);

        if(curImagePosition >= 0){
            viewPager.setCurrentItem(curImagePosition);
        }
        // setCurrentItem on the page already shown fires no onPageSelected, so the counter is set here.
        if(tips != null){
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showPopupWindow();

            return true;
        }
    };

    /**
     * Popup choice 0 saves the current image and 1 reads a QR code from it; any other choice, such
     * as cancel at 2, does nothing.
     */
    void showPopupWindow() {
        final String[] content = new String[]{"保存图片", "识别二维码", "取消"};
        final CustomPopup popup = new CustomPopup(this, content);
        popup.setOnPopupClickListener(new CustomPopup.OnPopupClickListener() {
            @Override
            public void onClick(final int position) {
                int i = viewPager.getCurrentItem();
                switch (position) {
                    default:
                        return;
                    case 0:
                        ImageMessage image = imageList.get(imageList.size() - i -1);
                        image.saveImage(DisplayImageActivity.this);
                        return;
                    case 1:
                        // Only the part of the image visible in the zoomed view is decoded, so a
                        // code scrolled out of view is not found.
                        Bitmap bitmap = mImageViews[i].getVisibleRectangleBitmap();
                        try {
                            String text = QrCodeDecoder.decodeBitmap(bitmap).getText();

                            boolean schemePrefix = false;

                            String[] schemes = new String[] {
                                    "http://",
                                    "https://"
                            };

                            for (String prefix : schemes) {
                                if (text.regionMatches(true, 0, prefix, 0, prefix.length())) {
                                    schemePrefix = true;

                                    break;
                                }
                            }

                            if (!schemePrefix) {
                                ToastUtil.showToast(DisplayImageActivity.this, "无法识别此二维码");

                                break;
                            }

                            // A link with an accepted scheme opens only when
                            // CommonUtil.isHostAllowed accepts it; otherwise the same failure
                            // toast is shown.
                            if (!CommonUtil.isHostAllowed(text)) {
                                ToastUtil.showToast(DisplayImageActivity.this, "无法识别此二维码");

                                break;
                            }

                            String title = getResources().getString(AppResources.Strings.app_name);
                            // The decoded link opens in WebActivity, with the app name as the
                            // title and in the share line.
                            WebActivity.actionStart(DisplayImageActivity.this, title, "来自" + title + "的一条分享", null, text, "");
                        } catch (NotFoundException e) {
                            ToastUtil.showToast(DisplayImageActivity.this, "无法识别此二维码");

                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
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
            // Saves the image on the current page, using the same reversed index as the pager.
            int i = viewPager.getCurrentItem();
            ImageMessage image = imageList.get(imageList.size() - i -1);
            image.saveImage(this);
        }else{
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The views are created once in initData and are only added to and removed from the
            // container here, so paging does not reload them.
            container.addView(mImageViews[position]);

            return mImageViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows a counter that starts at 1, e.g. page 0 of 4 images reads 1/4. It uses tips, which
        // initData creates only for more than one image.
        tips.setText((position + 1) + "/" + imageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
