package com.ixvoro.android.chehou.audit.model;

import java.util.List;

/**
 * Description：审核单详情bean
 */

public class AuditDetailResBean {

    public String orderId;
    public String serialNumber;// 车牌
    public String maintenanceId;// 门店id
    public String maintenanceName;// 门店名称
    public long createTime;// 开单时间
    public long approvalTime;// 审核时间
    public int type;// 审批类型
    public double milage;// 里程
    public double totalCost;// 总消费
    /**
     * Service lines grouped by service type, each group holding its own detail rows.
     */
    public List<ServiceItem> servicesItems;

    public static class ServiceItem {
        public String type;// 服务类型
        public List<ServiceDetail> details;
    }

    /**
     * One billed part or service within a group.
     */
    public static class ServiceDetail {
        public String partId;// 服务id
        public String partName;// 服务名称
        public String desc;// 描述
        public double price;// 单价
        public double num;// 数量
        public double cost;// 总价
        public String unit;// 单位
    }
}
