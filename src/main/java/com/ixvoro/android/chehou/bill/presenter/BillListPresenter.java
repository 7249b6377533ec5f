/*
 * Loads the bill list page by page. loadBillPage either starts over at page 0 or fetches the next
 * page. The response subscriber advances pageIndex and works out totalPages from the first reply's
 * total. A fresh load shows the empty view or replaces the list, while a load-more appends.
 * closeBill sends a close request and reports its result. Both methods share one subscriber field,
 * so unsubscribe cancels only the latest request.
 */
package com.ixvoro.android.chehou.bill.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.bill.BillListDelegate;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;

import rx.Observable;
import rx.Subscriber;

public class BillListPresenter implements BillListDelegate.IPresenter {

    private BillListDelegate.IView view;

    /**
     * Next page to request. It only advances after a page arrives, so it also counts the pages
     * loaded so far.
     */
    private int pageIndex = 0;

    private final int pageSize = 20;

    /**
     * Stays 0 until a reply with a non-zero total arrives, so paging is never stopped before the
     * first page.
     */
    private int totalPages = 0;

    private Integer billType;

    Subscriber subscriber;

    public BillListPresenter(BillListDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void loadBillPage(@NonNull String carId, int type, final boolean loadMore) {
        // all known pages already loaded
        if (loadMore && pageIndex == totalPages && totalPages != 0) {
            return;
        }
        // billType is unboxed here, so types are compared by value; a fresh load or a new type
        // restarts paging from page 0.
        if (!loadMore || (billType != null && billType != type)) {
            //重新加载或修改了type
            totalPages = 0;
            pageIndex = 0;
        }
        billType = type;
        Observable<BizResponse<BillListResBean>> observable = NetUtil.getApiService().getBillList(carId, pageIndex, pageSize, type);
        subscriber = new Subscriber<BillListResBean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取账单列表...");
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // The failed request has not advanced pageIndex, so the view gets the index of the
                // page to retry.
                view.showReloadView(pageIndex);
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(BillListResBean data) {
                handleBillList(data);
            }

            private void handleBillList(BillListResBean data) {
                if (totalPages == 0) {
                    // Rounds up. A total of 45 gives 45 / 20 = 2 with remainder 5, so 3 pages; 40
                    // gives exactly 2; 0 gives 0, so it is worked out again on the next reply.
                    totalPages = data.total % pageSize == 0 ? data.total / pageSize : data.total / pageSize + 1;
                }
                pageIndex++;
                // A load-more page is appended even when empty; only a fresh load checks for an
                // empty list.
                if (loadMore) {
                    view.insertBillList(data);
                } else {
                    if (data.recordList == null || data.recordList.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.setBillList(data);
                    }
                }
            }
        };

        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void closeBill(String serialNumber) {
        Observable<BizResponse<Boolean>> observable = NetUtil.getApiService().closeBill(serialNumber);
        subscriber = new Subscriber<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在关闭账单列表...");
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(Boolean data) {
                handleCloseResult(data);
            }

            private void handleCloseResult(Boolean data) {
                view.setCloseResult(data);
            }
        };

        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void unsubscribe() {
        if (null != subscriber) {
            subscriber.unsubscribe();
        }
    }
}
