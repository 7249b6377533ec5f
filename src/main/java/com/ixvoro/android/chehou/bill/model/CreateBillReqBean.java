/*
 * Fields for a new bill; CreateBillPresenter.createBill sends them as separate arguments, not as
 * one object.
 */
package com.ixvoro.android.chehou.bill.model;

import java.util.List;

public class CreateBillReqBean {

    public String vehicleId;
    public String maintenanceId;
    public String maintenanceName;
    public double totalCost;
    public List<String> approvalList;
    public double milage;
    public String img;
}
