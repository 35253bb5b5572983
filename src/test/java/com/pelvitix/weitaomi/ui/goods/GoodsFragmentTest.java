package com.pelvitix.weitaomi.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.store.NewsChannelDao;
import com.pelvitix.weitaomi.ui.feed.style.ViewPagerViewHolder;
import com.pelvitix.weitaomi.ui.goods.activity.GoodsDetailActivity;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.widget.dragview.SwapView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class GoodsFragmentTest extends AppTest {

    @Test
    public void goodsTabListsTheServersGoodsByChannelAndOpensTheirDetail() throws Exception {
        MainActivity activity = startGoodsTab();
        ViewPager pager = activity.mFragments[2].getView().findViewById(R.id.main_pager);
        RecyclerView all = feed(pager, 0);
        awaitTime(() -> row(all, "纯棉T恤") != null);
        // Position 0 is the banner pager, and the goods rows follow it.
        assertEquals(ViewPagerViewHolder.class, all.findViewHolderForAdapterPosition(0).getClass());
        // two goods a page: the third comes with the next page, loaded as the list's end shows
        awaitTime(() -> row(all, "坚果礼盒") != null);
        assertNotNull(row(all, "夏季连衣裙"));

        RecyclerView foodFeed = feed(pager, titles(pager).indexOf("美食"));
        awaitTime(() -> row(foodFeed, "坚果礼盒") != null);
        // A channel's feed lists only that channel's goods.
        assertNull(row(foodFeed, "夏季连衣裙"));

        row(foodFeed, "坚果礼盒").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the detail screen is built from it here
        // to check what it shows.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        await(() -> "坚果礼盒".equals(text(detail, R.id.detail_title)));
        assertEquals(View.GONE, detail.findViewById(R.id.image_loading).getVisibility());
    }

    /** Tapping the goods tab again refreshes the page shown, not the neighbour the pager made ready last. */
    @Test
    public void tappingTheTabAgainRefreshesThePageShown() throws Exception {
        MainActivity activity = startGoodsTab();
        ViewPager pager = activity.mFragments[2].getView().findViewById(R.id.main_pager);
        RecyclerView all = feed(pager, 0);
        awaitTime(() -> row(all, "纯棉T恤") != null);
        // Moving away and back leaves page 1 as the page the pager set up last, while page 0 is
        // the one shown.
        pager.setCurrentItem(1);
        idle();
        pager.setCurrentItem(0);
        idle();
        SwipeRefreshLayout shown = (SwipeRefreshLayout) all.getParent();
        assertFalse(shown.isRefreshing());
        activity.findViewById(R.id.main_tab_goods).performClick();
        // one task at a time: the page's refresh shows its spinner before the server's answer is handled
        long end = SystemClock.uptimeMillis() + 1000;
        // The loop is capped by count and by one second, so a refresh that never starts fails the
        // assert instead of hanging. Running one task at a time stops before the answer could end
        // the refresh.
        for (int i = 0; i < 10000 && !shown.isRefreshing() && SystemClock.uptimeMillis() < end; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shown.isRefreshing());
    }

    @Test
    public void sortedChannelOrderSurvivesARestart() throws Exception {
        UserModel.release(); // the table of this test's app, not one an earlier test left open
        startGoodsTab();
        // The three channels must be stored before the restart reads them back.
        await(() -> NewsChannelDao.getChannelList().size() == 3);
        UserModel.release();
        MainActivity activity = startGoodsTab();
        assertEquals("[全部, 女装, 美食]", titles(activity).toString());
        View goods = activity.mFragments[2].getView(); // the news tab has views of the same ids
        goods.findViewById(R.id.channel_sort_opener).performClick();
        // While sorting, the tab strip is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.home_tabs).getVisibility());
        ((SwapView) goods.findViewById(R.id.channel_container)).onItemMove(1, 2);
        goods.findViewById(R.id.channel_sort_shutter).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tabs).getVisibility());
        assertEquals("[全部, 美食, 女装]", titles(activity).toString());
        // After a release, the next start reads the order back from storage.
        UserModel.release();
        assertEquals("[全部, 美食, 女装]", titles(startGoodsTab()).toString());
    }

    @Test
    public void channelsReadAgainKeepOneBannerGroup() throws Exception {
        startGoodsTab();
        await(() -> !UserModel.getBannerList().isEmpty());
        final boolean[] read = {false};
        UserModel.readChannelList(channels -> read[0] = true); // as the next start of the app reads them
        await(() -> read[0]);
        // Reading the channels again replaces the banner group instead of adding a second.
        assertEquals(1, UserModel.getBannerList().size());
    }

    @Test
    public void refreshDropsTheNextPageAskedForBeforeIt() throws Exception {
        MainActivity activity = startGoodsTab();
        RecyclerView all = feed((ViewPager) activity.mFragments[2].getView().findViewById(R.id.main_pager), 0);
        AtomicInteger asked = new AtomicInteger();
        // The server holds every page-2 request for category 0 until the latch counts down. The
        // predicate counts each request and always holds.
        AppServer.held = new CountDownLatch(1);
        AppServer.holding = req -> req.contains("categoryId=0") && req.contains("pageIndex=2") && asked.incrementAndGet() > 0;
        awaitTime(() -> row(all, "纯棉T恤") != null);
        // The first page-2 request is now held unanswered.
        awaitTime(() -> toEnd(all) && asked.get() == 1);
        all.scrollToPosition(0);
        SwipeRefreshLayout refresh = ((View) all.getParent()).findViewById(R.id.sfl);
        // The refresh happens while the old page-2 answer is still held.
        pull(refresh);
        awaitTime(() -> !refresh.isRefreshing());
        awaitTime(() -> toEnd(all) && asked.get() == 2); // the refreshed list asks for its page 2 again
        // This releases both held answers. The older one, asked before the refresh, must not be
        // appended.
        AppServer.held.countDown();
        awaitTime(() -> row(all, "坚果礼盒") != null);
        // This gives a late, stale answer time to arrive before the rows are counted.
        Thread.sleep(500);
        idle();
        assertEquals(5, all.getAdapter().getItemCount()); // banner, three goods, footer
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowForGoodsWithoutAThumbnailDropsTheEarlierPicture() throws Exception {
        List<Map> goods = AppServer.list("goods");
        Map bare = null;
        // A copy is edited, so the shared seed entry keeps its thumbnail.
        for (Map g : goods) if ("坚果礼盒".equals(g.get("title"))) bare = new HashMap(g);
        bare.remove("itemsTrumbnail");
        bare.put("title", "无图糖果");
        bare.put("isTop", 0);
        // The shared goods list is edited under the AppServer class lock.
        synchronized (AppServer.class) { goods.add(bare); }
        try {
            MainActivity activity = startGoodsTab();
            ViewPager pager = activity.mFragments[2].getView().findViewById(R.id.main_pager);
            RecyclerView food = feed(pager, titles(pager).indexOf("美食"));
            awaitTime(() -> row(food, "无图糖果") != null);
            RecyclerView.ViewHolder holder = food.getChildViewHolder(row(food, "坚果礼盒"));
            SimpleDraweeView picture = holder.itemView.findViewById(R.id.tab_sdv);
            // The 坚果礼盒 row is rebound to 无图糖果's data, as recycling does.
            food.getAdapter().bindViewHolder(holder, food.getChildAdapterPosition(row(food, "无图糖果")));
            assertEquals("无图糖果", text(holder.itemView, R.id.tab_text_title));
            assertFalse(String.valueOf(picture.getController()).contains("g9003")); // the controller names the picture it loads
        } finally {
            // The seed list is restored for later tests even when an assert fails.
            synchronized (AppServer.class) { goods.remove(bare); }
        }
    }

    /** Scrolls the list to its end, where it asks for its next page. */
    static boolean toEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The extra scroll brings the list's end into view. It returns true so it can sit inside
        // an await condition.
        list.scrollBy(0, 100);
        return true;
    }

    /**
     * This starts the main screen and switches to the goods tab. Idling lets the tab's fragment
     * create its view.
     */
    static MainActivity startGoodsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_goods).performClick();
        idle();
        return activity;
    }

    static List<String> titles(MainActivity activity) {
        return titles((ViewPager) activity.mFragments[2].getView().findViewById(R.id.main_pager));
    }
}
