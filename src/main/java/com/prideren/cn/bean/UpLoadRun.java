/*
 * Serializable payload of draft items, user id, sign, timestamp and sleepdatas strings. Only the
 * draft list starts non-null.
 */
package com.prideren.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpLoadRun implements Serializable {
    public List<DraftNearbyata> draftNearbyatas = new ArrayList<DraftNearbyata>();
    public int userId;
    public String sign;
    public String timestamp;
    public List<String> sleepdatas;

    public class Sleepdata {

    }
}
