/*
 * Holds one page of audit records from the list request; total counts all matching records, and
 * the list presenter divides it by its page size to get the page count.
 */
package com.ixvoro.android.chehou.audit.model;

import java.util.List;

/**
 * Description：审核单列表bean
 */

public class AuditListResBean {

    public int total;
    public List<Audit> recordList;

    public static class Audit {
        public String maintenanceName;// 门店名称
        public String maintenanceId;// 门店id
        public String serialNumber;// 车牌
        public String image;// 图片
        public long createTime;// 开单日期
        public int type;// 审批类型
        public String serviceContent;// 服务内容
        public double totalCost;// 总消费
        public boolean isSelectd = false;//是否被勾选
    }
}
