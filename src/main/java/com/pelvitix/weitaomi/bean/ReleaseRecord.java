/*
 * Private fields with getter and setter pairs for audience scope, fans gender, single consumption,
 * a boolean state, a time string, focusComplete, focusDemandSum and returnMiBi. Every field except
 * state is a String, so callers parse any numbers themselves.
 */
package com.pelvitix.weitaomi.bean;

public class ReleaseRecord {
   private String audienceScope;//受众范围	不限：0，美容：1，辣妈：2，吃货：3,
    private String FansGender;

    private String singleConsumption;

    /**
     * Starts false until setState is called.
     */
    private boolean state;
    private String mTime;
    // 关注完成率
    private String focusComplete;

    // 任务需求量
    private String focusDemandSum;

    // 送米币
    private String returnMiBi;

    /**
     * Keeps the m prefix as written, so the accessors are getmTime and setmTime.
     */
    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    /**
     * This boolean getter uses the is prefix, so bean-style tools see the property as state.
     */
    public boolean isState() {

        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getSingleConsumption() {
        return singleConsumption;
    }

    public void setSingleConsumption(String singleConsumption) {
        this.singleConsumption = singleConsumption;
    }

    public String getFansGender() {
        return FansGender;
    }

    /**
     * Parameter fansGender differs in case from field FansGender, so the assignment works without
     * this.
     */
    public void setFansGender(String fansGender) {
        FansGender = fansGender;
    }

    public String getAudienceScope() {
        return audienceScope;
    }

    public void setAudienceScope(String audienceScope) {
        this.audienceScope = audienceScope;
    }

    public String getFocusComplete() {
        return focusComplete;
    }

    public void setFocusComplete(String focusComplete) {
        this.focusComplete = focusComplete;
    }

    public String getReturnMiBi() {
        return returnMiBi;
    }

    public void setReturnMiBi(String returnMiBi) {
        this.returnMiBi = returnMiBi;
    }

    public String getFocusDemandSum() {
        return focusDemandSum;
    }

    public void setFocusDemandSum(String focusDemandSum) {
        this.focusDemandSum = focusDemandSum;
    }
}
