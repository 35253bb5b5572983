/*
 * Supplies the list of rotating tip strings: saveTip caches a JSON payload in UserModel.TIP_LIST
 * and in the app's private preferences. getTipList reads it back, preferring the in-memory copy,
 * and parses it into strings, falling back to the built-in getTips list when nothing has been
 * saved.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvitix.weitaomi.app.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromptUtils {
    public static void saveTip(String tip, Context context){
        // The memory copy is set first because getTipList checks it before touching preferences.
        UserModel.TIP_LIST = tip;
        SharedPreferences pref = context.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("news_tip", tip);
        editor.commit();
    }

    public static List<String> getTipList(Context context) throws JSONException {
        String savedTips = "";
        // An empty cache sends the read to preferences; the value found there is not copied back
        // into the cache.
        if (UserModel.TIP_LIST.equals("")) {
            SharedPreferences pref = context.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
            savedTips = pref.getString("news_tip","");
        } else {
            savedTips=UserModel.TIP_LIST;
        }

        List<String> tips=null;
        if (!"".equals(savedTips)) {
            tips = new ArrayList<>();

            // The payload is expected as {"data":[{"value":[...]}]} and only the first data entry
            // is used, so values ["a","b"] give ["a","b"]; a missing key throws JSONException to
            // the caller.
            JSONObject result = new JSONObject(savedTips);

            org.json.JSONArray entities = result.getJSONArray("data");
            JSONObject entity = entities.getJSONObject(0);
            org.json.JSONArray values = entity.getJSONArray("value");
            for (int i = 0; i < values.length(); i++) {
                tips.add(i, values.getString(i));
            }
        } else {
            tips = getTips();
        }
        return tips;

    }
    public static List<String> getTips(){
            List<String> tips=new ArrayList<>();
        tips.add(0,"微淘米，为颠覆而生");
        tips.add(1,"你的碎片时间，我帮你变现");
        tips.add(2,"你的流量我买单");
        tips.add(3,"去相信，来证明，一切皆有可能");
        tips.add(4,"煮酒论英雄，淘米见人心");
        tips.add(5,"只有想不到，没有做不到");
        tips.add(6,"滴水穿石，积少成多，微淘米");
            return tips;
    }
}
