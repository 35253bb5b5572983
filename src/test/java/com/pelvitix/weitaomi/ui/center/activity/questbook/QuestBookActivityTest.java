package com.pelvitix.weitaomi.ui.center.activity.questbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.server.AppServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuestBookActivityTest extends AppTest {

    @Test
    public void taskRecordFiltersByType() throws Exception {
        signIn("13800000004", "seed-pass-4");
        // Signing in through the API adds a 每日签到 record beside the 阅读文章 ones, so there are two
        // types to filter.
        signed("/app/member/admin/dailySign", "");
        QuestBookActivity q = fromCentre(R.id.rl_tastRecord, QuestBookActivity.class);
        ListView list = q.findViewById(R.id.mXlv);
        await(() -> rows(list) >= 2);
        String all = "";
        for (int i = 0; i < rows(list); i++) all += text(item(list, i), R.id.mTitle) + " ";
        assertTrue(all, all.contains("阅读文章") && all.contains("每日签到"));

        q.findViewById(R.id.centerTitle).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView types = pop.getContentView().findViewById(R.id.mPopListView);
        await(() -> types.getAdapter() != null);
        // Position 0 is 全部 and the task types follow it.
        assertEquals("全部", text(item(types, 0), R.id.textView));
        assertEquals("每日签到", text(item(types, 1), R.id.textView));
        item(types, 1).performClick();
        assertFalse(pop.isShowing());
        // The list lets go of the old type's rows at once, before the new type's answer.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
        await(() -> rows(list) == 1);
        assertEquals("每日签到", text(item(list, 0), R.id.mTitle));

        // Item positions count the headers, so the first data row sits at getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        TaskDetailsActivity d = next(q, TaskDetailsActivity.class);
        assertEquals("每日签到", text(d, R.id.title_de));
        assertEquals(text(item(list, 0), R.id.mMiBiSum), text(d, R.id.mMibi));
    }

    @Test
    public void aPageThatFailsStopsTheFooterAndComesOnTheNextPull() throws Exception {
        freshMember();
        // With 20 added records, the first load stops at 16 rows and the footer has more to fetch.
        for (int i = 0; i < 20; i++) signed("/app/task/ordinary/recordAdvertise", "id=record-" + i);
        int total = signed("/app/memberTaskHistory/admin/getMemberTaskInfo", "type=0").getJSONObject("data").getInt("total");
        QuestBookActivity q = fromCentre(R.id.rl_tastRecord, QuestBookActivity.class);
        ListView list = q.findViewById(R.id.mXlv);
        await(() -> rows(list) == 16);
        // The list endpoint fails only inside this block. The finally clause restores it even when
        // an assertion fails.
        AppServer.failing.add("/app/memberTaskHistory/admin/getMemberTaskInfo");
        try {
            footer(list).performClick();
            // The footer reads 正在加载... while the page is being fetched. It must go back to 查看更多 on
            // failure so that a later pull can retry.
            assertEquals("正在加载...", footer(list).getText().toString());
            await(() -> "查看更多".equals(footer(list).getText().toString()));
        } finally {
            AppServer.failing.remove("/app/memberTaskHistory/admin/getMemberTaskInfo");
        }
        footer(list).performClick();
        // The retried pull loads the remaining rows, up to the total the server reported.
        await(() -> rows(list) == total);
    }
}
