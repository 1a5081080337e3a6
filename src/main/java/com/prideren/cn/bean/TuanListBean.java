/*
 * Counted list of Tuan entries, each an int id and a name. The list starts empty.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class TuanListBean {

    public int count;
    public List<Tuan> items = new ArrayList<Tuan>();

    public class Tuan{
        public int ID;
        public String name;
    }

}
