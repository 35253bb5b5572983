package com.pelvitix.weitaomi.bean;

/**
 * 提现记录的一条
 */
public class WithdrawDetailInfo {

    /**
     * payType has a setter only and is not read back here.
     */
    private int payType;
    private int payStatus;
    private long createTime;
    private double amount;
    private String remark;
    /**
     * approveTime is kept apart from createTime; it stays 0 until set.
     */
    private long approveTime;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }
}
