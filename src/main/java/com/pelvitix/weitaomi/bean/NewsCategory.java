package com.pelvitix.weitaomi.bean;

/**
 * The sample values in the block above show the expected field format.
 */
public class NewsCategory {
    /**
     * _id : ba3a70cd-9e2b-3e22-9b84-697d6bd74861
     * category : 0
     * tag: 早间播报
     * sort : 1
     * max_time : 926652000000
     */

    public String _id;
    public int category;    //文章类别(0:每日头条 1:娱乐 2:游戏 3:母婴 4:汽车 5:科技 6:体育)
    public String tag;
    public int sort;
    /**
     * max_time is a long, so a millisecond value as large as the sample fits.
     */
    public long max_time;
    public int rank;    //排序
    public int flag;   // 0: 正常 1：推荐轮播
    public String tagDesc;    // 推荐图片地址
    public int isNewFlag;
}
