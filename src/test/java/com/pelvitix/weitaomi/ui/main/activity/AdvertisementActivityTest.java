package com.pelvitix.weitaomi.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdvertisementActivityTest extends AppTest {

    /** Signs in a member of its own and taps the home tab's label. */
    static Activity openLabel(String label, Class<? extends Activity> expected) throws Exception {
        freshMember();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> find(main.mFragments[0].getView(), label) != null);
        // The label's parent is clicked, because it is the item that opens the page.
        final Activity page = open(main, (View) find(main.mFragments[0].getView(), label).getParent(), expected);
        // The list fills from the server after the page opens.
        await(() -> ((RecyclerView) page.findViewById(R.id.category_recyclerview)).getChildCount() > 0);
        return page;
    }

    @Test
    public void downloadLabelListsTheAppsAndShowsTheRewardRecordedOnce() throws Exception {
        Activity page = openLabel("下载应用", AdvertisementActivity.class);
        RecyclerView list = page.findViewById(R.id.category_recyclerview);
        assertEquals(1, list.getChildCount());
        assertEquals("微淘米浏览器", text(list.getChildAt(0), R.id.category_title));
        list.getChildAt(0).performClick();
        await(() -> "5米币".equals(reward()));
        // The old dialog is dismissed and cleared, so any later reward would have to come from a
        // new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        list.getChildAt(0).performClick(); // the server records an app once a day
        // This gives a second answer time to arrive and be handled before asserting that none
        // showed.
        Thread.sleep(500);
        idle();
        assertEquals(null, reward());
    }

    @Test
    public void gameLabelListsAndroidGamesAndAPlayedGameShowsItsReward() throws Exception {
        Activity page = openLabel("试玩游戏", GameActivity.class);
        RecyclerView list = page.findViewById(R.id.category_recyclerview);
        assertEquals(1, list.getChildCount());
        Activity game = open(page, list.getChildAt(0), GameDetailActivity.class);
        assertEquals("消消乐", text(game, R.id.message_title));
        WebView web = game.findViewById(R.id.game_webview);
        assertEquals("http://app.shop.example/game/31", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing and never reports a finished page, so this is called
        // by hand. The reward follows it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        await(() -> "5米币".equals(reward()));
    }
}
