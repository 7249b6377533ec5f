/*
 * Pairs a presenter contract and a view contract for a screen that assembles a maintenance order.
 * The presenter returns service groups, the details of one group by position, and an approval
 * order. The view's callbacks address items by group and child position and supply the mileage
 * text.
 */
package com.ixvoro.android.chehou.store;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.store.model.ApprovalOderModel;
import com.ixvoro.android.chehou.store.model.MaintenanceService;
import com.ixvoro.android.chehou.store.model.ServiceDetail;

import java.util.List;

public interface CreateMaintenanceDelegate {

    interface Presenter {
        void attachView(IView v);

        java.util.List<MaintenanceService> getServices();

        List<ServiceDetail> getServiceDetails(int position);

        ApprovalOderModel getApprovalOrder();
    }

    interface IView<T> extends LoadingView<T> {

        void onGroupExpand(int groupPosition);

        void onAdapter();

        void onCheckedChange(int groupPosition, int childPosition);

        void increaseNumer(int groupPosition, int childPosition);

        void decreaseNumber(int groupPosition, int childPosition);

        String getMilage();//获取里程数
    }

}
