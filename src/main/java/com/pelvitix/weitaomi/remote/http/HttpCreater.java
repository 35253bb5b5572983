/*
 * Builds one HttpMessage per server endpoint. Each public static method joins HttpUrl.DOMAIN_NAME
 * with a fixed relative path and asks the RequestHeader singleton for headers keyed by that same
 * path. It then hands the URL, headers, parameters, three response classes and the caller's
 * callback to one of three createMessage overloads. The overloads differ only in how parameters
 * are carried: a string map with an explicit GET or POST, or a JSONArray or JSONObject with no
 * method given. Every request method passes REQUEST_ERROR_MESSGAE and REQUEST_ERROR_FOUR_MESSGAE
 * as the second and third classes, so only the success class varies between endpoints.
 */
package com.pelvitix.weitaomi.remote.http;

import android.util.Log;

import com.pelvitix.weitaomi.bean.message.Messages.ACCOUNT_NAME_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.COMMENTS;
import com.pelvitix.weitaomi.bean.message.Messages.CONNET_ALL_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.CREDIT_RESULT;
import com.pelvitix.weitaomi.bean.message.Messages.ERAN_HOT_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.FIRST_LEVEL_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.GAME_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_ALL_MAIN_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_DETAIL;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_List;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_NEWS_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_NOTICES_CATEGORY;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_REQUEST_ALL_TAOBAO;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_REQUEST_ID_TAOBAO;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_REQUEST_LOGIN;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_SUM;
import com.pelvitix.weitaomi.bean.message.Messages.NEWS_DETAIL;
import com.pelvitix.weitaomi.bean.message.Messages.PROMOTE_SHARE_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_JUDGE;
import com.pelvitix.weitaomi.bean.message.Messages.SECOND_LEVEL_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.SUBSCRIBE_ACCOUT_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.SUBSCRIBE_ARTICLE_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.SUB_CATEGORY_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.USER_SIGIN_RESULT;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields and has only static methods, so there is no instance state to set up and no call
 * order to respect here.
 */
public class HttpCreater {

	/**
	 * This map-parameter variant is the only overload that takes an HttpMethod. The generic
	 * parameters tie the three Class arguments to the callback's type arguments, so passing a
	 * decoding class that does not match the callback fails at compile time rather than at
	 * runtime.
	 */
	protected static <T, V,Z> HttpMessage createMessage(HttpMethod method,
			String url, HashMap<String, String> head,
			HashMap<String, String> params, Class<T> clazz, Class<V> errorClazz,Class<Z> error04Clazz,
			HttpCallback<T, V,Z> requestCallback) {
		// A new message is created on every call and nothing is cached, so two calls for the same
		// endpoint yield two distinct objects.
		return new HttpMessage<T, V,Z>(method, url, head, params, clazz, errorClazz,error04Clazz,
				requestCallback);
	}
	/**
	 * JSONArray variant with no HttpMethod, so the verb is left to the matching HttpMessage
	 * constructor. requestArticle and requestAccount are its only callers in this class.
	 */
	protected static <T, V,Z> HttpMessage createMessage(
			final String url, HashMap<String, String> head,
			JSONArray params, Class<T> clazz, Class<V> errorClazz,Class<Z> error04Clazz,
			HttpCallback<T, V,Z> requestCallback) {
		return new HttpMessage<T, V,Z>(url, head, params, clazz, errorClazz,error04Clazz,
				requestCallback);
	}
	/**
	 * JSONObject variant, also without an HttpMethod; requestGameMessage is its only caller here.
	 * A literal null for params resolves only because the map variant alone takes a leading
	 * HttpMethod; a call without one would be ambiguous between the two JSON overloads.
	 */
	protected static <T, V,Z> HttpMessage createMessage(
			final String url, HashMap<String, String> head,
			JSONObject params, Class<T> clazz, Class<V> errorClazz,Class<Z> error04Clazz,
			HttpCallback<T, V,Z> requestCallback) {
		return new HttpMessage<T, V,Z>(url, head, params, clazz, errorClazz,error04Clazz,
				requestCallback);
	}

	/**
	 * 获取商品列表
	 * 
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage readGoodsMessage(HashMap<String, String> params,
			HttpCallback<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// The path string appears twice, once appended to DOMAIN_NAME and once as the key for
		// setHeaders, so both must be changed together. The caller's map is passed through
		// unchanged and unchecked.
		return createMessage(HttpMethod.GET, HttpUrl.DOMAIN_NAME
				+ "/app/tbk/ordinary/getTbkGoodsList",
				RequestHeader.getInstance().setHeaders("/app/tbk/ordinary/getTbkGoodsList"),
				params, MESSAGE_REQUEST_ID_TAOBAO.class,
				REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,requestCallback);
	}
	/***
	 * 请求全部商品的id
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage readAllGoodsIdMessage(HttpCallback<MESSAGE_REQUEST_ALL_TAOBAO,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback){
		// Passes null params because this endpoint takes no caller input. The explicit
		// HttpMethod.GET is what selects the map overload for that null.
		return createMessage(HttpMethod.GET, HttpUrl.DOMAIN_NAME
				+ "/app/tbk/ordinary/initializeIndex",
				RequestHeader.getInstance().setHeaders("/app/tbk/ordinary/initializeIndex"),
				null, MESSAGE_REQUEST_ALL_TAOBAO.class,
				REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,requestCallback);
	}
	
	
	
	
	/***
	 * 请求商品详情
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage readAllGoodsDetail(HashMap<String,String>params,HttpCallback<MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback){
		// Uses the same domain, header lookup and error classes as the list call. Only the path
		// and the success class, MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE, differ.
		return createMessage(HttpMethod.GET, HttpUrl.DOMAIN_NAME
				+ "/app/tbk/ordinary/getTbkGoodsDetail",
				RequestHeader.getInstance().setHeaders("/app/tbk/ordinary/getTbkGoodsDetail"),
				params, MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE.class,
				REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,requestCallback);
	}

	
	/**
	 * 登录账号
	 * 
	 * @return
	 */
	public static HttpMessage requestLogin(HashMap<String,String>params,HttpCallback<MESSAGE_REQUEST_LOGIN,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		// One of four POST calls in this class. The caller's map goes through unchanged, and
		// nothing here validates it.
		return createMessage(HttpMethod.POST,HttpUrl.DOMAIN_NAME + "/app/admin/member/login", RequestHeader.getInstance().setHeaders("/app/admin/member/login"), params, MESSAGE_REQUEST_LOGIN.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	};
	
	/**
	 * 请求签到
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestSignIn(HttpCallback<USER_SIGIN_RESULT,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		// POST with null params, so the caller supplies nothing beyond the callback. The success
		// result is decoded as USER_SIGIN_RESULT.
		return createMessage(HttpMethod.POST,HttpUrl.DOMAIN_NAME + "/app/member/admin/dailySign",
				RequestHeader.getInstance().setHeaders("/app/member/admin/dailySign"), null, USER_SIGIN_RESULT.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/**
	 * 请求签到结果
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage getSignInResult(HttpCallback<CREDIT_RESULT,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		// GET counterpart under the same /app/member/admin prefix. Its result is decoded as
		// CREDIT_RESULT rather than USER_SIGIN_RESULT.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/member/admin/getMemberDailySign",
				RequestHeader.getInstance().setHeaders("/app/member/admin/getMemberDailySign"), null, CREDIT_RESULT.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/***
	 * 请求消息中心的类型
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestMessageCategory(HttpCallback<MESSAGE_NOTICES_CATEGORY,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		// First of four /app/message/admin endpoints here (category, list, detail and unread
		// count). Only the list and detail calls take a caller map; this one passes null.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/message/admin/getMessageForOne",
				RequestHeader.getInstance().setHeaders("/app/message/admin/getMessageForOne"), null, MESSAGE_NOTICES_CATEGORY.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/***
	 * 请求消息列表
	 * @param params
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestMessageList(HashMap<String,String>params,HttpCallback<MESSAGE_List,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		// The map passes through unchanged, and the success class is MESSAGE_List.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/message/admin/getMessageList",
				RequestHeader.getInstance().setHeaders("/app/message/admin/getMessageList"), params, MESSAGE_List.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/**
	 * 请求消息详情
	 * @param params
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestMessageDetail(HashMap<String,String>params,HttpCallback<MESSAGE_DETAIL,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		// Detail has its own MESSAGE_DETAIL class, so changing that class affects only callers of
		// this factory.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/message/admin/getMessageDetail",
				RequestHeader.getInstance().setHeaders("/app/message/admin/getMessageDetail"), params, MESSAGE_DETAIL.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/**
	 * Parameterless GET for the unread-message number, decoded as MESSAGE_SUM.
	 */
	public static HttpMessage requestMessageSum(HttpCallback<MESSAGE_SUM,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		 // As elsewhere, the path literal is repeated for setHeaders and must stay identical to
		 // the one in the URL.
		 return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/message/admin/getAllUnReadMessageNumber",
				 RequestHeader.getInstance().setHeaders("/app/message/admin/getAllUnReadMessageNumber"), null, MESSAGE_SUM.class,REQUEST_ERROR_MESSGAE.class, REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/***
	 * 请求关注的账号
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestAccountList( HttpCallback<SUBSCRIBE_ACCOUT_INFO,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		 // Parameterless GET on an /ordinary/ path, while the message endpoints above use /admin/.
		 // The header helper receives whichever path is written, so the prefix must match in both
		 // strings.
		 return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/official/ordinary/getFollowOfficialAccountList",
				 RequestHeader.getInstance().setHeaders("/app/official/ordinary/getFollowOfficialAccountList"), null, SUBSCRIBE_ACCOUT_INFO.class,REQUEST_ERROR_MESSGAE.class, REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/***
	 * 请求关注的文章
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestSubscribeArticleList(HttpCallback<SUBSCRIBE_ARTICLE_INFO,REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE>requestCallback){
		 // Parameterless GET decoded as SUBSCRIBE_ARTICLE_INFO.
		 return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME + "/app/article/ordinary/getAllArticle",
				 RequestHeader.getInstance().setHeaders("/app/article/ordinary/getAllArticle"), null, SUBSCRIBE_ARTICLE_INFO.class,REQUEST_ERROR_MESSGAE.class, REQUEST_ERROR_FOUR_MESSGAE.class, requestCallback);
	}
	/**
	 * Takes a JSONArray instead of a map and so resolves to the overload without an HttpMethod.
	 */
	public static HttpMessage requestArticle(JSONArray params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// The array is handed over as is, and success decodes as REQUEST_JUDGE, as in
		// requestAccount.
		return createMessage(HttpUrl.DOMAIN_NAME
				+ "/app/article/admin/drawArticleList",
				RequestHeader.getInstance().setHeaders(
						"/app/article/admin/drawArticleList"), params,
				REQUEST_JUDGE.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				requestCallback);
	}

	/**
	 * Same shape as requestArticle; only the path differs.
	 */
	public static HttpMessage requestAccount(JSONArray params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// Uses the /app/taskPool/admin prefix, unlike the /app/article/admin prefix of
		// requestArticle.
		return createMessage(HttpUrl.DOMAIN_NAME
				+ "/app/taskPool/admin/drawOfficialAccountList",
				RequestHeader.getInstance().setHeaders(
						"/app/taskPool/admin/drawOfficialAccountList"), params,
				REQUEST_JUDGE.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				requestCallback);
	}
	/***
	 * 请求名人榜累计积分排行
	 * @param eanHotInfoWrapperHttpCallback
	 * @return
	 */
	public static HttpMessage requestRankHotInfo(HttpCallback<ERAN_HOT_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> eanHotInfoWrapperHttpCallback) {
		// Logs the full URL at error level on every call before building the message. The
		// concatenation here duplicates the one below, so an edit to the path must touch both as
		// well as the setHeaders argument.
		Log.e("----链接", HttpUrl.DOMAIN_NAME
				+ "/app/memberScore/ordinary/getTotalScoreRankList");
		// Parameterless GET whose result is decoded as ERAN_HOT_INFO.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/memberScore/ordinary/getTotalScoreRankList",RequestHeader.getInstance().setHeaders("/app/memberScore/ordinary/getTotalScoreRankList"),null,ERAN_HOT_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				eanHotInfoWrapperHttpCallback);
	}
/**
 * 请求资讯的分类信息
 * @param requestCallback
 * @return
 */
	public static HttpMessage requestNewsCategoryInfo(HttpCallback<MESSAGE_NEWS_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// Parameterless GET for the news categories, decoded as MESSAGE_NEWS_INFO. The feed call
		// below takes a caller map instead.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/news/ordinary/getNewsCategory",RequestHeader.getInstance().setHeaders("/app/news/ordinary/getNewsCategory"),null,MESSAGE_NEWS_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				requestCallback);
	}
 /***
  * 请求资讯feed信息
  * @param wrapperHttpCallback
  * @return
  */
	public static HttpMessage requestNewsFeedInfo(HashMap<String,String>params, HttpCallback<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> wrapperHttpCallback) {
		// Map-driven GET under the same /app/news/ordinary prefix; the params pass through
		// unchanged.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/news/ordinary/getCategoryNewsList",RequestHeader.getInstance().setHeaders("/app/news/ordinary/getCategoryNewsList"),params,MESSAGE_REQUEST_ID_TAOBAO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				wrapperHttpCallback);
	}
/***
 * 请求给用户记录资讯的广告
 * @param paramsMap
 * @param requestCallback
 * @return
 */
	public static HttpMessage requestNewsAdmob(HashMap<String, String> paramsMap, HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// POST of the caller's map, decoded as GAME_INFO. requestGameMessage uses the same success
		// class but sends a JSONObject through the method-less overload.
		return createMessage(HttpMethod.POST,HttpUrl.DOMAIN_NAME
				+ "/app/news/ordinary/recordClickNewsAdvertisement",RequestHeader.getInstance().setHeaders("/app/news/ordinary/recordClickNewsAdvertisement"),paramsMap,GAME_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				requestCallback);
	}
	/***
	 * 请求首页的所有信息
	 * @param httpCallback
	 * @return
	 */
	public static HttpMessage requestAllMainMessage( HttpCallback<MESSAGE_ALL_MAIN_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		// Logs the bare DOMAIN_NAME at error level on each call, before the URL is built from it.
		Log.e("DOMAIN_NAME", HttpUrl.DOMAIN_NAME);
		// Parameterless GET whose whole response is decoded as a single MESSAGE_ALL_MAIN_INFO.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/index/ordinary/getAppIndex",RequestHeader.getInstance().setHeaders("/app/index/ordinary/getAppIndex"),null,MESSAGE_ALL_MAIN_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/***
	 * 请求连接信息
	 * @param httpCallback
	 * @return
	 */

	public static HttpMessage requestConnectMessage( HttpCallback<CONNET_ALL_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		// Parameterless GET under /app/memberInvited/admin, decoded as CONNET_ALL_INFO.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/memberInvited/admin/getInvitedParamsDto",RequestHeader.getInstance().setHeaders("/app/memberInvited/admin/getInvitedParamsDto"),null,CONNET_ALL_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/***
	 * 请求一级信息
	 * @param paramsMap
	 * @param httpCallback
	 * @return
	 */
	public static HttpMessage requestFirstLevelMessage( HashMap<String,String>paramsMap,HttpCallback<FIRST_LEVEL_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		// First of two /app/memberInvited/admin calls that take a caller map; this one decodes
		// FIRST_LEVEL_INFO.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/memberInvited/admin/getApprenticeScoreList",RequestHeader.getInstance().setHeaders("/app/memberInvited/admin/getApprenticeScoreList"),paramsMap,FIRST_LEVEL_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/***
	 * 请求二级信息
	 * @param paramsMap
	 * @param httpCallback
	 * @return
	 */
	public static HttpMessage requestSecondLevelMessage(
			HashMap<String, String> paramsMap,
			HttpCallback<SECOND_LEVEL_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		// Built the same way as requestFirstLevelMessage except for the path and the
		// SECOND_LEVEL_INFO success class.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/memberInvited/admin/getDiscipleScoreList",RequestHeader.getInstance().setHeaders("/app/memberInvited/admin/getDiscipleScoreList"),paramsMap,SECOND_LEVEL_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/**
	 * Shares its endpoint, getKeyValueDtoList, with requestAccountNameMessage. The two differ only
	 * in the caller's map and the success class (PROMOTE_SHARE_INFO here), so any difference in
	 * what is requested must come from the map.
	 */
	public static HttpMessage requestPromoteMessage(
			HashMap<String, String> paramsMap,
			HttpCallback<PROMOTE_SHARE_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		
		// The header key repeats the shared path, so both factories get headers from the same
		// setHeaders argument.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/common/keyValue/admin/getKeyValueDtoList",RequestHeader.getInstance().setHeaders("/common/keyValue/admin/getKeyValueDtoList"),paramsMap,PROMOTE_SHARE_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/**
	 * Map-driven GET on an /ordinary/ task path, decoded as SUB_CATEGORY_INFO.
	 */
	public static HttpMessage requestCategoryMessage(
			HashMap<String, String> paramsMap,
			HttpCallback<SUB_CATEGORY_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		
		// The caller's map is passed through unchanged; null is accepted here just as in the
		// parameterless calls.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/task/ordinary/getTaskCategoryDetail",RequestHeader.getInstance().setHeaders("/app/task/ordinary/getTaskCategoryDetail"),paramsMap,SUB_CATEGORY_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/**
	 * 记录广告
	 * @param paramsMap
	 * @param httpCallback
	 * @return
	 */
	public static HttpMessage requestGameMessage(
			JSONObject paramsMap,
			HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		
		// Goes through the JSONObject overload, so no HttpMethod is given. The JSON body is passed
		// as is and decoded on success as GAME_INFO.
		return createMessage(HttpUrl.DOMAIN_NAME
				+ "/app/task/ordinary/recordAdvertise",RequestHeader.getInstance().setHeaders("/app/task/ordinary/recordAdvertise"),paramsMap,GAME_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/**
	 *请求账号管理列表
	 * @param paramsMap
	 * @param httpCallback
	 * @return
	 */
	public static HttpMessage requestAccountNameMessage(
			HashMap<String, String> paramsMap,
			HttpCallback<ACCOUNT_NAME_INFO, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		// Same path and header key as requestPromoteMessage, but the response is decoded as
		// ACCOUNT_NAME_INFO.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/common/keyValue/admin/getKeyValueDtoList",RequestHeader.getInstance().setHeaders("/common/keyValue/admin/getKeyValueDtoList"),paramsMap,ACCOUNT_NAME_INFO.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/**
	 * 请求评论
	 * @param paramsMap
	 * @param httpCallback
	 * @return
	 */
	public static HttpMessage requestNewsCommentMessage(
			HashMap<String, String> paramsMap,
			HttpCallback<COMMENTS, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> httpCallback) {
		// Reads comments with a GET on an /ordinary/ path, while submitNewsCommentMessage posts to
		// an /admin/ path.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/newsComment/ordinary/getNewsCommentList",RequestHeader.getInstance().setHeaders("/app/newsComment/ordinary/getNewsCommentList"),paramsMap,COMMENTS.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				httpCallback);
	}
	/***
	 * 提交评论
	 * @param paramsMap
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage submitNewsCommentMessage(
			HashMap<String, String> paramsMap, HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// POST of the caller's map. Success decodes as REQUEST_JUDGE, the same class used by the
		// article and account calls.
		return createMessage(HttpMethod.POST,HttpUrl.DOMAIN_NAME
				+ "/app/newsComment/admin/addNewsComment",RequestHeader.getInstance().setHeaders("/app/newsComment/admin/addNewsComment"),paramsMap,REQUEST_JUDGE.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				requestCallback);
	}
	/**
	 * 资讯内容
	 * @param paramsMap
	 * @param requestCallback
	 * @return
	 */
	public static HttpMessage requestNewsMessage(
			HashMap<String, String> paramsMap,
			HttpCallback<NEWS_DETAIL, REQUEST_ERROR_MESSGAE,REQUEST_ERROR_FOUR_MESSGAE> requestCallback) {
		// Map-driven GET decoding NEWS_DETAIL, built the same way as the other map-based
		// factories.
		return createMessage(HttpMethod.GET,HttpUrl.DOMAIN_NAME
				+ "/app/newsData/ordinary/getNewsDetailData",RequestHeader.getInstance().setHeaders("/app/newsData/ordinary/getNewsDetailData"),paramsMap,NEWS_DETAIL.class, REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class,
				requestCallback);
	}
}
