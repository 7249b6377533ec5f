/*
 * Holds one service type and its display rows; name, quantity and unit price are text, cost a
 * number.
 */
package com.ixvoro.android.chehou.audit.model;

import java.util.List;

/**
 * Description：审核单的一个服务项bean
 */

public class AuditItemUIBean {
    public String type;// 服务类型
    public List<ItemDetail> detail;

    public static class ItemDetail {
        public String itemName;
        public String number;
        public String price;
        public double cost;
    }
}
