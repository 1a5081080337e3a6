/*
 * Second home page response. It extends BaseBean with a Data block that holds a service id, a
 * count, category entries, specials and a list of product items.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfo2 extends BaseBean {

    public Data data;

    /**
     * Static nested, as are Cata, Special and Item, so none of them needs an enclosing instance to
     * be created.
     */
    public static class Data {

        /**
         * Like HomePageInfo's Function, its only constructor takes an image id, name and type. ID,
         * imageURL and customURL stay unset until assigned.
         */
        public static class Cata {
            /**
             * The same eight codes, 25 through 32, as HomePageInfo.Data.Function, so a given type
             * value names the same entry in both classes.
             */
            public static final int WANG_SHANG_GAN_JI = 25;
            public static final int HONG_BAI_XI_SHI = 26;
            public static final int SHENG_HUO_CHAO_SHI = 27;
            public static final int NONG_YOU_TE_CHAN = 28;
            public static final int PING_PAI_JIE = 29;
            public static final int HAI_WAI_GOU = 30;
            public static final int WU_LIU = 31;
            public static final int GONG_XIAO_PING_TAI = 32;


            public int ID;
            public String name;
            public String imageURL;
            public int iamgeId;
            public int type;
            public String customURL;

            public Cata(int imgId, String name, int type) {
                this.iamgeId = imgId;
                this.name = name;
                this.type = type;
            }
        }

        public static class Special {
            public int ID;
            public String name;
            public String imageURL;
        }

        /**
         * One product item. number, which does not appear in the sample above, starts null like
         * the other fields.
         */
        public static class Item {

            /**
             * cover :
             * from : 镇江
             * intro : 冒险岛重现QM-XZ04 主题乐园游+阳澄湖螃蟹宴+古运河游览半日游
             * price : 379
             * duration : 全天
             * ID : 46582409
             */
            public String ID;
            public String cover;
            public String from;
            public String intro;
            public String price;
            public String duration;
            public String number;
        }

        public String serviceID;
        public int count;
        public List<Cata> catas;

        public List<Special> specials;
        /**
         * Only items starts as an empty list. catas and specials start null.
         */
        public List<Item> items = new ArrayList<>();

    }
}
