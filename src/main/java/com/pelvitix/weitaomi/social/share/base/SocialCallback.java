package com.pelvitix.weitaomi.social.share.base;

/**
 * 社交回调
 */
public interface SocialCallback {
    /**
     * @param type 登录返回SLoginInfo，分享返回平台响应
     * @param code 0成功; -1001失败; -1002取消; 其他为平台错误码
     */
    void onCompleted(Object type, int code);

}
