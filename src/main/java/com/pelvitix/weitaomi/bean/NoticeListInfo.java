/*
 * Paged notice list made of pageIndex, total and pageSize ints plus a list of nested NoticeDetail
 * records.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

public class NoticeListInfo {

    public int pageIndex;
    public int total;
    public int pageSize;
    public List<NoticeDetail> list;

    /**
     * Inside this class the nested NoticeDetail shadows the top-level NoticeDetail of the same
     * package. It also keeps memberId, isRead and messageTypeId as Strings where the top-level
     * class uses numbers, so the imports decide which type a caller gets.
     */
    public static class NoticeDetail {

        public String messageTypeId;
        public long id;
        public String memberId;
        public String messageTitle;
        public String messageContent;
        public String messageShowUrl;
        public String isRead;
        public String messageImageUrl;
        public String isWebShow;
        public long createTime;
        public long readTime;
        public String column1;
        public String column2;
    }
}
