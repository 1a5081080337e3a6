/*
 * Count plus a list of order summaries, each with money, times, status, int flags, product and
 * batch ids, an icon URL and a trade number.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderListBean {

    public int count;
    /**
     * Starts empty. OrserBean is an inner class, so each instance needs an OrderListBean.
     */
    public List<OrserBean> items = new ArrayList<OrserBean>();


    public class OrserBean{

        public int ID;
        public String money;
        public String startTime;
        public String endTime;
        public int deletable;
        public int replacable;
        public int productID;
        public int batchID;
        public int count;
        public String intro;
        public int status;
        public int refundable;
        public String createTime;
        public String name;
        public String iconURL;
        public String tradeNO;


    }

}
