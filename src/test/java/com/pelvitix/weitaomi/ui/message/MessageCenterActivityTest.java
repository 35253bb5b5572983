package com.pelvitix.weitaomi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.bean.NoticeListInfo;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.message.adapter.NoticeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class MessageCenterActivityTest extends AppTest {

    ActivityController<MainActivity> main;

    MessageCenterActivity centre() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // main is kept so tests can reach its fragments and close or resume it.
        return open(main.get(), main.get().mFragments[0].getView().findViewById(R.id.banner_message), MessageCenterActivity.class);
    }

    @Test
    public void eachTabOpensTheCentreWithTheServersCategories() throws Exception {
        freshMember();
        final MessageCenterActivity centre = centre();
        int[] buttons = {R.id.messgae, R.id.goods_message, R.id.mMessage};
        // Fragments 1 to 3 each hold one button for the centre; buttons[i - 1] pairs fragment i
        // with its id.
        for (int i = 1; i < 4; i++) {
            // getNextStartedActivity hands out each started screen once, so every pass checks this
            // click's own start.
            main.get().mFragments[i].getView().findViewById(buttons[i - 1]).performClick();
            assertEquals(MessageCenterActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
        await(() -> "邀请好友活动".equals(text(centre, R.id.message_active_detail)));
        assertEquals("欢迎使用微淘米", text(centre, R.id.message_inform_detail));
        assertEquals("1", text(centre, R.id.messgae_active_point));
        assertEquals("1", text(centre, R.id.messgae_infrom_point));
        centre.findViewById(R.id.message_feedback).performClick();
        // The tap is checked only through log entries under this tag.
        assertFalse(ShadowLog.getLogsForTag("FeedbackAPI").isEmpty());
    }

    @Test
    public void aCancelledRequestAnswersAborted() throws Exception {
        freshMember();
        final HttpError[] error = {null};
        // The callback's fourth argument is the error; the others are not used here.
        HttpCreater.requestMessageCategory((categories, update, refused, e) -> error[0] = e);
        // Cancels the request already under way, which must then answer ABORTED.
        AndroidNetworking.cancelAll();
        await(() -> error[0] != null);
        assertEquals(HttpError.ABORTED, error[0]);
    }

    /** 25 own messages of each type plus the seed's one: a page of 20, 6 more at the end, then a row's detail. */
    @Test
    public void listsPageAndRowsOpenTheirDetail() throws Exception {
        String mobile = freshMember();
        for (int i = 1; i <= 25; i++) {
            AppServer.sendMessage(mobile, "1", "通知" + i);
            AppServer.sendMessage(mobile, "2", "活动" + i);
        }
        MessageCenterActivity centre = centre();
        pageAndOpen(centre, R.id.message_inform, MessageInformActivity.class, R.id.message_title, R.id.message_inform_detail, DetailMessageInformActivity.class);
        pageAndOpen(centre, R.id.message_activity, MessageActiveActivity.class, R.id.message_active_title, R.id.message_active_detail_content, DetailMessageActiveActivity.class);
    }

    static void pageAndOpen(Activity centre, int row, Class<? extends Activity> list, int title, int click, Class<? extends Activity> detail) throws Exception {
        Activity screen = open(centre, centre.findViewById(row), list);
        final RecyclerView rows = screen.findViewById(R.id.message_recycler);
        awaitTime(() -> rows.getAdapter().getItemCount() == 21); // 20 rows and the loading footer; the first load is posted 100 ms on
        // Position 20 is the footer; reaching it asks for page 2.
        rows.scrollToPosition(20);
        // 27 is the 26 messages (25 own plus the seed's one) and the footer.
        await(() -> rows.getAdapter().getItemCount() == 27);
        rows.scrollToPosition(0);
        // Lets the list lay out row 0 again before its text is read.
        idle();
        final String shown = text(rows.getChildAt(0), title);
        final Activity opened = open(screen, rows.getChildAt(0).findViewById(click), detail);
        // The non-empty check keeps a blank title from matching a blank detail title.
        await(() -> !shown.isEmpty() && shown.equals(text(opened, R.id.text_title)));
    }

    /** A later page that fails keeps the rows shown, and the next scroll asks for that page again. */
    @Test
    public void aFailedLaterPageKeepsTheListAndComesWithTheNextScroll() throws Exception {
        String mobile = freshMember();
        for (int i = 1; i <= 25; i++) AppServer.sendMessage(mobile, "1", "通知" + i);
        MessageInformActivity screen = open(centre(), R.id.message_inform, MessageInformActivity.class);
        final RecyclerView rows = screen.findViewById(R.id.message_recycler);
        awaitTime(() -> rows.getAdapter().getItemCount() == 21);
        // Counted before the failing starts, so only requests made while the server fails are
        // counted.
        final int asked = ShadowLog.getLogsForTag("pageIndex").size(); // the screen logs each page it asks for
        final int[] scrolls = {0};
        String list = "/app/message/admin/getMessageList";
        AppServer.failing.add(list);
        try {
            await(() -> {
                // Each pass goes back and forth between the footer and the top, so the end is
                // reached afresh every time.
                rows.scrollToPosition(scrolls[0]++ % 2 == 0 ? 20 : 0);
                return ShadowLog.getLogsForTag("pageIndex").size() >= asked + 2;
            });
        } finally {
            // In finally so the failing path never outlasts this test.
            AppServer.failing.remove(list);
        }
        // The second request made during the failure is again for page 2, not for a later page.
        assertEquals("2", ShadowLog.getLogsForTag("pageIndex").get(asked + 1).msg);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_message).getVisibility());
        // With the server answering again, the next scrolls bring the 6 more rows and the footer.
        await(() -> {
            rows.scrollToPosition(scrolls[0]++ % 2 == 0 ? 20 : 0);
            return rows.getAdapter().getItemCount() == 27;
        });
    }

    /** A notice of a type the app doesn't know takes an empty row; the others still show. */
    @Test
    public void aNoticeOfAnUnknownTypeTakesAnEmptyRow() throws Exception {
        freshMember();
        MessageInformActivity screen = open(centre(), R.id.message_inform, MessageInformActivity.class);
        final RecyclerView rows = screen.findViewById(R.id.message_recycler);
        // Waits for the first load, so it cannot replace the rows set below.
        awaitTime(() -> rows.getAdapter().getItemCount() == 1);
        NoticeListInfo.NoticeDetail unknown = new NoticeListInfo.NoticeDetail();
        unknown.messageTypeId = "3";
        unknown.messageTitle = "新类型的通知";
        NoticeListInfo.NoticeDetail known = new NoticeListInfo.NoticeDetail();
        known.messageTypeId = "1";
        known.messageTitle = "欢迎使用微淘米";
        ((NoticeAdapter) rows.getAdapter()).resetList(Arrays.asList(unknown, known));
        assertNotNull(row(rows, "欢迎使用微淘米"));
        assertNull(row(rows, "新类型的通知"));
    }

    @Test
    public void readingClearsTheUnreadMark() throws Exception {
        freshMember();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final View dot = main.get().mFragments[0].getView().findViewById(R.id.banner_point);
        await(() -> dot.getVisibility() == View.VISIBLE);
        for (long id : new long[]{801, 802}) {
            Class<? extends Activity> type = id == 801 ? DetailMessageInformActivity.class : DetailMessageActiveActivity.class;
            // Each detail screen is built from an intent carrying the message id. 801 opens an
            // inform detail, 802 an active detail.
            final Activity detail = Robolectric.buildActivity(type, new Intent(main.get(), type).putExtra("id", id)).setup().get();
            await(() -> id == 801 ? "欢迎使用微淘米".equals(text(detail, R.id.text_title)) : detail.findViewById(R.id.detail_message_active_view).getVisibility() == View.GONE);
        }
        // Pausing and resuming makes the main screen read the unread state again.
        main.pause().resume();
        await(() -> dot.getVisibility() == View.GONE);
        final MessageCenterActivity centre = open(main.get(), main.get().mFragments[0].getView().findViewById(R.id.banner_message), MessageCenterActivity.class);
        await(() -> "邀请好友活动".equals(text(centre, R.id.message_active_detail)));
        // Once read, the mark is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.messgae_active_point).getVisibility());
    }
}
