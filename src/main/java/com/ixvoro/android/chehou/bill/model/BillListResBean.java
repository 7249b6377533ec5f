/*
 * Holds one page of bills. total counts all bills and sets BillListPresenter's page count, while
 * recordList carries only this page's entries.
 */
package com.ixvoro.android.chehou.bill.model;

import java.util.List;

public class BillListResBean {

    public int total;
    public List<Bill> recordList;

    public static class Bill {

        public long createTime;
        public String serialNumber;
        public String maintenanceName;
        public String img;
        public String maintenanceId;
        public double totalCost;
        public int type;
    }
}
