package com.pelvitix.weitaomi.ui.center.activity.publishtask;

public interface NetEvent {
    /**
     * @param what 指定显示
     */
    void showLoading(int what);
    /**
     * Closes the dialog opened by showLoading; calls are not counted, so one stop closes it
     * regardless of how many shows preceded it.
     */
    void stopLoading();

    /**
     * 网络返回消息提示
     *
     * @param resultReason 结果类型，决定提示方式
     * @param resultMsg 需要提示的消息
     * @param affirm    提示框的标题
     */
    void showTip(String resultReason, String resultMsg, String affirm, String err, String titleDialog);
}
