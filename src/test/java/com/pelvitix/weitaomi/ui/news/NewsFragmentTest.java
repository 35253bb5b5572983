package com.pelvitix.weitaomi.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.store.NewsChannelDao;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.widget.dragview.SwapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsFragmentTest extends AppTest {

    /** The database helper is static: opened again on this test's files, as at a fresh start. */
    @Before
    public void freshStart() {
        UserModel.release();
    }

    @Test
    public void newsTabListsTheServersChannelsAndArticles() throws Exception {
        ViewPager pager = newsPager(startNewsTab());
        assertEquals("[热点, 娱乐, 科技]", titles(pager).toString());
        RecyclerView feed = feed(pager, 0);
        awaitTime(() -> row(feed, "三张图看懂夏季防晒") != null);
        assertNotNull(row(feed, "今日头条:城市夜跑成新潮流"));
    }

    @Test
    public void sortedChannelOrderSurvivesARestart() throws Exception {
        MainActivity activity = startNewsTab();
        await(() -> NewsChannelDao.getNewsChannelList().size() == 3);
        activity.findViewById(R.id.channel_sort_opener).performClick();
        ((SwapView) activity.findViewById(R.id.channel_container)).onItemMove(1, 2);
        activity.findViewById(R.id.channel_sort_shutter).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tabs).getVisibility());
        assertEquals("[热点, 科技, 娱乐]", titles(newsPager(activity)).toString());

        // Releasing the static helper makes the next start read the order back from the database.
        UserModel.release();
        assertEquals("[热点, 科技, 娱乐]", titles(newsPager(startNewsTab())).toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndTheAdRowsDoNotStopIt() throws Exception {
        ViewPager pager = newsPager(startNewsTab());
        RecyclerView feed = feed(pager, titles(pager).indexOf("科技"));
        awaitTime(() -> feed.getAdapter().getItemCount() == 11);
        feed.scrollToPosition(10);
        // The scrollBy after scrollToPosition makes the list report a scroll, which asks for the
        // next page.
        feed.scrollBy(0, 100);
        awaitTime(() -> feed.getAdapter().getItemCount() == 12);
        feed.scrollToPosition(11);
        awaitTime(() -> row(feed, "科技快讯第10条") != null);
        // The ads were asked for after that page; with no ad network none is placed and the feed stays as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // No ad is placed, so the count stays at 12.
        assertEquals(12, feed.getAdapter().getItemCount());
    }

    @Test
    public void refreshDropsTheNextPageAskedForBeforeIt() throws Exception {
        ViewPager pager = newsPager(startNewsTab());
        RecyclerView feed = feed(pager, titles(pager).indexOf("科技"));
        awaitTime(() -> feed.getAdapter().getItemCount() == 11);
        AtomicInteger asked = new AtomicInteger();
        AppServer.held = new CountDownLatch(1);
        // incrementAndGet() > 0 is always true. Every page-2 request of this channel is held, and
        // each one is counted.
        AppServer.holding = req -> req.contains("tag=news_tech") && req.contains("pageIndex=2") && asked.incrementAndGet() > 0;
        feed.scrollToPosition(10);
        feed.scrollBy(0, 100);
        // The first page-2 request is now held, before the refresh.
        await(() -> asked.get() == 1);
        feed.scrollToPosition(0);
        SwipeRefreshLayout refresh = ((View) feed.getParent()).findViewById(R.id.sfl);
        pull(refresh);
        awaitTime(() -> !refresh.isRefreshing());
        awaitTime(() -> { // the refreshed list asks for its page 2 again
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            feed.scrollBy(0, 100);
            return asked.get() == 2;
        });
        // Releasing the latch lets both held answers through; only the refreshed list's request
        // may add rows.
        AppServer.held.countDown();
        awaitTime(() -> feed.getAdapter().getItemCount() >= 12);
        // Gives the late answer time to arrive on its own thread; idle then delivers it to the
        // list.
        Thread.sleep(500);
        idle();
        assertEquals(12, feed.getAdapter().getItemCount()); // page 2 once
    }

    @Test
    public void tappingTheNewsTabAgainRefreshesThePageShown() throws Exception {
        MainActivity activity = startNewsTab();
        ViewPager pager = newsPager(activity);
        RecyclerView hot = feed(pager, 0);
        awaitTime(() -> row(hot, "三张图看懂夏季防晒") != null);
        pager.setCurrentItem(1); // the pager makes page 2 ready beside it
        idle();
        pager.setCurrentItem(0);
        idle();
        AppServer.held = new CountDownLatch(1);
        AppServer.holding = req -> req.contains("getCategoryNewsList"); // the refresh stays under way
        activity.findViewById(R.id.main_tab_news).performClick();
        // One second of main-looper time, while the refresh's request is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SwipeRefreshLayout) ((View) hot.getParent()).findViewById(R.id.sfl)).isRefreshing());
    }

    public static MainActivity startNewsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_news).performClick();
        idle();
        return activity;
    }

    public static ViewPager newsPager(MainActivity activity) {
        // Index 1 is the fragment the news tab shows, as index 0 is the home feed's.
        return activity.mFragments[1].getView().findViewById(R.id.news_pager);
    }
}
