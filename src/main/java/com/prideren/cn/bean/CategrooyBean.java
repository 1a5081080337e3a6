/*
 * Response bean that adds a list of priced product items to BaseBean's status and message.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class CategrooyBean extends BaseBean {
    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    public List<Item> items = new ArrayList<>();

    public static class Item {
        public String ID;
        public String cover;
        public String from;
        public String intro;
        public String price;
        public String duration;
        public String number;
    }
}
