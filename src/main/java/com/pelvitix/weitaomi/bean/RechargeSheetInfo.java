package com.pelvitix.weitaomi.bean;

/**
 * 米币购买记录的一条
 */
public class RechargeSheetInfo {

    /**
     * The adapter passes this as a decimal string to TimeUtil.getTimeStamp2Date.
     */
    private long createTime;
    /**
     * The adapter shows 1 as WeChat Pay and 4 as Alipay; any other value shows platform instead.
     */
    private int payType;
    private String platform;
    private double totalAmount;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
