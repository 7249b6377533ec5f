/*
 * Drives the bill detail screen. Each public method starts one request through NetUtil and wraps
 * the reply in an anonymous Subscriber. That subscriber shows a loading message on start, hides it
 * on completion or error, and passes the payload or error message to the view. Only one subscriber
 * reference is kept, so each new request replaces the previous one. loadBillDetail stores the
 * bill's total cost and getBalance reports that stored cost beside the balance, so the detail
 * should load before the balance is asked for.
 */
package com.ixvoro.android.chehou.bill.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.bill.BillDetailDelegate;
import com.ixvoro.android.chehou.bill.model.BillDetailResBean;
import com.ixvoro.android.chehou.bill.model.BillPayResultResBean;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BillDetailPresenter implements BillDetailDelegate.IPresenter {

    private BillDetailDelegate.IView view;

    /**
     * Points only at the latest request's subscriber. Every method overwrites it, so unsubscribe
     * cancels that request and cannot reach earlier ones.
     */
    private Subscriber subscriber;

    /**
     * Cached from the last non-null bill detail and 0 until one arrives; getBalance reports it
     * next to the balance.
     */
    private double totalCost;

    public BillDetailPresenter(BillDetailDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void loadBillDetail(@NonNull String billId, @NonNull String carId) {
        // The API takes the car id first and the bill id second, the reverse of this method's
        // parameters.
        Observable<BizResponse<BillDetailResBean>> observable = NetUtil.getApiService().getBillDetail(carId, billId);
        subscriber = new Subscriber<BillDetailResBean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取账单详情...");
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // In Rx, onCompleted does not follow onError, so the loading message must also be
                // dismissed here.
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(BillDetailResBean data) {
                handleBillDetail(data);
            }

            private void handleBillDetail(BillDetailResBean data) {
                // A null payload is reported as a missing detail instead of reaching
                // setBillDetail, and totalCost keeps its previous value.
                if (data != null) {
                    totalCost = data.totalCost;
                    view.setBillDetail(data);
                } else {
                    view.setError("暂无账单详情信息");
                }
            }
        };
        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void getBalance(@NonNull String carId) {
        Observable<BizResponse<Double>> observable = NetUtil.getApiService().getBalance(carId);
        subscriber = new Subscriber<Double>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取钱包余额...");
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
            public void onNext(Double data) {
                handleBalance(data);
            }

            private void handleBalance(Double data) {
                // Both values become strings through String.valueOf. A balance of 12.5 with no
                // detail loaded yet gives "12.5" and "0.0", and a null balance gives "null".
                view.setBalance(String.valueOf(data), String.valueOf(totalCost));
            }
        };

        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void payBill(@NonNull String billId, @NonNull String carId, List<String> approvalList) {
        // approvalList is passed through as given, with no null or empty check.
        Observable<BizResponse<BillPayResultResBean>> observable = NetUtil.getApiService().payBill(carId, billId,approvalList);
        subscriber = new Subscriber<BillPayResultResBean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在支付...");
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
            public void onNext(BillPayResultResBean data) {
                handlePayResult(data);
            }

            private void handlePayResult(BillPayResultResBean data) {
                // The result reaches the view as is, with no null check.
                view.setPayResult(data);
            }
        };


        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void closeBill(String billId) {
        Observable<BizResponse<Boolean>> observable = NetUtil.getApiService().closeBill(billId);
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
            public void onNext(Boolean isSuccess) {
                handleCloseResult(isSuccess);
            }

            private void handleCloseResult(Boolean isSuccess) {
                view.setCloseResult(isSuccess);
            }
        };

        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void unsubscribe() {
        // Null until the first request is made; after that it cancels only the most recent
        // request.
        if (subscriber != null){
            subscriber.unsubscribe();
        }
    }
}
