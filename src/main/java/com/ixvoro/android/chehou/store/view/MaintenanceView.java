/*
 * Acts as the view side of the maintenance list: it binds three views through ButterKnife, sets up
 * the RecyclerView, attaches itself to the presenter, then shows the list, a reload panel or an
 * empty tip as the presenter calls back. The adapter is built lazily from the presenter and reads
 * its data from it. Both the reload panel and the adapter's next-page request call
 * delegate.reload. Item clicks look up the row's id in the presenter's list and route to the
 * detail page.
 */
package com.ixvoro.android.chehou.store.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.chehou.store.adapter.MaintenanceListAdapter;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;
import com.ixvoro.android.chehou.util.RoundedCornersBitmapTransformation;
import com.ixvoro.android.chehou.widget.RecyclerItemDivider;
import com.ixvoro.android.route.RouteManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class MaintenanceView implements MaintenanceListDelegate.IView, AdapterCallbacks.OnLoadNextPageListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.reload_layout)
    View mReloadView;
    @BindView(R.id.empty_tips)
    TextView mEmptyTips;

    private Context context;
    private MaintenanceListDelegate.Presenter delegate;
    private MaintenanceListAdapter listAdapter;
    private SwipeRefreshLayout refreshLayout;
    // -1 为维保点列表，其他为推荐列表
    private int listType;


    public MaintenanceView(View v, MaintenanceListDelegate.Presenter delegate, int listType) {
        ButterKnife.bind(this, v);
        this.context = v.getContext();
        this.delegate = delegate;
        this.listType = listType;
    }

    @OnClick({R.id.reload_layout})
    public void onClick(View v) {
        // Only reload_layout is wired to this handler; hiding the panel before reload brings the
        // list back into view while the presenter loads again.
        switch (v.getId()) {
            case R.id.reload_layout: {
                showReloadView(false);
                delegate.reload();
                break;
            }
            default:
        }
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size means adapter changes do not make the RecyclerView measure itself again, and
        // nested scrolling off keeps its scrolls from reaching a scrolling parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Items are spaced by 11dp converted to pixels for this screen's density.
        mRecyclerView.addItemDecoration(new RecyclerItemDivider(DensityUtil.dp2px(context, 11.0F)));
        // The layout manager and divider are set before attachView, so they are in place whatever
        // the presenter does on attach.
        delegate.attachView(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide resumes requests once scrolling settles and pauses them for any other
                // state, so the choice follows every state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (refreshLayout != null) {
                    // Pull-to-refresh is on only while item 0 is fully visible; at any other
                    // scroll position, or when no item is fully visible and the call gives -1, it
                    // is turned off.
                    refreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                }
            }
        });
    }

    @Override
    public void showLoading(String Msg) {
        // The dialog is shown through a static helper, so dismissLoading needs no reference to it.
        LoadingDialog.show(getBaseContext(), Msg);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public Context getBaseContext() {
        return context;
    }

    /**
     * The adapter is built once, from the delegate, on the first result. Later calls drop the retry
     * footer and notify that same adapter of a change.
     */
    @Override
    public void showList() {
        showReloadView(false);
        if (listAdapter == null) {
            listAdapter = new MaintenanceListAdapter(delegate, listType);
            listAdapter.setLoadingListener(this);
            mRecyclerView.setAdapter(listAdapter);

        } else {
            listAdapter.fadeFooterView();
        }

    }

    /**
     * The list, reload panel and empty tip are kept mutually exclusive; passing false shows the
     * list and also hides any empty tip.
     */
    @Override
    public void showReloadView(boolean show) {

        if (show) {
            mRecyclerView.setVisibility(View.GONE);
            mReloadView.setVisibility(View.VISIBLE);
            mEmptyTips.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mReloadView.setVisibility(View.GONE);
            mEmptyTips.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int position) {
        // 进入维保点/推荐列表详情页统计
        EventTracker.logEventWithDetail("门店详情", "进入详情页面", listType == -1 ? "维保点列表" : "推荐列表");
        Bundle bundle = new Bundle();
        // position is used directly as an index into the presenter's list, so adapter positions
        // must match that list; the id goes in the bundle under the key id for the detail route.
        bundle.putString("id", delegate.getMaintenances().get(position).id);
        RouteManager.build("/maintenance/detail").withBundle(bundle).navigate();
    }

    @Override
    public void showFooterView() {
        // There is no adapter before the first showList, so the footer is skipped until then.
        if (listAdapter != null) {
            listAdapter.displayFooterView();
        }

    }

    @Override
    public void showEmptyTips(String msg) {
        // Showing the tip hides both the list and the reload panel, the third state besides the
        // two of showReloadView.
        mEmptyTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.GONE);
        mEmptyTips.setText(msg);
    }

    @Override
    public void onLoadNextPage() {
        // The next page is fetched with the same reload call the reload panel uses, so paging is
        // left to the presenter.
        delegate.reload();
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param imgUrl
     */
    public static void loadImage(ImageView imageView, String imgUrl) {
        // With a null or empty URL Glide is not called at all, so the view keeps whatever drawable
        // it already had.
        DebugLog.info("MaintenanceView", "image url:" + imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            // Passes the image_loading and img_failed drawables, then applies CenterCrop before
            // RoundedCornersBitmapTransformation with argument 5, in that order.
            Glide.with(imageView.getContext()).load(imgUrl).placeholder(R.drawable.image_loading).error(R.drawable.img_failed)
                    .transform(new CenterCrop(imageView.getContext()), new RoundedCornersBitmapTransformation(imageView.getContext(), 5)).into(imageView);
        }
    }
}
