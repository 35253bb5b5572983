package com.pelvitix.weitaomi.bean;

/**
 * 收支明细的一条记录，按月份(proj_id/project_title)分组显示
 */
public class Detail {

    private String typeName;
    private long createTime;
    /**
     * The adapter prefixes positive values with "+"; zero and negatives get no sign.
     */
    private double flowScore;
    private long id;
    /**
     * A drawable resource id, passed straight to setImageResource.
     */
    private int imageRes;
    private int typeId;
    private String project_title;
    /**
     * The adapter groups rows by calling equals on this, so it must not be null on rows after the
     * first.
     */
    private String proj_id;
    private String time;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getFlowScore() {
        return flowScore;
    }

    public void setFlowScore(double flowScore) {
        this.flowScore = flowScore;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
