package com.pelvitix.weitaomi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class MessageCenterActivityTest extends AppTest {

    /** Registers a member through the server's register flow and signs it in; answers its mobile. */
    public static String freshMember() throws Exception {
        String m = "137" + (10000000 + (int) (Math.random() * 89999999));
        post("/base/common/ordinary/getIdentifyCode", "type=0&mobile=" + m);
        post("/base/common/ordinary/validateIdentifyCode", "type=0&mobile=" + m + "&identifyCode=" + AppServer.issuedCode("0", m));
        post("/app/member/ordinary/register", "{\"flag\":\"0\",\"member\":{\"telephone\":\"" + m + "\",\"password\":\"pass-123\"}}");
        signIn(m, "pass-123");
        return m;
    }

    static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.DOMAIN_NAME + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        c.getInputStream().close();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and starts the screen it started, with its intent. */
    static <T extends Activity> T open(Activity from, View click, Class<T> type) {
        click.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    ActivityController<MainActivity> main;

    MessageCenterActivity centre() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return open(main.get(), main.get().mFragments[0].getView().findViewById(R.id.banner_message), MessageCenterActivity.class);
    }

    @Test
    public void eachTabOpensTheCentreWithTheServersCategories() throws Exception {
        freshMember();
        final MessageCenterActivity centre = centre();
        int[] buttons = {R.id.messgae, R.id.goods_message, R.id.mMessage};
        for (int i = 1; i < 4; i++) {
            main.get().mFragments[i].getView().findViewById(buttons[i - 1]).performClick();
            assertEquals(MessageCenterActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
        await(() -> "邀请好友活动".equals(text(centre, R.id.message_active_detail)));
        assertEquals("欢迎使用微淘米", text(centre, R.id.message_inform_detail));
        assertEquals("1", text(centre, R.id.messgae_active_point));
        assertEquals("1", text(centre, R.id.messgae_infrom_point));
        centre.findViewById(R.id.message_feedback).performClick();
        assertFalse(ShadowLog.getLogsForTag("FeedbackAPI").isEmpty());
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first load is posted 100 ms on
        await(() -> rows.getAdapter().getItemCount() == 21); // 20 rows and the loading footer
        rows.scrollToPosition(20);
        await(() -> rows.getAdapter().getItemCount() == 27);
        rows.scrollToPosition(0);
        idle();
        final String shown = ((TextView) rows.getChildAt(0).findViewById(title)).getText().toString();
        final Activity opened = open(screen, rows.getChildAt(0).findViewById(click), detail);
        await(() -> !shown.isEmpty() && shown.equals(text(opened, R.id.text_title)));
    }

    @Test
    public void readingClearsTheUnreadMark() throws Exception {
        freshMember();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final View dot = main.get().mFragments[0].getView().findViewById(R.id.banner_point);
        await(() -> dot.getVisibility() == View.VISIBLE);
        for (long id : new long[]{801, 802}) {
            Class<? extends Activity> type = id == 801 ? DetailMessageInformActivity.class : DetailMessageActiveActivity.class;
            final Activity detail = Robolectric.buildActivity(type, new Intent(main.get(), type).putExtra("id", id)).setup().get();
            await(() -> id == 801 ? "欢迎使用微淘米".equals(text(detail, R.id.text_title)) : detail.findViewById(R.id.detail_message_active_view).getVisibility() == View.GONE);
        }
        main.pause().resume();
        await(() -> dot.getVisibility() == View.GONE);
        final MessageCenterActivity centre = open(main.get(), main.get().mFragments[0].getView().findViewById(R.id.banner_message), MessageCenterActivity.class);
        await(() -> "邀请好友活动".equals(text(centre, R.id.message_active_detail)));
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.messgae_active_point).getVisibility());
    }
}
