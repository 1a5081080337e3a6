/*
 * Paged list of posts, with count, first and last, plus a separate users list. Each NearBy holds
 * only a userID, while each User holds a userID with a nickname and icon URL. Both lists start
 * empty, and both inner classes need a NearBys instance to construct.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class NearBys {

    public List<NearBy> items = new ArrayList<NearBy>();

    public List<User> users = new ArrayList<User>();

    public class User{
        public int userID;
        public String nickName;
        public String iconURL;
    }

    public class NearBy{
        public long _id;
        public String coverURL;
        public int userID;
        public String title;
        public int readNum;
        public int praisedNum;
        public int commentedNum;
    }

    public int count;
    public int first;
    public int last;
}
