/*
 * Contract for submitting a comment with a numeric point score on a bill; the view receives a
 * boxed Boolean result, which can be null, or an error message.
 */
package com.ixvoro.android.chehou.bill;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;

public interface CommentDelegate {

    interface IPresenter extends Unsubscribable{
        void submitComment(@NonNull String billId, @NonNull String carId, String comment, double point);
    }
    interface IView extends LoadingView {

        void setCommentResult(Boolean result);
        void setError(String msg);

    }
}
