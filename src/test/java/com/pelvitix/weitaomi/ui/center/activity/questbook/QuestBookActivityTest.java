package com.pelvitix.weitaomi.ui.center.activity.questbook;

import static com.pelvitix.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivityTest.item;
import static com.pelvitix.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivityTest.text;
import static com.pelvitix.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivityTest.rows;
import static com.pelvitix.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivityTest.signed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QuestBookActivityTest extends AppTest {

    @Test
    public void taskRecordFiltersByType() throws Exception {
        signIn("13800000004", "seed-pass-4");
        signed("/app/member/admin/dailySign", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        idle();
        main.mFragments[3].getView().findViewById(R.id.rl_tastRecord).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        QuestBookActivity q = Robolectric.buildActivity(QuestBookActivity.class, started).setup().get();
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
        TaskDetailsActivity d = Robolectric.buildActivity(TaskDetailsActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
        assertEquals("每日签到", text(d, R.id.title_de));
        assertEquals(text(item(list, 0), R.id.mMiBiSum), text(d, R.id.mMibi));
    }
}
