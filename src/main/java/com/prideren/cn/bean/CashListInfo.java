/*
 * Holds a status and a list of withdrawal records, each with amount, number, id, status and two
 * timestamps, all kept as strings.
 */
package com.prideren.cn.bean;

import java.util.List;

/**
 * 提现记录
 */
public class CashListInfo {
    /**
     * cashAmount : 30.0
     * cashCreateTime : 2014-11-29 09:53:06
     * cashId : c1417226009072
     * cashNo : 1417226009058
     * cashStatus : 2
     * cashTime : 2014-11-29 09:53:29
     */
    public List<CashList> cashList;

    public int status;

    /**
     * Inner class, so building a CashList directly needs a CashListInfo instance.
     */
    public class CashList{
        public String cashAmount;
        public String cashCreateTime;
        public String cashId;
        public String cashNo;
        public String cashStatus;
        public String cashTime;
    }
}
