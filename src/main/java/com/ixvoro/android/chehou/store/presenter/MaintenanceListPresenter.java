/*
 * Loads the maintenance-shop list page by page for the current region. updateLocation resets
 * paging and calls reload. reload asks the server for the next page, and handleResponse appends
 * the results and works out the page count from the first non-empty reply. pageIndex holds the
 * last page loaded, starting at -1, and the view is driven through loading, list, empty, reload
 * and footer states.
 */
package com.ixvoro.android.chehou.store.presenter;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.service.MaintenanceListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MaintenanceListPresenter implements MaintenanceListDelegate.Presenter {
    private MaintenanceListDelegate.IView view;

    private List<MaintenanceModel> maintenanceList = new ArrayList<>();
    /**
     * Index of the last loaded page; -1 means none yet, so the first request asks for page 0.
     */
    private Integer pageIndex = -1;
    private final Integer pageSize = 10;
    /**
     * Zero until the first non-empty reply sets it; zero also stops reload from treating the list
     * as finished.
     */
    private int totalPages;

    /**
     * A category of -1 sends no category filter.
     */
    private Integer category;

    private String keyword, city;


    public MaintenanceListPresenter(Integer category) {
        this.category = category;
    }

    @Override
    public void attachView(MaintenanceListDelegate.IView view) {
        this.view = view;
        String province = PreferenceStore.getProvince();
        String city = PreferenceStore.getCity();
        updateLocation(province, city);
    }

    /**
     * The city argument becomes the search keyword and the province goes into the field named
     * city. Clearing pageIndex, the list and totalPages makes the next reload start again from
     * page 0.
     */
    @Override
    public void updateLocation(String province, String city) {
        keyword = city;
        this.city = province;

        pageIndex = -1;
        maintenanceList.clear();
        totalPages = 0;
        reload();
    }

    @Override
    public void reload() {

        // 已加载到最后一页时不再请求
        if ((!(pageIndex + 1 == totalPages)) || totalPages == 0) {
            view.showLoading("加载中。。。");

            // The saved "latitude" and "longitude" preference strings are parsed with
            // Double.valueOf and sent with the query.
            NetUtil.requestObserve(NetUtil.getApiService().getMaintenanceListByPage(AccountManager.getInstance().getVehicleId(),
                    pageIndex + 1, pageSize, category == -1 ? null : category, keyword,
                    Double.valueOf(PreferenceStore.getChehouValue("latitude")), Double.valueOf(PreferenceStore.getChehouValue("longitude"))),
                    new Subscriber<MaintenanceListResponse>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On failure pageIndex is not advanced, so the next reload retries the same
                    // page. A list with nothing loaded yet shows the reload view; otherwise the
                    // footer is shown.
                    ToastUtil.show(view.getBaseContext(), e.getMessage());
                    view.dismissLoading();
                    if (maintenanceList.isEmpty()) {
                        view.showReloadView(true);
                    } else {
                        view.showFooterView();
                    }
                }

                @Override
                public void onNext(MaintenanceListResponse maintenanceListResponse) {
                    handleResponse(maintenanceListResponse);
                }

                public void handleResponse(MaintenanceListResponse maintenanceListResponse) {
                    if (maintenanceListResponse != null && maintenanceListResponse.modelList != null && maintenanceListResponse.modelList.size() != 0) {
                        if (totalPages == 0) {
                            // Ceiling division: total 25 with pageSize 10 gives 25 / 10 + 1 = 3
                            // pages, while total 20 gives exactly 2.
                            totalPages = maintenanceListResponse.total % pageSize == 0 ? maintenanceListResponse.total / pageSize
                                    : maintenanceListResponse.total / pageSize + 1;
                        }
                        // pageIndex advances only when a page actually arrives with items.
                        pageIndex++;
                        view.dismissLoading();
                        maintenanceList.addAll(maintenanceListResponse.modelList);
                        view.showList();
                    } else {
                        view.dismissLoading();
                        // A null reply or a total of 0 means the region has no shops. A non-zero
                        // total with an empty page is treated like a failed load.
                        if (maintenanceListResponse == null || maintenanceListResponse.total == 0) {
                            view.showEmptyTips("无维保点信息");
                        } else {
                            if (maintenanceList.isEmpty()) {
                                view.showReloadView(true);
                            } else {
                                view.showFooterView();
                            }
                        }
                    }
                }

            });

        }
    }

    @Override
    public List<MaintenanceModel> getMaintenances() {
        return maintenanceList;
    }

    @Override
    public MaintenanceListDelegate.IView getView() {
        return view;
    }

    /**
     * Returns the keyword, which holds the city set by updateLocation.
     */
    @Override
    public String getRegion() {
        return keyword;
    }

}
