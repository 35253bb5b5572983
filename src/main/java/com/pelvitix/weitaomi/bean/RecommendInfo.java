/*
 * One class holds the fields for several recommendation shapes, covering tasks, news, goods and
 * banners, and layoutType holds a LayoutType constant. It nests lists of its own type, so one
 * instance can contain others to any depth. Flags and counts are mostly Strings, while isIos,
 * isAndroid, isOnline and isWebShow are booleans.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

public class RecommendInfo {

    public boolean isIos;  // 是否显示ios (0:否 1:是)
    public boolean isAndroid; // 是否显示android (0:否 1:是)
    public String officialTaskFinishType;  // 公众号完成任务要求，Integer 2:关注公号 3:分享朋友圈
    public String taskFlag; // 新任务标志，1:NEW 2:HOT
    public String nativeFlag; // native flag
    public String isPublishNow; // 是否立即上线，0:否，1:是
    public String isExpireTime; // 是否有过期时间，0：没有，1：有
    public String relatedUrl; // 关联URL
    public String taskDesc; // 任务规则
    public String officialType; // 公众号类别(0:不限 1:服装 2:美食 3:母婴 4:汽车 5:数码 6:全球购)
    public String isCategoryTop; // 是否置顶(0:否 1:是)
    public String isAppRecommend; // 是否平台推荐(0:否 1:是	)
    public boolean isOnline; // 是否在线
    public String isTop;
    public boolean isWebShow;
    public String webShowUrl;
    public String needNumber;
    public String remainNumber;
    public String status;
    public String tag;
    public String price;
    /**
     * This list and the other RecommendInfo lists below stay null until assigned, so walking the
     * nested structure needs null checks.
     */
    public List<RecommendInfo> officialTaskList;
    public List<RecommendInfo> taskCategoryList;
    public String source;
    public List<RecommendInfo> newsList;
    public String chinese_tag;
    public List<String> tag2;
    public String headImageUrl;
    public String image_url;
    public String id;
    public List<RecommendInfo> bannerList;
    /**
     * Null unless assigned, and switching on a null enum throws NullPointerException.
     */
    public LayoutType layoutType;
    public List<RecommendInfo> tbkIndexGoodsDtoList;
    public String group_id;
    public long createTime;
    public String platName;
    public String itemId;
    public String coupon;
    public String title;
    public String itemsTrumbnail;
    public long html_time;
    public List<String> image_list;

    /**
     * Has eight constants, so code relying on ordinal() or on the order of values() changes
     * meaning if they are reordered.
     */
    public enum LayoutType {
        RECOMMEND_HEADER,
        RECOMMEND_BANNER,

        RECOMMEND_TASK,
        RECOMMEND_NEWS,
        RECOMMEND_GOODS,
        RECOMMEND, // 推荐标签
        RECOMMEND_THREE,
        RECOMMEND_NULL;
    }


}
