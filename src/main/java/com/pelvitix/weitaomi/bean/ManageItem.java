/*
 * Holds six display strings for one managed item, with a getter and setter for each field and a
 * toString that lists all six. Every value is a String, including price, count and time, so
 * formatting and parsing happen in callers.
 */
package com.pelvitix.weitaomi.bean;

public class ManageItem{

    private String imageUrl;
    private String mTitle;
    private String mUnitPrice;
    private String mAttentionSum;

    private String mSurplusTime;
    private String mStatus;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Accessor names keep the field's m prefix as written, for example getmTitle, so callers must
     * use these exact names.
     */
    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmUnitPrice() {
        return mUnitPrice;
    }

    public void setmUnitPrice(String mUnitPrice) {
        this.mUnitPrice = mUnitPrice;
    }

    public String getmAttentionSum() {
        return mAttentionSum;
    }

    public void setmAttentionSum(String mAttentionSum) {
        this.mAttentionSum = mAttentionSum;
    }

    public String getmSurplusTime() {
        return mSurplusTime;
    }

    public void setmSurplusTime(String mSurplusTime) {
        this.mSurplusTime = mSurplusTime;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Prints each field in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ManageItem{" +
                "imageUrl='" + imageUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mUnitPrice='" + mUnitPrice + '\'' +
                ", mAttentionSum='" + mAttentionSum + '\'' +
                ", mSurplusTime='" + mSurplusTime + '\'' +
                ", mStatus='" + mStatus + '\'' +
                '}';
    }
}
