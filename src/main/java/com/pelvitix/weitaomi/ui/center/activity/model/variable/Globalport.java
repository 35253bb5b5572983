package com.pelvitix.weitaomi.ui.center.activity.model.variable;

import com.pelvitix.weitaomi.remote.http.HttpUrl;

/**
 * 会员中心接口地址（域名 + 路径，路径同时作为签名串单独传给 NetQuest）
 */
public class Globalport {

    //登录、注册、第三方
    public static final String LOGIN = HttpUrl.DOMAIN_NAME + "/app/member/ordinary/login";
    /**
     * All values are built once, when the class loads. A change to HttpUrl.DOMAIN_NAME after that
     * is not seen here.
     */
    public static final String THIRD_PLAT_LOGIN = HttpUrl.DOMAIN_NAME + "/app/member/ordinary/thirdPlatLogin";
    public static final String BIND_THIRD_PLAT = HttpUrl.DOMAIN_NAME + "/app/member/admin/bindThirdPlat";
    /**
     * Each URL is DOMAIN_NAME followed directly by the path. DOMAIN_NAME must not end with "/", or
     * the URL gets "//".
     */
    public static final String REGISTER = HttpUrl.DOMAIN_NAME + "/app/member/ordinary/register";
    public static final String FORGOT_PASSWORD = HttpUrl.DOMAIN_NAME + "/app/member/ordinary/forgotPassword";
    public static final String IDENTIFY_CODE = HttpUrl.DOMAIN_NAME + "/base/common/ordinary/getIdentifyCode";
    public static final String VALIDATE_IDENTIFY_CODE = HttpUrl.DOMAIN_NAME + "/base/common/ordinary/validateIdentifyCode";

    //个人资料
    public static final String ISMODIFIED_MOBILE_INMONTH = HttpUrl.DOMAIN_NAME + "/app/member/admin/isModifiedMobileInMonth";
    public static final String MODIFY_MOBILE_NUM = HttpUrl.DOMAIN_NAME + "/app/member/admin/modifyMobileNum";
    public static final String MODIFY_MEMBER_HEADIMAGE = HttpUrl.DOMAIN_NAME + "/app/member/admin/modifyMemberHeadImage";
    public static final String MODIFY_MEMBER_NAME = HttpUrl.DOMAIN_NAME + "/app/member/admin/modifyMemberName";
    /**
     * Keep the mixed case in paths such as modifyPassWord and getInValidScoreList exactly as
     * written. The path is used both in the URL and in the signed string.
     */
    public static final String MODIFY_PASSWORD = HttpUrl.DOMAIN_NAME + "/app/member/admin/modifyPassWord";
    public static final String MODIFY_BIRTH = HttpUrl.DOMAIN_NAME + "/app/member/admin/modifyBirth";
    public static final String SAVE_SHIPPING_ADDRESS = HttpUrl.DOMAIN_NAME + "/app/memberShippingAddress/saveShippingAddress";

    //米币、资产
    public static final String MEMBER_INDEX_SCORE = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getMemberIndexScore";
    public static final String GET_SCORE_FIXED = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getScoreFixed";
    public static final String GET_DETAIL_SCORE_LIST = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getDetailScoreList";
    public static final String GET_INVALIDSCORE_LIST = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getInValidScoreList";
    public static final String GET_MEMBER_SCOREFLOW_DETAIL = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getMemberScoreFlowDetail";
    public static final String GET_IN_VALID_SCORE_DETAIL = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getInValidScoreDetail";
    public static final String GET_ALL_MEMBERTASK = HttpUrl.DOMAIN_NAME + "/app/memberScore/admin/getAllMemberTask";
    public static final String GET_MEMBERTASKINFO = HttpUrl.DOMAIN_NAME + "/app/memberTaskHistory/admin/getMemberTaskInfo";

    //充值、提现
    public static final String GET_PAYMENT_PARAMS = HttpUrl.DOMAIN_NAME + "/app/payment/admin/getPaymentParams";
    public static final String PAYMENT_HISTORY_LIST = HttpUrl.DOMAIN_NAME + "/app/memberPayment/admin/getPaymentHistoryList";
    public static final String GET_KEYVALUE_DTOLIST = HttpUrl.DOMAIN_NAME + "/common/keyValue/admin/getKeyValueDtoList";
    public static final String IS_CHARGE_FOR_DEPOSIT = HttpUrl.DOMAIN_NAME + "/app/memberDeposit/admin/isChargeForDeposit";
    public static final String DEPOSIT = HttpUrl.DOMAIN_NAME + "/app/memberDeposit/admin/deposit";
    public static final String GET_DEPOSIT_HISTORYLIST = HttpUrl.DOMAIN_NAME + "/app/memberDeposit/admin/getDepositHistoryList";

    //发布任务、公众号
    public static final String OFFICIAL_FOLLOW_TASK_POOL_LIST = HttpUrl.DOMAIN_NAME + "/app/taskPool/admin/getOfficialFollowTaskPoolList";
    public static final String TASKPOOL_HISTORY_LIST = HttpUrl.DOMAIN_NAME + "/app/taskPool/admin/getTaskPoolHistoryList";
    public static final String CANCEL_TASKPOOL = HttpUrl.DOMAIN_NAME + "/app/taskPool/admin/cancelTaskPool";
    public static final String OFFICIAL_ACCOUNT_LIST = HttpUrl.DOMAIN_NAME + "/app/official/admin/getOfficialAccountList";
    public static final String UPDATE_OFFICIAL_ACCOUNTLIST = HttpUrl.DOMAIN_NAME + "/app/official/admin/updateOfficialAccountList";
    public static final String MODIFY_ACCOUNT_NAME = HttpUrl.DOMAIN_NAME + "/app/official/admin/modifyAccountName";

    //检查更新
    public static final String NEWEST_VERSION = HttpUrl.DOMAIN_NAME + "/app/version/ordinary/getNewestVersion";
}
