/*
 * Home page response. It extends BaseBean with a Data block that holds function entries, carousel
 * and ordinary Adv lists, a street URL and a goods list.
 */
package com.prideren.cn.bean;

import java.util.List;

public class HomePageInfo extends BaseBean{

    /**
     * Null until assigned. Data is static nested, so it can be created without a HomePageInfo.
     */
    public Data data;
    public static class Data {
        public List<Function> functionList;
        public List<Adv> carouselList;
        public List<Adv> ordinaryList;
        public String streetUrl;
        public  List<Goods> goodsList;
        /**
         * Adv and Goods are inner classes of Data, so creating one needs a Data instance.
         */
        public class Adv {
            public String appName;
            public String madvContentId;
            public String madvContentType;
            public String madvImageUrl;
        }
        public class Goods{
            public String goodsId;
            public String goodsName;
            public String goodsImage;
            public String goodsPrice;
        }
        /**
         * The only constructor takes an image id, name and type, so Function has no no-argument
         * constructor. Its other fields keep 0 or null until set.
         */
        public static class Function {
            /**
             * Eight consecutive codes, 25 through 32. They match HomePageInfo2.Data.Cata's
             * constants value for value.
             */
            public static final int WANG_SHANG_GAN_JI = 25;
            public static final int HONG_BAI_XI_SHI = 26;
            public static final int SHENG_HUO_CHAO_SHI = 27;
            public static final int NONG_YOU_TE_CHAN = 28;
            public static final int PING_PAI_JIE = 29;
            public static final int HAI_WAI_GOU = 30;
            public static final int WU_LIU = 31;
            public static final int GONG_XIAO_PING_TAI = 32;


            public int functionIndex;
            public int status;
            public String functionImg;
            public String functionName;
            public String functionUrl;
            public int functionId;
            public int linkType;
            /**
             * Set from the constructor's imgId, separately from the functionImg string.
             */
            public int iamgeId;
            public int type;

            public Function(int imgId, String name, int type) {
                this.iamgeId = imgId;
                this.functionName = name;
                this.type = type;
            }
        }

    }
}
