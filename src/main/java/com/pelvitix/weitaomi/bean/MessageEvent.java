/*
 * Event object carrying an action string, an optional Bundle payload and a boolean status that
 * starts false. setBundle and setMessageStatus return this, so they can be chained after
 * construction, while setMessageAction returns void.
 */
package com.pelvitix.weitaomi.bean;

import android.os.Bundle;

public class MessageEvent {
    private String MessageAction;  //类型
    private Bundle bundle;  //数据
    private boolean isMessageStatus=false;


    /**
     * Leaves bundle null until setBundle is called, so readers of getBundle must handle null.
     */
    public MessageEvent(String MessageType) {
        this.MessageAction = MessageType;
    }


    public Bundle getBundle() {
        return bundle;
    }

    public MessageEvent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public boolean isMessageStatus() {
        return isMessageStatus;
    }

    public MessageEvent setMessageStatus(boolean messageStatus) {
        isMessageStatus = messageStatus;
        return this;
    }

    public String getMessageAction() {
        return MessageAction;
    }

    public void setMessageAction(String messageAction) {
        MessageAction = messageAction;
    }
}
