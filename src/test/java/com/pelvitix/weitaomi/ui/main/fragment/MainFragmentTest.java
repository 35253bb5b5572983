package com.pelvitix.weitaomi.ui.main.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.widget.LoopPicture;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.pelvitix.weitaomi.utils.config.NewsConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;

public class MainFragmentTest extends AppTest {

    @Test
    public void feedShowsWhatTheServerHolds() throws Exception {
        MainActivity a = home();
        for (String s : new String[]{"阅读文章", "关注微淘米生活", "阅读:夏季穿搭指南", "今日头条:城市夜跑成新潮流", "夏季连衣裙", "坚果礼盒"})
            assertNotNull(s, row(a, s));
        assertNull(row(a, "三张图看懂夏季防晒")); // not a top news item
        assertEquals("微淘米服务号", NewsConfig.getAccountName(a));
    }

    @Test
    public void dailySignInAddsTheDaysRewardOnce() throws Exception {
        freshMember();
        MainActivity a = home();
        // The "" text picks the first row, which holds the sign-in button.
        row(a, "").findViewById(R.id.sign_in).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        // Waits until the stored result belongs to this member, not to one signed in before.
        await(() -> GlobalValues.getUserSignInResult(a, UserModel.NEW_ID) != null // the server's answer, kept per member
                && String.valueOf(GlobalValues.getUserSignInResult(a, UserModel.NEW_ID).memberId).equals(UserModel.NEW_ID));
        assertEquals(View.GONE, sign.findViewById(R.id.user_alreay_signed).getVisibility());
        sign.findViewById(R.id.user_sign_in).performClick();
        // The latest dialog changes only once the sign-in is answered, so the reward is read after
        // that.
        await(() -> ShadowDialog.getLatestDialog() != sign);
        assertEquals("0.5米币", reward());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.user_alreay_signed).getVisibility());
        // the server holds the day as signed: a fresh dialog shows it so
        row(a, "").findViewById(R.id.sign_in).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        await(() -> again.findViewById(R.id.user_alreay_signed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.user_sign_in).getVisibility());
        // A one-element array lets the callback store its answer. "" means no answer yet, so a
        // null answer can still be told apart and waited for.
        final Object[] second = {""};
        UserModel.signIn(resp -> second[0] = resp); // a second sign-in the same day is refused
        await(() -> !"".equals(second[0]));
        // A refused sign-in answers null.
        assertNull(second[0]);
        SharedPreferencesUtil.getInstance().exit(a);
        freshMember(); // another member on this device: no record of their own yet, not the first one's
        assertNull(GlobalValues.getUserSignInResult(a, UserModel.NEW_ID));
    }

    @Test
    public void claimingATaskChangesItsState() throws Exception {
        freshMember("union-home-2");
        MainActivity a = home();
        View task = row(a, "阅读:夏季穿搭指南");
        assertEquals("领取", text(task, R.id.task_attention));
        // The prefix "剩余 " is three characters (two plus a space), so substring(3) leaves the
        // number. For example, "剩余 12" gives 12, and the claim must then show "剩余 11".
        int remain = Integer.parseInt(text(task, R.id.task_remain).substring(3));
        task.findViewById(R.id.task_attention).performClick();
        await(() -> "待阅读".equals(text(row(a, "阅读:夏季穿搭指南"), R.id.task_attention)));
        assertEquals("剩余 " + (remain - 1), text(row(a, "阅读:夏季穿搭指南"), R.id.task_remain));
    }

    @Test
    public void refreshAnsweredWithoutDataStopsItsSpinner() throws Exception {
        MainActivity a = home();
        SwipeRefreshLayout refresh = a.mFragments[0].getView().findViewById(R.id.main_swiperefresh);
        // Only the feed's own request gets "0" here; every other request is answered as usual.
        AppServer.answering = req -> req.startsWith("/app/index/ordinary/getAppIndex") ? "0" : null;
        pull(refresh);
        await(() -> !refresh.isRefreshing());
        assertNotNull(row(a, "夏季连衣裙")); // the feed shown stays
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topNewsWithoutATagIsListed() throws Exception {
        List<Map> news = AppServer.list("news");
        // A copy of a seeded item, so only the tag, the id and the title differ.
        Map untagged = new HashMap(news.get(0));
        untagged.remove("tag");
        untagged.put("group_id", "7201");
        untagged.put("title", "头条:没有标签的新闻");
        // The server's lists are shared, so they are changed only under the class lock. The
        // finally takes the row out again so later tests see the seeded news.
        synchronized (AppServer.class) { news.add(untagged); }
        try {
            View row = row(home(), "头条:没有标签的新闻");
            assertEquals(View.VISIBLE, row.findViewById(R.id.news_time).getVisibility());
        } finally {
            synchronized (AppServer.class) { news.remove(untagged); }
        }
    }

    /** The banner carousel: bound again it shows one pager, which turns while its screen is open and stops once it is closed. */
    @Test
    public void bannerCarouselShowsOnePagerAndStopsWithItsScreen() throws Exception {
        // The controller is kept so the screen can be closed later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = screen.get();
        await(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() > 1);
        // Binding the row again must not add a second pager to the banner.
        list(a).getAdapter().notifyDataSetChanged(); // as the feed's refresh does
        LoopPicture banner = row(a, "").findViewById(R.id.banner_draweeview);
        assertEquals(1, banner.getChildCount());
        ViewPager pager = banner.findViewById(R.id.vp);
        int shown = pager.getCurrentItem();
        // Five seconds of main-looper time turn the pager by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, pager.getCurrentItem());
        screen.pause().stop().destroy();
        // After destroy, ten more seconds must leave the page where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    public static MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than one item means the server's feed has arrived beyond the first row.
        await(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() > 1);
        return a;
    }

    public static RecyclerView list(MainActivity a) {
        return a.mFragments[0].getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls the home feed until a row shows the text ("" gives the first row); null if none does. */
    public static View row(MainActivity a, String text) {
        return row(list(a), text);
    }
}
