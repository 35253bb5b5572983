package com.pelvitix.weitaomi.bean;

/**
 * 我的公众号列表的一项
 */
public class ManagementPublishInfo {

    private int isOpen;
    private String userName;
    /**
     * addUrl is written but never read back through this class.
     */
    private String addUrl;
    private String imageUrl;
    private long createTime;
    /**
     * id is an int here, while Detail and QuestLogItem use long ids.
     */
    private int id;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
