/*
 * Holds app-wide constants and one user's daily sign-in result. The result is written as JSON to a
 * file named credit/credit_ plus the user id. It is also cached in memory together with that id,
 * so repeated reads for the same user skip the file.
 */
package com.pelvitix.weitaomi.utils.config;

import android.content.Context;
import android.text.TextUtils;

import com.pelvitix.weitaomi.bean.UserSignInfo;
import com.pelvitix.weitaomi.utils.JsonUtils;
import com.pelvitix.weitaomi.utils.file.FileUtils;

/**
 * 保存全局信息
 * 
 * 
 */
public class GlobalValues {

    private static final String FILE_PREFIX_CREDIT = "credit/credit_";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID"; // 微信的appId

    /**
     * 86,400,000 ms. TimeUtils.getDays uses it to find the date exactly one day before now.
     */
    public static final long MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;

    public static boolean isGuideDetailsNewsComment = false;

    public static final long PLACEMENT_ID_INMOBI = 1499944251355L;

    /**
     * In-memory cache of one user's result; userSignInfoId is the user id it belongs to.
     */
    private static UserSignInfo userSignInfo = null;
    private static String userSignInfoId = null;

    /**
     * 保存用户每日登陆结果到文件
     *
     * @param userId         当前用户id
     * @param signInResultVo 签到所产生的数据
     */
    public static void setUserSignInResult(Context context, String userId, UserSignInfo signInResultVo) {
        // The cache and the file are updated together, so the next getUserSignInResult for this
        // user returns this object without reading the file.
        userSignInfo = signInResultVo;
        userSignInfoId = userId;
        FileUtils.writeDataToFile(context, FILE_PREFIX_CREDIT + userId, JsonUtils.toJson(signInResultVo));
    }

    /**
     * 读取用户每日登陆结果
     *
     * @param userId 当前用户id
     * @return 签到信息
     */
    public static UserSignInfo getUserSignInResult(Context context, String userId) {
        // The result is reloaded when nothing is cached or the id differs; TextUtils.equals treats
        // two nulls as equal. The cache is cleared and the id set first, so a missing or
        // unreadable file leaves null, and a later call for the same user tries the file again.
        if (null == userSignInfo || !TextUtils.equals(userId, userSignInfoId)) {
            userSignInfo = null;
            userSignInfoId = userId;
            String signResult = FileUtils.readFromFile(context, FILE_PREFIX_CREDIT + userId);
            if (null != signResult) {
                try {
                    userSignInfo = JsonUtils.fromJson(signResult, UserSignInfo.class);
                } catch (Exception e) {
                    // A file that fails to parse is deleted, so the next read finds no file and
                    // returns null without parsing again.
                    FileUtils.deleteFile(context, FILE_PREFIX_CREDIT + userId);
                    e.printStackTrace();
                }
            }

        }
        return userSignInfo;
    }


}
