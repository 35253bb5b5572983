/*
 * Public-field holder for one sub-category entry with its title, URLs, parent category id and
 * per-platform int flags.
 */
package com.pelvitix.weitaomi.bean;

public class SubCategoryInfo {
    public String detail;
    public int createTime;
    public String headImageUrl;
    public int id;
    public String nativeFlag;
    public String title;
    public String webShowUrl;
    public int taskCategoryId;
    public int isIos;
    public int isAndroid;
}
