package com.pelvitix.weitaomi.store;

import static org.junit.Assert.assertEquals;

import com.pelvitix.weitaomi.bean.NewsCategory;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.store.sql.NewsDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news and goods channel tables on Robolectric's real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelDaoTest {

    @Before
    public void openDatabase() {
        // Released before init so each test starts from a fresh helper, even if an earlier test
        // failed before its @After ran.
        NewsDbHelper.release();
        NewsDbHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        // Released after each test so the next test's init never finds this database still open.
        NewsDbHelper.release();
    }

    @Test
    public void newsChannelOrderIsSavedAndANewChannelFlagged() {
        List<NewsCategory> list = new ArrayList<>(Arrays.asList(news("news_hot", 0, 0), news("news_tech", 5, 1), news("news_car", 4, 2)));
        NewsChannelDao.updateNewsChannelList(list);
        // The news_car and news_tech sort values are swapped, so news_car now sorts to 1 and
        // news_tech to 2.
        list.get(1).sort = 2;
        list.get(2).sort = 1;
        // Only news_car gets the new-channel flag.
        list.get(2).isNewFlag = 1;
        NewsChannelDao.updateNewsChannelOrder(list);

        List<NewsCategory> read = NewsChannelDao.getNewsChannelList();
        // The channels read back in sort order: news_hot 0, news_car 1, news_tech 2.
        assertEquals("news_hot news_car news_tech", read.get(0).tag + " " + read.get(1).tag + " " + read.get(2).tag);
        // The tag description and category from the first save survive the order update, and the
        // flag 1 is stored with them.
        assertEquals("名news_car 4 1", read.get(1).tagDesc + " " + read.get(1).category + " " + read.get(1).isNewFlag);
        // news_tech was never flagged, so its flag reads 0.
        assertEquals(0, read.get(2).isNewFlag);
    }

    @Test
    public void goodsChannelOrderIsSavedAndANewChannelFlagged() {
        List<TaobaoMessageInfo.ChannelInfo> list = new ArrayList<>(Arrays.asList(goods(0, "全部", 0), goods(7, "女装", 1), goods(9, "美食", 2)));
        NewsChannelDao.updateChannelList(list);
        // 全部 moves to sort 2 and 美食 to 0, while 女装 keeps 1 and is flagged new.
        list.get(0).sort = 2;
        list.get(2).sort = 0;
        list.get(1).isNewFlag = 1;
        NewsChannelDao.updateChannelOrder(list);

        List<TaobaoMessageInfo.ChannelInfo> read = NewsChannelDao.getChannelList();
        // Read back by sort: 美食 0, 女装 1, 全部 2.
        assertEquals("美食 女装 全部", read.get(0).name + " " + read.get(1).name + " " + read.get(2).name);
        // The id of 9 shows the channel id travels with the new order.
        assertEquals(9, read.get(0).id);
        assertEquals(1, read.get(1).isNewFlag);
    }

    static NewsCategory news(String tag, int category, int sort) {
        NewsCategory c = new NewsCategory();
        c.tag = tag;
        c.tagDesc = "名" + tag;
        c.category = category;
        c.sort = sort;
        return c;
    }

    static TaobaoMessageInfo.ChannelInfo goods(int id, String name, int sort) {
        TaobaoMessageInfo.ChannelInfo c = new TaobaoMessageInfo.ChannelInfo();
        c.id = id;
        c.name = name;
        c.sort = sort;
        return c;
    }
}
