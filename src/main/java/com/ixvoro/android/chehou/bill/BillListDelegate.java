/*
 * Pairs a presenter that closes bills and loads bill pages for a car with a view that can replace
 * or extend its list, report a close result or an error, and show an empty or reload state.
 */
package com.ixvoro.android.chehou.bill;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.bill.model.BillListResBean;

public interface BillListDelegate {

    interface IPresenter extends Unsubscribable{
        void closeBill(String serialNumber);
        /**
         * Only carId is marked non-null; type and shouldInsert are primitives, so they can never
         * be null.
         */
        void loadBillPage(@NonNull String carId, int type, boolean shouldInsert);
    }
    interface IView extends LoadingView{
        void setBillList(BillListResBean billListResBean);
        void insertBillList(BillListResBean billListResBean);
        void setCloseResult(boolean result);
        void setError(String msg);
        void showEmptyView();
        void showReloadView(int pageIndex);
    }
}
