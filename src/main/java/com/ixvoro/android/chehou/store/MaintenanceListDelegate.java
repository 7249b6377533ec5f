/*
 * Declares the contracts for the store list screen: a presenter that reloads, takes a province and
 * city and holds the store list; a view with list, empty, reload and footer states; and a host
 * that receives the picked region.
 */
package com.ixvoro.android.chehou.store;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;

import java.util.List;

public interface MaintenanceListDelegate {

    interface Presenter {

        void reload();

        void updateLocation(String province, String city);

        //获取维修保养店列表
        List<MaintenanceModel> getMaintenances();

        void attachView(IView iView);

        /**
         * MaintenanceListAdapter binds this view into every store row, so attachView has to run
         * before rows are bound.
         */
        IView getView();

        String getRegion();
    }

    interface IView<T> extends LoadingView<T> {
        void onItemClick(int index);

        void setRefreshLayout(SwipeRefreshLayout refreshLayout);

        void showEmptyTips(String str);

        void showList();


        void showReloadView(boolean show);

        void showFooterView();
    }


    /**
     * Host of the region picker; it receives the chosen region text and supplies a context.
     */
    interface RegionHost {
        void setRegion(String regions);

        Context getBaseContext();
    }
}
