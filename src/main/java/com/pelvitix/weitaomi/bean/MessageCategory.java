/*
 * Message category entry with an id, a rank, titles, an unread count, two long timestamps and two
 * generic string columns.
 */
package com.pelvitix.weitaomi.bean;

/**
 * 消息分类item
 */
public class MessageCategory {
    public String id;
    public int rank;
    public String title;
    public String messageTitle;
    public int unReadNumber;
    public long messageTime;
    public long createTime;
    public String column1;
    public String column2;


}
