/*
 * Loads one audit's detail through the API service and drives the view: a loading message on
 * start, then the detail or an error text, and the loading state closed on completion or failure.
 * loadAuditDetail builds the request and a subscriber and hands both to NetUtil.requestObserve;
 * unsubscribe stops the subscriber from the latest load.
 */
package com.ixvoro.android.chehou.audit.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.audit.AuditDetailDelegate;
import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;

import rx.Observable;
import rx.Subscriber;

/**
 * Description：审核单详情Presenter实现类
 */

public class AuditDetailPresenter implements AuditDetailDelegate.IPresenter {

    private final String tag = "AuditDetailPresenter";

    private AuditDetailDelegate.IView view;

    private Subscriber<AuditDetailResBean> detailSubscriber;

    public AuditDetailPresenter(AuditDetailDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void loadAuditDetail(@NonNull String auditId) {
        Observable<BizResponse<AuditDetailResBean>> resObservable = NetUtil.getApiService()
                .getAuditDetail(auditId);
        // A new subscriber per load; unsubscribe cancels only the latest one.
        detailSubscriber = new Subscriber<AuditDetailResBean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取审核单详情...");
            }

            @Override
            public void onNext(AuditDetailResBean res) {
                handleDetail(res);
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            // Loading is dismissed here too, because an Rx subscriber gets either onCompleted or
            // onError, never both.
            @Override
            public void onError(Throwable e) {
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            // A null body reaches the view as an error message, so setAuditDetail never receives
            // null.
            public void handleDetail(AuditDetailResBean res) {
                if (res != null) {
                    view.setAuditDetail(res);
                } else {
                    view.setError("暂无审核单详情信息");
                }
            }
        };
        NetUtil.requestObserve(resObservable, detailSubscriber);
    }

    @Override
    public void unsubscribe() {
        // The field is null until the first load, so calling this early does nothing.
        if (detailSubscriber != null) {
            detailSubscriber.unsubscribe();
        }
    }
}
