package com.pelvitix.weitaomi.ui.news.activity;

import static com.pelvitix.weitaomi.ui.news.NewsFragmentTest.newsPager;
import static com.pelvitix.weitaomi.ui.news.NewsFragmentTest.startNewsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.CommentItemInfo;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsDetailActivityTest extends AppTest {

    @Test
    public void feedRowOpensTheArticleWithItsComments() throws Exception {
        NewsDetailActivity detail = open(NewsDetailActivity.class, "热点", "今日头条:城市夜跑成新潮流");
        awaitTime(() -> comments(detail).contains("周末一起跑!"));
        await(() -> "1评论".equals(text(detail, R.id.news_detail_comment_count))); // the count comes with the article's own answer
        assertEquals("2017-07-14", text(comment(detail, "周末一起跑!"), R.id.comment_time));
        // The test server serves the article page at NEWS_BASE_URL plus the group id. 7999 has no
        // article, so it answers 404.
        HttpURLConnection page = (HttpURLConnection) new URL(HttpUrl.NEWS_BASE_URL + "7001").openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("今日头条:城市夜跑成新潮流"));
        assertEquals(404, ((HttpURLConnection) new URL(HttpUrl.NEWS_BASE_URL + "7999").openConnection()).getResponseCode());
    }

    @Test
    public void signedInMemberSendsAComment() throws Exception {
        signIn("13800000002", "seed-pass-2");
        NewsDetailActivity detail = open(NewsDetailActivity.class, "科技", "新款手机发布");
        // The surrounding spaces are trimmed before sending; the list shows the text without them.
        send(detail, "  手机不错  ");
        assertTrue(comments(detail).contains("手机不错"));
        assertEquals("刚刚", text(comment(detail, "手机不错"), R.id.location));
        assertEquals("1评论", text(detail, R.id.news_detail_comment_count));
        await(() -> serverComments("7003").contains("手机不错"));
        NewsDetailActivity again = open(NewsDetailActivity.class, "科技", "新款手机发布");
        awaitTime(() -> comments(again).contains("手机不错"));
        // Read back from the server, the time shows as one digit of seconds ago.
        assertTrue(text(comment(again, "手机不错"), R.id.comment_time).matches("\\d秒前"));
    }

    @Test
    public void emptyLongAndTooQuickCommentsAreRefused() throws Exception {
        signIn("13800000002", "seed-pass-2");
        NewsDetailActivity detail = open(NewsDetailActivity.class, "热点", "三张图看懂夏季防晒");
        send(detail, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // 501 copies of one character are refused as too long.
        send(detail, new String(new char[501]).replace('\0', '长'));
        assertEquals("评论内容过长", ShadowToast.getTextOfLatestToast());
        send(detail, "好文");
        // A send this soon after the previous attempts is refused as too quick.
        assertEquals("刚刚您已经发表过评论，请稍候再试", ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent time to reach the server before the server's list is
        // checked.
        Thread.sleep(300);
        assertTrue(serverComments("7002").isEmpty());
        assertTrue(!comments(detail).contains("好文"));
    }

    @Test
    public void commentTheServerRefusesIsTakenBack() throws Exception {
        signIn("13800000002", "seed-pass-2");
        NewsDetailActivity detail = open(NewsDetailActivity.class, "科技", "科技快讯第1条");
        // Only adding a comment is answered "04"; other requests are answered as usual.
        AppServer.answering = req -> req.startsWith("/app/newsComment/admin/addNewsComment") ? "04" : null;
        send(detail, "写得好");
        await(() -> "发表失败".equals(imageToast()));
        assertTrue(!comments(detail).contains("写得好"));
        // The taken-back comment no longer counts, so the count returns to 0.
        assertEquals("0评论", text(detail, R.id.news_detail_comment_count));
    }

    @Test
    public void failedLaterPageOfCommentsIsAskedForAgainOnTheNextScroll() throws Exception {
        // Eleven comments fill a first page of 10 and leave one for page 2.
        List<Map> added = addComments("7102", 11, "上海");
        try {
            NewsDetailActivity detail = open(NewsDetailActivity.class, "科技", "科技快讯第2条");
            ListView list = detail.findViewById(R.id.news_detail_listview);
            awaitTime(() -> rows(list) == 10);
            AtomicInteger failed = new AtomicInteger();
            // Because of the &&, only page-2 comment requests are counted and answered "04";
            // incrementAndGet() > 0 is always true.
            AppServer.answering = req -> req.contains("getNewsCommentList") && req.contains("pageIndex=2") && failed.incrementAndGet() > 0 ? "04" : null;
            awaitTime(() -> { toEnd(list); return failed.get() == 1; });
            // With the override cleared, the next scroll asks for page 2 again and gets it.
            AppServer.answering = null;
            awaitTime(() -> { toEnd(list); return rows(list) == 11; });
        } finally {
            // Removes exactly the maps added here, so other tests see only the seeded comments.
            synchronized (AppServer.class) { serverList("comments").removeAll(added); }
        }
    }

    @Test
    public void recycledCommentRowShowsNoAddressForACommentWithout() throws Exception {
        List<Map> added = addComments("7103", 1, "北京");
        // Added after the first, this comment sits first on the server, so the one with an address
        // is the second row.
        added.addAll(addComments("7103", 1, ""));
        try {
            NewsDetailActivity detail = open(NewsDetailActivity.class, "科技", "科技快讯第3条");
            ListView list = detail.findViewById(R.id.news_detail_listview);
            awaitTime(() -> rows(list) == 2);
            View row = item(list, 1);
            assertEquals("北京", text(row, R.id.location));
            // Position getHeaderViewsCount() is the first comment, the one without an address.
            // Passing the other comment's row as convertView makes the adapter reuse it, so its
            // address must be cleared.
            View recycled = list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
            assertEquals("", text(recycled, R.id.location));
        } finally {
            synchronized (AppServer.class) { serverList("comments").removeAll(added); }
        }
    }

    @Test
    public void advertisementRowOpensTheAdPageAndRecordsTheClick() throws Exception {
        signIn("13800000002", "seed-pass-2");
        open(NewsAdMobActivity.class, "娱乐", "夏日特惠:冷饮第二件半价");
        // The ad click is recorded on the server as a reward of 2米币.
        await(() -> "2米币".equals(reward()));
        assertTrue(serverList("flows").toString().contains("资讯广告 7004"));
    }

    /** Opens the news tab's channel page and taps the row with this title; the screen it starts is built from its intent. */
    static <T extends Activity> T open(Class<T> screen, String channel, String title) throws Exception {
        MainActivity main = startNewsTab();
        ViewPager pager = newsPager(main);
        RecyclerView feed = feed(pager, titles(pager).indexOf(channel));
        awaitTime(() -> row(feed, title) != null);
        row(feed, title).performClick();
        // The row starts its screen for a result, so it is taken from that queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the screen gets the row's extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Sends once the screen shows the article's comment count (its first answer), as a member can. */
    static void send(NewsDetailActivity detail, String text) throws Exception {
        await(() -> !text(detail, R.id.news_detail_comment_count).isEmpty());
        detail.findViewById(R.id.news_detail_comment_edit).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.comment_edit)).setText(text);
        editor.findViewById(R.id.comment_send).performClick();
        idle();
    }

    static String comments(NewsDetailActivity detail) {
        ListAdapter adapter = ((ListView) detail.findViewById(R.id.news_detail_listview)).getAdapter();
        StringBuilder all = new StringBuilder();
        // The adapter is null before the first answer; the result is then "".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only comment items are collected; other kinds of rows are skipped.
            if (item instanceof CommentItemInfo.CommentInfo) all.append(((CommentItemInfo.CommentInfo) item).comment).append('\n');
        }
        return all.toString();
    }

    /** The comment's row as the list shows it. */
    static View comment(NewsDetailActivity detail, String text) {
        ListView list = detail.findViewById(R.id.news_detail_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A null convertView makes the adapter build a fresh row for this comment.
            if (item instanceof CommentItemInfo.CommentInfo && text.equals(((CommentItemInfo.CommentInfo) item).comment)) return list.getAdapter().getView(i, null, list);
        }
        // Fails the test, naming the comment that isn't listed.
        throw new AssertionError(text);
    }

    @SuppressWarnings("unchecked")
    static List<Map> serverList(String name) throws Exception {
        // Reads the server's static list by reflection, so field.get takes null.
        java.lang.reflect.Field field = AppServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<Map>) field.get(null);
    }

    /** Puts comments on an article on the server, newest first, as members wrote them earlier. */
    @SuppressWarnings("unchecked")
    static List<Map> addComments(String groupId, int count, String address) throws Exception {
        List<Map> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map c = new HashMap();
            c.put("group_id", groupId);
            c.put("memberId", 2);
            c.put("imageUrl", "");
            c.put("memberName", "xiaomi");
            c.put("memberAddress", address);
            c.put("comment", "评论" + address + i);
            c.put("createTime", 1500000600L);
            c.put("commentType", 0);
            added.add(c);
        }
        // addAll at 0 puts these ahead of the seeded comments, as newest first, under the same
        // lock as other changes to the server's lists.
        synchronized (AppServer.class) { serverList("comments").addAll(0, added); }
        return added;
    }

    /** Scrolls the list to its last row, as a member's fling does. */
    static void toEnd(ListView list) {
        // setSelection alone doesn't lay the list out in a test. Measuring and laying it out at
        // its own size binds the last rows, as a fling would.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static String serverComments(String groupId) throws Exception {
        StringBuilder all = new StringBuilder();
        // group_id is compared as a String, the form addComments stores it in.
        for (Map c : serverList("comments")) if (groupId.equals(c.get("group_id"))) all.append(c.get("comment")).append('\n');
        return all.toString();
    }
}
