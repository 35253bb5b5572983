/*
 * Notice record with an int type id, a long member id, title and content, an int read state and
 * two long timestamps.
 */
package com.pelvitix.weitaomi.bean;

public class NoticeDetail {
    public int messageTypeId;  // 消息分类id
    public long memberId;
    public String messageTitle;
    public String messageContent;
    public int isRead;    //(0:未阅读 1:已阅读)
    public String messageImageUrl;
    public String isWebShow;
    public String messageShowUrl;
    public long createTime;
    public long readTime;
}
