package com.pelvitix.weitaomi.ui.center.activity.model.jpush;

import android.content.Context;

import com.pelvitix.weitaomi.app.UserModel;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录后给极光推送设置标签(会员id)，用于按会员推送
 */
public class JpushSetTag {

    public static void setTag(Context context) {
        Set<String> tags = new HashSet<>();
        // The tag set holds only the current member id.
        tags.add(UserModel.NEW_ID);
        // setTags replaces the tags already set on the device. 1 is the sequence number the JPush
        // result callback reports back.
        JPushInterface.setTags(context, 1, tags);
    }
}
