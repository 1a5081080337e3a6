/*
 * A counted list of bindings. Bund is an inner class, so creating one needs a BundList instance.
 */
package com.prideren.cn.bean;

import java.util.List;

public class BundList {

    public int count;

    public class Bund {
        public String bindID;
        public String extraUID;
        public int type;
    }

    public List<Bund> items;

}
