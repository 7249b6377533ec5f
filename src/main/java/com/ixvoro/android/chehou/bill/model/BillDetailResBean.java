/*
 * Holds one bill's detail as the server returns it. BillDetailPresenter passes it to the view and
 * keeps its totalCost for getBalance.
 */
package com.ixvoro.android.chehou.bill.model;

import java.util.List;

public class BillDetailResBean {

    public long createTime;
    public String serialNumber;
    public String maintenanceName;
    public String img;
    public String maintenanceId;
    public double score;
    public double totalCost;
    public String evaluation;
    public long paidTime;
    public double milage;
    public List<String> approvalList;
    public int type;
}
