/*
 * Serializable list of travellers, each with name, IDType, gender, card type, card number and
 * phone. The list starts empty.
 */
package com.prideren.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentFriends implements Serializable {
    public List<CommentFriend> items = new ArrayList<>();

    /**
     * Being an inner class, a serialized CommentFriend also writes its enclosing CommentFriends.
     */
    public class CommentFriend implements Serializable {
        public int ID;
        public String name;
        public int IDType;
        public int gender;
        public int cardType;
        public String cardNO;
        public String phone;

    }
}
