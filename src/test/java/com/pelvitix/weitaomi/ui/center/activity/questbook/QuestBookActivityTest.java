package com.pelvitix.weitaomi.ui.center.activity.questbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuestBookActivityTest extends AppTest {

    @Test
    public void taskRecordFiltersByType() throws Exception {
        signIn("13800000004", "seed-pass-4");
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
        assertEquals("全部", text(item(types, 0), R.id.textView));
        assertEquals("每日签到", text(item(types, 1), R.id.textView));
        item(types, 1).performClick();
        assertFalse(pop.isShowing());
        await(() -> rows(list) == 1);
        assertEquals("每日签到", text(item(list, 0), R.id.mTitle));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        TaskDetailsActivity d = next(q, TaskDetailsActivity.class);
        assertEquals("每日签到", text(d, R.id.title_de));
        assertEquals(text(item(list, 0), R.id.mMiBiSum), text(d, R.id.mMibi));
    }
}
