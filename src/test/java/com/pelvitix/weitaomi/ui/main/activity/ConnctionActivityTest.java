package com.pelvitix.weitaomi.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.store.PromoteDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConnctionActivityTest extends AppTest {

    /** Signs in as seed member 1 (who invited member 2, who invited member 3) and opens 收徒 from the home tab's banner row. */
    static ConnctionActivity openConnection() throws Exception {
        // Member 1's invite counts are 1 at each level.
        signIn("13800000001", "seed-pass-1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.mFragments[0].getView().findViewById(R.id.connection_earn) != null);
        final ConnctionActivity page = open(main, main.mFragments[0].getView().findViewById(R.id.connection_earn), ConnctionActivity.class);
        // A first-level count of "1" means the invite data has loaded.
        await(() -> "1".equals(text(page, R.id.connection_first_num)));
        return page;
    }

    /**
     * Waits for the single row and returns its name and its second field as "name/field".
     */
    static String row(final Activity a) throws Exception {
        final RecyclerView list = a.findViewById(R.id.level_recyclerview);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        return text(row, R.id.attribute_name) + "/" + text(row, R.id.attribute_level_sum);
    }

    @Test
    public void invitePageCountsAndListsTheMembersInvited() throws Exception {
        ConnctionActivity page = openConnection();
        assertEquals("1", text(page, R.id.connection_second_num));
        // xiaomi, member 2, invited one member.
        assertEquals("xiaomi/1", row(open(page, R.id.connection_first_level, FirstLevelActivity.class)));
        // dami, member 3, is listed with xiaomi, through whom it came.
        assertEquals("dami/xiaomi", row(open(page, R.id.connection_second_level, SecondLevelActivity.class)));
    }

    @Test
    public void guidesAndFaceToFaceQrCode() throws Exception {
        ConnctionActivity page = openConnection();
        WebView why = open(page, R.id.connection_why, WhyLowerLevelActivity.class).findViewById(R.id.why_webview);
        assertEquals(HttpUrl.WEB_NAME + "/App/Shoutu/shoutu_why", shadowOf(why).getLastLoadedUrl());
        WebView explain = open(page, R.id.connection_explain, LowerLevelExplainActivity.class).findViewById(R.id.explain_webview);
        assertEquals(HttpUrl.WEB_NAME + "/App/Shoutu/baodian", shadowOf(explain).getLastLoadedUrl());
        ImageView code = open(page, R.id.connection_towards, TowardsLowerLevelActivity.class).findViewById(R.id.user_code);
        // The code is drawn into a bitmap.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void inviteSheetShowsTheServersTipAndCopiesItWithTheLink() throws Exception {
        ConnctionActivity page = openConnection();
        await(() -> !PromoteDao.getPromoteList().isEmpty()); // the tips the app's start asks for
        page.findViewById(R.id.connection_invite).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        String tip = text(sheet, R.id.share_promote);
        // The tip is one of the stored tips, picked by the screen, so either is accepted.
        assertTrue(tip, tip.equals("邀请好友一起赚米币") || tip.equals("好友每次完成任务你都有奖励"));
        sheet.findViewById(6).performClick(); // OPTION_COPY_LINK_PROMOTE
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link ends with member 1's MI number, 100001.
        assertEquals(tip + "\nhttp://app.shop.example/app/invitor/index/wtmNumber/100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
