/*
 * Holds app-wide user and session values in static fields and puts a single Engine in front of the
 * HTTP requests for goods channels, news categories, sign-in, the sign-in credit result and
 * promotion data. init must run first: it sets up the database helper, creates the Engine once and
 * starts the channel, news category and promotion loads. Each request method calls check, which
 * throws until init has run and again after release. Engine keeps each in-flight request in one
 * slot of a five-slot array, so release can cancel them all. Channel responses are merged into
 * lists stored through NewsChannelDao, and results reach callers through Callback.
 */
package com.pelvitix.weitaomi.app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.bean.NewsCategory;
import com.pelvitix.weitaomi.bean.PromoteInfo;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.bean.UserSignInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.remote.net.NetworkMonitor;
import com.pelvitix.weitaomi.store.NewsChannelDao;
import com.pelvitix.weitaomi.store.PromoteDao;
import com.pelvitix.weitaomi.store.sql.NewsDbHelper;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.pelvitix.weitaomi.utils.config.NewsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserModel {
	/**
	 * resetKey assigns this to KEY whenever IS_LOGIN is false.
	 */
	public static final String NO_LOGIN_KEY = "YOUR_NO_LOGIN_KEY";
	/**
	 * Used as the key under which readSignInResult loads and saves the sign-in record in
	 * GlobalValues.
	 */
	public static String NEW_ID = "-1";
	public static String NEW_MEMBERNAME = "guest";
	public static String NEW_TELEPHONE = "";
	public static String NEW_PASSWORD = "";
	public static String NEW_INVITEEDCODE = "";
	public static int NEW_ISFORBIDDEN = 0;

	public static String NEW_AREA = "";
	public static String NEW_BIRTH = "0";
	public static String NEW_CITY = "";
	public static int NEW_CREATETIME = 0;
	public static String NEW_IMAGEURL = "";
	public static String NEW_MEMBERADDRESS = "";
	public static String NEW_PROVINCE = "";
	public static String NEW_SEX = "";
	public static int NEW_WTMNUMBER = 0;
	public static String NEW_WXUNIONID = "";
	public static String NEW_WX_NICKNAME = "";
	//版本信息
	public static String CURRENT_VERSION = "";
	public static String NEWEST_VERSION = "";
	//是否已经绑定了微信
	public static boolean NEWEST_ISBINGING_WECHAT = false;
	//微信返回的用户头像
	public static String WX_IMAGEURL = "";
	//微信返回的用户昵称
	public static String WX_NICENAME = "";
	//微信返回授权用户的唯一OPENID
	public static String WX_OPENID = "";
	//微信返回的用户性别
	public static String WX_SEX = "";
	public static String WX_TYPE = "";
	public static String WX_UNIONID = "";
	//微信赋值发送的event
	public static int WX_EVENT = -1;
	//更新内容
	public static String TIP_LIST = "";
	
	//是否员开始请求过
	public static String NEW_APP_KEY = "news_app_state";
	//是否登录
	public static String KEY = "";
	public static boolean IS_LOGIN = false;
	
	public static int REGISTER_OR_CHANGE_PASSWORD = 0;

	/**
	 * KEY follows IS_LOGIN: it becomes NEW_PASSWORD when logged in, otherwise NO_LOGIN_KEY. Call
	 * this after changing either value so KEY stays in step.
	 */
	public static void resetKey() {
		if (UserModel.IS_LOGIN) {
			UserModel.KEY = NEW_PASSWORD;
		} else {
			UserModel.KEY = NO_LOGIN_KEY;
		}
	}

	private UserModel() {
	}

	/**
	 * Null before init and after release; check relies on that.
	 */
	private static Engine sEngine = null;

	/**
	 * NewsDbHelper.init runs on every call, but a second call reuses the existing Engine. The
	 * three loads still run again each time.
	 */
	public static void init(Context context) {
		NewsDbHelper.init(context);
		if (sEngine == null) {
			sEngine = new Engine(context);
		}
		// With a null callback the results are only stored through NewsChannelDao and the banner
		// list.
		readChannelList(null);
		readNewsChannelList(null);
		readSharePromote();
	}
	
	public static void readChannelList(Callback<List<TaobaoMessageInfo.ChannelInfo>> callback){
		check();
		sEngine.readChannelList(callback);
	}
	
	public static void readNewsChannelList(Callback<List<NewsCategory>> callback){
		check();
		sEngine.readNewsChannelList(callback);
	}
	
	public static void readSharePromote(){
		check();
		sEngine.readPromote();
	}
	
	public static void signIn(Callback<Messages.USER_SIGIN_RESULT> callback){
		check();
		sEngine.signIn( callback);
		
	}
	public static void readCreditResult(Callback<Messages.CREDIT_RESULT> callback){
		check();
		sEngine.readSignInResult( callback);
	}
	
	/**
	 * Returns the Engine's own list, not a copy. Each channel response clears and refills it.
	 */
	public static List<NewSummaryInfo> getBannerList(){
		return sEngine.list;
	}
	

	/**
	 * Cancels pending requests and drops the Engine, so request methods throw until init runs
	 * again. The database helper is released even when no Engine exists.
	 */
	public static void release() {
		if (sEngine != null) {
			sEngine.release();
			sEngine = null;
		}
		NewsDbHelper.release();
	}

	static void check() {
		if (sEngine == null) {
			throw new IllegalStateException("method init is not called");
		}
	}

	/**
	 * Runs the requests and merges their results. Slot use in mMessage: 0 channels, 1 sign-in, 2
	 * credit result, 3 news categories, 4 promotion.
	 */
	static class Engine {
		/**
		 * Slots 1 and 2 also act as guards: while one is non-null, a second sign-in or credit
		 * request is not sent.
		 */
		private HttpMessage[] mMessage = new HttpMessage[5];
		final Context context;
		/**
		 * Holds the single VP_GROUP summary entry built from the banner data of the last channel
		 * response.
		 */
		List<NewSummaryInfo> list = new ArrayList<NewSummaryInfo>();
		private List<PromoteInfo> mPromoteInfoList = new ArrayList<PromoteInfo>();
		
		Engine(Context context){
			// Keeps the application context, so the Engine does not hold on to the context passed
			// to init.
			this.context = context.getApplicationContext();
		}
		
		void readChannelList(Callback<List<TaobaoMessageInfo.ChannelInfo>> callback) {
			// Only one pending callback is kept; a newer call replaces an older one that has not
			// been answered yet.
			this.channelCB = callback;
			mMessage[0] = HttpCreater.readAllGoodsIdMessage(new HttpCallback<Messages.MESSAGE_REQUEST_ALL_TAOBAO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
				@Override
				public void onCompleted(Messages.MESSAGE_REQUEST_ALL_TAOBAO resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
					List<TaobaoMessageInfo.ChannelInfo> requestList = null;
					// With a null response or null data nothing is stored and the callback is not
					// called.
					if (resp != null && resp.data != null) {
						TaobaoMessageInfo info = resp.data;
						// Each response replaces the list with a single VP_GROUP entry; an empty or
						// null banner list leaves that entry with bannerList null.
						if (info.tbkIndexBannerDtoList != null && info.tbkIndexBannerDtoList.size() != 0){
							List<TaobaoMessageInfo.BannerInfo> tbkIndexBannerDtoList = info.tbkIndexBannerDtoList;
							list.clear();
							NewSummaryInfo newSummaryInfo = new NewSummaryInfo();
							newSummaryInfo.bannerList = tbkIndexBannerDtoList;
							newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.VP_GROUP;
							list.add(newSummaryInfo);
						}else {
							list.clear();
							NewSummaryInfo newSummaryInfo = new NewSummaryInfo();
							newSummaryInfo.bannerList = null;
							newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.VP_GROUP;
							list.add(newSummaryInfo);
						}
						
						if (info.tbkItemsCateDtoList != null) {
							List<TaobaoMessageInfo.ChannelInfo> tbkItemsCateDtoList = info.tbkItemsCateDtoList;
							
							// A synthetic "全部" channel with id 0 is put first, and the loop
							// numbers the rest from 1. For example, a server list [A, B] becomes
							// [全部 sort 0, A sort 1, B sort 2].
							TaobaoMessageInfo.ChannelInfo channelInfo = new TaobaoMessageInfo.ChannelInfo();
							channelInfo.name = "全部";
							channelInfo.id = 0;
							channelInfo.sort = 0;
							tbkItemsCateDtoList.add(0, channelInfo);
							
							for (int i = 1; i < tbkItemsCateDtoList.size(); i++) {
								TaobaoMessageInfo.ChannelInfo channelInfo1 = tbkItemsCateDtoList.get(i);
								channelInfo1.sort = i;
							}
							
							requestList = tbkItemsCateDtoList;
						}
						// Local and server lists are matched by id. Matches are removed from
						// requestList, so afterwards it holds only channels new to the server
						// list. Local entries the server no longer sends are dropped. For example,
						// local ids [0, 5, 7] and server ids [0, 5, 9] give [0, 5, 9], with 9
						// marked isNewFlag 1.
						List<TaobaoMessageInfo.ChannelInfo> localList = NewsChannelDao.getChannelList();
						if (localList.size() > 0) {
							/*数据比较原则：
							 * 1.离线数据与网络数据一样，只需要更新，不需要处理
							 * 2.网络数据新增，则更新：标记为new !
							 * 3.网络数据删除，则在本地列表中移除此数据
							 */
							for (int i = 0; i < localList.size(); i++) {
								int flag = 0;
								TaobaoMessageInfo.ChannelInfo channelInfo = localList.get(i);
								for (int j = 0; j < requestList.size(); j++) {
									if (channelInfo.id == requestList.get(j).id) {
										flag++;
										requestList.remove(j);
										break;
									}
								}
								if (flag <= 0) {
									localList.remove(channelInfo);
									// Steps back after a removal so the element that moved into
									// index i is not skipped.
									i --;
								}
							}
							//将网络新增的频道表加入到原有频道，并标记为new
							for (int i = 0; i < requestList.size(); i++) {
								requestList.get(i).isNewFlag = 1;
							}
							localList.addAll(requestList);
						}else {
							localList.addAll(requestList);
						}
						
						// Sort is renumbered to list position, so removed and appended entries
						// leave no gaps.
						for (int i = 0; i < localList.size(); i++) {
							if (localList.get(i).sort != i) {
								localList.get(i).sort = i;
							}
						}
						
						NewsChannelDao.updateChannelList(localList);
						
						if (channelCB != null) {
							// When a local list existed, the callback receives only the newly
							// added channels. Otherwise it receives the whole server list.
							channelCB.onRequestCompleted(requestList);
							channelCB = null;
						}
					}
				}
			});
		}
		/**
		 * Same merge as readChannelList, but keyed by tag, with sort numbered from 0 and no
		 * synthetic first entry.
		 */
		void readNewsChannelList(Callback<List<NewsCategory>> callback){
			this.channelNewCB = callback;
			mMessage[3] = HttpCreater.requestNewsCategoryInfo(new HttpCallback<Messages.MESSAGE_NEWS_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
				@Override
				public void onCompleted(Messages.MESSAGE_NEWS_INFO resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
					
					if (resp != null && resp.data != null) {
						List<NewsCategory> requestList = resp.data;
							for (int i = 0; i < requestList.size(); i++) {
								NewsCategory newsCategory = requestList.get(i);
								newsCategory.sort = i;
							}
							List<NewsCategory> localList = NewsChannelDao.getNewsChannelList();
							if (localList.size() > 0) {
								/*数据比较原则：
								 * 1.离线数据与网络数据一样，只需要更新，不需要处理
								 * 2.网络数据新增，则更新：标记为new !
								 * 3.网络数据删除，则在本地列表中移除此数据
								 */
								for (int i = 0; i < localList.size(); i++) {
									int flag = 0;
									NewsCategory channelInfo = localList.get(i);
									for (int j = 0; j < requestList.size(); j++) {
										// Tags are compared by content with equals, called on the
										// local entry's tag.
										if (channelInfo.tag.equals(requestList.get(j).tag)) {
											flag++;
											requestList.remove(j);
											break;
										}
									}
									if (flag <= 0) {
										localList.remove(channelInfo);
										i --;
									}
								}
								//将网络新增的频道表加入到原有频道，并标记为new
								for (int i = 0; i < requestList.size(); i++) {
									requestList.get(i).isNewFlag = 1;
								}
								localList.addAll(requestList);
							}else {
								localList.addAll(requestList);
							}
							
							for (int i = 0; i < localList.size(); i++) {
								if (localList.get(i).sort != i) {
									localList.get(i).sort = i;
								}
							}
							
							NewsChannelDao.updateNewsChannelList(localList);
							
							if (channelNewCB != null) {
								channelNewCB.onRequestCompleted(requestList);
								channelNewCB = null;
							}
					}
				}
			});
		}

		void signIn(Callback<Messages.USER_SIGIN_RESULT> callback) {
			// While a sign-in is in flight, further calls are ignored, including their callbacks.
			if (mMessage[1] == null) {
				mMessage[1] = HttpCreater.requestSignIn(new HttpCallback<Messages.USER_SIGIN_RESULT, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
					@Override
					public void onCompleted(Messages.USER_SIGIN_RESULT resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
						// The slot is freed before the callback runs, so the callback may start
						// another sign-in. On a failed request resp is null and is passed on as
						// is.
						mMessage[1] = null;
						if (callback != null) {
							callback.onRequestCompleted(resp);
						}
					}
				});
			}
		}

		void readSignInResult(Callback<Messages.CREDIT_RESULT> callback) {
			// When the network is unavailable nothing is sent and the callback is never called.
			if (mMessage[2] == null && NetworkMonitor.isAvailable()) {
				mMessage[2] = HttpCreater.getSignInResult(new HttpCallback<Messages.CREDIT_RESULT, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
					@Override
					public void onCompleted(Messages.CREDIT_RESULT resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
						mMessage[2] = null;
						if (resp != null && resp.data != null) {
							UserSignInfo newUserSignInfo = resp.data;
							// Only these four fields are copied onto the stored record; any other
							// fields it has are kept.
							UserSignInfo userSignInResult = GlobalValues.getUserSignInResult(context, NEW_ID);
							if (userSignInResult == null) {
								userSignInResult = new UserSignInfo();
							}
							userSignInResult.constantSignTimes = newUserSignInfo.constantSignTimes;
							userSignInResult.isSignToday = newUserSignInfo.isSignToday;
							userSignInResult.lastSignTime = newUserSignInfo.lastSignTime;
							userSignInResult.memberId = newUserSignInfo.memberId;
							GlobalValues.setUserSignInResult(context, NEW_ID, userSignInResult);
							// The callback runs only when data arrived; on failure it is not
							// called.
							if (callback != null) {
								callback.onRequestCompleted(resp);
							}
						}
					}
				});
			}
		}
		
		
		/**
		 * Requests promotion data at most once per MILLISECONDS_IN_DAY. The stored time is updated
		 * only on success, so a failed or rejected request is retried on the next call. For
		 * example, a success at time T means calls before T plus one day are skipped.
		 */
		void readPromote(){
			//读取Sharepreference存下来的请求时间
			long requestTime = NewsConfig.promoteRequestTime(context);
			long currentTime = System.currentTimeMillis();
			if (currentTime - requestTime > GlobalValues.MILLISECONDS_IN_DAY) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mapKey", "member:invited:ad:tips");
				mMessage[4] = HttpCreater.requestPromoteMessage(map, new HttpCallback<Messages.PROMOTE_SHARE_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
					@Override
					public void onCompleted(Messages.PROMOTE_SHARE_INFO resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
						mMessage[4] = null;
						if (resp != null) {
							// An errorCode of "0" with data marks success: the list is stored
							// through PromoteDao and the request time is saved.
							if(resp.errorCode.equals("0") && resp.data != null){
								mPromoteInfoList = resp.data;
								
								for (int i = 0; i < mPromoteInfoList.size(); i++) {
									Log.e("mPromoteInfoList", mPromoteInfoList.get(i).value);
								}
								PromoteDao.updatePromoteList(mPromoteInfoList);
								NewsConfig.setPromoteRequestTime(context, System.currentTimeMillis());
							}else {
								// Any other answer shows the server's message in a short toast,
								// and the request time stays unchanged.
								ViewUtils.showToast(context, resp.message,Toast.LENGTH_SHORT);
								
							}
						}
					}
				});
			}
			
		}
		

		/**
		 * Clears channelCB but leaves channelNewCB set.
		 */
		void release() {
			cancelDataRequest();
			channelCB=null;
		}

		/**
		 * Cancels every pending request and empties its slot, so the guards in signIn and
		 * readSignInResult allow new requests afterwards.
		 */
		void cancelDataRequest() {
			for (int i = 0; i < mMessage.length; i++) {
				if (mMessage[i] != null) {
					mMessage[i].cancle();
					mMessage[i] = null;
				}
			}
		}

		Callback<List<TaobaoMessageInfo.ChannelInfo>> channelCB;
		Callback<List<NewsCategory>> channelNewCB;
	}

	/**
	 * Delivers a request's result to the caller. Some Engine paths never call it, for example on a
	 * failed channel load or when the network is offline.
	 */
	public interface Callback<T> {
		/*
		 * result is null when request error ;
		 */
		void onRequestCompleted(T result);
	}

}
