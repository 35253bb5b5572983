/*
 * Keeps two channel lists, ChannelInfo channels and NewsCategory entries, in the NewsChannelDao
 * store, and falls back to JSON read from app assets when the store has none. Each list has a save
 * method and a load method. The save method decides between reordering stored rows and writing a
 * new list. The load method reads the store first.
 */
package com.pelvitix.weitaomi.ui.main;

import android.content.Context;

import com.pelvitix.weitaomi.bean.NewsCategory;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.store.NewsChannelDao;
import com.pelvitix.weitaomi.utils.JsonUtils;
import com.pelvitix.weitaomi.utils.file.FileUtils;

import java.util.Arrays;
import java.util.List;

public class ChannelUtil {

    /**
     * Once the store holds any channel, a save only passes the list to updateChannelOrder. The
     * whole list is written through updateChannelList only when the store is empty, so the first
     * save is the one that seeds it.
     */
    public static void saveChannelsList(List<TaobaoMessageInfo.ChannelInfo> channelList) {
        List<TaobaoMessageInfo.ChannelInfo> tempList = NewsChannelDao.getChannelList();
        if (tempList.size() > 0) {
            NewsChannelDao.updateChannelOrder(channelList);
        } else {
            NewsChannelDao.updateChannelList(channelList);
        }
    }

    public static List<TaobaoMessageInfo.ChannelInfo> loadChannelsList(Context context) {
        List<TaobaoMessageInfo.ChannelInfo> channelList = NewsChannelDao.getChannelList();
        if (channelList.size() <= 0) {
            // The asset list is parsed on every load while the store stays empty, because nothing
            // here writes it back. Arrays.asList returns a fixed-size list, so callers cannot add
            // to or remove from this fallback result.
            channelList = Arrays.asList(JsonUtils.fromJson(FileUtils.readFromAsset(context, "channel_list"),
                    TaobaoMessageInfo.ChannelInfo[].class));
        }
        return channelList;
    }

    /**
     * Uses the same rule as saveChannelsList: an empty store gets the full list, and a filled one
     * only has its order updated.
     */
    public static void saveNewsChannelsList(List<NewsCategory> channelList) {
        List<NewsCategory> tempList = NewsChannelDao.getNewsChannelList();
        if (tempList.size() > 0) {
            NewsChannelDao.updateNewsChannelOrder(channelList);
        } else {
            NewsChannelDao.updateNewsChannelList(channelList);
        }
    }

    public static List<NewsCategory> loadNewsChannelsList(Context context) {
        List<NewsCategory> channelList = NewsChannelDao.getNewsChannelList();
        if (channelList.size() <= 0) {
            // The fallback is read from the "news_list" asset and parsed as a NewsCategory array.
            channelList = Arrays.asList(JsonUtils.fromJson(FileUtils.readFromAsset(context, "news_list"), NewsCategory[].class));
        }
        return channelList;
    }

}
