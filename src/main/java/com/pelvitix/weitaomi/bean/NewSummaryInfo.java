/*
 * Extends TaobaoMessageInfo with item, price and coupon strings, snake_case fields, layout data
 * and paging counters. layoutType holds a LayoutType constant. list, bannerList and urlList can
 * carry child data, including further NewSummaryInfo entries.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

public class NewSummaryInfo extends TaobaoMessageInfo{
    public String itemId;
    public String price;
    public String coupon;
    public String itemsTrumbnail;
    public String platName;
    public String commonSum;

    //美丽说,蓬蒿人
    public String image_url;
    public String description;
    public String tag;
    public String group_id;
    public String chinese_tag;
    public List<String> image_list;
    public List<String> tag2;
    public long html_time;
    public long createTime;

    /******新的首页布局****/
    public String source;     // 来源(5:0元试用,6:线报 7:爆料 8:美丽说 9:蓬蒿人 10:进口超市 11:网易考拉)
    public String landingUrl;     //跳转地址
    public String picUrl;
    public String imageUrl;

    public int isTop;      // 是否首页置顶(0:未置顶 1:置顶)
    public int isWebShow;
    public String webShowUrl;

    /**
     * Null unless assigned, and switching on a null enum throws NullPointerException.
     */
    public LayoutType layoutType;   //布局类型
    /**
     * A list of the class's own type, so one record can contain child records of the same class.
     */
    public List<NewSummaryInfo> list;

    public int total;    //当前分类数据总数
    public int pageSize;   //每页显示的记录数量
    public int pageIndex;  //当前页索引
    public List<BannerInfo> bannerList;
    public List<String> urlList;
    public String content;
    public String title;
    public String origin;

    /**
     * The static keyword here changes nothing, because nested enums are implicitly static in Java.
     */
    public static enum LayoutType{
        VP_GROUP,   //viewpager item布局
        TEXT,  //一个字段
        THREE_TEXT,   //三个字段
        TEXT_PICTURE, //图文
        PLACE_IMMOBI; //占位布局 不展示
    }
}
