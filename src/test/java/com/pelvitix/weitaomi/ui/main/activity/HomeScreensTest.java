package com.pelvitix.weitaomi.ui.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.main.fragment.MainFragmentTest;

import org.junit.Test;

/** The screens the home tab opens: its rows' targets, the leaderboard and the follow-task list. */
public class HomeScreensTest extends AppTest {

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MainActivity a = MainFragmentTest.home();
        click(MainFragmentTest.row(a, "阅读文章"), "阅读文章");
        // The class's short name is followed by its "messageShowUrl" extra, and null means that
        // extra is absent.
        assertEquals("SubscribeAccountActivity null", started(a));
        click(MainFragmentTest.row(a, "关注公众号"), "关注公众号");
        assertEquals("AccountArticleActivity null", started(a));
        ViewGroup pager = MainFragmentTest.row(a, "").findViewById(R.id.vp);
        StringBuilder opened = new StringBuilder();
        // Every banner page is clicked. Their order is not asserted, only that both targets
        // appear.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.sd1).performClick();
            opened.append(started(a)).append(';');
        }
        assertTrue(opened.toString(), opened.indexOf("BannerWebViewActivity http://app.shop.example/App/Shoutu/baodian;") >= 0);
        assertTrue(opened.toString(), opened.indexOf("RechargeActivity null;") >= 0);
    }

    @Test
    public void leaderboardRanksMembersByScoreWithTheMembersOwnRank() throws Exception {
        freshMember();
        MainActivity main = MainFragmentTest.home();
        final boolean[] signed = {false};
        UserModel.signIn(resp -> signed[0] = resp != null); // what the sign-in dialog calls: 0.5 for the first day
        await(() -> signed[0]);
        HotActivity hot = open(main, R.id.banner_hot, HotActivity.class);
        await(() -> text(hot, R.id.three_score).length() > 0);
        double one = score(hot, R.id.one_score), two = score(hot, R.id.two_score), three = score(hot, R.id.three_score);
        // The top three are in descending order. The third is at least 0.5, since this member
        // holds 0.5 and ranks below third.
        assertTrue(one + " " + two + " " + three, one >= two && two >= three && three >= 0.5 && two > 0);
        assertEquals("(0.5米币)", text(hot, R.id.score_me));
        assertTrue(Integer.parseInt(text(hot, R.id.rank_me)) > 3);
    }

    @Test
    public void accountListShowsFollowTasksAndClaimsOne() throws Exception {
        // This member has a WeChat union id, so a follow task can be claimed.
        freshMember("union-home-4");
        MainActivity main = MainFragmentTest.home();
        click(MainFragmentTest.row(main, "关注公众号"), "关注公众号");
        AccountArticleActivity a = next(main, AccountArticleActivity.class);
        await(() -> row(a) != null && "领取".equals(text(row(a), R.id.task_attention)));
        assertEquals("剩余 100", text(row(a), R.id.task_remain));
        row(a).findViewById(R.id.task_attention).performClick();
        await(() -> "待关注".equals(text(row(a), R.id.task_attention)));
        // A claim lowers the remaining count by one, from 100 to 99.
        assertEquals("剩余 99", text(row(a), R.id.task_remain));
    }

    /** The row of the seed's follow task (account 微淘米生活). */
    static View row(AccountArticleActivity a) {
        return row((RecyclerView) a.findViewById(R.id.subscribe_recyclerview), "微淘米生活");
    }

    /** The next screen started and its "messageShowUrl". */
    static String started(MainActivity a) {
        Intent in = shadowOf(a).getNextStartedActivity();
        // The package is stripped, e.g. ".ui.main.activity.HotActivity" becomes "HotActivity".
        return in.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + in.getStringExtra("messageShowUrl");
    }

    /** Clicks the item (the nearest clickable parent) that shows the text. */
    static void click(View v, String text) {
        v = find(v, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static double score(HotActivity a, int id) {
        // For example, "0.5米币" gives 0.5.
        return Double.parseDouble(text(a, id).replace("米币", ""));
    }
}
