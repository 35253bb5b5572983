package com.pelvitix.weitaomi.bean;

/**
 * 任务记录的一条
 */
public class QuestLogItem {

    /**
     * id, memberId and taskFlag have setters only and are never read back through this class.
     */
    private long id;
    private long memberId;
    /**
     * Points are a double, so fractional amounts are kept.
     */
    private double pointCount;
    private String taskDesc;
    private String taskFlag;
    private String taskName;
    private String taskRelatedLink;
    private int taskTypeId;
    /**
     * createTime is a long with no conversion here; callers format it for display.
     */
    private long createTime;

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public double getPointCount() {
        return pointCount;
    }

    public void setPointCount(double pointCount) {
        this.pointCount = pointCount;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskFlag(String taskFlag) {
        this.taskFlag = taskFlag;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskRelatedLink() {
        return taskRelatedLink;
    }

    public void setTaskRelatedLink(String taskRelatedLink) {
        this.taskRelatedLink = taskRelatedLink;
    }

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
