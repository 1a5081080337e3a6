/*
 * Count plus stored entries, each with an id, a type and a Product that holds price, intro, date,
 * duration and number. items starts empty.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class StoreBean {

    public int count;

    /**
     * Store and Product are inner classes, so each needs an enclosing instance to construct.
     */
    public class Store{
        public int ID;
        public int type;
        public Product product;

        public class Product{
            public int productID;
            public String iconURL;
            public String price;
            public String intro;
            public String date;
            public String duration;
            public int number;
        }

    }


    public List<Store> items = new ArrayList<Store>();
}
