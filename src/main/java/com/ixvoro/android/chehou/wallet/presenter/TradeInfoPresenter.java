/*
 * Loads a vehicle's trade records page by page, for one filter at a time, and pushes each result
 * to the view. requestTradeList either restarts at page 0 or continues from the stored page. The
 * subscriber's handleResult advances page and fixes pageCount from the first response's total.
 * Loading, error and empty states reach the view through the subscriber callbacks, and unsubscribe
 * cancels the latest request.
 */
package com.ixvoro.android.chehou.wallet.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;
import com.ixvoro.android.chehou.wallet.TradeInfoDelegate;
import com.ixvoro.android.chehou.wallet.model.TradeInfoResBean;

import rx.Observable;
import rx.Subscriber;

public class TradeInfoPresenter implements TradeInfoDelegate.IPresenter {

    private final String TAG = "TradeInfoPresenter";

    private TradeInfoDelegate.IView view;
    Subscriber<TradeInfoResBean> subscriber;
    private int page = 0;
    private final int pageSize = 20;
    private int pageCount = 0;
    private Integer lastFilter;

    public TradeInfoPresenter(TradeInfoDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void requestTradeList(@NonNull String vehicleId, final int filter, final boolean isLoadMore) {
        // A load-more returns without a request once every page has been fetched; while pageCount
        // is still 0 the total is unknown, so the request goes ahead.
        if (isLoadMore && page == pageCount && pageCount != 0) {
            return;
        }

        // A fresh load or a filter switch restarts paging from page 0 and recomputes the page
        // count.
        if (!isLoadMore || (lastFilter != null && lastFilter != filter)) {
            pageCount = 0;
            page = 0;
        }
        // Remembered so the next load-more can detect a filter change; the comparison above
        // unboxes it, so values are compared, not references.
        lastFilter = filter;

        Observable<BizResponse<TradeInfoResBean>> observable = NetUtil.getApiService().getTradeInfo(vehicleId, page, pageSize, filter);
        // Each request replaces the stored subscriber, so unsubscribe reaches only the latest
        // request.
        subscriber = new Subscriber<TradeInfoResBean>() {
            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // page has not been advanced for the failed request, so the view gets that
                // request's index, which is 0 when a fresh load fails.
                view.showReloadView(page);
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(TradeInfoResBean response) {
                handleResult(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取交易记录...");
            }

            private void handleResult(TradeInfoResBean response) {
                // page count is taken once from the total, rounded up
                if (pageCount == 0) {
                    // With total 45 and pageSize 20 this gives 45/20+1 = 3, and total 40 gives 2;
                    // total 0 leaves pageCount at 0, so the next response computes it again.
                    pageCount = response.total % pageSize != 0 ? response.total / pageSize + 1 : response.total / pageSize;
                }
                // Advanced only on success, so the next load-more asks for the following page and
                // a failed page is retried with the same index.
                page++;
                if (isLoadMore) {
                    // Load-more results are appended without an emptiness check; only a fresh load
                    // with no records shows the empty view.
                    view.insertTradeList(response);
                } else if (response.recordList != null && !response.recordList.isEmpty()) {
                    view.setTradeList(response);
                } else {
                    view.showEmptyView();
                }
            }
        };
        NetUtil.requestObserve(observable, subscriber);
    }


    @Override
    public void unsubscribe() {
        if (subscriber != null) subscriber.unsubscribe();
    }

}
