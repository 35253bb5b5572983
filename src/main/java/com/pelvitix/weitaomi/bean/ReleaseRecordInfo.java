/*
 * Plain data holder for one released task record: identity and type codes, commission figures,
 * quantity counts, remaining days, int flags, targeting sex, title, creation time, location names
 * and codes, and a related link. Every accessor reads or writes its field directly with no checks,
 * so any value, including null or a negative count, is kept as given. All String fields except
 * headImageUrl start as empty strings, and numbers start at zero. toString prints every field
 * except provinceCode and cityCode.
 */
package com.pelvitix.weitaomi.bean;

public class ReleaseRecordInfo {

    private int taskId;

    private int taskFlag; //任务标识

    private int taskType;

    /**
     * No initializer, unlike the other Strings, so getHeadImageUrl returns null until set and
     * toString then prints headImageUrl='null'.
     */
    private String headImageUrl; //任务图片

    /**
     * Money-like amounts are doubles, so derived values carry binary rounding: a total built as
     * 0.1 + 0.2 prints as 0.30000000000000004 in toString.
     */
    private double totalScore;  //佣金

    private double singleScore;   // 单佣

    /**
     * needNumber, remainNumber and realityNumber are independent ints; nothing here keeps
     * remainNumber at or below needNumber, so whoever sets them keeps them consistent.
     */
    private int needNumber; //总量

    private int remainNumber;//剩余量

    private int realityNumber; //实际量

    private double marginScore; //保证金

    private long remainDays; //剩余天数

    /**
     * These flags are held as ints, not booleans; this class defines no constants for their values
     * and accepts any int.
     */
    private int isPublishNow; //是否立即执行

    private int isAccessUndercarriage; //是否可以下架



    private int sex; //性别

    /**
     * The empty-string default means getTitle does not return null unless setTitle(null) is
     * called, which this setter allows.
     */
    private String title="";    //标题

    private long createTime; //创建时间

   private String city="";

    private String province="";

    private String relatedLink = "";

    /**
     * Both codes default to empty strings and are separate from the province and city names above;
     * setting one pair does not update the other.
     */
    private String provinceCode="";
    private String cityCode="";

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRelatedLink() {
        return relatedLink;
    }

    public void setRelatedLink(String relatedLink) {
        this.relatedLink = relatedLink;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public int getNeedNumber() {
        return needNumber;
    }

    public void setNeedNumber(int needNumber) {
        this.needNumber = needNumber;
    }

    public int getRemainNumber() {
        return remainNumber;
    }

    public void setRemainNumber(int remainNumber) {
        this.remainNumber = remainNumber;
    }

    public int getRealityNumber() {
        return realityNumber;
    }

    public void setRealityNumber(int realityNumber) {
        this.realityNumber = realityNumber;
    }

    public int getIsPublishNow() {
        return isPublishNow;
    }

    public void setIsPublishNow(int isPublishNow) {
        this.isPublishNow = isPublishNow;
    }

    public int getIsAccessUndercarriage() {
        return isAccessUndercarriage;
    }

    public void setIsAccessUndercarriage(int isAccessUndercarriage) {
        this.isAccessUndercarriage = isAccessUndercarriage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getSingleScore() {
        return singleScore;
    }

    public void setSingleScore(double singleScore) {
        this.singleScore = singleScore;
    }

    public double getMarginScore() {
        return marginScore;
    }

    public void setMarginScore(double marginScore) {
        this.marginScore = marginScore;
    }

    public long getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(long remainDays) {
        this.remainDays = remainDays;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation; String values are wrapped in single quotes, and
        // null ones appear as 'null'.
        return "ReleaseRecordInfo{" +
                "taskId=" + taskId +
                ", taskFlag=" + taskFlag +
                ", taskType=" + taskType +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", totalScore=" + totalScore +
                ", singleScore=" + singleScore +
                ", needNumber=" + needNumber +
                ", remainNumber=" + remainNumber +
                ", realityNumber=" + realityNumber +
                ", marginScore=" + marginScore +
                ", remainDays=" + remainDays +
                ", isPublishNow=" + isPublishNow +
                ", isAccessUndercarriage=" + isAccessUndercarriage +
                ", sex=" + sex +
                ", title='" + title + '\'' +
                ", createTime=" + createTime +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", relatedLink='" + relatedLink + '\'' +
                '}';
    }
}
