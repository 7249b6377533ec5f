/*
 * Paged trade-history response: total counts all records for the page math, and recordList holds
 * one page.
 */
package com.ixvoro.android.chehou.wallet.model;

import java.util.List;

public class TradeInfoResBean {
    public int total;
    public List<TradeInfo> recordList;

    public static class TradeInfo {
        public String id;
        public String name;
        public int status;
        public long createTime;
        public double cost;
    }
}
