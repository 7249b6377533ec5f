/*
 * Contract for a bill creation screen. The presenter uploads an image file, creates a bill from a
 * request bean and loads maintenance points for a car and city. The view receives an image URL, a
 * list of maintenance models, the new bill id or an error message.
 */
package com.ixvoro.android.chehou.bill;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.bill.model.CreateBillReqBean;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;

import java.io.File;
import java.util.List;

public interface CreateBillDelegate {
    interface IPresenter extends Unsubscribable{
        void uploadImage(final File file);
        void createBill(CreateBillReqBean reqBean);
        /**
         * Page, size and type are boxed Integers, so they can be null. carId and city are marked
         * non-null.
         */
        void loadMaintenanceList(@NonNull String carId, Integer page, Integer size, @NonNull String city, Integer type);
    }
    interface IView extends LoadingView{
        void setError(String msg);
        void setImageURL(String imageURL);
        void setMaintenanceList(List<MaintenanceModel> list);
        void setCreateResult(String billId);
    }
}
