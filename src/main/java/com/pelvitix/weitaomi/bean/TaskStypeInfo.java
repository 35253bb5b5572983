package com.pelvitix.weitaomi.bean;

/**
 * 任务记录筛选用的任务类型
 */
public class TaskStypeInfo {

    /**
     * Only id and taskName are read back; isDailyTask, taskDesc and createTime are set only.
     */
    private int id;
    private String taskName;
    private int isDailyTask;
    private String taskDesc;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setIsDailyTask(int isDailyTask) {
        this.isDailyTask = isDailyTask;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
