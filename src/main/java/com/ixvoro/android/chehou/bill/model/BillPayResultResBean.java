/*
 * Payment reply that BillDetailPresenter.payBill hands to the view unchanged.
 */
package com.ixvoro.android.chehou.bill.model;

public class BillPayResultResBean {

    public int code;
    public String url;
}
