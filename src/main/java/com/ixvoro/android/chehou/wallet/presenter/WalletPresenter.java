/*
 * Runs one network request per requestBalance call and drives the view through the subscriber's
 * callbacks: onStart shows the loading text, onNext hands over the balance, and both onCompleted
 * and onError dismiss the loading indicator.
 */
package com.ixvoro.android.chehou.wallet.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;
import com.ixvoro.android.chehou.wallet.WalletDelegate;

import rx.Observable;
import rx.Subscriber;

/**
 * Fetches the balance for a vehicle and shows it as text.
 */
public class WalletPresenter implements WalletDelegate.IPresenter {

    private final String TAG = "WalletPresenter";

    private WalletDelegate.IView view;

    private Subscriber<Double> subscriber;

    public WalletPresenter(WalletDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void requestBalance(@NonNull String vehicleId) {
        Observable<BizResponse<Double>> observable = NetUtil.getApiService().getBalance(vehicleId);
        // Each request replaces the stored subscriber, so unsubscribe reaches only the latest
        // request.
        subscriber = new Subscriber<Double>() {
            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.setError(e.getMessage());
                // Dismissed here as well, because onCompleted is not called after onError.
                view.dismissLoading();
            }

            @Override
            public void onNext(Double response) {
                showBalance(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("加载中...");
            }

            private void showBalance(Double response) {
                // String.valueOf on a Double uses the Object overload, so 100.0 becomes "100.0"
                // and a null value becomes "null".
                view.setBalance(String.valueOf(response));
            }
        };

        NetUtil.requestObserve(observable, subscriber);
    }

    @Override
    public void unsubscribe() {
        // Cancels only the latest request; the null check covers calls made before any request.
        if (subscriber != null) subscriber.unsubscribe();
    }
}
