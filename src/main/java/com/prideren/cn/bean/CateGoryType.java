/*
 * Holds a list of first-level categories inside body, alongside status, check digit, command,
 * sequence id and success values. body and each entity's fields are public and also have setters
 * and getters. The five top-level metadata fields are private and can be reached only through
 * their accessors. status is a String here, unlike BaseBean's int.
 */
package com.prideren.cn.bean;

import java.util.List;

public class CateGoryType {

    /**
     * body : {"classOneList":[{"classOneId":42,"picUrl":"public://circleFriendDefaultPic/circle43.png","madvId":"79","classOneName":"二维码"}]}
     * status : 200
     * checkDigit : null
     * command : classOneV2
     * sequenceID : 201502046691
     * successful : true
     */

    public BodyEntity body;
    /**
     * Kept as a String, so the sample 200 reads back from getStatus as "200" and must be compared
     * with equals, not ==.
     */
    private String status;
    private String checkDigit;
    private String command;
    private String sequenceID;
    /**
     * Stays false until setSuccessful(true) is called.
     */
    private boolean successful;

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCheckDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setSequenceID(String sequenceID) {
        this.sequenceID = sequenceID;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    /**
     * Returns the stored object itself, so changes made through it affect this instance.
     */
    public BodyEntity getBody() {
        return body;
    }

    public String getStatus() {
        return status;
    }

    public String getCheckDigit() {
        return checkDigit;
    }

    public String getCommand() {
        return command;
    }

    public String getSequenceID() {
        return sequenceID;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Static nested, so it can be created without a CateGoryType. getClassOneList returns null
     * until a list is set, because the field has no initial value.
     */
    public static class BodyEntity  {

        public List< ClassOneListEntity > classOneList;

        /**
         * Stores the given list reference, not a copy.
         */
        public void setClassOneList(List< ClassOneListEntity> classOneList) {
            this.classOneList = classOneList;
        }

        public List< ClassOneListEntity > getClassOneList() {
            return classOneList;
        }

        /**
         * One category entry. madvId is a String while classOneId is an int, matching the sample,
         * where only madvId is quoted.
         */
        public static class  ClassOneListEntity {

            public int classOneId;
            public String picUrl;
            public String madvId;
            public String classOneName;

            public void setClassOneId(int classOneId) {
                this.classOneId = classOneId;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setMadvId(String madvId) {
                this.madvId = madvId;
            }

            public void setClassOneName(String classOneName) {
                this.classOneName = classOneName;
            }

            public int getClassOneId() {
                return classOneId;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getMadvId() {
                return madvId;
            }

            public String getClassOneName() {
                return classOneName;
            }


        }
    }
}
