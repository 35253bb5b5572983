/*
 * Holds the three lists of one shopping response: channels, banners and goods, each typed by a
 * nested static class. BannerInfo repeats every GoodsInfo field and adds isWebShow and webShowUrl.
 * Prices and coupons stay Strings, so arithmetic needs parsing first. A missing list stays null
 * rather than empty.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

/**
 * 全部淘宝返回信息
 */
public class TaobaoMessageInfo {

    public List<ChannelInfo> tbkItemsCateDtoList;

    public List<BannerInfo> tbkIndexBannerDtoList;

    public List<GoodsInfo> tbkIndexGoodsDtoList;

    public static class ChannelInfo {
        public int id;
        public String name;
        public int sort;  //排列
        public int isNewFlag;  //是否为新
    }

    public static class GoodsInfo{
        public String itemId;
        public String itemsTrumbnail;  //图片路径
        public String coupon;   //返回的优惠券
        public String price;
        public String title;
        public long createTime;
        public String platName;  //返回哪个平台
        public NewSummaryInfo.LayoutType layoutType;

    }

    public static class BannerInfo{
        public String itemId;
        public String itemsTrumbnail;  //图片路径
        public String coupon;   //返回的优惠券
        public String price;
        public String title;
        public long createTime;
        public String platName;  //返回哪个平台
        public int isWebShow;
        public String webShowUrl;
        public NewSummaryInfo.LayoutType layoutType;

    }

}
