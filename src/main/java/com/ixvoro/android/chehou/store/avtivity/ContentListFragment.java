/*
 * Shows a two-pane linked list: a left menu of service types and a right recycler of every detail
 * in one flat list. Both panes read from a presenter, which must be set through setPresenter
 * before the view is created. Tapping a type scrolls the recycler to that type's first detail.
 * When the user scrolls the recycler, the title and menu highlight follow the type of the first
 * visible detail. The fragment also acts as the presenter's view for loading dialogs and context,
 * keeping the context from onAttach until onDetach.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.MaintenanceDetailDelegate;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.chehou.store.adapter.MaintenanceServiceAdapter;
import com.ixvoro.android.chehou.store.adapter.ServiceMenuAdapter;
import com.ixvoro.android.chehou.store.model.MaintenanceService;
import com.ixvoro.android.chehou.store.model.ServiceDetail;
import com.ixvoro.android.chehou.widget.RecyclerItemDivider;

import java.util.List;

public class ContentListFragment extends Fragment implements MaintenanceDetailDelegate.IView<MaintenanceDetailDelegate.Presenter>, AdapterCallbacks.OnScrollListener {
    @BindView(R.id.service_list_view)
    ListView mListView;
    @BindView(R.id.tv_titile)
    TextView mTitle;
    @BindView(R.id.content_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_tips)
    TextView mEmptyTips;
    @BindView(R.id.content_layout)
    View contentLayout;

    private ServiceMenuAdapter menuAdapter;
    private MaintenanceServiceAdapter maintenanceServiceAdapter;
    /**
     * Set from outside through setPresenter; initView reads it at once, so it must be set before
     * the view is created.
     */
    private MaintenanceDetailDelegate.Presenter presenter;

    private LinearLayoutManager manager;
    private Context context;
    /**
     * Index of the highlighted menu type, compared on scroll so the menu is only redrawn when the
     * type changes.
     */
    private int mCurrentItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_content_list, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void initView() {
        //默认选中第一个
        mCurrentItem = 0;

        // Uses the context kept in onAttach, which runs before onCreateView.
        manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDivider(context, R.color.c_f1f1f1));
        mListView.setSelection(0);

        List<MaintenanceService> serviceList = presenter.getServices();
        // With no services, the empty tips replace the content pane and no adapters are created.
        if (serviceList == null || serviceList.isEmpty()) {
            mEmptyTips.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            // Only toggles visibility when the content pane is hidden.
            if (contentLayout.getVisibility() == View.GONE) {
                mEmptyTips.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
            mTitle.setText(presenter.getServices().get(0).type);
            // Creates the adapters on the first call only; later calls reuse them.
            onAdapter();
        }
        onListener();

    }

    private void onListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                menuAdapter.setSelectedPosition(position); //刷新左边列表被选中的效果
                // Invalidating redraws the menu rows so the new highlight shows.
                menuAdapter.notifyDataSetInvalidated();

                // Flat index of the tapped type's first detail is the sum of the detail counts
                // before it. E.g. with types of 3 and 2 details, the third type starts at 5. A null
                // or empty detail list counts as one, the row the presenter puts in its place.
                int count = 0;
                for (int i = 0; i < position; i++) {
                    List<ServiceDetail> detailList = presenter.getServices().get(i).detailList;
                    count += detailList == null || detailList.isEmpty() ? 1 : detailList.size();
                }

                // Jumps the recycler to the tapped type's first detail in the flat list.
                recyclerView.scrollToPosition(count);

                // The title changes only when the detail at that flat index belongs to the tapped
                // type.
                if (presenter.getServiceDetails().get(count).type
                        .equalsIgnoreCase(presenter.getServices().get(position).type)) {
                    mTitle.setText(presenter.getServices().get(position).type);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Remembered so onScrolled can tell user scrolling from idle callbacks.
                this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks while idle, such as the one after scrollToPosition, are skipped, so
                // only dragging or flinging moves the title and menu.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int pos = manager.findFirstVisibleItemPosition();
                ServiceDetail detail = presenter.getServiceDetails().get(pos);
                mTitle.setText(detail.type);

                // If the type is not among the names, indexOf gives -1 and no menu row matches the
                // selection.
                int linkageItemPos = presenter.getTypeNames().indexOf(detail.type);
                if (linkageItemPos != mCurrentItem) {
                    mCurrentItem = linkageItemPos;
                    menuAdapter.setSelectedPosition(mCurrentItem);
                    menuAdapter.notifyDataSetInvalidated();
                }

            }
        });

    }

    public void onAdapter() {

        // Each adapter is built once and keeps reading live data from the same presenter.
        if (menuAdapter == null) {
            menuAdapter = new ServiceMenuAdapter(presenter);
            mListView.setAdapter(menuAdapter);
        }
        if (maintenanceServiceAdapter == null) {
            maintenanceServiceAdapter = new MaintenanceServiceAdapter(presenter);
            recyclerView.setAdapter(maintenanceServiceAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes showLoading do nothing once the fragment is detached.
        this.context = null;
    }

    @Override
    public void onScroll(int pos) {
    }

    @Override
    public void showLoading(String msg) {
        if (context != null) {
            LoadingDialog.show(context, msg);
        }
    }

    @Override
    public void dismissLoading() {

        // Dismisses without checking the context, unlike showLoading.
        LoadingDialog.dismiss();
    }

    @Override
    public Context getBaseContext() {
        return context;
    }

    public void setPresenter(MaintenanceDetailDelegate.Presenter presenter) {
        this.presenter = presenter;
    }
}
