/*
 * List of chat users, each with an id, nickname and icon URL. The list starts null.
 */
package com.prideren.cn.bean;

import java.util.List;

public class ChartFrind {

    public List<ChartUserXmyj> users;

    public class ChartUserXmyj {
        public int userID;
        public String nickName;
        public String iconURL;
    }

}
