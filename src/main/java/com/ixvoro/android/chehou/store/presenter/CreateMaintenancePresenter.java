/*
 * Presenter for building a maintenance order at one shop. The constructor parses the shop from the
 * "data" JSON string in the bundle. attachView then takes the shop's services and asks the view to
 * build its adapter, so it must run before the getters. getApprovalOrder turns the current
 * selection into an ApprovalOderModel for submission.
 */
package com.ixvoro.android.chehou.store.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.store.CreateMaintenanceDelegate;
import com.ixvoro.android.chehou.store.model.ApprovalOderModel;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.model.MaintenanceService;
import com.ixvoro.android.chehou.store.model.ServiceDetail;
import com.ixvoro.android.chehou.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateMaintenancePresenter implements CreateMaintenanceDelegate.Presenter {

    private MaintenanceModel model;
    private CreateMaintenanceDelegate.IView view;
    private List<MaintenanceService> serviceList;


    /**
     * model is set only when "data" holds a non-empty string.
     */
    public CreateMaintenancePresenter(Bundle bundle) {
        String arg = bundle.getString("data");
        if (!TextUtils.isEmpty(arg)) {
            model = JsonUtil.fromJson(arg, MaintenanceModel.class);
        }
    }

    @Override
    public void attachView(CreateMaintenanceDelegate.IView view) {
        this.view = view;
        // serviceList is the shop's own list, so selection changes made through it show up in
        // model.serviceList, which getApprovalOrder reads.
        serviceList = model.serviceList;
        this.view.onAdapter();
    }

    @Override
    public List<MaintenanceService> getServices() {
        return serviceList;
    }

    @Override
    public List<ServiceDetail> getServiceDetails(int position) {
        // Returns null when the service list is empty or position is beyond its size; with 3
        // services, position 4 gives null.
        return (!serviceList.isEmpty()) && serviceList.size()>=position ? serviceList.get(position).detailList: null;
    }

    @Override
    public ApprovalOderModel getApprovalOrder() {
        ApprovalOderModel approvalOderModel = new ApprovalOderModel();
        approvalOderModel.vehicleId = AccountManager.getInstance().getAccountInfo().vehicleId;
        approvalOderModel.maintenanceId = model.id;
        approvalOderModel.maintenanceName = model.name;
        // Mileage comes from the view's text; Double.valueOf throws NumberFormatException if the
        // text is not a number.
        approvalOderModel.milage = Double.valueOf(view.getMilage());

        List<AuditDetailResBean.ServiceItem> serviceSelected = new ArrayList<>();
        // Only selected services are copied, and within them only chosen details. A selected
        // service with no chosen detail is still sent, with an empty details list.
        for (MaintenanceService service : model.serviceList) {
            if (service.isSelected()) {
                AuditDetailResBean.ServiceItem serviceAudit = new AuditDetailResBean.ServiceItem();
                List<AuditDetailResBean.ServiceDetail> details = new ArrayList<>();
                serviceAudit.type = service.type;
                for (ServiceDetail serviceDetail : service.detailList) {
                    if (serviceDetail.isChoosen()) {
                        AuditDetailResBean.ServiceDetail detail = new AuditDetailResBean.ServiceDetail();
                        detail.partId = serviceDetail.partId;
                        detail.partName = serviceDetail.partName;
                        detail.desc = serviceDetail.desc;
                        detail.num = serviceDetail.getChooseNum();
                        detail.unit = serviceDetail.unit;
                        detail.price = serviceDetail.price;
                        // Line cost is the chosen quantity times the unit price, rounded to two
                        // decimals by AppUtil; for example, 2 units at 45.5 give 91.0.
                        detail.cost = AppUtil.roundToTwoDecimals(serviceDetail.getChooseNum() * serviceDetail.price);
                        details.add(detail);
                    }
                }
                serviceAudit.details = details;
                serviceSelected.add(serviceAudit);
            }
        }
        approvalOderModel.serviceItemList = serviceSelected;
        return approvalOderModel;
    }


}
