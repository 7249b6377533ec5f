/*
 * Defines the contract between a bill detail presenter and its view. The presenter loads, closes,
 * prices and pays a bill identified by bill id and car id, and the view receives each outcome
 * through a matching setter, with setError for failures. Through the shared parent interfaces,
 * presenters can be unsubscribed and views can show loading.
 */
package com.ixvoro.android.chehou.bill;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.bill.model.BillDetailResBean;
import com.ixvoro.android.chehou.bill.model.BillPayResultResBean;

import java.util.List;

public interface BillDetailDelegate {
    interface IPresenter extends Unsubscribable{
        void loadBillDetail(@NonNull String billId, @NonNull String carId);
        void closeBill(String billId);
        void getBalance(@NonNull String carId);
        /**
         * Unlike the two ids, the approval list is not marked non-null.
         */
        void payBill(@NonNull String billId, @NonNull String carId, List<String> approvalList);
    }
    interface IView extends LoadingView{
        void setBillDetail(BillDetailResBean result);
        void setBalance(String balance, String total);
        void setCloseResult(boolean result);
        void setPayResult(BillPayResultResBean result);
        void setError(String msg);
    }
}
