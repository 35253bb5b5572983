/*
 * Wraps a list of nested CommentInfo records, each holding member details, comment text, a long
 * time and an int type.
 */
package com.pelvitix.weitaomi.bean;

import java.util.ArrayList;

public class CommentItemInfo {


    /**
     * Stays null until assigned, because nothing here creates the list.
     */
    public ArrayList<CommentInfo> list;
    public static class CommentInfo{

        public long memberId;
        public String imageUrl;
        public String memberName;
        public String memberAddress;
        public String comment;
        public long createTime;
        public int commentType;
    }
}
