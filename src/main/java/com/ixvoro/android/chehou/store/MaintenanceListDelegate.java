package com.ixvoro.android.chehou.store;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;

import java.util.List;

/**
 * Contract for the store list screen, shared by MaintenanceListAdapter, which calls reload,
 * getMaintenances and getView.
 */
public interface MaintenanceListDelegate {

    interface Presenter {

        void reload();

        void updateLocation(String latitude, String longitude);

        //获取维修保养店列表
        List<MaintenanceModel> getMaintenances();

        void attachView(IView iView);

        /**
         * The returned view is handed to every list row binding.
         */
        IView getView();

        String getRegion();
    }

    interface IView<T> extends LoadingView<T> {
        void onItemClick(int index);

        void setRefreshLayout(SwipeRefreshLayout refreshLayout);

        void showToast(String str);

        void hideLoading();


        void setRefreshing(boolean b);

        void onRefreshComplete();
    }


    /**
     * Map screen callback that receives the region text and supplies a context.
     */
    interface MapView2 {
        void setRegion(String regions);

        Context getBaseContext();
    }
}
