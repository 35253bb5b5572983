/*
 * Carries a message together with cancel and confirm button texts, tips, an int action type, a
 * nativeFlag and a relatedUrl. Each field has a getter and a setter. toString prints all seven
 * fields.
 */
package com.pelvitix.weitaomi.bean;

public class Entity05 {
    private String message;
    private String cancelButton;
    private String confirmButton;
    private String tips;
    /**
     * Stored as an int here, while ErrorMessage keeps its actionType as a String, so moving values
     * between the two needs a conversion.
     */
    private int actionType;
    private String nativeFlag;
    private String relatedUrl;

    /**
     * Sets only five fields; nativeFlag and relatedUrl stay null until their setters run.
     */
    public Entity05(String message, String cancelButton, String confirmButton, String tips, int actionType) {
        this.message = message;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.tips = tips;
        this.actionType = actionType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public String getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmButton(String confirmButton) {
        this.confirmButton = confirmButton;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getNativeFlag() {
        return nativeFlag;
    }

    public void setNativeFlag(String nativeFlag) {
        this.nativeFlag = nativeFlag;
    }

    public String getRelatedUrl() {
        return relatedUrl;
    }

    public void setRelatedUrl(String relatedUrl) {
        this.relatedUrl = relatedUrl;
    }

    /**
     * Wraps each string field in single quotes but leaves actionType bare. A null string therefore
     * prints as 'null', quotes included.
     */
    @Override
    public String toString() {
        return "Entity05{" +
                "message='" + message + '\'' +
                ", cancelButton='" + cancelButton + '\'' +
                ", confirmButton='" + confirmButton + '\'' +
                ", tips='" + tips + '\'' +
                ", actionType=" + actionType +
                ", nativeFlag='" + nativeFlag + '\'' +
                ", relatedUrl='" + relatedUrl + '\'' +
                '}';
    }
}
