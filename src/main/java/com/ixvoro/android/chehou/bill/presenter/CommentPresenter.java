/*
 * Sends a bill's comment and score and reports the server's Boolean result to the view. A loading
 * message shows while the request runs and is hidden on completion or error. The subscriber is
 * kept so unsubscribe can cancel the request, and a second submit replaces it.
 */
package com.ixvoro.android.chehou.bill.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.bill.CommentDelegate;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;

import rx.Observable;
import rx.Subscriber;

public class CommentPresenter implements CommentDelegate.IPresenter {

    private final String tag = "CommentPresenter";


    private CommentDelegate.IView view;
    private Subscriber<Boolean> subscriber;

    public CommentPresenter(CommentDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void submitComment(@NonNull String billId, @NonNull String carId, String comment, double score) {
        // Arguments go out in the order car id, bill id, comment, score. The comment and score are
        // passed on without checks.
        Observable<BizResponse<Boolean>> observable = NetUtil.getApiService().sendComment(carId, billId, comment, score);
        subscriber = new Subscriber<Boolean>() {


            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在提交评价...");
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
                handleCommentResult(data);
            }

            private void handleCommentResult(Boolean data) {
                // The Boolean is passed on without a null check.
                view.setCommentResult(data);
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
