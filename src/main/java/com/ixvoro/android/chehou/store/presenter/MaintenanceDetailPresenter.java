/*
 * Prepares one shop's services for a detail screen. The constructor flattens every service's
 * details into one list, tagging each detail with its service type. It records each service type
 * once, in service order, so the type list and the detail groups line up.
 */
package com.ixvoro.android.chehou.store.presenter;

import com.ixvoro.android.chehou.store.MaintenanceDetailDelegate;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.model.MaintenanceService;
import com.ixvoro.android.chehou.store.model.ServiceDetail;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceDetailPresenter implements MaintenanceDetailDelegate.Presenter {

    private MaintenanceModel maintenance;
    private List<MaintenanceService> services;
    private List<ServiceDetail> serviceDetails = new ArrayList<>();
    private List<String> partTypes = new ArrayList<>();

    public MaintenanceDetailPresenter(MaintenanceModel maintenance) {
        this.maintenance = maintenance;
        // With no service list, services stays null and both lists stay empty.
        if (maintenance.serviceList != null) {
            services = maintenance.serviceList;
            for (MaintenanceService service : services) {
                List<ServiceDetail> detailList = service.detailList;
                if (detailList == null || detailList.isEmpty()) {
                    // 无明细的服务用一条只含描述的明细代替
                    ServiceDetail serviceDetail = new ServiceDetail();
                    serviceDetail.desc = service.desc;
                    serviceDetail.type = service.type;
                    serviceDetails.add(serviceDetail);
                } else {
                    for (int i = 0; i < detailList.size(); i++) {
                        ServiceDetail serviceDetail = detailList.get(i);
                        // The type is written onto the shop's own ServiceDetail objects, so the
                        // flat list shares instances with the services.
                        serviceDetail.type = service.type;
                        serviceDetails.add(serviceDetail);
                    }
                }
                // A type name is added for every service, including those given a placeholder
                // detail.
                partTypes.add(service.type);
            }
        }
    }

    /**
     * Empty: this presenter holds no subscriptions to release.
     */
    @Override
    public void unsubscribe() {

    }

    @Override
    public List<MaintenanceService> getServices() {
        return services;
    }

    @Override
    public List<ServiceDetail> getServiceDetails() {
        return serviceDetails;
    }

    @Override
    public List<String> getTypeNames() {
        return partTypes;
    }
}
