/*
 * Contract between the audit detail screen and its presenter: the presenter loads one audit by id,
 * and the view shows either the result or an error string, with loading state coming from
 * LoadingView.
 */
package com.ixvoro.android.chehou.audit;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;

/**
 * Description : 审核单详情接口
 */

public interface AuditDetailDelegate {
    interface IView extends LoadingView {

        void setError(String s);

        void setAuditDetail(AuditDetailResBean bean);

    }

    interface IPresenter extends Unsubscribable {
        void loadAuditDetail(@NonNull String auditId);
    }

}
