/*
 * Counted list of people with user id, nickname and icon URL. The list starts empty, not null.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class TuanPeopleListBean {

    public int count;
    public List<TuanPeople> items = new ArrayList<TuanPeople>();

    public class TuanPeople{
        public int userID;
        public String nickName;
        public String iconURL;



    }
}
