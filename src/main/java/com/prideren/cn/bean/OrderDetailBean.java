/*
 * Full order: money, times, counts by gender and child, status, several int flags, trade number,
 * contact phone, and the tourist list that TibuFriendsAdapter displays. The tourist list starts
 * empty.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean {

    public String money;
    public int refundable;
    public String startTime;
    public int ID;
    public String name;
    public String createTime;
    public int femaleCount;

    public String endTime;
    public int productID;
    public int batchID;
    public int maleCount;
    public int childCount;
    public int deletable;
    public String pay;
    public String tradeNO;
    public int replacable;

    public   String intro;
    public  int status;

    public List<Tourist> tourists = new ArrayList<>();

    public  String phone;

    /**
     * Inner class, so a Tourist needs an OrderDetailBean. TibuFriendsAdapter turns its IDType,
     * gender and cardType codes into labels.
     */
    public class Tourist{
        public String phone;
        public String cardNO;
        public int ID;
        public int gender;
        public int cardType;
        public int IDType;
        public String name;
    }


}
