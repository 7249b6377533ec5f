/*
 * Request body for a maintenance approval order, filled by
 * CreateMaintenancePresenter.getApprovalOrder; Jackson writes its public fields, with the service
 * list under the key "servicesItems".
 */
package com.ixvoro.android.chehou.store.model;

import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect
public class ApprovalOderModel {
    public String vehicleId;
    public String maintenanceId;
    public String maintenanceName;
    public double milage;
    @JsonProperty("servicesItems")
    public List<AuditDetailResBean.ServiceItem> serviceItemList;
    public double totalCost;
}
