/*
 * Serializable user profile plus that user's posts, where each post embeds its own smaller User.
 * items starts empty.
 */
package com.prideren.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边详情评论详情
 */
public class PerDeatilBean implements Serializable {

    public User user;
    public List<Nearby> items = new ArrayList<Nearby>();

    public class User {
        public String nickName;
        public int gender;
        public String postalAddress;
        public String iconURL;
        /**
         * A String here but an int in the nested Nearby.User, so comparing the two needs a
         * conversion.
         */
        public String userID;

    }

    public class Nearby {
        public long _id;
        public String coverURL;
        public int readNum;
        public String title;
        public int commentedNum;
        public int praisedNum;
        public User user;

        public class User {
            public String iconURL;
            public String nickName;
            public int userID;

        }
    }
}
