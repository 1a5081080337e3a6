/*
 * Detail of one post. object holds the post with its author and ordered content blocks. comments
 * holds the post's comments, each with an author and a Replied record. Paging and praise values
 * sit at the top level. Every nested type is a non-static inner Serializable class. Constructing
 * one needs an enclosing instance, and serializing one also writes that enclosing object.
 */
package com.prideren.cn.bean;

import java.io.Serializable;
import java.util.List;

public class NearByDetailBean implements Serializable {

    public int praised;
    public int last;
    public int first;
    /**
     * Null until assigned. Items is an inner class, so building one needs a NearByDetailBean.
     */
    public Items object;
    public int count;

    public List<Comment> comments;

    public class Comment implements Serializable{

        public int _id;
        public String coverURL;
        public int contID;
        public int type;
        public int toID;
        public User user;
        public String text;
        public Replied replied;
        /**
         * A long, unlike the String times in beans such as OrderDetailBean.
         */
        public long createTime;

        /**
         * Comment.User, Replied.User and Items.User are distinct classes with the same three
         * fields, so values must be copied field by field between them.
         */
        public class User implements Serializable{
            public String nickName;
            public int userID;
            public String iconURL;
        }

        public class Replied implements Serializable{
            public int _id;
            public int contID;
            public int type;
            public int toID;
            public User user;
            public String text;
            public long createTime;

            public class User  implements Serializable{
                public String nickName;
                public int userID;
                public String iconURL;
            }

        }

    }


    public class Items implements Serializable{

        public int _id;
        public String shareURL;
        public String coverURL;
        public long updateTime;
        public int readNum;
        public User user;
        public int commentedNum;
        /**
         * Ordered list of blocks, each holding a type, an image value and a text value.
         */
        public List<Content> content;
        public long createTime;
        public int praisedNum;
        public String title;

        public class User implements Serializable{
            public String nickName;
            public int userID;
            public String iconURL;
        }

        public class Content implements Serializable{
            public String image;
            public int type;
            public String text;
        }


    }
}
