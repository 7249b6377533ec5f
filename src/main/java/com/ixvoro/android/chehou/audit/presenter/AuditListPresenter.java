/*
 * Loads audit lists for a vehicle page by page, 20 records each, and sends results to the view as
 * a fresh list, an appended page, an empty state or an error. pageIndex, totalPages and type carry
 * paging across calls: each response advances pageIndex, totalPages is computed from the first
 * non-null response while it is still zero, and a fresh load or a new audit type resets both.
 * loadUnboundAuditList fetches one unpaged list by bill id and leaves paging alone. Both methods
 * store their subscriber in the same field, so unsubscribe stops only the one started last.
 */
package com.ixvoro.android.chehou.audit.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.audit.AuditListDelegate;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;

import rx.Observable;
import rx.Subscriber;

/**
 * Description：审批单列表Presenter实现类
 */

public class AuditListPresenter implements AuditListDelegate.IPresenter {

    private final String tag = "AuditListPresenter";

    private AuditListDelegate.IView view;

    private Subscriber<AuditListResBean> listSubscriber;
    //请求数据当前页的页码
    private int pageIndex = 0;
    //每页条数
    private final int pageSize = 20;
    //总页数
    private int totalPages = 0;

    private Integer type;

    public AuditListPresenter(AuditListDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void loadAuditList(@NonNull String vehicleId,
                              int auditType, final boolean needInsert) {
        // Appending is skipped once every page is loaded, unless totalPages is still 0 (no count
        // yet, or no records). Example: total 45 gives 3 pages, so after pages 0, 1 and 2
        // pageIndex is 3 and a further append request does nothing.
        if (!(needInsert && pageIndex == totalPages) || totalPages == 0) {
            // Integer against int compares numerically. A fresh load or a changed audit type
            // restarts paging from page 0.
            if (!needInsert || (type != null && type != auditType)) {
                totalPages = 0;
                pageIndex = 0;
            }
            // Stored before the request so the next call can tell whether the audit type changed.
            type = auditType;
            Observable<BizResponse<AuditListResBean>> resObservable = NetUtil.getApiService()
                    .getAuditList(vehicleId, pageIndex, pageSize, auditType);
            listSubscriber = new Subscriber<AuditListResBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    view.showLoading("正在获取审核单列表...");
                }

                @Override
                public void onNext(AuditListResBean res) {
                    handleList(res);
                }

                @Override
                public void onCompleted() {
                    view.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    // pageIndex is still the page that failed, since it only advances in
                    // handleList.
                    view.showReloadView(pageIndex);
                    view.setError(e.getMessage());
                    view.dismissLoading();
                }

                public void handleList(AuditListResBean res) {
                    if (totalPages == 0 && res != null) {
                        // Rounds up: total 45 gives 45 / 20 + 1 = 3 pages, while total 40 gives
                        // exactly 2.
                        totalPages = res.total % pageSize != 0
                                ? res.total / pageSize + 1
                                : res.total / pageSize;
                    }
                    pageIndex += 1;
                    // Appended pages go to insertAuditList without the empty check; only a fresh
                    // load can show the empty view.
                    if (needInsert) {
                        view.insertAuditList(res);
                    } else if (res != null && res.recordList != null && !res.recordList.isEmpty()) {
                        view.setAuditList(res);
                    } else {
                        view.showEmptyView();
                    }
                }
            };
            NetUtil.requestObserve(resObservable, listSubscriber);
        }
    }
    //按关键字获取未绑定的审核单列表
    @Override
    public void loadUnboundAuditList(@NonNull String vehicleId,
                              String billId) {
        Observable<BizResponse<AuditListResBean>> resObservable = NetUtil.getApiService()
                .getUnboundAuditList(vehicleId, billId);
        listSubscriber = new Subscriber<AuditListResBean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取绑定审核单列表...");
            }

            @Override
            public void onNext(AuditListResBean res) {
                handleList(res);
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Reports the paged pageIndex, which this unpaged request never changes.
                view.showReloadView(pageIndex);
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            public void handleList(AuditListResBean res) {
                if (res != null && res.recordList != null && !res.recordList.isEmpty()) {
                    view.setAuditList(res);
                } else {
                    view.showEmptyView();
                }
            }
        };
        NetUtil.requestObserve(resObservable, listSubscriber);
    }

    @Override
    public void unsubscribe() {
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
    }
}
