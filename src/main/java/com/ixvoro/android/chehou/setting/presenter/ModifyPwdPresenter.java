/*
 * Runs a password change for a vehicle and reports progress to the view. changePassword builds the
 * request from NetUtil's API service and passes it to NetUtil.requestObserve together with a
 * subscriber that drives the view: onStart shows loading, onNext passes the Boolean result to
 * setModifyResult, onCompleted hides loading, and onError shows a failure message and then hides
 * loading. requestObserve links the BizResponse-typed observable to a Boolean subscriber. Calling
 * unsubscribe stops further callbacks from the stored request.
 */
package com.ixvoro.android.chehou.setting.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;
import com.ixvoro.android.chehou.setting.ModifyPwdDelegate;

import rx.Observable;
import rx.Subscriber;

public class ModifyPwdPresenter implements ModifyPwdDelegate.IPresenter {

    /**
     * The view receives every callback, so it must still be valid until unsubscribe is called.
     */
    private ModifyPwdDelegate.IView view;
    private final String tag = "ModifyPwdPresenter";
    /**
     * Holds only the latest request, so unsubscribe() cancels that one.
     */
    private Subscriber<Boolean> subscriber;

    public ModifyPwdPresenter(ModifyPwdDelegate.IView view) {
        this.view = view;
    }

    /**
     * 修改密码
     *
     * @param vehicleId 车辆id
     * @param oldPwd    原密码
     * @param newPwd    新密码
     */
    @Override
    public void changePassword(@NonNull String vehicleId, @NonNull String oldPwd, @NonNull String newPwd) {
        Observable<BizResponse<Boolean>> observable =
                NetUtil.getApiService().modifyPassword(vehicleId, oldPwd, newPwd);
        // Replaces any earlier subscriber, which unsubscribe() can then no longer reach.
        subscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.setError("修改失败");
                view.dismissLoading();
            }

            @Override
            public void onNext(Boolean info) {
                handleResult(info);
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when the subscription begins, before any result, so loading appears
                // first.
                view.showLoading("正在修改...");
            }

            private void handleResult(Boolean result) {
                view.setModifyResult(result);
            }
        };
        // The request runs through NetUtil, which receives both the observable and the subscriber.
        NetUtil.requestObserve(observable, subscriber);
    }

    @Override
    public void unsubscribe() {
        // subscriber is null until the first changePassword call, so this can be called at any
        // time.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }
}
