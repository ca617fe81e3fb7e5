/*
 * Serializable data holder for a response made of a code and a data block. The data block holds
 * page texts, image fields and a list of ad entries. All fields are public and there is no logic,
 * and every nested class is Serializable too, so the whole object graph can be serialized.
 */
package com.brasaren.api.bean;

import java.io.Serializable;
import java.util.List;

public class MoreGameBean2 implements Serializable{

    public String code;
    public DataBean data;

    public static class DataBean implements Serializable{

        public String money;
        public String text;
        public String bg;
        public String topPic;
        public List<AdvsBean> advs;

        public static class AdvsBean implements Serializable {

            public String productId;
            public String bigIcon;


            public String icon;
            public String createdAt;
            public String introduction;
            public int __v;
            public String packageName;
            public String game;
            public String code;
            public String _id;
            public String updatedAt;
            public String name;
            public Object closeTime;
            public String url;
            public String md5;
            public int advType;
            public Object frequency;
            public int sort;
            public boolean isOpen;
            public String topMoney;
            public Object videosUrl;
            /**
             * Defaults to false; nothing in this class sets it.
             */
            public boolean installed = false;//是否安装
        }
    }
}
