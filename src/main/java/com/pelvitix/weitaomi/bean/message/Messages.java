/*
 * Defines the common response envelope RespInfo<D> and a set of empty subclasses, each fixing D to
 * one payload type. Generic type arguments are erased at run time, so a concrete subclass is what
 * keeps that type available through reflection on its generic superclass, for example
 * List<HotInfo> for ERAN_HOT_INFO. The subclasses add no fields. Two of them are non-static inner
 * classes, so creating one needs an enclosing Messages instance.
 */
package com.pelvitix.weitaomi.bean.message;

import com.pelvitix.weitaomi.bean.AccountANameInfo;
import com.pelvitix.weitaomi.bean.CommentItemInfo;
import com.pelvitix.weitaomi.bean.ConnectInfo;
import com.pelvitix.weitaomi.bean.DetailGoodsMessage;
import com.pelvitix.weitaomi.bean.ErrorMessage;
import com.pelvitix.weitaomi.bean.HotInfo;
import com.pelvitix.weitaomi.bean.LevelInfo;
import com.pelvitix.weitaomi.bean.LoginInfo;
import com.pelvitix.weitaomi.bean.MessageCategory;
import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.bean.NewsCategory;
import com.pelvitix.weitaomi.bean.NewsComment;
import com.pelvitix.weitaomi.bean.NoticeDetail;
import com.pelvitix.weitaomi.bean.NoticeListInfo;
import com.pelvitix.weitaomi.bean.PromoteInfo;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.SubCategoryInfo;
import com.pelvitix.weitaomi.bean.SubscribeInfo;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.bean.UserSignInfo;

import java.util.List;

/**
 * 返回的固定格式解析
 */
public class Messages {

    /**
     * Fields are public with no defaults, so errorCode and message are null until filled and data
     * is null when absent; errorCode is a String and must be compared with equals, not ==.
     */
    public static class RespInfo<D> {
        /**
         * 返回的码
         */
        public String errorCode;
        /**
         * 返回的消息
         */
        public String message;
        /**
         * 返回的序列化消息
         */
        public D data;

    }

    public static class REQUEST_ERROR_MESSGAE extends RespInfo<ErrorMessage> {
    }


    public static class REQUEST_ERROR_FOUR_MESSGAE extends RespInfo<String> {

    }

    /**
     * data is a boxed Boolean here; unboxing it while null, as in if (resp.data), throws
     * NullPointerException.
     */
    public static class REQUEST_JUDGE extends RespInfo<Boolean> {
    }

    /**
     * The same boxing rule applies: reading a null Integer data as an int fails.
     */
    public static class MESSAGE_SUM extends RespInfo<Integer> {

    }

    public static class MESSAGE_REQUEST_ALL_TAOBAO extends RespInfo<TaobaoMessageInfo> {

    }

    public static class MESSAGE_REQUEST_ID_TAOBAO extends RespInfo<NewSummaryInfo> {

    }

    public static class MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE extends RespInfo<DetailGoodsMessage> {

    }

    public static class MESSAGE_REQUEST_LOGIN extends RespInfo<LoginInfo> {

    }

    public static class MESSAGE_NOTICES_CATEGORY extends RespInfo<List<MessageCategory>> {

    }

    public static class MESSAGE_List extends RespInfo<NoticeListInfo> {

    }

    public static class MESSAGE_DETAIL extends RespInfo<NoticeDetail> {

    }


    /**
     * 签到的回调
     */
    public class USER_SIGIN_RESULT extends RespInfo<Boolean>{

    }
    /**
     * 签到的回调集合
     */
    public class CREDIT_RESULT extends RespInfo<UserSignInfo>{

    }

    public static class ERAN_HOT_INFO extends RespInfo<List<HotInfo>> {

    }

    public static class MESSAGE_NEWS_INFO extends RespInfo<List<NewsCategory>> {
    }
    public static class MESSAGE_ALL_MAIN_INFO extends RespInfo<RecommendInfo> {
    }

    /**
     * This and the next subclass both carry List<SubscribeInfo>, whose fields cover accounts and
     * articles alike.
     */
    public static class SUBSCRIBE_ARTICLE_INFO extends RespInfo<List<SubscribeInfo>> {
    }

    public static class SUBSCRIBE_ACCOUT_INFO extends RespInfo<List<SubscribeInfo>> {
    }


    public static class CONNET_ALL_INFO extends RespInfo<ConnectInfo> {
    }


    /**
     * FIRST_LEVEL_INFO and SECOND_LEVEL_INFO share the LevelInfo payload and differ only in type.
     */
    public static class FIRST_LEVEL_INFO extends RespInfo<LevelInfo> {

    }

    public static class SECOND_LEVEL_INFO extends RespInfo<LevelInfo> {

    }

    public static class PROMOTE_SHARE_INFO extends RespInfo<List<PromoteInfo>> {

    }
    public static class SUB_CATEGORY_INFO extends RespInfo<List<SubCategoryInfo>> {

    }

    /**
     * The payload is a boxed Double, null when absent.
     */
    public static class GAME_INFO extends RespInfo<Double> {
    }
     public static class ACCOUNT_NAME_INFO extends RespInfo<List<AccountANameInfo>> {
    }
    public static class COMMENTS extends RespInfo<CommentItemInfo> {
    }
    public static class NEWS_DETAIL extends RespInfo<NewsComment> {

    }

}
