/*
 * Contract for the paged audit list: the presenter loads records for a vehicle and audit type,
 * fresh or appended, and the view replaces or appends rows, or shows reload, empty or error
 * states.
 */
package com.ixvoro.android.chehou.audit;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;

/**
 * Description : 审核单列表接口
 */

public interface AuditListDelegate {
    interface IView extends LoadingView {
        void setAuditList(AuditListResBean bean);

        void insertAuditList(AuditListResBean bean);

        /**
         * pageIndex names the page whose load failed; the list activity shows its full-screen
         * reload for 0 and an adapter footer for any other value.
         */
        void showReloadView(int pageIndex);

        void showEmptyView();

        void setError(String s);
    }

    interface IPresenter extends Unsubscribable {
        void loadAuditList(@NonNull String vehicleId, int type, boolean isLoadMore);

        void loadUnboundAuditList(@NonNull String vehicleId, String billId);
    }
}
