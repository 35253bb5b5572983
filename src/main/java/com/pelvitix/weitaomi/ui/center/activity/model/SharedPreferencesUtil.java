/*
 * Keeps the user profile in step between UserModel's static fields and the app's private
 * preferences under NEW_APP_KEY. initialize loads the saved fields into memory when the stored
 * login flag is set. initData copies a server JSON profile into both places and marks the user
 * logged in, while exit resets memory to guest values and clears the flag. initialize and initData
 * refresh the JpushSetTag tag, initialize and exit call UserModel.resetKey, and only initData
 * posts an EventBus message. Callers reach a single instance through getInstance, and the class
 * also offers a Base64 image helper and a static multi-key string saver.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import Decoder.BASE64Encoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.MessageEvent;
import com.pelvitix.weitaomi.ui.center.activity.model.jpush.JpushSetTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtil {
    public String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                BASE64Encoder base =new BASE64Encoder();
                baos = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 50; a null bitmap skips all of this and the method
                // returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                baos.flush();
                baos.close();

                // Reading after close works because closing a ByteArrayOutputStream leaves its
                // buffer readable.
                byte[] bitmapBytes = baos.toByteArray();
                result = base.encode(bitmapBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    // A second flush and close have no effect on a byte-array stream and only
                    // matter if an exception came first.
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    public void initialize(Context mContext){
        SharedPreferences pref = mContext.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        // Profile fields load only when this flag is true; otherwise UserModel keeps whatever
        // values it already holds.
        UserModel.IS_LOGIN = pref.getBoolean("news_isLogin", false);
        if (UserModel.IS_LOGIN) {
            // Several defaults match what exit writes to memory, such as the name "guest" and
            // birth "0".
            UserModel.NEW_MEMBERNAME = pref.getString("news_memberName", "guest");
            UserModel.NEW_TELEPHONE = pref.getString("news_telephone", "");
            UserModel.NEW_PASSWORD = pref.getString("news_password", "");
            UserModel.NEW_INVITEEDCODE = pref.getString("news_invitedCode", "");
            UserModel.NEW_ID = pref.getString("news_id", "");
            UserModel.NEW_ISFORBIDDEN = pref.getInt("news_isForbidden", 0);
            UserModel.NEW_WX_NICKNAME = pref.getString("news_wxNickName", "");
            UserModel.NEW_AREA = pref.getString("news_area", "");
            UserModel.NEW_BIRTH = pref.getString("news_birth", "0");
            UserModel.NEW_CITY = pref.getString("news_city", "");
            UserModel.NEW_CREATETIME = pref.getInt("news_createTime", 0);
            UserModel.NEW_IMAGEURL = pref.getString("news_imageUrl", "");
            UserModel.NEW_MEMBERADDRESS = pref.getString("news_memberAddress", "");
            UserModel.NEW_PROVINCE = pref.getString("news_province", "");
            UserModel.NEW_SEX = pref.getString("news_sex", "");
            UserModel.NEW_WTMNUMBER = pref.getInt("news_wtmNumber", 0);
            UserModel.NEW_WXUNIONID = pref.getString("news_wxUnionId", "");
            Log.e("news_wxUnionId", UserModel.NEW_WXUNIONID);
            Log.e("news_wxUnionId", "news_wxUnionId2");
            // NEWEST_ISBINGING_WECHAT is not stored; it is derived here, and any non-empty saved
            // union id counts as bound.
            if (UserModel.NEW_WXUNIONID.equals("")) {
                Log.e("news_wxUnionId", "news_wxUnionId1");
                UserModel.NEWEST_ISBINGING_WECHAT = false;
            } else {
                Log.e("news_wxUnionId", "news_wxUnionId2");
                UserModel.NEWEST_ISBINGING_WECHAT = true;
            }
            // In this method resetKey and the tag update run only for a user marked as logged in.
            UserModel.resetKey();
            JpushSetTag.setTag(mContext);
        }
    }

public void initData(Context mContext, JSONObject result) {
    SharedPreferences pref = mContext.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();

    // Missing fields keep their current in-memory values
    try {
        UserModel.NEW_TELEPHONE = result.getString("telephone");
    } catch (JSONException e) {
    }
    // Each field is put whether or not parsing succeeded, so preferences end up matching memory
    // field by field.
    editor.putString("news_telephone", UserModel.NEW_TELEPHONE);
    try {
        UserModel.NEW_MEMBERNAME = result.getString("memberName");
    } catch (JSONException e) {
    }
    editor.putString("news_memberName", UserModel.NEW_MEMBERNAME);
    try {
        UserModel.NEW_PASSWORD = result.getString("password");
    } catch (JSONException e) {
    }
    editor.putString("news_password", UserModel.NEW_PASSWORD);
    try {
        UserModel.NEW_INVITEEDCODE = result.getString("invitedCode");
    } catch (JSONException e) {
    }
    editor.putString("news_invitedCode", UserModel.NEW_INVITEEDCODE);
    try {
        UserModel.NEW_ID = result.getString("id");
    } catch (JSONException e) {
    }
    editor.putString("news_id", UserModel.NEW_ID);
    try {
        UserModel.NEW_ISFORBIDDEN = result.getInt("isForbidden");
    } catch (JSONException e) {
    }
    editor.putInt("news_isForbidden", UserModel.NEW_ISFORBIDDEN);
    try {
        UserModel.NEW_AREA = result.getString("area");
    } catch (JSONException e) {
    }
    editor.putString("news_area", UserModel.NEW_AREA);
    try {
        UserModel.NEW_BIRTH = result.getString("birth");
    } catch (JSONException e) {
    }
    editor.putString("news_birth", UserModel.NEW_BIRTH);
    try {
        UserModel.NEW_CITY = result.getString("city");
    } catch (JSONException e) {
    }
    editor.putString("news_city", UserModel.NEW_CITY);
    try {
        UserModel.NEW_CREATETIME = result.getInt("createTime");
    } catch (JSONException e) {
    }
    editor.putInt("news_createTime", UserModel.NEW_CREATETIME);
    try {
        UserModel.NEW_IMAGEURL = result.getString("imageUrl");
    } catch (JSONException e) {
    }
    editor.putString("news_imageUrl", UserModel.NEW_IMAGEURL);
    try {
        UserModel.NEW_MEMBERADDRESS = result.getString("memberAddress");
    } catch (JSONException e) {
    }
    editor.putString("news_memberAddress", UserModel.NEW_MEMBERADDRESS);
    try {
        UserModel.NEW_PROVINCE = result.getString("province");
    } catch (JSONException e) {
    }
    editor.putString("news_province", UserModel.NEW_PROVINCE);
    try {
        UserModel.NEW_SEX = result.getString("sex");
    } catch (JSONException e) {
    }
    editor.putString("news_sex", UserModel.NEW_SEX);
    try {
        UserModel.NEW_WTMNUMBER = result.getInt("wtmNumber");
    } catch (JSONException e) {
    }
    editor.putInt("news_wtmNumber", UserModel.NEW_WTMNUMBER);
    try {
        UserModel.NEW_WX_NICKNAME = result.getString("wxNickName");
    } catch (JSONException e) {
    }
    editor.putString("news_wxNickName", UserModel.NEW_WX_NICKNAME);
    try {
        // A JSON null becomes "" so the binding check below treats it as unbound, because
        // getString on JSONObject.NULL would give the text "null"; a missing key throws and keeps
        // the old value.
        UserModel.NEW_WXUNIONID = result.get("wxUnionId") == JSONObject.NULL ? "" : result.getString("wxUnionId");
    } catch (JSONException e) {
    }
    editor.putString("news_wxUnionId", UserModel.NEW_WXUNIONID);
    if (UserModel.NEW_WXUNIONID.equals("")) {
        UserModel.NEWEST_ISBINGING_WECHAT = false;
    } else {
        UserModel.NEWEST_ISBINGING_WECHAT = true;
    }
    // The login flag is set only after every field has been staged in the editor.
    UserModel.IS_LOGIN = true;
    editor.putBoolean("news_isLogin", true);

    // commit writes synchronously, so the tag update and the "userLoginState_yes" event happen
    // after the values are saved.
    editor.commit();
    JpushSetTag.setTag(mContext);
    EventBus.getDefault().post(new MessageEvent("userLoginState_yes"));
}

    /**
     * Clears the in-memory profile to guest values; in preferences the login flag is written and the
     * password removed, so other stored fields remain until the next login overwrites them.
     */
    public void exit(Context mContext) {
        UserModel.NEW_MEMBERNAME = "guest";
        UserModel.NEW_TELEPHONE = "";
        UserModel.NEW_PASSWORD = "";
        UserModel.NEW_INVITEEDCODE = "";
        // NEW_ID becomes "-1" here, while initialize defaults it to "".
        UserModel.NEW_ID = "-1";
        UserModel.NEW_ISFORBIDDEN = 0;
        UserModel.NEW_AREA = "";
        UserModel.NEW_BIRTH = "0";
        UserModel.NEW_CITY = "";
        UserModel.NEW_CREATETIME = 0;
        UserModel.NEW_IMAGEURL = "";
        UserModel.NEW_MEMBERADDRESS = "";
        UserModel.NEW_PROVINCE = "";
        UserModel.NEW_SEX = "";
        UserModel.NEW_WTMNUMBER = 0;
        UserModel.NEW_WXUNIONID = "";
        UserModel.NEW_WX_NICKNAME = "";
        UserModel.NEWEST_ISBINGING_WECHAT = false;
        SharedPreferences pref = mContext.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        UserModel.IS_LOGIN = false;
        editor.putBoolean("news_isLogin", UserModel.IS_LOGIN);
        editor.remove("news_password");
        editor.commit();
        // resetKey runs last, after memory and preferences have both been updated.
        UserModel.resetKey();
    }

    public static void singleSave(Context mContext, String[]savedVariables, String[] values) {
        SharedPreferences pref = mContext.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Names and values are paired by index: savedVariables must be at least as long as values,
        // extra names are ignored, and every value is stored as a string.
        for (int i=0;i<values.length;i++)
            editor.putString(savedVariables[i], values[i]);
        editor.commit();
    }
    private static class SingleInstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which creates the one
         * shared instance.
         */
        private static SharedPreferencesUtil sInstance = new SharedPreferencesUtil();
    }
    public static SharedPreferencesUtil getInstance() {
        return SingleInstanceHolder.sInstance;
    }
}
