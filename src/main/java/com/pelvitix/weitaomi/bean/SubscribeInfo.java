/*
 * Public-field record mixing an official account's identifiers with one article's id, title, URLs,
 * counts and status codes; every field starts null or zero until filled.
 */
package com.pelvitix.weitaomi.bean;

public class SubscribeInfo {
    public String addUrl;
    public String appId;
    public int articleId;
    public String articleTitle;
    public String articleUrl;
    public String imageUrl;   //页面显示的图片
    public long createTime;   //创建时间
    public int isSpeedLimit;
    public int needNumber;
    public int officialAccountId;
    public String originId;
    public int remainNumber;
    public int rewardCount;
    public int status;
    public int articleStatus;
    public String type;
    public String username;
}
