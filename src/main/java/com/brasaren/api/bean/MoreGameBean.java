package com.brasaren.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of MoreGameUrl: a code and one record per game (the fields of a more-games record).
 */
public class MoreGameBean implements Serializable {

    public String code;
    public List<DataBean> data;

    public static class DataBean extends MoreGameBean2.DataBean.AdvsBean {
    }
}
